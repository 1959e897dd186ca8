/*
 * Keeps named values in insertion order and offers typed lookups with fallbacks, chained put
 * methods, and output as text or as an org.json JSONObject. The opt methods read through get and
 * pass the raw value to a JsonTypes converter. They use the fallback whenever that converter gives
 * null, which includes an absent name. Because the map is a LinkedHashMap, keySet, keyIterator and
 * toString follow the order in which names were first put, and overwriting a name keeps its first
 * position.
 */
package app.json2;

import com.velreren.qson.assist.QSONException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.zaltevia.QsonWriter;

public class JsonObject {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    String checkName(String name) throws QSONException {
        if (name == null) {
            throw new QSONException("Names must be non-null");
        }
        return name;
    }

    /**
     * The returned set is a live view of the map, so removing a name through it also removes that
     * entry.
     */
    public Set<String> keySet() {
        return entries.keySet();
    }

    public Iterator<String> keyIterator() {
        return entries.keySet().iterator();
    }

    public int size() {
        return entries.size();
    }

    public Object get(String name) {
        return entries.get(name);
    }

    public double optDouble(String name, double fallback) {
        Double result = JsonTypes.asDouble(get(name));
        return result != null ? result : fallback;
    }

    public int optInt(String name) {
        return optInt(name, 0);
    }

    public int optInt(String name, int fallback) {
        Integer result = JsonTypes.asInteger(get(name));
        return result != null ? result : fallback;
    }

    public long optLong(String name) {
        return optLong(name, 0L);
    }

    public long optLong(String name, long fallback) {
        Long result = JsonTypes.asLong(get(name));
        return result != null ? result : fallback;
    }

    public String optString(String name) {
        return optString(name, "");
    }

    public String optString(String name, String fallback) {
        String result = JsonTypes.asString(get(name));

        return result != null ? result : fallback;
    }

    public JsonObject put(String name, double value) throws QSONException {
        entries.put(checkName(name), JsonTypes.checkDouble(value));
        return this;
    }

    public JsonObject put(String name, int value) throws QSONException {
        entries.put(checkName(name), value);
        return this;
    }

    public JsonObject put(String name, long value) throws QSONException {
        entries.put(checkName(name), value);
        return this;
    }

    public JsonObject put(String name, Object value) throws QSONException {
        // A null value deletes the name instead of storing null, and this path skips checkName.
        if (value == null) {

            entries.remove(name);
            return this;

        }
        // Number values are checked through their double form before being stored, so the same
        // check applies as in put(String, double).
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            JsonTypes.checkDouble(d);
        }
        entries.put(checkName(name), value);
        return this;

    }

    public JSONObject toJsonObject() {
        return new JSONObject(entries);
    }

    @Override
    public String toString() {
        return new String(QsonWriter.create().encode(entries));
    }
}
