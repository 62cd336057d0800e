/*
 * Copies each view of the address form from an inflated layout into the matching field of a
 * HandlerAddressAct, and later clears those fields again. bind looks up every view by its resource
 * id, casts it to the field's declared type and assigns it; unbind sets the same eight fields back
 * to null.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class HandlerAddressAct$$ViewBinder<T extends com.telrenor.mall.act.setting.HandlerAddressAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id, or a view of the wrong type in castView, stops
        // binding with an error that quotes the field description string.
        view = finder.findRequiredView(source, R.id.address_person, "field 'mPerson'");
        target.mPerson = finder.castView(view, R.id.address_person, "field 'mPerson'");
        view = finder.findRequiredView(source, R.id.address_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.address_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.address_detail, "field 'mDetail'");
        target.mDetail = finder.castView(view, R.id.address_detail, "field 'mDetail'");
        view = finder.findRequiredView(source, R.id.address_city, "field 'mCity'");
        target.mCity = finder.castView(view, R.id.address_city, "field 'mCity'");
        view = finder.findRequiredView(source, R.id.address_save, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.address_save, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.address_delete_con, "field 'mDeleteCon'");
        target.mDeleteCon = finder.castView(view, R.id.address_delete_con, "field 'mDeleteCon'");
        view = finder.findRequiredView(source, R.id.address_delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.address_delete, "field 'mDelete'");
        view = finder.findRequiredView(source, R.id.address_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.address_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field reads null, so code that may run later, as
        // onRequestFinished does with mLoading, has to test for null first.
        target.mPerson = null;
        target.mMobile = null;
        target.mDetail = null;
        target.mCity = null;
        target.mSave = null;
        target.mDeleteCon = null;
        target.mDelete = null;
        target.mLoading = null;
    }
}
