/*
 * Turns the active network into one of the string labels below and reports whether it offers
 * internet. getNetworkTypeName reads the active network's capabilities and asks isNetworkConnected
 * for the internet check. For cellular it returns the wap label when a proxy host is set;
 * otherwise it maps the TelephonyManager radio type through getNetWorkTypeNameFromTelManager. Both
 * telephony paths check READ_PHONE_STATE first and return a fallback value when it is lacking.
 */
package com.velreren.live.push.ui.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import android.text.TextUtils

object NetworkUtils {
    const val NETWORK_TYPE_WAP = "wap"
    const val NETWORK_TYPE_WIFI = "wifi"
    const val NETWORK_TYPE_3G = "3g"
    const val NETWORK_TYPE_4G = "4g"
    const val NETWORK_TYPE_5G = "5g"
    const val NETWORK_TYPE_2G = "2g"
    const val NETWORK_TYPE_UNKNOWN = "unknown"
    const val NETWORK_TYPE_DISCONNECT = "disconnect"

    /**
     * 获取网络类型。
     */
    fun getNetworkTypeName(context: Context) : String {
        val connMgr : ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //获取当前网络能力
        val networkCapabilities : NetworkCapabilities? = connMgr.getNetworkCapabilities(connMgr.activeNetwork);
        // run makes the capabilities the receiver of hasTransport; null capabilities (no active
        // network) skip the block and reach the disconnect return at the end.
        networkCapabilities?.run {
            val isWifi = hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            val isCellular = hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            // The internet check queries the active network again; a network that has a transport
            // but lacks NET_CAPABILITY_INTERNET is labelled disconnect.
            if (isNetworkConnected(context)) {
                if (isWifi) {
                    return NETWORK_TYPE_WIFI
                } else if(isCellular) {
                    // TextUtils.isEmpty treats a missing property and "" alike, so only a
                    // non-empty proxy host labels cellular as wap.
                    return if(TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {

                        //未使用代理
                        getNetWorkTypeNameFromTelManager(context);
                    } else {
                        NETWORK_TYPE_WAP
                    }
                }
            } else{
                return NETWORK_TYPE_DISCONNECT
            }
            // Reached for a connected network that is neither Wi-Fi nor cellular, for example
            // Ethernet.
            return NETWORK_TYPE_UNKNOWN
        }
        return NETWORK_TYPE_DISCONNECT


    }

    /**
     * 是否有网络连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connMgr: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cmp = connMgr.getNetworkCapabilities(connMgr.activeNetwork);
        val networkInter = connMgr.getNetworkCapabilities(connMgr.activeNetwork);
        // With no active network this is null, which the elvis turns into false.
        val isConnected = networkInter?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        return isConnected ?: false

    }

    /**
     * 通过TelephonyManager获取
     * 网络类型
     */

    private fun getNetWorkTypeNameFromTelManager(context: Context) : String{
        if (PermissionCheck.lackPermission(context,Manifest.permission.READ_PHONE_STATE)) {
            return NETWORK_TYPE_UNKNOWN
        }

        val telMgr: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val networkType = telMgr.networkType



        // Groups radio types by generation, for example NETWORK_TYPE_LTE gives 4g and
        // NETWORK_TYPE_HSPAP gives 3g; any type not listed gives unknown.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_NR ->NETWORK_TYPE_5G
            TelephonyManager.NETWORK_TYPE_GPRS,TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN ->{
                NETWORK_TYPE_2G
            }
            TelephonyManager.NETWORK_TYPE_UMTS,TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EVDO_0->{
                NETWORK_TYPE_3G
            }
            TelephonyManager.NETWORK_TYPE_LTE->{
                NETWORK_TYPE_4G
            }
            else ->{
                NETWORK_TYPE_UNKNOWN
            }
        }
    }

    /**
     * 网络制式
     */
    @SuppressLint("MissingPermission")
    fun getNetType(context: Context):Int {

        // Returns -1 without the permission; otherwise returns the raw TelephonyManager constant,
        // not one of the string labels.
        if (PermissionCheck.lackPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return -1
        }

        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telManager.networkType
    }

    /**
     * JvmStatic lets Java callers write NetworkUtils.isConnected without going through INSTANCE.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkConnected(context)
}
