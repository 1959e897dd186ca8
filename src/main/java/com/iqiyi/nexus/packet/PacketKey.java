package com.iqiyi.nexus.packet;

/**
 * The id that an answer carries of its request.
 */
public class PacketKey {
    private final String key;

    public PacketKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
