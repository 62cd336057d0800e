/*
 * Runs a fixed start-up order for every screen: set the layout, bind views, make any view with id
 * toolbar the action bar, then call the presenter, view, data and listener hooks in that order.
 * Only getLayoutId is required; the other hooks do nothing unless overridden. The toolbar's up
 * arrow finishes the screen. Shared helpers cover titles, starting screens and transitions.
 */
package com.telrenor.mall.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telrenor.mall.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base for screens whose views are bound by ButterKnife and whose Rx subscriptions follow the
 * activity lifecycle. A layout id of 0 sets no layout.
 */
public abstract class BaseAct<P> extends RxAppCompatActivity {
    /**
     * Set by subclasses in initPresenter; it stays null in screens that don't override it.
     */
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // Screens returning 0 get no content view, no view binding and no toolbar setup, but their
        // hooks still run.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            View toolbar = findViewById(R.id.toolbar);
            // instanceof is also false for null, so a layout without a toolbar skips the action
            // bar setup.
            if (toolbar instanceof Toolbar) {
                setSupportActionBar((Toolbar) toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((Toolbar) toolbar).setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        // The presenter comes first because the later hooks start requests through it.
        initPresenter();
        initView();
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        ButterKnife.unbind(this);
    }

    /**
     * The title shows in the toolbar once it is the action bar.
     */
    protected void setTitleText(int resId) {
        setTitle(resId);
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    protected void startAct(Class<?> clz) {
        // With null extras the Intent carries no extras.
        startAct(clz, null);
    }

    protected void startAct(Class<?> clz, Bundle extras) {
        Intent intent = new Intent(this, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void enterAnim() {
        // Call right after starting another screen, because overridePendingTransition applies to
        // the transition just requested.
        overridePendingTransition(R.anim.start_in_from_right, R.anim.start_out_from_left);
    }

    /**
     * The back animation, played after finish().
     */
    protected void exitAnim() {
        overridePendingTransition(R.anim.back_in_from_left, R.anim.back_out_to_right);
    }

    protected void overridePendingTransitionFade() {
        overridePendingTransition(R.anim.start_in_alpha, R.anim.translate_default);
    }
}
