package com.iqiyi.hcim.connector;

/**
 * Hears each frame that the IM socket receives.
 */
public interface ConnectorListener {
    void onArcaneReceive(ArcanePacket packet) throws Exception;
}
