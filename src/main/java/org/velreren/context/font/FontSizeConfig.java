/*
 * Immutable set of one text style's sizes for each font mode, created only inside this package by
 * the provider's table.
 */
package org.velreren.context.font;

public class FontSizeConfig {
    private float baseSize;
    private float standardSize;
    private float largeSize;
    private float extraLargeSize;
    private float elderSize;

    /**
     * Without an explicit elder size, elder mode uses the extra-large size, so (13, 13, 15, 15)
     * gives an elder size of 15.
     */
    FontSizeConfig(float baseSize, float standardSize, float largeSize, float extraLargeSize) {
        this(baseSize, standardSize, largeSize, extraLargeSize, extraLargeSize);
    }

    FontSizeConfig(float baseSize, float standardSize, float largeSize, float extraLargeSize, float elderSize) {
        this.extraLargeSize = extraLargeSize;
        this.largeSize = largeSize;
        this.standardSize = standardSize;
        this.baseSize = baseSize;
        this.elderSize = elderSize;
    }

    public float getElderSize() {
        return elderSize;
    }

    public float getExtraLargeSize() {
        return extraLargeSize;
    }

    public float getLargeSize() {
        return largeSize;
    }

    public float getStandardSize() {
        return standardSize;
    }
}
