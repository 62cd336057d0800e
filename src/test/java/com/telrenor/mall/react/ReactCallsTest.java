/*
 * Calls AsgRNTControlCenter through MainAct's React instance, as the JS side would, and checks
 * what each call starts, toasts or reports back. The @Before logs in an account with balance 1000,
 * grants storage, camera and SMS permissions and starts MainAct, so every test finds the module
 * registered; a test needing a missing permission denies it itself. JsCallback records arguments
 * so a test can tell which callback fired. Payment, share and QR results are read from toasts,
 * started intents, BCPay's paid switch, Tencent's last-share fields and the React event emitter's
 * event list.
 */
package com.telrenor.mall.react;

import android.content.Intent;
import android.util.Base64;

import cn.beecloud.BCPay;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.MainAct;
import com.telrenor.mall.act.WebViewAct;
import com.telrenor.mall.act.react.BaseReactAct;
import com.telrenor.mall.act.react.StatisticsChartAct;
import com.telrenor.mall.act.setting.IdCardOCRAct;
import com.telrenor.mall.act.setting.InfoAuthAct;
import com.telrenor.mall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import shopserver.Account;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React side calls AsgRNTControlCenter, registered by MainAct's React host, as the JS would.
 */
public class ReactCallsTest extends ShopTestCase {
    private Account shopkeeper;
    private MainAct main;

    @Before
    public void startMain() {
        shopkeeper = server.addUser("13900000009", true, null, 1000);
        loginAs(shopkeeper);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA, SEND_SMS);
        main = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("advertisement", 0)).setup().get();
    }

    /** A JS call: AsgRNTControlCenter.method(args...). */
    private void js(String method, Object... args) throws Exception {
        // Dispatches by module and method name with the arguments in JS order, so callbacks are
        // passed as Callback objects.
        main.getReactInstanceManager().callNativeMethod("AsgRNTControlCenter", method, args);
    }

    /** A JS callback that keeps the arguments it was called with. */
    static class JsCallback implements Callback {
        /**
         * Stays null until invoked, so assertNull means the callback never fired.
         */
        Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }

    @Test
    public void payNeedsWeChatAndAlipayAnswersUnpaid() throws Exception {
        JsCallback paid = new JsCallback(), failed = new JsCallback();
        String bill = "{\"title\":\"小店订单\",\"amount\":100,\"orderNum\":\"ZM0001\",\"billTimeout\":300}";
        // Channel 1 toasts no_wx and calls neither callback. Channel 2 calls failed while unpaid,
        // and calls paid once BCPay reports paid, even with no fail callback.
        js("invokePay", 1, bill, paid, failed);
        assertEquals(main.getString(R.string.no_wx), lastToast());
        assertNull(failed.args);
        js("invokePay", 2, bill, paid, failed);
        assertNotNull(failed.args);
        assertNull(paid.args);
        // The finally resets BCPay's static paid switch so later tests see the unpaid state again.
        BCPay.setPaidForTest(true);
        try {
            js("invokePay", 2, bill, paid, null);
        } finally {
            BCPay.setPaidForTest(false);
        }
        assertNotNull(paid.args);
    }

    @Test
    public void qrImageIsSavedFromBase64AndFromAnAddress() throws Exception {
        // qr.png gets ad.png's bytes so the download by address has an image to save; a missing
        // file toasts failure_save.
        server.files.put("qr.png", server.files.get("ad.png"));
        js("saveQRImageToLibraryByBase64String", Base64.encodeToString(server.files.get("qr.png"), Base64.DEFAULT));
        assertEquals(main.getString(R.string.success_save), lastToast());
        js("downLoadQRCodeImageByUrl", "http://api.shop.example/files/missing.png");
        assertEquals(main.getString(R.string.failure_save), lastToast());
        js("downLoadQRCodeImageByUrl", "http://api.shop.example/files/qr.png");
        assertEquals(main.getString(R.string.success_save), lastToast());
    }

    @Test
    public void chartsAndOnlineServiceOpen() throws Exception {
        // Shop id 7 and type 2 pass straight into StatisticsChartAct's extras.
        js("invokeChart", 7, 2);
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsChartAct.class.getName(), chart.getComponent().getClassName());
        assertEquals(7, chart.getIntExtra("shopId", 0));
        assertEquals(2, chart.getIntExtra("type", 0));

        js("invokeOnlineService", "http://api.shop.example/files/service.html");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.shop.example/files/service.html", web.getStringExtra("url"));
        // With camera denied, online service toasts the camera-permission message and starts
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        js("invokeOnlineService", "http://api.shop.example/files/service.html");
        assertEquals(main.getString(R.string.main_per_camera), lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withdrawEntryRoutesOnVerifyFlag() throws Exception {
        JsCallback failed = new JsCallback();
        // Verify flag "3" opens InfoAuthAct. Flag "2" toasts the in-review hint, calls failed and
        // starts nothing. Flag "0" shows a dialog whose right button opens IdCardOCRAct.
        shopkeeper.verifyFlag = "3";
        js("invokeWithdraw", null, failed);
        assertEquals(InfoAuthAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shopkeeper.verifyFlag = "2";
        js("invokeWithdraw", null, failed);
        assertEquals(main.getString(R.string.my_wallet_auth_ing_hint), lastToast());
        assertNotNull(failed.args);
        assertNull(shadowOf(main).getNextStartedActivity());
        shopkeeper.verifyFlag = "0";
        js("invokeWithdraw", null, failed);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        assertEquals(IdCardOCRAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareGoesToEachChannelAndReportsDone() throws Exception {
        // The JSON is left unclosed so each call can append fields. For example, adding shareIcon
        // for QQZone makes it the first imageUrl and sends the share as kind "qzone".
        String page = "{\"title\":\"我的小店\",\"content\":\"好物\",\"url\":\"http://shop.example/s/1\"";
        js("share", page + "}", "qq");
        assertEquals("qq", Tencent.lastShareKind);
        assertEquals("http://shop.example/s/1", Tencent.lastShareParams.getString("targetUrl"));
        js("share", page + ",\"shareIcon\":\"http://shop.example/i.png\"}", "QQZone");
        assertEquals("qzone", Tencent.lastShareKind);
        assertEquals("http://shop.example/i.png", Tencent.lastShareParams.getStringArrayList("imageUrl").get(0));
        js("share", page + "}", "sms");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body joins the content and the page address.
        assertEquals("【好物】推荐您逛逛我的店铺：http://shop.example/s/1", sms.getStringExtra("sms_body"));
        js("share", page + "}", "wxFriend");
        js("share", page + "}", "wxFriendCircle");

        // WeChat answers the finished share through WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(new SendMessageToWX.Resp());
        // The last emitted event is shareDone with shareType wxFriendCircle, the WeChat share
        // requested last.
        RCTDeviceEventEmitter emitter = main.getReactInstanceManager().getCurrentReactContext()
                .getJSModule(RCTDeviceEventEmitter.class);
        Object[] event = emitter.events.get(emitter.events.size() - 1);
        assertEquals("shareDone", event[0]);
        assertEquals("wxFriendCircle", ((Map<?, ?>) event[1]).get("shareType"));
    }

    @Test
    public void smsIsAddressedAndLoadingDialogCloses() throws Exception {
        // sendMessage addresses an smsto: intent to the number and shows BaseReactAct's static
        // loadingDialog, which closeLoadingDialog then hides.
        js("sendMessage", "13800138000");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:13800138000", sms.getDataString());
        assertTrue(BaseReactAct.loadingDialog.isShowing());
        js("closeLoadingDialog");
        assertFalse(BaseReactAct.loadingDialog.isShowing());
    }
}
