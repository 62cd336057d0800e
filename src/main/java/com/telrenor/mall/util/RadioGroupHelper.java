/*
 * Rebuilds a RadioGroup as a row of number indicator dots, each size by size, with the first one
 * checked.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrenor.mall.R;

public class RadioGroupHelper {

    /**
     * 动态生成指引圆点
     */
    public static void buildRadioButtons(Context context, RadioGroup rg, int size, int number) {
        rg.removeAllViews();
        for (int i = 0; i < number; i++) {
            RadioButton rb = new RadioButton(context);
            // Removing the button drawable leaves only the selector background to show the checked
            // state.
            rb.setButtonDrawable(null);
            rb.setBackgroundResource(R.drawable.selector_home_radio);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.rightMargin = size;
            // Gaps go only between dots: for size 10 and number 3, the widths 10+10+10+10+10 give
            // 50.
            if (i == number - 1) {
                params.rightMargin = 0;
            }
            rb.setLayoutParams(params);
            rg.addView(rb);
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }
}
