/*
 * Connects AboutAct's four view fields to the views in a layout and clears them again. bind looks
 * up each id in source through the finder, which requires the view to be present, and casts it to
 * the field's type; unbind nulls the same fields so the activity stops holding those views.
 */
package com.telrenor.mall.act.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.ImageTextLRView;

public class AboutAct$$ViewBinder<T extends com.telrenor.mall.act.setting.AboutAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the finder's message if the id is missing or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.about_zmall, "field 'mZmall'");
    target.mZmall = finder.castView(view, R.id.about_zmall, "field 'mZmall'");
    view = finder.findRequiredView(source, R.id.about_question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.about_question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.about_advice, "field 'mAdvice'");
    target.mAdvice = finder.castView(view, R.id.about_advice, "field 'mAdvice'");
    view = finder.findRequiredView(source, R.id.about_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.about_version, "field 'mVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mZmall = null;
    target.mQuestion = null;
    target.mAdvice = null;
    target.mVersion = null;
  }
}
