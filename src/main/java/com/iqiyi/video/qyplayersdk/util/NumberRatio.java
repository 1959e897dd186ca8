/*
 * A ratio that compares exactly when both sides were made from whole numbers, and by float value
 * otherwise.
 */
package com.iqiyi.video.qyplayersdk.util;

/** A width-to-height ratio, exact when made from two whole numbers. */
public class NumberRatio implements Comparable<NumberRatio> {
    private final long numerator;
    private final long denominator;
    private final float value;

    public NumberRatio(int width, int height) {
        numerator = width;
        denominator = height;
        // A zero height gives 0 rather than a division by zero, so 16:0 counts as zero.
        value = height == 0 ? 0f : (float) width / height;
    }

    /**
     * The denominator of 0 marks the float form: compareTo then compares floats, and toString
     * prints the value.
     */
    public NumberRatio(float ratio) {
        numerator = 0;
        denominator = 0;
        value = ratio;
    }

    public float floatValue() {
        return value;
    }

    public boolean isZero() {
        return value == 0f;
    }

    @Override
    public int compareTo(NumberRatio other) {
        if (denominator != 0 && other.denominator != 0) {
            // Cross-multiplies in long, which cannot overflow for int inputs: 16:9 against 4:3
            // compares 48 with 36, and 16:9 equals 32:18.
            return Long.compare(numerator * other.denominator, other.numerator * denominator);
        }
        return Float.compare(value, other.value);
    }

    @Override
    public String toString() {
        return denominator != 0 ? numerator + ":" + denominator : String.valueOf(value);
    }
}
