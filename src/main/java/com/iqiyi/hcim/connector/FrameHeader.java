package com.iqiyi.hcim.connector;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The head of a frame on the IM socket, nine bytes: version (1), business code (1 ping, 3 QIM,
 * others passed on to the app), payload length in three bytes, and the payload's checksum in
 * four (ArcaneCodec).
 */
public class FrameHeader {
    public static final int SIZE = 9;
    private static final int VERSION = 1;

    private final int biz;
    private final int length;
    private final byte[] checksum;

    private FrameHeader(int biz, int length, byte[] checksum) {
        this.biz = biz;
        this.length = length;
        this.checksum = checksum;
    }

    public static FrameHeader create(int biz, int length, byte[] checksum) {
        return new FrameHeader(biz, length, checksum);
    }

    /** Reads a head from the stream; throws IOException at its end or on a wrong version. */
    public static FrameHeader read(DataInputStream in) throws IOException {
        byte[] bytes = new byte[SIZE];
        in.readFully(bytes);
        if (bytes[0] != VERSION) {
            throw new IOException("Unknown frame version " + bytes[0]);
        }
        int length = ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 8) | (bytes[4] & 0xff);
        byte[] checksum = new byte[]{bytes[5], bytes[6], bytes[7], bytes[8]};
        return new FrameHeader(bytes[1] & 0xff, length, checksum);
    }

    public byte[] toBytes() {
        return new byte[]{VERSION, (byte) biz, (byte) (length >>> 16), (byte) (length >>> 8), (byte) length,
                checksum[0], checksum[1], checksum[2], checksum[3]};
    }

    public int getBiz() {
        return biz;
    }

    public int getLength() {
        return length;
    }

    public byte[] getChecksum() {
        return checksum;
    }
}
