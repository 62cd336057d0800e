/*
 * Seeds the parameter map that starts each Rx request chain.
 */
package com.telrenor.mall.util;

import com.telrenor.mall.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * Starts a request chain: each subscription gets a fresh map that already holds the common entries.
 */
public class RequestBuilder {

    public static Observable<Map<String, Object>> create() {
        // defer runs this factory again for every subscriber. A parameter one chain adds never
        // reaches another chain, and a resubscribe starts again from the common entry alone.
        return Observable.defer(new Func0<Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("clientType", AppConfig.ChannelCodes.clientType);
                return Observable.just(map);
            }
        });
    }
}
