/*
 * Wraps an ordered list of values with a throwing reader, a lenient reader and list-based
 * equality; toString encodes the list through QsonWriter.
 */
package app.json2;

import com.velreren.qson.assist.QSONException;

import java.util.ArrayList;
import java.util.List;

import app.zaltevia.QsonWriter;

public class JsonArray {
    private final List<Object> values = new ArrayList<>();

    /**
     * A stored null and an out-of-range index both become QSONException; for index 3 in a
     * two-element list the message reads "Index 3 out of range [0..2)".
     */
    public Object get(int index) throws QSONException {
        try {
            Object val = values.get(index);
            if (val == null)
                throw new QSONException("Value at " + index + " is null.");
            return val;
        } catch (IndexOutOfBoundsException e) {
            throw new QSONException("Index " + index + " out of range [0.." + values.size() + ")", e);
        }
    }

    public int size() {
        return values.size();
    }

    /**
     * Returns null both for a bad index and for a stored null, so the two cases look the same to
     * the caller.
     */
    public Object optValue(int index) {
        if (index < 0 || index >= values.size()) {
            return null;
        }
        return values.get(index);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof JsonArray) && ((JsonArray) obj).values.equals(values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return new String(QsonWriter.create().encode(values));
    }
}
