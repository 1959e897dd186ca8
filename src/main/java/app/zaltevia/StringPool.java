/*
 * Chooses which strings QsonWriter writes as pool references. build walks the value tree, counting
 * every string value, map or JSON key and bean field name, and sorts the distinct strings by
 * count. It then gives indexes to those seen at least four times. QsonWriter asks indexOf for each
 * string it writes and emits the pool through getPool and size. Counts, pool and indexes all
 * persist until reset, which the writer runs after every encode.
 */
package app.zaltevia;

import com.velreren.qson.codec.exception.CodecException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json2.JsonArray;
import app.json2.JsonObject;
import reflect.AnnotatedField;

class StringPool {

    /**
     * A mutable counter per distinct string, so each later occurrence needs one map lookup and an
     * increment.
     */
    private static class StringCount {
        private String value;
        private int count;

        StringCount(String value) {
            this.value = value;
        }
    }

    /**
     * pool lists the strings build accepted, in the order it accepted them. indexes maps each of
     * those strings to the number written into stringRefs.
     */
    private final ArrayList<String> pool = new ArrayList<>();
    private final HashMap<String, Integer> indexes = new HashMap<>();

    /**
     * Keyed by content, so equal strings from different objects share one count.
     */
    private final HashMap<String, StringCount> counts = new HashMap<>();

    @SuppressWarnings("unchecked")
    private void countStrings(Object value) {
        if (value == null) {
            return;
        }

        if (value instanceof Number || value instanceof Boolean) {
            return;
        }

        if (value instanceof Character) {
            return;
        }

        if (value instanceof String) {
            countString((String) value);
            return;
        }

        if (value instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) value;
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                countString(entry.getKey().toString());
                countStrings(entry.getValue());
            }
            return;
        }

        // Each element is counted, so a string repeated inside a list adds to that string's total.
        if (value instanceof Collection) {
            Collection<Object> set = (Collection<Object>) value;
            for (Object v : set) {
                countStrings(v);
            }
            return;
        }

        if (value.getClass().isArray()) {
            int len = Array.getLength(value);
            for (int i = 0; i < len; i++) {
                countStrings(Array.get(value, i));
            }
        } else if (value instanceof JsonObject) {
            JsonObject obj = (JsonObject) value;
            Iterator<String> iterator = obj.keyIterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                countString(k);
                countStrings(obj.get(k));
            }
        } else if (value instanceof JsonArray) {
            JsonArray arr = (JsonArray) value;
            for (int i = 0; i < arr.size(); i++) {
                countStrings(arr.optValue(i));
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                countString(k);
                countStrings(obj.opt(k));
            }
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            for (int i = 0; i < arr.length(); i++) {
                countStrings(arr.opt(i));
            }
        } else {
            // Any other object is treated as a bean, matching QsonWriter.writeBean; both the field
            // names and the field values are counted.
            List<AnnotatedField> fields;
            try {
                fields = AnnotatedField.collect(value);
            } catch (IllegalAccessException e) {
                throw new CodecException(e);
            }

            for (AnnotatedField field : fields) {
                String key = field.name;
                Object v = field.value;
                countString(key);
                countStrings(v);
            }
        }
    }

    /**
     * The first occurrence creates a counter at 0 and then increments it, so a string seen once
     * has count 1.
     */
    private void countString(String str) {
        StringCount count = counts.get(str);
        if (count == null) {
            count = new StringCount(str);
            counts.put(str, count);
        }

        count.count++;
    }

    /**
     * Must run between builds, or the counts from the previous tree add to the new one and old
     * strings stay pooled.
     */
    void reset() {
        pool.clear();
        indexes.clear();
        counts.clear();
    }

    /**
     * Both counts are at least 1, so o2 - o1 cannot overflow and the comparator sorts in
     * descending order. Ties keep the HashMap's iteration order, because Collections.sort is
     * stable.
     */
    void build(Object value) {
        countStrings(value);

        List<StringCount> strs = new ArrayList<>(counts.values());
        Collections.sort(strs, new Comparator<StringCount>() {
            @Override
            public int compare(StringCount o1, StringCount o2) {
                return o2.count - o1.count;
            }
        });

        // only strings used at least 4 times go into the pool, most frequent first
        for (int i = 0; i < strs.size() && i <= 0XD7FF; i++) {
            // The bound i <= 0XD7FF limits this to 0xD800 candidates, so every index fits in one
            // char.
            StringCount sc = strs.get(i);
            // Because the list is sorted in descending order, the first count below 4 means all
            // later ones are too. With counts id=5, name=4 and x=3, only id and name are kept.
            if (sc.count < 4) {
                break;
            }

            // Strings longer than 0xD7FF chars are never pooled and stay inline.
            if (sc.value.length() > 0XD7FF) {
                continue;
            }

            // The index recorded is i, the string's rank in the sorted list.
            indexes.put(sc.value, i);
            pool.add(sc.value);
        }
    }

    /**
     * A read-only view; QsonWriter iterates it to write the pool section.
     */
    List<String> getPool() {
        return Collections.unmodifiableList(pool);
    }

    /**
     * -1 tells writeString to write the string inline.
     */
    int indexOf(String str) {
        Integer i = indexes.get(str);
        return i != null ? i : -1;
    }

    int size() {
        return pool.size();
    }
}
