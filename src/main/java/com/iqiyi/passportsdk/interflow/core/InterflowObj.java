package com.iqiyi.passportsdk.interflow.core;

import java.io.Serializable;

/**
 * What two apps pass in an interflow (log in through the partner app) intent, as the extra
 * "EXTRA_INTERFLOW_OBJ": the caller's request (content, callerId, callerSign) one way, the
 * encrypted login token the other way.
 */
public class InterflowObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String callerId;
    public String callerSign;
    public String interflowToken;
}
