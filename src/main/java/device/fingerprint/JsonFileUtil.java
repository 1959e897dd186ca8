/*
 * Converts arbitrary Java values into org.json structures and supplies small file, parsing and
 * hashing helpers. toJsonValue is the dispatcher: it recurses through collections itself and hands
 * arrays to toJsonArray and maps to toJsonObject, both of which call back into toJsonValue for
 * each element. The other helpers stand alone. The existence checks turn errors into false, the
 * parsers return whatever they collected before a failure, md5Hex returns an uppercase hex digest,
 * and readNonEmptyLines closes its reader through closeQuietly.
 */
package device.fingerprint;

import android.os.Environment;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class JsonFileUtil {
    /**
     * Uppercase digits, so md5Hex output is uppercase.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Reflection lets primitive arrays such as int[] work as well as object arrays, and each
     * element passes through toJsonValue.
     */
    public static JSONArray toJsonArray(Object obj) throws JSONException {
        if (obj.getClass().isArray()) {
            JSONArray json = new JSONArray();
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                json.put(JsonFileUtil.toJsonValue(Array.get(obj, i)));
            }
            return json;
        } else {
            throw new JSONException("Not a primitive data: " + obj.getClass());
        }
    }

    public static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are cast to String, so a map with non-String keys throws ClassCastException
            // instead of being converted.
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                // An entry whose put fails is left out, and the rest of the map is still
                // converted.
                json.put(key, JsonFileUtil.toJsonValue(entry.getValue()));
            } catch (JSONException e) {
            }
        }
        return json;
    }


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    public static boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks run in this order: null, already JSON, collection, array, map, boxed primitive,
     * String, then any other java.* type as its toString. Anything else becomes null. For example,
     * a List holding an int[] {1,2} gives [[1,2]], and a java.util.Date becomes its string form.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }

        try {
            if (value instanceof Collection) {
                Collection<?> coll = (Collection<?>) value;
                JSONArray a = new JSONArray();
                for (Object o : coll) {
                    a.put(JsonFileUtil.toJsonValue(o));
                }
                return a;
            } else if (value.getClass().isArray()) {
                return JsonFileUtil.toJsonArray(value);
            } else if (value instanceof Map) {
                return JsonFileUtil.toJsonObject((Map<?, ?>) value);
            } else if (value instanceof Boolean ||
                    value instanceof Byte ||
                    value instanceof Character ||
                    value instanceof Double ||
                    value instanceof Float ||
                    value instanceof Integer ||
                    value instanceof Long ||
                    value instanceof Short) {
                return value;
            } else if (value instanceof String) {
                return value;
            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            } else {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The path is relative to the external storage root, so "a/b.txt" is checked at the root plus
     * "/a/b.txt".
     */
    public static boolean externalFileExists(String filePath) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + filePath);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Elements are read with getString, so numbers come back in string form. On malformed input,
     * the elements added before the error are kept.
     */
    public static ArrayList<String> parseJsonStringList(String content) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                result.add(str);
            }
        } catch (Throwable t) {
            FpDebugLog.log(t.getMessage());
        }
        return result;
    }

    /**
     * Expects comma-separated "key:value" pairs, so "a:1,b:2" gives {a=1, b=2}. A repeated key
     * overwrites the earlier value, and parsing stops at the first bad pair while keeping the
     * pairs before it.
     */
    public static Map<String, Integer> parseKeyIntMap(String content) {
        Map<String, Integer> maps = new HashMap<String, Integer>();
        try {
            String[] subs = content.split(",");
            for (String it : subs) {
                maps.put(it.split(":")[0], Integer.valueOf(it.split(":")[1]));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            FpDebugLog.log(t.getMessage());
        }
        return maps;
    }

    public static String md5Hex(String str) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(str.getBytes());
        } catch (Exception t) {
            FpDebugLog.log(t.getMessage());
        }
        // Each byte becomes two characters, high nibble first: byte 0x3C gives "3C", so a 16-byte
        // MD5 yields 32 characters.
        char[] str2 = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            byte byte0 = hash[i];
            str2[i * 2] = HEX_DIGITS[(byte0 & 0xf0) >>> 4];
            str2[i * 2 + 1] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str2);
    }

    /**
     * A line is skipped only when it is truly empty, so a line of spaces is kept. The finally
     * block closes the reader even when reading throws, and the IOException still reaches the
     * caller.
     */
    public static List<String> readNonEmptyLines(String filePath) throws IOException {
        List<String> lines = new ArrayList<String>();
        File file = new File(filePath);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String str;
            while ((str = br.readLine()) != null) {
                if (str.isEmpty()) {
                    continue;
                }
                lines.add(str);
            }
        } finally {
            closeQuietly(br);
        }
        return lines;
    }

}
