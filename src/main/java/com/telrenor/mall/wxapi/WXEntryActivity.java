/*
 * Receives WeChat's callback intents. Each intent, on create or as a new intent, goes to the SDK,
 * which calls back onReq or onResp here. Every path ends in finish, so the activity only relays
 * results: a successful login posts its code as a StringEvent, a successful share calls the React
 * side, and failures or cancels are dropped.
 */
package com.telrenor.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrenor.mall.react.AsgRNTControlCenter;
import com.telrenor.mall.rx.RxBus;
import com.telrenor.mall.rx.event.StringEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers here: an auth code goes to WxLoginAct / AccountBindAct through RxBus, a finished
 * share goes to the React side.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent the SDK does not handle closes the activity at once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the intent now being handled.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only success is relayed; any other code, such as a cancelled login, just closes the
        // activity.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                StringEvent event = new StringEvent();
                event.value = ((SendAuth.Resp) resp).code;
                // Subscribers get only the auth code; no other field of the response is passed on.
                RxBus.getInstance().post(event);
            } else if (resp instanceof SendMessageToWX.Resp) {
                AsgRNTControlCenter.shareDone("shareDone");
            }
        }
        finish();
    }
}
