/*
 * Handles each poll reply for a displayed code. A success carries an auth code: all timers are
 * stopped and the fragment logs in. On any failure polling continues, and the failure value
 * "P01006" switches the page to the scanned view.
 */
package com.iqiyi.pui.login;

import android.view.View;

import app.passport.switchlogin.PingbackSender;
import apicall.ResultCallback;
import auth.scan.LoginSession;

class QrPollCallback implements ResultCallback<String> {

    final QrPollTask task;

    QrPollCallback(QrPollTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String authcode) {
        // Timers are cancelled even when the fragment is detached, so no further polls run.
        task.fragment.cancelPendingTasks();
        if (!task.fragment.isAdded()) {
            return;
        }
        task.fragment.loginWithAuthCode(authcode);
    }

    @Override
    public void onFailed(Object o) {
        if (!task.fragment.isAdded()) {
            return;
        }
        // 已扫码，显示扫码成功界面
        if (o instanceof String && "P01006".equals(o)) {
            task.fragment.qrScanLayout.setVisibility(View.GONE);
            task.fragment.scanSuccessLayout.setVisibility(View.VISIBLE);
            task.fragment.qrScanned = true;
            if (task.fragment.firstScan) {
                task.fragment.firstScan = false;
                PingbackSender.sendActPingbackSimple(task.fragment.getStatisticsPage());
            }
            LoginSession.getInstance().setChecked(true);
        }

        // 继续轮询
        task.fragment.schedulePoll(task.qrToken);
    }
}
