package app.util.array;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The style sheets of the UI (qyui css colours, theme colours) read colours through ColorParser:
 * #RRGGBB and #AARRGGBB, rgb() and rgba() with an alpha from 0 to 1, and the given default for
 * anything else.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorParserTest {

    @Test
    public void hexAndRgbFunctionsParseAndTheRestFallsBack() {
        assertEquals(0xFFFF0000, (int) ColorParser.parseColor("#ff0000"));
        assertEquals(0x80112233, (int) ColorParser.parseColor("#80112233"));
        assertEquals(Color.argb(255, 10, 20, 30), (int) ColorParser.parseColor("rgb(10, 20, 30)"));
        assertEquals(Color.argb(127, 10, 20, 30), (int) ColorParser.parseColor("rgba(10,20,30,0.5)"));

        assertEquals(7, ColorParser.parseColorOrDefault(null, 7));
        assertEquals(7, ColorParser.parseColorOrDefault("", 7));
        assertEquals(7, ColorParser.parseColorOrDefault("red-ish", 7));
        assertEquals(7, ColorParser.parseColorOrDefault("rgb(10,20)", 7));
        assertEquals(7, ColorParser.parseColorOrDefault("rgb(a,b,c)", 7));
        assertEquals(0, (int) ColorParser.parseColor("#12345"));
    }
}
