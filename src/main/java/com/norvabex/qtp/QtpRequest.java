/*
 * Runs one native request on whatever thread calls run, then turns the native state into a
 * ResponseBuffer and listener callbacks. The constructor builds the handle, the response, a
 * QtpCallback that shares this object's lock, and the native request. run guards against reuse
 * under that lock, calls performRequest, and reports completion to RequestPool. performRequest
 * executes natively, then waits on the lock until the callback's stageCounter reaches fixed
 * thresholds. Status code, result code and error message are read lazily from native code.
 */
package com.norvabex.qtp;

import android.util.Log;

import java.io.IOException;

public class QtpRequest implements Runnable {
    private RequestHandle handle = null;
    private ResponseBuffer response = null;
    private QtpCallback callback = null;
    private boolean headersOnly = false;
    private long nativeHandle = 0; // native请求句柄
    private long auxValue1 = 0; // 辅助参数
    private long auxValue2 = 0; // 辅助参数
    /**
     * Set only when the final result code is 1000.
     */
    private volatile boolean userAborted = false;
    private volatile boolean started = false;
    private volatile boolean running = false;
    private volatile boolean cancelled = false;
    private volatile boolean closed = false;
    /**
     * -1 here and null in errorMessage mark values the lazy getters have not fetched yet.
     */
    private long statusCode = -1;
    private String errorMessage = null;
    private String originalUrl = null;

    /**
     * Monitor shared with the callback; every state check and every wait in performRequest holds
     * it.
     */
    private final Object lock = new Object();
    private boolean notifyCallbacks;

    public QtpRequest() {
        this(false, false);
    }

    public QtpRequest(boolean notifyCallbacks, boolean headersOnly) {
        // With notifyCallbacks false and headersOnly true, the constructor returns before creating
        // the handle, response, callback or native request, so every field keeps its default.
        if (!notifyCallbacks && headersOnly) {
            return;
        }

        handle = new RequestHandle();
        response = new ResponseBuffer();
        callback = new QtpCallback(lock);
        this.headersOnly = headersOnly;
        this.notifyCallbacks = notifyCallbacks;
        createNativeRequest();
    }

    /**
     * 返回HTTP响应状态码
     *
     * @return HTTP请求失败的状态码
     */
    public long getStatusCode() {
        // Fetched once; if native code itself returns -1, the next call queries again.
        if (statusCode == -1) {
            statusCode = QTP.get_info_long(nativeHandle, auxValue1, auxValue2, 2097166);
        }
        return statusCode;
    }

    private void createNativeRequest() {
        // Creates the native request only while nativeHandle is still 0, so repeated calls keep
        // the first handle.
        if (nativeHandle == 0) {
            nativeHandle = QTP.create_req();
            handle.setNativeHandle(nativeHandle);
        }
    }

    /**
     * HTTP请求失败的原因码
     *
     * @return 请求失败原因
     */
    public long getResultCode() {
        // The callback's code wins unless it is still -1. Only then is native code queried, and a
        // thrown exception leaves -1 as the result.
        long result = callback.getResultCode();

        if (result == -1) {
            try {
                result = QTP.get_info_long(nativeHandle,
                        auxValue1, auxValue2, 2097153);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * HTTP请求失败的原因描述
     *
     * @return 请求失败原因描述
     */
    public String getErrorMessage() {
        if (errorMessage == null) {
            errorMessage = QTP.get_info_str(nativeHandle, auxValue1, auxValue2, 1048578);
        }
        return errorMessage;
    }

    @Override
    public void run() {
        try {
            synchronized (lock) {
                // running is set before the cancelled and closed checks, so after any call reaches
                // this point, every later run call returns at the first check.
                if (running) {
                    Log.e("QTPJAVA", "Already Running");
                    return;
                }
                running = true;

                if (cancelled) {
                    Log.w("QTPJAVA", "Already cancled");
                    return;
                }

                if (closed) {
                    Log.e("QTPJAVA", "Already closed");
                    return;
                }

            }
            performRequest();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        catch (Exception e) {

        }
        finally {
            // Runs on every exit from run, including the early returns above. An IOException is
            // printed, and any other exception is dropped silently.
            RequestPool.getInstance().onRequestFinished(this);
        }
    }

    public boolean isNotifyCallbacks() {
        return notifyCallbacks;
    }

    public String getUrl() {
        return handle.getUrl();
    }

    private void performRequest() throws IOException {
        QTP.execute(nativeHandle, this, callback, handle.getParams(), notifyCallbacks, headersOnly);
        response.attach(nativeHandle, auxValue1, auxValue2);
        response.setRequestData(handle.getRequestData());
        synchronized (lock) {
            if (cancelled || closed) {
                return;
            }
        }

        // Headers-only path: wait for the first stage, capture the headers, wait for stage 2, then
        // dispatch either body start or a final status.
        if (headersOnly) {
            String errorType = "";
            String callbackType = "";
            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }
                // wait releases the lock while blocked. The loop rechecks the stage and both flags
                // after every wake-up, so an early or spurious wake-up simply waits again.
                while (callback.stageCounter.get() == 0 && !cancelled && !closed) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait and is reported below as status 1001 carrying
                        // this message.
                        errorType = "thread interrupted";
                        break;
                    }
                }
            }
            if (!errorType.isEmpty()) {
                errorMessage = errorType;
                if (notifyCallbacks) {
                    callback.dispatchStatus(response, 1001L, errorMessage);
                }
                return;
            }
            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }
                // Headers are copied unless the stage is already 3 or more with a nonzero result.
                // For example, stage 4 with result 5 skips them and later dispatches finish.
                if (callback.stageCounter.get() < 3 ||
                        callback.getResultCode() == 0L) {
                    response.setHeaderData(callback.getHeaderBuffer());
                }
                while (callback.stageCounter.get() < 2 && !cancelled && !closed) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        errorType = "thread interrupted";
                        break;
                    }
                }
            }
            if (!errorType.isEmpty()) {
                errorMessage = errorType;
                if (notifyCallbacks) {
                    callback.dispatchStatus(response, 1001L, errorMessage);
                }
                return;
            }
            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }
                if (notifyCallbacks) {
                    // The callback kind is chosen under the lock but dispatched after the lock is
                    // released, so listener code never runs while holding it. With notifyCallbacks
                    // false, callbackType stays empty and the switch does nothing.
                    if (callback.stageCounter.get() >= 3 &&
                            callback.getResultCode() != 0L) {
                        callbackType = "finish";
                    } else {
                        callbackType = "bodyStart";
                    }
                }
            }
            switch (callbackType) {
                case "bodyStart":
                    callback.dispatchData(response, callback.getBodyBuffer());
                    break;
                case "finish":
                    Log.i("QTPJAVA", " has finished");
                    callback.dispatchStatus(response, callback.getResultCode(), getErrorMessage());
                    break;
            }
        } else {
            // Full path: wait until stageCounter reaches 9, then read the result and, on success,
            // the body and headers from native code.
            String errorType = "";
            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }
                while (callback.stageCounter.get() < 9 && !cancelled && !closed) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        errorType = "thread interrupted";
                        break;
                    }
                }
            }
            // An interrupt only ends the method when notifyCallbacks is true; otherwise execution
            // moves on to the next wait.
            if (notifyCallbacks && !errorType.isEmpty()) {
                errorMessage = errorType;
                callback.dispatchStatus(response, 1001L, errorMessage);
                return;
            }

            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }
                while (callback.stageCounter.get() < 9 && !closed && !cancelled) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        errorType = "thread interrupted";
                        break;
                    }
                }
            }
            if (notifyCallbacks && !errorType.isEmpty()) {
                errorMessage = errorType;
                callback.dispatchStatus(response, 1001L, errorMessage);
                return;
            }
            long finalResultCode;
            synchronized (lock) {
                if (cancelled || closed) {
                    return;
                }

                // Result code 0 is success. For each block, its size is read first, then exactly
                // that many bytes are fetched and stored in the response.
                finalResultCode = getResultCode();
                if (finalResultCode == 0L) {
                    long bodyEntrySize = QTP.get_info_long(nativeHandle, auxValue1, auxValue2,
                            2097161);
                    byte[] bodyBuffer = QTP.get_info_byte(nativeHandle, auxValue1, auxValue2,
                            1048584, bodyEntrySize);
                    response.setBodyEntry(bodyBuffer, bodyEntrySize);
                    long headerBlockSize = QTP.get_info_long(nativeHandle, auxValue1, auxValue2,
                            2097163);
                    byte[] headerBufferRaw = QTP.get_info_byte(nativeHandle, auxValue1, auxValue2,
                            1048586, headerBlockSize);
                    response.setRawHeader(headerBufferRaw, headerBlockSize);
                    errorMessage = null;
                } else {
                    errorMessage = "user canceled";
                    // Code 1000 is the only one that sets userAborted and keeps the message "user
                    // canceled". Other nonzero codes also go through getErrorMessage and
                    // getStatusCode.
                    if (finalResultCode == 1000L) {
                        userAborted = true;
                    } else {
                        errorMessage = getErrorMessage();
                        statusCode = getStatusCode();
                    }
                }
            }
            if (notifyCallbacks) {
                callback.dispatchStatus(response, finalResultCode, null);
            }
        }
    }
}
