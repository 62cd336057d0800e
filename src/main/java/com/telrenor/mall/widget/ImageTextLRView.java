/*
 * Inflates its row layout into itself, then reads android:src and android:text from the XML. A
 * present src sets the icon, a missing one hides it, and text becomes the left label. The
 * right-hand value is set afterwards through setRightText, from a string or a string resource.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.mall.R;

/**
 * A settings row: icon (android:src) and label (android:text) on the left, a value on the right.
 */
public class ImageTextLRView extends LinearLayout {

    /**
     * Kept as a field because only the right value changes after construction.
     */
    private TextView rightText;

    public ImageTextLRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_image_text_lr, this);
        ImageView icon = (ImageView) findViewById(R.id.widget_itlr_icon);
        rightText = (TextView) findViewById(R.id.widget_itlr_right);
        // sorted by attribute id, as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        // Index 0 is src and 1 is text, matching the order of the array passed above.
        if (a.hasValue(0)) {
            icon.setImageDrawable(a.getDrawable(0));
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space and the label moves to the
            // row's start.
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.widget_itlr_left)).setText(a.getText(1));
        // The TypedArray must be recycled once read.
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }
}
