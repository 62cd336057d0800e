/*
 * Callback that receives the position of the item the user selected.
 */
package com.telrenor.mall.picker;

public interface ItemView {
    void onItemSelected(int position);
}
