/*
 * Shows revenue for one day range. initData converts the range argument to a day count, requests
 * the revenue and loads a local chart page into the WebView. The response fills the order and
 * commission amounts, and the chart is drawn once both the page and the data are ready, whichever
 * comes second. Tapping the achievement or commission label opens the sale order screen for the
 * same day count, with state 1 or 2.
 */
package com.telrenor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.react.SaleOrderAct;
import com.telrenor.mall.act.react.StatisticsChartAct;
import com.telrenor.mall.presenter2.DataPresenter;
import com.telrenor.mall.view.ChartView;
import com.telrenor.mall.listener.SilentSubscriber;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.model.Revenue;
import com.telrenor.mall.util.ChartUtil;
import com.telrenor.mall.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class ChartRevenueFragment extends BaseFragment<DataPresenter> implements ChartView {
    @Bind(R.id.c_revenue_webview)
    WebView webView;
    @Bind(R.id.c_revenue_achievement_amount)
    TextView mAchievementAmount;
    @Bind(R.id.c_revenue_commission_amount)
    TextView mCommissionAmount;
    @Bind(R.id.c_revenue_achievement)
    TextView mAchievement;
    @Bind(R.id.c_revenue_commission)
    TextView mCommission;
    @Bind(R.id.c_revenue_loading)
    LoadingView mLoading;

    /**
     * A day count, not the radio id; set in initData and reused as the "day" extra in
     * openSaleOrder.
     */
    private int day;
    private Revenue revenue;
    /**
     * Set in onPageFinished; together with a non-null revenue it decides when renderChart can run.
     */
    private boolean pageLoaded;

    public static ChartRevenueFragment newInstance(int dayId) {
        ChartRevenueFragment fragment = new ChartRevenueFragment();
        Bundle args = new Bundle();
        args.putInt("id", dayId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showRevenue(Revenue data) {
        mLoading.setVisibility(View.GONE);
        mAchievementAmount.setText(data.orderAmount);
        mCommissionAmount.setText(data.commAmount);

        // Saved before the pageLoaded check, so onPageFinished can draw it if the page loads after
        // the data arrives.
        revenue = data;
        if (pageLoaded) {
            renderChart();
        }
    }

    /**
     * Errors are ignored in handleCompletion, and only showRevenue hides the loading view, so the
     * loading view stays visible when the request fails.
     */
    private void loadRevenue(Map<String, Object> params) {
        presenter.fetchRevenue(params)
                .subscribe(new SimpleSubscriber<HttpResult<Revenue>>() {
                    @Override
                    public void handleData(HttpResult<Revenue> result) {
                        showRevenue(result.data);
                    }

                    @Override
                    public void handleCompletion(boolean error) {
                        // do nothing
                    }
                });
    }

    /**
     * state is 1 from the achievement label and 2 from the commission label. The host activity
     * must be a BaseAct, since its enterAnim runs right after the new screen is started.
     */
    private void openSaleOrder(int state) {
        Bundle data = new Bundle();
        data.putInt("day", day);
        data.putInt("state", state);
        openActivity(SaleOrderAct.class, data);
        ((BaseAct) getActivity()).enterAnim();
    }

    private void renderChart() {
        // Places the two strings from ChartUtil inside single quotes as the arguments of the
        // page's setData function.
        String[] pair = ChartUtil.revenueChartLabels(revenue);
        webView.loadUrl("javascript:setData('" + pair[0] + "','" + pair[1] + "')");
    }


    @Override
    protected void initPresenter() {
        presenter = new DataPresenter(this, this);
    }

    @Override
    protected void initData() {
        // The "id" argument is a radio button id; chartDayCount maps it to a number of days.
        day = ChartUtil.chartDayCount(getArguments().getInt("id"));
        Map<String, Object> params = new HashMap<>();
        params.put("day", day);
        params.put("shopId", StatisticsChartAct.shopId);
        loadRevenue(params);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/echarts/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                if (revenue != null) {
                    renderChart();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_revenue;
    }

    @Override
    protected void initListeners() {
        // bindToLifecycle ties both click streams to the fragment's lifecycle, so taps after
        // teardown open nothing.
        RxView.clicks(mAchievement).compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Void>() {
                    @Override
                    public void handleNext(Void aVoid) {
                        openSaleOrder(1);
                    }
                });
        RxView.clicks(mCommission).compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Void>() {
                    @Override
                    public void handleNext(Void aVoid) {
                        openSaleOrder(2);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
