/*
 * Returned by both getUserOrderDetail and getUserCommDetail in DataApi.
 */
package com.telrenor.mall.model;

import java.util.List;

/**
 * One page of sales records.
 */
public class SaleOrder {
    public List<SaleInfo> data;
}
