/*
 * Shows the page at the url extra in a WebView, with a toolbar whose title follows the page title
 * and whose navigation button steps back through web history before closing. JavaScript, DOM
 * storage, database and app cache are turned on, and links open in the same view. When a page asks
 * for a file, a chooser offers gallery images beside a camera capture saved under
 * DCIM/browser-photos. onActivityResult then hands the picked or captured Uri to the page's
 * callback and clears it.
 */
package com.telrenor.mall.act;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.telrenor.mall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewAct extends BaseAct {

    /**
     * Read from the url extra; when it is null the screen closes.
     */
    private String url;
    @Bind(R.id.webView) WebView mWebView;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.toolbar_title) TextView mToolbarTitle;

    public ValueCallback<Uri> uploadCallback;
    /**
     * Held from onShowFileChooser until the request-code-2 result; it gets exactly one value there
     * and is then cleared.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    private Uri cameraImageUri;
    /**
     * Set on each chooser launch to a fresh file the camera writes to; onActivityResult checks its
     * length to see whether a photo was taken.
     */
    private String cameraImagePath;
    /**
     * Titles in the order they arrive, with consecutive repeats skipped; only the last entry is
     * ever compared.
     */
    private List<String> titleHistory = new ArrayList<>();

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // EXTRA_INITIAL_INTENTS puts the camera entry beside the apps that answer the EXTRA_INTENT
        // the caller adds.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片来源");
        return chooser;
    }

    private void openFileChooser(ValueCallback<Uri[]> uploadCallbackArray) {
        this.uploadCallbackArray = uploadCallbackArray;
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.setType("image/*");
        Intent intent = createChooserIntent(createCameraIntent());
        intent.putExtra(Intent.EXTRA_INTENT, target);
        // Request code 2 sends the answer to uploadCallbackArray in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        // A millisecond timestamp keeps file names distinct across launches.
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraImageUri = Uri.fromFile(new File(cameraImagePath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return cameraIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        // With no url there is nothing to load, so the screen closes before the toolbar or web
        // view is set up.
        if (url == null) {
            finish();
        } else {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);

            //chrome调式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // Lets desktop Chrome inspect the page, only in debuggable builds on KitKat or
                // later, where this call exists.
                WebView.setWebContentsDebuggingEnabled(true);
            }
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListeners() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    WebViewAct.this.finish();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Example: titles A, A, B arrive; history becomes [A, B] and the toolbar shows A,
                // then B. A null or empty title shows the app name and leaves the history as it
                // is.
                if (title != null && !title.isEmpty()) {
                    if (titleHistory.size() > 0) {
                        if (!titleHistory.get(titleHistory.size() - 1).equals(title)) {
                            titleHistory.add(title);
                            mToolbarTitle.setText(title);
                        }
                    } else {
                        titleHistory.add(title);
                        mToolbarTitle.setText(title);
                    }
                } else {
                    mToolbarTitle.setText(R.string.app_name);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                WebViewAct.this.openFileChooser(uploadMsg);
                // Returning true tells the WebView this activity will answer uploadMsg.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigated link inside this WebView; true, as it is loaded here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (uploadCallback != null) {
                // Request code 1 passes a single Uri, or null when cancelled or when no data came
                // back, then clears the callback.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == 2) {
            if (uploadCallbackArray != null) {
                // When no data Uri comes back after a camera capture, the camera file Uri is
                // delivered instead; after a cancel, or when the camera wrote nothing, null.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if(result != null) {
                    uploadCallbackArray.onReceiveValue(new Uri[]{result});
                } else if (resultCode == RESULT_OK && new File(cameraImagePath).length() > 0) {
                    uploadCallbackArray.onReceiveValue(new Uri[]{cameraImageUri});
                } else {
                    uploadCallbackArray.onReceiveValue(null);
                }
                // Cleared so the next chooser request starts with no stale callback.
                uploadCallbackArray = null;
            }
        }
    }

}
