/*
 * Checks at startup and on each return to the foreground whether the stored auth cookie still
 * works, and refreshes the user's data. initAuthChecker clears firstInitEnd and, after 8 seconds
 * on the job queue, runs the first-entry check. That check logs out on a device-type change;
 * otherwise it fetches user info and, on success, renews the cookie and checks the verification
 * state. firstInitEnd marks that this first pass has finished, and foreground rechecks through
 * registerFontObserver are skipped until it is true. The cookie-invalid codes A00001 and A00005
 * from the info fetch log the user out and show the server message through the main handler.
 */
package com.iqiyi.passportsdk.utils;

import passport.auth.PassportCallback2;

import android.app.Application;

import passport.action.AccountRequests;

import com.iqiyi.passportsdk.PassportFontObserver;

import app.passport.retry.LoginManager;

import app.passport.switchlogin.AsyncRunner;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;


import account.UserInfoManager;
import account.UserSession;

public class AuthChecker {
    /**
     * Gate for initPassportFirstLogic. Only that synchronized method reads or writes it.
     */
    private static volatile boolean isFirstLogin = true;
    /**
     * False while the first startup check is running. Only setFirstInitEnd writes it; it is
     * volatile because job-queue runnables and the lifecycle observer read it.
     */
    private static volatile boolean firstInitEnd = false;

    static void recheckAuth() {
        recheckAndFlush();
    }

    /**
     * Fetches user info with the current auth cookie. With no cookie it returns at once, ending
     * the first pass when isFirst is set. A non-first call goes ahead only once firstInitEnd is
     * true. Only the first pass goes on, after success, to renew the cookie and check the
     * verification state.
     */
    private static void refreshSelfInfo(final boolean isFirst) {
        final String authCookie = UserSession.getAuthCookie();
        if (StringUtils2.isEmpty(authCookie)) {
            PassportLogger.logInfo("AuthChecker-->", "authcookie is null , so return");
            if (isFirst) {
                setFirstInitEnd(true);
            }
            return;
        }

        if (!isFirst && !isFirstInitEnd()) {
            PassportLogger.logInfo("AuthChecker-->", "is not first time or renew is not end, so return  : "
                    + "isFirst : " + isFirst + " isFirstInitEnd : " + isFirstInitEnd());
            return;
        }
        boolean defaultContent = false;
        String aboutMeLabel = "";
        boolean lyOuterH5 = false;
        LoginManager.getInstance().fetchUserInfo(defaultContent, authCookie, lyOuterH5, aboutMeLabel, false, true, new PassportCallback2() {
            @Override
            public void onError(final String code, final String msg) {
                PassportLogger.logInfo("AuthChecker-->", "refresh selfInfo error, code :" + code + "msg: " + msg);
                // A00001 or A00005 logs the user out with status LOGOUT, whether or not this is
                // the first pass. The server message is posted to the main handler for display.
                if (isCookieInvalid(code)) {
                    app.passport.retry.LoginManager.getInstance().logoutImpl(true, com.iqiyi.passportsdk.model.UserInfo.USER_STATUS.LOGOUT, 1);
                    StringUtils2.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoManager.getClient().showMessage(msg);
                        }
                    });
                }

                if (isFirst) {
                    PingbackStats.onLoginResult(code, msg, "info.action");
                    setFirstInitEnd(true);
                }
            }

            @Override
            public void onNetworkError() {
                PassportLogger.logInfo("AuthChecker-->", "refresh selfInfo error, onNetworkError");
                if (isFirst) {
                    app.passport.switchlogin.LoginSession.getInstance().recordResult("onNetworkError", "onNetworkError", "info.action");
                    PingbackStats.onPhotLoginSuccess("AcOnNetworkError");
                    setFirstInitEnd(true);
                }
            }

            @Override
            public void onSuccess() {
                if (isFirst) {
                    PingbackStats.onLoginResult("A00000", "success", "info.action");
                    renewAuthCookie(authCookie);
                    fetchLocalInfo(authCookie);
                }
            }
        });
    }

    /**
     * Synchronized so that overlapping job-queue runs enter one at a time. The first-pass refresh
     * starts only while isFirstLogin is true.
     */
    private static synchronized void initPassportFirstLogic() {
        if (!isFirstLogin) {
            isFirstLogin = false;
            PassportLogger.logInfo("AuthChecker-->", "initPassportFirstLogic is not first ,so return");
            return;
        }

        refreshSelfInfo(true);
    }

    /**
     * An empty stored device type counts as a match. Otherwise the stored and current types must
     * be exactly equal.
     */
    private static boolean isSameDeviceType() {
        final String lastDeviceType = PassportPrefs.getLastUserDeviceType();
        final String deviceType = StringUtils2.getCurrentDeviceType();
        if (StringUtils2.isEmpty(lastDeviceType)) {
            PassportLogger.logInfo("AuthChecker-->", "last deviceType is null");
            return true;
        }
        PassportLogger.logInfo("AuthChecker-->", "last deviceType is: " + lastDeviceType + " and now is: " + deviceType);
        return lastDeviceType.equals(deviceType);
    }

    private static void flushLocalData() {
        LoginManager.getInstance().logoutFromCache();
    }

    public static void initAuthChecker() {
        PassportLogger.logInfo("AuthChecker-->", "initPassportFirstLogic start");
        // Cleared before scheduling, so a foreground event during the 8000 ms delay skips its
        // recheck.
        setFirstInitEnd(false);
        long delay = 8000L;
            AsyncRunner.runOnJobQueueDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed job runs the first-entry check, then the mobile app key fetch,
                    // then the cache logout, in that order.
                    refreshUserInfoAsyncForFirstEnter();
                    flushCache();
                    flushLocalData();
                }
            }, delay);
    }

    private static boolean isFirstInitEnd() {
        PassportLogger.logInfo("AuthChecker-->", "isFirstInitEnd : " + firstInitEnd);
        return firstInitEnd;
    }

    /**
     * A server code that ends a login unsuccessfully: any code other than A00000; an empty code
     * (no answer) is none.
     */
    public static boolean isFailureCode(String code) {
        return code != null && !code.isEmpty() && !"A00000".equals(code);
    }

    /**
     * Only A00001 and A00005 count as an invalid cookie, both here and in renewAuthCookie's error
     * path.
     */
    public static boolean isCookieInvalid(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }

    private static void fetchLocalInfo(final String authCookie) {
        // The verification check is skipped when the state is already 1. Any other value triggers
        // checkVerificationState with a null callback.
        int verificationState = LoginManager.getInstance().getVerificationState();
        if (verificationState != 1) {
            LoginManager.getInstance().checkVerificationState(authCookie, null);
        }
    }

    private static void flushCache() {
        AccountRequests.fetchMobileAppKey();
    }

    /**
     * Foreground recheck. The non-first refresh returns early unless the first pass has ended, but
     * the app key fetch runs either way.
     */
    private static void recheckAndFlush() {
        refreshSelfInfo(false);
        flushCache();
    }

    private static void refreshUserInfoAsyncForFirstEnter() {
        PassportLogger.logInfo("AuthChecker-->", "refreshUserInfoAsyncForFirstEnter enter");
        // A logged-out user ends the first pass at once, with no network call.
        if (!UserInfoManager.isLoggedIn()) {
            setFirstInitEnd(true);
            PassportLogger.logInfo("AuthChecker-->", "current user is logout, so not update info");
            return;
        }
        if (isSameDeviceType()) {
            AsyncRunner.runOnJobQueue(new Runnable() {
                @Override
                public void run() {
                    initPassportFirstLogic();
                }
            });

       } else {
            // If the device type differs from the stored one, the user is logged out and an empty
            // message is shown. The change is then recorded and reported with code BBB001, and the
            // first pass ends.
            app.passport.retry.LoginManager.getInstance().logoutImpl(true, com.iqiyi.passportsdk.model.UserInfo.USER_STATUS.LOGOUT, 1);
            UserInfoManager.getClient().showMessage("");
            app.passport.switchlogin.LoginSession.getInstance().recordResult("deviceTypeChange", "deviceTypeChange", "");
            PingbackStats.onPhotLoginFailed("AuthCheckerRfInfo");
            setFirstInitEnd(true);
            reportDeviceTypeChange("BBB001");
        }
    }

    public static void registerFontObserver(Application app) {
        PassportFontObserver observer = new PassportFontObserver();
        observer.registerCallbacks(app);
        observer.addObserver(new PassportFontObserver.AbstractAppLifecycleObserver() {
            @Override
            public void onAppStart() {
                PassportLogger.logInfo("AuthChecker-->", "onBackToFont");
                if (!isFirstInitEnd()) {
                    PassportLogger.logInfo("AuthChecker-->", "isFirstInitEnd not end ,so return");
                    return;
                }
                // Rechecks only when more than getAuthCheckInterval minutes have passed since the
                // stored time. For example, with an interval of 5 and a last check at 0, a return
                // at 300001 ms passes 300000 and rechecks. The new time is saved before
                // recheckAuth runs.
                long mLastCheckTime = PassportPrefs.getLastCheckAuthCookieTime();
                long now = System.currentTimeMillis();
                if (now - mLastCheckTime > PassportPrefs.getAuthCheckInterval() * 60 * 1000L) {
                    PassportPrefs.setLastCheckAuthCookieTime(now);
                    recheckAuth();
                } else {
                    PassportLogger.logInfo("AuthChecker-->", "onBackToFont within 5 minute");
                }
            }

            @Override
            public void onAppStop() {
                PassportLogger.logInfo("AuthChecker-->", "onFontToBack");
            }
        });
    }

    /**
     * Renews the cookie with realGetAuthCookie set to true. Every outcome ends the first pass, and
     * an invalid-cookie error also shows the server message.
     */
    private static void renewAuthCookie(final String cookie) {
        PassportCallback2 callback = new PassportCallback2() {
            @Override
            public void onError(String code, String msg) {
                if (isCookieInvalid(code)) {
                    UserInfoManager.getClient().showMessage(msg);
                }
                PassportLogger.logInfo("AuthChecker-->", "renewAuthCookie failed: " + code);
                setFirstInitEnd(true);
            }

            @Override
            public void onNetworkError() {
                setFirstInitEnd(true);
            }

            @Override
            public void onSuccess() {
                PassportLogger.logInfo("AuthChecker-->", "renewAuthCookie success");
                setFirstInitEnd(true);
            }
        };
        boolean realGetAuthCookie = true;
        LoginManager.getInstance().renewAuthCookie(cookie, callback, realGetAuthCookie);
    }

    private static void reportDeviceTypeChange(String code) {
        PingbackStats.sendProviderVerifyFailedPingback("", code);
    }

    /**
     * The only writer of firstInitEnd; it logs each change.
     */
    private static void setFirstInitEnd(boolean flag) {
        PassportLogger.logInfo("AuthChecker-->", "setFirstInitEnd : " + flag);
        firstInitEnd = flag;
    }
}
