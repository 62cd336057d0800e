/*
 * Callbacks for the main screen: the storage permission outcome and the loaded version.
 */
package com.telrenor.mall.view;

import com.telrenor.mall.model.Version;

public interface MainView {
    void onStoragePermissionResult(boolean result);

    void onVersionLoaded(Version version);
}
