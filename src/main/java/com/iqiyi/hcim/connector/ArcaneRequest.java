package com.iqiyi.hcim.connector;

/**
 * A frame to be written on the IM socket.
 */
public class ArcaneRequest {
    private final ArcanePacket packet;

    public ArcaneRequest(ArcanePacket packet) {
        this.packet = packet;
    }

    public ArcanePacket getPacket() {
        return packet;
    }

    public byte[] toBytes() {
        return packet.toBytes();
    }
}
