/*
 * Loads the native libraries for this module into the process and declares the JNI entry points
 * they are expected to export. Each loader calls System.load on a file path and reports the
 * outcome in one of two ways: the boolean versions catch every Throwable and return false, and the
 * "2" versions wrap it in CupidLoadException. loadAllLibCupid loads a fixed chain of libraries
 * from a name-to-path map. It then makes native calls to confirm that the bindings resolve. The
 * class holds no fields, so the only shared state is the process-wide set of loaded libraries.
 * That is why a loader must succeed before any native method here is called.
 */
package com.norvabex.cupid;

import android.util.Log;

import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.exception.CupidLoadException;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;

import java.util.Map;

public class CupidJni {

    /**
     * Takes a map from library file name to path and returns true only when libcupid.so loads and
     * the calls that follow it also succeed. Entries that are missing or empty are skipped without
     * error. If libPaths itself is null, the NullPointerException is caught below and the method
     * returns false.
     */
    public static boolean loadAllLibCupid(Map<String, String> libPaths) {
        boolean loadSuccess = false;
        try {
            // Libraries load in this fixed order, with libcupid.so last. A failure at any step
            // jumps straight to the catch, so no later library is tried. Libraries already loaded
            // stay loaded, because the JVM cannot unload them here.
            String path = libPaths.get("libgnustl_shared.so");
            if (null != path && !path.isEmpty()) {
                System.load(path);
            }

            path = libPaths.get("libc++_shared.so");
            if (null != path && !path.isEmpty()) {
                System.load(path);
            }

            path = libPaths.get("libmctocurl.so");
            if (null != path && !path.isEmpty()) {
                System.load(path);
            }

            path = libPaths.get("libqtpclient.so");
            if (null != path && !path.isEmpty()) {
                System.load(path);
            }

            path = libPaths.get("libcupid.so");
            if (null != path && !path.isEmpty()) {
                System.load(path);
                // Only this entry sets success; the dependency entries above are optional.
                loadSuccess = true;
            }
        } catch (Throwable throwable) {
            Log.e("[CUPID]", "loadLibCupid: load cupid failed.", throwable);
        }

        if (loadSuccess) {
            try {
                // The path is read again here because the variable path was overwritten by the
                // later lookups.
                String libcurlPath = libPaths.get("libmctocurl.so");
                if (null != libcurlPath && !libcurlPath.isEmpty()) {
                    // For a path of /data/lib/libmctocurl.so this builds
                    // {"libcurl_path":"/data/lib/libmctocurl.so"}.
                    String sdkStatus = "{\"libcurl_path\":\"" + libcurlPath + "\"}";
                    CupidJni.jniSetSdkStatus(sdkStatus);
                }
                // This call runs even when no curl path is given. If the loaded library does not
                // bind this native method, UnsatisfiedLinkError is thrown. The catch then turns
                // the result to false, even though the library stays loaded.
                CupidJni.jniSetMemberStatus((short) 0, "", "");
            } catch (Throwable throwable) {
                loadSuccess = false;
                Log.e("[CUPID]", "loadLibCupid: set member status can not be found.");
            }
        }

        return loadSuccess;
    }

    /**
     * System.load needs an absolute path. A null path throws, and that is caught here and reported
     * as false.
     */
    public static boolean loadBaselib(String baseLibPath) {
        try {
            System.load(baseLibPath);
        }catch (Throwable ignored){
            return false;
        }
        Log.d("CupidJni", "load lib baselib successful.");
        return true;
    }

    /**
     * Single-path form of the libcupid load. It probes jniSetMemberStatus the same way but never
     * calls jniSetSdkStatus.
     */
    public static boolean loadLibCupid(String libPath) {
        boolean load = false;
        try {
            System.load(libPath);
            load = true;
        }catch (Throwable ignored){
            Log.e("CupidJni", "loadLibCupid: load cupid failed.");
        }
        if (load) {
            try {
                CupidJni.jniSetMemberStatus((short) 0, "", "");
            } catch (Throwable ignored) {
                load = false;
                Log.e("CupidJni", "loadLibCupid: set member status can not be found.");
            }
        }
        return load;
    }

    /**
     * Unlike loadLibCupid, this makes no probe call. Success means only that the file loaded; the
     * cause of any failure is kept inside CupidLoadException.
     */
    public static void loadLibCupid2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable throwable) {
            throw new CupidLoadException(throwable);
        }
    }

    /**
     * Same pattern as loadBaselib; only the log text differs.
     */
    public static boolean loadLibCurl(String libPath) {
        try {
            System.load(libPath);
        }catch (Throwable ignored){
            return false;
        }
        Log.d("CupidJni", "load lib curl successful.");
        return true;
    }

    public static void loadLibCurl2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable throwable) {
            throw new CupidLoadException(throwable);
        }
    }

    /**
     * Same pattern as loadBaselib, with loadOpenssl2 as its throwing counterpart.
     */
    public static boolean loadOpenssl(String libPath) {
        try {
            System.load(libPath);
        }catch (Throwable ignored){
            return false;
        }
        Log.d("CupidJni", "load lib open ssl successful.");
        return true;
    }

    public static void loadOpenssl2(String libPath) throws CupidLoadException {
        try {
            System.load(libPath);
        } catch (Throwable throwable) {
            throw new CupidLoadException(throwable);
        }
    }

    /**
     * Each native method below resolves only after a library that exports it has been loaded.
     * Calling one earlier throws UnsatisfiedLinkError.
     */
    public static native void jniCreateCupid(CupidInitParam initParam);

    public static native void jniDestroyCupid();

    public static native void jniSetSdkStatus(String status);

    public static native void jniSetMemberStatus(short count, String vipType, String authCookie);

    public static native void jniRequestAd(int id);

    public static native void jniUpdateAdProgress(int id, int position);

    public static native void jniUpdateVVProgress(int id, int position, boolean is_playing);

    public static native void jniOnAdEvent(int id, int event);

    public static native void jniOnVVEvent(int id, int event);

    public static native void jniOnCreativeEvent(int adId, int creativeId, int event, String cEventProperties);

    public static native void jniOnAdEventWithProperties(int id, int event, String eventProperties);

    public static native void jniOnVVEventWithProperties(int id, int event, String eventProperties);

    /**
     * Returns an int from native code. The matching deregister call takes the same two arguments.
     */
    public static native int jniRegisterCupidDataDelegate(int myCupidObj, ICupidDataDelegate iCupidDataDelegate);

    public static native void jniDeregisterCupidDataDelegate(int myCupidObj, ICupidDataDelegate iCupidDataDelegate);

    public static native void jniNotifyCupidCallback(int CupidObj, int timestamp);

    public static native void jniNoticeAdnServerCallback(int type, boolean success, String json);

    public static native String jniGetCupidInfo(String type);

    public static native String jniGetCupidGlobalConfig();

    public static native String jniGetSdkVersion();

    public static native void jniRegisterJsonDelegate(int id, int delegateKey, IAdJsonDelegate delegate);

    public static native void jniDeregisterJsonDelegate(int id, int delegate_key, IAdJsonDelegate delegate);

    public static native void jniRegisterObjectDelegate(int id, int delegateKey, IAdObjectDelegate delegate);

    public static native void jniDeregisterObjectDelegate(int id, int delegateKey, IAdObjectDelegate delegate);

    public static native void jniRegisterObjectAppDelegate(int id, int delegateKey, IAdObjectAppDelegate delegate);

    public static native void jniDeregisterObjectAppDelegate(int id, int delegateKey, IAdObjectAppDelegate delegate);

    public static native void jniSetPlayRoutines(CupidPlayRoutines playRoutines);

    public static native int jniInitCupidEpisode(CupidEpisodeParam episodeParam);

    public static native void jniShutDownCupidEpisode(int id);

    public static native int jniInitCupidPage(CupidPageParam pageParam);

    public static native void jniUninitCupidPage(int id);

    public static native String jniGetAdExtraInfo(int adOrderId);

    public static native void jniOnAdCardShow(int adOrderId, int slotId, long eventTime, String eventProperties, String extraProperties);

    public static native void jniOnAdCardEvent(int slotId, int event);

    public static native void jniOnAdCardEventWithProperties(int slotId, int event, String eventProperties);

    public static native void jniOnAdEventByAdZoneId(int adOrderId, int slotId, int event, long eventTime, String eventProperties, String extraProperties);

    public static native String jniGetAdInfoByAdZoneId(int slotId, int cardType, long eventTime, String eventProperties, String extraProperties);

    public static native String jniGetAdnInfoByAzt(String adnAzt, String extra_props);

    public static native void jniDeleteOfflineAds(String adZoneIds);

    public static native void jniNotifyCupidErrorAds(int cupidObj, int errorCode, String errorAds);

    public static native String jniGetQueryAppend();

    public static native String jniGetExportLog();

    public static native String jniGetServerDomain();

    /**
     * ExtraParams is passed straight to native code, and the int result comes back unchanged.
     */
    public static native int jniHandleAdDataReqByProxyServer(int type, String adData, ExtraParams extraParams);
}
