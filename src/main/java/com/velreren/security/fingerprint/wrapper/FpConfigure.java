/*
 * Carries four optional host-supplied implementations, for async posting, key-value storage, debug
 * logging and device info, from a fluent Builder to FingerPrintDelegate.setFpConfig. Each Builder
 * setter stores its argument and returns the same builder, and build copies the four references
 * into a new FpConfigure. Any part left unset stays null, which setFpConfig treats as not supplied
 * for the parts it reads.
 */
package com.velreren.security.fingerprint.wrapper;

import keep.KeepAnnotation;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

@KeepAnnotation
public class FpConfigure {

    public IFingerPrintAsyncPost asyncPost;
    public IFingerPrintSp fingerPrintSp;
    public IFingerPrintDebugLog fingerPrintLog;
    public IFingerPrintInfo deviceInfo;

    /**
     * References are copied when the object is built, so later builder changes don't reach it; the
     * fields are public, though, and can still be reassigned directly.
     */
    public FpConfigure(Builder builder) {
        asyncPost = builder.asyncPost;
        fingerPrintSp = builder.fingerPrintSp;
        fingerPrintLog = builder.fingerPrintLog;
        deviceInfo = builder.deviceInfo;
    }

    public IFingerPrintAsyncPost getAsyncPost() {
        return asyncPost;
    }

    public IFingerPrintSp getFingerPrintSp() {
        return fingerPrintSp;
    }

    public IFingerPrintDebugLog getFingerPrintLog() {
        return fingerPrintLog;
    }

    public IFingerPrintInfo getDeviceInfo() {
        return deviceInfo;
    }

    @KeepAnnotation
    public static final class Builder {
        public IFingerPrintAsyncPost asyncPost;
        public IFingerPrintSp fingerPrintSp;
        public IFingerPrintDebugLog fingerPrintLog;
        public IFingerPrintInfo deviceInfo;

        public Builder asyncPost(IFingerPrintAsyncPost asyncPost) {
            this.asyncPost = asyncPost;
            return this;
        }

        public Builder fingerPrintSp(IFingerPrintSp fingerPrintSp) {
            this.fingerPrintSp = fingerPrintSp;
            return this;
        }

        public Builder fingerPrintLog(IFingerPrintDebugLog fingerPrintLog) {
            this.fingerPrintLog = fingerPrintLog;
            return this;
        }

        /**
         * Sets deviceInfo, the object whose presence makes setFpConfig run its one-time
         * initialization.
         */
        public Builder fpDeviceInfo(IFingerPrintInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate FpConfigure from the builder's
         * current state.
         */
        public FpConfigure build() {
            return new FpConfigure(this);
        }

    }
}
