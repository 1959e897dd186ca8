package com.iqiyi.hcim.utils.packet;

/**
 * Reads the parts of a session's address, "user@domain/resource".
 */
public final class PacketSerializer {
    private PacketSerializer() {
    }

    /** The user part: what stands before '@' and '/'. */
    public static String parseUserName(String address) {
        if (address == null) {
            return null;
        }
        int end = address.length();
        int at = address.indexOf('@');
        int slash = address.indexOf('/');
        if (at >= 0) end = at;
        if (slash >= 0 && slash < end) end = slash;
        return address.substring(0, end);
    }
}
