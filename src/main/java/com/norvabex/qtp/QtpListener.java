package com.norvabex.qtp;

/** Told a request's outcome (its result code and message) and, in header mode, its first body data. */
public interface QtpListener {
    void onStatus(ResponseBuffer response, long resultCode, String message);

    void onData(ResponseBuffer response, DataBuffer body);
}
