/*
 * Broadcast receiver that decodes push service intents and forwards them to four abstract
 * callbacks for subclasses. A MESSAGE action carries message text, a topic and a message id. The
 * topic encodes the target app id, and only three-byte topics led by Defaults.defaultFlag reach
 * onMessage. A RECEIVE action carries an error type that selects onPushError, onPushFailure or
 * onMessageError, and unknown types are ignored. Intents without extras are dropped, and
 * exceptions while decoding are printed rather than rethrown.
 */
package com.iqiyi.sdk.android.livechat.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import constants.Defaults;

import livechat.Logger;

import java.io.UnsupportedEncodingException;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (action.equals("com.iqiyi.sdk.android.pushservice.action.MESSAGE")) {
            try {
                String message = bundle.getString("message");
                String topic = bundle.getString("topic");
                long msg_id = bundle.getLong("msg_id");
                Logger.error("iQiyiLiveChatSDK", "PushMessageReceiver topic:" + topic);
                Logger.error("iQiyiLiveChatSDK", "PushMessageReceiver msg:" + message);
                // ISO-8859-1 maps each character up to U+00FF to exactly one byte, so the topic
                // string stands for raw bytes. A null topic throws here and is caught below.
                byte []byteArray = topic.getBytes("ISO-8859-1");
                if (byteArray.length == 3 && byteArray[0] == Defaults.defaultFlag) {
                    // Bytes 1 and 2 form the app id, high byte first, and the 0xFF mask reads the
                    // low byte as unsigned. Example: bytes 0x01 and 0xC8 give appid1 256 and
                    // appid2 200, so appid is 456.
                    short appid1 = (short)((0x0000FF00 & (byteArray[1] << 8)));
                    short appid2 = (short)(0x000000FF & byteArray[2]);

                    int appid = appid1 + appid2;
                    Logger.error("iQiyiLiveChatSDK", "appid1 = " + appid1 + " appid2 = " + appid2 + " appid= " + appid);
                    Logger.error("iQiyiLiveChatSDK", "onMessage begin");
                    onMessage(context,appid, message, msg_id);
                    Logger.error("iQiyiLiveChatSDK", "onMessage end");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.iqiyi.sdk.android.pushservice.action.RECEIVE")) {
            try {
                int errorType = bundle.getInt("error_type");
                int appid4Error = bundle.getInt("appid");
                int error_code = bundle.getInt("error_code");
                String errorMsg = bundle.getString("error_msg");
                // Missing int extras read as 0, which matches no branch. Only type 1903 also reads
                // the msg_id extra.
                if (errorType == 19001) {
                    onPushError(context, appid4Error, error_code, errorMsg);
                } else if (errorType == 1902) {
                    onPushFailure(context, appid4Error, error_code, errorMsg);
                } else if (errorType == 1903) {
                    long msg_id_error = bundle.getLong("msg_id");
                    onMessageError(context, appid4Error, error_code, msg_id_error, errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void onMessage(Context context, int appid, String msg, long msg_id);

    public abstract void onPushError(Context context, int appid, int error_code, String errorMsg);

    public abstract void onPushFailure(Context context, int appid, int error_code, String errorMsg);

    public abstract void onMessageError(Context context, int appid, int error_code, long msg_id, String errorMsg);
}
