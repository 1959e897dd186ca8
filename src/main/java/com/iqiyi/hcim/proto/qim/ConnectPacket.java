/*
 * Holds a sign-out request, a message id and the device whose session ends, and converts it to and
 * from protobuf bytes through nano's parseFrom, writeTo, computeSerializedSize and mergeFrom.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The request that ends the session of a device (sign-out).
 * <pre>
 * message ConnectPacket { string msgId = 1; string deviceId = 2; }
 * </pre>
 */
public final class ConnectPacket extends MessageNano {
    /**
     * Both strings start empty and must stay non-null, as neither is null-checked before sizing or
     * writing.
     */
    public String msgId = "";
    public String deviceId = "";

    public static ConnectPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConnectPacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        output.writeString(2, deviceId);
    }

    @Override
    protected int computeSerializedSize() {
        // Example: msgId "m1" with an empty deviceId needs 1+1+2 plus 1+1+0, so 6 bytes.
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        size += CodedOutputByteBufferNano.computeStringSize(2, deviceId);
        return size;
    }

    @Override
    public ConnectPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Any tag other than the known 10 and 18 is skipped field by field, and an
                // end-group tag stops the loop early.
                case 0: return this;
                case 10: msgId = input.readString(); break;
                case 18: deviceId = input.readString(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
