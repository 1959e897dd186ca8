/*
 * Reports play and recording events as pingbacks to a fixed stat URL. Each public method picks st
 * and sst codes and a bt value. reportEventWithType adds these and the partner id to
 * buildBaseParams and posts a one-map package with an empty path. registerSender binds
 * HttpPingbackSender to the same URL, so these packages go out as GET queries.
 * FileUploader.reportFileUpload also builds on buildBaseParams.
 */
package app.analytics;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import anchor.AnchorInfoManager;
import app.request.AppContextHolder;
import app.settings.SettingsHelper;
import org.velreren.context.QyContext;
import pingback4.PbPackage;
import pingback4.PingbackManager;
import account.UserSession;

/**
 * iqiyi statistics.
 */
public class StatisticsReporter {

    static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("p", "2_22_240");
        params.put("v", "9.12.0");
        // A fresh random number on each call, so two otherwise identical events still differ in
        // rn.
        params.put("rn", Math.random());
        // An empty string when there is no user id, so the pu key is always set.
        params.put("pu", !TextUtils.isEmpty(UserSession.getUserId()) ? UserSession.getUserId() : "");
        params.put("si", Build.MODEL);
        params.put("siv", Build.VERSION.RELEASE);
        params.put("nw", NetworkUtils.INSTANCE.getNetworkTypeName(AppContextHolder.getContext()));
        params.put("u", QyContext.getQiyiId(AppContextHolder.getContext()));
        return params;
    }

    private static String getStatUrl() {
        return "https://sensor.stats.example/stat/b";
    }

    /**
     * 获取单例
     *
     * @return StatisticsReporter实例
     */
    public static StatisticsReporter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * All the shorthand event methods use the type "qlive_startplay".
     */
    private void reportEvent(int st, int sst, int bt) {
        reportEventWithType(st, sst, bt, "qlive_startplay");
    }

    @SuppressWarnings("unchecked")
    private void reportEventWithType(int st, int sst, int bt, String type) {
        Map<String, Object> params = buildBaseParams();
        params.put("bt", bt);
        params.put("st", st);
        params.put("sst", sst);
        params.put("t", type);
        params.put("partner_id", AnchorInfoManager.getInstance().getPartnerId());
        PbPackage pb = new PbPackage();
        pb.host = getStatUrl();
        // With an empty path, the sender requests the stat URL as is.
        pb.path = "";
        pb.params.add(params);
        PingbackManager.getInstance().post(pb);
    }

    /**
     * 注册发送器
     */
    public void registerSender() {
        PingbackManager.getInstance().register(getStatUrl(), new HttpPingbackSender(), true);
    }

    /**
     * 上报连接事件
     */
    public void reportConnected() {
        LogUtils.i("ShenceStatistics", "connected 402");
        // Recording events use st=4 with sst 401, 402 or 403 and take bt from SettingsHelper,
        // while the 10x events use st=1 with a caller-given bt. For example, reportEvent101(5)
        // sends st=1, sst=101, bt=5, t=qlive_startplay.
        reportEvent(4, 402,
                SettingsHelper.getConfigValue());
    }

    public void reportStarted() {
        LogUtils.e("ShenceStatistics", "started 403");
        reportEvent(4, 403,
                SettingsHelper.getConfigValue());
    }

    public void reportEvent100(int bt) {
        reportEvent(1, 100, bt);
    }

    public void reportEvent102(int bt) {
        reportEvent(1, 102, bt);
    }

    public void reportEvent101(int bt) {
        reportEvent(1, 101, bt);
    }

    public void reportRecordStart() {
        LogUtils.i("ShenceStatistics", "start record 401");
        reportEvent(4, 401,
                SettingsHelper.getConfigValue());
    }

    private static class SingletonHolder {

        private static StatisticsReporter instance = new StatisticsReporter();
    }
}
