/*
 * createIntent packs the share info and the target into extras. onCreate reads them back, maps the
 * target to a share type, and sends the title, summary, page URL and cover URL to the QQ SDK with
 * this activity as the listener. Each of the three callbacks reports under that type and finishes,
 * so the activity lives for a single share.
 */
package com.velreren.game.live.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.data.result.ShareInfo;
import com.velreren.game.live.data.SNSShareType;

import app.callback.TencentApi;
import app.qq.QqApiHolder;
import sns.share.ShareReporter;

/**
 * Shares a ShareInfo to a QQ chat or to QQ zone through the QQ SDK, hands the answer to
 * ShareReporter (0 for success, 4098 for a cancel, the SDK's code for an error) and closes.
 */
public class QQEntryActivity extends Activity implements TencentApi.ShareListener {

    private static final String EXTRA_INFO = "info";
    private static final String EXTRA_TO_QQ = "toQq";

    private SNSShareType type = SNSShareType.TYPE_QQ;

    /** toQq: true shares to a QQ chat, false to QQ zone. */
    public static Intent createIntent(Context context, ShareInfo info, boolean toQq) {
        Intent intent = new Intent(context, QQEntryActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        intent.putExtra(EXTRA_TO_QQ, toQq);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareInfo info = (ShareInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        // A missing extra means a share to a QQ chat.
        boolean toQq = getIntent().getBooleanExtra(EXTRA_TO_QQ, true);
        type = toQq ? SNSShareType.TYPE_QQ : SNSShareType.TYPE_QZONE;
        TencentApi api = QqApiHolder.getApi();
        // With no info or no SDK api, the share fails at once through onError with ERROR_NO_SDK,
        // and onError also finishes the activity.
        if (info == null || api == null) {
            onError(TencentApi.ERROR_NO_SDK, "nothing to share");
            return;
        }
        Bundle params = new Bundle();
        params.putString("title", info.getTitle());
        params.putString("summary", info.getContent());
        params.putString("targetUrl", info.getPageUrl());
        params.putString("imageUrl", info.getCoverUrl());
        if (toQq) {
            api.shareToQQ(this, params, this);
        } else {
            api.shareToQzone(this, params, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        ShareReporter.notifyResult(type, 0);
        finish();
    }

    @Override
    public void onError(int code, String message) {
        ShareReporter.notifyResult(type, code);
        finish();
    }

    @Override
    public void onCancel() {
        ShareReporter.notifyResult(type, 4098);
        finish();
    }
}
