package com.iqiyi.hcim.utils.codec;

import java.util.zip.CRC32;

/**
 * The checksum of a frame's payload: its CRC-32, four bytes, high first.
 */
public final class ArcaneCodec {
    private ArcaneCodec() {
    }

    public static byte[] checksum(byte[] payload) {
        CRC32 crc = new CRC32();
        crc.update(payload, 0, payload.length);
        long value = crc.getValue();
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
