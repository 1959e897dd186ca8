/*
 * Runs one status poll for a QR token and passes the reply to a QrPollCallback, which reaches the
 * fragment and the token through this task.
 */
package com.iqiyi.pui.login;

import com.iqiyi.passportsdk.PassportApi;

class QrPollTask implements Runnable {

    final LoginByQrCodeFragment fragment;
    final String qrToken;

    QrPollTask(LoginByQrCodeFragment fragment, String qrToken) {
        this.fragment = fragment;
        this.qrToken = qrToken;
    }

    @Override
    public void run() {
        PassportApi.pollQrLogin(qrToken, new QrPollCallback(this));
    }
}
