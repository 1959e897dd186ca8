/*
 * Activity that receives results from the WeChat open SDK. Creation and later intents both go
 * through onNewIntent, which handles only the first intent per instance. It builds an IWXAPI with
 * the app id held in LogConfig's tag, registers it and passes the intent to handleIntent, which
 * calls onReq or onResp on this object. onResp turns a mini program launch result into a local
 * broadcast through sendLaunchResult, then finishes the activity whatever the response was.
 */
package com.iqiyi.qywechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.logging.AppLogger;
import app.logging.LogConfig;
import app.logging.LogConstants;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AbsWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "AbsWXEntryActivity";

    private IWXAPI api;
    private boolean registered = false;

    /**
     * Precondition: resp must be a WXLaunchMiniProgram.Resp, which onResp ensures by checking the
     * type first. The broadcast on LogConstants.callbackTag is sent in every case, but extras are
     * added only when extMsg is non-empty JSON. Missing keys become empty strings, so extMsg
     * {"status":"ok"} yields status "ok" with empty token and orderNumber.
     */
    private void sendLaunchResult(BaseResp resp) {
        final WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
        AppLogger.log(TAG, "openId:" + launchMiniProgramResp.openId +
                " errStr:" + launchMiniProgramResp.errStr +
                " extMsg:" + launchMiniProgramResp.extMsg);

        String extMsg = launchMiniProgramResp.extMsg;
        Intent intent = new Intent(LogConstants.callbackTag);
        if (!TextUtils.isEmpty(extMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(extMsg);
                String token = jsonObject.optString("token", "");
                String status = jsonObject.optString("status", "");
                String orderNumber = jsonObject.optString("orderNumber", "");
                intent.putExtra("token", token);
                intent.putExtra("status", status);
                intent.putExtra("orderNumber", orderNumber);
            } catch (JSONException e) {
                AppLogger.log(TAG, "not json data");
            }
        }

        // LocalBroadcastManager delivers only to receivers registered in this process, using the
        // context held by LogConfig.
        LocalBroadcastManager.getInstance(LogConfig.getInstance().context).sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent takes the same path as later intents, so the registered guard
        // covers both.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (registered) {
            AppLogger.log(TAG, "Activity has shown");
            return;
        }
        registered = true;

        setIntent(intent);
        String appid = LogConfig.getInstance().tag;
        AppLogger.log(TAG, "onCreate AND appid is:" + appid);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appid);
        // 将应用的appId注册到微信
        api.registerApp(appid);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            AppLogger.log(TAG, "onResp type is:" + resp.getType());

            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                sendLaunchResult(resp);
            }
        } else {
            AppLogger.log(TAG, "onResp response is null");
        }

        // Runs for every response, null included, so the activity closes after a single callback.
        finish();
    }
}
