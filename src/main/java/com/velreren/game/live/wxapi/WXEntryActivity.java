/*
 * Receives WeChat share and login results, and also starts shares. Launched through
 * createShareIntent with a ShareInfo, it asks WXShareHelper to send it. Launched without one, or
 * given a new intent, it passes the intent to WXShareHelper.handleIntent, which dispatches to
 * onReq or onResp. onResp broadcasts a login code locally for SendAuth responses, reports to
 * ShareReporter and finishes. onResume closes the activity shortly after any second resume.
 */
package com.velreren.game.live.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velreren.data.result.ShareInfo;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.live.push.log.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import sns.share.ShareReporter;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * False until the first onResume ends, so only later resumes trigger the delayed close.
     */
    private boolean resumed = false;

    public static Intent createShareIntent(Context context, ShareInfo info, boolean isTimeLine) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("isTimeLine", isTimeLine);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo info = (ShareInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            // handleIntent returns false before WXShareHelper.register runs or when the intent is
            // not handled, and the activity then closes.
            if (!WXShareHelper.handleIntent(getIntent(), this)) {
                finish();
            }
            return;
        }
        // A missing isTimeLine extra means false, a chat share. Only the failure callback closes
        // the activity here; otherwise it waits for onResp or a later resume.
        WXShareHelper.shareContent(info, getIntent().getBooleanExtra("isTimeLine", false), new WXShareHelper.ShareCallback() {
            @Override
            public void onShareFailed() {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!WXShareHelper.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A nonzero error code is only logged; the response is still broadcast, reported and
        // followed by finish.
        if (resp.errCode != 0) {
            LogUtils.d("Weixin", "error code: " + resp.errCode + ", error message: " + resp.errStr);
        }

        // The answer to a login's auth request (AccountGuard's SendAuth) goes to the passport,
        // which waits for its code as WXEntryActivityAbstract hands it on.
        if (resp instanceof SendAuth.Resp) {
            Intent code = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            code.putExtra("code", ((SendAuth.Resp) resp).code);
            // The error code goes out as a string, not an int.
            code.putExtra("wx_error_code", String.valueOf(resp.errCode));
            code.putExtra("wx_error_msg", resp.errStr);
            LocalBroadcastManager.getInstance(this).sendBroadcast(code);
        }
        ShareReporter.onWechatResponse(resp);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped. A later one closes the activity after
        // 200 ms on the thread's own looper.
        if (resumed) {
            // 再次回到前台时，稍作延时后关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
        resumed = true;
    }
}
