/*
 * Looks up each view that the identity-verification screen uses and stores it in the matching
 * field of the target screen, then clears those fields again on unbind. Every lookup is a lookup
 * step followed by a cast step, and the description string names the field in the error
 * ButterKnife reports when a view is missing.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;
import com.telrenor.mall.widget.TextEditView;

/**
 * Binds eight views by id. The generic bound lets bind write the package-visible fields of
 * InfoAuthAct directly, so each field name must match its declaration there.
 */
public class InfoAuthAct$$ViewBinder<T extends com.telrenor.mall.act.setting.InfoAuthAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each value is consumed by the castView
        // call right after it.
        View view;
        view = finder.findRequiredView(source, R.id.info_auth_layout, "field 'mInfoLayout'");
        // castView casts the found view to the field's declared type, here LinearLayout.
        target.mInfoLayout = finder.castView(view, R.id.info_auth_layout, "field 'mInfoLayout'");
        view = finder.findRequiredView(source, R.id.info_auth_z_img, "field 'mZImg'");
        target.mZImg = finder.castView(view, R.id.info_auth_z_img, "field 'mZImg'");
        view = finder.findRequiredView(source, R.id.info_auth_f_img, "field 'mFImg'");
        target.mFImg = finder.castView(view, R.id.info_auth_f_img, "field 'mFImg'");
        view = finder.findRequiredView(source, R.id.info_auth_name, "field 'mAuthName'");
        target.mAuthName = finder.castView(view, R.id.info_auth_name, "field 'mAuthName'");
        view = finder.findRequiredView(source, R.id.info_auth_id_card, "field 'mAuthIdCard'");
        target.mAuthIdCard = finder.castView(view, R.id.info_auth_id_card, "field 'mAuthIdCard'");
        view = finder.findRequiredView(source, R.id.info_auth_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.info_auth_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.inf_auth_hint, "field 'mInfoAuthHint'");
        target.mInfoAuthHint = finder.castView(view, R.id.inf_auth_hint, "field 'mInfoAuthHint'");
        view = finder.findRequiredView(source, R.id.info_auth_loading, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.info_auth_loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field stops the screen from holding its views after teardown.
        // InfoAuthAct.onRequestFinished checks mLoadingView for null because of this.
        target.mInfoLayout = null;
        target.mZImg = null;
        target.mFImg = null;
        target.mAuthName = null;
        target.mAuthIdCard = null;
        target.mSubmit = null;
        target.mInfoAuthHint = null;
        target.mLoadingView = null;
    }
}
