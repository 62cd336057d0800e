/*
 * Inflates a label and an input field into itself and fills them from the XML's android:text and
 * android:hint. Callers read and write the field only through getEditText and setEditText.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenor.mall.R;

/**
 * A form row: a label (android:text) and an input field (android:hint).
 */
public class TextEditView extends LinearLayout {

    private EditText editText;

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_text_edit, this);
        editText = (EditText) findViewById(R.id.widget_te_edit);
        // sorted by attribute id, as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        ((TextView) findViewById(R.id.widget_te_label)).setText(a.getText(0));
        editText.setHint(a.getText(1));
        a.recycle();
    }

    public String getEditText() {
        // Trimmed, so "  abc " reads as "abc" and input made only of spaces reads as empty.
        return editText.getText().toString().trim();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passed on to the inner field because disabling the layout alone leaves its children
        // editable.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
