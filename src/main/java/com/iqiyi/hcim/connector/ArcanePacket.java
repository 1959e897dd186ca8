/*
 * Frames IM socket data as a FrameHeader plus a payload. read takes the head, then exactly as many
 * bytes as the head declares, and rejects the frame unless ArcaneCodec's checksum of the payload
 * equals the head's; toBytes writes the same layout back.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.codec.ArcaneCodec;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One frame on the IM socket: head and payload.
 */
public class ArcanePacket {
    private final FrameHeader header;
    private final byte[] payload;

    public ArcanePacket(FrameHeader header, byte[] payload) {
        this.header = header;
        this.payload = payload;
    }

    /** Reads the next frame; throws IOException at the stream's end or on a wrong checksum. */
    public static ArcanePacket read(DataInputStream in) throws IOException {
        FrameHeader header = FrameHeader.read(in);
        // The length has three bytes, so a payload holds at most 16777215 bytes; readFully waits
        // for all of them or throws at the stream's end.
        byte[] payload = new byte[header.getLength()];
        in.readFully(payload);
        if (!Arrays.equals(header.getChecksum(), ArcaneCodec.checksum(payload))) {
            throw new IOException("Frame checksum mismatch");
        }
        return new ArcanePacket(header, payload);
    }

    public FrameHeader getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] toBytes() {
        byte[] head = header.toBytes();
        byte[] bytes = Arrays.copyOf(head, head.length + payload.length);
        System.arraycopy(payload, 0, bytes, head.length, payload.length);
        return bytes;
    }
}
