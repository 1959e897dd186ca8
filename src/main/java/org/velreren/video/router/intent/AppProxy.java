package org.velreren.video.router.intent;

/**
 * The route that a QYIntent asks for: a router url such as {@code iqiyi://router/welcome}.
 */
public class AppProxy {

    private final String mUrl;

    public AppProxy(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
