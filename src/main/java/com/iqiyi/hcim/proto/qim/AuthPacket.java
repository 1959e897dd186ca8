/*
 * Hand-written protobuf-nano message for the sign-in request. writeTo and computeSerializedSize
 * emit fields 1 to 9 as length-delimited strings, and mergeFrom reads them back by wire tag. The
 * three methods must list the same fields with the same numbers, or the computed size will not
 * match the bytes written. parseFrom fills a fresh instance, so fields absent from the bytes stay
 * "".
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The sign-in request of one account on the QIM socket.
 * <pre>
 * message AuthPacket { string msgId = 1; string account = 2; string token = 3; string deviceId = 4; string business = 5; string extra = 6; string platform = 7; string clientVersion = 8; string loginType = 9; }
 * </pre>
 */
public final class AuthPacket extends MessageNano {
    /**
     * Each field is passed to writeString and computeStringSize without any check, so it must
     * never be set to null.
     */
    public String msgId = "";
    public String account = "";
    public String token = "";
    public String deviceId = "";
    public String business = "";
    public String extra = "";
    public String platform = "";
    public String clientVersion = "";
    public String loginType = "";

    public static AuthPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthPacket(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Every field is written even when empty. An all-empty packet still encodes nine fields of
        // a one-byte tag plus a zero length, which is 18 bytes.
        output.writeString(1, msgId);
        output.writeString(2, account);
        output.writeString(3, token);
        output.writeString(4, deviceId);
        output.writeString(5, business);
        output.writeString(6, extra);
        output.writeString(7, platform);
        output.writeString(8, clientVersion);
        output.writeString(9, loginType);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        // The size must match what writeTo emits. For example, computeStringSize(1, "abc") is 1
        // tag byte plus 1 length byte plus 3 bytes, which is 5.
        size += CodedOutputByteBufferNano.computeStringSize(1, msgId);
        size += CodedOutputByteBufferNano.computeStringSize(2, account);
        size += CodedOutputByteBufferNano.computeStringSize(3, token);
        size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
        size += CodedOutputByteBufferNano.computeStringSize(5, business);
        size += CodedOutputByteBufferNano.computeStringSize(6, extra);
        size += CodedOutputByteBufferNano.computeStringSize(7, platform);
        size += CodedOutputByteBufferNano.computeStringSize(8, clientVersion);
        size += CodedOutputByteBufferNano.computeStringSize(9, loginType);
        return size;
    }

    @Override
    public AuthPacket mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the input, and case 0 then ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                // Each tag is the field number times 8 plus wire type 2, so field 1 is 10 and
                // field 9 is 74. The same field number with another wire type falls through to
                // default.
                case 10: msgId = input.readString(); break;
                case 18: account = input.readString(); break;
                case 26: token = input.readString(); break;
                case 34: deviceId = input.readString(); break;
                case 42: business = input.readString(); break;
                case 50: extra = input.readString(); break;
                case 58: platform = input.readString(); break;
                case 66: clientVersion = input.readString(); break;
                case 74: loginType = input.readString(); break;
                default:
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, and parsing stops there.
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
