/*
 * Holds a response's native handle, the request data that was sent, and copies of its header and
 * body bytes. The package-private setters fill it.
 */
package com.norvabex.qtp;

/** What a request got back: its raw header block and body, and the request data that it sent. */
public final class ResponseBuffer {
    private long nativeHandle;
    private byte[] requestData;
    private byte[] rawHeader;
    private byte[] body;

    void attach(long nativeHandle, long aux1, long aux2) {
        this.nativeHandle = nativeHandle;
    }

    void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    void setHeaderData(DataBuffer header) {
        rawHeader = header.toByteArray();
    }

    void setRawHeader(byte[] header, long size) {
        rawHeader = copy(header, size);
    }

    void setBodyEntry(byte[] bytes, long size) {
        body = copy(bytes, size);
    }

    /**
     * Trims to size, clamped to 0..length. Size 10 on a 4-byte array copies 4 bytes, size -1
     * copies 0, and a null array gives an empty one.
     */
    private static byte[] copy(byte[] bytes, long size) {
        if (bytes == null) {
            return new byte[0];
        }
        // The min is taken before the int cast, so a size past the int range still yields at most
        // bytes.length.
        return java.util.Arrays.copyOf(bytes, (int) Math.min(bytes.length, Math.max(size, 0)));
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public byte[] getRawHeader() {
        return rawHeader;
    }

    public byte[] getBody() {
        return body;
    }
}
