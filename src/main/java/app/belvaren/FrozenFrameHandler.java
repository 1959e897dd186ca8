/*
 * Keeps frozen-frame counters for one foreground session and reports them when the app comes back
 * after a long absence. init stores context and config, builds a BlockDetector and, for an
 * Application context, registers with AppLifecycleMonitor as its listener. On background the
 * counters are written as "frozen,total,average" to a frame_count file. On a foreground event
 * flagged as first, flushCounters reports the in-memory counters or, when none were counted, the
 * values read back from that file, and then the counters are reset. Reports are built through
 * TaskRunner and go out only on Wi-Fi or Ethernet.
 */
package app.belvaren;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.config.BelvaRenConfig;
import app.proxy.AppProxy;
import app.trace.BitmapUtils;
import app.trace.CollectionUtils;
import app.trace.CountdownHandler;
import app.trace.RoundColorDrawable;
import app.trace.TaskRunner;
import app.trace.TraceLog;

import com.qualafen.crashreporter.bean.FrozenFrameStatistics;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 丢帧统计
 */

public class FrozenFrameHandler implements LifecycleListener {

    private static FrozenFrameHandler instance = null;

    private Context context;
    private BelvaRenConfig config;
    private BlockDetector blockDetector;
    private String appId;
    // 丢帧阈值
    private long thresholdMillis = 500L;
    private volatile long frozenFrameCount = 0; // 丢帧※ 次数(从前台切换到后台时输出日志, 后台切换到前台时，重置为0)
    private volatile long totalFrameCount = 0; // 统计次数(从前台切换到后台时输出日志, 后台切换到前台时，重置为0)
    private volatile long totalFrameTime = 0; // 丢帧时长 ※平均 (从前台切换到后台时输出日志, 后台切换到前台时，重置为0)
    private boolean monitoring = false;

    private FrozenFrameHandler() {
    }

    public static FrozenFrameHandler getInstance() {
        if (instance == null) {
            instance = new FrozenFrameHandler();
        }

        return instance;
    }

    /**
     * 重置丢帧统计，当从后台切换到前台时
     */
    private void resetCounters() {
        frozenFrameCount = 0;
        totalFrameCount = 0;
        totalFrameTime = 0;
    }

    /**
     * 获取丢帧数据并发送
     */
    private void flushCounters() {
        //  没有监听丢帧时，从本地读取进行上报
        if (totalFrameCount > 0) {
            // The average is total time over frozen count, with the divisor at least 1: 1500 ms
            // over 3 frozen frames gives 500, and 0 frozen frames divides by 1.
            reportCounters(frozenFrameCount, totalFrameCount, totalFrameTime / Math.max(1, frozenFrameCount));
        } else {
            loadCounters();
        }
    }

    /**
     * 实际发送数据
     *
     * @param frozenFrameCount ※丢帧次数
     * @param totalFrameCount  统计次数
     * @param frozenFrameTIme  ※平均丢帧时长
     */
    private void reportCounters(final long frozenFrameCount, final long totalFrameCount, final long frozenFrameTIme) {
        // The counters arrive as final parameters, so resetCounters running right after
        // flushCounters cannot change what this report sends.
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                String processName = AppProxy.getInstance().getProcessName();
                String appKey = config.getAppKey();
                String appVersion = config.getAppVersion();
                final FrozenFrameStatistics statistics = new FrozenFrameStatistics(appKey, appVersion,
                        "", processName);
                final String reportFilePath = BitmapUtils.buildReportKey(context, statistics);
                BitmapUtils.fillStatistics(context, json, statistics);
                try {
                    json.put("ffc", frozenFrameCount); // frozen frame count
                    json.put("tfc", totalFrameCount); // total frame count
                    json.put("aff", frozenFrameTIme); // avaerage frozen time
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendReport(json, reportFilePath);
            }
        });
    }

    /**
     * The file read by loadCounters and written by onBackground, placed under
     * CollectionUtils.getStorageDir.
     */
    private String frameCountFilePath() {
        return CollectionUtils.getStorageDir(context) + File.separator + "frame_count";
    }

    /**
     * Returns false without sending when init has not run or the device is not on Wi-Fi or
     * Ethernet; otherwise returns BitmapUtils.sendReport's result.
     */
    private boolean sendReport(JSONObject json, String reportFilePath) {
        if (context == null) {
            TraceLog.error("BlockHandler", "BlockHandler not initialized");
            return false;
        }
        if (!RoundColorDrawable.isWifiOrEthernet(context)) {
            TraceLog.logInfo("BlockHandler", "Send BlockFrameCount: not in wifi or ethernet status");

            return false;
        }
        return BitmapUtils.sendReport(json, reportFilePath);
    }

    private void loadCounters() {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Expects the "frozen,total,average" text written by onBackground; text without a
                // comma or with fewer than three fields is ignored.
                String allText = CountdownHandler.readFile(frameCountFilePath(), "utf-8").toString();
                if (!TextUtils.isEmpty(allText) && allText.contains(",")) {
                    String xCount[] = allText.split(",");
                    if (xCount.length >= 3) {
                        reportCounters(Long.parseLong(xCount[0]), Long.parseLong(xCount[1]), Long.parseLong(xCount[2]));
                    }
                }
            }
        });
    }

    @Override
    public void onBackground(Activity activity) {
        monitoring = false;
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The fields are read when the task runs rather than when onBackground returns.
                long frozenFrameCount = FrozenFrameHandler.this.frozenFrameCount;
                long totalFrameCount = FrozenFrameHandler.this.totalFrameCount;
                long frozenFrameTime = totalFrameTime / Math.max(1, FrozenFrameHandler.this.frozenFrameCount);
                // Example: 4 frozen, 200 counted and 2000 ms total are written as "4,200,500".
                String buffer = frozenFrameCount + "," + totalFrameCount + "," + frozenFrameTime;
                CountdownHandler.writeFile(frameCountFilePath(), buffer);
            }
        });
    }

    @Override
    public void onForeground(Activity activity, Boolean isFirst) {
        // isFirst is false when the app returns within 30 seconds of going to background, so the
        // session continues without flushing or resetting.
        if (isFirst) {
            flushCounters();
            resetCounters();
        }
        monitoring = true;
    }

    public void init(Context context, String appId, BelvaRenConfig config) {
        this.context = context;
        this.appId = appId;
        this.config = config;
        // Any nonzero flag enables block sampling.
        boolean enabled = this.config.getEnabledFlag() != 0;
        thresholdMillis = config.getThresholdMillis();
        BlockSamplerStrategy strategy = new BlockSamplerStrategy(enabled, this.config.getSampleConfig());
        this.blockDetector = new BlockDetector(context, appId, Looper.getMainLooper().getThread(), this.config, strategy);
        // Lifecycle events, and with them all counter flushing and saving, depend on receiving the
        // Application context here.
        if (context instanceof Application) {
            AppLifecycleMonitor.getInstance().register((Application) context);
            // 注册生命周期监听
            AppLifecycleMonitor.getInstance().setListener(this);
        } else {
            TraceLog.error("BlockHandler", "context is not application");
        }
    }
}
