/*
 * Feeds real server answers straight to SimpleSubscriber.onNext and checks what follows: accepted
 * data is collected in handled, refusals show a toast, and lost-session answers log out, clear the
 * device token prefs and start WxLoginAct. feed resets toasts first, so lastToast() shows only
 * what that single answer caused. The answers are fetched synchronously with
 * toBlocking().single(), under the immediate schedulers that ShopTestCase installs.
 */
package com.telrenor.mall;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telrenor.mall.act.login.WxLoginAct;
import com.telrenor.mall.api.UserAddressApi;
import com.telrenor.mall.api.UserApi;
import com.telrenor.mall.listener.SimpleSubscriber;
import com.telrenor.mall.model.HttpRes;
import com.telrenor.mall.model.HttpRes2;
import com.telrenor.mall.model.HttpResult;
import com.telrenor.mall.session.UserSession;
import com.telrenor.mall.util.ApiServiceFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import shopserver.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SimpleSubscriber's handling of the server's answers: data on success, a toast on a refusal, log
 * out and WxLoginAct when the session is gone.
 */
public class SimpleSubscriberTest extends ShopTestCase {
    /**
     * Filled by handleData; lostSessionLogsOutToWechatLogin also adds to it and uses its size to
     * number its users.
     */
    private final List<Object> handled = new ArrayList<Object>();

    private <T> void feed(T answer) {
        ShadowToast.reset();
        // A fresh subscriber is made for each answer, and handleCompletion is left empty because
        // only onNext is exercised.
        new SimpleSubscriber<T>() {
            @Override
            public void handleData(T data) {
                handled.add(data);
            }

            @Override
            public void handleCompletion(boolean error) {
            }
        }.onNext(answer);
    }

    private static UserApi userApi() {
        return ApiServiceFactory.createService(UserApi.class);
    }

    private static Map<String, Object> mobile(String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        return map;
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void httpResultRefusalShowsTheCodedMessageElseMsg() {
        // An empty mobile is refused; msg is then set so the test can tell which text the toast
        // uses.
        HttpResult refusal = userApi().getCheckCode(mobile("")).toBlocking().single();
        refusal.msg = "msg";
        feed(refusal);
        // While data holds the server's value, the toast shows the coded message; once data is
        // other text or null, msg is shown instead.
        assertEquals("请输入手机号", lastToast());
        refusal.data = "not coded";
        feed(refusal);
        assertEquals("msg", lastToast());
        refusal.data = null;
        feed(refusal);
        assertEquals("msg", lastToast());
        // With no active network, the same refusal shows no toast at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        feed(refusal);
        assertNull(lastToast());
        // No refusal reaches handleData.
        assertTrue(handled.isEmpty());

        // A valid mobile gets a success answer, and handleData receives that same object.
        HttpResult ok = userApi().getCheckCode(mobile("13900000801")).toBlocking().single();
        feed(ok);
        assertEquals(Collections.<Object>singletonList(ok), handled);
    }

    @Test
    public void lostSessionLogsOutToWechatLogin() {
        HttpResult ret200 = new HttpResult();
        ret200.ret = 200;
        // The first and third answers are fetched while no one is logged in, and the second is a
        // hand-built answer with ret 200; all three must count as a lost session.
        Object[] answers = {userApi().getUserInfo().toBlocking().single(), ret200,
                ApiServiceFactory.createService(UserAddressApi.class).queryAddress(new HashMap<String, Object>()).toBlocking().single()};
        for (Object answer : answers) {
            // Each round logs in a new user, whose number ends in 0, 1 and then 2 from
            // handled.size(), and stores a device token, so that the logout and the clearing of
            // prefs can be seen.
            loginAs(server.addUser("1390000090" + handled.size(), true, null, 0));
            RuntimeEnvironment.getApplication().getSharedPreferences("device_token_info", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
            feed(answer);
            assertFalse(UserSession.getInstance().isLoggedIn());
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("device_token_info", Context.MODE_PRIVATE).getAll().isEmpty());
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WxLoginAct.class.getName(), login.getComponent().getClassName());
            // The login screen is started from the application context, so it must carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            handled.add(answer);
        }
        // None of the lost-session answers shows a toast.
        assertNull(lastToast());
    }

    @Test
    public void addressAndPushTokenAnswers() {
        Account boss = server.addUser("13900000811", true, null, 0);
        loginAs(boss);
        UserAddressApi addresses = ApiServiceFactory.createService(UserAddressApi.class);
        // Deleting an id the server does not have is refused with that message.
        feed(addresses.deleteAddress(json("{\"id\":999}")).toBlocking().single());
        assertEquals("地址不存在", lastToast());
        HttpRes list = addresses.queryAddress(new HashMap<String, Object>()).toBlocking().single();
        feed(list);

        UserSession.getInstance().logout();
        Map<String, Object> token = new HashMap<String, Object>();
        token.put("token", "device-1");
        // The push token request is sent while logged out, so its answer is the login refusal;
        // logging in again before feeding it shows that this refusal toasts but, unlike the
        // lost-session answers, keeps the session.
        HttpRes2 refused = userApi().addPushToken(token).toBlocking().single();
        loginAs(boss);
        feed(refused);
        assertEquals("请先登录", lastToast());
        assertTrue(UserSession.getInstance().isLoggedIn());
        HttpRes2 ok = userApi().addPushToken(token).toBlocking().single();
        feed(ok);
        // The server stored the token from the accepted call.
        assertEquals("device-1", boss.pushToken);
        // Only the two successful answers reached handleData, and in this order.
        assertEquals(Arrays.<Object>asList(list, ok), handled);
    }
}
