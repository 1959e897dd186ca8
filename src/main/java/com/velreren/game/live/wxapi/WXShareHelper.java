/*
 * Wraps one shared IWXAPI instance for WeChat sharing. register creates and registers it, and the
 * other methods use it. Before register, handleIntent returns false, and the two capability checks
 * catch the resulting exception and return false. shareContent builds a webpage message for the
 * timeline or a mini program message for a chat. It adds title and description, optionally loads a
 * cover thumbnail asynchronously, and then sendMessage wraps the message in a request with the
 * matching scene.
 */
package com.velreren.game.live.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.live.ui.ToastUtils2;
import app.media.BitmapLoadTask;
import com.velreren.data.result.ShareInfo;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.live.ui.MiscUtils;

public class WXShareHelper {

    public interface ShareCallback {
        void onShareFailed();
    }

    /**
     * Assigned only by register; until then it is null.
     */
    private static IWXAPI api;

    /**
     * Returns the SDK's result, or false when register has not run.
     */
    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            return false;
        }
        return api.handleIntent(intent, handler);

    }

    public static void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static boolean isTimelineSupported() {
        try {
            // Timeline sharing needs the installed WeChat's supported API level to reach
            // TIMELINE_SUPPORTED_SDK_INT.
            if (api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWXInstalled() {
        try {
            return api.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void sendMessage(String transactionId, WXMediaMessage mediaMessage, boolean isTimeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transactionId;
        req.message = mediaMessage;
        // The isTimeline flag chooses the scene: timeline when true, chat session otherwise.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareContent(final ShareInfo shareInfo, final boolean isTimeline, final ShareCallback callback) {
        // The current time in milliseconds becomes the request's transaction id.
        final String transactionId = String.valueOf(System.currentTimeMillis());
        final WXMediaMessage mediaMessage;
        if (isTimeline) {
            WXWebpageObject webObject = new WXWebpageObject();
            webObject.webpageUrl = shareInfo.getPageUrl();
            mediaMessage = new WXMediaMessage(webObject);
        } else {
            // Chat shares go out as a mini program, so shareInfo must carry non-null mini share
            // info here.
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = shareInfo.getPageUrl();
            miniProgramObject.miniprogramType = shareInfo.getMiniShareInfo().getMiniProgramType();
            miniProgramObject.userName = shareInfo.getMiniShareInfo().getMiniProgramId(); // 小程序原始id
            miniProgramObject.path = shareInfo.getMiniShareInfo().getMiniProgramPath();
            mediaMessage = new WXMediaMessage(miniProgramObject);
        }
        mediaMessage.title = shareInfo.getTitle();
        mediaMessage.description = shareInfo.getContent();
        // Only an empty cover URL skips the thumbnail. A set localPath with no cover URL still
        // sends at once without an image.
        if (TextUtils.isEmpty(shareInfo.getCoverUrl())) {
            sendMessage(transactionId, mediaMessage, isTimeline);
        } else {
            // The flag is true when localPath is set, and execute loads localPath first. For
            // example, an empty localPath with a cover URL gives flag false and loads the URL.
            new BitmapLoadTask(!TextUtils.isEmpty(shareInfo.localPath)) {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // With no bitmap, nothing is sent: the user gets a toast and the caller's
                    // onShareFailed runs.
                    if (bitmap == null) {
                        ToastUtils2.showToastMessage(LiveApplication.getAppContext(), LiveApplication.getAppContext().getResources().getString(R.string.no_pic_data_tip));
                        callback.onShareFailed();
                        return;
                    }
                    // thumbData holds the bitmap compressed to JPEG bytes by
                    // MiscUtils.compressBitmapToJpeg.
                    mediaMessage.thumbData = MiscUtils.compressBitmapToJpeg(bitmap, 25, false);
                    sendMessage(transactionId, mediaMessage, isTimeline);
                }
            }.execute(TextUtils.isEmpty(shareInfo.localPath) ? shareInfo.getCoverUrl() : shareInfo.localPath);
        }
    }
}
