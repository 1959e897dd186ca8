package codec;

import util.digest.Md5Utils;

/** The digests that the device ids are made of: an MD5 in lowercase hex, and one hex digit. */
public final class HashCodec {

    private HashCodec() {
    }

    public static String hash(String text) {
        return Md5Utils.md5(text);
    }

    /** 0..15 as one lowercase hex digit ("a" for 10). */
    public static String toHex(int value) {
        return Integer.toHexString(value);
    }
}
