// Stand-in for the Baidu wallet SDK's payment callback manager (a payment service, not rebuilt):
// tells the host app, through the listener it sets, that the user abandoned the payment.
package com.baidu.paysdk;

public class PayCallBackManager {
    public static Runnable payCancelListener;

    public static void notifyPayCancel() {
        if (payCancelListener != null) {
            payCancelListener.run();
        }
    }
}
