/*
 * Fills each order row with the creation date as yyyy-MM-dd, the order number and the price,
 * chained through ViewHolder.setTextById.
 */
package com.telrenor.mall.adapter;

import android.content.Context;

import com.telrenor.mall.R;
import com.telrenor.mall.model.OrderDetail;
import com.telrenor.mall.util.DateUtil;

import java.util.List;

public class ChartOrderAdapter extends BaseAdapter<OrderDetail> {
    public ChartOrderAdapter(Context context, List<OrderDetail> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, OrderDetail item, int pos) {
        holder.setTextById(R.id.coi_date, DateUtil.formatDate(item.createDate, "yyyy-MM-dd"))
                .setTextById(R.id.coi_orderNo, item.no).setTextById(R.id.coi_amount, item.price);
    }
}
