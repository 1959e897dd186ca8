/*
 * Holds a request asking whether the socket should switch to TLS, an id plus a flag, and converts
 * it to and from protobuf bytes. writeTo and computeSerializedSize cover the same two fields and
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
 * Asks the server whether the socket is to switch to TLS.
 * <pre>
 * message NegotiatePacket { string msgId = 1; bool tls = 2; }
 * </pre>
 */
public final class NegotiatePacket extends MessageNano {
    public String msgId = "";
    /**
     * Defaults to false, and false is still written, as tag 16 and a zero byte.
     */
    public boolean tls;

    public static NegotiatePacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NegotiatePacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        output.writeBool(2, tls);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        // A bool always costs two bytes here, a one-byte tag for field 2 and a one-byte value. A
        // packet with an empty msgId is therefore 4 bytes.
        size += CodedOutputByteBufferNano.computeBoolSize(2, tls);
        return size;
    }

    @Override
    public NegotiatePacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: msgId = input.readString(); break;
                case 16: tls = input.readBool(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
