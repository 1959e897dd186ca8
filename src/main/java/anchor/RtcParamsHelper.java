package anchor;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.velreren.live.push.ui.config.BroadcastConfig;
import com.velreren.data.result.broadcast.RecordConfig;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the push settings that the live API gives for this device (v1/live/tool/deviceConfig):
 * the camera and screen record configs and the RTC parameters (the "gop" string), which the
 * record info hands to the streaming engine.
 */
public class RtcParamsHelper {

    private static final String TAG = "RtcParamsHelper";
    private static final String SUCCESS = "A00000";
    private static final RtcParamsHelper INSTANCE = new RtcParamsHelper();

    private BroadcastConfig broadcastConfig;

    private RtcParamsHelper() {
    }

    public static RtcParamsHelper getInstance() {
        return INSTANCE;
    }

    /** The request for this device's config: its screen density and its CPU. */
    public Observable<LiveResult<BroadcastConfig>> loadBroadcastConfig() {
        String ppi = String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi);
        String cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
        return new LiveDataSource().getBroadcastConfig(ppi, cpu);
    }

    /** Loads the config and keeps it; a failure keeps the one held before. */
    public void loadParams() {
        loadBroadcastConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (SUCCESS.equals(result.getCode()) && result.getData() != null) {
                        setBroadcastConfig(result.getData());
                    }
                }, error -> Log.w(TAG, "device config not loaded", error));
    }

    public void setBroadcastConfig(BroadcastConfig config) {
        broadcastConfig = config;
    }

    /** The camera config, null until loaded. */
    public RecordConfig getRecordConfig() {
        try {
            return broadcastConfig == null ? null : broadcastConfig.getCameraRegular();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The screen config (its "high" level), null until loaded. */
    public RecordConfig getFallbackRecordConfig() {
        try {
            return broadcastConfig == null ? null : broadcastConfig.getScreenRecord().getHigh();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The RTC parameters for the engine, "" until loaded. */
    public String getRtcParameters() {
        String gop = broadcastConfig == null ? null : broadcastConfig.getGoP();
        return gop == null ? "" : gop;
    }

    public String getParams() {
        return getRtcParameters();
    }

    public String toJsonString() {
        return getRtcParameters();
    }
}
