/*
 * The totals arrive as text; orderList and commList give the per-label chart points for each
 * total.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * Achievement (order) and commission sums of a period.
 */
public class Revenue {
    public String orderAmount;
    public String commAmount;
    public List<ChartData> orderList;
    public List<ChartData> commList;
}
