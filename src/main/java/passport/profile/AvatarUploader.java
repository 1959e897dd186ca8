/*
 * Uploads a local image as the avatar and can then apply the returned picture url to the profile.
 * uploadHeadPic queues the upload request, parsePicUrl reduces the response to a url, and when
 * isOb is true uploadPic calls AccountApi.updateIcon before message 1 is sent.
 */
package passport.profile;

import api.AccountApi;
import android.os.Handler;
import android.os.Message;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import apicall.ApiCall;
import apicall.ResultCallback;

import account.UserInfoManager;

import psdkutils.StringUtils;
/**
 * Uploads an avatar picture and reports the result to the handler:
 * message 1 carries the picture url, message 2 means failure.
 */
public class AvatarUploader {
    /**
     * This stays null until setHandler is called. Without a handler the upload still runs, but no
     * message is sent and updateIcon is never called.
     */
    private Handler handler = null;

    public void uploadWithCallback(String imgpath, boolean isOb, String authcookie) {
        uploadHeadPic(imgpath, authcookie, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailed(null);
                    return;
                }

                // The object is turned back into text for parsePicUrl. A non-A00000 code or a
                // missing picurl ends in message 2.
                String picUrl = parsePicUrl(jsonObject.toString());
                if (null != handler) {
                    if (!StringUtils.isEmpty(picUrl)) {
                        if (isOb) {
                            uploadPic(picUrl);
                        } else {
                            handler.obtainMessage(1, picUrl).sendToTarget();
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * This is reached only after uploadWithCallback has seen a non-null handler. A failure here
     * sends message 2 with the error object attached, unlike the empty message 2 sent elsewhere.
     */
    private void uploadPic(final String picUrl) {
        AccountApi.updateIcon(picUrl, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                handler.obtainMessage(1, picUrl).sendToTarget();
            }

            @Override
            public void onFailed(Object error) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = error;
                handler.sendMessage(message);
            }
        });
    }

    public void upload(String imgpath, String authcookie) {
        uploadWithCallback(imgpath, true, authcookie);
    }

    /**
     * Returns data.picurl only when code is A00000 and data holds picurl. Null or empty text, bad
     * JSON or any other code yields null.
     */
    public static String parsePicUrl(String jo) {
        if (null != jo && !StringUtils.isEmpty(jo)) {
            String picurl = null;
            try {
                JSONObject jsonObject = new JSONObject(jo);
                String code = JsonUtils.getString(jsonObject, "code");
                if ("A00000".equals(code) && jsonObject.has("data")) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData != null && jsonData.has("picurl")) {
                        picurl = jsonData.optString("picurl");
                    }
                }
            } catch (JSONException e) {
                LogUtils2.log("AvatarUploadThread-->", "parsePic:%s", e.getMessage());
            }
            return picurl;
        }
        return null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * method(1) makes the proxy send a POST, and setFiles routes the map through its multipart
     * builder: the File goes as a file part and the rest as string params. nullToEmpty keeps
     * agenttype and ptid present, because null values would be skipped.
     */
    public static void uploadHeadPic(String path, String authcookie, ResultCallback<JSONObject> callback) {
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("icon", new File(path));
        map.put("authcookie", authcookie);
        map.put("agenttype", com.velreren.baselib.utils.StringUtils2.nullToEmpty(UserInfoManager.getAppConfig().getAgentType()));
        map.put("ptid", com.velreren.baselib.utils.StringUtils2.nullToEmpty(UserInfoManager.getAppConfig().getPtid()));
        map.put("resultType", "json");
        ApiCall<JSONObject> apiCall = ApiCall.ofClass(JSONObject.class)
                .method(1)
                .url("https://paopaoupload.iqiyi.com/passport_headpic_upload")
                .build()
                .setFiles(map)
                .callback(callback);
        UserInfoManager.getRequestQueue().add(apiCall);
    }

}
