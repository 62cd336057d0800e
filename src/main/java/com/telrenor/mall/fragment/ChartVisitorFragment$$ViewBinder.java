/*
 * Binds the six views of the ChartVisitorFragment layout to its fields and releases them again.
 * bind looks each id up in the given source, fails if the view is absent, and casts it to the
 * field's type. unbind clears the same fields so the fragment holds no views once its view is
 * gone. Both methods must stay in step with the @Bind fields declared in the fragment.
 */
package com.telrenor.mall.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.telrenor.mall.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ChartVisitorFragment$$ViewBinder<T extends ChartVisitorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing from the layout
    // or the cast fails.
    view = finder.findRequiredView(source, R.id.c_visitor_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.c_visitor_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.c_visitor_num, "field 'mVisitorNum'");
    target.mVisitorNum = finder.castView(view, R.id.c_visitor_num, "field 'mVisitorNum'");
    view = finder.findRequiredView(source, R.id.c_visitor_share_num, "field 'mShareNum'");
    target.mShareNum = finder.castView(view, R.id.c_visitor_share_num, "field 'mShareNum'");
    view = finder.findRequiredView(source, R.id.c_visitor_browse_num, "field 'mBrowseNum'");
    target.mBrowseNum = finder.castView(view, R.id.c_visitor_browse_num, "field 'mBrowseNum'");
    view = finder.findRequiredView(source, R.id.c_visitor_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.c_visitor_loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.c_visitor_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.c_visitor_recycler, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.mVisitorNum = null;
    target.mShareNum = null;
    target.mBrowseNum = null;
    target.mLoading = null;
    target.mRecycler = null;
  }
}
