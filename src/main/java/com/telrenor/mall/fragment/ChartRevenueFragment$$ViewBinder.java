/*
 * Binds six views of the revenue chart layout to ChartRevenueFragment's fields. It finds each view
 * by id, fails with the field description when one is missing, and casts it to the field's type.
 * unbind clears all six fields so the fragment stops holding the views.
 */
package com.telrenor.mall.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;

public class ChartRevenueFragment$$ViewBinder<T extends ChartRevenueFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.c_revenue_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.c_revenue_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.c_revenue_achievement_amount, "field 'mAchievementAmount'");
    target.mAchievementAmount = finder.castView(view, R.id.c_revenue_achievement_amount, "field 'mAchievementAmount'");
    view = finder.findRequiredView(source, R.id.c_revenue_commission_amount, "field 'mCommissionAmount'");
    target.mCommissionAmount = finder.castView(view, R.id.c_revenue_commission_amount, "field 'mCommissionAmount'");
    // mAchievement and mCommission are bound as TextViews and receive click listeners in the
    // fragment; the two amount fields only display values.
    view = finder.findRequiredView(source, R.id.c_revenue_achievement, "field 'mAchievement'");
    target.mAchievement = finder.castView(view, R.id.c_revenue_achievement, "field 'mAchievement'");
    view = finder.findRequiredView(source, R.id.c_revenue_commission, "field 'mCommission'");
    target.mCommission = finder.castView(view, R.id.c_revenue_commission, "field 'mCommission'");
    view = finder.findRequiredView(source, R.id.c_revenue_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.c_revenue_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in bind order; each field bound above needs its own line here.
    target.webView = null;
    target.mAchievementAmount = null;
    target.mCommissionAmount = null;
    target.mAchievement = null;
    target.mCommission = null;
    target.mLoading = null;
  }
}
