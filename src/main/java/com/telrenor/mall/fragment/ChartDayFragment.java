/*
 * Hosts one chart section whose kind (visitor, order or revenue) comes from the chartType
 * argument, and a radio group that picks a 7, 30 or 90 day range. Each radio change reaches
 * switchChart, which calls the show method for that kind. That method creates the matching child
 * fragment on first use and caches it in a field. showFragment then adds the child to the
 * container once, and after that only shows it and hides the previous one, so each range's child
 * keeps its loaded data.
 */
package com.telrenor.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.telrenor.mall.R;
import com.telrenor.mall.listener.SilentSubscriber;

public class ChartDayFragment extends BaseFragment {
    @Bind(R.id.chart_day_rg)
    RadioGroup mDayRg;

    /**
     * Holds a resource id, one of chart_visitor, chart_order or chart_revenue, read from the "id"
     * argument; any other value makes switchChart do nothing.
     */
    private int chartType;
    /**
     * Taken from getChildFragmentManager on the first showFragment call, so the chart children are
     * nested in this fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * The visible child; it is null until the first showFragment, which then has nothing to hide.
     */
    private Fragment currentFragment;

    private ChartVisitorFragment visitor7Fragment; // 7天
    private ChartVisitorFragment visitor30Fragment; // 30天
    private ChartVisitorFragment visitor90Fragment; // 90天

    private ChartOrderFragment order7Fragment; // 7天
    private ChartOrderFragment order30Fragment; // 30天
    private ChartOrderFragment order90Fragment; // 90天

    /**
     * Revenue children for each range, created lazily in the same way as the visitor and order
     * ones above.
     */
    private ChartRevenueFragment revenue7Fragment;
    private ChartRevenueFragment revenue30Fragment;
    private ChartRevenueFragment revenue90Fragment;

    /**
     * Stores the chart kind under "id", which initData reads back into chartType.
     */
    public static ChartDayFragment newInstance(int chartType) {
        ChartDayFragment fragment = new ChartDayFragment();
        Bundle args = new Bundle();
        args.putInt("id", chartType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For example, when the 7 day child is shown and 30 is picked for the first time, the 30 day
     * child is added and shown while the 7 day one is hidden; picking 7 again only shows it and
     * hides the 30 day one.
     */
    private void showFragment(Fragment f) {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A child that is already added only has its visibility toggled; it is never added twice,
        // and the child shown already stays shown.
        if (f.isAdded()) {
            transaction.show(f);
            if (f != currentFragment) {
                transaction.hide(currentFragment);
            }
        } else {
            transaction.add(R.id.chart_day_container, f);
            if (currentFragment == null) {
                transaction.show(f);
            } else {
                transaction.show(f).hide(currentFragment);
            }
        }
        // Recorded before commit, which only queues the transaction, so the next call hides the
        // right child.
        currentFragment = f;
        transaction.commit();
    }

    /**
     * dayId is the id of the checked radio button, not a day count; it is passed unchanged to the
     * child factories.
     */
    private void switchChart(Integer dayId) {
        switch (chartType) {
            case R.id.chart_visitor:
                showVisitorFragment(dayId);
                break;
            case R.id.chart_order:
                showOrderFragment(dayId);
                break;
            case R.id.chart_revenue:
                showRevenueFragment(dayId);
                break;
        }
    }

    private void showVisitorFragment(Integer dayId) {
        // An id that matches none of the three buttons, such as -1 when nothing is checked, shows
        // nothing.
        switch (dayId) {
            case R.id.chart_day_7:
                if (visitor7Fragment == null) {
                    visitor7Fragment = ChartVisitorFragment.newInstance(dayId);
                }
                showFragment(visitor7Fragment);
                break;
            case R.id.chart_day_30:
                if (visitor30Fragment == null) {
                    visitor30Fragment = ChartVisitorFragment.newInstance(dayId);
                }
                showFragment(visitor30Fragment);
                break;
            case R.id.chart_day_90:
                if (visitor90Fragment == null) {
                    visitor90Fragment = ChartVisitorFragment.newInstance(dayId);
                }
                showFragment(visitor90Fragment);
                break;
        }
    }

    private void showOrderFragment(Integer dayId) {
        switch (dayId) {
            case R.id.chart_day_7:
                if (order7Fragment == null) {
                    order7Fragment = ChartOrderFragment.newInstance(dayId);
                }
                showFragment(order7Fragment);
                break;
            case R.id.chart_day_30:
                if (order30Fragment == null) {
                    order30Fragment = ChartOrderFragment.newInstance(dayId);
                }
                showFragment(order30Fragment);
                break;
            case R.id.chart_day_90:
                if (order90Fragment == null) {
                    order90Fragment = ChartOrderFragment.newInstance(dayId);
                }
                showFragment(order90Fragment);
                break;
        }
    }

    private void showRevenueFragment(Integer dayId) {
        switch (dayId) {
            case R.id.chart_day_7:
                if (revenue7Fragment == null) {
                    revenue7Fragment = ChartRevenueFragment.newInstance(dayId);
                }
                showFragment(revenue7Fragment);
                break;
            case R.id.chart_day_30:
                if (revenue30Fragment == null) {
                    revenue30Fragment = ChartRevenueFragment.newInstance(dayId);
                }
                showFragment(revenue30Fragment);
                break;
            case R.id.chart_day_90:
                if (revenue90Fragment == null) {
                    revenue90Fragment = ChartRevenueFragment.newInstance(dayId);
                }
                showFragment(revenue90Fragment);
                break;
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Runs before initListeners, so chartType is set before the first radio change reaches
        // switchChart.
        chartType = getArguments().getInt("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_day;
    }

    @Override
    protected void initListeners() {
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so no switch runs
        // after the fragment is torn down.
        RxRadioGroup.checkedChanges(mDayRg)
                .compose(bindToLifecycle())
                .subscribe(new SilentSubscriber<Integer>() {
                    @Override
                    public void handleNext(Integer dayId) {
                        switchChart(dayId);
                    }
                });
    }
}
