package com.iqiyi.nexus.packet;

import android.text.TextUtils;

import com.iqiyi.hcim.connector.ArcanePacket;
import com.iqiyi.hcim.proto.qim.QimPacket;

/**
 * Waits for the QIM packet of a given type that carries a given request id.
 */
public class NexusPacketWrapper implements NexusPacket {
    private final PacketType type;
    private final PacketKey key;

    public NexusPacketWrapper(PacketType type, PacketKey key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public QimPacket accept(ArcanePacket packet) {
        if (packet.getHeader().getBiz() != 3 || packet.getPayload() == null) {
            return null;
        }
        try {
            QimPacket qimPacket = QimPacket.parseFrom(packet.getPayload());
            if (qimPacket.getType() == type.getType() && TextUtils.equals(qimPacket.msgId, key.getKey())) {
                return qimPacket;
            }
        } catch (Exception ignored) {
            // not a QIM packet: no answer
        }
        return null;
    }
}
