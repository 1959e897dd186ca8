/*
 * Delivers a relogin result to processLoginResult on the main thread, using the callback stored in
 * the ReloginRunnable.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

class ReloginResultPoster implements Runnable {
    final ReloginRunnable runnable;
    final Connector.LoginResult result;

    ReloginResultPoster(ReloginRunnable runnable, Connector.LoginResult result) {
        this.runnable = runnable;
        this.result = result;
    }

    @Override
    public void run() {
        runnable.login.processLoginResult(result, runnable.callback);
    }
}
