package com.iqiyi.nexus;

/**
 * Hears how a connection ends.
 */
public interface NexusListener {
    void connectionClosed();

    void connectionClosedOnError(Throwable e);
}
