/*
 * Binds bank card rows whose content sits in a SwipeView that can slide to screen 1 to show a
 * delete button, with a warning line for cards that carry an error type. Every bound SwipeView is
 * kept in a map by position and reports to this adapter as its listener. The adapter uses those
 * reports to track whether a row is open and with which tag. Row taps and delete taps go to the
 * PageView listener as positions, and both then snap every recorded row closed. onSwipeIntercept
 * lets a swipe on another row close the open one instead.
 */
package com.telrenor.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.image.ImageLoaderFactory;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.BankCard;
import com.telrenor.mall.model.ImageInfo;
import com.telrenor.mall.picker.PageView;
import com.telrenor.mall.util.LayoutUtil;
import com.telrenor.mall.util.NullSafeString;
import com.telrenor.mall.util.StringUtil;
import com.telrenor.mall.widget.SwipeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BankCardListAdapter extends BaseAdapter<BankCard> implements SwipeView.SwipeListener {
    private PageView listener;
    /**
     * Keyed by adapter position. Rebinding a position overwrites its entry, and entries are never
     * removed, so recycled views can stay under old positions.
     */
    private Map<Integer, SwipeView> swipeViews;
    /**
     * Set by onSwipeStateChanged and cleared by onSwipeReset or by a matching intercept.
     * openSwipeTag is only meaningful while this is true.
     */
    private boolean swipeOpen = false;
    private String openSwipeTag;

    public BankCardListAdapter(Context context, List<BankCard> items, int layoutId, PageView listener) {
        super(context, items, layoutId);
        this.listener = listener;
        swipeViews = new HashMap<>();
    }

    /**
     * Snaps every SwipeView recorded in the map back to screen 0, whether or not it is open.
     */
    private void closeAllSwipes() {
        Set<Integer> set = swipeViews.keySet();
        for (int p : set) {
            SwipeView v = swipeViews.get(p);
            v.snapToScreen(0);
        }
    }

    @Override
    public void onSwipeStateChanged(int which, String tag) {
        // Only state 1 is recorded. Other states leave the flag and tag unchanged; clearing
        // happens in onSwipeReset.
        if (which == 1) {
            swipeOpen = true;
            openSwipeTag = tag;
        }
    }

    @Override
    public void bindItem(ViewHolder holder, BankCard item, final int position) {
        ImageView bankCardImg = (ImageView) holder.findView(R.id.bank_card_img);
        TextView bankCardName = (TextView) holder.findView(R.id.bank_card_name);
        TextView bankCardNumber = (TextView) holder.findView(R.id.bank_card_number);
        TextView bankCardType = (TextView) holder.findView(R.id.bank_card_type);
        final SwipeView swv = (SwipeView) holder.findView(R.id.bank_card_item_swipe_view);
        RelativeLayout itemLayout = (RelativeLayout) holder.findView(R.id.bank_card_item_layout);
        TextView delBtn = (TextView) holder.findView(R.id.bank_card_item_del);
        TextView cardWarn = (TextView) holder.findView(R.id.bank_card_item_warn);
        // The warning shows only when errType is non-empty. Otherwise it is hidden, so a recycled
        // row never keeps an old warning.
        if (item.errType != null && !TextUtils.isEmpty(item.errType)) {
            cardWarn.setVisibility(View.VISIBLE);
            String baseInfo = context.getResources().getString(R.string.bank_card_warn);
            // With both errTip and errMsg non-empty, the text is base + errMsg + ";" + errTip.
            // With only errTip, it is base + errTip. Otherwise it is base + errMsg, which is just
            // the base text when errMsg is empty.
            String detail = item.errTip != null && !TextUtils.isEmpty(item.errTip) ? item.errMsg != null
                    && !TextUtils.isEmpty(item.errMsg) ? StringUtil.concat(baseInfo,
                    NullSafeString.nullToEmpty(item.errMsg), ";",
                    NullSafeString.nullToEmpty(item.errTip)) : StringUtil
                    .concat(baseInfo, NullSafeString.nullToEmpty(item.errTip))
                    : StringUtil.concat(baseInfo,
                    NullSafeString.nullToEmpty(item.errMsg));
            cardWarn.setText(detail);
        } else {
            cardWarn.setVisibility(View.GONE);
        }

        LayoutUtil.setRelativeHeightByRatio(context, bankCardImg, 2, 7);
        LayoutUtil.setLinearHeightByRatio(context, swv, 2, 7);
        LayoutUtil.setHeightByRatio(context, delBtn, 2, 7);

        ImageInfo imgInfo = new ImageInfo(NullSafeString.nullToEmpty(item.bankImg),
                bankCardImg, context);
        ImageLoaderFactory.create().showImage(imgInfo);
        bankCardName.setText(item.bankName);
        bankCardNumber.setText(item.cardNum);
        bankCardType.setText(item.cardType);

        // The map entry is what the click handlers below use to find this row's SwipeView by
        // position.
        swv.setTag(position);
        swipeViews.put(position, swv);
        swv.setScreenListener(this);
        // Clicks are throttled to one per second
        RxView.clicks(itemLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>(){

            @Override
            public void handleData(Void data) {
                // A tap on an open row only closes it. A tap on a closed row reports onItemClick and
                // then closes every row.
                SwipeView v = swipeViews.get(position);
                if (v != null && v.getCurrentScreen() == 1) {
                    v.snapToScreen(0);
                } else {
                    listener.onItemClick(position);
                    closeAllSwipes();
                }
            }

            @Override
            public void handleCompletion(boolean hasError) {

            }
        });

        // The delete button reports the position to the listener first, then closes all rows so no
        // row stays open after the list changes.
        RxView.clicks(delBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void handleData(Void data) {
                listener.onItemDelete(position);
                closeAllSwipes();
            }

            @Override
            public void handleCompletion(boolean hasError) {

            }
        });
    }

    @Override
    public void onSwipeReset(boolean soft) {
        // Clears the open flag whatever the soft argument is.
        swipeOpen = false;
    }

    /**
     * If a row is open and the same tag asks, the flag is cleared and false is returned. If a
     * different tag asks, all rows are closed and true is returned while the flag stays set until
     * a reset. Relies on openSwipeTag having been set together with swipeOpen.
     */
    @Override
    public boolean onSwipeIntercept(String tag) {
        if (swipeOpen) {
            if (openSwipeTag.equals(tag)) {
                swipeOpen = false;
            } else {
                closeAllSwipes();
            }
        }
        return swipeOpen;
    }
}
