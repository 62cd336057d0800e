/*
 * Draws a grey full ring, then a coloured arc over it whose sweep is progress percent of 360
 * degrees. setProgress stores the value and requests a redraw, so the ring updates on the next
 * frame.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100).
 */
public class CircleProgress extends View {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by that much on every
        // side. A 120x120 view gets a 10-pixel stroke on an oval from 10 to 110, which keeps the
        // whole stroke inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFF8A00);
        // The sweep starts at -90 degrees, the top. Progress 25 sweeps 90 degrees clockwise to the
        // right-hand side.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, paint);
    }
}
