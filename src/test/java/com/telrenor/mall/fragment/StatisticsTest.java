/*
 * Opens StatisticsChartAct and SaleOrderAct for the logged-in account and reads the figures of
 * whichever tab and period chart is visible. The @Before resets RxAndroid's schedulers so answers
 * arrive through the main looper, which is why each request is followed by idle() before any
 * assertion. The shown helpers pick the visible tab fragment, then its visible child fragment for
 * the period, and look an id up there before falling back to the tab's own view. The sales-list
 * test pages by scrolling to the end and refreshes with XRecyclerView's refresh.
 */
package com.telrenor.mall.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.adapter.SaleOrderAdapter;
import com.telrenor.mall.act.react.SaleOrderAct;
import com.telrenor.mall.act.react.StatisticsChartAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.List;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import shopserver.Account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics (StatisticsChartAct, ChartDayFragment and its charts) and the paged sales lists (SaleOrderAct).
 */
public class StatisticsTest extends ShopTestCase {
    /**
     * Kept so the paging test can add server orders after the list is open.
     */
    private Account keeper;
    /**
     * Each chart test must set this before the shown helpers read it.
     */
    private StatisticsChartAct charts;

    @Before
    public void logIn() {
        // answers reach the screens through the main looper, after the request's caller returns, as on a device
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        keeper = server.addUser("13900000020", true, null, 0);
        loginAs(keeper);
    }

    /**
     * Returns the first fragment that is not hidden, in list order, or null when all are hidden.
     */
    private static Fragment visible(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** A view of the tab shown now: of its chart for the period shown, else of the tab itself. */
    private <V extends View> V shown(int id) {
        Fragment tab = visible(charts.getSupportFragmentManager().getFragments());
        // The period chart is searched first, so an id present in both the chart and the tab
        // resolves to the chart.
        View view = visible(tab.getChildFragmentManager().getFragments()).getView().findViewById(id);
        return (V) (view != null ? view : tab.getView().findViewById(id));
    }

    private String text(int id) {
        return this.<TextView>shown(id).getText().toString();
    }

    private int rows(int id) {
        return this.<RecyclerView>shown(id).getAdapter().getItemCount();
    }

    @Test
    public void chartsShowFiguresListsAndChartPerPeriod() {
        // With shopId 7 and type 1, the visible tab carries the visitor figures: 4 visitors, 2
        // shares and 4 list rows for the default period.
        charts = Robolectric.buildActivity(StatisticsChartAct.class,
                new Intent().putExtra("shopId", 7).putExtra("type", 1)).setup().get();
        idle();
        assertEquals("4", text(R.id.c_visitor_num));
        assertEquals("2", text(R.id.c_visitor_share_num));
        assertEquals(4, rows(R.id.c_visitor_recycler));
        WebView web = shown(R.id.c_visitor_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/echarts/index.html", page.getLastLoadedUrl());
        // Finishing the asset page's load makes the chart load a javascript:setData URL. Its first
        // label is the month and day six days back, since substring(5) drops the year from an ISO
        // date.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        String setData = page.getLastLoadedUrl();
        assertTrue(setData, setData.startsWith("javascript:setData('[\"" + LocalDate.now().minusDays(6).toString().substring(5)));
        assertTrue(setData, setData.contains("{\"name\":\"" + charts.getString(R.string.c_visitor_share_num) + "\""));

        // The 30-day button of the visible chart switches its period, and the visitor figure
        // becomes 15.
        shown(R.id.chart_day_30).performClick();
        idle();
        assertEquals("15", text(R.id.c_visitor_num));

        charts.findViewById(R.id.chart_order).performClick();
        idle();
        assertEquals("1", text(R.id.c_order_send));
        assertEquals("2", text(R.id.c_order_finish));
        assertEquals(2, rows(R.id.c_order_recycler));

        charts.findViewById(R.id.chart_revenue).performClick();
        idle();
        assertEquals("345.00", text(R.id.c_revenue_achievement_amount));
        assertEquals("34.50", text(R.id.c_revenue_commission_amount));
        // Tapping the commission opens SaleOrderAct with day 7 and state 2.
        shown(R.id.c_revenue_commission).performClick();
        Intent sales = shadowOf(charts).getNextStartedActivity();
        assertEquals(SaleOrderAct.class.getName(), sales.getComponent().getClassName());
        assertEquals(7, sales.getIntExtra("day", 0));
        assertEquals(2, sales.getIntExtra("state", 0));
    }

    /** A tab whose view is made again shows the chart of its period still. */
    @Test
    public void chartShowsAgainWhenTheTabViewIsMadeAgain() {
        charts = Robolectric.buildActivity(StatisticsChartAct.class,
                new Intent().putExtra("shopId", 7).putExtra("type", 1)).setup().get();
        idle();
        Fragment tab = visible(charts.getSupportFragmentManager().getFragments());
        // Detach and attach recreate the tab's view. The period chart must come back showing the
        // same figure.
        charts.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        charts.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        idle();
        assertEquals("4", text(R.id.c_visitor_num));
    }

    /**
     * Scrolling to the last row and then reporting the idle scroll state makes XRecyclerView ask
     * for the next page. An idle after each step lets the scroll and the answer be handled.
     */
    private static void scrollToEnd(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void salesListPagesUntilAShortPageAndRefreshReplaces() {
        SaleOrderAct sales = Robolectric.buildActivity(SaleOrderAct.class,
                new Intent().putExtra("day", 90).putExtra("state", 2)).setup().get();
        idle();
        XRecyclerView list = (XRecyclerView) sales.findViewById(R.id.sale_order_recycler);
        // Day 90, state 2, in pages of 10. The list grows to 10, then 20, then 24, because the
        // third page held only 4 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView commission = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.so_item_comm);
        assertEquals(View.VISIBLE, commission.getVisibility());
        // In this list's starting mode, each row shows its commission, here 10.00 for the first
        // row.
        assertEquals("10.00", commission.getText().toString());
        scrollToEnd(list);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(24, list.getAdapter().getItemCount());

        // after the short page no further page is asked for, even when the server has more
        for (int i = 0; i < 10; i++) {
            Account.Order order = new Account.Order();
            order.date = LocalDate.now();
            order.no = "ZMNEW" + i;
            keeper.orders.add(order);
        }
        scrollToEnd(list);
        assertEquals(24, list.getAdapter().getItemCount());
        // Refresh replaces the rows with the first page, so the list drops back to 10 rows even
        // though the server now has more orders.
        list.refresh();
        idle();
        assertEquals(10, list.getAdapter().getItemCount());

        // in another mode the rows bound again hide the commission
        ((SaleOrderAdapter) list.getAdapter()).setMode(1);
        // Rebinding is what applies the new mode to rows already shown.
        list.getAdapter().notifyDataSetChanged();
        idle();
        commission = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.so_item_comm);
        assertEquals(View.GONE, commission.getVisibility());
    }
}
