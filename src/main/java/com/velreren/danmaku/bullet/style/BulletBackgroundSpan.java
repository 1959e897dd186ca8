/*
 * Describes the background behind a span of text in one of several forms, chosen by the
 * constructor: a fill color with stroke colors and width, a URL or local path, a Bitmap, or a
 * resource id. Each constructor fills only the fields for its own form and leaves the rest at
 * their defaults. Every constructor takes or builds a padding. Only the color form passes a real
 * color to the BackgroundColorSpan parent; the others pass 0.
 */
package com.velreren.danmaku.bullet.style;

import android.graphics.Bitmap;
import android.text.style.BackgroundColorSpan;

import com.velreren.danmaku.bullet.ImageDescription;

public class BulletBackgroundSpan extends BackgroundColorSpan {
    /**
     * The split fractions default to 0.4 and 0.6 and change only through their setters. Nothing
     * here checks that start stays below end or that either stays within 0 to 1.
     */
    private float mSplitStart = 0.4f;
    private float mSplitEnd = 0.6f;
    private int mDefaultImageType = -1;
    private String mBgBitmapKey = "";
    private int mBgResId;
    private ImageDescription.Padding mBgPadding;
    private int mBgColor;
    private int[] mStrokeColor;
    private int mStrokeWidth;
    private Bitmap mBitmap;
    private String mBgUrl;
    private String mBgPath;

    public String getBgBitmapKey() {
        return this.mBgBitmapKey;
    }

    public int getBgColor() {
        return this.mBgColor;
    }

    public ImageDescription.Padding getBgPadding() {
        return this.mBgPadding;
    }

    public String getBgPath() {
        return this.mBgPath;
    }

    public int getBgResId() {
        return this.mBgResId;
    }

    public String getBgUrl() {
        return this.mBgUrl;
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public int getDefaultImageType() {
        return this.mDefaultImageType;
    }

    public float getSplitEnd() {
        return this.mSplitEnd;
    }

    public float getSplitStart() {
        return this.mSplitStart;
    }

    public int[] getStrokeColor() {
        return this.mStrokeColor;
    }

    public int getStrokeWidth() {
        return this.mStrokeWidth;
    }

    public void setBgBitmapKey(String str) {
        this.mBgBitmapKey = str;
    }

    public void setBgPadding(ImageDescription.Padding padding) {
        this.mBgPadding = padding;
    }

    public void setDefaultImageType(int i) {
        this.mDefaultImageType = i;
    }

    public void setSplitEnd(float f) {
        this.mSplitEnd = f;
    }

    public void setSplitStart(float f) {
        this.mSplitStart = f;
    }

    /**
     * Color form: the color goes both to the parent span and to mBgColor, and the stroke array is
     * stored as passed. This is the only constructor that sets the stroke fields.
     */
    public BulletBackgroundSpan(int i, int[] iArr, int i2, ImageDescription.Padding padding) {
        super(i);
        this.mBgBitmapKey = "";
        this.mBgColor = i;
        this.mStrokeColor = iArr;
        this.mStrokeWidth = i2;
        this.mBgPadding = padding;
    }

    public BulletBackgroundSpan(String str, boolean z, ImageDescription.Padding padding) {
        super(0);
        this.mBgBitmapKey = "";
        if (z) {
            this.mBgPath = str;
        } else {
            this.mBgUrl = str;
        }
        this.mBgPadding = padding;
    }

    public BulletBackgroundSpan(Bitmap bitmap, ImageDescription.Padding padding) {
        super(0);
        this.mBgBitmapKey = "";
        this.mBitmap = bitmap;
        this.mBgPadding = padding;
    }

    /**
     * A lone string is taken as a URL, not a path, and gets zero padding.
     */
    public BulletBackgroundSpan(String str) {
        this(str, new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f));
    }

    public BulletBackgroundSpan(int i, ImageDescription.Padding padding) {
        super(0);
        this.mBgBitmapKey = "";
        this.mBgResId = i;
        this.mBgPadding = padding;
    }

    /**
     * A lone int is a resource id, not a color; the color form also needs the stroke array and
     * width.
     */
    public BulletBackgroundSpan(int i) {
        this(i, new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f));
    }

    public BulletBackgroundSpan(String str, ImageDescription.Padding padding) {
        super(0);
        this.mBgBitmapKey = "";
        this.mBgUrl = str;
        this.mBgPadding = padding;
    }
}
