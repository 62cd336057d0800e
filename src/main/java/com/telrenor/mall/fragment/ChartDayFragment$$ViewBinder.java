/*
 * Finds the view with id chart_day_rg in the inflated layout, casts it and stores it in mDayRg;
 * findRequiredView throws if the view is absent, and unbind sets the field back to null.
 */
package com.telrenor.mall.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.telrenor.mall.R;

public class ChartDayFragment$$ViewBinder<T extends ChartDayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_day_rg, "field 'mDayRg'");
    target.mDayRg = finder.castView(view, R.id.chart_day_rg, "field 'mDayRg'");
  }

  @Override
  public void unbind(T target) {
    target.mDayRg = null;
  }
}
