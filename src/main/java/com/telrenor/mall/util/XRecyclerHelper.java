/*
 * Configures XRecyclerView instances with one shared look and one of three behaviors: refresh and
 * load more, refresh only, or neither. Each setup applies the style first and sets the layout
 * manager last.
 */
package com.telrenor.mall.util;

import android.support.v7.widget.RecyclerView;

import com.telrenor.mall.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XRecyclerHelper {

    private static void applyDefaultStyle(XRecyclerView v) {
        // All three setups use the same progress styles and pull arrow, so changing them here
        // changes every list.
        v.setRefreshProgressStyle(22);
        v.setLoadingMoreProgressStyle(7);
        v.setArrowImageView(R.mipmap.iconfont_downgrey);
    }

    /**
     * 支持下拉刷新、加载更多
     */
    public static void setupWithLoadMore(XRecyclerView v, RecyclerView.LayoutManager layout) {
        applyDefaultStyle(v);
        v.setLoadingMoreEnabled(true);
        v.setPullRefreshEnabled(true);
        v.setLayoutManager(layout);
    }

    /**
     * 支持下拉刷新，不支持加载更多
     */
    public static void setupPullOnly(XRecyclerView v, RecyclerView.LayoutManager layout) {
        applyDefaultStyle(v);
        v.setPullRefreshEnabled(true);
        v.setLoadingMoreEnabled(false);
        v.setLayoutManager(layout);
    }

    /**
     * 不支持下拉刷新和加载更多
     */
    public static void setupStatic(XRecyclerView v, RecyclerView.LayoutManager layout) {
        applyDefaultStyle(v);
        v.setLoadingMoreEnabled(false);
        v.setPullRefreshEnabled(false);
        v.setLayoutManager(layout);
    }

}
