/*
 * Generic RecyclerView adapter over a list that inflates one layout for every row.
 * onCreateViewHolder builds a ViewHolder from layoutId. onBindViewHolder casts to that ViewHolder
 * and calls bindHolder, which fetches the item by position, lets the subclass fill views through
 * bindItem, and then wires a root click listener.
 */
package com.telrenor.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    protected Context context;
    private int layoutId;
    /**
     * Has no setter in this class; while it is null, root clicks do nothing.
     */
    protected OnItemClickListener itemClickListener;

    public BaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, layoutId, parent);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        final T item = items.get(position);
        bindItem(holder, item, position);
        final View itemView = holder.itemView;
        if (itemView != null) {
            // Set after bindItem, so it replaces any click listener a subclass put on itemView
            // itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the item and position captured at bind time, not the holder's
                        // current position.
                        itemClickListener.onItemClick(itemView, item, position);
                    }
                }
            });
        }
    }

    public abstract void bindItem(ViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because every holder comes from createHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }



    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
