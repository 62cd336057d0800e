/*
 * Opens WebViewAct and drives its WebView through Robolectric's shadow. The tests cover followed
 * links, the toolbar title taken from page titles, back navigation, and the file chooser answered
 * by a picked picture or a camera file. open stores the activity and WebView in fields that the
 * helpers read, so each test must call it first. MediaProvider is registered under the media store
 * authority, so the call that hands over the camera file lands there and records its path.
 */
package com.telrenor.mall.act;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page in WebViewAct.
 */
public class WebViewActTest extends ShopTestCase {
    private static final String PAGE = "file:///android_asset/question.html";
    private WebViewAct act;
    private WebView web;

    private void open(Intent intent) {
        act = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        web = (WebView) act.findViewById(R.id.webView);
    }

    /**
     * Clicks every ImageButton child of the toolbar, which is where the navigation back button
     * sits; if no such child exists, nothing is clicked.
     */
    private void pressToolbarBack() {
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void pageKeepsLinksShowsNewTitlesAndGoesBack() {
        open(new Intent().putExtra("url", PAGE));
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // A followed link is loaded in the same WebView.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://api.shop.example/files/help.html");
        assertEquals("http://api.shop.example/files/help.html", page.getLastLoadedUrl());
        // With two history entries, the first toolbar back goes back in the WebView and the screen
        // stays open; the second back closes the screen.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory("http://api.shop.example/files/help.html");

        TextView title = (TextView) act.findViewById(R.id.toolbar_title);
        WebChromeClient chrome = page.getWebChromeClient();
        chrome.onReceivedTitle(web, "常见问题");
        assertEquals("常见问题", title.getText().toString());
        // An empty title shows the app name. The earlier title, received again, leaves the app
        // name in place, while a new title replaces it.
        chrome.onReceivedTitle(web, "");
        assertEquals(act.getString(R.string.app_name), title.getText().toString());
        chrome.onReceivedTitle(web, "常见问题");
        assertEquals(act.getString(R.string.app_name), title.getText().toString());
        chrome.onReceivedTitle(web, "帮助");
        assertEquals("帮助", title.getText().toString());

        pressToolbarBack();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(act.isFinishing());
        pressToolbarBack();
        assertTrue(act.isFinishing());
    }

    /**
     * Keeps the last value given to the chooser callback, null included, so the cancelled cases
     * can be asserted.
     */
    static class Chosen implements ValueCallback<Uri[]> {
        Uri[] value;

        @Override
        public void onReceiveValue(Uri[] value) {
            this.value = value;
        }
    }

    /** The device's media store, which takes in the camera file a legacy app hands to the chooser. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test can read the argument of the last call without an instance; the test
         * then uses that argument as the camera file's path.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns the same content URI under EXTRA_STREAM whatever the argument is.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
            return out;
        }

        // the rest is not asked for here
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileChooserAnswersThePickedPictureElseTheCameraFile() throws Exception {
        // Registered before the screen opens, so the chooser's call reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        open(new Intent().putExtra("url", PAGE));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Chosen chosen = new Chosen();
        // Returns true and starts a chooser for result. The result must be sent back with that
        // intent for the activity to receive it.
        assertTrue(chrome.onShowFileChooser(web, chosen, null));
        ShadowActivity.IntentForResult chooser = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A picked picture's URI is passed on as the only value.
        assertEquals(picked, chosen.value[0]);

        // cancelled, or the picker gives nothing and the camera took no picture: no file
        chrome.onShowFileChooser(web, chosen, null);
        // First case: cancelled with no data. Second case: OK with an empty intent while the
        // camera file is still empty. Both answer null.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen.value);
        chrome.onShowFileChooser(web, chosen, null);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertNull(chosen.value);

        chrome.onShowFileChooser(web, chosen, null);
        // the camera writes its picture into the file it was handed
        Files.write(Paths.get(MediaProvider.scanned), new byte[]{1});
        // With no data and a non-empty camera file, the answer is the file's own path under
        // DCIM/browser-photos, not the provider's URI. The write above must happen first.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(chosen.value[0].toString(), chosen.value[0].getPath().contains("/DCIM/browser-photos/"));
    }

    @Test
    public void withoutAnAddressTheScreenCloses() {
        // Without a url extra the screen finishes during setup.
        open(new Intent());
        assertTrue(act.isFinishing());
    }
}
