/*
 * Unit tests that feed answers and errors straight into the two subscriber types and record each
 * callback as a string in one list, so a single comparison checks both which callbacks run and in
 * what order. The first test drives a LiveSubscriber through a success, a silent code, two refused
 * answers and three transport errors. The second drives an APISubscriber first with no global
 * listener and then with one installed, which is removed again in finally because the handler is a
 * singleton.
 */
package com.velreren.live.push.ui.net.subscriber;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.velreren.live.push.ui.net.LiveResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The live API's answers (jobs 7, 12, 15-17) reach the screens through LiveSubscriber and
 * APISubscriber: success is a code starting with A00000, A00012 is not shown, transport errors
 * map to system error codes, and with a global handler set an expired cookie (A00401) or a
 * broken answer (-2) is handled there alone while network errors go to both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorRoutingTest {

    private final List<String> seen = new ArrayList<>();

    private LiveSubscriber<String> liveSubscriber() {
        // The lambda passed to the constructor receives the messages meant for the user; they are
        // recorded as toast lines.
        return new LiveSubscriber<String>(message -> seen.add("toast " + message)) {
            @Override
            public void onSuccess(String data) {
                seen.add("success " + data);
            }

            @Override
            public void onSystemError(int code, Throwable throwable) {
                seen.add("system " + code);
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static LiveResult<String> answer(String json) {
        // Gson parses into the raw LiveResult type, so data keeps what Gson makes of the JSON,
        // here a string.
        return new Gson().fromJson(json, LiveResult.class);
    }

    @Test
    public void liveAnswersAndTransportErrorsReachTheirCallbacks() {
        LiveSubscriber<String> subscriber = liveSubscriber();
        subscriber.onNext(answer("{\"code\":\"A00000\",\"data\":\"ok\"}"));
        // A00012 produces no callback at all: the expected list goes from the success straight to
        // the E00001 toast.
        subscriber.onNext(answer("{\"code\":\"A00012\",\"msg\":\"quiet\"}"));
        subscriber.onNext(answer("{\"code\":\"E00001\",\"msg\":\"title refused\"}"));
        // An answer with no code counts as a failure and its msg is shown.
        subscriber.onNext(answer("{\"msg\":\"no code\"}"));
        // Each onError ends with finish, while none of the onNext calls do. A timeout maps to -2,
        // a plain IOException to -3, and any other exception gives finish alone.
        subscriber.onError(new SocketTimeoutException());
        subscriber.onError(new IOException());
        subscriber.onError(new IllegalStateException());
        assertEquals("[success ok, toast title refused, toast no code, system -2, finish, system -3, finish, finish]",
                seen.toString());
    }

    @Test
    public void theGlobalHandlerTakesExpiredCookiesAndBrokenAnswers() {
        APISubscriber<String> subscriber = new APISubscriber<String>() {
            @Override
            public void onNext(String s) {
            }

            @Override
            public void onAPIError(APIException e) {
                seen.add("api " + e.getErrorCode());
            }

            @Override
            public void onSystemError(APIException e) {
                seen.add("system " + e.getErrorCode());
            }
        };
        // With no listener set, a broken answer (-2) goes to onAPIError.
        subscriber.onError(APIException.jsonFormatException("broken"));
        assertEquals("[api -2]", seen.toString());
        seen.clear();

        APIException.ExceptionHandler.getInstance().setApiExceptionListener(new APIException.OnAPIExceptionListener() {
            @Override
            public void onNetWorkError() {
                seen.add("handler network");
            }

            @Override
            public void onNetWorkTimeoutError() {
                seen.add("handler timeout");
            }

            @Override
            public void onServerResponseError() {
                seen.add("handler answer");
            }

            @Override
            public void onAuthCookieExpired() {
                seen.add("handler relogin");
            }
        });
        // Expected routing, in order: the expired cookie and the broken answer reach only the
        // listener. Network (-1) and timeout (-3) reach the listener and then onSystemError. An
        // HTTP code reaches onAPIError alone, and any other exception becomes system -400.
        try {
            subscriber.onError(APIException.tokenExpiredException("expired"));
            subscriber.onError(APIException.jsonFormatException("broken"));
            subscriber.onError(APIException.networkException("offline"));
            subscriber.onError(APIException.timeoutException("slow"));
            subscriber.onError(APIException.httpException("E00002", "refused"));
            subscriber.onError(new IllegalArgumentException("other"));
        } finally {
            // Cleared in finally, so a failing call cannot leave the listener on the shared
            // handler.
            APIException.ExceptionHandler.getInstance().setApiExceptionListener(null);
        }
        assertEquals("[handler relogin, handler answer, handler network, system -1, handler timeout, system -3, "
                + "api E00002, system -400]", seen.toString());
    }
}
