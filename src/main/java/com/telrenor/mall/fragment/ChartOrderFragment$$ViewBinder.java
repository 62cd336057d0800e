/*
 * Binds the seven views of the order chart layout to ChartOrderFragment's fields. For each id it
 * finds the view, failing with the field description if the view is missing, and casts it to the
 * field's type. unbind sets each of those fields to null so the fragment no longer holds the
 * views.
 */
package com.telrenor.mall.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ChartOrderFragment$$ViewBinder<T extends ChartOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps, find then cast; castView is given the same id and description,
    // so a wrong view type is reported against that field.
    view = finder.findRequiredView(source, R.id.c_order_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.c_order_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.c_order_send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.c_order_send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.c_order_finish, "field 'mComplete'");
    target.mComplete = finder.castView(view, R.id.c_order_finish, "field 'mComplete'");
    view = finder.findRequiredView(source, R.id.c_order_send_con, "field 'mWaitCon'");
    target.mWaitCon = finder.castView(view, R.id.c_order_send_con, "field 'mWaitCon'");
    view = finder.findRequiredView(source, R.id.c_order_finish_con, "field 'mFinishCon'");
    target.mFinishCon = finder.castView(view, R.id.c_order_finish_con, "field 'mFinishCon'");
    view = finder.findRequiredView(source, R.id.c_order_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.c_order_loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.c_order_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.c_order_recycler, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the order they were bound; any field added to bind needs a matching
    // line here.
    target.webView = null;
    target.mSend = null;
    target.mComplete = null;
    target.mWaitCon = null;
    target.mFinishCon = null;
    target.mLoading = null;
    target.mRecycler = null;
  }
}
