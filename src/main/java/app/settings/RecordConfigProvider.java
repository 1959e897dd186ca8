/*
 * Gives the main stream recording config: the one from RtcParamsHelper when present, otherwise a
 * default of 1280x720, bitrate 1200 within 400 to 1200, at 20 fps with a minimum of 6. The default
 * is built once and kept in the singleton.
 */
package app.settings;

import com.velreren.data.result.broadcast.RecordConfig;

import anchor.RtcParamsHelper;

/**
 * 推流配置
 */
public class RecordConfigProvider {

    private RecordConfig config;

    private RecordConfigProvider() {

    }

    private static class InstanceHolder {
        private static final RecordConfigProvider instance = new RecordConfigProvider();
    }

    public static RecordConfigProvider getInstance() {
        return InstanceHolder.instance;
    }

    private void initDefaultConfig() {
        // Keeps the first default object, so later calls return that same instance.
        if (config != null) return;
        config = new RecordConfig();
        config.setBitrate(1200);
        config.setMinBitrate(400);
        config.setMaxBitrate(1200);

        config.setWidth(1280);
        config.setHeight(720);
        config.setFrameRate(20);
        config.setMinFrameRate(6);

    }

    public RecordConfig getConfig() {
        RecordConfig config = RtcParamsHelper.getInstance().getRecordConfig();
        if (config == null) {
            initDefaultConfig();
            return this.config;
        } else {
            // A missing minimum frame rate becomes a third of the frame rate with integer
            // division, so 20 gives 6 and 15 gives 5; the helper's object is changed in place.
            if (config.getMinFrameRate() <= 0) {
                config.setMinFrameRate(config.getFrameRate() / 3);
            }
            return config;
        }
    }
}
