/*
 * Fills one CommonWebViewConfiguration through chained setters, each writing a single field and
 * returning the builder; build hands back that same object.
 */
package com.iqiyi.webcontainer.conf;

/** Builds a CommonWebViewConfiguration; each field not set keeps the configuration's default. */
public class CommonWebViewConfigurationBuilder {
    /**
     * Created with the builder and never replaced, so every build call returns this one instance
     * and setters called after build still change it; protected so subclasses write other fields
     * directly.
     */
    protected final CommonWebViewConfiguration conf = new CommonWebViewConfiguration();

    public CommonWebViewConfigurationBuilder setLoadUrl(String loadUrl) {
        conf.loadUrl = loadUrl;
        return this;
    }

    public CommonWebViewConfigurationBuilder setFinishToMainActivity(boolean finishToMainActivity) {
        conf.finishToMainActivity = finishToMainActivity;
        return this;
    }

    public CommonWebViewConfigurationBuilder setScreenOrientation(String screenOrientation) {
        conf.screenOrientation = screenOrientation;
        return this;
    }

    public CommonWebViewConfigurationBuilder setFirstEntrance(String firstEntrance) {
        conf.firstEntrance = firstEntrance;
        return this;
    }

    public CommonWebViewConfigurationBuilder setSecondEntrance(String secondEntrance) {
        conf.secondEntrance = secondEntrance;
        return this;
    }

    public CommonWebViewConfigurationBuilder setEntrancesClass(String entrancesClass) {
        conf.entrancesClass = entrancesClass;
        return this;
    }

    public CommonWebViewConfiguration build() {
        return conf;
    }
}
