/*
 * Java face of a native network-diagnosis library: the constructors load the library, and thin
 * public wrappers forward to private native methods. initNetDoctor stores the application context
 * and passes the SDK level as a string under key 7 before native initialization. getSolleTorHelper
 * builds a helper from that context, or returns null before initNetDoctor has run.
 */
package com.solletor;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class SolleTorConnector {

    private Context ctx = null;

    public SolleTorConnector() {
        try {
            System.loadLibrary("netdoctor_safeshield");
        } catch (UnsatisfiedLinkError e) {
            // Tried only when the first library name fails to load; a second failure propagates
            // out of the constructor.
            System.loadLibrary("solletor");
        }
    }

    public SolleTorConnector(String libName) {
        System.load(libName);
    }

    @Keep
    private native String JniGetLibVersion();

    @Keep
    private native boolean JniInitNetDoctor();

    @Keep
    private native void JniUninitNetDoctor();

    @Keep
    private native void JniRecvPushMsg(String msg);

    @Keep
    public native boolean setNetDoctor(int key, Object value);

    @Keep
    public native void setNetDoctorDetectListener(SolleTorDetectListener listener);

    @Keep
    public native boolean startNetDoctorDetect();

    @Keep
    public native void stopNetDoctorDetect();

    @Keep
    public native String[] getQtpInfo();

    @Keep
    public native int getErrorType();

    public String getLibVersion() {
        return JniGetLibVersion();
    }

    public boolean initNetDoctor(Context context) {
        // Only the first context is kept, but later calls still repeat both native steps.
        if (ctx == null) {
            ctx = context.getApplicationContext();
        }
        setNetDoctor(7, String.valueOf(android.os.Build.VERSION.SDK_INT));
        return JniInitNetDoctor();
    }

    public void uninitNetDoctor() {
        JniUninitNetDoctor();
    }

    public void recvPushMsg(String msg) {
        JniRecvPushMsg(msg);
    }

    @Keep
    private SolleTorHelper getSolleTorHelper() {
        return ctx != null ? new SolleTorHelper(ctx) : null;
    }
}
