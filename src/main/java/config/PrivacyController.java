/*
 * Holds the injected PrivacyDelegate and answers PrivacyApi's questions on licensing and on
 * whether reads may run in this process. When no delegate is set it falls back to true, and
 * getContext falls back to null. checkCondition combines the delegate's license state, a
 * condition's permission rules, a key match and the delegate's per-level interval into a numeric
 * verdict. The get/set switches stay true until setDelegate reads them from preferences.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import bg.ErrorReporter2;
import bg.PrefUtil;
import v5.PrivacyCondition;
import app.common.util.PermissionUtils;

import log.android.LogFacade;

public class PrivacyController {
    private static PrivacyDelegate delegate;
    private static boolean getAllowed = true;
    private static boolean setAllowed = true;

    public static boolean isGetAllowed() {
        return getAllowed;
    }

    public static boolean isSetAllowed() {
        return setAllowed;
    }

    public static Context getContext() {
        if (delegate != null) {
            return delegate.getContext();
        }
        return null;
    }

    static boolean isLicensed() {
        if (delegate != null) {
            return delegate.isLicensed();
        }

        return true;
    }

    static boolean isPermitted(Context context) {
        if (delegate != null) {
            return delegate.isPermitted(context);
        }

        return true;
    }


    /**
     * 等级为1或3时返回true.
     *
     * @param level
     */
    static boolean isPermissionLevel(int level) {
        return level == 1
                || level == 3;

    }

    /**
     * 校验读取条件：无delegate返回1，未授权返回2，需拦截或已过期返回3，否则返回4.
     */
    static int checkCondition(PrivacyCondition condition, String key) {
        if (delegate == null) {
            return 1;
        }

        if (LogFacade.isEnabled()) {
            LogFacade.debug("PrivacyApi", "[Condition] isLicensed:" + delegate.isLicensed() +
                    "; intervalLevel:" + condition.getIntervalLevel()
                    + "; intervalTime:" + delegate.getIntervalTime(condition.getIntervalLevel()) +
                    "; readWithPermission:" + condition.isReadWithPermission()
                    + "; permission:" + condition.getPermission()
                    + "; timeStamp:" + condition.getTimeStamp());
        }

        if (!delegate.isLicensed()) {
            return 2;
        }

        // This branch is reached only for licensed delegates. Note that hasPermissionField is true
        // when the permission string is empty, so an empty permission or a granted one both give
        // 3.
        if (!condition.isReadWithPermission()) {
            //权限是否为空
            boolean hasPermissionField = TextUtils.isEmpty(condition.getPermission());
            //判断敏感权限
            boolean hasPermission = TextUtils.isEmpty(condition.getPermission()) ? false : PermissionUtils.hasPermission(delegate.getContext(), condition.getPermission());
            if (hasPermissionField || hasPermission) {
                //权限为空或已拥有权限
                return 3;
            }
        }

        // A non-empty key that the condition matches also gives 3, even when the permission test
        // did not.
        if (!TextUtils.isEmpty(key) && condition.matchesKey(key)) {
            return 3;
        }

        // The interval is in seconds and the timestamp in milliseconds. Example: interval 60 and a
        // timestamp 90,000 ms old gives 90000 > 60000, so the result is 3. A negative interval
        // skips this test and falls through to 4. Math.abs also treats a timestamp ahead of the
        // clock as elapsed time.
        if (delegate.getIntervalTime(condition.getIntervalLevel()) >= 0L && Math.abs(System.
                currentTimeMillis() - condition.getTimeStamp()) > delegate.getIntervalTime
                (condition.getIntervalLevel()) * 1000L) {
            return 3;
        }

        return 4;
    }


    static void setDelegate(PrivacyDelegate delegate) {
        PrivacyController.delegate = delegate;
        try {
            // Without a delegate context both switches keep their previous values. Any stored
            // value other than 1 turns a switch off, e.g. 0 or 2 gives false.
            if (PrivacyController.getContext() != null) {
                //隐私保护，本地get、set 的控制，从手机的本地
                getAllowed = PrefUtil.getInt(PrivacyController.getContext(),
                        "key_privacy_c_get", 1, "qy_private_policy") == 1 ?
                        true : false;
                setAllowed = PrefUtil.getInt(PrivacyController.getContext(),
                        "key_privacy_c_set", 1, "qy_private_policy") == 1 ?
                        true : false;
            }
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }
}
