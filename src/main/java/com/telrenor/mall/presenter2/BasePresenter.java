/*
 * Holds the view that results go to and the lifecycle source that subclasses bind their request
 * streams to.
 */
package com.telrenor.mall.presenter2;

public class BasePresenter<V,T> {
    protected V view;
    protected T lifecycleProvider;
    public BasePresenter(V view,T lifecycleProvider){
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }
}
