/*
 * Runs loginOnThread on the worker thread and posts the result to the main-looper handler inside a
 * LoginResultPoster, so the callback is invoked on the main thread.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.DeviceInfo;
import com.iqiyi.hcim.entity.ImLoginInfo;

/**
 * 在后台线程执行登录，并把结果投递到主线程。
 */
class LoginRunnable implements Runnable {
    final HCLogin login;
    final ImLoginInfo info;
    final DeviceInfo credential;
    final HCLogin.LoginCallback callback;

    LoginRunnable(HCLogin login, ImLoginInfo info, DeviceInfo credential, HCLogin.LoginCallback callback) {
        this.login = login;
        this.info = info;
        this.credential = credential;
        this.callback = callback;
    }

    @Override
    public void run() {
        // applyDeviceInfo may overwrite fields of credential during this call.
        Connector.LoginResult result = login.loginOnThread(info, credential);
        login.uiThreadHandler.post(new LoginResultPoster(this, result));
    }
}
