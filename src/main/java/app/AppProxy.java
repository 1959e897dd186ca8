package app;

import com.velreren.live.push.config.VideoCodecConfig;

/**
 * Settings that the host program hands to the live modules. The watch-together room encodes its
 * video with the codec config given here, and with its own defaults when none is given.
 */
public final class AppProxy {

    private static final AppProxy INSTANCE = new AppProxy();

    private volatile VideoCodecConfig videoCodecConfig;

    private AppProxy() {
    }

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    public VideoCodecConfig getVideoCodecConfig() {
        return videoCodecConfig;
    }

    public void setVideoCodecConfig(VideoCodecConfig videoCodecConfig) {
        this.videoCodecConfig = videoCodecConfig;
    }
}
