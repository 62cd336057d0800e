package com.telrenor.mall.picker;

/**
 * Paging callbacks: a page change, and a refresh carrying a height.
 */
public interface PageView {
    void onPageChanged(int page);

    void onRefresh(int height);
}
