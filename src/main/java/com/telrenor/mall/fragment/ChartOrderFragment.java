/*
 * Shows order statistics for one day range. initData turns the range argument into a day count,
 * requests the figures, sets up the detail list and loads a local chart page into the WebView. The
 * response fills the two counts and the finished-order list. The chart is drawn only when the page
 * has finished loading and an order has arrived, and whichever of the two comes second calls
 * renderChart.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telrenor.mall.R;
import com.telrenor.mall.act.react.StatisticsChartAct;
import com.telrenor.mall.adapter.ChartOrderAdapter;
import com.telrenor.mall.presenter2.DataPresenter;
import com.telrenor.mall.view.ChartView;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Order;
import com.telrenor.mall.model.OrderDetail;
import com.telrenor.mall.util.ChartUtil;
import com.telrenor.mall.util.XRecyclerHelper;
import com.telrenor.mall.widget.LoadingView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartOrderFragment extends BaseFragment<DataPresenter> implements ChartView {
    @Bind(R.id.c_order_webview)
    WebView webView;
    @Bind(R.id.c_order_send)
    TextView mSend;
    @Bind(R.id.c_order_finish)
    TextView mComplete;
    @Bind(R.id.c_order_send_con)
    LinearLayout mWaitCon;
    @Bind(R.id.c_order_finish_con)
    LinearLayout mFinishCon;
    @Bind(R.id.c_order_loading)
    LoadingView mLoading;
    @Bind(R.id.c_order_recycler)
    XRecyclerView mRecycler;

    /**
     * Set in onPageFinished; together with a non-null order it gates renderChart, because the
     * setData call needs the loaded page.
     */
    private boolean pageLoaded;
    private Order order;
    private List<OrderDetail> orderDetails;
    private ChartOrderAdapter adapter;

    public static ChartOrderFragment newInstance(int dayId) {
        ChartOrderFragment fragment = new ChartOrderFragment();
        Bundle args = new Bundle();
        args.putInt("id", dayId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the order before checking pageLoaded, so if the page finishes later, onPageFinished
     * still finds the data to draw.
     */
    private void showOrder(Order order) {
        mLoading.setVisibility(View.GONE);
        mSend.setText(order.waitOrderCount);
        mComplete.setText(order.finishOrderCount);
        // Only the finished orders' details feed the list; waiting orders are shown only as a
        // count.
        showOrderDetails(order.finish.details);
        this.order = order;
        if (pageLoaded) {
            renderChart();
        }
    }

    private void showOrderDetails(List<OrderDetail> orderDetails) {
        // Refills the same list the adapter was built with instead of replacing it, so
        // notifyDataSetChanged makes the adapter show the new rows.
        this.orderDetails.clear();
        this.orderDetails.addAll(orderDetails);
        adapter.notifyDataSetChanged();
    }

    private void renderChart() {
        String[] pair = ChartUtil.orderChartLabels(order);
        // ChartUtil turns the order into two strings, which are placed inside single quotes as the
        // arguments of the page's setData function.
        webView.loadUrl("javascript:setData('" + pair[0] + "','" + pair[1] + "')");
    }

    @Override
    protected void initPresenter() {
        presenter = new DataPresenter(this, this);
    }

    /**
     * handleCompletion ignores errors, and only showOrder hides the loading view, so a failed
     * request leaves the loading view visible.
     */
    public void loadOrderStatistics(Map<String, Object> params) {
        presenter.fetchOrders(params)
                .subscribe(new SimpleSubscriber<HttpResult<Order>>() {
                    @Override
                    public void handleData(HttpResult<Order> result) {
                        showOrder(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // do nothing
                    }
                });
    }

    @Override
    protected void initData() {
        // The argument is the radio button id from ChartDayFragment; chartDayCount converts it to
        // the day count that is sent as "day".
        int day = ChartUtil.chartDayCount(getArguments().getInt("id"));
        Map<String, Object> params = new HashMap<>();
        params.put("day", day);
        params.put("shopId", StatisticsChartAct.shopId);
        loadOrderStatistics(params);

        orderDetails = new ArrayList<>();
        // The adapter keeps a reference to orderDetails, the list that showOrderDetails later
        // clears and refills.
        adapter = new ChartOrderAdapter(getActivity(), orderDetails, R.layout.chart_order_item);
        XRecyclerHelper.setupStatic(mRecycler, new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(adapter);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/echarts/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                if (order != null) {
                    renderChart();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_order;
    }

    @Override
    protected void initListeners() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
