package app.util.array;

import android.text.TextUtils;

/**
 * 值解析工具类
 * 提供字符串、数字等基础类型的安全解析功能
 */
public class ValueParser {

    /**
     * 判断字符序列是否为空
     * @param text 待检查的字符序列
     * @return 是否为空
     */
    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 将对象转换为浮点数，转换失败返回0
     * @param value 待转换的对象
     * @return 转换后的浮点数
     */
    public static float toFloat(Object value) {
        try {
            // A null value becomes the string "null", which fails to parse and returns 0.
            // Scientific forms like "1e3" do parse.
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 将对象转换为浮点数，转换失败返回指定默认值
     * @param value 待转换的对象
     * @param defaultValue 转换失败时的默认值
     * @return 转换后的浮点数
     */
    public static float toFloatOr(Object value, float defaultValue) {
        // Same as toFloat, but the caller chooses the failure value.
        try {
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 将对象转换为整数，转换失败返回0
     * @param value 待转换的对象
     * @return 转换后的整数
     */
    public static int toInt(Object value) {
        try {
            // Only whole numbers parse, so "1.5" returns 0.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
