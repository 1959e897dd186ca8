/*
 * Converts a list of string-keyed maps to and from a flat JSON array of objects. toJson turns a
 * null list into an empty string and otherwise calls JsonCodec.serialize; fromJson turns null or
 * empty text into null and otherwise calls parseArray. Values are written as bare booleans and
 * numbers, as quoted toString text, or as nothing for null, and parsing turns them back into
 * Boolean, Integer, Long, Double, String or null.
 */
package app.pingback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingbackJson {
    public static String toJson(List<Map<String, Object>> l) {
        if (l == null) {
            return "";
        }
        return JsonCodec.serialize(l);
    }

    public static List<Map<String, Object>> fromJson(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        return JsonCodec.parseArray(s);
    }

    static class JsonCodec {

        /**
         * Characters before the first '[' are skipped; with no '[' the result is an empty list,
         * and text that ends without ']' still returns the objects read so far.
         */
        static List<Map<String, Object>> parseArray(String json) {
            List<Map<String, Object>> list = new ArrayList<>();
            int status = 0; // 数组未开始
            for (int position = 0; position < json.length(); position++) {
                char current = json.charAt(position);
                if (status == 0) {
                    if (current == '[') {
                        status = 1;
                    }
                } else if (status == 1) {
                    // Inside the array only '{' and ']' act; commas, whitespace and other stray
                    // characters are passed over.
                    if (current == ',') {
                        continue;
                    } else if (current == '{') { // 对象开始
                        // parseObject returns the index of the object's closing '}', and the
                        // loop's increment resumes just after it; for [{"a":"x","n":5}] it returns
                        // 15 and scanning continues at the ']' at 16.
                        position = parseObject(json, position, list);
                    } else if (current == ']') {
                        status = 11; // 结束
                    }
                }
                if (status == 11) {
                    break;
                }
            }
            return list;
        }

        /**
         * Reads one object starting at the '{' at startPos and adds its map to list even if the
         * text ends before '}'; pairs already completed are kept and the returned position is
         * json.length(). States: 0 before '{', 1 before a key or '}', 2 in a key, 12 before ':', 4
         * before a value, 3 in a quoted value, 5 in a bare value, 13 after a quoted value, 11
         * done.
         */
        private static int parseObject(String json, int startPos, List<Map<String, Object>> list) {
            int status = 0; // 等待对象开始
            Map<String, Object> map = new HashMap<>();
            StringBuilder key = new StringBuilder();
            StringBuilder value = new StringBuilder();
            // One flag serves keys and quoted values: a backslash makes the next character
            // literal, so the \" and \\ written by appendEscaped read back as " and \, while any
            // other escaped letter is kept as that letter, e.g. \n becomes n.
            boolean escaped = false;
            int position = startPos;
            for (; position < json.length(); position++) {
                char current = json.charAt(position);
                if (status == 0) {
                    if (current == '{') { // 对象开始
                        status = 1; // 解析key
                    }
                } else if (status == 1) {
                    if (current == '"') { // key开始
                        key.setLength(0);
                        status = 2;
                    } else if (current == '}') { // 对象结束
                        status = 11;
                    }
                } else if (status == 2) { // 解析key
                    if (escaped) { // 上一个字符是转义
                        key.append(current);
                        escaped = false;
                        continue;
                    }
                    if (current == '\\') {
                        escaped = true;
                    } else if (current == '"') { // key结束
                        escaped = false;
                        status = 12;
                    } else {
                        key.append(current);
                    }
                } else if (status == 12) {
                    if (current == ':') {
                        status = 4;
                    }
                } else if (status == 5) { // 非字符串值, 遇到逗号或结束
                    // A bare value is every character up to the next ',' or '}', so a comma ends
                    // it even mid-value; parseValue then trims and types the collected text.
                    if (current == ',') { // 下一个元素
                        String keyString = key.toString();
                        String valueString = value.toString();
                        Object valueObject = parseValue(valueString);
                        map.put(keyString, valueObject);
                        status = 1;
                    } else if (current == '}') {
                        String keyString = key.toString();
                        String valueString = value.toString();
                        Object valueObject = parseValue(valueString);
                        map.put(keyString, valueObject); // 最后一个元素
                        status = 11; // 结束
                    } else {
                        value.append(current);
                    }
                } else if (status == 13) { // 结束后， 忽略空白字符， 遇到逗号或结束
                    if (current == ',') { // 下一个元素
                        status = 1;
                    } else if (current == '}') {
                        status = 11; // 结束
                    }
                } else if (status == 4) { // 下一个Value, 忽略空白字符, 遇到双引号开始, 否则认为是值的开始
                    if (Character.isWhitespace(current)) { // 空白字符
                        continue;
                    }
                    if (current == '"') {
                        value.setLength(0);
                        status = 3;
                    } else if (current == ',') { // 下一个元素, 但是字符串为空
                        map.put(key.toString(), null);
                        status = 1;
                    } else if (current == '}') { // 对象结束, 但是字符串为空
                        map.put(key.toString(), null);
                        status = 11;
                    } else {
                        value.setLength(0);
                        value.append(current);
                        status = 5;
                    }
                } else if (status == 3) { // 解析字符串值
                    if (escaped) { // 上一个字符是转义
                        value.append(current);
                        escaped = false;
                        continue;
                    }
                    if (current == '\\') {
                        escaped = true;
                    } else if (current == '"') { // value结束
                        String keyString = key.toString();
                        String valueString = value.toString();
                        // Quoted text stays a String even when it looks numeric, so "5" reads back
                        // as the String 5, not Integer 5.
                        map.put(keyString, valueString);
                        escaped = false;
                        status = 13;
                    } else {
                        value.append(current);
                    }
                }
                if (status == 11) { // 结束
                    break;
                }
            }
            list.add(map);
            return position;
        }

        /**
         * Null maps are dropped, each other map is followed by a comma, and the final comma is
         * cut; an empty list, or one holding only nulls, gives [].
         */
        static String serialize(List<Map<String, Object>> list) {
            StringBuilder json = new StringBuilder();
            json.append("[");
            for (Map<String, Object> map : list) {
                if (map == null) {
                    continue;
                }
                writeObject(map, json);
                json.append(",");
            }
            if (json.length() > 1) {
                json.setLength(json.length() - 1);
            }
            json.append("]");
            return json.toString();
        }

        /**
         * Only Boolean, Integer, Long and Double are written bare; any other non-null value, such
         * as a Float or a nested map, is written as quoted toString text and reads back as a
         * String. A null value leaves "key": with nothing after it. Key order follows the map's
         * entrySet.
         */
        private static void writeObject(Map<String, Object> map, StringBuilder json) {
            json.append("{");
            boolean added = false;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.append("\"");
                appendEscaped(entry.getKey(), json);
                json.append("\"");
                json.append(":");

                Object value = entry.getValue();
                if (value instanceof Boolean || value instanceof Integer || value instanceof Long
                        || value instanceof Double) {
                    json.append(value.toString());
                } else if (value != null) { // null用不保存
                    json.append("\"");
                    appendEscaped(value.toString(), json);
                    json.append("\"");
                }

                json.append(",");
                added = true;
            }
            // The added check keeps an empty map as {} instead of cutting off its '{'.
            if (added) {
                json.setLength(json.length() - 1);
            }
            json.append("}");
        }

        /**
         * Escapes only backslash and double quote, the two characters the parser treats specially;
         * other characters, newlines included, are copied as they are. A null or empty string
         * writes nothing, so a null key is written as the empty key.
         */
        private static void appendEscaped(String s, StringBuilder json) {
            if (s == null || s.length() == 0) {
                return;
            }
            for (int i = 0; i < s.length(); i++) {
                char current = s.charAt(i);
                switch (current) {
                    case '\\':
                        json.append("\\\\");
                        break;
                    case '"':
                        json.append("\\\"");
                        break;
                    default:
                        json.append(current);
                }
            }
        }

        /**
         * Tries a case-insensitive true or false, then int, long and double, and keeps the trimmed
         * text if all fail: 5 gives Integer, 3000000000 is too large for int and gives Long, 1.5
         * gives Double, abc stays a String. A Long such as 5L that fits in an int therefore comes
         * back as Integer 5.
         */
        private static Object parseValue(String v) {
            if (v == null || v.length() == 0) {
                return ""; // null不保存
            }
            String trimmed = v.trim();
            Object object = trimmed;
            if (trimmed.equalsIgnoreCase("true")) {
                object = Boolean.TRUE;
            } else if (trimmed.equalsIgnoreCase("false")) {
                object = Boolean.FALSE;
            } else {
                try { // int
                    object = Integer.parseInt(trimmed);
                } catch (NumberFormatException e) {
                    try { // long
                        object = Long.parseLong(trimmed);
                    } catch (NumberFormatException e2) {
                        try { // double
                            object = Double.parseDouble(trimmed);
                        } catch (NumberFormatException e3) {
                            // ignore
                        }
                    }
                }
            }
            return object;
        }
    }
}
