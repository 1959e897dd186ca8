/*
 * Both tests build a generate_opt call through UserInfoManager.createApi and send it through
 * getHttpClient, which hands it to the LoginSession installed with setHttpSession. The first test
 * installs a recording session that never answers and checks the URL, method, parameters and
 * parser the call was built with. The second clears the session, lets PassportInit install its
 * own, then waits for the answer from BackendStandIn. tearDown puts a new PassportHttpProxy back
 * as the session for later tests.
 */
package com.iqiyi.passportsdk.interflow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import account.UserInfoManager;
import com.iqiyi.passportsdk.PassportInit;
import passport.net.PassportHttpProxy;
import apicall.ApiCall;
import apicall.ResultCallback;
import passportapi.LoginSession;
import standin.BackendStandIn;

/**
 * Job 2 (interflow login): the passport core turns HttpAuthApi's annotated methods into calls
 * to the passport server and hands each to the installed HTTP session (PassportHttpProxy, which
 * the passport's start installs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAuthApiTest {

    @After
    public void tearDown() {
        UserInfoManager.setHttpSession(new PassportHttpProxy());
    }

    @Test
    public void generateOptIsPostedWithItsNamedParamsAndAnswersTheJson() throws Exception {
        final List<ApiCall<?>> sent = new ArrayList<>();
        // Records the call and sends nothing, so no callback runs in this test.
        UserInfoManager.setHttpSession(new LoginSession() {
            @Override
            public <T> void execute(ApiCall<T> call) {
                sent.add(call);
            }
        });
        // A one-slot array so that the anonymous callbacks can store into it.
        final Object[] answer = new Object[1];
        ApiCall<JSONObject> call = UserInfoManager.createApi(HttpAuthApi.class).generate_opt("cookie-1", 3);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(Object error) {
                answer[0] = error;
            }
        });
        UserInfoManager.getHttpClient().request(call);

        assertEquals(1, sent.size());
        assertSame(call, sent.get(0));
        // The action path comes from generate_opt's declaration and is joined to the passport
        // host.
        assertEquals("https://passport.example/apis/user/generate_opt.action", call.getUrl());
        assertEquals(ApiCall.POST, call.getMethod());
        assertEquals("cookie-1", call.getParams().get("authcookie"));
        // The int argument 3 arrives in the params as the text 3.
        assertEquals("3", call.getParams().get("type"));
        JSONObject json = new JSONObject("{\"code\":\"A00000\",\"data\":{\"opt_key\":\"k\"}}");
        // The parser returns the same JSONObject it was given, so onSuccess gets the server's JSON
        // unchanged.
        assertSame(json, call.getParser().parse(json));
    }

    @Test
    public void theTransportThatThePassportStartInstallsSendsTheCallAndParsesItsAnswer() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.start();
        try {
            // Cleared so that the session used below can only be the one PassportInit installs.
            UserInfoManager.setHttpSession(null);
            PassportInit.init(RuntimeEnvironment.getApplication());
            final Object[] answer = new Object[1];
            ApiCall<JSONObject> call = UserInfoManager.createApi(HttpAuthApi.class).generate_opt("c", 1);
            call.setCallback(new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    answer[0] = result;
                }

                @Override
                public void onFailed(Object error) {
                    answer[0] = error;
                }
            });
            UserInfoManager.getHttpClient().request(call);
            // Up to 200 rounds of 25 ms, about 5 s, idling the main looper so that the callback
            // posted to it can run.
            for (int i = 0; i < 200 && answer[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The message shows what arrived, so a failure object or null is visible when the
            // check fails.
            assertTrue(String.valueOf(answer[0]), answer[0] instanceof JSONObject);
            JSONObject json = (JSONObject) answer[0];
            // The stand-in knows no session for the cookie "c".
            assertEquals("P00001", json.getString("code"));
            assertEquals("not logged in", json.getString("msg"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            backend.stop();
        }
    }
}
