/*
 * Process-wide singleton that holds the current User in a static field and saves it as JSON under
 * "user" in the "user_info" prefs. updateUser merges a fresh User into the held one and saves.
 * getUser restores from prefs when no session id is in memory, and logout clears identifying
 * fields and saves. getInstance must run before any other method, because it creates the User that
 * every method dereferences.
 */
package com.telrenor.mall.session;

import com.google.gson.Gson;
import com.telrenor.mall.act.CustomApplication;
import com.telrenor.mall.model.User;
import com.telrenor.mall.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class UserSession {
    private static UserSession ins;
    private static User user;

    private UserSession() {}

    /**
     * The first call creates both the instance and an empty User. Later calls return the same
     * instance.
     */
    public static synchronized UserSession getInstance() {
        if (ins == null) {
            ins = new UserSession();
            user = new User();
        }
        return ins;
    }

    public synchronized void updateUser(User newestUser) {
        // sessionId keeps its old value when the new one is null, and mobile does when the new one
        // is null or empty. Every later field is overwritten even with null.
        if (newestUser.sessionId != null) {
            user.sessionId = newestUser.sessionId;
        }
        if (newestUser.mobile != null && !newestUser.mobile.isEmpty()) {
            user.mobile = newestUser.mobile;
        }
        user.verifyFlag = newestUser.verifyFlag;
        user.eid = newestUser.eid;
        user.idCard = newestUser.idCard;
        user.nikeName = newestUser.nikeName;
        user.totalaccount = newestUser.totalaccount;
        user.totalIncome = newestUser.totalIncome;
        user.totalPay = newestUser.totalPay;
        user.nikeImg = newestUser.nikeImg;
        user.isPayPassword = newestUser.isPayPassword;
        user.userId = newestUser.userId;
        user.wechatFlag = newestUser.wechatFlag;
        user.province = newestUser.province;
        user.city = newestUser.city;
        user.region = newestUser.region;
        user.birth = newestUser.birth;
        user.sex = newestUser.sex;
        user.balanceAmount = newestUser.balanceAmount;
        user.bankCardCount = newestUser.bankCardCount;
        user.bankCardFailCount = newestUser.bankCardFailCount;
        // Copied only when the new value is false, so once false it is not set back to true here;
        // only logout resets it to true.
        if (!newestUser.bindPhoneFlag) {
            user.bindPhoneFlag = newestUser.bindPhoneFlag;
        }
        save();
    }

    public synchronized User getUser() {
        // Loads from prefs only while no session id is held. If the stored JSON has none either,
        // prefs are read again on every call.
        if (user.sessionId == null) {
            Map<String, Object> result = SpUtil.getAllPrefs(CustomApplication.getInstance(), "user_info");
            String userInfo = (String)result.get("user");
            if (userInfo != null) {
                user = new Gson().fromJson(userInfo, User.class);
            }
        }
        return user;
    }

    /**
     * Checks only the in-memory user, so after a process restart it is false until getUser or
     * reload has loaded the prefs.
     */
    public boolean isLoggedIn() {
        return user.sessionId != null;
    }

    /**
     * Only the listed fields are cleared; mobile, userId and the others stay and are saved with
     * the rest.
     */
    public void logout() {
        user.sessionId = null;
        user.nikeName = null;
        user.nikeImg = null;
        user.eid = null;
        user.idCard = null;
        user.balanceAmount = null;
        user.bindPhoneFlag = true;
        save();
    }

    public void save() {
        Map<String, Object> map = new HashMap<>();
        String userStr = new Gson().toJson(user);
        map.put("user", userStr);
        SpUtil.saveAllPrefs(map,CustomApplication.getInstance(),"user_info");
    }

    /**
     * Loads only when no session id is held, because it just calls getUser.
     */
    public void reload() {
        getUser();
    }
}
