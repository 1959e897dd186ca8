/*
 * Listener that reacts to onStart, onStop and onDestroy only by writing one info-level log line
 * each, under one shared tag with a fixed message per method.
 */
package app.passport2;

import com.velreren.live.push.log.LogUtils;

import app.login.LoginListener;

public class PassportLogCallback implements LoginListener {

    @Override
    public void onStart() {
        LogUtils.i("PassportCallbackImpl", "onLogout >>>");
    }

    @Override
    public void onStop() {
        LogUtils.i("PassportCallbackImpl", "onLoginUserInfoChanged >>>");
    }

    @Override
    public void onDestroy() {
        LogUtils.i("PassportCallbackImpl", "onLogin >>>");
    }
}
