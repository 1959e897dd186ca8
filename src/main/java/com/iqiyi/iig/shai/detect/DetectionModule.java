/*
 * Declares the JNI entry points of the native detection engine that DetectionManager drives: open,
 * close, detect, fetch results, JSON commands and model loading, plus static image conversion
 * helpers. The native handle lives in _nativeObject; callers treat zero as not opened.
 */
package com.iqiyi.iig.shai.detect;

import android.content.Context;

import com.iqiyi.iig.shai.scan.bean.ClipImageParam;

import java.nio.ByteBuffer;

public class DetectionModule {
    /**
     * Never assigned in the Java code here; zero means no native object exists yet.
     */
    private long _nativeObject = 0;

    public long getNativeObject() {
        return _nativeObject;
    }

    public native boolean nativeOpen(Context context);

    public native boolean nativeClose();

    public native boolean nativeDetect(byte[] data, String jsonDataPara);

    public native String nativeGetDetectResult();

    public native String nativeCommand(String command, String jsonPara);

    public static native int[] nativeNv21ToRgba(byte[] data, int width, int height);

    public static native int[] nativeGetClipImage(byte[] buff, ClipImageParam param);

    public native int[] nativeGetbyte(int format, int nQuality, long componentsToCompress
    );

    public native boolean nativeAddSubModelPath(String subModelPath, int flag);

    public native boolean nativeAddSubModelBuffer(ByteBuffer buffer, int flag);

    public native boolean qyCreateModelWithBuffer(ByteBuffer buffer, String jsonPara);
}
