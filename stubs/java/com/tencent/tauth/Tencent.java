// Stand-in for Tencent's QQ open SDK entry (a sign-in and share service, not rebuilt). The QQ app
// is not on this device, so a share is kept as the last request (kind and parameters) and
// answered to the listener with an error saying QQ is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static String lastShareKind;
    public static Bundle lastShareParams;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Share to a QQ friend. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    /** Share to QZone. */
    public void b(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String kind, Bundle params, IUiListener listener) {
        lastShareKind = kind;
        lastShareParams = params;
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed"));
        }
    }
}
