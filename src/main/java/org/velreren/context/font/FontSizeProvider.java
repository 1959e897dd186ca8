/*
 * Contract for looking up a font size by key and the active mode.
 */
package org.velreren.context.font;

public interface FontSizeProvider {
    float getFontSize(String sizeKey);

    FontUtils.FontSizeType getFontSizeType();
}
