/*
 * Event that carries a single text value for subscribers filtering by this class.
 */
package com.telrenor.mall.rx.event;

public class StringEvent {
    public String value;
}
