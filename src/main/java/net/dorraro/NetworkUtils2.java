/*
 * Finds the current connected network and turns it into report codes or a NetworkStatus.
 * getActiveNetworkInfo is the base of every query: it returns the system's active network when
 * that network is connected, otherwise scans all networks, and gives null on any failure. A static
 * cache, filled by getCachedNetworkInfo or setCachedNetworkInfo, lets getNetworkTypeCodeOrCached
 * skip the lookup. getNetworkTypeCodeFromInfo maps the info to a string code, with negative codes
 * for a missing context, network or telephony service.
 */
package net.dorraro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import reporter.ErrorReporter2;

import org.velreren.android.network.share.ipv6.common.NetworkStatus;

import config.PrivacyApi;

import log.Logger;

public class NetworkUtils2 {

    /**
     * Holds the last non-null lookup and is only replaced through setCachedNetworkInfo, so it can
     * go stale when the network changes.
     */
    private static NetworkInfo cachedNetworkInfo = null;

    private static String cachedNetworkName = null;

    /**
     * Returns null for a null context, a missing ConnectivityManager or a runtime failure, so
     * callers treat null as offline.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (null == context) {
            return null;
        }
        ConnectivityManager connectivityManager;
        try {
            // A NullPointerException from getSystemService gives the same null result as a missing
            // service.
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (NullPointerException e) {
            return null;
        }

        if (null == connectivityManager) {
            return null;
        }

        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // A reported active network that is not connected is not used; the scan below may
            // still find one that is.
            if (null != activeNetworkInfo && activeNetworkInfo.isConnected()) {
                return activeNetworkInfo;
            }

            return getNetworkInfoFromAll(connectivityManager);
        } catch(RuntimeException e) {

            // Any runtime failure from the manager reads as no network.
            return null;

        }
    }

    /**
     * A null result is not stored, so each call retries the lookup until one succeeds; a non-null
     * one is kept until setCachedNetworkInfo replaces it.
     */
    public static NetworkInfo getCachedNetworkInfo(Context context) {
        if (null == context) {
            return null;
        }

        if (null != cachedNetworkInfo) {
            return cachedNetworkInfo;
        }

        cachedNetworkInfo = getActiveNetworkInfo(context);

        return cachedNetworkInfo;
    }

    /**
     * Returns the first network that is connected and has the internet capability. It skips null
     * entries, networks without capabilities and VPN transports, and returns null if none
     * qualifies.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getNetworkInfoFromAll(ConnectivityManager manager) {
        if (null == manager) {
            return null;
        }

        Network[] networks = manager.getAllNetworks();
        if (null == networks || networks.length <= 0) {
            return null;
        }

        NetworkInfo networkInfo = null;
        for (Network network : networks) {
            if (null == network) {
                continue;
            }

            NetworkCapabilities networkCapabilities = null;
            try {
                networkCapabilities = manager.getNetworkCapabilities(network);
                if (null == networkCapabilities || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {

                    continue;
                }

                networkInfo = manager.getNetworkInfo(network);
            } catch (NullPointerException e) {
                // A failure on one network is reported and the loop moves on to the next.
                ErrorReporter2.report(e);
            } catch (RuntimeException e) {
                ErrorReporter2.report(e);
            }

            if (null != networkInfo && networkInfo.isConnected()) {
                if (null != networkCapabilities && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {

                    return networkInfo;
                }
            }
        }

        return null;
    }

    /**
     * Always queries fresh: passes the live info with useCache false.
     */
    public static String getNetworkTypeCode(Context ctx) {
        return null == ctx
                ? "-999"
                : getNetworkTypeCodeFromInfo(ctx, getActiveNetworkInfo(ctx), false);
    }

    private static String getNetworkTypeCodeFromInfo(Context ctx, NetworkInfo ni, boolean useCache) {
        if (null == ctx) {
            return "-999";
        }

        // Computed before the null check below refetches ni, so the log shows true only when the
        // caller's cached info was present.
        boolean useCached = useCache && ni != null;

        if (null == ni) {
            ni = getActiveNetworkInfo(ctx);
        }

        // -1 means no connected network was found, after both the given info and a fresh lookup.
        if (null == ni) {
            return "-1";
        }

        String ret;

        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            ret = "1";
        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Without a telephony service the mobile subtype cannot be read, so -1000 is returned.
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == telephonyManager) {
                return "-1000";
            }

            int networkType = PrivacyApi.getNetworkType(ctx);
            // Each listed subtype maps to a fixed code that does not follow the constant order;
            // for example, LTE gives 14 and HSPAP gives 12.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    ret = "2";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    ret = "3";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    ret = "4";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    ret = "8";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    ret = "9";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    ret = "10";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    ret = "11";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    ret = "5";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    ret = "6";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    ret = "7";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    ret = "16";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    ret = "13";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    ret = "14";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    ret = "15";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    ret = "12";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    ret = "17";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    ret = "18";
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    ret = "19";
                    break;
                // 19 has no public TelephonyManager constant
                case 19:
                    ret = "21";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    ret = "20";
                    break;
                default:
                    // The int sum is formed before the string concatenation, so subtype
                    // NETWORK_TYPE_UNKNOWN (0) gives "2000".
                    ret = networkType + 2000 + "";
                    break;
            }
        } else if (ni.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            ret = "25";
        } else if (ni.getType() == ConnectivityManager.TYPE_VPN) {
            ret = "26";
        } else {
            // Other connection types become 3000 plus the type constant; Ethernet (9) gives
            // "3009".
            ret = ni.getType() + 3000 + "";
        }

        Logger.log("NetWorkTypeUtils", "iqiyi network type to bi:", ret, " useCache:", useCached);
        return ret;
    }


    /**
     * Reuses the cached info when present and fills the cache when it is empty; the logged
     * useCache is true only when that info was non-null.
     */
    @SuppressLint("WrongConstant")
    public static String getNetworkTypeCodeOrCached(Context ctx) {
        return null == ctx
                ? "-999"
                : getNetworkTypeCodeFromInfo(ctx, getCachedNetworkInfo(ctx), true);
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        return resolveNetworkStatus(context);
    }

    /**
     * Groups telephony subtypes into 2G, 3G, 4G and 5G buckets. A missing telephony service,
     * NETWORK_TYPE_UNKNOWN and any unlisted subtype all give OTHER.
     */
    @SuppressLint("WrongConstant")
    public static NetworkStatus getMobileNetworkStatus(Context appContext) {
        TelephonyManager mTelephonyManager = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            return NetworkStatus.OTHER;
        }

        int mobileType = PrivacyApi.getNetworkType(appContext);
        Logger.log("NetWorkTypeUtils", "get network status by type:", mobileType);
        switch (mobileType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkStatus.MOBILE_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkStatus.MOBILE_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            // 19 has no public TelephonyManager constant
            case 19:
                return NetworkStatus.MOBILE_4G;

            case 20:
                return NetworkStatus.MOBILE_5G;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NetworkStatus.OTHER;
        }
    }

    /**
     * Null info gives OFF and Wi-Fi gives WIFI. Every other connection type, including non-mobile
     * ones, is classified by the telephony subtype.
     */
    public static NetworkStatus resolveNetworkStatus(Context context) {
        NetworkInfo info = NetworkUtils2.getActiveNetworkInfo(context);
        if (info == null) return NetworkStatus.OFF;
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return NetworkStatus.WIFI;
        }

        return NetworkUtils2.getMobileNetworkStatus(context);
    }

    /**
     * Replaces the cache that getCachedNetworkInfo and getNetworkTypeCodeOrCached read; null makes
     * the next cached read look up again.
     */
    public static void setCachedNetworkInfo(NetworkInfo info) {
        cachedNetworkInfo = info;

    }

    @SuppressLint("MissingPermission")
    public static String getOperatorName(Context context) {
        return PrivacyApi.getBssid(context);
    }

    public static void setCachedNetworkName(String name) {
        cachedNetworkName = name;
    }

    /**
     * True only when getActiveNetworkInfo finds a connected network, including through the
     * all-network scan.
     */
    public static boolean isConnected(Context context) {
        return getActiveNetworkInfo(context) != null;
    }

    /**
     * Exact negation of isConnected, through a separate lookup.
     */
    public static boolean isDisconnected(Context context) {
        return getActiveNetworkInfo(context) == null;
    }

}
