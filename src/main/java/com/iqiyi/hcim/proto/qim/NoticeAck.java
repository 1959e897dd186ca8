/*
 * Holds an acknowledgement, the id of the acknowledged message and its session type, and converts
 * it to and from protobuf bytes. parseFrom runs mergeFrom on a fresh instance, and writeTo and
 * computeSerializedSize must size and write the same two fields.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The acknowledgement of one message or notice by its id, both ways: the client's receipt and the server's response to a message sent.
 * <pre>
 * message NoticeAck { string msgId = 1; string sessionType = 2; }
 * </pre>
 */
public final class NoticeAck extends MessageNano {
    /**
     * Both strings start empty and must stay non-null, as they are written without a null check.
     */
    public String msgId = "";
    public String sessionType = "";

    public static NoticeAck parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NoticeAck(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        output.writeString(2, sessionType);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        // Example: msgId "abc" with an empty sessionType is 1+1+3 plus 1+1+0, so 7 bytes.
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        size += CodedOutputByteBufferNano.computeStringSize(2, sessionType);
        return size;
    }

    @Override
    public NoticeAck mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has ended, and the method returns what was read.
                case 0: return this;
                case 10: msgId = input.readString(); break;
                case 18: sessionType = input.readString(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
