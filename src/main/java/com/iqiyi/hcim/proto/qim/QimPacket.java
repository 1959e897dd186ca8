/*
 * Wraps every QIM packet: an int type, a message id and up to ten optional embedded messages, with
 * the type saying which of them are meaningful. parseFrom builds a fresh instance through
 * mergeFrom, which creates each sub-message only when its tag arrives. writeTo and
 * computeSerializedSize always emit type and msgId, and each sub-message only when it is non-null,
 * in field order. Their byte counts must agree. The getters read fields without checking type, so
 * the caller picks one by the type it has read.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One QIM packet, the payload of a biz-3 frame: its type says which of the fields it carries (requests: 2 message, 3 receipt, 4 auth, 6 ping, 8 command, 11 sign-out, 15 negotiate, 18 signal ack; answers: 2 message, 3 message response, 5 auth, 7 ping, 8 command, 9 command response, 10 error, 12 sign-out, 13 notice, 16 negotiate, 17 signal). An answer carries the msgId of its request.
 * <pre>
 * message QimPacket { int32 type = 1; string msgId = 2; ImMessagePacket imMessage = 3; CommandPacket imCommand = 4; NoticeAck ack = 5; AuthPacket auth = 6; AuthResponse authResponse = 7; ConnectPacket connect = 8; NegotiatePacket negotiate = 9; NegotiateResult negotiateResponse = 10; PingPacket ping = 11; SignalAck signalAck = 12; }
 * </pre>
 */
public final class QimPacket extends MessageNano {
    /**
     * Written even when 0, as tag 8 and one byte. A negative int32 takes ten bytes, because
     * protobuf sign-extends it to 64 bits.
     */
    public int type;
    public String msgId = "";
    /**
     * Each sub-message field is null when absent, and setting one adds it to the output. Nothing
     * here stops several from being set at once.
     */
    public ImMessagePacket imMessage;
    public CommandPacket imCommand;
    public NoticeAck ack;
    public AuthPacket auth;
    public AuthResponse authResponse;
    public ConnectPacket connect;
    public NegotiatePacket negotiate;
    public NegotiateResult negotiateResponse;
    public PingPacket ping;
    public SignalAck signalAck;

    public static QimPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QimPacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, type);
        output.writeString(2, msgId);
        if (imMessage != null) output.writeMessage(3, imMessage);
        if (imCommand != null) output.writeMessage(4, imCommand);
        if (ack != null) output.writeMessage(5, ack);
        if (auth != null) output.writeMessage(6, auth);
        if (authResponse != null) output.writeMessage(7, authResponse);
        if (connect != null) output.writeMessage(8, connect);
        if (negotiate != null) output.writeMessage(9, negotiate);
        if (negotiateResponse != null) output.writeMessage(10, negotiateResponse);
        if (ping != null) output.writeMessage(11, ping);
        if (signalAck != null) output.writeMessage(12, signalAck);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        // type and msgId are counted unconditionally, matching writeTo. A nested message adds its
        // tag byte, a length varint and its own serialized size.
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        size += CodedOutputByteBufferNano.computeStringSize(2, msgId);
        if (imMessage != null) size += CodedOutputByteBufferNano.computeMessageSize(3, imMessage);
        if (imCommand != null) size += CodedOutputByteBufferNano.computeMessageSize(4, imCommand);
        if (ack != null) size += CodedOutputByteBufferNano.computeMessageSize(5, ack);
        if (auth != null) size += CodedOutputByteBufferNano.computeMessageSize(6, auth);
        if (authResponse != null) size += CodedOutputByteBufferNano.computeMessageSize(7, authResponse);
        if (connect != null) size += CodedOutputByteBufferNano.computeMessageSize(8, connect);
        if (negotiate != null) size += CodedOutputByteBufferNano.computeMessageSize(9, negotiate);
        if (negotiateResponse != null) size += CodedOutputByteBufferNano.computeMessageSize(10, negotiateResponse);
        if (ping != null) size += CodedOutputByteBufferNano.computeMessageSize(11, ping);
        if (signalAck != null) size += CodedOutputByteBufferNano.computeMessageSize(12, signalAck);
        return size;
    }

    @Override
    public QimPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                // Tags are field*8 plus wire type. Tag 8 is field 1 as a varint, and 18 through 98
                // are fields 2 to 12 length-delimited, for example signalAck at 12*8+2 = 98.
                case 8: type = input.readInt32(); break;
                case 18: msgId = input.readString(); break;
                // A repeated nested field merges into the object already created instead of
                // replacing it, so fields missing from the second copy keep the first copy's
                // values.
                case 26: if (imMessage == null) imMessage = new ImMessagePacket(); input.readMessage(imMessage); break;
                case 34: if (imCommand == null) imCommand = new CommandPacket(); input.readMessage(imCommand); break;
                case 42: if (ack == null) ack = new NoticeAck(); input.readMessage(ack); break;
                case 50: if (auth == null) auth = new AuthPacket(); input.readMessage(auth); break;
                case 58: if (authResponse == null) authResponse = new AuthResponse(); input.readMessage(authResponse); break;
                case 66: if (connect == null) connect = new ConnectPacket(); input.readMessage(connect); break;
                case 74: if (negotiate == null) negotiate = new NegotiatePacket(); input.readMessage(negotiate); break;
                case 82: if (negotiateResponse == null) negotiateResponse = new NegotiateResult(); input.readMessage(negotiateResponse); break;
                case 90: if (ping == null) ping = new PingPacket(); input.readMessage(ping); break;
                case 98: if (signalAck == null) signalAck = new SignalAck(); input.readMessage(signalAck); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }

    /**
     * Returns 0 when the packet carried no type field.
     */
    public int getType() {
        return type;
    }

    public ImMessagePacket getImMessage() {
        return imMessage;
    }

    public CommandPacket getImCommand() {
        return imCommand;
    }

    /**
     * Reads the ack field (tag 42), not imMessage.
     */
    public NoticeAck getImMessageResponse() {
        return ack;
    }

    /**
     * Returns the same imMessage as getImMessage, getError and getSignal. The four differ only in
     * name, so the packet type decides what the message means.
     */
    public ImMessagePacket getImNotice() {
        return imMessage;
    }

    public ImMessagePacket getError() {
        return imMessage;
    }

    public ImMessagePacket getSignal() {
        return imMessage;
    }

    /**
     * Null unless the packet carried field 7. The same holds for getNegotiateResponse with field
     * 10, and for the other sub-message getters with their own fields.
     */
    public AuthResponse getAuthResponse() {
        return authResponse;
    }

    public NegotiateResult getNegotiateResponse() {
        return negotiateResponse;
    }
}
