/*
 * Base for the app's fragments: onCreateView inflates the layout a subclass names, binds its
 * annotated views, then calls the subclass's presenter, data and listener setup in that fixed
 * order before returning the view. Views are unbound in onDestroy, and openActivity starts another
 * screen from the host activity, adding the extras only when a bundle is given.
 */
package com.telrenor.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telrenor.mall.presenter2.BasePresenter;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment {
    protected final String tag = this.getClass().getSimpleName();
    protected T presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // The presenter is built before initData, since subclasses send requests through it there,
        // and all three hooks run after binding so they can use the bound views.
        initPresenter();
        initData();
        initListeners();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initPresenter();

    protected abstract void initListeners();

    @Override
    public void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    protected void openActivity(Class<?> clz, Bundle data) {
        Intent intent = new Intent(getActivity(), clz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }
}
