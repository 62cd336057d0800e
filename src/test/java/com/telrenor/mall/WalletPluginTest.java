/*
 * Runs Baidu wallet plug-in classes on a test host activity. WalletHost forwards onCreate,
 * onCreateDialog and onPrepareDialog to a PluginFakeActivity, so showDialog(id) on the host builds
 * the plug-in's dialog for that id, and show() returns it through ShadowDialog. The tests click
 * the dialogs' android.R.id.button1 and button2, then check that the dialog closed and what was
 * started or reported. PromptDialog is built directly on the host.
 */
package com.telrenor.mall;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.paysdk.PayCallBackManager;
import com.baidu.wallet.core.plugins.fake.PluginFakeActivity;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;
import com.baidu.wallet.core.plugins.pluginupgrade.prompt.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Baidu wallet plug-in parts on their host.
 */
public class WalletPluginTest extends ShopTestCase {

    /** The host's part: a proxy activity that runs the plug-in and hands it its dialogs. */
    public static class WalletHost extends BaseWalletProxyActivity {
        /**
         * Set by the plug-in's onDialogCancelled override and read by messageAndWaitDialogs.
         */
        boolean waitCancelled;
        final PluginFakeActivity plugin = new PluginFakeActivity() {
            @Override
            protected void onDialogCancelled() {
                waitCancelled = true;
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The plug-in is attached before its onCreate runs, so its creation works against this
            // host.
            plugin.attachActivity(this);
            plugin.onCreate(savedInstanceState);
        }

        @Override
        protected Dialog onCreateDialog(int id) {
            // Every showDialog on the host comes here, since the host has no dialogs of its own.
            return plugin.onCreateDialog(id);
        }

        @Override
        protected void onPrepareDialog(int id, Dialog dialog) {
            // Android calls this on every showDialog, even when the dialog for that id was created
            // earlier, so the plug-in can update it each time.
            plugin.onPrepareDialog(id, dialog);
        }
    }

    private WalletHost host;

    @Before
    public void attachHost() {
        // A new host for each test, so a dialog created for an id in one test is never reused in
        // another.
        host = Robolectric.buildActivity(WalletHost.class).setup().get();
    }

    private Dialog show(int id) {
        host.showDialog(id);
        // Returns the dialog shown most recently, which for an id shown before is the same object
        // as the first time.
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noNetworkDialogOpensSettingsOrCloses() {
        // The dialog for id 11 shows the no-network text; its positive button closes it and starts
        // the settings screen for a result.
        Dialog noNetwork = show(11);
        assertEquals(host.getString(R.string.ebpay_no_network), message(noNetwork));
        noNetwork.findViewById(android.R.id.button1).performClick();
        assertFalse(noNetwork.isShowing());
        assertEquals("android.settings.SETTINGS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());

        // Showing id 11 again returns the same dialog, which is why noNetwork is checked; its
        // negative button closes it without starting anything.
        show(11).findViewById(android.R.id.button2).performClick();
        assertFalse(noNetwork.isShowing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void abandonPayDialogReportsTheCancelOnlyWhenAbandoned() {
        final int[] payCancels = {0};
        // The listener is static, so it is set back to null at the end to keep other tests from
        // counting into this array.
        PayCallBackManager.payCancelListener = new Runnable() {
            @Override
            public void run() {
                payCancels[0]++;
            }
        };
        Dialog abandon = show(4);
        assertEquals(host.getString(R.string.ebpay_confirm_abandon_pay), message(abandon));
        // The negative button only closes the dialog, while the positive one closes it and calls
        // the cancel listener exactly once.
        abandon.findViewById(android.R.id.button2).performClick();
        assertFalse(abandon.isShowing());
        assertEquals(0, payCancels[0]);
        show(4).findViewById(android.R.id.button1).performClick();
        assertFalse(abandon.isShowing());
        assertEquals(1, payCancels[0]);
        PayCallBackManager.payCancelListener = null;
    }

    @Test
    public void messageAndWaitDialogs() {
        // Set before showing, so the dialog for id 12 displays this text; that dialog hides its
        // negative button.
        host.plugin.message = "订单已支付";
        Dialog confirm = show(12);
        assertEquals("订单已支付", message(confirm));
        assertEquals(View.GONE, confirm.findViewById(android.R.id.button2).getVisibility());
        confirm.findViewById(android.R.id.button1).performClick();
        assertFalse(confirm.isShowing());

        // The dialog for id 0 cannot be cancelled by the user.
        assertFalse(shadowOf(show(0)).isCancelable());
        show(-2).cancel();
        // The cancellation reaches onDialogCancelled only after the main looper runs; the same
        // holds for id -1, whose cancellation finishes the host.
        idle();
        assertTrue(host.waitCancelled);
        show(-1).cancel();
        idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void promptButtonsCloseItUnlessGivenTheirOwnAction() {
        PromptDialog prompt = new PromptDialog(host);
        prompt.setContent("钱包插件有新版本");
        prompt.show();
        // With no listener given, the negative button closes the prompt.
        prompt.findViewById(R.id.negative_btn).performClick();
        assertFalse(prompt.isShowing());

        final boolean[] upgrade = {false};
        // A positive listener replaces the closing, so the prompt stays open after the click,
        // while a null negative listener still closes it.
        prompt.setPositiveButton("升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade[0] = true;
            }
        });
        prompt.setNegativeButton(R.string.ebpay_cancel, null);
        prompt.show();
        prompt.findViewById(R.id.positive_btn).performClick();
        assertTrue(upgrade[0]);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.negative_btn).performClick();
        assertFalse(prompt.isShowing());
    }
}
