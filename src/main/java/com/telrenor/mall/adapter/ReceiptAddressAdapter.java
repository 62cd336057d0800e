/*
 * Lists receipt addresses with name, mobile and a combined location line, and shows a selected or
 * unselected icon for the default flag. Edit and select taps hand the bound Address to an optional
 * AddressActionListener.
 */
package com.telrenor.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.model.Address;
import com.telrenor.mall.util.DensityUtil;
import com.telrenor.mall.util.StringUtil;

import java.util.List;

public class ReceiptAddressAdapter extends BaseAdapter<Address> {
    private int drawablePadding;
    private AddressActionListener listener;
    public ReceiptAddressAdapter(Context context, List<Address> items, int layoutId) {
        super(context, items, layoutId);
        // Converted from 5dp once here, so every bind reuses the pixel value.
        drawablePadding = DensityUtil.dpToPx(context, 5.0F);
    }

    public void setListener(AddressActionListener l) {
        this.listener = l;
    }

    @Override
    public void bindItem(ViewHolder holder, final Address address, int pos) {
        // Province, city and district are space-separated, but detail follows district directly,
        // e.g. "P C DStreet 1".
        String fullCityInfo = StringUtil.concat(address.province, " ", address.city, " ", address.district, address.detail);
        holder.setTextById(R.id.ra_item_username, address.username)
                .setTextById(R.id.ra_item_mobile, address.mobile)
                .setTextById(R.id.ra_item_city, fullCityInfo);
        holder.findView(R.id.ra_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set, taps are ignored.
                if (listener != null) {
                    listener.onEdit(address);
                }
            }
        });
        // Only isDefault == 0 shows the unselected icon; any other value counts as default.
        int drawable = address.isDefault == 0 ? R.mipmap.address_select_no : R.mipmap.address_select_yes;
        TextView tv = (TextView) holder.findView(R.id.ra_item_select);
        tv.setCompoundDrawablePadding(drawablePadding);
        // The icon goes in the left drawable slot, and the other slots are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(address);
                }
            }
        });
    }

    public interface AddressActionListener {
        void onEdit(Address address);
        void onSelect(Address address);
    }
}
