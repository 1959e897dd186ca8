package app.util.array;

import android.graphics.Color;
import android.text.TextUtils;

import app.AppHolder;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 颜色解析工具类
 * 提供颜色字符串解析功能，支持十六进制和 rgb/rgba 格式
 */
public class ColorParser {

    /**
     * Keyed by the exact input string. Only successful parses are stored, so a failing string is
     * parsed again on every call.
     */
    private static Map<String, Integer> colorCache = new ConcurrentHashMap<>(32);

    /**
     * 解析颜色字符串，返回解析后的颜色值或默认值
     *
     * @param colorString 颜色字符串
     * @param defaultColor 解析失败时返回的默认颜色
     * @return 解析后的颜色值或默认颜色
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        return parseColor(colorString, defaultColor);
    }

    /**
     * 解析颜色字符串
     * 支持十六进制格式 (#RRGGBB, #AARRGGBB) 和 rgb/rgba 格式
     *
     * @param colorString 颜色字符串
     * @return 解析后的颜色值，解析失败返回0
     */
    public static Integer parseColor(String colorString) {
        return parseColor(colorString, 0);
    }

    /**
     * 解析颜色字符串
     * 支持十六进制格式 (#RRGGBB, #AARRGGBB) 和 rgb/rgba 格式
     *
     * @param colorString 颜色字符串
     * @param defaultColor 解析失败时返回的默认颜色
     * @return 解析后的颜色值或默认颜色
     */
    public static Integer parseColor(String colorString, int defaultColor) {
        // A null or empty string returns the default and is never cached.
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }

        Integer cachedColor = colorCache.get(colorString);
        if (cachedColor != null) {
            return cachedColor;
        }

        Integer color = null;
        try {
            // 尝试标准的十六进制解析
            color = Color.parseColor(colorString);
            colorCache.put(colorString, color);
        } catch (Exception caught) {
            // 尝试处理 rgb/rgba 格式
            if (colorString.contains("rgb") || colorString.contains("rgba")) {
                color = parseRgbFunction(colorString, defaultColor);
            }
        }

        // 如果解析失败，返回默认颜色
        return (color != null) ? color : defaultColor;
    }

    /**
     * 解析 rgb() 或 rgba() 函数格式的颜色字符串
     *
     * @param colorString rgb/rgba 格式的颜色字符串
     * @param defaultColor 解析失败时返回的默认颜色
     * @return 解析后的颜色值或默认颜色
     */
    private static int parseRgbFunction(String colorString, int defaultColor) {
        try {
            // colorString like rgb(a,b,c) or rgba(a,b,c,d)
            String rgbParams = colorString.substring(colorString.indexOf('(') + 1, colorString.indexOf(')'));
            String[] params = rgbParams.split(",");

            // Only three components (rgb) or four (rgba) are accepted.
            if (params.length != 3 && params.length != 4) {
                return defaultColor;
            }

            Integer r = Integer.valueOf(params[0].trim());
            Integer g = Integer.valueOf(params[1].trim());
            Integer b = Integer.valueOf(params[2].trim());
            Integer alpha;

            if (params.length == 4) {
                float alphaFloat = Float.parseFloat(params[3].trim());
                // Alpha is scaled from 0–1 to 0–255 and truncated, e.g. 0.5 gives 127.
                alpha = BigDecimal.valueOf(alphaFloat).multiply(BigDecimal.valueOf(255)).intValue();
            } else {
                alpha = 255;
            }

            int rgbColor = Color.argb(alpha, r, g, b);
            colorCache.put(colorString, rgbColor);
            return rgbColor;

        } catch (Exception caught) {
            // In debug builds a bad rgb string throws instead of quietly giving the default.
            if (AppHolder.isDebug2()) {
                throw caught;
            }
        }
        return defaultColor;
    }
}
