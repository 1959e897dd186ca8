/*
 * Carries one IM message with its routing, body, type and timestamps, and converts it to and from
 * protobuf bytes. parseFrom feeds a fresh instance to mergeFrom, which fills fields by tag until
 * the input ends. writeTo and computeSerializedSize cover all eleven fields in the same order.
 * Their counts must agree, because the nano runtime sizes the output array from
 * computeSerializedSize before writeTo fills it.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An IM message, notice, error or signal on the QIM socket; targets is a comma-joined list of device ids, storeId the server's number of the message in its conversation.
 * <pre>
 * message ImMessagePacket { string msgId = 1; string from = 2; string to = 3; string groupId = 4; string body = 5; string itype = 6; int64 date = 7; string sessionType = 8; int64 storeId = 9; string business = 10; string targets = 11; }
 * </pre>
 */
public final class ImMessagePacket extends MessageNano {
    /**
     * String fields start empty and must not be set to null, since they are sized and written with
     * no null check. An empty string still costs two bytes, a tag and a zero length.
     */
    public String msgId = "";
    public String from = "";
    public String to = "";
    public String groupId = "";
    public String body = "";
    public String itype = "";
    /**
     * Unset longs stay 0, and 0 still goes on the wire as a tag byte and a one-byte varint.
     */
    public long date;
    public String sessionType = "";
    /**
     * storeId is an int64 varint, so its size depends on the value. A negative value takes ten
     * bytes plus its tag, while a small positive one takes far fewer.
     */
    public long storeId;
    public String business = "";
    public String targets = "";

    public static ImMessagePacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ImMessagePacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, msgId);
        output.writeString(2, from);
        output.writeString(3, to);
        output.writeString(4, groupId);
        output.writeString(5, body);
        output.writeString(6, itype);
        output.writeInt64(7, date);
        output.writeString(8, sessionType);
        output.writeInt64(9, storeId);
        output.writeString(10, business);
        output.writeString(11, targets);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        size += CodedOutputByteBufferNano.computeStringSize(2, from);
        size += CodedOutputByteBufferNano.computeStringSize(3, to);
        size += CodedOutputByteBufferNano.computeStringSize(4, groupId);
        size += CodedOutputByteBufferNano.computeStringSize(5, body);
        size += CodedOutputByteBufferNano.computeStringSize(6, itype);
        size += CodedOutputByteBufferNano.computeInt64Size(7, date);
        size += CodedOutputByteBufferNano.computeStringSize(8, sessionType);
        size += CodedOutputByteBufferNano.computeInt64Size(9, storeId);
        size += CodedOutputByteBufferNano.computeStringSize(10, business);
        size += CodedOutputByteBufferNano.computeStringSize(11, targets);
        return size;
    }

    @Override
    public ImMessagePacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: msgId = input.readString(); break;
                case 18: from = input.readString(); break;
                case 26: to = input.readString(); break;
                case 34: groupId = input.readString(); break;
                case 42: body = input.readString(); break;
                case 50: itype = input.readString(); break;
                // Tags 56 and 72 use wire type 0 (varint), as 7*8+0 and 9*8+0. Every other known
                // tag is field*8+2, for example targets at 11*8+2 = 90.
                case 56: date = input.readInt64(); break;
                case 66: sessionType = input.readString(); break;
                case 72: storeId = input.readInt64(); break;
                case 82: business = input.readString(); break;
                case 90: targets = input.readString(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
