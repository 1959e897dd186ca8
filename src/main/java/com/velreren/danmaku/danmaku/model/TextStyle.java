/*
 * Holds the colours for drawing danmaku text: fill, key, stroke, and an optional linear gradient
 * with its orientation. Each constructor sets a subset of these, setters can change them later,
 * and getters expose them to drawing code.
 */
package com.velreren.danmaku.danmaku.model;

public class TextStyle {

    /**
     * Left at 0 by the constructors that take no key colour.
     */
    private int mKeyColor;
    private int mTextColor;
    /**
     * Transparent by default, so hasStroke stays false until a nonzero stroke colour is set.
     */
    private int mStrokeColor = 0x00000000;
    private float mStrokeWidth = 2.0f;

    public enum GradientOrientation {
        VERTICAL,
        HORIZONTAL
    }


    /**
     * Vertical unless a constructor or setGradientOrientation says otherwise.
     */
    private GradientOrientation mGradientOrientation = GradientOrientation.VERTICAL;
    private int[] mGradientColor; //colors used in linear gradient

    public TextStyle(int keyColor, int textColor, int strokeColor) {
        mKeyColor = keyColor;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
    }

    public TextStyle(int textColor, int strokeColor) {
        mTextColor = textColor;
        mStrokeColor = strokeColor;
    }

    public TextStyle(int textColor, int strokeColor, int[] gradientColor) {
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mGradientColor = gradientColor;
    }

    public TextStyle(int keyColor, int textColor, int strokeColor, int[] gradientColor, GradientOrientation oritentation) {
        mKeyColor = keyColor;
        mTextColor = textColor;
        mStrokeColor = strokeColor;
        mGradientColor = gradientColor;
        mGradientOrientation = oritentation;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public int getKeyColor() {
        return mKeyColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setGradientColor(int[] colors) {
        mGradientColor = colors;
    }

    public int[] getGradientColor() {
        return mGradientColor;
    }

    /**
     * Any non-null gradient array, even an empty one, counts as shader support.
     */
    public boolean isSupportShader() {
        return mGradientColor != null;
    }

    public void setGradientOrientation(GradientOrientation oritentation) {
        mGradientOrientation = oritentation;
    }

    public GradientOrientation getGradientOrientation() {
        return mGradientOrientation;
    }
    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public boolean hasStroke() {
        // Needs both a nonzero colour and a nonzero width; the default width of 2 with colour 0
        // gives false.
        return mStrokeColor != 0 && mStrokeWidth != 0;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    @Override
    public String toString() {
        // Prints only the fill and stroke colours in hex, so 0xFFFF0000 appears as ffff0000; the
        // key colour and gradient are left out.
        return "TextStyle{" +
                "mTextColor=" + Integer.toHexString(mTextColor) +
                ", mStrokeColor=" + Integer.toHexString(mStrokeColor) +
                '}';
    }
}
