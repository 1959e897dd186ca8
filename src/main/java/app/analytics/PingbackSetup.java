package app.analytics;

import android.content.Context;

import app.pingback.PingbackConfig;
import interceptor.Interceptor;
import log2.LogSink;
import net.dorraro.NetworkUtils2;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.PingbackInitializer;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import provider.NetworkProvider;

/**
 * 打点初始化
 */
public class PingbackSetup {

  /**
   * 初始化Pingback SDK
   *
   * @param context 上下文
   * @param config 配置
   */
  public static void initPingback(Context context, PingbackConfig config) {
    initPingbackWithFlag(context, config, false);
  }

  /**
   * 初始化Pingback SDK
   *
   * @param context 上下文
   * @param config 配置
   * @param debug 调试模式
   */
  public static void initPingbackWithFlag(Context context, PingbackConfig config, boolean debug) {
    initPingbackWithCallback(context, config, debug, null);
  }

  /**
   * 初始化Pingback SDK
   *
   * @param context 上下文
   * @param config 配置
   * @param debug 调试模式
   * @param logSink 日志回调
   */
  public static void initPingbackWithCallback(Context context, PingbackConfig config,
      boolean debug, LogSink logSink) {
    initPingbackFull(context, config, debug, logSink, null);
  }

  /**
   * 初始化Pingback SDK
   *
   * @param context 上下文
   * @param config 配置，为空时使用默认配置
   * @param debug 调试模式
   * @param logSink 日志回调
   * @param interceptor 拦截器
   */
  public static void initPingbackFull(Context context, PingbackConfig config, boolean debug,
      LogSink logSink, Interceptor interceptor) {
    // A null config falls back to PingbackConfigImpl, so the SDK always gets a config.
    if (config == null) {
      config = new PingbackConfigImpl();
    }
    try {
      PingbackInitializer init =
          new PingbackInitializer(context, "com.velreren.game.live", config).setLogListener(logSink)
              .setReportListener(new ProviderAdapter())
              .setDebugEnabled(debug)
              .setCompressEnabled(true)
              .setCloudControlEnabled(true)
              .setSwitchEnabled(false)
              .setBatchEnabled(true);
      // The interceptor is optional; with null nothing is added.
      if (interceptor != null) {
        init.addInterceptor(interceptor);
      }
      // Builds and starts the SDK; the calls after it rely on it having run.
      init.init();
      PingbackFacade.setBizKey("com.velreren.game.live");
      PingbackFacade.setDebug(false);
    } catch (PingbackRuntimeException e) {
      if (logSink != null) {
        logSink.logThrowable("EE.PingbackManager", e);
      }
    }
  }

  /**
   * Bridges the SDK's network queries to NetworkUtils2.
   */
  private static class ProviderAdapter implements NetworkProvider {

    @Override public String getNetworkTypeCode(Context context) {
      return NetworkUtils2.getNetworkTypeCode(context);
    }

    @Override public boolean isConnected(Context context) {
      return NetworkUtils2.isConnected(context);
    }
  }
}
