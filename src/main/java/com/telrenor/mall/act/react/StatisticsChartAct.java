/*
 * Shows three tabs in a RadioGroup, each holding a ChartDayFragment for one chart kind. initData
 * stores the shop id and checks the tab named by type, and an Rx stream of checked ids drives
 * showChart. showChart hides the current fragment and then either adds a new one for the id or
 * shows the cached one, all in one transaction.
 */
package com.telrenor.mall.act.react;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.fragment.ChartDayFragment;
import com.telrenor.mall.listener.SilentSubscriber;

/**
 * Visitor, order and revenue statistics of one shop, a tab each; "type" (1 visitor, 2 order,
 * 3 revenue) picks the first tab shown.
 */
public class StatisticsChartAct extends BaseAct {
    /**
     * Read by the chart fragments for their requests.
     */
    public static int shopId;

    private RadioGroup mChartRg;
    /**
     * Keyed by the checked radio button's id, the same id passed to ChartDayFragment.newInstance.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_chart;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.chart_title);
        mChartRg = (RadioGroup) findViewById(R.id.chart_rg);
    }

    @Override
    protected void initData() {
        // Set before any fragment exists, so every chart reads this shop; a missing extra gives 0.
        shopId = getIntent().getIntExtra("shopId", 0);
        switch (getIntent().getIntExtra("type", 1)) {
            case 2:
                mChartRg.check(R.id.chart_order);
                break;
            case 3:
                mChartRg.check(R.id.chart_revenue);
                break;
            // Any type other than 2 or 3, including a missing one, opens the visitor tab.
            default:
                mChartRg.check(R.id.chart_visitor);
                break;
        }
    }

    @Override
    protected void initListeners() {
        // checkedChanges also emits the tab checked in initData, which shows the first chart.
        RxRadioGroup.checkedChanges(mChartRg)
                .compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Integer>() {
                    @Override
                    public void handleNext(Integer chartId) {
                        showChart(chartId);
                    }
                });
    }

    /**
     * Each tab's ChartDayFragment is made once and kept, so switching back keeps its data.
     */
    private void showChart(int chartId) {
        Fragment fragment = fragments.get(chartId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment == null) {
            fragment = ChartDayFragment.newInstance(chartId);
            fragments.put(chartId, fragment);
            transaction.add(R.id.chart_container, fragment);
        } else {
            transaction.show(fragment);
        }
        // Remembered so the next switch knows which fragment to hide.
        currentFragment = fragment;
        transaction.commit();
    }
}
