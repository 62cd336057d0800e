/*
 * Checks ChartUtil's pure rules. chartDayCount maps the 7, 30 and 90 day buttons to those counts
 * and any other id to 0. revenueChartLabels turns a Revenue into two JSON strings: the date labels
 * and the named series.
 */
package com.telrenor.mall.util;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.model.ChartData;
import com.telrenor.mall.model.Revenue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * The rules of ChartUtil: day buttons to day counts, and the chart page's labels and series.
 */
public class ChartUtilTest extends ShopTestCase {

    @Test
    public void dayButtonsGiveTheirDayCountsOthersNone() {
        assertEquals(7, ChartUtil.chartDayCount(R.id.chart_day_7));
        assertEquals(30, ChartUtil.chartDayCount(R.id.chart_day_30));
        assertEquals(90, ChartUtil.chartDayCount(R.id.chart_day_90));
        assertEquals(0, ChartUtil.chartDayCount(R.id.chart_visitor));
    }

    private static ChartData point(String text, String times, String amount) {
        ChartData data = new ChartData();
        data.text = text;
        data.times = times;
        data.amount = amount;
        return data;
    }

    @Test
    public void seriesTakeTheCountElseTheSumAndSkipEmptyPoints() {
        Revenue revenue = new Revenue();
        // The order points carry only an amount, and the second one has neither times nor amount.
        revenue.orderList = Arrays.asList(point("05-01", null, "12.50"), point("05-02", null, null));
        revenue.commList = Arrays.asList(point("05-01", "3", "0.30"), point("05-02", "4", null));
        // Both dates appear in the labels even though 05-02 has no order value.
        String[] chart = ChartUtil.revenueChartLabels(revenue);
        assertEquals("[\"05-01\",\"05-02\"]", chart[0]);
        String achievement = RuntimeEnvironment.getApplication().getString(R.string.c_revenue_achievement_amount);
        String commission = RuntimeEnvironment.getApplication().getString(R.string.c_revenue_Commission_amount);
        // Each series takes times when it is present, else amount, and skips a point with neither.
        // Orders give ["12.50"] because 05-02 is empty, and commissions give ["3","4"] even though
        // 05-01 also has the amount 0.30.
        assertEquals("[{\"name\":\"" + achievement + "\",\"data\":[\"12.50\"]},{\"name\":\"" + commission
                + "\",\"data\":[\"3\",\"4\"]}]", chart[1]);
    }
}
