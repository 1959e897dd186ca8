/*
 * Maps numeric text-size levels to named font-size keys, reads the size for each key from
 * FontUtils, and applies it to text widgets. Every step is gated by configuration flags from the
 * user module. When font adjustment is off, the setters do nothing and resolveTextSize returns the
 * caller's default, so widgets keep their layout sizes.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import org.velreren.context.font.FontUtils;

import log.Logger;
import app.passport.retry.UserSession;
import account.UserInfoManager;

public class FontSizeHelper {
    /**
     * The level first becomes a key through getFontSizeKey. For example, level 3 reads the size
     * stored under "base_font_size_3".
     */
    public static float getFontScaleByIndex(int i)
    {
        return getFontScaleByName(getFontSizeKey(i));
    }

    public static float resolveTextSize(float defaultSize, String fontName)
    {
        return isFontAdjustEnabled() ? getFontScaleByName(fontName): defaultSize;
    }

    public static float getFontScaleByName(String fontName)
    {
        return FontUtils.getFontSize(fontName);
    }
    /**
     * Blends two sizes by percent, with the choice made inside FontUtils.selectByFontType.
     */
    public static float interpolateSize(float startSize, float endSize, float percent)
    {
        return FontUtils.selectByFontType(startSize,endSize,percent);
    }

    /**
     * Returns -1 when FontUtils has no type or adjustment is off. Large-font mode overrides the
     * chosen type with 3, and otherwise the enum ordinal is returned.
     */
    public static int getFontSizeType()
    {
        FontUtils.FontSizeType type = FontUtils.getFontSizeType();
        int t;
        if(type == null)
        {
            t = -1;
        }
        else if(!isFontAdjustEnabled())
        {
            t = -1;
        }
        else if(isLargeFontEnabled())
        {
            t = 3;
        }
        else
        {
            t = type.ordinal();
        }
        return t;
    }

    /**
     * Levels 0 to 15 each have their own key. Level 4 and every unlisted level, such as -1 or 16,
     * share "base_font_size_2-2", even though the default label sits in the middle of the switch.
     */
    public static String getFontSizeKey(int level) {
        String fontKey = null;
        switch (level) {
            case 0:
                fontKey = "base_font_size_8";
                break;
            case 1:
                fontKey = "base_font_size_4-2";
                break;
            case 2:
                fontKey = "base_font_size_3-2";
                break;
            case 3:
                fontKey = "base_font_size_3";
                break;
            case 4:
            default:
                fontKey = "base_font_size_2-2";
                break;
            case 5:
                fontKey = "base_font_size_2";
                break;
            case 6:
                fontKey = "base_font_size_1-1";
                break;
            case 7:
                fontKey = "base_font_size_5";
                break;
            case 8:
                fontKey = "base_font_size_1";
                break;
            case 9:
                fontKey = "base_font_size_2-1";
                break;
            case 10:
                fontKey = "base_font_size_3-1";
                break;
            case 11:
                fontKey = "base_font_size_4";
                break;
            case 12:
                fontKey = "base_font_size_6";
                break;
            case 13:
                fontKey = "base_font_size_6-1";
                break;
            case 14:
                fontKey = "base_font_size_6-2";
                break;
            case 15:
                fontKey = "base_font_size_7-2";
                break;
        }
        return fontKey;
    }

    public static boolean isLargeFontEnabled()
    {
        // In debug builds a session flag can force large-font mode. Otherwise only the module
        // config decides.
        if(Logger.isDebug())
        {
            if(UserSession.getInstance().isLargeFontMode())
            {
                return true;
            }
        }
        return UserInfoManager.getModule().getConfig().isLargeFontEnabled();
    }

    public static boolean isFontAdjustEnabled()
    {
        return UserInfoManager.getModule().getConfig().isFontAdjustEnabled();
    }

    public static void setEditTextSize(EditText editText, int level)
    {
        if(editText == null)
        {
            return;
        }
        if(!isFontAdjustEnabled())
        {
            return;
        }
        // The looked-up value is used directly as a size in density-independent pixels.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontScaleByIndex(level));
    }

    public static void setTextViewSize(TextView textView, int level)
    {
        if(textView == null)
        {
            return;
        }

        if(!isFontAdjustEnabled())
        {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontScaleByIndex(level));
    }
}
