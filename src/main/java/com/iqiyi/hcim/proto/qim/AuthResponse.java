/*
 * Carries the answer to a sign-in as four strings and converts it to and from protobuf bytes with
 * the nano runtime. parseFrom hands the bytes to mergeFrom on a fresh instance. writeTo and
 * computeSerializedSize visit the same fields in field order, and their byte counts must match.
 */
package com.iqiyi.hcim.proto.qim;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The answer to a sign-in: code A00000 when signed in, with the session's cookie and device id.
 * <pre>
 * message AuthResponse { string code = 1; string msg = 2; string authCookie = 3; string deviceId = 4; }
 * </pre>
 */
public final class AuthResponse extends MessageNano {
    /**
     * Strings start empty and must stay non-null, because writeTo and computeSerializedSize size
     * and write each one with no null check. Even an empty value goes out as a tag and a zero
     * length.
     */
    public String code = "";
    public String msg = "";
    public String authCookie = "";
    public String deviceId = "";

    public static AuthResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthResponse(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, code);
        output.writeString(2, msg);
        output.writeString(3, authCookie);
        output.writeString(4, deviceId);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        size += CodedOutputByteBufferNano.computeStringSize(1, code);
        size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        size += CodedOutputByteBufferNano.computeStringSize(3, authCookie);
        size += CodedOutputByteBufferNano.computeStringSize(4, deviceId);
        return size;
    }

    @Override
    public AuthResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number times 8 plus wire type 2 for strings, so code is 10 and
            // deviceId is 34. Tag 0 means the input has ended.
            switch (tag) {
                case 0: return this;
                case 10: code = input.readString(); break;
                case 18: msg = input.readString(); break;
                case 26: authCookie = input.readString(); break;
                case 34: deviceId = input.readString(); break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
