/*
 * Copies the four views of the ID card photo screen from an inflated layout into IdCardOCRAct's
 * fields and clears them again. bind requires each id to be present and of the field's type,
 * failing with an error that quotes the field description; unbind sets the four fields back to
 * null.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class IdCardOCRAct$$ViewBinder<T extends com.telrenor.mall.act.setting.IdCardOCRAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_card_front_img, "field 'mFrontImg'");
        target.mFrontImg = finder.castView(view, R.id.id_card_front_img, "field 'mFrontImg'");
        view = finder.findRequiredView(source, R.id.id_card_back_img, "field 'mBackImg'");
        target.mBackImg = finder.castView(view, R.id.id_card_back_img, "field 'mBackImg'");
        // The submit id is bound to mNext, the view whose click in IdCardOCRAct opens InfoAuthAct.
        view = finder.findRequiredView(source, R.id.id_card_ocr_submit, "field 'mNext'");
        target.mNext = finder.castView(view, R.id.id_card_ocr_submit, "field 'mNext'");
        view = finder.findRequiredView(source, R.id.id_card_ocr_loading, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.id_card_ocr_loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        target.mFrontImg = null;
        target.mBackImg = null;
        target.mNext = null;
        target.mLoadingView = null;
    }
}
