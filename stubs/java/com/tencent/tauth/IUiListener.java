// Stand-in for Tencent's QQ open SDK result listener (a share service, not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onError(UiError error);
}
