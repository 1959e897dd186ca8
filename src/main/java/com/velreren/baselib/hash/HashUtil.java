package com.velreren.baselib.hash;

import util.digest.Md5Utils;

/**
 * The ids that the download module makes from a URL: its MD5 in hex.
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }
}
