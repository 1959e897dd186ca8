/*
 * Holds a heartbeat, nothing but a message id, and converts it to and from protobuf bytes with the
 * nano runtime.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The QIM heartbeat.
 * <pre>
 * message PingPacket { string msgId = 1; }
 * </pre>
 */
public final class PingPacket extends MessageNano {
    /**
     * Starts empty and must stay non-null. Even when empty it is written, so a ping is never zero
     * bytes: it has at least tag 10 and a zero length.
     */
    public String msgId = "";

    public static PingPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PingPacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        return size;
    }

    @Override
    public PingPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: msgId = input.readString(); break;
                default:
                    // Anything but tag 10 is skipped, and an end-group tag stops parsing and
                    // returns the packet as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
