/*
 * Holds the acknowledgement of a signal, a message id plus a transaction number, and converts it
 * to and from protobuf bytes. writeTo and computeSerializedSize handle the same two fields and
 * must agree.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The acknowledgement of a signal.
 * <pre>
 * message SignalAck { string msgId = 1; int64 transactionId = 2; }
 * </pre>
 */
public final class SignalAck extends MessageNano {
    public String msgId = "";
    /**
     * Defaults to 0 and is written even then, as tag 16 and one byte. A negative value takes ten
     * bytes plus the tag.
     */
    public long transactionId;

    public static SignalAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SignalAck(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        output.writeInt64(2, transactionId);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        size += CodedOutputByteBufferNano.computeInt64Size(2, transactionId);
        return size;
    }

    @Override
    public SignalAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: msgId = input.readString(); break;
                // Tag 16 is field 2 with wire type 0, while the msgId tag 10 is field 1 with wire
                // type 2.
                case 16: transactionId = input.readInt64(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
