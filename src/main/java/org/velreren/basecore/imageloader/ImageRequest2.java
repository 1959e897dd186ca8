/*
 * Carries one image load's parameters as final fields, set once from ImageRequestBuilder2. The
 * builder starts from defaults, its chained setters change them, and build() passes it to the
 * package-private constructor. LoaderSelector.selectLoader reads getView to choose a loader, and
 * the remaining getters expose the URL, size, listener, cache key and placeholder settings to that
 * loader.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class ImageRequest2 {

    private final String url;
    private final View view;
    private final AbstractImageLoader.ImageListener listener;
    private final int width;
    private final int height;
    private final boolean fadeIn;
    private final boolean skipMemoryCache;
    private final Context context;
    private final int retryCount;
    private final boolean showPlaceholder;
    private final boolean enableAnimation;
    private final boolean preload;
    private final AbstractImageLoader.FetchLevel fetchLevel;
    private final AbstractImageLoader.BitmapProcessor processor;
    private final String cacheKey;
    private final boolean lowQuality;
    private final String localCachePath;
    private final int defaultImageResId;

    /**
     * Package-private, so requests are made through the builder. Values are copied without checks,
     * so a null view, listener or context passes straight through.
     */
    ImageRequest2(ImageRequestBuilder2 builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.view = builder.view;
        this.listener = builder.listener;
        this.width = builder.width;
        this.height = builder.height;
        this.fadeIn = builder.fadeIn;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.retryCount = builder.retryCount;
        this.showPlaceholder = builder.showPlaceholder;
        this.enableAnimation = builder.enableAnimation;
        this.preload = builder.preload;
        this.fetchLevel = builder.fetchLevel;
        this.processor = builder.processor;
        this.cacheKey = builder.cacheKey;
        this.lowQuality = builder.lowQuality;
        this.localCachePath = builder.localCachePath;
        this.defaultImageResId = builder.defaultImageResId;
    }

    public Context getContext() {
        return context;
    }

    public AbstractImageLoader.FetchLevel getFetchLevel() {
        return fetchLevel;
    }

    public AbstractImageLoader.ImageListener getListener() {
        return listener;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public boolean getShowPlaceholder() {
        return showPlaceholder;
    }

    public boolean isLowQuality() {
        return lowQuality;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }

    /**
     * One builder can produce several requests. Each build() snapshots the current values, so
     * setter calls made after a build change only later requests.
     */
    public static class ImageRequestBuilder2 {
        private Context context;
        private String url;
        private View view;
        private AbstractImageLoader.ImageListener listener;
        private int width;
        private int height;
        private boolean fadeIn;
        private boolean skipMemoryCache;
        private int retryCount;
        private boolean showPlaceholder;
        private boolean enableAnimation;
        private boolean preload;
        private AbstractImageLoader.FetchLevel fetchLevel;
        private AbstractImageLoader.BitmapProcessor processor;
        private String cacheKey;
        private boolean lowQuality;
        private String localCachePath;
        private int defaultImageResId;

        /**
         * Defaults: empty url, null cache key, width and height of -1, all flags false, retry
         * count 0 and FULL_FETCH. context, view, listener, processor and localCachePath stay null,
         * and defaultImageResId stays 0, by Java defaults.
         */
        public ImageRequestBuilder2() {
            this.url = "";
            this.cacheKey = null;
            this.width = -1;
            this.height = -1;
            this.fadeIn = false;
            this.skipMemoryCache = false;
            this.retryCount = 0;
            this.showPlaceholder = false;
            this.enableAnimation = false;
            this.preload = false;
            this.fetchLevel = AbstractImageLoader.FetchLevel.FULL_FETCH;
        }

        /**
         * Works one way only: this builder has no call that turns preload back off.
         */
        public ImageRequestBuilder2 enablePreload() {
            this.preload = true;
            return this;
        }

        public ImageRequest2 build() {
            return new ImageRequest2(this);
        }

        /**
         * Accepts null, which replaces the FULL_FETCH default.
         */
        public ImageRequestBuilder2 setFetchLevel(AbstractImageLoader.FetchLevel fetchLevel) {
            this.fetchLevel = fetchLevel;
            return this;
        }

        public ImageRequestBuilder2 setView(View view) {
            this.view = view;
            return this;
        }

        public ImageRequestBuilder2 setShowPlaceholder(boolean showPlaceholder) {
            this.showPlaceholder = showPlaceholder;
            return this;
        }

        public ImageRequestBuilder2 setListener(AbstractImageLoader.ImageListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageRequestBuilder2 setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public ImageRequestBuilder2 setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Ignores null or empty input and keeps the earlier value. setUrl("a") followed by
         * setUrl("") leaves "a", and a request built without a valid URL carries "" rather than
         * null.
         */
        public ImageRequestBuilder2 setUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return this;
        }


        /**
         * Stored as given, unlike ImageLoaderConfigBuilder, which keeps the application context.
         * Passing an Activity keeps it referenced for as long as the request lives.
         */
        public ImageRequestBuilder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder2 setLowQuality(boolean lowQuality) {
            this.lowQuality = lowQuality;
            return this;
        }

        public ImageRequestBuilder2 setLocalCachePath(String localCachePath) {
            this.localCachePath = localCachePath;
            return this;
        }

        /**
         * Left at 0 unless set.
         */
        public ImageRequestBuilder2 setDefaultImageResId(int defaultImageResId) {
            this.defaultImageResId = defaultImageResId;
            return this;
        }
    }
}
