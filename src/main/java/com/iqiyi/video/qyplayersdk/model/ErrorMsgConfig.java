package com.iqiyi.video.qyplayersdk.model;

/** Where the current error-message table is published, and its version. */
public class ErrorMsgConfig {
    public long version;
    public String url;
}
