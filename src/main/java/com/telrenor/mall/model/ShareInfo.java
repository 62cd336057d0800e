/*
 * Also carries the activity that does the sharing and a com.tencent.tauth IUiListener for the
 * share result; drawable is a resource id.
 */
package com.telrenor.mall.model;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * What to share: title, content, url, and the icon as an address or a drawable id.
 */
public class ShareInfo {
    public String title;
    public String content;
    public String url;
    public String shareIcon;
    public int drawable;
    public Activity activity;
    public IUiListener listener;
}
