/*
 * Declares the JNI entry points of a native image filter that works on OpenGL texture ids, and
 * loads its library when the class is first initialized. Most calls take the long handle returned
 * by createInstance as their first argument. The remaining calls act on native state without a
 * handle.
 */
package com.velreren.qyrecorder.filter.base.gpuimage;

import android.util.Log;

import com.velreren.publisher.util.DeviceUtils;

import net.ixvemex.rtmp_client.RTMPMuxer;

public class GPUImageFilterNative {
    static {
        try {
            // Loads the library only on SDK 18 or newer. On older devices nothing is loaded and a
            // level 4 message goes to the native log, so calling any native method below then
            // fails with UnsatisfiedLinkError. Using RTMPMuxer here first initializes that class,
            // which loads its own libraries.
            int vSdk = DeviceUtils.getSdkInt();
            if(vSdk >= 18) {
                //jni
                System.loadLibrary("qycream");
            } else {
                RTMPMuxer.SdkCLog(4, "GPUImageFilterNative not loadLibrary:qycream+vdgpufilter+vdEngine,because of Android SDK_INT:"+vSdk + "<18");
            }
        }catch (Exception e){
            Log.e("qyrecorder", "loadLibrary qycream+vdgpufilter+vdEngine: " + e.getMessage());
            RTMPMuxer.SdkCLog(4, "GPUImageFilterNative: loadLibrary qycream+vdgpufilter+vdEngine: " + e.getMessage());
        }
    }

    public static native long createInstance(int width);
    public static native void initialize(long instance);
    public static native void onDisplaySizeChanged(long instance, int width, int height);
    public static native void onOutputSizeChanged(long instance, int width, int height);
    public static native int onDrawFrame(long instance, int textureId, int disBufferIndex, int outBufferIndex);
    public static native int onDrawFrame2 (long instance, int textureId);
    public static native int getExternalOESTextureID();
    public static native int onDrawToTexture(long instance, int textureId);
    public static native int getFirstFrameBufferTextureId(long instance);
    public static native void releaseInstance(long instance);
    public static native void setTextureMatrix(long instance, int matrixSize, float[] matrix);
    public static native void setModelMatrix(long instance, int matrixSize, float[] matrix);
    public static native void setMirror(long instance, boolean mirror);
    public static native void destroy(long instance);

    public static native void setBeautyLevel(long instance, int level);
    public static native void setBlurTextureId(long instance, int textureId);
    public static native void setLoggerOpen(boolean isOpen);

    public static native void setTexImagePath(String path);
}
