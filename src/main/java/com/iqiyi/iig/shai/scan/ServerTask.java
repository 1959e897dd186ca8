/*
 * Throttles camera frames and uploads them to a recognition endpoint, keeping the latest parsed
 * answer for callers to poll. The public request checks the frame, the in-flight flag and the
 * timing. It then converts the NV21 frame to JPEG on a pool thread and passes it to the private
 * request, which posts a multipart form. Both network callbacks clear onGoing. On success,
 * transfer parses the reply into mServerResult, unless clearData ran after the last request, in
 * which case the reply is dropped. getmServerResult exposes that same list, which transfer and the
 * error paths clear and refill.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionModule;
import com.iqiyi.iig.shai.scan.bean.ResponseBean;
import com.iqiyi.iig.shai.util.LogUtil;
import com.iqiyi.iig.shai.util.ThreadPoolManager2;
import com.velreren.net.adapter.NetAdapterManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import multipart.MultipartBuilder;
import multipart.MultipartRequestBody;
import app.net.body.AbstractRequestBody;
import httpclient.HttpEnvironmentInitializer;
import httpclient.NetworkClient;

public class ServerTask {
    private static final String source = "baseline";
    private String postUrl = "https://gateway.example/apis/public/gateway/ar/focused";
    private String postUrl_debug = "http://debug.gateway.example/apis/public/gateway/ar/focused";
    /**
     * Set when a frame is accepted and cleared by a network callback, a failed conversion or a bad
     * size; while it is set, request ignores new frames.
     */
    private boolean onGoing = false;
    /**
     * Starts at construction time, so a frame sent 200 ms after construction fails the 500 ms rate
     * check and is skipped.
     */
    private long lastUploadTime = System.currentTimeMillis();
    /**
     * If an upload has been pending longer than this, request forces onGoing back to false, so a
     * callback that never arrives cannot block uploads for good.
     */
    private long MAX_WAITING_TIME = 8 * 1000;
    private long MIN_UPLOAD_TIME = 500; // 0.5s 不超过2fps

    private List<ResponseBean.ServerTaskBean> mServerResult = new ArrayList<>();
    /**
     * Random defaults used until setDeviceId supplies a real id.
     */
    private String mDeviceId = UUID.randomUUID() + "_" + System.currentTimeMillis();
    private String mSessionId = UUID.randomUUID() + "_" + System.currentTimeMillis();
    /**
     * Set by request and cleared by clearData; onResponse parses only while it is true, so a reply
     * landing between clearData and the next request is discarded.
     */
    private boolean isValidData = true;

    public ServerTask(Context context) {
        // The network stack is a process-wide singleton, so only the first instance configures it
        // and later ones reuse that setup.
        if (!NetAdapterManager.getInstance().isInitialized()) {
            HttpEnvironmentInitializer.Builder builder = new HttpEnvironmentInitializer.Builder();
            builder.netThreadPoolSize(2, 4).pingbackThreadPoolSize(2, 4);
            NetAdapterManager.getInstance().setNetworkHandler(new NetworkClient()).setInitializer(builder.build()).init(context);
        }
    }

    /**
     * 有数据更新时调用
     */
    private void transfer(String input) {
        // Clearing first means every early return (empty input, non-success code, missing data or
        // array) leaves an empty list rather than the previous answer.
        mServerResult.clear();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(input);
            String code = jsonObject.optString("code", "");
            // Only this code, compared ignoring case, counts as success.
            if (!"A00000".equalsIgnoreCase(code)) {
                return;
            }

            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray recognization = data.optJSONArray("recognization");
            if (recognization == null || recognization.length() == 0) {
                return;
            }

            for (int i = 0; i < recognization.length(); i++) {
                JSONObject js = recognization.getJSONObject(i);
                ResponseBean.ServerTaskBean serverTaskBean = new ResponseBean.ServerTaskBean();
                // Keeps the entry's raw JSON so callers can read fields that are not copied out.
                serverTaskBean.origin = js.toString();
                serverTaskBean.confidence = js.optLong("confidence", 0);
                serverTaskBean.feature = js.optInt("feature", -1);
                serverTaskBean.label = js.optString("label", "");

                // result is never null for a parsed entry; it is empty when the reply has no
                // result array.
                serverTaskBean.result = new ArrayList<>();
                JSONArray jsonArray = js.optJSONArray("result");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        serverTaskBean.result.add(jsonArray.optString(j));
                    }
                }
                mServerResult.add(serverTaskBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through drops entries already added, so a partial list is never
            // exposed.
            mServerResult.clear();
        }
    }

    public void clearData() {
        mServerResult.clear();
        isValidData = false;
    }

    /**
     * Only uploads started after this call use the new URL.
     */
    public void enableDebugServer() {
        postUrl = postUrl_debug;
    }

    /**
     * Returns the live list, not a copy; its contents change when a reply or an error arrives.
     */
    public List<ResponseBean.ServerTaskBean> getmServerResult() {
        return mServerResult;
    }

    public void request(final byte[] nv21data, final String json) {
        // Set before any check, so even a frame rejected below undoes a prior clearData.
        isValidData = true;

        // 当有图片传入且满足下面的条件时才进行
        if (nv21data == null || nv21data.length <= 0) {
            mServerResult.clear();
            return;
        }

        // The timeout check runs before the onGoing check. Example: an upload starts at 0 ms and
        // no callback comes; at 9000 ms, 9000 > 8000 clears the flag, and 9000 ≥ 500 passes the
        // rate check.
        if (System.currentTimeMillis() - lastUploadTime > MAX_WAITING_TIME) {
            onGoing = false;
        }
        if (onGoing) {
            return;
        }
        // 控制上传频率，不超过2fps
        if (System.currentTimeMillis() - lastUploadTime < MIN_UPLOAD_TIME) {
            return;
        }
        // Flag and timestamp are set on the caller's thread before the hand-off, so frames
        // arriving while the conversion runs are already rejected.
        onGoing = true;
        lastUploadTime = System.currentTimeMillis();

        ThreadPoolManager2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sensor values arrive as strings and go through Float.valueOf; a non-numeric
                    // value throws into the catch, which releases onGoing.
                    JSONObject jsonObject = new JSONObject(json);
                    int width = jsonObject.optInt("w", -1);
                    int height = jsonObject.optInt("h", -1);
                    float x = Float.valueOf(jsonObject.optString("sensorX", "0"));
                    float y = Float.valueOf(jsonObject.optString("sensorY", "0"));
                    float z = Float.valueOf(jsonObject.optString("sensorX", "0"));
                    int front = jsonObject.optInt("front", -1);
                    // Only front == 1 maps to camera 1 (front); any other value, including a
                    // missing one (-1), maps to 2 (rear).
                    int camera = front == 1 ? 1 : 2;
                    JSONArray jsArray = new JSONArray();
                    jsArray.put(x);
                    jsArray.put(y);
                    jsArray.put(z);

                    // Missing w or h defaults to -1 and ends here, releasing the flag without any
                    // network call.
                    if (width <= 0 || height <= 0) {
                        onGoing = false;
                        return;
                    }
                    // Returns one int per pixel, which setPixels reads with a row stride of width.
                    int[] argb = DetectionModule.nativeNv21ToRgba(nv21data, width, height);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(argb, 0, width, 0, 0, width, height);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // jpeg是有损压缩，转成位图数据是不一样的
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // The bytes passed here are the JPEG, despite the overload's parameter name.
                    request(out.toByteArray(), jsArray.toString(), camera);
                } catch (Exception e) {
                    onGoing = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置设备id
     */
    public void setDeviceId(String mDeviceId) {
        // A null or empty id is ignored, and the previous ids stay.
        if (!TextUtils.isEmpty(mDeviceId)) {
            this.mDeviceId = mDeviceId;
            // The device id and the millisecond time are joined with no separator, e.g. "dev1" at
            // 1000 ms gives "dev11000".
            mSessionId = this.mDeviceId + System.currentTimeMillis();
        }
    }

    /**
     * deviceid	调用者的身份：设备的唯一标识号
     * msgid	消息体的唯一id：deviceid + timestamp的字符串拼接
     * sessionid	用户会话
     * accl	设备当前角度：向量数组的序列化
     * camera	设备摄像头：1表示前置；2表示后置
     */
    private void request(byte[] nv21data, String accl, int camera) {
        try {
            String msgId = mDeviceId + System.currentTimeMillis();
            MultipartBuilder.MultipartBuilderImpl builder = new MultipartBuilder.MultipartBuilderImpl();
            builder.addFormField("source", source);
            builder.addFormField("deviceid", mDeviceId);
            builder.addFormField("sessionid", mSessionId);
            builder.addFormField("msgid", msgId);
            builder.addFormField("featureFlag", "0");
            builder.addFormField("accl", accl);
            builder.addFormField("camera", "" + camera);
            // The image part is added after build by casting the built body, so the form fields
            // come first.
            AbstractRequestBody multipartBody = builder.build();
            ((MultipartRequestBody) multipartBody.getBody()).addFile(
                    "image", "file", nv21data);
            multipartBody.setContentType("image/jpeg");

            // The same values go out both as request parameters and as multipart form fields; the
            // callback runs on a worker thread and up to three retries are allowed.
            new Request.Builder<String>().method(Request.Method.POST).addParam("source", source).addParam("deviceid", mDeviceId).addParam("msgid",
                    msgId).addParam("featureFlag", "0").addParam("sessionid", mSessionId).addParam("accl", accl)
                    .addParam("camera", camera + "").setBody(multipartBody).url(postUrl).callBackOnWorkThread().maxRetry(3).build(String.class)
                    .sendRequest(new IHttpCallback<String>() {

                                     @Override
                                     public void onErrorResponse(HttpException e) {
                                         // A failed upload clears both the in-flight flag and the
                                         // last result.
                                         onGoing = false;
                                         e.printStackTrace();
                                         LogUtil.LogE("qyar", "error =" + e.toString());
                                         mServerResult.clear();
                                     }

                                     @Override
                                     public void onResponse(String result) {
                                         onGoing = false;
                                         // The flag is released whatever the outcome; the reply is
                                         // parsed only if no clearData came after the request that
                                         // sent it.
                                         if (isValidData) {
                                             transfer(result);
                                             LogUtil.LogE("qyar", "success =" + result);
                                         } else {
                                             LogUtil.LogE("qyar", "loss data because validData =" + result);
                                         }
                                     }
                                 }
                    );
        } catch (Exception e) {
            // Covers failures while building or sending; without this reset, onGoing would stay
            // set until MAX_WAITING_TIME passed.
            onGoing = false;
            e.printStackTrace();
            LogUtil.LogE("qyae", "error = excepton");
            mServerResult.clear();
        }
    }
}
