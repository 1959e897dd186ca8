/*
 * Holds the settings for an image span whose picture comes from a resource id, a URL or a ready
 * Bitmap. It also stores optional extras: padding, a round shape with stroke, opacity, a mask
 * resource, a background bitmap, and a composed image described by a resource id, a size and
 * source and destination rects. Its own methods only store and return these values.
 */
package com.velreren.danmaku.bullet.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.style.ImageSpan;

import com.velreren.danmaku.bullet.ImageDescription;

public class BulletImageSpan extends ImageSpan {
    private Bitmap mBitmap;
    private Bitmap mBkBitmap;
    private int mComposeHeight;
    private int mComposeResId;
    private int mComposeWidth;
    private Rect mDstRect;
    private int mMaskId;
    private Rect mSrcRect;
    private int[] mStrokeColor;
    private int mStrokeWidth;
    private String mImageUrl;
    private ImageDescription.Padding mPadding;
    private int mImageResID = 0;
    private boolean mIsRound = false;
    /**
     * Default image type and opacity start at -1 and the bitmap key starts empty. Every
     * constructor except the (Context, int) one assigns these same values again.
     */
    private int mDefaultImageType = -1;
    private int mOpacity = -1;
    private String mBitmapKey = "";

    public BulletImageSpan(Context context, int i) {
        super(context, i);
        this.mImageResID = i;
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public String getBitmapKey() {
        return this.mBitmapKey;
    }

    public Bitmap getBkBitmap() {
        return this.mBkBitmap;
    }

    public int getComposeHeight() {
        return this.mComposeHeight;
    }

    public int getComposeResId() {
        return this.mComposeResId;
    }

    public int getComposeWidth() {
        return this.mComposeWidth;
    }

    public int getDefaultImageType() {
        return this.mDefaultImageType;
    }

    public Rect getDstRect() {
        return this.mDstRect;
    }

    public int getImageResourceID() {
        return this.mImageResID;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public int getMaskResId() {
        return this.mMaskId;
    }

    public int getOpacity() {
        return this.mOpacity;
    }

    public ImageDescription.Padding getPadding() {
        return this.mPadding;
    }

    public Rect getSrcRect() {
        return this.mSrcRect;
    }

    public int[] getStrokeColor() {
        return this.mStrokeColor;
    }

    public int getStrokeWidth() {
        return this.mStrokeWidth;
    }

    public boolean isRound() {
        return this.mIsRound;
    }

    public void setBitmapKey(String str) {
        this.mBitmapKey = str;
    }

    public void setBkBitmap(Bitmap bitmap) {
        this.mBkBitmap = bitmap;
    }

    /**
     * Sets all compose fields together: resource id, width, height, then the source and
     * destination rects. The rects are kept as the same Rect objects, not copies, so later changes
     * by the caller show through.
     */
    public void setComposeImageInfo(int i, int i2, int i3, Rect rect, Rect rect2) {
        this.mComposeResId = i;
        this.mComposeWidth = i2;
        this.mComposeHeight = i3;
        this.mSrcRect = rect;
        this.mDstRect = rect2;
    }

    public void setDefaultImageType(int i) {
        this.mDefaultImageType = i;
    }

    public void setImageResourceID(int i) {
        this.mImageResID = i;
    }

    public void setMaskResId(int i) {
        this.mMaskId = i;
    }

    public void setOpacity(int i) {
        this.mOpacity = i;
    }

    public void setPadding(ImageDescription.Padding padding) {
        this.mPadding = padding;
    }

    public void setRound(boolean z) {
        this.mIsRound = z;
    }

    public void setStrokeColor(int[] iArr) {
        this.mStrokeColor = iArr;
    }

    /**
     * Setting a stroke width also turns round on. A later setRound(false) undoes that while
     * keeping the width, but calling the two in the other order leaves round on.
     */
    public void setStrokeWidth(int i) {
        this.mStrokeWidth = i;
        this.mIsRound = true;
    }

    /**
     * URL form: the parent ImageSpan gets resource id 0, and the image location is kept only in
     * mImageUrl.
     */
    public BulletImageSpan(Context context, String str) {
        super(context, 0);
        this.mDefaultImageType = -1;
        this.mOpacity = -1;
        this.mBitmapKey = "";
        this.mImageUrl = str;
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Bitmap form: the same Bitmap goes to ImageSpan and to mBitmap, so getBitmap returns the
     * object passed in.
     */
    public BulletImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        this.mDefaultImageType = -1;
        this.mOpacity = -1;
        this.mBitmapKey = "";
        this.mBitmap = bitmap;
        this.mPadding = new ImageDescription.Padding(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Resource-id form with explicit padding; the id goes to both ImageSpan and mImageResID.
     */
    public BulletImageSpan(Context context, int i, ImageDescription.Padding padding) {
        super(context, i);
        this.mDefaultImageType = -1;
        this.mOpacity = -1;
        this.mBitmapKey = "";
        this.mImageResID = i;
        this.mPadding = padding;
    }

    public BulletImageSpan(Context context, String str, ImageDescription.Padding padding) {
        super(context, 0);
        this.mDefaultImageType = -1;
        this.mOpacity = -1;
        this.mBitmapKey = "";
        this.mImageUrl = str;
        this.mPadding = padding;
    }

    public BulletImageSpan(Context context, Bitmap bitmap, ImageDescription.Padding padding) {
        super(context, bitmap);
        this.mDefaultImageType = -1;
        this.mOpacity = -1;
        this.mBitmapKey = "";
        this.mBitmap = bitmap;
        this.mPadding = padding;
    }
}
