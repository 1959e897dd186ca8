package com.renvaza.common.disaster;

/** Told when the RTC servers are switched to their backup (disaster recovery) environment. */
public interface DisasterListener {
    void onDisasterOccurred();
}
