/*
 * View helpers: builds text with one styled middle segment, switches a button between a clickable
 * look and a grey look, and sets a view's height as a fraction of the screen width. The three
 * height helpers differ only in which LayoutParams type they expect.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrenor.mall.R;

public class LayoutUtil {

	public static SpannableStringBuilder buildSpannable(Context context,String prefix,String highlight,String supfix,int styleId){
		SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
		stringBuilder.append(prefix);
		// The span covers exactly the highlight, starting right after prefix; a null or empty
		// highlight adds no span and no text.
		int start=stringBuilder.length();
		if(highlight!=null&&!highlight.equals("")){
			TextAppearanceSpan style=new TextAppearanceSpan(context, styleId);
			stringBuilder.append(highlight);
			int end=stringBuilder.length();
			stringBuilder.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		stringBuilder.append(supfix);
		return  stringBuilder;
	}
	
	public static void setButtonEnabled(Button btn,boolean enabled){
		// Disabling only stops clicks and swaps the background; the button's enabled state is left
		// as it is.
		btn.setClickable(enabled);
		if(enabled)
			btn.setBackgroundResource(R.drawable.selector_btn_touch);
		else
			btn.setBackgroundResource(R.drawable.gray_color_circle_normal);
	}
	
	public static void setRelativeHeightByRatio(Context context,View view,int numerator,int denominator){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// The view must sit in a RelativeLayout, since any other params type makes this cast throw
		// ClassCastException.
		RelativeLayout.LayoutParams linearParams=(RelativeLayout.LayoutParams) view.getLayoutParams();
		// Integer arithmetic truncates: a 1080 px width with 9/16 gives 9720/16 = 607, and a zero
		// denominator throws ArithmeticException.
		linearParams.height=screenWidth*numerator/denominator;
		view.setLayoutParams(linearParams);
	}
	
	public static void setLinearHeightByRatio(Context context,View view,int numerator,int denominator){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// The same rule holds here for LinearLayout parents.
		LinearLayout.LayoutParams linearParams=(android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.height=screenWidth*numerator/denominator;
		view.setLayoutParams(linearParams);
	}
	
	public static void setHeightByRatio(Context context,View view,int numerator,int denominator){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams linearParams=view.getLayoutParams();
		linearParams.height=screenWidth*numerator/denominator;
		view.setLayoutParams(linearParams);
	}
}
