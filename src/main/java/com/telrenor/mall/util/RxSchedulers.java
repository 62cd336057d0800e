/*
 * Supplies a reusable Observable transformer, applied with compose, that moves subscription work
 * off the main thread and delivers results back to it for UI updates.
 */
package com.telrenor.mall.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * 在io线程订阅，在主线程观察。
     */
    public static <T> Observable.Transformer<T, T> ioMainTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
