package com.telrenor.mall.picker;

/**
 * Row callbacks, each with the row's position: onPageChanged for its delete button, onRefresh
 * for a tap on the row.
 */
public interface PageView {
    void onPageChanged(int position);

    void onRefresh(int position);
}
