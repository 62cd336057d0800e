// Stand-in for Tencent's QQ open SDK result listener (a share service, not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
