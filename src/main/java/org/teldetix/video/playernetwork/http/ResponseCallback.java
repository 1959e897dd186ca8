package org.teldetix.video.playernetwork.http;

/** Told the outcome of an HTTP request sent through PlayerRequestManager. */
public interface ResponseCallback extends org.teldetix.video.playernetwork.callback.ResponseCallback<Object> {
}
