/*
 * Carries one route request: the route string handed to AppProxy, an optional data Uri, a package
 * name, a start-for-result flag with a request code, intent flags, a type and a Bundle of extras.
 * The chained withParams overloads put typed values into that Bundle. merge folds another
 * QYIntent's extras, request code, flags and data into this one.
 */
package org.velreren.video.router.intent;

import annotation.KeepAnnotation;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * QYIntent携带参数信息
 */
@KeepAnnotation
public class QYIntent extends AppProxy {

    public final static int TYPE_NORMAL = 0;  //普通跳转
    public final static int TYPE_EXTEND = 1;  //作为extend的一部分，跳转页面

    private Uri mData;

    private String mPackageName;

    private boolean mStartForResult = false;

    private int mRequestCode = 0;

    private int mFlags = 0;

    /**
     * The Bundle is created up front, so withParams works right after construction. setExtras
     * swaps in a whole new Bundle, which drops every value added before the swap.
     */
    private Bundle mExtras = new Bundle();

    //区分跳转方式 0:内部跳转 1:extend跳转
    private int mType = TYPE_NORMAL;

    public QYIntent(String router) {
        super(router);
    }

    /**
     * 携带额外参数
     */
    public QYIntent withParams(String key, Serializable serializable) {
        // Every overload writes into the same Bundle, so reusing a key replaces its earlier value,
        // even one of another type.
        mExtras.putSerializable(key, serializable);
        return this;
    }

    public QYIntent withParams(String key, Parcelable parcelable) {
        mExtras.putParcelable(key, parcelable);
        return this;
    }

    public QYIntent withParams(String key, int val) {
        mExtras.putInt(key, val);
        return this;
    }

    public QYIntent withParams(String key, double val) {
        mExtras.putDouble(key, val);
        return this;
    }

    public QYIntent withParams(String key, float val) {
        mExtras.putFloat(key, val);
        return this;
    }

    public QYIntent withParams(String key, char val) {
        mExtras.putChar(key, val);
        return this;
    }

    public QYIntent withParams(String key, CharSequence val) {
        mExtras.putCharSequence(key, val);
        return this;
    }

    public QYIntent withParams(String key, String val) {
        mExtras.putString(key, val);
        return this;
    }

    public QYIntent withParams(String key, long val) {
        mExtras.putLong(key, val);
        return this;
    }

    public QYIntent withParams(String key, boolean val) {
        mExtras.putBoolean(key, val);
        return this;
    }

    /**
     * Replaces the flags rather than combining them: withFlags(0x1) and then withFlags(0x4) leaves
     * 0x4. Only merge ORs flags together.
     */
    public QYIntent withFlags(int flags) {
        mFlags = flags;
        return this;
    }

    public QYIntent addExtras(Bundle bundle) {
        // Copies every entry of the given Bundle; keys already present here take the incoming
        // values.
        mExtras.putAll(bundle);
        return this;
    }

    public QYIntent setData(Uri uri) {
        mData = uri;
        return this;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int mRequestCode) {
        this.mRequestCode = mRequestCode;
    }

    public boolean isStartForResult() {
        return mStartForResult;
    }

    public void setStartForResult(boolean mStartForResult) {
        this.mStartForResult = mStartForResult;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 获取所有的参数
     */
    public Bundle getExtras() {
        // Returns the Bundle held in the field itself, so changes the caller makes to it show up
        // in this intent.
        return mExtras;
    }

    public void setExtras(Bundle bundle) {
        mExtras = bundle;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Uri getData() {
        return mData;
    }

    /**
     * A null argument changes nothing. Package name, start-for-result flag and type are never
     * taken from the other intent.
     */
    public QYIntent merge(QYIntent intent) {
        if (intent != null) {
            // Incoming extras win on a clash of keys.
            mExtras.putAll(intent.getExtras());
            // A request code of 0 counts as unset and leaves ours unchanged.
            if (intent.getRequestCode() != 0) {
                mRequestCode = intent.getRequestCode();
            }
            // Flags are combined, not replaced: merging 0x4 into 0x1 gives 0x5.
            mFlags |= intent.getFlags();
            if (intent.getData() != null) {
                mData = intent.getData();
            }
        }
        return this;
    }
}
