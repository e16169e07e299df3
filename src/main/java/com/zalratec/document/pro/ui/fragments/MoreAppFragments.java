/*
 * Shows app names and package names from two parallel string arrays matched by index, with one
 * button per row. The button's label and action depend on whether the package is installed at bind
 * time. onClickApp either asks for an uninstall or opens the store listing. It records the package
 * in packageName only in the store case, so HomeActivity can read it back through getPackageName.
 * getMoreAppAdapter returns null until createData has run.
 */
package com.zalratec.document.pro.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wordoffice.officereader.R;
import com.zalratec.document.pro.base.BaseNewFragment;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.ui.activities.HomeActivity;

/**
 * Page 3: the maker's other apps, shipped as resource arrays. Install and uninstall are started
 * from the activity, so HomeActivity gets its own request codes back.
 */
public class MoreAppFragments extends BaseNewFragment {
    private RecyclerView rvMoreApp;
    private MoreAppAdapter moreAppAdapter;
    /**
     * An uninstall does not change this, so afterwards it still names the last store listing
     * opened.
     */
    private String packageName;

    public MoreAppFragments() {
    }

    public MoreAppAdapter getMoreAppAdapter() {
        return moreAppAdapter;
    }

    /**
     * The package whose store listing was opened last.
     */
    public String getPackageName() {
        return packageName;
    }

    @Override
    protected void funcInitView(View view) {
        rvMoreApp = view.findViewById(R.id.rv_more_app);
    }

    @Override
    protected void createData() {
        // Both arrays must match in length and order. Row i shows names[i] and acts on
        // packages[i], and the row count comes from names.length.
        moreAppAdapter = new MoreAppAdapter(getResources().getStringArray(R.array.more_app_names),
                getResources().getStringArray(R.array.more_app_packages));
        rvMoreApp.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMoreApp.setAdapter(moreAppAdapter);
    }

    @Override
    protected int getIdLayout() {
        return R.layout.fragment_more_app;
    }

    private void onClickApp(String appPackage) {
        // getActivity() is used without a check, so this must run only while the fragment is
        // attached.
        if (GeneralController.isPackageInstalled(appPackage, getActivity().getPackageManager())) {
            // The uninstaller gives its result (RESULT_OK once removed) only when asked for it.
            getActivity().startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appPackage))
                    .putExtra(Intent.EXTRA_RETURN_RESULT, true), HomeActivity.UNINSTALL_REQUEST_CODE);
        } else {
            packageName = appPackage;
            // The market: scheme goes to a store app, and the result comes back to HomeActivity
            // under INSTALL_REQUEST_CODE rather than to this fragment.
            getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)),
                    HomeActivity.INSTALL_REQUEST_CODE);
        }
    }

    public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.AppHolder> {
        private final String[] names;
        private final String[] packages;

        MoreAppAdapter(String[] names, String[] packages) {
            this.names = names;
            this.packages = packages;
        }

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder holder, int position) {
            final String appPackage = packages[position];
            holder.tvName.setText(names[position]);
            // The installed state is read at each bind, so a row's label changes only when the row
            // is bound again, e.g. after notifyDataSetChanged.
            holder.btnAction.setText(GeneralController.isPackageInstalled(appPackage, getActivity().getPackageManager())
                    ? R.string.uninstall : R.string.install);
            holder.btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // appPackage is captured at each bind, so a recycled holder always acts on the
                    // package of its current row.
                    onClickApp(appPackage);
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        class AppHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            Button btnAction;

            AppHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name_app);
                btnAction = itemView.findViewById(R.id.btn_more_app);
            }
        }
    }
}
