/*
 * Regroups the number after every edit. The watcher strips all spaces, inserts one before every
 * fourth digit, and writes the result back only when it differs from the current text. The
 * formatting flag marks the watcher's own rewrite, so the change that rewrite triggers is ignored.
 */
package com.telrenor.mall.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A card number field that shows the digits in groups of four ("6222 0212 3456 7"); getText()
 * holds those spaces, readers strip them.
 */
public class BankEditView extends EditText {

    /**
     * True only while afterTextChanged replaces the text itself; without it, the replace would
     * re-enter the watcher.
     */
    private boolean formatting;

    public BankEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the key listener also filters set text, so it has to let the spaces through
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        // Setting the raw input type brings up the numeric keyboard without replacing the key
        // listener set just above.
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // "622202123" becomes "6222 0212 3". A space goes before indices 4, 8, 12 and
                    // so on, never at the start or the end.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Text that is already grouped is left alone, which also keeps a pasted, correctly
                // spaced number untouched.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
