/*
 * Shares content chosen by JavaScript: share parses a JSON string into ShareInfo, records the
 * requested type in a static field and dispatches to the ShareUtil target for that type.
 * EventEmitter later reads the recorded shareType when it sends a share-finished event to JS.
 */
package com.telrenor.mall.react.helper;

import android.app.Activity;
import android.util.Log;

import com.telrenor.mall.R;
import com.telrenor.mall.model.ShareInfo;
import com.telrenor.mall.util.JsonUtil;
import com.telrenor.mall.util.LogUtil;
import com.telrenor.mall.util.ShareUtil;

import java.util.Map;

public class ShareHelper {

    /**
     * Set only when the JSON parses to a usable ShareInfo, so a rejected call leaves the previous
     * value in place.
     */
    public static String shareType;

    public static void share(Activity activity, String shareInfo, String type) {
        LogUtil.log("startShare shareInfo : " + shareInfo + "; " + type);
        if (activity == null || shareInfo == null) {
            Log.e("ReactModule", "activity is null");
            return;
        }

        ShareInfo info = parseShareInfo(shareInfo);
        LogUtil.log(String.valueOf(info));
        if (info != null) {
            shareType = type;
            info.activity = activity;
            // An unknown type string shares nothing, though shareType has already been set to it.
            switch (type) {
                case "wxFriend":
                    ShareUtil.shareToWxSession(info);
                    break;
                case "wxFriendCircle":
                    ShareUtil.shareToWxTimeline(info);
                    break;
                case "qq":
                    ShareUtil.shareToQq(info);
                    break;
                case "QQZone":
                    ShareUtil.shareToQqZone(info);
                    break;
                case "sms":
                    ShareUtil.shareBySms(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null unless both title and url are present; content is optional, and a shareIcon
     * value replaces the bundled logo drawable, e.g. {"title":"A","url":"u"} gets R.mipmap.logo.
     */
    private static ShareInfo parseShareInfo(String json) {
        ShareInfo shareInfo = new ShareInfo();

        Map<String, String> shareMap = JsonUtil.toMap(json);
        shareInfo.title = shareMap.get("title");
        shareInfo.url = shareMap.get("url");

        if (shareInfo.title != null && shareInfo.url != null) {
            shareInfo.content = shareMap.get("content");
            if (shareMap.containsKey("shareIcon")) {
                shareInfo.shareIcon = shareMap.get("shareIcon").toString();
            } else {
                shareInfo.drawable = R.mipmap.logo;
            }
        } else {
            shareInfo = null;
        }

        return shareInfo;
    }

}
