/*
 * Gives the fallback stream recording config: the one from RtcParamsHelper when it has one,
 * otherwise a default built once and kept in a lazily created singleton. The default is 720x1280,
 * bitrate 3000 within 1500 to 3000, at 24 fps with a minimum of 12.
 */
package app.settings;

import com.velreren.data.result.broadcast.RecordConfig;

import anchor.RtcParamsHelper;

public class FallbackRecordConfigProvider {
    private RecordConfig config;


    /**
     * Frame rates are fixed here at 24 and 12; only bitrate and size come from the caller.
     */
    private RecordConfig createConfig(int minBitrate,int maxBitrate,int bitrate,int width,int height){
        RecordConfig config = new RecordConfig();

        config.setBitrate(bitrate);
        config.setMinBitrate(minBitrate);
        config.setMaxBitrate(maxBitrate);

        config.setWidth(width);
        config.setHeight(height);
        config.setFrameRate(24);
        config.setMinFrameRate(12);
        return config;
    }

    private FallbackRecordConfigProvider(){

    }

    private static class InstanceHolder{
        private static final FallbackRecordConfigProvider instance = new FallbackRecordConfigProvider();
    }

    public static FallbackRecordConfigProvider getInstance(){
        return InstanceHolder.instance;
    }

    public RecordConfig getCachedConfig(){
        // Built on first use and reused, so any change a caller makes to the returned object is
        // seen by later callers.
        if (config == null){
            config = createConfig(1500,3000,3000,720,1280);
        }

        return config;
    }

    public RecordConfig getConfigOrDefault(){
        RecordConfig config = RtcParamsHelper.getInstance().getFallbackRecordConfig();
        if (config == null){
            return getCachedConfig();
        }else{
            // A missing minimum frame rate is set to half the frame rate, so 24 becomes 12; this
            // changes the object the helper returned.
            if (config.getMinFrameRate() <= 0) {
                config.setMinFrameRate(config.getFrameRate() / 2);
            }
            return config;
        }
    }

}
