/*
 * Adds link settings to the base builder: title bar style, plug-in key and ad extras go into the
 * configuration, while the scheme flag stays on the builder. The base setters are overridden to
 * return this type, so a chain can still reach the setters added here.
 */
package com.iqiyi.webcontainer.conf;

/**
 * The builder that CommonWebView uses for pages opened by a link: the title bar style, the
 * window class (the plug-in's key), and where the link came from.
 */
public class WebViewConfigBuilder extends CommonWebViewConfigurationBuilder {
    /**
     * This flag is not written to the configuration; only isFromScheme reads it.
     */
    private boolean fromScheme;

    public WebViewConfigBuilder setFromScheme(boolean fromScheme) {
        this.fromScheme = fromScheme;
        return this;
    }

    @Override
    public WebViewConfigBuilder setFinishToMainActivity(boolean finishToMainActivity) {
        super.setFinishToMainActivity(finishToMainActivity);
        return this;
    }

    public boolean isFromScheme() {
        return fromScheme;
    }

    public WebViewConfigBuilder setStyle(int style) {
        conf.titleBarStyle = style;
        return this;
    }

    public WebViewConfigBuilder setWndClassName(String wndClassName) {
        // The window class name is stored as the configuration's plug-in key.
        conf.pluginKey = wndClassName;
        return this;
    }

    public WebViewConfigBuilder setAdType(String adType) {
        // A null ad type is stored as an empty string, so adExtrasInfo is never null after this
        // call.
        conf.adExtrasInfo = adType == null ? "" : adType;
        return this;
    }

    @Override
    public WebViewConfigBuilder setLoadUrl(String loadUrl) {
        super.setLoadUrl(loadUrl);
        return this;
    }

    @Override
    public WebViewConfigBuilder setFirstEntrance(String firstEntrance) {
        super.setFirstEntrance(firstEntrance);
        return this;
    }

    @Override
    public WebViewConfigBuilder setSecondEntrance(String secondEntrance) {
        super.setSecondEntrance(secondEntrance);
        return this;
    }

    @Override
    public WebViewConfigBuilder setEntrancesClass(String entrancesClass) {
        super.setEntrancesClass(entrancesClass);
        return this;
    }
}
