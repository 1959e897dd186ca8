/*
 * Sends click, key and error events as pingbacks to a fixed message host. Each public sender
 * builds its event map and passes it to sendParams with a path. sendParams merges that map over a
 * common set of device, user and network fields and posts it through PingbackManager.
 * registerSender binds HttpPingbackSender to the same host, and because every package carries one
 * map, that sender delivers it as a GET query.
 */
package app.analytics;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.game.live.LiveApplication;
import com.velreren.live.push.ui.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.QiyiConfig;
import app.request.AppContextHolder;
import app.settings.SettingsHelper;
import org.velreren.context.QyContext;
import pingback4.PbPackage;
import pingback4.PingbackManager;
import account.UserSession;

/**
 * 消息上报
 */
public class MessageReporter {

  private Map<String, Object> buildCommonParams() {
    // A new map on each call, so sendParams can add event fields without affecting other events.
    Map<String, Object> params = new HashMap<>();
    params.put("u", QyContext.getQiyiId(AppContextHolder.getContext()));
    // The bu key is always present: an empty or null user id gives an empty string.
    params.put("bu", !TextUtils.isEmpty(UserSession.getUserId()) ? UserSession.getUserId() : "");
    params.put("v", "9.12.0");
    params.put("os", Build.VERSION.RELEASE);
    params.put("p1", "2_22_222");
    params.put("net_work",
        NetworkUtils.INSTANCE.getNetworkTypeName(AppContextHolder.getContext()));
    params.put("ua_model", Build.MODEL);
    params.put("iqid", QyContext.r(AppContextHolder.getContext()));
    params.put("biqid", QyContext.k(AppContextHolder.getContext()));
    return params;
  }

  /**
   * 获取单例
   *
   * @return MessageReporter实例
   */
  public static MessageReporter getInstance() {
    return SingletonHolder.instance;
  }

  @SuppressWarnings("unchecked")
  private void sendParams(Map<String, Object> params, String t) {
    Map<String, Object> commonParams = buildCommonParams();
    // Event fields are applied last, so an event key with the same name as a common one, such as
    // "v", replaces it.
    commonParams.putAll(params);
    PbPackage pb = new PbPackage();
    // Same host string as registerSender; the sender requests host plus path, so each event goes
    // to this URL followed by "msclick", "mstp" or "msperf".
    pb.host = "https://msg.analytics.example/v5/yxzb/";
    pb.path = t;
    pb.params.add(commonParams);
    PingbackManager.getInstance().post(pb);
  }

  /**
   * 注册发送器
   */
  public void registerSender() {
    PingbackManager.getInstance().register("https://msg.analytics.example/v5/yxzb/",
        new HttpPingbackSender());
  }

  /**
   * 上报设置页点击
   */
  public void sendSettingClick() {
    Map<String, Object> params = new HashMap<>();
    params.put("rpage", "setting");
    params.put("rseat", "rb");
    sendParams(params, "msclick");
  }

  public void sendMkey() {
    Map<String, Object> params = new HashMap<>();
    params.put("mkey", QiyiConfig.getInstance(LiveApplication.getAppContext()).getExportKey());
    sendParams(params, "mstp");
  }

  /**
   * 上报错误信息
   *
   * @param errorCode 错误码
   * @param detail 详细信息
   */
  public void sendPerformance(String errorCode, String detail) {
    Map<String, Object> params = new HashMap<>();
    // Here "t" travels as a parameter, while the path is "msperf", so the request carries t=dc
    // under that path.
    params.put("t", "dc");
    params.put("bt", SettingsHelper.getConfigValue());
    params.put("ec", errorCode);
    params.put("cd", detail);
    sendParams(params, "msperf");
  }

  /**
   * 上报开屏关闭事件
   *
   * @param duration 开屏显示的时间
   */
  public void sendOpenScreen(long duration) {
    Map<String, Object> params = new HashMap<>();
    params.put("rpage", "living");
    params.put("rseat", "OpenScreen_off");
    // The duration goes in as a long and ends up as a query value.
    params.put("OpenScreen_time", duration);
    sendParams(params, "msclick");
  }

  private MessageReporter() {
  }

  private static class SingletonHolder {

    private static MessageReporter instance = new MessageReporter();
  }
}
