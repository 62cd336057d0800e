/*
 * Turns revenue, visitor and order report models into chart input: an array whose first element is
 * the JSON list of x-axis labels and whose second is the JSON list of named series. Each public
 * builder takes its labels from its first data list, converts every list into a series of values
 * through buildSeries, and names each series with a string from the application context, so it
 * needs no activity. chartDayCount separately maps a range button id to a day count.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.content.res.Resources;

import com.telrenor.mall.R;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.model.ChartData;
import com.telrenor.mall.model.ChartSeries;
import com.telrenor.mall.model.Order;
import com.telrenor.mall.model.Revenue;
import com.telrenor.mall.model.Visitor;

import java.util.ArrayList;
import java.util.List;

public class ChartUtil {
	
	/**
	 * Maps the 7, 30 and 90 day buttons to those counts; any other id yields 0.
	 */
	public static int chartDayCount(int viewId){
		int days = 0;
		switch (viewId) {
		case R.id.chart_day_7:
			days = 7;
			break;
		case R.id.chart_day_30:
			days = 30;
			break;
		case R.id.chart_day_90:
			days = 90;
			break;
		default:
			break;
		}
		return days;
	}
	
	/**
	 * Each point contributes times when set, else amount; a point with both null is dropped, so a
	 * series can be shorter than the label list and its later values no longer line up with their
	 * labels by index.
	 */
	private static ChartSeries buildSeries(List<ChartData> data){
		ChartSeries series = new ChartSeries();
		List<String> value = new ArrayList<String>();
		for (ChartData chartData : data) {
			if (chartData.times != null)
				value.add(chartData.times);
			else if (chartData.amount != null)
				value.add(chartData.amount);
		}
		series.data = value;
		return series;
	}
	
	public static String[] revenueChartLabels(Revenue revenue){
		List<String> labels = new ArrayList<String>();
		for (ChartData data : revenue.orderList) {
			labels.add(data.text);
		}
		Context context = CustomApplication.getInstance().getApplicationContext();
		Resources resources = context.getResources();
		// Series order in the list sets their order in the JSON: achievement amount first, then
		// commission.
		ChartSeries series1 = buildSeries(revenue.orderList);
		series1.name = resources.getString(R.string.c_revenue_achievement_amount);
		ChartSeries series2 = buildSeries(revenue.commList);
		series2.name = resources.getString(R.string.c_revenue_Commission_amount);
		List<ChartSeries> series = new ArrayList<ChartSeries>();
		series.add(series1);
		series.add(series2);
		return new String[] { JsonUtil.toJson(labels), JsonUtil.toJson(series) };
	}
	
	public static String[] visitorChartLabels(Visitor orginVisitor){
		// Labels come only from data, so shareData and browseData values are matched to them by
		// position alone.
		List<ChartData> data = orginVisitor.data;
		List<String> labels = new ArrayList<String>();
		for (ChartData chartData : data) {
			labels.add(chartData.text);
		}
		Context context = CustomApplication.getInstance().getApplicationContext();
		Resources resources = context.getResources();
		ChartSeries series1 = buildSeries(orginVisitor.data);
		series1.name = resources.getString(R.string.c_visitor_num);
		ChartSeries series2 = buildSeries(orginVisitor.shareData);
		series2.name = resources.getString(R.string.c_visitor_share_num);
		ChartSeries series3 = buildSeries(orginVisitor.browseData);
		series3.name = resources.getString(R.string.c_visitor_browse_num);
		List<ChartSeries> series = new ArrayList<ChartSeries>();
		series.add(series1);
		series.add(series2);
		series.add(series3);
		return new String[] { JsonUtil.toJson(labels), JsonUtil.toJson(series) };
	}
	
	public static String[] orderChartLabels(Order orginOrder){
		List<String> labels = new ArrayList<String>();
		for (ChartData data : orginOrder.waitOrderList) {
			labels.add(data.text);
		}
		Context context = CustomApplication.getInstance().getApplicationContext();
		Resources resources = context.getResources();
		ChartSeries series1 = buildSeries(orginOrder.waitOrderList);
		series1.name = resources.getString(R.string.c_order_send);
		ChartSeries series2 = buildSeries(orginOrder.finishOrderList);
		series2.name = resources.getString(R.string.c_order_finish);
		List<ChartSeries> series = new ArrayList<ChartSeries>();
		series.add(series1);
		series.add(series2);
		return new String[] { JsonUtil.toJson(labels), JsonUtil.toJson(series) };
	}
}
