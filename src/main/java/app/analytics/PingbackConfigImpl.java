/*
 * Supplies the pingback SDK with device, account and app values, delegating most of them to
 * AccountInfo and QyContext. Every getter that needs a Context goes through getContext. When
 * AppContext has none, getContext falls back to QyContext.j() and initializes AppContext with it.
 */
package app.analytics;

import android.content.Context;

import app.pingback.PingbackConfig;
import config.AppContext;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

/**
 * 打点SDK配置
 */
public class PingbackConfigImpl extends PingbackConfig {

  @Override
  public String getPlatformId() {
    return QyContext.i();
  }

  @Override
  public String getDeviceId() {
    return QyContext.y(getContext());
  }

  @Override
  public String getQiyiId() {
    return QyContext.getQiyiId(getContext());
  }

  @Override
  public String getFingerprint() {
    return AccountInfo.getFingerprint(getContext());
  }

  @Override
  public String getModeName() {
    return AccountInfo.getModeName();
  }

  @Override
  public String getDeviceType() {
    // "2" when PlatformUtil reports an HD device, otherwise "1".
    return PlatformUtil.isHdDevice(getContext()) ? "2" : "1";
  }

  @Override
  public String getPassportAuthId() {
    return AccountInfo.getPassportAuthId();
  }

  @Override
  public Context getContext() {
    Context context = AppContext.get();
    // After this branch runs once, AppContext is initialized, so later calls take the direct path.
    if (context == null) {
      AppContext.init(QyContext.j());
      context = QyContext.j();
    }
    return context;
  }

  @Override
  public String getUserId() {
    return AccountInfo.getUserId();
  }

  @Override
  public String getClientVersion() {
    return QyContext.o();
  }

  @Override
  public String getAppKey() {
    return AccountInfo.getAppKey(getContext());
  }

  @Override
  public String getVersionCode() {
    return "2_22_240";
  }

  @Override
  public String getPassportStatus() {
    return AccountInfo.getPassportStatus();
  }

  @Override
  public String getUniqueId() {
    return QyContext.l(getContext());
  }
}
