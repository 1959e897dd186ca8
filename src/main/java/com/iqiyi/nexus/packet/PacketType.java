package com.iqiyi.nexus.packet;

/**
 * The type of packet that a request waits for in answer.
 */
public class PacketType {
    private final int type;

    public PacketType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
