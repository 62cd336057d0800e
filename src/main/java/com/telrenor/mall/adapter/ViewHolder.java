/*
 * Wraps an inflated row view and caches child lookups by id, so a recycled holder calls
 * findViewById at most once per found id. setTextById returns the holder so calls can be chained.
 */
package com.telrenor.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> viewCache;

    public ViewHolder(View view) {
        super(view);
        rootView = view;
        viewCache = new SparseArray<>();
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout params resolve.
        View view = inflater.inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    public View findView(int id) {
        View v = viewCache.get(id);
        // An id that is not found caches null, so that lookup is retried on every call.
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    public ViewHolder setTextById(int id, String text) {
        TextView tv = (TextView) findView(id);
        // Ids missing from the layout are skipped without error.
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }
}
