package org.teldetix.video.playernetwork.callback;

/** Told the outcome of a player network request: the parsed result, or the error. */
public interface ResponseCallback<T> {

    void onSuccess(int code, T result);

    void onFail(int code, Object error);
}
