/*
 * Answers one content-provider call method, "get", whose argument is a path such as
 * "string/getPhAndId" with an optional query. i() sends the call through the ContentResolver to
 * the authority that a() builds from the package name. call() parses the path, picks a
 * DeviceInfoSource reader by its last segment and returns the value under "result" in a Bundle.
 * The query, insert, update, delete and getType overrides answer nothing, so data flows only
 * through call().
 */
package com.velreren.baselib.privacy.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import config.DeviceInfoSource;

/**
 * Serves device identifiers to processes that may not read them themselves: PrivacyApi builds a
 * uri per value with {@link #a} and fetches it with {@link #i}; the value is read in the app's
 * main process through DeviceInfoSource.
 */
public class QiyiApiProvider extends ContentProvider {
    private static final String METHOD_GET = "get";
    private static final String KEY_RESULT = "result";

    /** The uri of one provider path, e.g. "string/getPhAndId". */
    public static Uri a(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".privacy.provider/" + path);
    }

    /** The value behind a provider path: a String, or a PackageInfo for pkginfo paths; null if none. */
    public static Object i(Context context, String path) {
        try {
            // The path goes in twice: as the uri, which only selects this provider, and as the
            // argument, which is all that call() parses.
            Bundle bundle = context.getContentResolver().call(a(context, path), METHOD_GET, path, null);
            return bundle == null ? null : bundle.get(KEY_RESULT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Other method names, or a missing path, get a null bundle, which i() turns into null.
        if (!METHOD_GET.equals(method) || TextUtils.isEmpty(arg)) {
            return null;
        }
        Context context = getContext();
        // The dummy scheme and host only let Uri parse the path and query. For example,
        // "string/getPhWhiteMac?interfaceName=wlan0" gives the last segment "getPhWhiteMac" and
        // the query value "wlan0".
        Uri uri = Uri.parse("content://provider/" + arg);
        String name = uri.getLastPathSegment();
        Bundle bundle = new Bundle();
        if ("getPhPkgInfo".equals(name)) {
            // The flag query holds "packageName,flags": "com.example,64" asks for package
            // "com.example" with flags 64, and a lone name gives flags 0.
            String[] flag = String.valueOf(uri.getQueryParameter("flag")).split(",");
            int flags = flag.length > 1 ? Integer.parseInt(flag[1]) : 0;
            // putParcelable needs a Parcelable, so the result is cast; the PackageInfo crosses the
            // process boundary by parcelling.
            bundle.putParcelable(KEY_RESULT, (Parcelable) DeviceInfoSource.getInstalledPackageInfo(context, flag[0], flags));
            return bundle;
        }
        String value;
        // A switch on a null String throws, so String.valueOf turns a missing segment into "null",
        // which falls to the default case.
        switch (String.valueOf(name)) {
            case "getPhAndId": value = DeviceInfoSource.getAndroidId(context); break;
            case "getPhDevId": value = DeviceInfoSource.getDeviceId(context); break;
            case "getPhIme": value = DeviceInfoSource.getImei(context); break;
            // The network type is a number, sent as its decimal text so that every other answer
            // stays a String.
            case "getPhNetType": value = String.valueOf(DeviceInfoSource.getNetworkType(context)); break;
            case "getPhSimSerialNum": value = DeviceInfoSource.getSimSerialNumber(context); break;
            case "getPhSubId": value = DeviceInfoSource.getSubscriberId(context); break;
            case "getPhWifiMac": value = DeviceInfoSource.getWifiMacAddress(context); break;
            case "getBSSID": value = DeviceInfoSource.getBssid(context); break;
            case "getPhWhiteMac":
                value = DeviceInfoSource.getWhiteMacByInterface(context, uri.getQueryParameter("interfaceName"));
                break;
            case "getSceneState": value = DeviceInfoSource.getSceneState(context, uri.getQueryParameter("type")); break;
            // An unknown name still returns a bundle, with a null result.
            default: value = null;
        }
        bundle.putString(KEY_RESULT, value);
        return bundle;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up eagerly; returning true reports a successful load.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
