/*
 * Sends each ApiCall as an asynchronous HTTP request and routes the outcome back to the call's
 * callback. doRequest copies method, url, timeouts, files, headers, body and params from the
 * ApiCall into one builder, then enqueues it. The response body is parsed to JSON, logged, checked
 * for a code other than A00000, and handed to the call's own parser. A failure is reported through
 * a module event and can lead to one retry with a stored DNS ip. Some helpers write back into the
 * ApiCall, so a retried call is rebuilt from that changed state.
 */
package passport.net;

import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;

import httpclient.RequestListener;
import httpclient.ResponseConverter;
import app.net2.ResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syvevex.MultipartBody2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

import app.live.parser.BaseDataParser;

import apicall.ApiCall;
import passportapi.HeaderResultCallback;
import passportapi.LoginSession;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import psdkutils.StringUtils;
import norrolia.TraceManager;

public class PassportHttpProxy implements LoginSession {

    private static final String TAG = "PBHttpProxy";

    @Override
    public <T> void execute(ApiCall<T> call) {
        // A null ip marks a first attempt, and only a first attempt may retry in onError.
        doRequest(call, null);
    }

    private <T> void doRequest(final ApiCall<T> apiCall, final String ip) {
        final String url = apiCall.getUrl();
        // Bad JSON never throws out of here. It becomes an empty object, so the call's parser
        // still runs and checkResponseCode sees an empty code and reports it.
        BaseDataParser<T> parser = new BaseDataParser<T>() {
            @Override
            public T parseBody(String body, String respMsg) {
                JSONObject msg;
                try {
                    msg = new JSONObject(body);
                } catch (JSONException e) {
                    ExceptionLogger.logError(e);
                    msg = new JSONObject();
                }
                return parseResponse(msg);
            }

            private T parseResponse(JSONObject msg) {
                // Logging and the code check run before the call's parser, so a response is
                // reported even when that parser returns null, which onSuccess then treats as an
                // error.
                logResponse(apiCall.toString(), msg);
                PassportLogger.logInfo(TAG, "response msg is : " + msg);
                checkResponseCode(msg, url);
                return apiCall.getParser().parse(msg);
            }
        };

        final HttpRequest.RequestBuilder<T> builder = new HttpRequest.RequestBuilder<T>() {
        };

        if (TraceManager.traceSwitch) {
            builder.setListener(new RequestListener() {
                @Override
                public void onSuccess(HttpRequest request, Map<String, String> map) {
                }

                @Override
                public void onFailed(HttpRequest request, IOException e, Map<String, String> map) {
                }

                @Override
                public void setDNSIp(String s) {
                }
            });
        }

        // The qd_sf value is moved from the query into a pass-sign header only for method 0. For
        // other methods the url is sent as given.
        String encryptUrl = url;
        if (apiCall.getMethod() == 0) {
            encryptUrl = extractPassSign(apiCall, builder, url);
        }

        // Method 1 maps to POST, and 0 or any other value maps to GET.
        builder.setMethod(apiCall.getMethod() == 1 ? HttpRequest.Method.POST :
                HttpRequest.Method.GET)
                .setUrl(encryptUrl)
                .setAutoParse(true)
                .setParser(parser);

        if (apiCall.isCallbackOnMain()) builder.setCallbackOnMain();
        builder.setCacheEnabled(!apiCall.isNoCache());
        // The builder's retry flag is off, yet a positive per-call count is still passed on below.
        // The onError retry sets that count to 0, so the rebuilt request skips setRetryCount.
        builder.setShouldRetry(false);
        builder.setGzipEnabled(false);

        if (apiCall.getRetryCount() > 0) builder.setRetryCount(apiCall.getRetryCount());

        // One positive timeout is applied to read, write and connect alike. With 0 or less, none
        // of them is set here.
        if (apiCall.getTimeout() > 0) {
            builder.setReadTimeout(apiCall.getTimeout());
            builder.setWriteTimeout(apiCall.getTimeout());
            builder.setConnectTimeout(apiCall.getTimeout());
        }

        // Body sources are applied in this order: the file map, then the raw body, then an
        // encrypt_str param. Each one may call setBody.
        addMultipartFiles(apiCall, builder);

        addHeaders(apiCall, builder);

        // The raw body is sent as JSON only when the content type is exactly application/json. Any
        // other type, or none, sends it as a form-encoded string.
        if (!StringUtils.isEmpty(apiCall.getBody()))
            builder.setBody("application/json".equals(apiCall.getContentType()) ? new PostBody<>(apiCall.getBody(), "application/json", PostBody.BodyType.JSON_BODY)
                    : new PostBody<>(apiCall.getBody(), "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY));

        addBodyParams(apiCall, builder);

        // The ip is non-empty only on the retry path, and it then attaches a response converter.
        attachInterceptor(ip, builder);

        PassportLogger.logInfo(TAG, "url is : " + apiCall.getUrl());
        builder.build().enqueue(new ResponseHandler<T>() {
            @Override
            public void onError(Exception e) {
                reportErrorPingback(url, e);
                // 对于异步请求来说降级ip用于重试，只做一次降级查询后的再次请求
                if (!StringUtils.isEmpty(ip) || !PassportPrefs.isPassportRetry()) {
                    if (apiCall.getCallback() != null) apiCall.getCallback().onFailed(e);
                    logError(apiCall.toString(), e);
                    return;
                }

                // Example: a first attempt fails with retry enabled and a stored ip, so doRequest
                // runs again with that ip. If that attempt also fails, ip is non-empty and
                // onFailed runs, so there is at most one retry.
                String dnsIp = PassportPrefs.getDnsIp();
                if (StringUtils.isEmpty(dnsIp)) {
                    if (apiCall.getCallback() != null) apiCall.getCallback().onFailed(e);
                    logError(apiCall.toString(), e);
                } else {
                    PassportLogger.logInfo(TAG, String.format("retry ip is %1$s and url is %2$s",
                            dnsIp, url));
                    apiCall.setRetryCount(0);
                    doRequest(apiCall, dnsIp);
                }
            }

            @Override
            public void onSuccess(T data, Map<String, List<String>> headers) {
                // A null parse result counts as a failure. It goes through onError with a null
                // exception and can itself lead to the DNS-ip retry.
                if (data != null) {
                    if (apiCall.getCallback() != null) {
                        // A HeaderResultCallback also gets the response headers, while other
                        // callbacks get only the data.
                        if (apiCall.getCallback() instanceof HeaderResultCallback) {
                            ((HeaderResultCallback) apiCall.getCallback()).onSuccess(data, headers);
                        } else {
                            apiCall.getCallback().onSuccess(data);
                        }
                    }
                } else {
                    onError(null);
                }
            }
        });
    }

    /**
     * File values become file parts named after the file, other values become params via toString,
     * and nulls are skipped. A non-null but empty map still sets an empty multipart body.
     */
    private <T> void addMultipartFiles(ApiCall<T> apiCall, HttpRequest.RequestBuilder<T> builder) {
        if (apiCall.getFiles() != null) {
            Map<String, ?> m = apiCall.getFiles();
            MultipartBody2 multipartBody = new MultipartBody2();
            for (Map.Entry<String, ?> entry : m.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        multipartBody.addFile(entry.getKey(), file.getName(), file);
                    } else {
                        multipartBody.addParam(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            builder.setBody(new PostBody<>(multipartBody, "application/x-www-form-urlencoded", PostBody.BodyType.POST_FILE_BODY));
        }
    }

    private <T> void attachInterceptor(final String ip, HttpRequest.RequestBuilder<T> builder) {
        if (!StringUtils.isEmpty(ip)) {
            builder.setConverter(new ResponseConverter() {
            });
        }
    }

    /**
     * On a retry this includes the pass-sign header that addBodyParams stored back into the call.
     */
    private <T> void addHeaders(ApiCall<T> apiCall, HttpRequest.RequestBuilder<T> builder) {
        // 设置Header参数
        if (apiCall.getHeaders() != null) {
            for (Map.Entry<String, String> entry : apiCall.getHeaders().entrySet()) {
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Example: …/p?a=1&qd_sf=s&b=2 yields header pass-sign=s and url …/p?a=1, so everything after
     * qd_sf is dropped too. For …/p?qd_sf=s no "&qd_sf=" is found, so the header is added and the
     * url stays whole.
     */
    private <T> String extractPassSign(ApiCall<T> apiCall, HttpRequest.RequestBuilder<T> builder, String url) {
        if (!StringUtils.isEmpty(url) && apiCall.getMethod() == 0) {
            Uri uri = Uri.parse(url);
            if (!"msg.qy.net".equals(uri.getHost())) {
                String passSign = uri.getQueryParameter("qd_sf");
                if (!StringUtils.isEmpty(passSign)) {
                    builder.addHeader("pass-sign", passSign);
                    int position = url.lastIndexOf("&qd_sf=");
                    if (position >= 0) {
                        return url.substring(0, position);
                    }
                }
            }
        }
        return url;
    }

    /**
     * encrypt_str becomes the body and qd_sf becomes a pass-sign header. Both are removed from the
     * call's own map and written back into the call, so a retried doRequest finds them through
     * getBody and getHeaders instead.
     */
    private <T> void addBodyParams(ApiCall<T> apiCall, HttpRequest.RequestBuilder<T> builder) {
        // 设置请求体参数
        if (apiCall.getParams() != null) {
            Map<String, String> param = apiCall.getParams();
            String encryptParam = (String) param.get("encrypt_str");
            if (!StringUtils.isEmpty(encryptParam)) {

                String contentType = apiCall.getContentType();
                PostBody<String> body = new PostBody<>(encryptParam,
                        "application/x-www-form-urlencoded", PostBody.BodyType.STRING_BODY);

                if (!StringUtils.isEmpty(contentType) && "application/json".equals(contentType)) {
                    body = new PostBody<>(encryptParam, "application/json",
                            PostBody.BodyType.JSON_BODY);
                }

                apiCall.setBody(encryptParam);
                builder.setBody(body);
                param.remove("encrypt_str");
            }

            String passSign = (String) param.get("qd_sf");
            if (!StringUtils.isEmpty(passSign)) {
                Map<String, String> map = new HashMap<>();
                map.put("pass-sign", passSign);
                // setHeaders receives a new map that holds only pass-sign.
                apiCall.setHeaders(map);

                builder.addHeader("pass-sign", passSign);
                param.remove("qd_sf");
            }

            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.addParam((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Sends the text as a module event with code 315, under the bundle key log.
     */
    private void sendLog(String msg) {
        PassportExBean passportExBean = PassportExBean.obtain(315);
        Bundle b = new Bundle();
        passportExBean.bundle = b;

        b.putString("log", msg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    /**
     * An empty url is still reported, with a note prefixed to emsg. A url that contains the
     * reporting host is not reported at all. A null exception sends empty sc and emsg apart from
     * that note.
     */
    private void reportErrorPingback(String url, Exception e) {
        if (StringUtils.isEmpty(url)) {
            PassportLogger.logInfo(TAG, "response error, passport response url is null");
        } else if (url.contains("msg.qy.net")) {
            // 打点url不做异常打点
            return;
        }

        PassportLogger.logInfo("abnormalPingback", "onErrorResponse");
        if (e != null) {
            sendAbnormalPingback(url, "", e.getMessage(), "", StringUtils.isEmpty(url) ?
                    "passport response url is null, response erros msg is : " + e.toString() :
                    e.toString());
            return;
        }
        sendAbnormalPingback(url, "", "", "", StringUtils.isEmpty(url) ?
                "passport response url is null, response erros msg is : " : "");
    }

    /**
     * Both callers here pass fc as an empty string.
     */
    private void sendAbnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        PassportExBean passportExBean = PassportExBean.obtain(316);
        Bundle b = new Bundle();
        passportExBean.bundle = b;
        b.putString("uri", uri); // 接口地址
        b.putString("fc", fc);
        b.putString("sc", sc);
        b.putString("ec", ec); // code
        b.putString("emsg", emsg); // msg
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    /**
     * Any code other than A00000 is reported, including a missing code, since optString then gives
     * an empty string. sc is always 200, ec carries the code and emsg the msg field.
     */
    private void checkResponseCode(JSONObject msg, String url) {
        if (StringUtils.isEmpty(url)) {
            PassportLogger.logInfo(TAG, "request error, passport request url is null");
        } else if (url.contains("msg.qy.net")) {
            // 打点url不做异常打点
            return;
        }

        if (msg != null) {
            String code = msg.optString("code");
            if (!"A00000".equals(code)) {
                PassportLogger.logInfo("abnormalPingback", "code is not A00000");
                sendAbnormalPingback(url, "", "200",
                        msg.optString("code"), StringUtils.isEmpty(url) ? "passport request url is null, request " +
                                "error msg is : " + msg.optString("msg") :
                        msg.optString("msg"));
            }
        }
    }

    /**
     * An extra network-error log line is written only when the exception text contains SSL or ssl.
     * The module log is always sent, with onErrorResponse in place of a null exception.
     */
    private void logError(String sendMsg, Exception error) {
        if (error != null && (error.toString().contains("SSL") || error.toString().contains("ssl"
        ))) {
            PassportLogger.logInfo(TAG, "网络异常");
        }
        sendLog(sendMsg + String.format("%nr_err= %s",
                error != null ? error.toString() : "onErrorResponse"));
    }

    /**
     * %n puts the platform line separator between the call text and r_ok.
     */
    private void logResponse(String sendMsg, JSONObject response) {
        sendLog(sendMsg + String.format("%nr_ok= %s", response != null ? response.toString() :
                "err"));
    }
}
