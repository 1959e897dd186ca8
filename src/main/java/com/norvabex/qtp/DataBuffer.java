package com.norvabex.qtp;

import java.util.Arrays;

/** Bytes that the transport writes as they come; it grows past its first capacity as needed. */
public final class DataBuffer {
    private byte[] data;
    private int size;

    public DataBuffer(int capacity) {
        data = new byte[Math.max(capacity, 16)];
    }

    public synchronized void append(byte[] bytes, int offset, int length) {
        if (size + length > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, size + length));
        }
        System.arraycopy(bytes, offset, data, size, length);
        size += length;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized byte[] toByteArray() {
        return Arrays.copyOf(data, size);
    }
}
