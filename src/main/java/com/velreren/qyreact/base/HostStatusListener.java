package com.velreren.qyreact.base;

/** Told when a React page's host changes state ({@link ReactPage#STATE_READY} once it can run). */
public interface HostStatusListener {
    void onHostStatusChange(int hostStatus);
}
