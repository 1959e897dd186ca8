/*
 * Refines a network type reported as LTE into the type the device is actually serving, using the
 * ServiceState of the default data subscription. getServiceNetworkType fetches that state,
 * preferring a reflective per-subscription call and falling back to the plain getServiceState. It
 * then either asks EMUI devices for their own network type or scans the state's text for an active
 * NR link, choosing between isEmuiDevice and isNrConnected. hasPermission is a separate permission
 * check against the current process.
 */
package app.privacy2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import base.ErrorReporter2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import log.Logger;

/**
 * 通过反射SubId调用系统Api工具类
 */
public final class TelephonyUtils {

    //当前默认的卡Id
    private static int getDefaultDataSubId() {
        // Reached only after getServiceNetworkType's API 29 check, which covers this call's API 24
        // requirement.
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean authorized = false;
        if (context != null && permission != null) {
            try {
                // Checked against this process's own pid and uid; a null argument or a
                // RuntimeException from the check yields false.
                final int perm = context.checkPermission(permission, Process.myPid(), Process.myUid());
                authorized = perm == PackageManager.PERMISSION_GRANTED;
            } catch (RuntimeException ignored) {
            }
        }
        return authorized;
    }


    private static boolean isEmuiDevice() {
        try {
            // Reads the hidden SystemProperties.get by reflection on every call; a non-empty emui
            // version property marks the device, and any of the four caught reflection failures
            // yields false.
            Class classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);
            String version = (String) getMethod.invoke(null, "ro.build.version.emui");
            return !TextUtils.isEmpty(version);
        } catch (NoSuchMethodException e) {
            ErrorReporter2.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ErrorReporter2.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ErrorReporter2.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ErrorReporter2.printStackTrace(e);
        }
        return false;
    }

    /**
     * Depends on ServiceState.toString() containing nrState=NOT_RESTRICTED or nrState=CONNECTED.
     */
    private static boolean isNrConnected(String serviceState) {
        return !TextUtils.isEmpty(serviceState) &&
                (serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED"));
    }

    /**
     * @param rawNetworkType 系统api获取到的原始的网络类型
     */
    public static int getServiceNetworkType(Context context, final int rawNetworkType) {
        // Every raw type except LTE is returned unchanged, and LTE also stays unchanged below SDK
        // 29 or without READ_PHONE_STATE. Worked case: raw 13 (LTE) on a non-EMUI device whose
        // state text contains nrState=CONNECTED returns 20 (NR).
        int result = rawNetworkType;
        switch (rawNetworkType) {
            case TelephonyManager.NETWORK_TYPE_LTE: {
                if (Build.VERSION.SDK_INT < 29 || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                try {
                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ServiceState ss = null;
                    if (manager != null) {
                        int subId = getDefaultDataSubId();
                        // -1 is the invalid subscription id, meaning no default data SIM, so the
                        // default service state is used directly.
                        if (subId == -1) {
                            ss = manager.getServiceState();
                        } else {
                            // Reflection failures are swallowed so the null check below can fall
                            // back to getServiceState.
                            try {
                                //通过反射获取默认数据卡的ServiceState
                                Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                                method.setAccessible(true);
                                ss = (ServiceState) method.invoke(manager, subId);
                            } catch (Throwable ignore) {
                            }
                            if (ss == null) {
                                ss = manager.getServiceState();
                            }
                        }
                        if (Logger.isDebug()) {
                            Logger.logVerbose("PrivacyApi", "getServiceState: ", ss != null ? ss.toString() : "ss is NULL");
                        }

                        if (ss != null) {
                            // EMUI devices skip the NR text check and use getHwNetworkType
                            // instead; a null result or a reported exception leaves the raw type.
                            if (isEmuiDevice()) {
                                try {
                                    Method method = ServiceState.class.getMethod("getHwNetworkType");
                                    method.setAccessible(true);
                                    Integer hwNetworkType = (Integer) method.invoke(ss, new Object[]{});
                                    if (null != hwNetworkType) {
                                        result = hwNetworkType;
                                    }
                                } catch (Exception e) {
                                    ErrorReporter2.printStackTrace(e);
                                }
                            } else {
                                if (isNrConnected(ss.toString())) {
                                    result = TelephonyManager.NETWORK_TYPE_NR;
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Catches everything, including security and reflection errors, and returns
                    // the result as set so far.
                    ErrorReporter2.handleThrowable(t);
                }
                break;
            }
        }
        return result;
    }

    private TelephonyUtils() {

    }
}
