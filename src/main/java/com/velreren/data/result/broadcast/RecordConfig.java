/*
 * Holds the encoder settings for one capture mode. Frame rate, a resolution string under "ppi" and
 * the maximum and minimum data rates come from JSON, while width, height, bitrate and minimum
 * frame rate have no JSON key. Those four are set by code or derived when read. Width and height
 * are parsed from "ppi" the first time either getter finds a value of zero or less. Bitrate falls
 * back to the maximum data rate, and minimum frame rate falls back to half the frame rate.
 */
package com.velreren.data.result.broadcast;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RecordConfig {
    /**
     * This is a regex for a literal asterisk, because String.split treats its argument as a
     * regular expression.
     */
    private static final String PPI_DELIMITING_SPLIT = "\\*";
    private int mWidth;
    private int mHeight;
    private int mBitrate;
    private int mMinFrameRate;

    @SerializedName("frameRate")
    private int mFrameRate;
    @SerializedName("ppi")
    private String mPpi;
    @SerializedName("maxDataRate")
    private int mMaxBitrate;
    @SerializedName("minDataRate")
    private int mMinBitrate;

    public RecordConfig() {
    }

    public RecordConfig(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        if (mWidth <= 0) {
            parsePpi();
        }
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        // A parse triggered here overwrites both dimensions, including a width set earlier through
        // setWidth.
        if (mHeight <= 0) {
            parsePpi();
        }
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }


    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.mMaxBitrate = maxBitrate;
    }

    public int getMinBitrate() {
        return mMinBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.mMinBitrate = minBitrate;
    }

    /**
     * 以最大的bitrate为压流的最大bitrate
     */
    public int getBitrate() {
        // Example: with no bitrate set and maxDataRate 2000, this returns 2000; if maxDataRate is
        // also missing, it returns 0.
        return mBitrate <=0 ? mMaxBitrate : mBitrate;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public int getMinFrameRate() {

        // Example: with frameRate 25 and no minimum set, this returns 12, because integer division
        // drops the remainder.
        return mMinFrameRate <= 0 ? mFrameRate / 2 : mMinFrameRate;
    }

    public void setMinFrameRate(int min) {
        this.mMinFrameRate = min;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setFrameRate(int frameRate) {
        this.mFrameRate = frameRate;
    }


    public String getPpi() {
        return mPpi;
    }


    private void parsePpi() {
        // The 1280 by 720 fallback is used when ppi is empty, does not split into exactly two
        // parts (as with "1280*720*1"), or either part is not an integer.
        Integer [] widthAndHeight = {1280,720};
        if (!TextUtils.isEmpty(mPpi)) {
            String[] split = mPpi.split(PPI_DELIMITING_SPLIT);
            if (split.length == 2) {
                try {
                    // The array is replaced only if both parts parse, so a failure on either part
                    // leaves the fallback intact.
                    widthAndHeight = new Integer[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // The larger number becomes the width, so "720*1280" gives width 1280 and height 720, and
        // width is never smaller than height.
        if (widthAndHeight[0] > widthAndHeight[1]) {
            setWidth(widthAndHeight[0]);
            setHeight(widthAndHeight[1]);
        } else {
            setWidth(widthAndHeight[1]);
            setHeight(widthAndHeight[0]);
        }
    }

    @Override
    public String toString() {
        return "RecordConfig{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mMinFrameRate=" + mMinFrameRate +
                ", mBitrate=" + mBitrate +
                ", mFrameRate=" + mFrameRate +
                ", mPpi='" + mPpi + '\'' +
                ", mMaxBitrate=" + mMaxBitrate +
                ", mMinBitrate=" + mMinBitrate +
                '}';
    }
}
