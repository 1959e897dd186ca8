package com.iqiyi.nexus.packet;

import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.proto.qim.QimPacket;

/**
 * What a response collector waits for: it tells whether a received frame is that answer.
 */
public interface NexusPacket {
    /** The answer that the frame carries, or null when it carries no answer to this packet. */
    QimPacket accept(ArcanePacket packet);
}
