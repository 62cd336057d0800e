/*
 * Turns a numeric password field into six boxes. A length filter caps input at six digits, the
 * watcher calls the listener once the sixth digit arrives, and onDraw paints the boxes plus one
 * dot per character instead of the text.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six boxes for a six-digit pay password, a dot for each digit typed; the listener hears the
 * password once all six are in.
 */
public class PayPwdView extends EditText {

    public interface OnPayPwdListener {
        void onComplete(String psd);
    }

    private static final int LENGTH = 6;
    /**
     * May stay null; the watcher then reports nothing.
     */
    private OnPayPwdListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // With no cursor and the text never painted, the dots are the only sign of input.
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters. A listener that keeps
                // the screen open should call clear() before another try. Clearing reruns the
                // watcher with length 0, which makes no call.
                if (s.length() == LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnPayPwdListener(OnPayPwdListener listener) {
        this.listener = listener;
    }

    public void clear() {
        getText().clear();
    }

    /**
     * super.onDraw is never called, so the digits themselves are not painted; only the boxes and
     * dots show.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A view 360 wide and 60 high gets six 60-pixel boxes, each inset by 1 pixel, and dots of
        // radius 7.5 centred at x=30, 90, 150 and so on.
        float box = getWidth() / (float) LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, boxPaint);
        }
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
        }
    }
}
