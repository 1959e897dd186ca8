/*
 * Lazily created singleton that starts native library loading, either from an already downloaded
 * directory or by downloading first. Both entry points are synchronized on this one instance, so
 * they do not run at the same time.
 */
package com.renvaza.api;

import android.content.Context;

public class RTCSoConfig{

    private static RTCSoConfig instance;

    public static RTCSoConfig getInstance(){
        if(instance == null){
            instance = new RTCSoConfig();
        }
        return instance;
    }

    /**
     * 加载外部下载好的So
     */
    public synchronized void initExternalSoLibrary(Context context, String saveCacheDir, boolean isResetSo, RTCSoLibraryManager.SoLibraryStatusListener listener){
        // A fresh manager is made for each call, and none is kept here.
        RTCSoLibraryManager rtcSoLibraryManager = new RTCSoLibraryManager();
        rtcSoLibraryManager.initExternalSoFiles(context, saveCacheDir,isResetSo,listener);
    }

    /**
     * 动态下载so并加载
     */
    public synchronized void initSoLibrary(Context context, RTCSoLibraryManager.SoLibraryStatusListener listener){
        // Does nothing when listener is null. The download flag in RTCConfig is set right after
        // initSoFiles is called.
        if(listener != null){
            RTCSoLibraryManager rtcSoLibraryManager = new RTCSoLibraryManager();
            rtcSoLibraryManager.initSoFiles(context, listener);
            RTCConfig.getInstance().setUseSoDownload(true);
        }
    }
}
