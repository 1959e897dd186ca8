/*
 * Wraps one IM command, an id plus an optional embedded message, and converts it to and from
 * protobuf bytes. parseFrom runs mergeFrom on a new instance, and writeTo and
 * computeSerializedSize must size and write exactly the same fields.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An IM command on the QIM socket: the command message itself.
 * <pre>
 * message CommandPacket { string msgId = 1; ImMessagePacket message = 2; }
 * </pre>
 */
public final class CommandPacket extends MessageNano {
    public String msgId = "";
    /**
     * Null means absent: it is neither written nor counted. mergeFrom creates it only when tag 18
     * (field 2, length-delimited) arrives.
     */
    public ImMessagePacket message;

    public static CommandPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommandPacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        if (message != null) output.writeMessage(2, message);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        if (message != null) size += CodedOutputByteBufferNano.computeMessageSize(2, message);
        return size;
    }

    @Override
    public CommandPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: msgId = input.readString(); break;
                // A second field-2 entry merges into the existing object instead of replacing it,
                // while a repeated string such as msgId keeps the last value.
                case 18: if (message == null) message = new ImMessagePacket(); input.readMessage(message); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
