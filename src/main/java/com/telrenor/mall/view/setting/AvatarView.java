/*
 * Callbacks giving the saved image's path and ending the loading state.
 */
package com.telrenor.mall.view.setting;

public interface AvatarView {
    void onImageSaved(String imagePath);

    void hideLoading();
}
