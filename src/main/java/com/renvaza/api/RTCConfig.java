/*
 * Holds the SDK's process-wide RTC settings in one lazily created instance that callers fill
 * through setters and then start with configure. configure registers the instance for disaster
 * events and starts background work from the stored settings: codec probing, TURN server lookup,
 * log and crash uploads, native crash capture, the optional AI SDK and app info reporting. The URL
 * getters choose a server in a fixed order: the disaster backup first, then a custom value, then
 * the debug or release default. Settings read inside configure (appId, uid, logRootdir,
 * useBreakpad, useZoomAI, the fixed TURN IP) must be set before it is called.
 */
package com.renvaza.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.renvaza.codec.VideoCodecInfoTask;
import com.renvaza.common.appinfo.AppInfoManager;
import com.renvaza.common.disaster.DisasterListener;
import com.renvaza.common.disaster.DisasterMonitor;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.log4j.LogUtil.LogLevel;
import com.renvaza.common.utils.PPPrefHelper;
import com.renvaza.qos.QoSLogUploader;
import com.renvaza.turn.TurnClusterTask;
import com.renvaza.utils.Cons;
import com.mm.crash.breakpad.Breakpad;
import com.zoomai.sdk.core.ZoomAiSdk;

import java.io.File;

public class RTCConfig implements DisasterListener {
  public final static String TAG = "RTCConfig";
  /**
   * Created on the first getInstance call and then returned to every caller, so all settings live
   * in this one object.
   */
  private static RTCConfig instance;

  public final static String RELIAO_MODE = "reliao_mode";
  public final static String QIJUPRO_MODE = "qijupro_mode";

  private Context context;
  /**
   * Stays -1 until setExpireTime is called; this class only stores and returns it.
   */
  private long expireTime = -1;
  private String token;
  private String serverToken;
  private String authcookie;
  private String appId;
  private String uid;
  private boolean disableVoIPMode = false;
  private boolean needPingback = true;
  private boolean isDebug = false;
  /**
   * Set to true only by onDisasterOccurred and never cleared here. While true, the MCU and TURN
   * cluster getters return their backup constants.
   */
  private boolean disasterRecovery = false;
  private String sessionMode = QIJUPRO_MODE;
  private static final String MCU_SERVER_URL_DEBUG = "http://10.15.40.5:3001/";
  private static final String MCU_SERVER_URL = "http://mcu3.example:3001/";
  private static final String TURN_CLUSTER_URL = "http://turncluster.example/v2/getIp";

  private static final String MCU_SERVER_URL_BACKUP = "http://mcudis.example:3001/";
  private static final String TURN_CLUSTER_URL_BACKUP = "http://turndis.example/GetIpServer/getIp";

  private String customMcu2FixedServerUrl;
  private String customMcu2DnsServerUrl;
  private String customMcuServerUrl;
  private String customTurnServerFixedIP;
  private String customTurnClusterServerUrl;
  /**
   * Both client types keep "-999" until a caller sets them.
   */
  private String clientType = "-999";
  private String clientTypeV2 = "-999";
  /**
   * 日志等级 1-DEBUG 2-INFO 3-WARN 4-ERROR
   */
  private int logLevel = 1;

  private boolean useBreakpad = false;
  private String logRootdir;
  private boolean doDeleteNativeLog = true;

  // so dynamic download feature, disabled by default
  private boolean useSoDownload = false;
  private static final String QIJU_SERVER = "http://meeting.example";
  private static final String QIJU_SERVER_DEBUG = "http://10.16.169.232";
  private String customQijuServerUrl;
  private String customSipClusterUrl;

  private int customMicScale = 1;

  // P2P or MCU mode
  private SelfCallMode selfCallMode = SelfCallMode.MCU_MODE;

  // 自定义 h264 fec 等级 默认为不设置 -1；各等级为 0-关闭 1-开启
  private int customH264FecStatus = -1;

  private boolean useSipTcp = false;
  private boolean useZoomAI = false;
  private boolean enableAudioOpenSLESFeature = false;
  private boolean enableAudioHwEffect = true;
  private boolean enableAudioDump = false;
  private boolean enableManualQP = false;
  private boolean enableAutoResize = true;

  private IRTCConfIdMapping confIdMappingListener = null;


  private RTCConfig() {

  }

  /**
   * The first call creates the instance, and later calls return the same object.
   */
  public static RTCConfig getInstance() {
    if (instance == null) {
      instance = new RTCConfig();
    }
    return instance;
  }

  public void configure(final Context ctx) {
    // The context is kept so that onDisasterOccurred, which has no context parameter, can rerun
    // the TURN lookup with it.
    context = ctx;
    // 添加环境监听
    DisasterMonitor.getInstance().addListener("RTC", this);
    // The codec task and the TURN cluster task run on the AsyncTask thread pool, so configure
    // returns before they finish.
    initVideoCodecInfo(ctx);
    turnServerAlloc(ctx);
    uploadLogFile(ctx);
    initBreakpad();

    // useZoomAI only has an effect if setUseZoomAI was called before configure.
    if (useZoomAI) {
      ZoomAiSdk.init(context);
    }

    AppInfoManager.getInstance().setAppId(appId);
    AppInfoManager.getInstance().start();
  }

  /** The MCU server that getMcuServerUrl answers while no disaster backup is in force. */
  public void setCustomMcuServerUrl(String customMcuServerUrl) {
    this.customMcuServerUrl = customMcuServerUrl;
  }

  /**
   * Example: with disasterRecovery false, customMcuServerUrl empty or null and isDebug true,
   * TextUtils.isEmpty is true, so the debug constant is returned. A non-empty custom URL wins over
   * both defaults, but the backup wins over everything.
   */
  public String getMcuServerUrl() {
    if (disasterRecovery) return MCU_SERVER_URL_BACKUP;

    if (TextUtils.isEmpty(customMcuServerUrl)) {
      return isDebug ? MCU_SERVER_URL_DEBUG : MCU_SERVER_URL;
    } else {
      return customMcuServerUrl;
    }
  }

  /**
   * Unlike the MCU getter, this one has no debug branch; without a backup or a custom value it
   * always gives the release cluster URL.
   */
  public String getTurnClusterUrl() {
    if (disasterRecovery) return TURN_CLUSTER_URL_BACKUP;

    if (TextUtils.isEmpty(customTurnClusterServerUrl)) {
      return TURN_CLUSTER_URL;
    } else {
      return customTurnClusterServerUrl;
    }
  }

  /**
   * @return 中心服务器的地址
   *
   */
  public String getQijuHostUrl() {
    // The central host ignores disasterRecovery; only a custom URL or isDebug changes it.
    if (TextUtils.isEmpty(customQijuServerUrl)) {
      return isDebug ? QIJU_SERVER_DEBUG : QIJU_SERVER;
    } else {
      return customQijuServerUrl;
    }
  }

  public void setCustomTurnClusterServerUrl(String customTurnClusterServerUrl) {
    this.customTurnClusterServerUrl = customTurnClusterServerUrl;
  }

  public void setCustomQijuServerUrl(String customQijuServerUrl) {
    this.customQijuServerUrl = customQijuServerUrl;
  }

  private synchronized void initVideoCodecInfo(Context ctx) {
    // update video codec info
    VideoCodecInfoTask initHwCodecTask =
            new VideoCodecInfoTask(ctx);
    initHwCodecTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * 用户指定了固定 ip 时直接保存，不再请求 turn cluster
   *
   * @param ctx ctx
   */
  private synchronized void turnServerAlloc(final Context ctx) {
    // A non-empty fixed IP is written straight to the "turnServerUrl" preference and no cluster
    // request is made. This also applies when this method is called again after a disaster.
    if (!TextUtils.isEmpty(customTurnServerFixedIP)) {
      Log.d(TAG, String.format(
              "Ignore turnServerAlloc task, fixed turn server ip %s is set.",
              customTurnServerFixedIP));

      PPPrefHelper.putString(ctx, "turnServerUrl", customTurnServerFixedIP);
      return;
    }

    // get turn server info
    TurnClusterTask turnCluserTask = new TurnClusterTask(ctx);
    // getTurnClusterUrl is read at call time, so a call made after onDisasterOccurred requests the
    // backup cluster.
    turnCluserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getTurnClusterUrl());
  }

  public synchronized void uploadLogFile(final Context ctx) {
    // The two uploads are independent. Without logRootdir only the crash-log branch can run, and
    // with useBreakpad false only this branch can run. Paths are built as
    // ROOT_STORAGE_DIR/logRootdir/<subdir>.
    if (!TextUtils.isEmpty(logRootdir)) {
      LogUtil.uploadLogFileIgnoreNet(
              Cons.ROOT_STORAGE_DIR + File.separator + logRootdir + File.separator + "hydra_log", true);
      QoSLogUploader.upload(ctx, logRootdir, false);
    }
    if (useBreakpad) {
      // This uses the same native_crash directory that initBreakpad gives Breakpad;
      // doDeleteNativeLog is passed along as the delete flag.
      LogUtil.uploadLogFile(
              ctx,
              Cons.ROOT_STORAGE_DIR + File.separator + logRootdir + File.separator + "native_crash",
              doDeleteNativeLog);
    }
  }

  private synchronized void initBreakpad() {
    if (useBreakpad) {
      String nativeLogPath =
              Cons.ROOT_STORAGE_DIR + File.separator + logRootdir + File.separator + "native_crash";

      // Example: appId "a1" and uid "u9" give the prefix "Crash_a1_u9_". Both values are read
      // here, so setAppId and setUid must precede configure.
      String fuuid =
              "Crash_" + appId + "_" + uid
                      + "_";

      Breakpad.getInstance().init(nativeLogPath, fuuid);
      File crashDir = new File(nativeLogPath);
      // mkdir only creates the last path level, so the crash directory is made only when its
      // parent already exists.
      if (!crashDir.exists()) {
        crashDir.mkdir();
      }
    }
  }

  public void setServerToken(String token) {
    serverToken = token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }

  public String getServerToken() {
    return serverToken;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public long getExpireTime() {
    return expireTime;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppId() {
    return appId;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getUid() {
    return uid;
  }

  @Deprecated
  public String getSessionMode() {
    return sessionMode;
  }

  public void setDisableVoIPMode(boolean mode) {
    disableVoIPMode = mode;
  }

  boolean isDisableVoIPMode() {
    return disableVoIPMode;
  }

  String getSelfStatusFetchUrl() {
    // The fixed API path is appended to whichever host getQijuHostUrl picks, so it follows a
    // custom or debug host.
    return getQijuHostUrl() + "/hydra/api/selfStatus";
  }

  public void setNeedPingback(boolean mode) {
    needPingback = mode;
  }

  boolean isNeedPingback() {
    return needPingback;
  }

  public void setIsDebug(boolean mode) {
    isDebug = mode;
  }

  public boolean isDebug() {
    return isDebug;
  }

  public void setClientType(String clientType) {
    this.clientType = clientType;
  }

  public String getClientType() {
    return clientType;
  }

  public void setClientTypeV2(String clientType) {
    this.clientTypeV2 = clientType;
  }

  public String getClientTypeV2() {
    return clientTypeV2;
  }

  public void setAuthcookie(String authcookie) {
    this.authcookie = authcookie;
  }

  public String getAuthcookie() {
    return authcookie;
  }

  @Override
  public void onDisasterOccurred() {
    Log.w(TAG, "Disaster : switch rtc env.");

    // The flag is set before turnServerAlloc so that the new cluster request already uses the
    // backup URL.
    disasterRecovery = true;
    turnServerAlloc(context);
  }

  @Deprecated
  public int getMicVolumeScale() {
    return customMicScale;
  }

  @Deprecated
  public void setMicVolumeScale(int value) {
    customMicScale = value;
  }

  public String getMcu2DnsServerUrl() {
    return customMcu2DnsServerUrl;
  }

  public void setCustomMcu2DnsServerUrl(String serverUrl) {
    customMcu2DnsServerUrl = serverUrl;
  }

  public String getMcu2FixedServerUrl() {
    return customMcu2FixedServerUrl;
  }

  public void setCustomMcu2FixedServerUrl(String serverUrl) {
    customMcu2FixedServerUrl = serverUrl;
  }

  public void setSelfCallMode(SelfCallMode selfCallMode) {
    this.selfCallMode = selfCallMode;
  }

  public SelfCallMode getSelfCallMode() {
    return selfCallMode;
  }

  public int getCustomH264FecStatus() {
    // avoid invalid custom status
    if (customH264FecStatus < -1 || customH264FecStatus > 1) {
      customH264FecStatus = -1;
    }
    return customH264FecStatus;
  }

  public void setCustomH264FecStatus(int customH264FecStatus) {
    this.customH264FecStatus = customH264FecStatus;
  }

  @Deprecated
  boolean isUseSipTcp() {
    return useSipTcp;
  }

  @Deprecated
  public void setUseSipTcp(boolean useSipTcp) {
    this.useSipTcp = useSipTcp;
  }

  public void setLogLevel(int logLevel) {
    this.logLevel = logLevel;
  }

  public int getLogLevel() {
    return logLevel;
  }

  protected LogLevel getLog4jLevel() {
    LogLevel log4jLevel = LogLevel.DEBUG;
    // Levels 1 to 4 map to DEBUG, INFO, WARN and ERROR. Any other value, such as 0 or 7, keeps the
    // initial DEBUG.
    switch (logLevel) {
      case 1:
        log4jLevel = LogLevel.DEBUG;
        break;
      case 2:
        log4jLevel = LogLevel.INFO;
        break;
      case 3:
        log4jLevel = LogLevel.WARN;
        break;
      case 4:
        log4jLevel = LogLevel.ERROR;
        break;
      default:
        break;
    }

    return log4jLevel;
  }

  public String getLogRootdir() {
    return logRootdir;
  }

  public void setLogRootdir(String logRootdir) {
    this.logRootdir = logRootdir;
  }

  boolean isUseBreakpad() {
    return useBreakpad;
  }

  public void setUseBreakpad(boolean useBreakpad) {
    this.useBreakpad = useBreakpad;
  }

  void setUseSoDownload(boolean useSoDownload) {
    this.useSoDownload = useSoDownload;
  }

  public void setDoDeleteNativeLog(boolean doDeleteNativeLog) {
    this.doDeleteNativeLog = doDeleteNativeLog;
  }

  public String getTurnServerFixedIP() {
    // Returns the raw setting, null until set; turnServerAlloc treats null and empty alike as "not
    // fixed".
    return customTurnServerFixedIP;
  }

  @Deprecated
  public void setCustomTurnServerFixedIP(String customTurnServerFixedIP) {
    this.customTurnServerFixedIP = customTurnServerFixedIP;
  }

  @Deprecated
  public void setCustomSipClusterUrl(String customSipClusterUrl) {
    this.customSipClusterUrl = customSipClusterUrl;
  }

  public void setUseZoomAI(boolean useZoomAI) {
    this.useZoomAI = useZoomAI;
  }

  boolean isAudioOpenSLESFeatureEnable() {
    return enableAudioOpenSLESFeature;
  }

  public void setAudioOpenSLESFeatureEnable(boolean enableAudioOpenSLESFeature) {
    this.enableAudioOpenSLESFeature = enableAudioOpenSLESFeature;
  }

  boolean isManualQPEnable() {
    return enableManualQP;
  }

  public void setManualQPEnable(boolean enableManualQP) {
    this.enableManualQP = enableManualQP;
  }

  boolean isAudioHwEffectEnable() {
    return enableAudioHwEffect;
  }

  public void setAudioHwEffectEnable(boolean enableAudioHwEffect) {
    this.enableAudioHwEffect = enableAudioHwEffect;
  }

  boolean isAudioDumpEnable() {
    return enableAudioDump;
  }

  public void setAudioDumpEnable(boolean enableAudioDump) {
    this.enableAudioDump = enableAudioDump;
  }

  boolean isAutoResizeEnable() {
    return enableAutoResize;
  }

  public void setAutoResizeEnable(boolean enableAutoResize) {
    this.enableAutoResize = enableAutoResize;
  }

  public IRTCConfIdMapping getConfIdMappingListener() {
    return confIdMappingListener;
  }

  public void setConfIdMappingListener(IRTCConfIdMapping listener) {
    confIdMappingListener = listener;
  }

  /**
   * Call mode selected through setSelfCallMode; the field starts as MCU_MODE.
   */
  public enum SelfCallMode {
    P2P_MODE,
    MCU_MODE,
  }

}
