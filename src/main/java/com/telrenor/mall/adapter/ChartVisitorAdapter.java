/*
 * Fills each row with a share way's name, share count and browse count. The counts go straight
 * into setTextById, so they are already strings in the model.
 */
package com.telrenor.mall.adapter;

import android.content.Context;

import com.telrenor.mall.R;
import com.telrenor.mall.model.ShareWay;

import java.util.List;

public class ChartVisitorAdapter extends BaseAdapter<ShareWay> {
    public ChartVisitorAdapter(Context context, List<ShareWay> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, ShareWay item, int pos) {
        holder.setTextById(R.id.coi_share, item.name).setTextById(R.id.coi_share_num, item.count)
                .setTextById(R.id.coi_browse_num, item.browseCount);
    }
}
