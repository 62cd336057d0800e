/*
 * A single callback signalling that the pay password step succeeded.
 */
package com.telrenor.mall.view.setting;

public interface PayPasswordView2 {
    void onPayPwdSuccess();
}
