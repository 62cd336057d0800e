package com.telrenor.mall.view;

/**
 * Marks the chart fragments that DataPresenter serves; the presenter calls nothing on it.
 */
public interface ChartView {
}
