/*
 * Receives requests and responses from the WeChat Open SDK in an activity, routes each one by its
 * type, and turns results into local broadcasts, proxy callbacks or router launches before
 * finishing itself. onCreate sets up logging before the base class runs. onReq and onResp first
 * dismiss the keyboard and finish at once on a null argument. Sign-in, share, subscribe-message
 * and mini-program-launch responses each have their own handler, and any other response type just
 * finishes. Results go out through LocalBroadcastManager, so receivers must register in the same
 * process under the action strings used here.
 */
package com.velreren.video.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.qywechat.AbsWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.net.URLDecoder;

import app.logging.LogConfig;

import auth.scan.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import proxy.AppProxy;

import account.ui.helper.PBUIHelper;

public abstract class WXEntryActivityAbstract extends AbsWXEntryActivity {
    /**
     * Expects str to be a URI whose pluginParams query value is URL-encoded twice. After decoding,
     * it acts only on one fixed combination of biz_id, biz_plugin and biz_sub_id with a non-empty
     * inner biz_params string; anything else returns without a broadcast.
     */
    private void handleBizPluginCallback(String str) {
        try {
            JSONObject jSONObject = new JSONObject(URLDecoder.decode(URLDecoder.decode(Uri.parse(str).getQueryParameter("pluginParams"))));
            String optString = jSONObject.optString("biz_id");
            String optString2 = jSONObject.optString("biz_plugin");
            JSONObject optJSONObject = jSONObject.optJSONObject("biz_params");
            if (optJSONObject != null) {
                String optString3 = optJSONObject.optString("biz_sub_id");
                String optString4 = optJSONObject.optString("biz_params");
                if (!"101".equals(optString) || !"qiyipay".equals(optString2) || !"13".equals(optString3) || TextUtils.isEmpty(optString4)) {
                    return;
                }
                // The inner biz_params is read as a query string by appending it after "?" to a
                // fixed URI. For example, "token=a&status=1" yields token "a", status "1" and a
                // null orderNumber.
                Uri parse = Uri.parse("iqiyi://pay/wxmini/?" + optString4);
                String queryParameter = parse.getQueryParameter("token");
                String queryParameter2 = parse.getQueryParameter("status");
                String queryParameter3 = parse.getQueryParameter("orderNumber");
                // Same action and extra names as sendMiniProgramCallback, so a single receiver
                // handles both extMsg formats.
                Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
                intent.putExtra("token", queryParameter);
                intent.putExtra("status", queryParameter2);
                intent.putExtra("orderNumber", queryParameter3);
                LocalBroadcastManager.getInstance(AppProxy.getContext()).sendBroadcast(intent);
            }
        } catch (JSONException unused) {
            // Only malformed JSON is caught here; it is logged and no broadcast is sent.
            LogUtils2.log("WXEntryActivityAbstract: ", "biz_param is incorrect");
        }
    }

    /**
     * Unlike the plugin path, this always broadcasts. Text that isn't JSON gives an intent with no
     * extras, and keys missing from valid JSON become empty strings through optString.
     */
    private void sendMiniProgramCallback(String str) {
        Intent intent = new Intent("WX_MINI_PROGRAM_CALLBACK");
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("token");
            String optString2 = jSONObject.optString("status");
            String optString3 = jSONObject.optString("orderNumber");
            intent.putExtra("token", optString);
            intent.putExtra("status", optString2);
            intent.putExtra("orderNumber", optString3);
        } catch (JSONException unused) {
            LogUtils2.log("WXEntryActivityAbstract: ", "not json data");
        }
        LocalBroadcastManager.getInstance(AppProxy.getContext()).sendBroadcast(intent);
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        // Passes the message's extra info string to the proxy, with this activity as the context.
        AppProxy.getProxy().forwardShowMessage(this, req.message.messageExt);
    }

    private void handleLaunchMiniProgramResp(BaseResp baseResp) {
        if (!(baseResp instanceof WXLaunchMiniProgram.Resp)) {
            // finish only marks the activity to close, so the log line after it still runs.
            finish();
            LogUtils2.log("WXEntryActivityAbstract: ", "resp is not instance of WXLaunchMiniProgram.Resp");
            return;
        }
        WXLaunchMiniProgram.Resp resp = (WXLaunchMiniProgram.Resp) baseResp;
        String str2 = resp.openId;
        String str3 = resp.errStr;
        String str4 = resp.extMsg;
        LogUtils2.log("WXEntryActivityAbstract: ", "openId:" + str2 + " errStr:" + str3 + " extMsg:" + str4);
        Bundle bundle = new Bundle();
        bundle.putString("extMsg", resp.extMsg);
        // errCode is sent as a string here, while handleShareResp puts it in as an int.
        bundle.putString("errCode", String.valueOf(resp.errCode));
        bundle.putString("errStr", resp.errStr);
        bundle.putString("transaction", resp.transaction);
        bundle.putString("openId", resp.openId);
        // If the proxy reports it handled the result, extMsg is not broadcast at all.
        if (AppProxy.getProxy().handleLaunchResult(bundle)) {
            LogUtils2.log("WXEntryActivityAbstract: ", "handleLaunchWxMiniAppResp return true");
            finish();
            return;
        }
        // An empty extMsg sends nothing. One that starts with the fixed scheme prefix is parsed as
        // a plugin URI, and any other value is treated as JSON.
        if (!TextUtils.isEmpty(str4)) {
            if (str4.startsWith("iqiyi:")) {
                handleBizPluginCallback(str4);
            } else {
                sendMiniProgramCallback(str4);
            }
        }
        finish();
    }

    private void handleAuthResp(BaseResp baseResp) {
        if (baseResp == null) {
            Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            intent.putExtra("code", "");
            LocalBroadcastManager.getInstance(AppProxy.getContext()).sendBroadcast(intent);
            finish();
            return;
        }
        // Only a SendAuth.Resp is broadcast, with its code and with the error code as a string;
        // other response types just finish.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Intent intent2 = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            intent2.putExtra("code", resp.code);
            intent2.putExtra("wx_error_code", String.valueOf(baseResp.errCode));
            intent2.putExtra("wx_error_msg", baseResp.errStr);
            LocalBroadcastManager.getInstance(AppProxy.getContext()).sendBroadcast(intent2);
        }
        finish();
    }

    private void handleShareResp(BaseResp baseResp) {
        if (baseResp != null) {
            // When isWxInstalled reports true, the result goes to the proxy as a Bundle with the
            // "share" action and an int errCode; otherwise only the error code goes to
            // handleShareErrorCode. A null response only finishes.
            if (StringUtils2.isWxInstalled(AppProxy.getContext())) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "share");
                bundle.putInt("errCode", baseResp.errCode);
                bundle.putString("errStr", baseResp.errStr);
                AppProxy.getProxy().handleLaunchResult(bundle);
            } else {
                AppProxy.getProxy().handleShareErrorCode(baseResp.errCode);
            }
        }
        finish();
    }

    /**
     * Builds router JSON with biz_id 14, a fixed plugin name and nested biz_params whose
     * biz_sub_id is 302 and whose biz_dynamic_params carries the open id; for openId "abc" that
     * string is "open_id=abc", with no URL encoding.
     */
    private void launchKnowledgeWithOpenId(String str) {
        LogUtils2.log("WXEntryActivityAbstract: ", "openId is : " + str);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("biz_id", 14);
            jSONObject.put("biz_plugin", "com.iqiyi.knowledge");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("biz_sub_id", 302);
            jSONObject2.put("biz_params", "");
            jSONObject2.put("biz_dynamic_params", "open_id=" + str);
            jSONObject2.put("biz_statistics", "");
            jSONObject2.put("biz_extend_params", "");
            JsonUtils.put(jSONObject, "biz_params", jSONObject2);
            ActivityRouter.getInstance().start(this, jSONObject.toString());
        } catch (JSONException e) {
            LogUtils2.log("WXEntryActivityAbstract: ", e.getMessage());
        }
        // Runs whether or not building or starting the route failed.
        finish();
    }

    private void sendSubscribeMessageBroadcast(BaseResp baseResp, String str) {
        LogUtils2.log("WXEntryActivityAbstract: ", "sendSubscribeMsgToRN : " + baseResp.openId);
        Intent intent = new Intent();
        // Only a SubscribeMessage.Resp gets the given action and the subscribe fields; any other
        // response sends an intent with just openId and no action.
        if (baseResp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
            intent.setAction(str);
            intent.putExtra("openId", resp.openId);
            intent.putExtra("templateID", resp.templateID);
            intent.putExtra("scene", resp.scene);
            intent.putExtra("action", resp.action);
            intent.putExtra("reserved", resp.reserved);
        } else {
            intent.putExtra("openId", baseResp.openId);
        }
        LocalBroadcastManager.getInstance(AppProxy.getContext()).sendBroadcast(intent);
        finish();
    }

    @Override // com.iqiyi.qywechat.AbsWXEntryActivity
    public void onCreate(Bundle bundle) {
        // Configures logging before super.onCreate, using the app name from the proxy config and
        // the debug flag from PassportLogger.
        LogConfig.getInstance().init(getApplicationContext(), AppProxy.getProxy().getConfig().getAppName(), PassportLogger.isDebugEnabled());
        super.onCreate(bundle);
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
        PBUIHelper.dismissKeyboard(this);
        if (baseReq == null) {
            LogUtils2.log("WXEntryActivityAbstract: ", "onReq baseReq == null");
            finish();
            return;
        }
        LogUtils2.log("WXEntryActivityAbstract: ", "onReq type is : " + baseReq.getType());
        // Any request type other than 4 opens the welcome route. Type 4 is forwarded only when it
        // is a ShowMessageFromWX.Req. Every path then finishes.
        if (baseReq.getType() != 4) {
            QYIntent qYIntent = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, qYIntent);
        } else if (baseReq instanceof ShowMessageFromWX.Req) {
            handleShowMessage((ShowMessageFromWX.Req) baseReq);
        }
        finish();
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        PBUIHelper.dismissKeyboard(this);
        if (baseResp == null) {
            LogUtils2.log("WXEntryActivityAbstract: ", "resp baseReq == null");
            finish();
            return;
        }
        LogUtils2.log("WXEntryActivityAbstract: ", "onResp type is : " + baseResp.getType());
        int type = baseResp.getType();
        // Types map as follows: 1 goes to handleAuthResp, 2 to handleShareResp, 19 to the mini
        // program handler and 18 to the subscribe branch, while any other type only finishes. Each
        // handler finishes the activity itself, so no finish follows these calls.
        if (type == 1) {
            handleAuthResp(baseResp);
            return;
        }
        if (type == 2) {
            handleShareResp(baseResp);
        } else if (type != 18) {
            if (type != 19) {
                finish();
            } else {
                handleLaunchMiniProgramResp(baseResp);
            }
        } else if (LoginSession.getInstance().isQrCodeFlag()) {
            sendSubscribeMessageBroadcast(baseResp, "BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK");
        } else if (LoginSession.getInstance().isQrLogin()) {
            sendSubscribeMessageBroadcast(baseResp, "com.velreren.video.reactext");
        } else {
            launchKnowledgeWithOpenId(baseResp.openId);
        }
    }
}
