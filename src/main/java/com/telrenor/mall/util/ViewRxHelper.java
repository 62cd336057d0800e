/*
 * Wires Android views to RxBinding streams handled by SimpleSubscriber, whose onNext passes these
 * non-response items straight to handleData. One helper opens CityPicker on clicks, and the other
 * switches an EditText between hidden and visible password text.
 */
package com.telrenor.mall.util;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.telrenor.mall.picker.ReportView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.widget.ImageTextLRView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ViewRxHelper {

    public static void bindDebouncedClick(final Activity activity, ImageTextLRView view, final List<String> items, final ReportView reportView) {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap opens one picker.
        RxView.clicks(view).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void handleData(Void aVoid) {
                CityPicker.show(activity, reportView, items, 5);
            }

            @Override
            public void handleCompletion(boolean error) {

            }
        });
    }

    public static void bindPasswordToggle(CheckBox toggleView, final EditText et) {
        // checkedChanges also emits the current state on subscribe, so the field's mode matches
        // the box at once.
        RxCompoundButton.checkedChanges(toggleView).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void handleData(Boolean checked) {
                if (checked) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the transformation changes.
                et.setSelection(et.length());
            }

            @Override
            public void handleCompletion(boolean error) {

            }
        });
    }

}
