/*
 * Template fragment. Each time its view is created, it inflates getIdLayout, hands the view to
 * funcInitView and then calls createData, so data filling can rely on views that are already
 * bound.
 */
package com.zalratec.document.pro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment over one layout: views are bound in funcInitView before createData fills them.
 */
public abstract class BaseNewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getIdLayout(), container, false);
        funcInitView(view);
        createData();
        return view;
    }

    protected abstract void createData();

    protected abstract void funcInitView(View view);

    protected abstract int getIdLayout();
}
