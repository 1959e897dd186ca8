/*
 * Holds the server's one-flag answer to a negotiation and converts it to and from protobuf bytes.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The answer to a negotiation.
 * <pre>
 * message NegotiateResult { bool needTls = 1; }
 * </pre>
 */
public final class NegotiateResult extends MessageNano {
    /**
     * Stays false when the answer lacks field 1, since parseFrom starts from a new instance and
     * mergeFrom only sets the fields it finds.
     */
    public boolean needTls;

    public static NegotiateResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NegotiateResult(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeBool(1, needTls);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        // Always 2 bytes, one tag byte and one value byte, whether the flag is true or false.
        size += CodedOutputByteBufferNano.computeBoolSize(1, needTls);
        return size;
    }

    @Override
    public NegotiateResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                // Tag 8 is field 1 with wire type 0, a varint, and readBool treats any non-zero
                // varint as true.
                case 8: needTls = input.readBool(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
