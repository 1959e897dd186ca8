/*
 * Holds the settings for an animated image span: the image source (a resource id, a URL or a local
 * file path), its padding, loop count, play frame and two flags. Its own methods only store and
 * return these values. The ImageSpan parent gets the resource id, or 0 when the source is a
 * string.
 */
package com.velreren.danmaku.bullet.style;

import android.content.Context;
import android.text.style.ImageSpan;

import com.velreren.danmaku.bullet.ImageDescription;

public class BulletAnimationSpan extends ImageSpan {
    private boolean isTextUp;
    private boolean isUnClickable;
    private String mImagePath;
    private String mImageUrl;
    private ImageDescription.Padding mPadding;
    private int mImageResID = 0;
    /**
     * Loop count and play frame start at 0 and change only through their setters.
     */
    private int mLoopCount = 0;
    private int mPlayFrame = 0;

    /**
     * Resource-id form: the id goes both to ImageSpan and to mImageResID, and the padding defaults
     * to zero on all four sides.
     */
    public BulletAnimationSpan(Context context, int i) {
        super(context, i);
        this.isTextUp = false;
        this.mImageResID = i;
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public String getImagePath() {
        return this.mImagePath;
    }

    public int getImageResourceID() {
        return this.mImageResID;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public int getLoopCount() {
        return this.mLoopCount;
    }

    public ImageDescription.Padding getPadding() {
        return this.mPadding;
    }

    public int getPlayFrame() {
        return this.mPlayFrame;
    }

    public boolean isTextUp() {
        return this.isTextUp;
    }

    public boolean isUnClickable() {
        return this.isUnClickable;
    }

    public void setImageResourceID(int i) {
        this.mImageResID = i;
    }

    public void setLoopCount(int i) {
        this.mLoopCount = i;
    }

    public void setPadding(ImageDescription.Padding padding) {
        this.mPadding = padding;
    }

    public void setPlayFrame(int i) {
        this.mPlayFrame = i;
    }

    public void setTextUp(boolean z) {
        this.isTextUp = z;
    }

    public void setUnClickable(boolean z) {
        this.isUnClickable = z;
    }

    public BulletAnimationSpan(Context context, String str) {
        super(context, 0);
        this.isTextUp = false;
        this.mImageUrl = str;
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * The flag decides how the string is read: true stores it as a local path, false as a URL. The
     * other field stays null, so at most one of getImagePath and getImageUrl is non-null after
     * construction.
     */
    public BulletAnimationSpan(Context context, String str, boolean z) {
        super(context, 0);
        this.isTextUp = false;
        if (z) {
            this.mImagePath = str;
        } else {
            this.mImageUrl = str;
        }
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Same path-or-URL choice as the constructor above, but the padding is stored as given instead
     * of defaulting to zero.
     */
    public BulletAnimationSpan(Context context, String str, boolean z, ImageDescription.Padding padding) {
        super(context, 0);
        this.isTextUp = false;
        if (z) {
            this.mImagePath = str;
        } else {
            this.mImageUrl = str;
        }
        this.mPadding = padding;
    }

    public BulletAnimationSpan(Context context, int i, ImageDescription.Padding padding) {
        super(context, i);
        this.isTextUp = false;
        this.mImageResID = i;
        this.mPadding = padding;
    }

    public BulletAnimationSpan(Context context, String str, ImageDescription.Padding padding) {
        super(context, 0);
        this.isTextUp = false;
        this.mImageUrl = str;
        this.mPadding = padding;
    }
}
