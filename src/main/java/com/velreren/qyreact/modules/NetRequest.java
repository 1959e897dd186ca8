package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;
import com.velreren.qyreact.utils.RnLogger;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import java.util.Iterator;

import app.net.body.JsonBody;

/**
 * Sends a React page's request through the app's HTTP library and settles the page's promise
 * with the response text. GET params go into the query; POST params are the JSON body. The
 * options' "headers" object is sent as headers.
 */
final class NetRequest {
    private NetRequest() {
    }

    static void request(String url, JSONObject params, JSONObject options, final Promise promise, Request.Method method) {
        Request.Builder<String> builder = new Request.Builder<String>().url(url).method(method);
        JSONObject headers = options != null ? options.optJSONObject("headers") : null;
        if (headers != null) {
            for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                String name = it.next();
                builder.addHeader(name, headers.optString(name));
            }
        }
        if (params != null) {
            if (method == Request.Method.POST) {
                builder.setBody(new JsonBody(params.toString()));
            } else {
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    builder.addParam(key, params.optString(key));
                }
            }
        }
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                promise.resolve(response);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                RnLogger.logError("NetRequest fail " + url, e);
                promise.reject("NetRequest fail", e);
            }
        });
    }
}
