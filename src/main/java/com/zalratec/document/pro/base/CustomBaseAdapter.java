/*
 * Base adapter in which subclasses supply a row layout id, a hook that binds views and a hook that
 * fills them. Every row shares one view type, and MyHolder carries no fields.
 */
package com.zalratec.document.pro.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over one row layout. The subclass keeps its row views as fields, so they
 * are bound again from the holder's view right before each funcOnBindView.
 */
public abstract class CustomBaseAdapter extends RecyclerView.Adapter<CustomBaseAdapter.MyHolder> {

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row its layout params from the RecyclerView, and
        // attachToRoot false leaves adding the row to the RecyclerView.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(getIdLayoutAdapter(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Order matters: funcOnBindView reads the fields that initViewAdapter has just pointed at
        // this holder's views. Swapped, the fill step would write into whichever row was bound
        // before.
        initViewAdapter(holder.itemView);
        funcOnBindView(holder, position);
    }

    protected abstract void funcOnBindView(MyHolder holder, int position);

    protected abstract void initViewAdapter(View mView);

    protected abstract int getIdLayoutAdapter();

    public static class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
