/*
 * Builds the overlay in code: a vertical layout centred on both axes with a background colour,
 * plus the inflated spinner layout. setText changes only its line of text.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.mall.R;

/**
 * A spinner with a line of text over a dimmed background, shown while a request runs.
 */
public class LoadingView extends LinearLayout {

    private TextView textView;

    public LoadingView(Context context) {
        // Lets code create the overlay directly, passing no attributes to the full constructor.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        LayoutInflater.from(context).inflate(R.layout.widget_loading, this);
        // Only the text view is kept, since it is the one part callers change.
        textView = (TextView) findViewById(R.id.widget_loading_text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
