/*
 * Event type that carries no data; subscribers can react to its class alone.
 */
package com.telrenor.mall.rx.event;

public class EmptyEvent {
}
