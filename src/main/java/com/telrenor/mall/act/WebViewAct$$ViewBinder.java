/*
 * Binds WebViewAct's web view, toolbar and toolbar title to the views with those ids, failing with
 * the quoted field name if one is missing. Unbind nulls all three, so the activity no longer holds
 * the views.
 */
package com.telrenor.mall.act;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;

public class WebViewAct$$ViewBinder<T extends WebViewAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
