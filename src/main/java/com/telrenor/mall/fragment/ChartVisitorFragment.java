/*
 * Shows a shop's visitor statistics for a period chosen by the id argument: three totals, a list
 * of share channels and a chart drawn by a local ECharts page in a WebView. initData sets up the
 * list and the WebView and starts the request, and the result arrives in renderVisitor. The chart
 * needs both the page and the data, which can arrive in either order. So visitor and pageLoaded
 * are shared between the two callbacks, and whichever comes second calls renderChart.
 */
package com.telrenor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.telrenor.mall.R;
import com.telrenor.mall.act.react.StatisticsChartAct;
import com.telrenor.mall.adapter.ChartVisitorAdapter;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.ShareWay;
import com.telrenor.mall.model.Visitor;
import com.telrenor.mall.presenter2.DataPresenter;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.util.ChartUtil;
import com.telrenor.mall.util.XRecyclerHelper;
import com.telrenor.mall.view.ChartView;
import com.telrenor.mall.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartVisitorFragment extends BaseFragment<DataPresenter> implements ChartView {
    @Bind(R.id.c_visitor_webview)
    WebView webView;
    @Bind(R.id.c_visitor_num)
    TextView mVisitorNum;
    @Bind(R.id.c_visitor_share_num)
    TextView mShareNum;
    @Bind(R.id.c_visitor_browse_num)
    TextView mBrowseNum;
    @Bind(R.id.c_visitor_loading)
    LoadingView mLoading;
    @Bind(R.id.c_visitor_recycler)
    XRecyclerView mRecycler;

    /**
     * Last fetched data; stays null until the first response, and onPageFinished checks it before
     * drawing.
     */
    private Visitor visitor;
    private ChartVisitorAdapter adapter;
    /**
     * Backing list owned by adapter; it is filled in place so the adapter keeps reading the same
     * instance.
     */
    private List<ShareWay> shareWays;
    /**
     * renderVisitor waits for this flag so that setData is only called into a page that has
     * finished loading.
     */
    private boolean pageLoaded;

    /**
     * The id is stored in the arguments and read back in initData, where ChartUtil turns it into
     * the day count sent with the request.
     */
    public static ChartVisitorFragment newInstance(int id) {
        ChartVisitorFragment fragment = new ChartVisitorFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void renderVisitor(Visitor v) {
        mLoading.setVisibility(View.GONE);
        mVisitorNum.setText(v.count);
        mShareNum.setText(v.shareCount);
        mBrowseNum.setText(v.browseCount);
        shareWays.clear();
        shareWays.addAll(v.shareList);
        adapter.notifyDataSetChanged();
        // visitor is set before the pageLoaded check so that a page finishing later can still draw
        // it.
        this.visitor = v;

        if (pageLoaded) {
            renderChart();
        }
    }

    private void loadVisitorData(Map<String, Object> params) {
        presenter.fetchVisitors(params).subscribe(new SimpleSubscriber<HttpResult<Visitor>>() {
            @Override
            public void handleData(HttpResult<Visitor> result) {
                renderVisitor(result.data);
            }

            @Override
            public void handleCompletion(boolean error) {

            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new DataPresenter(this, this);
    }

    @Override
    protected void initData() {
        // The list must exist before the adapter that wraps it.
        shareWays = new ArrayList<>();
        adapter = new ChartVisitorAdapter(getActivity(), shareWays, R.layout.chart_visitor_item);
        XRecyclerHelper.setupStatic(mRecycler, new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(adapter);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/echarts/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the data came first, draw now; otherwise renderVisitor draws when the data
                // arrives.
                pageLoaded = true;
                if (visitor != null) {
                    renderChart();
                }
            }
        });

        int day = ChartUtil.chartDayCount(getArguments().getInt("id"));
        Map<String, Object> params = new HashMap<>();
        params.put("day", day);
        params.put("shopId", StatisticsChartAct.shopId);
        loadVisitorData(params);
    }

    private void renderChart() {
        String[] labels = ChartUtil.visitorChartLabels(visitor);
        // Each label is embedded in a single-quoted JavaScript string literal passed to the page's
        // setData, so labels must not contain a single quote.
        webView.loadUrl("javascript:setData('" + labels[0] + "','" + labels[1] + "')");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_visitor;
    }

    @Override
    protected void initListeners() {

    }
}
