/*
 * Calls reloginOnThread on the worker thread and posts the outcome to the main-thread handler
 * inside a ReloginResultPoster, which passes it to the callback.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

class ReloginRunnable implements Runnable {
    final HCLogin login;
    final HCLogin.LoginCallback callback;

    ReloginRunnable(HCLogin login, HCLogin.LoginCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void run() {
        Connector.LoginResult result = login.reloginOnThread();
        login.uiThreadHandler.post(new ReloginResultPoster(this, result));
    }
}
