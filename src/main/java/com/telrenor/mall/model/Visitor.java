/*
 * Totals are text. data, shareData and browseData are chart points, and shareList gives the
 * per-channel counts.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * Visitor figures of a period.
 */
public class Visitor {
    public String count;
    public String shareCount;
    public String browseCount;
    public List<ShareWay> shareList;
    public List<ChartData> data;
    public List<ChartData> shareData;
    public List<ChartData> browseData;
}
