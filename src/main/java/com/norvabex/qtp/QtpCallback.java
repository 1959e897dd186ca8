/*
 * Holds the per-request state that a QtpRequest reads after its native execute call: a result
 * code, header and body buffers, and the stage counter the request waits on. It also forwards
 * status and data events to an optional listener.
 */
package com.norvabex.qtp;

import java.util.concurrent.atomic.AtomicInteger;

public final class QtpCallback {

    /**
     * A value of -1 means no result yet, and QtpRequest.getResultCode then asks native code
     * instead.
     */
    private long resultCode = -1;

    private boolean headersDone = false;
    private boolean bodyDone = false;
    private String errorMessage = "";
    private boolean enabled = true;

    private volatile boolean cancelled = false;
    private volatile boolean closed = false;

    public AtomicInteger stageCounter = new AtomicInteger(0);

    private QtpListener listener = null;

    private final DataBuffer headerBuffer = new DataBuffer(1024);
    private final DataBuffer bodyBuffer = new DataBuffer(10240);

    /**
     * Supplied by QtpRequest, which checks state and waits on this same object.
     */
    private final Object lock;

    public QtpCallback(Object lock){

        this.lock = lock;
    }

    /**
     * 分发请求的状态回调
     *
     * @param response 响应数据
     * @param errCode 结果码
     * @param message 描述信息
     */
    public void dispatchStatus(ResponseBuffer response, long errCode, String message) {
        // The field is read once into a local so the null check and the call use the same
        // listener.
        QtpListener listener = this.listener;
        if (listener != null) {
            listener.onStatus(response, errCode, message);
        }
    }

    public void dispatchData(ResponseBuffer response, DataBuffer bodyChunk) {
        QtpListener listener = this.listener;
        if (listener != null) {
            listener.onData(response, bodyChunk);
        }
    }

    public long getResultCode() {
        return resultCode;
    }

    public DataBuffer getHeaderBuffer() {
        return headerBuffer;
    }

    public DataBuffer getBodyBuffer() {
        return bodyBuffer;
    }
}
