/*
 * Shows an about screen with the app's version name and three rows that open other screens.
 * initView fills in the title and the version line, and initListeners turns clicks on each row
 * into navigation. Every navigation, and finish, pairs the activity change with the base class's
 * enter or exit animation.
 */
package com.telrenor.mall.act.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.telrenor.mall.R;
import com.telrenor.mall.act.BaseAct;
import com.telrenor.mall.act.OpenZMallAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.listener.SilentSubscriber;
import com.telrenor.mall.util.StringUtil;
import com.telrenor.mall.util.VersionUtils;
import com.telrenor.mall.widget.ImageTextLRView;

import java.util.concurrent.TimeUnit;

public class AboutAct extends BaseAct {

    @Bind(R.id.about_zmall)
    ImageTextLRView mZmall;
    @Bind(R.id.about_question)
    ImageTextLRView mQuestion;
    @Bind(R.id.about_advice)
    ImageTextLRView mAdvice;
    @Bind(R.id.about_version)
    TextView mVersion;


    private void gotoDescription() {
        startAct(OpenZMallAct.class);
        enterAnim();
    }

    private void gotoFeedback() {
        startAct(FeedbackAct.class);
        enterAnim();
    }

    /**
     * The question page is a local asset passed to WebViewAct under the key url, so WebViewAct
     * must read that same key.
     */
    private void gotoQuestion() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "file:///android_asset/www/question.html");
        startAct(WebViewAct.class, bundle);
        enterAnim();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void initView() {
        setTitleText(R.string.about);
        // Joins the localized label, one space and the version name; for example, label Version
        // and name 1.2 give Version 1.2.
        String versionText = StringUtil.concat(getResources().getString(R.string.about_version), " ",
                VersionUtils.getVersionName());
        mVersion.setText(versionText);
    }

    @Override
    protected void initListeners() {
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap opens one page; bindToLifecycle ends the subscription with the activity's lifecycle.
        RxView.clicks(mQuestion).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                gotoQuestion();
            }
        });
        RxView.clicks(mAdvice).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                gotoFeedback();
            }
        });
        RxView.clicks(mZmall).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new SilentSubscriber<Void>() {
            @Override
            public void handleNext(Void avoid) {
                gotoDescription();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        // exitAnim is called right after super.finish, so every way of closing this screen gets
        // the exit animation.
        exitAnim();
    }
}
