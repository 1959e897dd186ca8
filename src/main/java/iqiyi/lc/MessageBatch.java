/*
 * Reads and writes the chat server's message batches with the protobuf nano runtime. parseFrom
 * feeds the bytes to MessageBatch.mergeFrom, which reads each field-1 entry through
 * MessageItem.mergeFrom and appends it to messages, while writeTo and computeSerializedSize walk
 * the same array the other way. In each class writeTo and computeSerializedSize must cover the
 * same fields, since the runtime sizes its output from the computed length.
 */
package iqiyi.lc;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One batch of room messages as the chat server sends it (protobuf, nano runtime):
 * <pre>
 * message MessageBatch { repeated MessageItem messages = 1; }
 * message MessageItem {
 *   int64 id = 1; int64 r = 2; int32 type = 3; int32 subType = 4; int64 userId = 5;
 *   string nickname = 6; string icon = 7; string content = 8; string extra = 9; int64 timestamp = 10;
 * }
 * </pre>
 * r is the room id; content and extra hold text or JSON.
 */
public final class MessageBatch extends MessageNano {

    /**
     * Starts as the shared zero-length array, so a batch with no field 1 gives an empty array, not
     * null.
     */
    public MessageItem[] messages = MessageItem.EMPTY;

    public static MessageBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // A fresh instance holds only the items in data; mergeFrom on an existing batch would
        // append to its items instead.
        return MessageNano.mergeFrom(new MessageBatch(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (MessageItem item : messages) {
            output.writeMessage(1, item);
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        for (MessageItem item : messages) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, item);
        }
        return size;
    }

    @Override
    public MessageBatch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 10) {
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), one length-delimited item. The
                // runtime counts how many such tags follow in a row and rewinds, so the array
                // grows once per run: with 2 items held and a run of 3, merged has 5 slots and
                // slots 2 to 4 are filled.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                MessageItem[] merged = new MessageItem[messages.length + count];
                System.arraycopy(messages, 0, merged, 0, messages.length);
                for (int i = messages.length; i < merged.length; i++) {
                    merged[i] = new MessageItem();
                    input.readMessage(merged[i]);
                    // Each read but the last consumes the next item's tag, already known to be 10;
                    // the tag after the last item is left for the outer loop.
                    if (i < merged.length - 1) {
                        input.readTag();
                    }
                }
                messages = merged;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // Unknown fields are skipped; parsing stops here only when parseUnknownField
                // returns false, as for an end-group tag.
                return this;
            }
        }
    }

    public static final class MessageItem extends MessageNano {
        static final MessageItem[] EMPTY = new MessageItem[0];

        public long id;
        public long r;
        public int type;
        public int subType;
        public long userId;
        /**
         * Strings start as "" so writeTo and computeSerializedSize meet no null unless a caller
         * sets one.
         */
        public String nickname = "";
        public String icon = "";
        public String content = "";
        public String extra = "";
        public long timestamp;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Every field is written, zero and empty ones too, so a default value still takes
            // space on the wire.
            output.writeInt64(1, id);
            output.writeInt64(2, r);
            output.writeInt32(3, type);
            output.writeInt32(4, subType);
            output.writeInt64(5, userId);
            output.writeString(6, nickname);
            output.writeString(7, icon);
            output.writeString(8, content);
            output.writeString(9, extra);
            output.writeInt64(10, timestamp);
        }

        @Override
        protected int computeSerializedSize() {
            // Lists the same fields and types as writeTo; int64 values are varints, so a negative
            // one costs ten bytes.
            return CodedOutputByteBufferNano.computeInt64Size(1, id)
                    + CodedOutputByteBufferNano.computeInt64Size(2, r)
                    + CodedOutputByteBufferNano.computeInt32Size(3, type)
                    + CodedOutputByteBufferNano.computeInt32Size(4, subType)
                    + CodedOutputByteBufferNano.computeInt64Size(5, userId)
                    + CodedOutputByteBufferNano.computeStringSize(6, nickname)
                    + CodedOutputByteBufferNano.computeStringSize(7, icon)
                    + CodedOutputByteBufferNano.computeStringSize(8, content)
                    + CodedOutputByteBufferNano.computeStringSize(9, extra)
                    + CodedOutputByteBufferNano.computeInt64Size(10, timestamp);
        }

        @Override
        public MessageItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Each tag is field number << 3 | wire type: 50 is field 6 (6 << 3 | 2, a string)
                // and 80 is field 10 (10 << 3 | 0, a varint). A repeated tag overwrites the
                // earlier value.
                switch (tag) {
                    case 0: return this;
                    case 8: id = input.readInt64(); break;
                    case 16: r = input.readInt64(); break;
                    case 24: type = input.readInt32(); break;
                    case 32: subType = input.readInt32(); break;
                    case 40: userId = input.readInt64(); break;
                    case 50: nickname = input.readString(); break;
                    case 58: icon = input.readString(); break;
                    case 66: content = input.readString(); break;
                    case 74: extra = input.readString(); break;
                    case 80: timestamp = input.readInt64(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
