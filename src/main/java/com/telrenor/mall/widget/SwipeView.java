/*
 * Moves its content by scrolling itself: screen 0 is scrollX 0, and screen 1 is scrollX equal to
 * the button's width, which slides the off-edge button into view. Touches go to the children until
 * a horizontal move passes the touch slop. The row then takes the gesture, follows the finger, and
 * on release snaps to the nearer screen. snap is the only place currentScreen changes, and it
 * tells the listener one loop later.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row of two screens: the first child fills the row, the second (a delete button) sits to its
 * right and is revealed by swiping left. The listener hears, after each snap, the screen reached
 * (and a reset on screen 0), and is asked at each touch down whether that touch only closes
 * another open row.
 */
public class SwipeView extends ViewGroup {

    public interface SwipeListener {
        void onSwipeStateChanged(int which, String tag);

        void onSwipeReset(boolean soft);

        boolean onSwipeIntercept(String tag);
    }

    /**
     * The distance in pixels a finger must move before the touch counts as a swipe rather than a
     * tap.
     */
    private final int touchSlop;
    private SwipeListener listener;
    private int currentScreen;
    private float downX;
    private float lastX;
    /**
     * Set at each touch down from onSwipeIntercept. While true, the whole gesture is swallowed and
     * the row never moves.
     */
    private boolean blocked;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScreenListener(SwipeListener listener) {
        this.listener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void snapToScreen(int which) {
        snap(which, false);
    }

    /**
     * soft: the user's own swipe brought the row here, not a call.
     */
    private void snap(final int which, final boolean soft) {
        currentScreen = which;
        // Jumps without animation. Screen 1's offset is the button's laid-out width, so the button
        // must already be laid out.
        scrollTo(which == 0 ? 0 : getChildAt(1).getWidth(), 0);
        // told on the next loop, so a listener that snaps rows from onSwipeIntercept gets its answer first
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // String.valueOf turns a missing tag into "null", and listeners match rows by
                    // this text.
                    String tag = String.valueOf(getTag());
                    listener.onSwipeStateChanged(which, tag);
                    if (which == 0) {
                        listener.onSwipeReset(soft);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        View button = getChildAt(1);
        // The content is measured twice: first with the parent's height spec to learn its own
        // height, then again at that exact height so content and button share it. An AT_MOST 500
        // spec where the content wants 80 gives both children exactly 80.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : content.getMeasuredHeight();
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // The button's width comes from its layout params, bounded by the row's width spec.
        button.measure(getChildMeasureSpec(widthMeasureSpec, 0, button.getLayoutParams().width), heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // The button starts just past the right edge and stays off screen until scrollX grows.
        getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A true answer intercepts the down itself. No child then gets the touch, and
                // onTouchEvent consumes the rest of the gesture, so it only closes the other row.
                blocked = listener != null && listener.onSwipeIntercept(String.valueOf(getTag()));
                return blocked;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts. Past the slop, the row takes the gesture and
                // stops its parent from intercepting the rest of it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blocked) {
            return true;
        }
        int max = getChildAt(1).getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Scrolls by the finger's movement since the last event, clamped to 0..max. With
                // max 200, scrollX 50, last x 300 and a new x of 260, the row scrolls to 90.
                int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                scrollTo(x, 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps to the nearer screen. With max 200, a scrollX of 120 passes the
                // midpoint of 100 and opens screen 1; 100 or less returns to screen 0.
                snap(getScrollX() > max / 2 ? 1 : 0, true);
                break;
            default:
                break;
        }
        // Returning true for the down as well keeps later moves coming here when no child took the
        // touch.
        return true;
    }
}
