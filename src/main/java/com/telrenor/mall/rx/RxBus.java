/*
 * Process-wide event bus: post sends an event to every current subscriber, and toObservable gives
 * a stream of only the events of one class.
 */
package com.telrenor.mall.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static volatile RxBus instance;

    /**
     * PublishSubject delivers only events posted after subscribing, and the serialized wrapper
     * lets post be called from several threads.
     */
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public void post(Object event) {
        subject.onNext(event);
    }
}
