/*
 * Checks what QQInfoActivity reports through the static LoginCallbackHolder. Each test installs a
 * callback that appends to a list and then builds the activity. Starting the page without an
 * authorization delivers one null, clears the callback and finishes the activity. The second test
 * invokes the page's private authListener by reflection with a token reply, and expects a single
 * null and a cleared callback again.
 */
package com.iqiyi.pui.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.callback.UiListener;
import app.login2.LoginCallbackHolder;

/**
 * Job 6 (third-party login, QQ): the page authorizes with QQ, then asks QQ for the user's profile
 * (UserInfoRequest) with the token that the authorization gave; a login that gets no profile
 * hears null, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQInfoActivityTest {

    /**
     * Every value the callback receives, in order; a null entry is the page's answer for a login
     * without a profile.
     */
    private final List<Bundle> results = new ArrayList<>();

    private QQInfoActivity start() {
        // The callback has to be set before the activity is built, because the first result
        // already arrives during setup().
        LoginCallbackHolder.getInstance().callback = results::add;
        return Robolectric.buildActivity(QQInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The holder is a singleton, so a callback left set would leak into the next test.
        LoginCallbackHolder.getInstance().callback = null;
    }

    @Test
    public void aLoginThatQqDoesNotAuthorizeHearsNullAndThePageCloses() {
        QQInfoActivity activity = start();
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNull(LoginCallbackHolder.getInstance().callback);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAuthorizedLoginAsksForTheProfileAndHearsNullWhenNoneComes() throws Exception {
        QQInfoActivity activity = start();
        // The start-up result is discarded and the callback installed again, because delivering
        // that result cleared it and the authorization reply would otherwise reach no listener.
        results.clear();
        LoginCallbackHolder.getInstance().callback = results::add;
        // authListener is private, so it is read by reflection to feed it the reply directly.
        UiListener authListener = ReflectionHelpers.getField(activity, "authListener");
        authListener.onSuccess(new JSONObject().put("access_token", "token-1").put("expires_in", "7776000").put("openid", "open-1"));
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNull(LoginCallbackHolder.getInstance().callback);
    }
}
