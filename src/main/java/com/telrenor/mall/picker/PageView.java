package com.telrenor.mall.picker;

/**
 * Row callbacks, each with the row's position: onItemDelete for its delete button, onItemClick
 * for a tap on the row.
 */
public interface PageView {
    void onItemDelete(int position);

    void onItemClick(int position);
}
