package org.velreren.context.font;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;

import prefs.PrefUtil;

/**
 * Jobs 3 and 4 (the passport pages' text sizes go through FontSizeHelper to FontUtils): the font
 * size the user chose in the "font" preferences picks the column of each size key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontUtilsTest {

    @Test
    public void userChosenLargeFontPicksLargeSizes() throws Exception {
        // The provider reads the user's choice once per process; pages shown by earlier tests in
        // this JVM may have made it already, so the test starts from a fresh one, as the app does.
        java.lang.reflect.Field provider = FontUtils.class.getDeclaredField("provider");
        provider.setAccessible(true);
        provider.set(null, null);
        QyContext.bindAppContext(RuntimeEnvironment.getApplication());
        PrefUtil.putInt(QyContext.getAppContext(), "PHONE_SETTING_TYPE_BY_USER", 1, "font", true);

        assertEquals(FontUtils.FontSizeType.LARGE, FontUtils.getFontSizeType());
        assertEquals(17f, FontUtils.getFontSize("base_font_size_3-2"), 0f);
        assertEquals(19f, FontUtils.getFontSize("base_font_size_4-1"), 0f);
        assertEquals(0f, FontUtils.getFontSize("no_such_key"), 0f);
        assertEquals(2f, FontUtils.selectByFontType(1f, 2f, 3f), 0f);
    }
}
