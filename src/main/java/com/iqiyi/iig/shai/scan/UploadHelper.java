/*
 * Posts a batch of image files as one multipart request and hands the raw reply, plus the file
 * names sent, to the caller's IScanCallBack. Requests are keyed by RequestPara.flag. A flag
 * already in onGoing is ignored until its request succeeds, fails, or throws while being built,
 * and each of those removes it. Every request carries the instance's device and session ids.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.iig.shai.scan.bean.RequestBean;
import com.iqiyi.iig.shai.scan.bean.RequestPara;
import com.velreren.net.adapter.NetAdapterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import multipart.MultipartBuilder;
import multipart.MultipartRequestBody;
import app.net.body.AbstractRequestBody;
import httpclient.HttpEnvironmentInitializer;
import httpclient.NetworkClient;

public class UploadHelper {
    /**
     * Static, so enableDebugServer on one instance switches the URL for every UploadHelper in the
     * process.
     */
    private static String postUrl = "https://gateway.example/apis/public/gateway/ar";
    private static String postUrl_debug = "http://debug.gateway.example/apis/public/gateway/ar";
    private static final String source = "baseline";

    /**
     * Used as a set of in-flight flags; each key maps to itself.
     */
    private Map<String, String> onGoing = new HashMap<>();
    private String mDeviceId = UUID.randomUUID() + "_" + System.currentTimeMillis();
    private String mSessionId = UUID.randomUUID() + "_" + System.currentTimeMillis();

    public UploadHelper(Context context) {
        if (!NetAdapterManager.getInstance().isInitialized()) {
            HttpEnvironmentInitializer.Builder builder = new HttpEnvironmentInitializer.Builder();
            builder.netThreadPoolSize(2, 4).pingbackThreadPoolSize(2, 4);
            NetAdapterManager.getInstance().setNetworkHandler(new NetworkClient()).setInitializer(builder.build()).init(context);
        }
    }

    public void enableDebugServer() {
        postUrl = postUrl_debug;
    }

    /**
     * 设置设备id
     */
    public void setDeviceId(String mDeviceId) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            this.mDeviceId = mDeviceId;
            // Session id is the device id followed directly by the current millis.
            mSessionId = this.mDeviceId + System.currentTimeMillis();
        }
    }

    /**
     * Holds the file names of the latest accepted request. It is cleared on each acceptance, and
     * this same list object is what onSucess receives.
     */
    List<String> flags = new ArrayList<>();

    public void request(final RequestPara requestPara, final IScanCallBack callback) {
        // Null arguments or an empty file list return silently, and the callback is never invoked.
        if (requestPara == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        final List<RequestBean> fileInfo = requestPara.fileInfo;
        if (fileInfo == null || fileInfo.size() == 0) {
            return;
        }
        // A repeated flag is dropped without any callback.
        if (onGoing.containsKey(requestPara.flag)) {
            return;
        }
        onGoing.put(requestPara.flag, requestPara.flag);
        flags.clear();

        try {
            String msgId = mDeviceId + System.currentTimeMillis();
            MultipartBuilder.MultipartBuilderImpl builder = new MultipartBuilder.MultipartBuilderImpl();
            builder.addFormField("source", source);
            builder.addFormField("deviceid", mDeviceId);
            builder.addFormField("sessionid", mSessionId);
            builder.addFormField("msgid", msgId);
            AbstractRequestBody multipartBody = builder.build();
            // Each RequestBean becomes one file part named by identify; its fileName is recorded
            // in flags in the same order.
            for (RequestBean bean : requestPara.fileInfo) {
                ((MultipartRequestBody) multipartBody.getBody()).addFile(
                        bean.identify, bean.fileName, bean.fileContent);
                flags.add(bean.fileName);
            }
            multipartBody.setContentType("image/jpeg");

            new Request.Builder<String>().method(Request.Method.POST).addParam("source", source).addParam("deviceid", mDeviceId).addParam("msgid",
                    msgId).addParam("sessionid", mSessionId).setBody(multipartBody).url(postUrl).callBackOnWorkThread().maxRetry(3).build(String.class)
                    .sendRequest(new IHttpCallback<String>() {

                                     @Override
                                     public void onErrorResponse(HttpException e) {
                                         Log.e("qyar", "error =" + e.toString());
                                         // The callback is notified before the flag is removed, so
                                         // a request for the same flag issued from inside onError
                                         // is still rejected.
                                         if (callback != null) {
                                             callback.onError();
                                             onGoing.remove(requestPara.flag);
                                         }
                                     }

                                     @Override
                                     public void onResponse(String result) {
                                         Log.e("qyar", "success =" + result);
                                         if (callback != null) {
                                             callback.onSucess(result, flags);
                                             onGoing.remove(requestPara.flag);
                                         }
                                     }
                                 }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qyae", "error = excepton");
            // A build or send failure still reports onError and releases the flag, so later
            // requests with this flag can proceed.
            callback.onError();
            onGoing.remove(requestPara.flag);
        }
    }
}
