/*
 * Sends a ShareInfo (title, content, url, and an image given either as a drawable resource id or
 * as a remote icon url) to WeChat chat or Timeline, QQ, QQ Zone or SMS. Both WeChat entries go
 * through shareToWx, which builds a web page message. Once a thumbnail bitmap is at hand,
 * sendWxMessage scales and attaches it and picks the scene from the type code. The QQ paths fill a
 * Bundle; when a drawable is given, they wait for ImageLoader to save it and report a path before
 * handing the Bundle on. Any path that has to fetch or save an image finishes asynchronously.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.telrenor.mall.R;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareUtil {
    /**
     * Side in pixels of the square WeChat thumbnail. sendWxMessage scales every source to it, so a
     * 600x400 picture becomes 120x120.
     */
    private static int thumbSize = 120;

    public static void shareToWxSession(ShareInfo info) {
        // Type 1 is the only value that keeps the chat scene in sendWxMessage.
        shareToWx(info, 1);
    }

    public static void shareToWxTimeline(ShareInfo info) {
        // Any type other than 1, here 2, posts to Timeline.
        shareToWx(info, 2);
    }

    public static void shareToQq(ShareInfo info) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", info.activity);
        final Bundle params = new Bundle();
        params.putString("title", info.title);
        params.putString("summary", info.content);
        params.putString("targetUrl", info.url);
        // A resource id wins over shareIcon. The drawable is first saved by ImageLoader, and the
        // Bundle is handed on only from the callback, once imageUrl holds the saved path.
        if (info.drawable != 0) {
            ImageLoader.saveDrawable(info.drawable, new ImageLoader.ImageLoadCallback<String>() {
                @Override
                public void onLoaded(String path) {
                    params.putString("imageUrl", path);
                    tencent.a(info.activity, params, info.listener);
                }
            });
        } else {
            // Without a resource id, the remote icon url goes in as the image unchanged.
            params.putString("imageUrl", info.shareIcon);
            tencent.a(info.activity, params, info.listener);
        }
    }

    public static void shareToQqZone(ShareInfo info) {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", info.activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", info.title);
        params.putString("summary", info.content);
        params.putString("targetUrl", info.url);
        // The Zone request carries its image as a list under imageUrl, even when there is a single
        // picture.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        if (info.drawable != 0) {   // having resource id, use provided image
            ImageLoader.saveDrawable(info.drawable, new ImageLoader.ImageLoadCallback<String>() {
                @Override
                public void onLoaded(String path) {
                    imageUrls.add(path);
                    params.putStringArrayList("imageUrl", imageUrls);
                    tencent.b(info.activity, params, info.listener);
                }
            });
        } else {                    // no resource id, use remote url
            imageUrls.add(info.shareIcon);
            params.putStringArrayList("imageUrl", imageUrls);
            tencent.b(info.activity, params, info.listener);
        }
    }

    public static void shareBySms(ShareInfo info) {
        // The smsto: uri carries no number, so only the body is prefilled.
        Uri smsToUri = Uri.parse("smsto:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // With content "Shop" and url u, the body is 【Shop】, then the fixed invitation text, then
        // u.
        mIntent.putExtra("sms_body", StringUtil.concat("【", info.content, "】", "推荐您逛逛我的店铺：", info.url));
        info.activity.startActivity(mIntent);
    }

    // share to wx
    private static void shareToWx(ShareInfo info, int type) {
        final Context context = CustomApplication.getInstance().getApplicationContext();
        // A new API object is created and registered with the app id on every share, before any
        // request is sent through it.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.url;
        final WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = info.title;
        mediaMessage.description = info.content;
        if (info.drawable != 0) {   // having resource id, use provided image
            // The resource is decoded synchronously, so the message goes out at once.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), info.drawable);
            sendWxMessage(thumb, mediaMessage, wxApi, type);
        } else {                    // no resource id, use remote url
            // The remote icon loads asynchronously and the message is sent only from this
            // callback. A null bitmap shows the no-internet toast and sends nothing.
            ImageLoader.loadBitmap(info.shareIcon, new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap == null) {
                        CustomToast.showToast(context, R.string.no_internet, true);
                    } else {
                        sendWxMessage(bitmap, mediaMessage, wxApi, type);
                    }
                }
            });
        }
    }

    private static void sendWxMessage(Bitmap thumb, WXMediaMessage mediaMessage, IWXAPI wxApi, int type) {
        // The source is scaled to thumbSize square and compressed into bytes for thumbData. The
        // source is then recycled, so callers must not use it after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);
        mediaMessage.thumbData = ImageUtil.compressBitmap(thumbBmp, true);
        if (thumb != null) {
            thumb.recycle();
        }

        // invoke share
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.appendTimestamp("webpage");
        req.message = mediaMessage;
        // The scene starts as chat, then the type code decides: 1 keeps chat, and anything else (2
        // from shareToWxTimeline) switches to Timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (type == 1) {
            // to WeChat chat
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            // to Timeline
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }
}
