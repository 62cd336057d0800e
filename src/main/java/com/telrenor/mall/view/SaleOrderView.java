/*
 * One callback that hands the screen a loaded SaleOrder to show.
 */
package com.telrenor.mall.view;

import com.telrenor.mall.model.SaleOrder;

public interface SaleOrderView {
    void showSaleOrders(SaleOrder saleOrder);
}
