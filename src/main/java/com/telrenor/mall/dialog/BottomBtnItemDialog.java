/*
 * Builds a bottom-anchored action sheet. build() inflates the layout and creates the Dialog,
 * addItem() queues button entries with an optional title, and show() rebuilds the rows from that
 * queue before displaying them. build() must run before setCancelable(), show() or dismiss(),
 * because those use the dialog and views it creates. Each row is a TextView whose background
 * depends on its position. Tapping a row reports a 1-based index to that item's ItemView and
 * closes the sheet.
 */
package com.telrenor.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.picker.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * ios风格弹出框控件
 */
public class BottomBtnItemDialog {
    //上下文
    private Context context;
    //对话框
    private Dialog dialog;
    //显示内容
    private TextView txt_title;
    private TextView txt_cancel;
    /**
     * Receives one generated TextView per row and is cleared on every show.
     */
    private LinearLayout lLayout_content;
    /**
     * Scroll wrapper around the rows; its height is capped when there are many rows.
     */
    private ScrollView sLayout_content;
    //底部对齐（按钮(没标题)当全局样式，按钮(有标题除标题外的按钮)底部边距无）
    private boolean bottomStyle = false;
    //显示内容区域
    private Display display;
    //显示对话框列表
    private List<SheetItem> sheetItemList;
    //显示是否有标题
    private boolean showTitle;
    /**
     * Title text from the latest addItem call that passed a non-empty title.
     */
    private String title;

    /**
     * @param context 上下文
     */
    public BottomBtnItemDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so build() can size the sheet to the screen width and
        // setSheetItems() can cap the list height.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 设置并显示对话框列表
     */
    private void setSheetItems() {
        // With no queued items nothing is rebuilt, and show() still displays the dialog with only
        // the layout's own views.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // 每次显示都重建按钮，标题只加在这次的列表里
        lLayout_content.removeAllViews();
        // Works on a copy so the title row is never added to sheetItemList itself; otherwise
        // repeated show() calls would stack titles.
        List<SheetItem> items = new ArrayList<SheetItem>(sheetItemList);
        if (showTitle)
        {
            // The title row has no color and no listener, so below it gets gray text and no click
            // handler.
            SheetItem item = new SheetItem(this.title, null, null);
            items.add(0, item);
        }

        int size = items.size();

        // Seven or more rows, title included, fix the scroll area at half the display height so
        // the list scrolls; for example, a title plus six items gives size 7 and is capped.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 添加按钮
        for (int i = 1; i <= size; i++) {
            // Rows are numbered from 1 so the first, middle and last checks below read directly; i
            // - 1 is the position in the list.
            SheetItem sheetItem = items.get(i - 1);
            SheetItemColor color = sheetItem.color;
            final ItemView itemClick =   sheetItem.listener;
            TextView textView = new TextView(this.context);
            textView.setText(sheetItem.text);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);

            //全局样式
            if (size == 1) {
                // A lone row gets the single-row background, or the bottom one when bottomStyle is
                // set.
                if (bottomStyle) {
                    textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
                }
            } else {
                //底部对齐
                if (bottomStyle) {
                    // With bottomStyle, every row but the last uses the middle background and the
                    // last uses the bottom one, so no row gets top corners.
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    // In the default layout the first row gets the top background, the last row
                    // the bottom, and the rest the middle; when there is a title, the title row
                    // takes the top background.
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    }
                }
            }

            // Items added without a color get black text; otherwise the enum's hex string is
            // parsed, and the parser accepts both the six-digit and eight-digit forms used there.
            if (color == null)
            {
               textView.setTextColor(this.context.getResources().getColor(R.color.black));
            }
            else
            {
               textView.setTextColor(Color.parseColor(color.getHexColor()));
            }
            // Converts 45dp to pixels, rounding to the nearest pixel; at density 2.0 this is
            // 45*2+0.5 = 90.5, truncated to 90 px.
            int height =  (int) (45 * this.context.getResources().getDisplayMetrics().density + 0.5f) ;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(params);
            // 标题不计入序号，按钮总是从1起
            final int index = showTitle ? i - 1 : i;
            // The title row only gets gray text and no click listener, so tapping it does nothing
            // and the sheet stays open.
            if (showTitle && i == 1){
                textView.setText(sheetItem.text);
                textView.setTextColor(this.context.getResources().getColor(R.color.text_gray));
            }
            else
            {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the sheet closes, and index is the item's
                        // 1-based position in the order it was added.
                        itemClick.onItemSelected(index);
                        dialog.dismiss();
                    }
                });
            }

            lLayout_content.addView(textView);
        }
    }

    /**
     * 构建对话框
     *
     * @return
     */
    public BottomBtnItemDialog build() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(R.layout.dialog_actionsheet, null);
        // Setting the minimum width to the full display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view
                .findViewById(R.id.lLayout_content);
        txt_title = (TextView)view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.action_sheet_dialog_style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 添加Sheet item
     *
     * @param strItem
     * @param color
     * @param listener
     * @return
     */
    public BottomBtnItemDialog addItem(String strItem, SheetItemColor color,
                                       ItemView listener, String title) {
        // The list is created lazily, so items can be queued before or after build() and are used
        // on the next show().
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Every call resets the title state, so the last call decides: adding A with title T and
        // then B with a null title shows no title row.
        if (title == null || title.isEmpty())
        {
            showTitle = false;
        }
        else {
            this.title = title;
            showTitle = true;
        }

        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置点击对话框外部时是否关闭
     *
     * @param isCancel
     * @return
     */
    public BottomBtnItemDialog setCancelable(boolean isCancel) {
        // Needs build() first, since the dialog is created there.
        dialog.setCanceledOnTouchOutside(isCancel);
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * 对话框关闭
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 字段颜色值
     */
    public enum SheetItemColor {
        /**
         * Color.parseColor in setSheetItems reads these strings, so each must stay in #RRGGBB or
         * #AARRGGBB form.
         */
        Default("#ff4f6995"), Red("#FD4A2E");

        private String hexColor;

        private SheetItemColor(String hexColor) {
            this.hexColor = hexColor;
        }

        public String getHexColor() {
            return hexColor;
        }
    }

    /**
     * Sheet item对象
     */
    public class SheetItem {

        // 字段颜色
        SheetItemColor color;

        // 按钮文字
        String text;

        // 点击按钮响应事件
        ItemView listener;

        /**
         * SheetItem is an inner, non-static class, so each item holds a reference to its sheet;
         * its package-private fields are read directly by setSheetItems().
         */
        public SheetItem(String text, SheetItemColor color, ItemView listener) {
            this.text = text;
            this.listener = listener;
            this.color = color;
        }
    }

}
