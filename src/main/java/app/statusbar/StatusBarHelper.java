/*
 * Sets the status bar color and icon shade on an Activity through members looked up by reflection
 * when the class loads. Static blocks look for the statusBarColor layout field, the light status
 * bar view flag and two setStatusBarDarkIcon Activity methods; each one not found is reported to
 * ErrorReporter2 and left null or 0. setStatusBarColor picks its path by which were found, trying
 * the int method first, then the boolean method, then the view flag.
 */
package app.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.ErrorReporter2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarHelper {
    public static boolean isColorLight(int iColor, int iRange) {
        int iValue = 0;
        iValue = calculateLuminance(iColor);
        // Returns true when the luminance is below iRange, that is for darker colors; e.g. black
        // gives 0, which is below 50.
        return iValue < iRange;
    }

    // Weighted RGB sum (38/75/15 out of 128), result in 0..255
    public static int calculateLuminance(int iColor) {
        // The weights sum to 128 and the shift divides by 128, so white 0xFFFFFF gives 255*128>>7
        // = 255, and any alpha byte is masked off.
        return (((iColor & 0x00FF0000) >> 16) * 38 +
                ((iColor & 0x0000FF00) >> 8) * 75 +
                (iColor & 0x000000FF) * 15) >> 7;
    }

    private static Field statusBarColorField;

    static {
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            ErrorReporter2.report(e);
        }
    }

    private static void applyWindowStatusBarColor(Window win, int color) {
        WindowManager.LayoutParams attr = win.getAttributes();
        if (null != statusBarColorField) {
            try {
                int currColor = statusBarColorField.getInt(attr);
                // Skips setAttributes when the window already has this color.
                if (currColor != color) {
                    statusBarColorField.set(attr, color);
                    win.setAttributes(attr);
                }
            } catch (IllegalAccessException e) {
                ErrorReporter2.report(e);
            }
        }
    }


    private static int lightStatusBarFlag;
    private static Method setDarkIconIntMethod;
    private static Method setDarkIconBoolMethod;

    // Vendor-specific Activity methods and the light status bar flag, looked up by reflection
    static {
        try {
            Class[] params = new Class[1];
            params[0] = Integer.TYPE;
            setDarkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", params);
        } catch (NoSuchMethodException e) {
            ErrorReporter2.report(e);
        }

        try {
            Class[] params = new Class[1];
            params[0] = Boolean.TYPE;
            setDarkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", params);
        } catch (NoSuchMethodException e) {
            ErrorReporter2.report(e);
        }
        try {
            Field field = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR");
            // Stays 0 if the lookup fails, which makes setLightStatusBarFlag leave the visibility
            // unchanged.
            lightStatusBarFlag = field.getInt(null);
        } catch (NoSuchFieldException e) {
            ErrorReporter2.report(e);
        } catch (IllegalAccessException e) {
            ErrorReporter2.report(e);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (null != setDarkIconIntMethod) {
            try {
                setDarkIconIntMethod.invoke(activity, color);
            } catch (IllegalAccessException e) {
                ErrorReporter2.report(e);
            } catch (InvocationTargetException e) {
                ErrorReporter2.report(e);
            }
        } else {
            // Threshold 50 on the 0..255 luminance; e.g. pure red gives 255*38>>7 = 75, so
            // isLightColor is false.
            boolean isLightColor = isColorLight(color, 50);
            if (null == statusBarColorField) {
                setLightStatusBar(activity, isLightColor);
            } else {
                // isLightColor is also passed as applyHigh, so without the boolean method the view
                // flag is touched here only for colors under the threshold.
                applyDarkIcon(activity, isLightColor, isLightColor);
                Window window = activity.getWindow();
                applyStatusBarColorWithFlags(window, color);
            }
        }
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        // applyHigh is true, so the view flag path runs whenever the boolean method is missing.
        applyDarkIcon(activity, light, true);
    }

    private static void applyDarkIcon(Activity activity, boolean darkIcon, boolean applyHigh) {
        if (setDarkIconBoolMethod != null) {
            try {
                setDarkIconBoolMethod.invoke(activity, darkIcon);
            } catch (IllegalAccessException e) {
                ErrorReporter2.report(e);
            } catch (InvocationTargetException e) {
                ErrorReporter2.report(e);
            }

        } else {
            if (applyHigh) {
                applyLightStatusBarFlag(activity.getWindow(), darkIcon);
            }
        }
    }


    private static void setLightStatusBarFlag(View view, boolean lightStatusBar) {
        int vis = view.getSystemUiVisibility();
        int newVis;
        if (lightStatusBar) {
            // Adds or clears only this bit, keeping the other visibility flags, and
            // setSystemUiVisibility runs only if the value changes.
            newVis = vis | lightStatusBarFlag;
        } else
            newVis = vis & ~lightStatusBarFlag;
        if (newVis != vis)
            view.setSystemUiVisibility(newVis);
    }

    public static void applyStatusBarColorWithFlags(Window win, int color) {
        try {
            applyWindowStatusBarColor(win, color);
            // The light flag is set here for every color.
            setLightStatusBarFlag(win.getDecorView(), true);
        } catch (IllegalArgumentException e) {
            ErrorReporter2.report(e);
        }
    }

    public static void applyLightStatusBarFlag(Window win, boolean lightStatusBar) {
        setLightStatusBarFlag(win.getDecorView(), lightStatusBar);
        // Also writes 0 into the window's statusBarColor field.
        applyWindowStatusBarColor(win, 0);
    }

}
