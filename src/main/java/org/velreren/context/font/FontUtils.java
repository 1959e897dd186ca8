/*
 * Static entry point that hands font lookups to one lazily created DefaultFontSizeProvider shared
 * by the whole process.
 */
package org.velreren.context.font;

public class FontUtils {

    public enum FontSizeType {
        STANDARD,
        LARGE,
        EXTRALARGE,
        ELDER
    }

    public static float getFontSize(String fontKey) {
        return getProvider().getFontSize(fontKey);
    }

    /**
     * Elder mode has no parameter here and falls through to the standard value.
     */
    public static float selectByFontType(float standard, float large, float extraLarge) {
        switch (getFontSizeType()) {
            case LARGE:
                return large;
            case EXTRALARGE:
                return extraLarge;
            case STANDARD:
            default:
                return standard;
        }
    }

    public static FontSizeType getFontSizeType() {
        return getProvider().getFontSizeType();
    }

    /**
     * Volatile so the double-checked creation in getProvider hands other threads a fully
     * constructed provider.
     */
    private static volatile FontSizeProvider provider;

    private static FontSizeProvider getProvider() {
        if (provider == null) {
            synchronized (FontUtils.class) {
                if (provider == null) {
                    provider = new DefaultFontSizeProvider();
                }
            }
        }
        return provider;
    }
}
