/*
 * Shows a short message at the bottom of the screen, either as a system Toast or, on older
 * releases unless SystemUtil says otherwise, as a TextView added straight to the window manager.
 * The static showToast methods build a fresh instance per message, set its duration in
 * milliseconds and its text, then call show, which adds the view and posts hideRunnable on a
 * shared Handler to remove it after the duration. show and hide both go through the windowManager
 * and params prepared once in the constructor.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telrenor.mall.R;

public class CustomToast {

	private Context context;
	
	private String text = "";
	private int duration = 0;
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	/**
	 * One runnable per instance, so hide cancels exactly the callback this instance posted.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};
	private View view;

	private CustomToast(Context context){
		Context appContext = context.getApplicationContext();
		// The application context is kept when available, so a pending window does not keep an
		// activity alive.
		this.context = appContext != null ? appContext : context;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		initParams();
	}

	private void initParams(){
		params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.alpha = 1;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.packageName = context.getPackageName();
		params.windowAnimations = R.style.toast_anim;
		// Raises the toast by a fifth of the screen width above the bottom edge, for example 216
		// px on a 1080 px wide screen.
		params.y = context.getResources().getDisplayMetrics().widthPixels / 5;
	}

	// Below API 24 a window-based toast is shown, otherwise the system Toast.
	public static void showToast(Context context, int resId, boolean isShort) {
		if (SystemUtil.useSystemToast() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			Toast.makeText(context, resId, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		else {
			CustomToast toast = new CustomToast(context);
			if (isShort)
				toast.setDuration(2000);
			else
				toast.setDuration(3500);
			toast.setText(context.getResources().getString(resId));
			toast.show();
		}
	}

	public static void showToast(Context context, String text, boolean isShort) {
		if (SystemUtil.useSystemToast() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		else {
			CustomToast toast = new CustomToast(context);
			if (isShort)
				toast.setDuration(2000);
			else
				toast.setDuration(3500);
			toast.setText(text);
			toast.show();
		}
	}

	private View createView(){
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setFocusableInTouchMode(false);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundResource(R.drawable.shape_toast_corner);
		return textView;
	}

	/**
	 * Created lazily by the first show on the thread that calls it, using that thread's looper,
	 * and shared by all instances afterwards.
	 */
	private static Handler sHandler;

	private void show(){
		// Removing a view that is still attached first keeps addView from being called twice for
		// the same view.
		hide();
		if (view == null) {
			view = createView();
		}
		windowManager.addView(view, params);
		if (sHandler == null)
			sHandler = new Handler();
		sHandler.postDelayed(hideRunnable, duration);
	}

	private void hide(){
		if (view != null && view.getParent() != null) {
			windowManager.removeView(view);
			sHandler.removeCallbacks(hideRunnable);
		}
	}

	public void setDuration(int duration){
		this.duration=duration;
	}

	public void setText(String text){
		this.text=text;
	}
}
