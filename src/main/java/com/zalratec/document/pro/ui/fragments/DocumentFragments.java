/*
 * Builds the four tab fragments in createData, gives each the shared scroll listener and places
 * them in a ViewPager. It keeps the tab labels and the pager in step both ways: a tap on label i
 * moves to page i, and a page change recolors the labels. setOnScrollListData must be called
 * before createData runs, because the listener is handed to the tabs only there.
 */
package com.zalratec.document.pro.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wordoffice.officereader.R;
import com.zalratec.document.pro.base.BaseNewFragment;
import com.zalratec.document.pro.interf.onScrollListData;
import com.zalratec.document.pro.ui.adapter.MainPagerAdapter;
import com.zalratec.document.pro.ui.fragments.tab.DocsFragment;
import com.zalratec.document.pro.ui.fragments.tab.PdfFragment;
import com.zalratec.document.pro.ui.fragments.tab.PptFragment;
import com.zalratec.document.pro.ui.fragments.tab.TxtFragment;

import java.util.ArrayList;

/**
 * Page 0: the Word, PDF, PowerPoint and text tabs in an inner pager. The scroll listener is handed
 * to every tab, so scrolling a list hides and shows the home screen's bottom bar.
 */
public class DocumentFragments extends BaseNewFragment implements View.OnClickListener {
    /**
     * Null until setOnScrollListData is called, and a null here is passed on to every tab as it
     * is.
     */
    private onScrollListData mOnScrollListData;
    private ViewPager vpDocument;
    /**
     * Indexed like the pager: 0 Word, 1 PDF, 2 PowerPoint, 3 text, matching the order of the
     * fragments added in createData.
     */
    private TextView[] tvTabs;

    public DocumentFragments() {
    }

    public void setOnScrollListData(onScrollListData onScrollListData) {
        mOnScrollListData = onScrollListData;
    }

    @Override
    protected void funcInitView(View view) {
        vpDocument = view.findViewById(R.id.vp_document);
        tvTabs = new TextView[]{view.findViewById(R.id.tv_tab_word), view.findViewById(R.id.tv_tab_pdf),
                view.findViewById(R.id.tv_tab_ppt), view.findViewById(R.id.tv_tab_txt)};
    }

    @Override
    protected void createData() {
        DocsFragment docsFragment = new DocsFragment();
        PdfFragment pdfFragment = new PdfFragment();
        PptFragment pptFragment = new PptFragment();
        TxtFragment txtFragment = new TxtFragment();
        docsFragment.setOnScrollRecycleView(mOnScrollListData);
        pdfFragment.setOnScrollRecycleView(mOnScrollListData);
        pptFragment.setOnScrollRecycleView(mOnScrollListData);
        txtFragment.setOnScrollRecycleView(mOnScrollListData);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(docsFragment);
        fragments.add(pdfFragment);
        fragments.add(pptFragment);
        fragments.add(txtFragment);
        vpDocument.setAdapter(new MainPagerAdapter(getChildFragmentManager(), fragments));
        // A limit equal to the page count keeps all four tabs alive, so switching tabs does not
        // rebuild their lists.
        vpDocument.setOffscreenPageLimit(fragments.size());
        vpDocument.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (TextView tab : tvTabs) {
            tab.setOnClickListener(this);
        }
        // onPageSelected fires only on a change, so the initial page 0 has to be colored here by
        // hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tvTabs.length; i++) {
            // The selected label gets color_word_new and every other label gets gray. A position
            // outside 0..3 leaves all of them gray.
            tvTabs[i].setTextColor(getResources().getColor(i == position ? R.color.color_word_new : R.color.gray));
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tvTabs.length; i++) {
            if (view == tvTabs[i]) {
                vpDocument.setCurrentItem(i);
            }
        }
    }

    @Override
    protected int getIdLayout() {
        return R.layout.fragment_document;
    }
}
