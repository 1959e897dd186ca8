/*
 * Shares text, and optionally an image loaded from a path or URL, to Weibo through the Weibo SDK,
 * then reports the outcome and closes. Callers build the launching intent with createShareIntent.
 * onCreate sets up wbApi and shares either at once or after a BitmapLoadTask delivers the bitmap.
 * The SDK's answer comes back through onActivityResult, which passes it to doResultIntent with
 * this activity as the WbShareCallback. Each of onComplete, onCancel and onError reports a code to
 * ShareReporter and finishes.
 */
package com.velreren.game.live.weibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.live.ui.ToastUtils2;
import app.media.BitmapLoadTask;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.data.SNSShareType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import sns.share.ShareReporter;

public class WBShareActivity extends BaseActivity implements WbShareCallback {

    private final String appKey = "YOUR_WEIBO_APP_KEY";
    /**
     * Null until onCreate assigns it, and still null if WBAPIFactory.createWBAPI throws, so
     * readers must check it.
     */
    private IWBAPI wbApi;

    private TextObject createTextObject() {
        // A missing "text" extra yields null, which is stored as the text without any check.
        String text = getIntent().getStringExtra("text");
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    private void shareMessage(TextObject textObject, ImageObject imageObject) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        weiboMultiMessage.textObject = textObject;
        weiboMultiMessage.imageObject = imageObject;
        wbApi.shareMessage(this, weiboMultiMessage, true);
    }

    /**
     * The extra keys "image" and "text" must match the ones read back in onCreate and
     * createTextObject.
     */
    public static Intent createShareIntent(Context context, String picUrl, String text) {
        Intent intent = new Intent(context, WBShareActivity.class);
        intent.putExtra("image", picUrl);
        intent.putExtra("text", text);
        return intent;
    }

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);
        return imageObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guard covers a failed SDK setup, where wbApi was never assigned.
        if (wbApi != null) {
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onCancel() {
        // Cancel reports 4099, error reports 4100 and success reports 0, and every path then
        // finishes the activity.
        ShareReporter.notifyResult(SNSShareType.TYPE_WEIBO, 4099);
        finish();
    }

    @Override
    public void onComplete() {
        ShareReporter.notifyResult(SNSShareType.TYPE_WEIBO, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            wbApi = WBAPIFactory.createWBAPI(this);
            AuthInfo authInfo = new AuthInfo(this, appKey, "redirect.example", "all");
            wbApi.registerApp(this, authInfo);
        } catch (Exception e) {
            ToastUtils2.showToastMessage(this, getString(R.string.weibo_sdk_init_fail));
            finish();
            return;
        }
        String pic = getIntent().getStringExtra("image");
        // A null or empty picture extra means a text-only share with a null image object.
        if (TextUtils.isEmpty(pic)) {
            shareMessage(createTextObject(), null);
        } else {
            // The bitmap loads asynchronously, and the share is sent only from onPostExecute once
            // loading ends.
            new BitmapLoadTask() {
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    shareMessage(createTextObject(), createImageObject(bitmap));
                }
            }.execute(pic);
        }
    }

    @Override
    public void onError(UiError uiError) {
        ShareReporter.notifyResult(SNSShareType.TYPE_WEIBO, 4100);
        finish();
    }
}
