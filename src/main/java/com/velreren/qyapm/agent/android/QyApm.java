/*
 * Holds the agent's process-wide state as static fields: feature switches, limits and intervals,
 * device and app details, and the current trace and session ids, each handed out by a static
 * getter. NetworkReceiver is the one part here that changes state. On each connectivity broadcast
 * it rewrites networkType, which getNetworkType2 then returns. The fields are plain statics shared
 * by every caller. Only the traceId and sessionId getters take the class lock, and the receiver
 * writes on whichever thread Android delivers the broadcast on.
 */
package com.velreren.qyapm.agent.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class QyApm {
    /**
     * Starts false, and isInitialized returns it as it stands.
     */
    private static boolean initialized;
    /**
     * Stays null until assigned. AnalysisService calls getSystemService on the value from
     * getContext, so this must be set before that service checks Wi-Fi.
     */
    private static Context context;
    private static String protocol = "http";
    private static boolean networkAvailable;
    /**
     * enabled and anrEnabled are the only boolean flags here that start true; every other flag
     * defaults to false.
     */
    private static boolean enabled = true;
    private static boolean debugMode;
    private static int maxRecords = 100;
    private static int maxSamples = 100;
    private static boolean traceEnabled;
    private static boolean crashEnabled;
    private static boolean anrEnabled = true;
    private static boolean networkMonitorEnabled;
    private static boolean httpEnabled;
    private static boolean sessionEnabled;
    private static boolean fileUploadEnabled;
    /**
     * Copy-on-write list: each add or remove copies the backing array, and iterators see a
     * snapshot, so readers on other threads never hit ConcurrentModificationException.
     */
    private static List<String> urlList = new CopyOnWriteArrayList<>();
    /**
     * 1800000 ms is 30 minutes.
     */
    private static long sessionIntervalMs = 1800000L;
    private static List<Pattern> urlPatterns = new CopyOnWriteArrayList<>();
    private static HashSet<String> blockedHosts = new HashSet<>();
    /**
     * 600000 ms is 10 minutes.
     */
    private static long uploadIntervalMs = 600000L;
    private static int logLevel = 1;
    private static boolean compressEnabled = false;
    private static boolean fileLogEnabled = false;
    private static int sampleRate = 1;
    private static int timeoutMs = 10000;
    private static int retryCount = 1;
    private static int maxCacheSize = 100;
    private static boolean proxyEnabled = false;
    private static int maxRetryCount = 1;
    private static int batchTimeoutMs = 10000;
    private static int batchSize = 1;
    private static int queueCapacity = 100;
    private static boolean debugUpload = false;
    private static int errorCode = 0;
    private static int maxStackDepth = 100;
    private static int minApiLevel = 26;
    private static int maxApiLevel = 28;
    private static float samplingRatio = 0.9f;
    private static boolean reportEnabled = false;
    private static int cpuSampleRate = 1;
    private static int memorySampleRate = 100;
    private static boolean remoteConfigLoaded = false;
    private static boolean forceUpload = false;
    private static boolean sessionStarted = false;
    private static String sdkVersion = "2.9e271849cd7c55e4a06012b70c54a3ff";
    private static String deviceId = "";
    private static String carrier = "";
    private static String channel = "";
    private static String deviceModel = "";
    private static String appId = "";
    private static String osVersion = "";
    private static String userId = "";
    private static String networkOperator = "";
    private static String appVersion = "";
    private static String processName = "";
    private static String networkType = "0"; // 0:未连接, 1:WiFi, 其它:移动网络子类型, -1:未知, -999:获取失败
    private static String simType = "0";
    private static String traceId = "";
    private static String sessionId = "";
    private static boolean started = false;

    public static boolean isHttpEnabled() {
        return httpEnabled;
    }

    public static boolean isNetworkMonitorEnabled(){
        return networkMonitorEnabled;
    }

    public static boolean isFileUploadEnabled(){
        return fileUploadEnabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * NetworkReceiver does not touch this flag; it changes only networkType.
     */
    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static boolean isFileLogEnabled(){
        return fileLogEnabled;
    }

    public static boolean isAnrEnabled() {
        return anrEnabled;
    }

    public static boolean isCrashEnabled() {
        return crashEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getCpuSampleRate() {
        return cpuSampleRate;
    }

    public static int getMemorySampleRate() {
        return memorySampleRate;
    }

    /**
     * Returns null unless the context field has been assigned.
     */
    public static Context getContext() {
        return context;
    }

    public static String getSimType() {
        return simType;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int getMaxCacheSize() {
        return maxCacheSize;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Returns the code NetworkReceiver last wrote, or "0" if no broadcast has been handled yet.
     */
    public static String getNetworkType2(){
        return networkType;
    }

    /**
     * Returns the live list itself, not a copy, so a caller that adds a pattern changes what every
     * other reader sees.
     */
    public static List<Pattern> getUrlPatterns() {
        return urlPatterns;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getProcessName() {
        return processName;
    }

    public static String getProtocol() {
        return protocol;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Synchronized on QyApm.class, like getSessionId. A reader therefore sees these ids
     * consistently with any writer that takes the same lock.
     */
    public static synchronized String getTraceId() {
        return traceId;
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static String getChannel(){
        return channel;
    }

    public static int getMaxRecords() {
        return maxRecords;
    }

    public static int getMaxSamples() {
        return maxSamples;
    }

    public static String getNetworkOperator(){
        return networkOperator;
    }

    public static boolean isSessionEnabled(){
        return sessionEnabled;
    }

    /**
     * 网络广播接收器
     */
    public static class NetworkReceiver extends BroadcastReceiver{
        /**
         * Turns the active network into a string code. No network or no connection gives "0",
         * Wi-Fi gives "1", and mobile gives a code per radio subtype. Any other network type, such
         * as ethernet, leaves the previous value in place because no branch assigns it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                
                // getActiveNetworkInfo returns null when there is no default network, and the next
                // check treats that as not connected.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    networkType = "0"; // 未连接
                    return;
                }

                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "1"; // WiFi
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 获取移动网络类型
                    switch (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkType()) {
                        // Each radio subtype gets its own code from this switch. For example,
                        // NETWORK_TYPE_LTE stores "14", NETWORK_TYPE_HSDPA stores "5" and
                        // NETWORK_TYPE_NR stores "20".
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            networkType = "2";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkType = "3";
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            networkType = "4";
                            break;

                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkType = "8";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            networkType = "9";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkType = "10";
                            break;

                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkType = "11";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            networkType = "5";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkType = "6";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkType = "7";
                            break;

                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType = "16";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType = "13";
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = "14";
                            break;

                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkType = "15";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = "12";
                            break;

                        case TelephonyManager.NETWORK_TYPE_GSM:
                            networkType = "17";
                            break;

                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkType = "18";
                            break;

                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            networkType = "19";
                            break;

                        case TelephonyManager.NETWORK_TYPE_NR:
                            networkType = "20";
                            break;

                        // Subtypes not listed above, such as NETWORK_TYPE_UNKNOWN, land here.
                        default:
                            networkType = "-1"; // 未知
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookups above ends here, including a missing service
                // reference, and it overwrites whatever code was stored before.
                networkType = "-999"; // 系统调用崩溃
            }
        }
    }
}
