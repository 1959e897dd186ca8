package textstyle;

import com.renberia.sdk.displayconfig.ITextStyleStrategy;
import com.velreren.danmaku.danmaku.model.TextStyle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each danmaku colour its text style: the host's strategy when one is set, otherwise the
 * colour with a black stroke, one shared style per colour.
 */
public class TextStyleManager {
    private static final int DEFAULT_STROKE_COLOR = 0xFF000000;
    private static final TextStyleManager sInstance = new TextStyleManager();

    private volatile ITextStyleStrategy mStrategy;
    private final Map<Integer, TextStyle> mDefaultStyles = new ConcurrentHashMap<>();

    public static TextStyleManager getInstance() {
        return sInstance;
    }

    public void setStrategy(ITextStyleStrategy strategy) {
        mStrategy = strategy;
    }

    public TextStyle getTextStyle(int color) {
        ITextStyleStrategy strategy = mStrategy;
        if (strategy != null) {
            TextStyle style = strategy.getTextStyle(color);
            if (style != null) {
                return style;
            }
        }
        TextStyle style = mDefaultStyles.get(color);
        if (style == null) {
            style = new TextStyle(color, DEFAULT_STROKE_COLOR);
            mDefaultStyles.put(color, style);
        }
        return style;
    }
}
