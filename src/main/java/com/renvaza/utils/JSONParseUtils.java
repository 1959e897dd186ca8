/*
 * Turns JSON text into SoLibraryInfo records describing native libraries. One method maps each
 * top-level key/value pair of a flat object. The other scans a release manifest, like
 * Cons.SO_LIBRARY_CDN_URL_JSON, for entries whose versionName matches. Both return an empty or
 * partial list instead of throwing on malformed JSON.
 */
package com.renvaza.utils;

import android.text.TextUtils;

import com.renvaza.bean.SoLibraryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseUtils {

    /**
     * Each key becomes the fourth constructor argument and its string value the fifth, with the
     * other fields left "". Entries follow the order of keys(), and invalid JSON yields an empty
     * list.
     */
    public static List<SoLibraryInfo> parseExternalSoFromJsonString(String strUrlJson) {
        List<SoLibraryInfo> soLibraryInfoList = new ArrayList<>();
        String contentUrlJson = strUrlJson;
        try {
            JSONObject keysObjName = new JSONObject(contentUrlJson);
            Iterator<String> it = keysObjName.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = keysObjName.getString(key);
                soLibraryInfoList.add(new SoLibraryInfo("", "",
                        "", key, value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soLibraryInfoList;
    }

    /**
     * Every release whose versionName equals version is added, so duplicates produce several
     * entries. If "releases" is missing, the null array causes a NullPointerException, which is
     * not caught because only JSONException is handled.
     */
    public static List<SoLibraryInfo> parseSoUrlFromJsonWithVersion(String cdnUrlJson, String version) {
        List<SoLibraryInfo> soLibraryInfoList = new ArrayList<>();
        JSONArray releaseInfoList;
        try {
            JSONObject cdnUrlJsonObject = new JSONObject(cdnUrlJson);
            releaseInfoList = cdnUrlJsonObject.optJSONArray("releases");
            int releaseInfoSize = releaseInfoList.length();
            for (int i = 0; i < releaseInfoSize; i++) {
                JSONObject pkgInfo = releaseInfoList.optJSONObject(i).optJSONObject("pkgInfo");
                String versionName = pkgInfo.optString("versionName");
                if (versionName.equals(version)) {
                    String installerUrl = pkgInfo.optString("installerURL");
                    String checksum = pkgInfo.optString("checksum");
                    String externalSoName = "";
                    if (!TextUtils.isEmpty(installerUrl)) {
                        String arr[] = installerUrl.split("/");
                        // Removes the 64-character checksum prefix from the last URL segment, so
                        // "<64 hex>libjingle_peerconnection_so.so" becomes
                        // "libjingle_peerconnection_so.so". A segment shorter than 64 characters
                        // throws.
                        externalSoName = arr[arr.length - 1].substring(64, arr[arr.length - 1].length());
                    }
                    soLibraryInfoList.add(new SoLibraryInfo(versionName, installerUrl,
                            checksum, externalSoName, ""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soLibraryInfoList;
    }
}
