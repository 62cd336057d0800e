/*
 * Starts MainAct with the extras WelcomeAct passes and checks its start-up work. It refreshes the
 * logged-in user from the server, stores the advertisement settings and device token in
 * preferences, and sends the token to the server. It offers an update when the server reports a
 * newer version. The @Before offers 1.1.0 as optional, and a test must change the server before
 * startMain, because the check runs during setup. Accepting the update needs storage permission
 * and mounted storage, and ends with an install intent for the downloaded file.
 */
package com.telrenor.mall.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;
import com.telrenor.mall.act.setting.SettingsAct;
import com.telrenor.mall.dialog.ConfirmDialog;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import shopserver.Account;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (MainAct) as WelcomeAct starts it for a logged-in shopkeeper.
 */
public class MainActTest extends ShopTestCase {

    @Before
    public void offerOptionalUpdate() {
        server.latestVersion = "1.1.0";
        server.updateType = 0;
    }

    /**
     * Builds and sets up MainAct with advertisement 0 and the session's access token. Setup runs
     * the start-up requests, so server state must be ready before this call.
     */
    private MainAct startMain() {
        return Robolectric.buildActivity(MainAct.class, new Intent().putExtra("advertisement", 0)
                .putExtra("accessToken", UserSession.getInstance().getUser().sessionId)).setup().get();
    }

    /**
     * Returns the first shown ConfirmDialog, which is where the update offer appears, skipping
     * other dialog types; returns null when none was shown.
     */
    private static ConfirmDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog) {
                return (ConfirmDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void mainScreenRefreshesUserStoresAdSendsTokenAndInstallsUpdate() throws Exception {
        Account keeper = server.addUser("13900000081", true, null, 88);
        loginAs(keeper);
        // Write permission and mounted storage let the download write its file; the forced-update
        // test shows the refusal when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct main = startMain();

        // the React app starts with WelcomeAct's extras as its props
        ReactRootView root = (ReactRootView) main.findViewById(R.id.react_root_view);
        assertEquals("sample_shop", root.getJSModuleName());
        assertEquals(UserSession.getInstance().getUser().sessionId, root.getAppProperties().getString("accessToken"));

        assertEquals(keeper.userId, UserSession.getInstance().getUser().userId);
        // The server's balance of 88 reaching the session as "88.00" shows that the user is
        // refreshed on start.
        assertEquals("88.00", UserSession.getInstance().getUser().balanceAmount);
        Map<String, Object> ad = SpUtil.getAllPrefs(main, "advertisement_info");
        assertEquals(true, ad.get("switchOn"));
        assertEquals("http://api.shop.example/files/ad.png", ad.get("adImage"));
        // The same device token must be in the application, on the server account and in the
        // device_token_info preferences.
        String token = CustomApplication.getInstance().getDeviceToken();
        assertNotNull(token);
        assertEquals(token, keeper.pushToken);
        assertEquals(token, SpUtil.getAllPrefs(main, "device_token_info").get("token"));

        ConfirmDialog update = updateDialog();
        assertTrue(((TextView) update.findViewById(R.id.confirm_content)).getText().toString().contains("1.1.0"));
        // Download tasks now run on the calling thread, so the download completes within the click
        // and idle below. The executor is replaced after MainAct starts and before the update is
        // accepted.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        update.findViewById(R.id.confirm_yes).performClick();
        idle();
        // 200 ms of main-looper time pass before the progress text is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView percent = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_progress_num);
        assertEquals("100%", percent.getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "zmMall/zmMall");
        // The file written to storage must match the server's mall-latest.apk byte for byte.
        assertArrayEquals(server.files.get("mall-latest.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void forcedUpdateWithoutStoragePermissionIsRefused() {
        // Update type 1 makes the update forced. The dialog hides its button layout and shows
        // confirm_force, and with no storage permission both start-up and that button only toast.
        server.updateType = 1;
        loginAs(server.addUser("13900000082", true, null, 0));
        MainAct main = startMain();
        assertEquals(main.getString(R.string.main_per_storage), lastToast());

        ConfirmDialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.confirm_btn_layout).getVisibility());
        update.findViewById(R.id.confirm_force).performClick();
        idle();
        assertEquals(main.getString(R.string.main_per_storage), lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void upToDateAppGetsNoDialogAndTheTokenIsSentOncePerUser() {
        // The app's version is already current, so no update dialog is shown.
        server.latestVersion = "1.0.0";
        Account keeper = server.addUser("13900000083", true, null, 0);
        loginAs(keeper);
        startMain();
        assertNull(updateDialog());
        // Clearing the token on the server and starting again proves the token is not sent twice
        // for one user.
        keeper.pushToken = null;
        startMain();
        assertNull(keeper.pushToken);

        // logout from Settings forgets the sent token, so the next user gets it
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class).setup().get();
        // Logout needs the confirmation dialog's right button before it takes effect.
        settings.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_btn).performClick();
        Account next = server.addUser("13900000084", true, null, 0);
        loginAs(next);
        startMain();
        assertEquals(CustomApplication.getInstance().getDeviceToken(), next.pushToken);
    }
}
