/*
 * Receives the string returned by FingerCallApi.postFingerSetting and reads the activity, page and
 * handler from the FingerSetCallback it was built with.
 */
package com.iqiyi.pui.login.finger;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

class FingerSetAuthCallback extends Callback<String> {
    final FingerSetCallback outer;

    FingerSetAuthCallback(FingerSetCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String response) {
        // "cancel" and an empty response both end in finishAfterRegister, but only the empty one
        // shows the set-failed toast. Any other string goes to verifyUafResponse, which shows
        // loading again.
        if (!StringUtils2.isEmpty(response)) {
            if ("cancel".equals(response)) {
                PingbackSender.sendActPingback("psprt_cncl", "check_finger");
                outer.activity.dismissLoading();
                FingerLoginHelper.finishAfterRegister(outer.activity, outer.presenter);
                return;
            } else {
                FingerLoginHelper.verifyUafResponse(outer.activity,
                        outer.presenter, outer.handler, response);
            }
        } else {
            outer.activity.dismissLoading();
            ToastUtils2.showToast(
                    outer.activity, R.string.psdk_finger_set_failed);
            FingerLoginHelper.finishAfterRegister(outer.activity, outer.presenter);
        }
    }
}
