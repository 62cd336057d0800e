/*
 * Values are held as strings, and name labels the series.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * One series handed to the chart page.
 */
public class ChartSeries {
    public String name;
    public List<String> data;
}
