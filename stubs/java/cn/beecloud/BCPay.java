// Stand-in for BeeCloud's payment entry (billing service, not rebuilt). No WeChat or Alipay app
// is here to take the money, so every payment answers unpaid: "FAIL" for an incomplete order or
// one made before e.a set the app up, else "CANCEL". Only a test's own call to setPaidForTest
// makes it answer "SUCCESS"; the WeChat checks answer false.
package cn.beecloud;

import android.app.Activity;
import android.text.TextUtils;

import cn.beecloud.entity.BCReqParams;
import cn.beecloud.entity.d;

import java.util.Map;

public class BCPay {
    private static boolean paidForTest;

    /** Payment parameters: a channel, b title, c amount in cents, d bill number, f timeout, k optional. */
    public static class a_2 {
        public BCReqParams.BCChannelTypes a;
        public String b;
        public Integer c;
        public String d;
        public Integer f;
        public Map<String, Object> k;
    }

    private BCPay() {
    }

    public static BCPay a(Activity activity) {
        return new BCPay();
    }

    /** Whether WeChat is installed: it is not. */
    public static boolean a() {
        return false;
    }

    /** Whether the installed WeChat supports payment: no WeChat is installed. */
    public static boolean b() {
        return false;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void a(a_2 params, cn.beecloud.a.a_2 callback) {
        String result;
        if (e.appId == null || params.a == null || TextUtils.isEmpty(params.b) || params.c == null
                || params.c <= 0 || TextUtils.isEmpty(params.d)) {
            result = "FAIL";
        } else {
            result = paidForTest ? "SUCCESS" : "CANCEL";
        }
        // The callback runs before a returns, unlike BeeCloud, which answers only after the
        // payment app comes back.
        callback.a(new d(result));
    }
}
