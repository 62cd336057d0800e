/*
 * Binds OpenZMallAct's popup image, close image and save text to the views with those ids, and
 * nulls all three on unbind. findRequiredView fails when an id is missing instead of binding null,
 * and the quoted field names appear in that error.
 */
package com.telrenor.mall.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class OpenZMallAct$$ViewBinder<T extends OpenZMallAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.zmall_popup, "field 'mPopup'");
        target.mPopup = finder.castView(view, R.id.zmall_popup, "field 'mPopup'");
        view = finder.findRequiredView(source, R.id.zmall_close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.zmall_close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.zmall_save, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.zmall_save, "field 'mSave'");
    }

    @Override
    public void unbind(T target) {
        target.mPopup = null;
        target.mClose = null;
        target.mSave = null;
    }
}
