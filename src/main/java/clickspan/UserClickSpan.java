package clickspan;

import android.text.style.ForegroundColorSpan;

import util.NumberParser;

/**
 * Paints a user's chat content in the colour that the message carries (its danmaku colour); it
 * keeps where the content starts in the whole line.
 */
public class UserClickSpan extends ForegroundColorSpan {

    private final int start;
    private final String content;
    private final String text;

    public UserClickSpan(int color, int start, String content, String text) {
        super(color);
        this.start = start;
        this.content = content;
        this.text = text;
    }

    /** The colour of a text such as "#FF5533", "0xFF5533" or "16733491"; opaque when it has no alpha. */
    public static int parseColor(String color) {
        Long value = NumberParser.parse(color);
        if (value == null) {
            return 0xFF000000;
        }
        long argb = value;
        if (argb <= 0xFFFFFFL) {
            argb |= 0xFF000000L;
        }
        return (int) argb;
    }

    public int getStart() {
        return start;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }
}
