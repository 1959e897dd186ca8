/*
 * Subclasses supply the app's own values through the abstract getters, and the ParameterDelegate
 * overrides pass each short pingback parameter name on to one of them. Every common parameter
 * therefore comes from a single set of app values, and a subclass only has to implement the
 * getters.
 */
package app.pingback;

import android.content.Context;

import config.ParameterDelegate;

/**
 * The app's side of the pingback SDK: the values that the app knows (platform, ids, user,
 * version, passport state) and the common parameters of every pingback made from them.
 */
public abstract class PingbackConfig implements ParameterDelegate {

    public abstract String getPlatformId();

    public abstract String getDeviceId();

    public abstract String getQiyiId();

    public abstract String getFingerprint();

    public abstract String getModeName();

    public abstract String getDeviceType();

    public abstract String getPassportAuthId();

    public abstract Context getContext();

    public abstract String getUserId();

    public abstract String getClientVersion();

    public abstract String getAppKey();

    /** The platform code (p1). */
    public abstract String getVersionCode();

    public abstract String getPassportStatus();

    public abstract String getUniqueId();

    @Override
    public String getP1() {
        // The p1 parameter comes from getVersionCode, not from getPlatformId, so the platform code
        // must be returned by getVersionCode.
        return getVersionCode();
    }

    @Override
    public String getPu() {
        return getUserId();
    }

    @Override
    public String getVersion() {
        // This has the same source as getAppVersion, so the two parameters always carry the same
        // value.
        return getClientVersion();
    }

    @Override
    public String getHu() {
        return getPassportStatus();
    }

    @Override
    public String getMkey() {
        return getAppKey();
    }

    @Override
    public String getMod() {
        return getModeName();
    }

    @Override
    public String getDfp() {
        return getFingerprint();
    }

    @Override
    public String getHwt() {
        return getDeviceType();
    }

    @Override
    public String getGrayVersion() {
        // This value is fixed here rather than taken from a subclass getter, so a subclass must
        // override this method to send a different one.
        return "";
    }

    @Override
    public String getQyid() {
        return getQiyiId();
    }

    @Override
    public String getAppVersion() {
        return getClientVersion();
    }
}
