package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.codec.ArcaneCodec;

/**
 * The socket's own heartbeat: an empty frame of business 1, which the server sends back.
 */
public class PingCommand extends ArcanePacket {
    public PingCommand() {
        super(FrameHeader.create(1, 0, ArcaneCodec.checksum(new byte[0])), new byte[0]);
    }
}
