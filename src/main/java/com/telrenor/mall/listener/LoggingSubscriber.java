/*
 * Rx subscriber that passes each item to handleNext and prints, without rethrowing, any exception
 * thrown there or delivered to onError; completion is ignored.
 */
package com.telrenor.mall.listener;

import rx.Subscriber;

public abstract class LoggingSubscriber<T> extends Subscriber<T> {

    protected abstract void handleNext(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        try {
            handleNext(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
