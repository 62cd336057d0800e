/*
 * Fills sale order rows with a serial, date, order number and total, plus a commission column in
 * one mode.
 */
package com.telrenor.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.model.SaleInfo;
import com.telrenor.mall.util.DateUtil;

import java.util.List;

public class SaleOrderAdapter extends BaseAdapter<SaleInfo> {
    /**
     * Defaults to 0. setMode does not refresh the list, so rows already bound keep their column
     * until they are rebound.
     */
    private int mode;
    public SaleOrderAdapter(Context context, List<SaleInfo> items, int layoutId) {
        super(context, items, layoutId);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void bindItem(ViewHolder holder, SaleInfo item, int pos) {
        TextView tv = (TextView) holder.findView(R.id.so_item_comm);
        // Commission column is shown only in mode 2
        if (mode == 2) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.commission);
        } else {
            tv.setVisibility(View.GONE);
        }
        // The serial is 1-based: position 0 shows "1".
        holder.setTextById(R.id.so_item_serial, String.valueOf(pos + 1)).setTextById(R.id.so_item_date, DateUtil.formatDate(item.createDate, "yyyy-MM-dd"))
                .setTextById(R.id.so_item_no, item.orderNo).setTextById(R.id.so_item_amount, item.totalPrice);
    }
}
