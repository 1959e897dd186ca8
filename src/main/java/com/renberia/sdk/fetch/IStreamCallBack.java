package com.renberia.sdk.fetch;

import java.io.InputStream;

/**
 * The answer to a danmaku download request (AbsDanmakuRequest.request): the response stream and
 * whether it is zlib-compressed, which the receiver parses and answers with its parse state code;
 * or a failure.
 */
public interface IStreamCallBack {
    int onSuccess(InputStream stream, boolean isCompress);

    void onFail();
}
