/*
 * Reads device and account details from modules looked up by name through ModuleManager, plus the
 * run-mode name, and turns each into a string the pingback config can pass on directly. When a
 * module is absent or returns null, each getter falls back to a fixed default: an empty string for
 * ids and names, "-1" for the auth id and the status. Callers therefore never need null checks.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import account.passport.PassportApi;
import fingerprint.FingerprintApi;
import org.velreren.context.mode.RunModeUtil;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 账号信息
 */
public class AccountInfo {

  /**
   * 指纹
   */
  public static String getFingerprint(Context context) {
    FingerprintApi fingerprint =
        ModuleManager.getModule("fingerprint", FingerprintApi.class);
    if (fingerprint == null) {
      return "";
    }
    String fp = fingerprint.getDeviceFingerprint();
    return fp != null ? fp : "";
  }

  /**
   * 账号Id
   */
  public static String getUserId() {
    PassportApi passport =
        ModuleManager.getModule("passport", PassportApi.class);
    if (passport == null) {
      return "";
    }
    String userId = passport.getUserId();
    return userId != null ? userId : "";
  }

  /**
   * 授权ID
   */
  public static String getPassportAuthId() {
    PassportApi passport =
        ModuleManager.getModule("passport", PassportApi.class);
    if (passport == null) {
      return "-1";
    }
    String auth = passport.getSecret();
    // An empty or null secret is treated the same as a missing module, so both give "-1".
    return TextUtils.isEmpty(auth) ? "-1" : auth;
  }

  /**
   * 账号状态
   */
  public static String getPassportStatus() {
    PassportApi passport =
        ModuleManager.getModule("passport", PassportApi.class);
    if (passport != null) {
      // The first matching check picks the status, so order matters: a logged-in VIP who is also a
      // guest reports "3", not "4". A user who is not logged in reports "0" only when real-name
      // verified, and otherwise falls through to "-1".
      if (passport.isLogin()) {
        if (passport.isVipValid()) {
          return "3";
        } else if (passport.isGuest()) {
          return "4";
        } else if (passport.isSafetyUser()) {
          return "58";
        } else if (passport.isEmailBound()) {
          return "2";
        } else {
          return "1";
        }
      } else if (passport.isRealNameVerified()) {
        return "0";
      }
    }
    return "-1";
  }

  /**
   * 模式名称
   */
  public static String getModeName() {
    String name = RunModeUtil.getModeName();
    return name != null ? name : "";
  }

  /**
   * 应用Id
   */
  public static String getAppKey(Context context) {
    return "2_22_240";
  }
}
