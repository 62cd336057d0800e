/*
 * Runs an in-app payment for JavaScript: pay parses the JSON order, picks a channel and starts the
 * BeeCloud payment, and the shared PayResultListener later turns the result string into a call on
 * one of the two JS callbacks. The callbacks live in static fields that each pay call overwrites,
 * so a result that arrives after a newer pay call goes to the newer callbacks. payAli cleans the
 * title before paying; payWx pays only when both of its BCPay checks pass.
 */
package com.telrenor.mall.react.helper;

import android.app.Activity;

import cn.beecloud.BCPay;
import cn.beecloud.e;
import cn.beecloud.entity.BCReqParams;

import com.facebook.react.bridge.Callback;
import com.telrenor.mall.R;
import com.telrenor.mall.model.PayInfo;
import com.telrenor.mall.util.CustomToast;
import com.telrenor.mall.util.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayHelper {

    /**
     * Created on the first pay call and reused, so every payment reports through the same
     * listener.
     */
    private static PayResultListener resultListener;
    public static Callback successCallback;
    public static Callback failCallback;

    public static void pay(Activity activity, int channel, String payInfo, Callback success, Callback error) {
        if (resultListener == null) {
            resultListener = new PayResultListener();
        }
        PayHelper.successCallback = success;
        PayHelper.failCallback = error;

        PayInfo info = JsonUtil.fromJson(payInfo, PayInfo.class);

        e.a("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        // 1 pays through WX_APP and 2 through ALI_APP; any other channel starts nothing and leaves
        // both callbacks uncalled.
        switch (channel) {
            case 1:
                payWx(activity, info);
                break;
            case 2:
                payAli(activity, info);
                break;
            default:
                break;
        }
    }

    static class PayResultListener implements cn.beecloud.a.a_2 {
        @Override
        public void a(cn.beecloud.a.b_2 baseResult) {
            cn.beecloud.entity.d basePay = (cn.beecloud.entity.d) baseResult;
            // "SUCCESS" invokes the success callback; "CANCEL" and every other result string
            // invoke the fail callback, each only when that callback is set.
            switch (basePay.a()) {
                case "SUCCESS" :
                    if (PayHelper.successCallback != null) {
                        PayHelper.successCallback.invoke();
                    }
                    break;
                case "CANCEL" :
                    if (PayHelper.failCallback != null) {
                        PayHelper.failCallback.invoke();
                    }
                    break;
                default:
                    if (PayHelper.failCallback != null) {
                        PayHelper.failCallback.invoke();
                    }
                    break;
            }
        }
    }

    private static void payAli(Activity activity, PayInfo payInfo) {
        // 购买过程中标题不能有~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？
        Pattern pattern = Pattern.compile("[~!@#$%^&*()+=|{}':;',\\\\[\\\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        // Each matched character becomes "-", e.g. the title "Tea (500g)!" becomes "Tea -500g--".
        Matcher matcher = pattern.matcher(payInfo.title);
        payInfo.title = matcher.replaceAll("-");
        startPay(activity, payInfo, BCReqParams.BCChannelTypes.ALI_APP);
    }

    private static void payWx(Activity activity, PayInfo payInfo) {
        // When either check is false a no_wx toast is shown, and since no payment starts, neither
        // callback is invoked.
        if (BCPay.b() && BCPay.a()) {
            startPay(activity, payInfo, BCReqParams.BCChannelTypes.WX_APP);
        } else {
            CustomToast.showToast(activity, R.string.no_wx, true);
        }
    }

    /**
     * Copies the order fields into the request and starts payment with resultListener receiving
     * the outcome, which PayResultListener maps to the stored callbacks.
     */
    private static void startPay(Activity activity, PayInfo payInfo, BCReqParams.BCChannelTypes channel) {
        // 构建支付参数
        BCPay.a_2 payParams = new BCPay.a_2();
        payParams.a = channel; // 支付渠道
        payParams.b = payInfo.title; // 订单描述
        payParams.c = payInfo.amount; // 支付金额
        payParams.d = payInfo.orderNum; // 支付订单号
        payParams.f = payInfo.billTimeout; // 支付订单有效时长
        payParams.k = payInfo.optional; // 附加信息

        // 支付
        BCPay.a(activity).a(payParams, resultListener);
    }

}
