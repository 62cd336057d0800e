/*
 * Hands each item to handleNext and ignores errors and completion; exceptions thrown by handleNext
 * are not caught here.
 */
package com.telrenor.mall.listener;

import rx.Subscriber;

/**
 * [Silent] Rx Subscriber
 */
public abstract class SilentSubscriber<T> extends Subscriber<T> {

    public abstract void handleNext(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T t) {
        handleNext(t);
    }
}
