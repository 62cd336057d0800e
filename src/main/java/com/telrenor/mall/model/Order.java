/*
 * Counts arrive as text. The ChartData lists give chart points for waiting and finished orders,
 * and finish.details lists each finished order.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * Order figures of a period; finish holds the finished orders.
 */
public class Order {
    public String waitOrderCount;
    public String finishOrderCount;
    public List<ChartData> waitOrderList;
    public List<ChartData> finishOrderList;
    public Orders finish;

    public static class Orders {
        public List<OrderDetail> details;
    }
}
