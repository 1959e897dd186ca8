package config;

/**
 * The common parameters that every pingback carries, given by the app: platform, user, device and
 * version values. A value the app does not have is "" or null.
 */
public interface ParameterDelegate {

    String getP1();

    String getUserId();

    String getPu();

    String getVersion();

    String getHu();

    String getMkey();

    String getMod();

    String getDfp();

    String getDeviceId();

    String getHwt();

    String getGrayVersion();

    String getPlatformId();

    String getQyid();

    String getAppKey();

    String getAppVersion();
}
