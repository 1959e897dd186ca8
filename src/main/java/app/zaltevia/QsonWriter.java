/*
 * Serializes a tree of maps, collections, arrays, numbers, booleans, strings, JSON objects and
 * annotated beans into a char-based QSON stream. encodeTo first has StringPool count the strings
 * across the whole tree, so frequent ones can be written as references. writeValue then walks the
 * tree recursively into the body buffer, tagging each value with a QsonTags char and prefixing
 * lists and maps with their entry count. The output order is header, string pool, reference table,
 * body and END, so the body must be built completely before anything goes out. The buffer,
 * stringRefs and stringPool fields are per-instance state shared by every write method and cleared
 * after each encodeTo, so one instance handles one encode at a time.
 */
package app.zaltevia;

import com.velreren.qson.assist.QSONException;
import com.velreren.qson.codec.exception.CodecException;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json2.JsonArray;
import app.json2.JsonObject;
import reflect.AnnotatedField;

public class QsonWriter {

    /**
     * Holds the body of the current encode; it is copied to the output last.
     */
    private final CharArrayWriter buffer = new CharArrayWriter();

    /**
     * Built at the start of each encodeTo; writeString consults it for every string it writes.
     */
    private final StringPool stringPool = new StringPool();

    /**
     * One char per STRING_REF in the body, in the order the refs appear, holding that ref's pool
     * index. It is emitted as its own table ahead of the body.
     */
    private final CharArrayWriter stringRefs = new CharArrayWriter();

    private QsonWriter() {
    }

    public static QsonWriter create() {
        return new QsonWriter();
    }

    /**
     * Covers arrays of any component type, including primitives. Array.get boxes each element, so
     * an element of an int[] reaches writeValue as an Integer and is written as INT.
     */
    private void writeArray(Object value) {
        buffer.write(QsonTags.LIST);
        int len = Array.getLength(value);
        writeChars(encodeInt(len));
        for (int i = 0; i < len; i++) {
            writeValue(Array.get(value, i));
        }
    }

    private void writeBoolean(boolean value) {
        if (value) {
            buffer.write(QsonTags.TRUE);
        } else {
            buffer.write(QsonTags.FALSE);
        }
    }

    private void writeDouble(double value) {
        buffer.write(QsonTags.DOUBLE);
        writeChars(encodeDouble(value));
    }

    private void writeFloat(float value) {
        buffer.write(QsonTags.FLOAT);
        writeChars(encodeFloat(value));
    }

    private void writeInt(int value) {
        buffer.write(QsonTags.INT);
        writeChars(encodeInt(value));
    }

    /**
     * JSONException from get is rethrown as the unchecked CodecException, so callers only see
     * codec errors.
     */
    private void writeJsonArray(JSONArray value) {
        buffer.write(QsonTags.LIST);
        writeChars(encodeInt(value.length()));
        for (int i = 0; i < value.length(); i++) {
            Object v;
            try {
                v = value.get(i);
            } catch (JSONException e) {
                throw new CodecException(e);
            }
            writeValue(v);
        }
    }

    /**
     * The arrays are sized to length() as an upper bound. The count is written after filtering, so
     * it equals the entries that follow: {"a":1,"b":null} gives a count of 1 and one pair.
     */
    private void writeJsonObject(JSONObject value) {
        buffer.write(QsonTags.MAP);
        int len = value.length();
        String[] keys = new String[len];
        Object[] values = new Object[len];

        Iterator<String> iterator = value.keys();
        int validCount = 0;
        while (iterator.hasNext()) {
            String k = iterator.next();
            Object v = value.opt(k);
            if (k == null || v == null || v == JSONObject.NULL) {
                continue;
            }
            keys[validCount] = k;
            values[validCount] = v;
            validCount++;
        }

        writeChars(encodeInt(validCount));
        for (int i = 0; i < validCount; i++) {
            writeString(keys[i]);
            writeValue(values[i]);
        }
    }

    /**
     * Element count comes from size(), and elements are written in the collection's iteration
     * order.
     */
    private void writeCollection(Collection<Object> value) {
        buffer.write(QsonTags.LIST);
        writeChars(encodeInt(value.size()));
        for (Object v : value) {
            writeValue(v);
        }
    }

    private void writeLong(long value) {
        buffer.write(QsonTags.LONG);
        writeChars(encodeLong(value));
    }

    /**
     * Entries with a null key or value are dropped before the count is written, just as in
     * writeJsonObject.
     */
    private void writeMap(Map<String, Object> value) {
        buffer.write(QsonTags.MAP);
        int len = value.size();
        String[] keys = new String[len];
        Object[] values = new Object[len];

        int validCount = 0;
        Set<Map.Entry<String, Object>> entries = value.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String k = entry.getKey();
            Object v = entry.getValue();
            if (k != null && v != null) {
                keys[validCount] = k;
                values[validCount] = v;
                validCount++;
            }
        }

        writeChars(encodeInt(validCount));
        for (int i = 0; i < validCount; i++) {
            String k = keys[i];
            Object v = values[i];
            if (k != null && v != null) {
                writeString(k);
                writeValue(v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void writeValue(Object value) {
        if (value == null) {
            throw new CodecException("null is not support");
        } else if (value instanceof String) {
            writeString((String) value);
        } else if (value instanceof Map) {
            writeMap((Map<String, Object>) value);
        } else if (value instanceof Collection) {
            writeCollection((Collection<Object>) value);
        } else if (value.getClass().isArray()) {
            writeArray(value);
        } else if (value instanceof Number) {
            // Only Integer, Long, Float and Double have encoders; each gets its own tag.
            if (value instanceof Integer) {
                writeInt((Integer) value);
            } else if (value instanceof Long) {
                writeLong((Long) value);
            } else if (value instanceof Float) {
                writeFloat((Float) value);
            } else if (value instanceof Double) {
                writeDouble((Double) value);
            }
        } else if (value instanceof Boolean) {
            writeBoolean((Boolean) value);
        } else if (value instanceof JsonObject) {
            writeObject((JsonObject) value);
        } else if (value instanceof JsonArray) {
            writeList((JsonArray) value);
        } else if (value instanceof JSONObject) {
            writeJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            writeJsonArray((JSONArray) value);
        } else {
            writeBean(value);
        }
    }

    /**
     * A bean becomes a MAP of annotated field names to values. Field names are written with
     * writeString, so they can be pooled like any other key.
     */
    private void writeBean(Object value) {
        List<AnnotatedField> fields;
        try {
            fields = AnnotatedField.collect(value);
        } catch (IllegalAccessException e) {
            throw new CodecException(e);
        }

        buffer.write(QsonTags.MAP);
        writeChars(encodeInt(fields.size()));
        for (AnnotatedField field : fields) {
            String name = field.name;
            Object fieldValue = field.value;
            writeString(name);
            writeValue(fieldValue);
        }
    }

    /**
     * The pool size is written as one raw char, not through encodeInt as body counts are; build
     * caps the pool at 0xD800 entries, so the size fits. Each string is followed by a 0 char as
     * terminator.
     */
    private void writeStringPool(Writer writer) throws IOException {
        writer.write(QsonTags.STRING_POOL);
        writer.write(stringPool.size());
        for (String value : stringPool.getPool()) {
            writer.write(value);
            writer.write(0);
        }
    }

    /**
     * QSONException from get is rethrown as CodecException, as in writeJsonArray.
     */
    private void writeList(JsonArray value) {
        buffer.write(QsonTags.LIST);
        writeChars(encodeInt(value.size()));
        for (int i = 0; i < value.size(); i++) {
            Object v;
            try {
                v = value.get(i);
            } catch (QSONException e) {
                throw new CodecException(e);
            }
            writeValue(v);
        }
    }

    /**
     * Keys come from keySet, and each value is written right after its key.
     */
    private void writeObject(JsonObject value) {
        buffer.write(QsonTags.MAP);
        writeChars(encodeInt(value.size()));
        for (String k : value.keySet()) {
            Object v = value.get(k);
            if (k != null && v != null) {
                writeString(k);
                writeValue(v);
            }
        }
    }

    /**
     * A pooled string writes only the STRING_REF tag into the body and its index into stringRefs.
     * If "name" has index 1, each occurrence adds the tag to buffer and char 1 to stringRefs.
     * Other strings go inline: STRING tag, the chars, then a 0 terminator.
     */
    private void writeString(String value) {
        int strRefPosition = stringPool.indexOf(value);

        if (strRefPosition < 0) {
            buffer.write(QsonTags.STRING);
            buffer.write(value, 0, value.length());
            buffer.write(0);
        } else {
            buffer.write(QsonTags.STRING_REF);
            stringRefs.write(strRefPosition);
        }
    }

    /**
     * Returns the 1-based position of the highest set bit: 5 (0b101) has highestOneBit 4, which
     * has 2 trailing zeros, giving 3. encodeLong calls it only with values above zero.
     */
    private static int bitLength(long x) {
        if (x <= 0) {
            throw new CodecException(String.format("invalid input %s, only positive input is valid.", x));
        }
        return Long.numberOfTrailingZeros(Long.highestOneBit(x)) + 1;
    }

    /**
     * The double's raw 64-bit pattern goes through the long encoder, so it gets the same
     * variable-length form.
     */
    static char[] encodeDouble(double value) {
        return encodeLong(Double.doubleToLongBits(value));
    }

    /**
     * The float's raw 32-bit pattern goes through the int encoder.
     */
    static char[] encodeFloat(float value) {
        return encodeInt(Float.floatToIntBits(value));
    }

    /**
     * The int is widened to long, so ints and longs share one encoding.
     */
    static char[] encodeInt(int value) {
        return encodeLong(value);
    }

    /**
     * The magnitude is split into 14-bit groups, most significant first. Examples: 5 becomes
     * [0x4005], -5 becomes [0x8005], and 20000 becomes [0x0001, 0x4E20].
     */
    static char[] encodeLong(long value) {
        boolean nagetive = value < 0;
        if (nagetive) {
            value = -value;
        }

        // Zero is handled here because bitLength rejects it. Each char carries 14 bits, so 1 to 14
        // significant bits need one char and 15 to 28 need two.
        int len = value == 0 ? 1 : (bitLength(value) - 1) / 14 + 1;

        char[] result = new char[len];

        // The array fills from the end. Every char before the last holds at most 14 bits, so only
        // the last has bit 14 or 15 set.
        for (int i = len - 1; i >= 0; i--) {
            result[i] = (char) (value & 0b11_1111_1111_1111L);
            value >>= 14;
        }

        // the last char carries the sign flag: bit 15 for negative, bit 14 otherwise
        result[len - 1] |= nagetive ? (1 << 15) : (1 << 14);

        return result;
    }

    private void writeChars(char[] chars) {
        buffer.write(chars, 0, chars.length);
    }

    /**
     * Encodes the value into a QSON char array.
     */
    public char[] encode(Object value) {
        // This local buffer is the output and shadows the field; the body still goes to the field
        // buffer inside encodeTo.
        CharArrayWriter buffer = new CharArrayWriter();
        try {
            // A CharArrayWriter target is the only source of IOException here; it is rethrown
            // unchecked so encode declares no checked exception.
            encodeTo(value, buffer);
        } catch (IOException e) {
            throw new CodecException(e);
        }
        return buffer.toCharArray();
    }

    public void encodeTo(Object value, Writer writer) throws IOException {
        try {
            // build must run before writeValue, since writeString decides between inline and
            // reference by calling indexOf.
            stringPool.build(value);

            // The body is written first, into buffer. This fills stringRefs, whose size the
            // reference table needs before the body is emitted.
            writeValue(value);

            // write header
            writer.write(QsonTags.header);
            writer.write(2);

            // write string pool
            writeStringPool(writer);

            // write string refs
            writer.write(QsonTags.STRING_REF_INDEX_TABLE);
            // The table length is CharArrayWriter.size(), which counts chars, and each reference
            // takes exactly one char.
            writer.write(QsonWriter.encodeInt(stringRefs.size()));
            stringRefs.writeTo(writer);

            buffer.writeTo(writer);

            // END follows the body, and flush pushes everything to the caller's writer.
            writer.write(QsonTags.END);
            writer.flush();
        } finally {
            // The state is cleared even when encoding throws, so a failed encode leaves no pool,
            // refs or body behind for the next one.
            buffer.reset();
            stringRefs.reset();
            stringPool.reset();
        }

    }

}
