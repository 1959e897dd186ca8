/*
 * Bridges UserInfoStore to UserDb: getUserInfo reads the stored record, and when that record is
 * not in the login state it returns a stripped copy that keeps only account and contact fields.
 * setUserInfo hands the record to a TaskExecutor for saving. The single flushOnSave flag, fixed at
 * construction, is passed to both the read and the save.
 */
package app.userinfo;

import android.os.Looper;

import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import app.login.UserInfoStore;

import com.iqiyi.passportsdk.model.UserInfo;

import app.task.TaskExecutor;
public class UserInfoCache implements UserInfoStore {
    private boolean flushOnSave = false;

    public UserInfoCache() {
    }

    public UserInfoCache(boolean flush) {
        this.flushOnSave = flush;
    }

    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo;
        PingbackStats.startLogin("psdk_db", "photlogin");
        UserInfo userInfo2 = UserDb.readUserInfo(flushOnSave);
        if (userInfo2.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            PassportLogger.logInfo("PBUserCache-->", "user is login");
            if (userInfo2.getLoginResponse() != null) {
                // Auth is refreshed from the login response cookie each time a logged-in record is
                // read; a null response leaves the stored auth as it is.
                userInfo2.setAuth(userInfo2.getLoginResponse().cookie_qencry);
            }
            return userInfo2;
        }
        PassportLogger.logInfo("PBUserCache-->", "user is logout");
        // A logged-out record yields a fresh UserInfo that carries only account, last icon, area
        // code, phone and email, with an empty LoginResponse.
        userInfo = new UserInfo();
        userInfo.setUserAccount(userInfo2.getUserAccount());
        userInfo.setLastIcon(userInfo2.getLastIcon());
        userInfo.setAreaCode(userInfo2.getAreaCode());
        userInfo.setUserPhoneNum(userInfo2.getUserPhoneNum());
        userInfo.setUserEmail(userInfo2.getUserEmail());
        userInfo.setLoginResponse(new UserInfo.LoginResponse());
        // While the login sign is still set, a database failure is recorded and the sign is
        // cleared, so it is reported once until the sign is set again.
        if (PassportPrefs.isPsdkLoginSign()) {
            LoginSession.getInstance().recordResult("DB_ERROR","lastLogin_nowLogout","psdk_db");
            PingbackStats.onPhotLoginFailed("psdk_db");
            PassportPrefs.setPsdkLoginSign(false);
        }
        return userInfo;
    }


    @Override
    public void setUserInfo(UserInfo info) {
        // A thread with no Looper first posts the write through StringUtils2.mainHandler; a looper
        // thread hands it to TaskExecutor directly.
        if (Looper.myLooper() == null) {
            StringUtils2.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    writeUserInfoAsync(info);
                }
            });
        } else {
            writeUserInfoAsync(info);
        }
    }

    private void writeUserInfoAsync(final UserInfo info) {
        new TaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserDb.saveUserInfo(info, flushOnSave);
            }
        });
    }
}
