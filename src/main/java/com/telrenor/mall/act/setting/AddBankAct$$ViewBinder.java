/*
 * Connects AddBankAct's name field, card number field, camera icon and submit button to views in
 * the layout, and clears them again. bind requires each id to be present and casts each view to
 * the field's declared type, so a view of another type fails here; unbind nulls the four fields.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.BankEditView;

public class AddBankAct$$ViewBinder<T extends com.telrenor.mall.act.setting.AddBankAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_bank_person, "field 'mPerson'");
    target.mPerson = finder.castView(view, R.id.add_bank_person, "field 'mPerson'");
    view = finder.findRequiredView(source, R.id.add_bank_num, "field 'mBankNum'");
    target.mBankNum = finder.castView(view, R.id.add_bank_num, "field 'mBankNum'");
    view = finder.findRequiredView(source, R.id.add_bank_camera, "field 'mCamera'");
    target.mCamera = finder.castView(view, R.id.add_bank_camera, "field 'mCamera'");
    view = finder.findRequiredView(source, R.id.add_bank_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.add_bank_submit, "field 'mSubmit'");
  }

  @Override
  public void unbind(T target) {
    target.mPerson = null;
    target.mBankNum = null;
    target.mCamera = null;
    target.mSubmit = null;
  }
}
