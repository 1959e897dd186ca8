/*
 * Base loader that checks a load request, picks a context and URL for it, counts it and passes it
 * to the subclass's displayImage. loadImage prefers the caller's context and falls back to the
 * view's context. When the URL is empty it falls back to the view's tag, and on any failure it
 * reports -1 to the listener. fetchRawData sends the two network-level fetches straight to
 * fetchImage and routes every other level through loadImage with no view. The counters are static,
 * so every loader instance shares them, while each instance owns a tracker that setTracker can
 * replace.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;

public abstract class AbstractImageLoader {
    /**
     * Static, so the value is shared by all subclasses and instances; it goes up once for each
     * loadImage call that passes validation.
     */
    protected static volatile long totalLoadCount = 0L;
    protected static volatile long loadRequestCount = 0L;
    protected static volatile long cacheHitCount = 0L;

    /**
     * Read once when the class loads, from the system resources rather than any app context, so it
     * reflects the default display.
     */
    protected static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    private final String logTag  = "AbstractImageLoader";

    /**
     * Load the image for the view specified by url
     *
     * @param context
     * which context for load
     * @param view
     * the target view for callback
     * @param url
     * the url for image
     * @param imageListener
     * the callback for bitmap load
     */
    protected abstract void displayImage(Context context, ImageView view, String url, ImageListener imageListener, boolean isLowQuality, String localCachePath);

    /**
     * Reached from fetchRawData only for NETWORK_ONLY or NETWORK_AND_CACHE, and only with a
     * non-null context, a non-empty URL and a non-null listener; it receives the application
     * context.
     */
    protected abstract void fetchImage(Context context, String url, ImageListener fetchListener, boolean isLowQuality, FetchLevel fetchLevel);

    /**
     * The constructor creates a private tracker; ImageLoader.init swaps it for the shared static
     * tracker through setTracker.
     */
    protected ImageLoaderTracker tracker = null;

    public AbstractImageLoader() {
        this.tracker = new ImageLoaderTracker();
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void setPaused(boolean paused) {

    }

    /**
     * Called by ImageLoader.submitRequest with the whole request, which bypasses the validation
     * and counting done in loadImage.
     */
    protected abstract void processRequest(ImageRequest2 request);

    /**
     * The caller's context wins; the view's context is used only when context is null, and the
     * application context is taken in either case.
     */
    public void loadImage(Context context, ImageView view, String url, ImageListener imageListener, boolean isLowQuality, String localCachePath) {
        Context applicationContext = null;
        if (null != context) {
            applicationContext = context.getApplicationContext();
        }
        else if (null != view && null != view.getContext()) {
            applicationContext = view.getContext().getApplicationContext();
        }

        String localUrl = url;

        if (TextUtils.isEmpty(url)) {
            // A non-String tag, or no view at all, yields an empty URL, which the check below then
            // rejects.
            final Object tag = (view == null ? null : view.getTag());
            localUrl = (tag instanceof String ? (String) tag : "");

        }

        // A missing context and a missing URL share error code -1, which is delivered only when a
        // listener exists.
        if (null == applicationContext || TextUtils.isEmpty(localUrl)) {
            FLog.e(logTag, "param context==null or url==null");
            if (null != imageListener) {
                imageListener.onErrorResponse(-1);
            }
            return;
        }

        // With neither a view nor a listener the result has nowhere to go, so the request is
        // dropped without any callback.
        if (null == view && null == imageListener) {
            FLog.e(logTag, "param imageView==null and imgListener==null, abort this request");
            return;
        }

        totalLoadCount += 1L;

        ImageLoaderLog.verbose(logTag, "total load image count=", totalLoadCount);

        // The loader receives the application context, so any reference it keeps does not pin the
        // caller's Activity.
        displayImage(applicationContext, view, localUrl, imageListener, isLowQuality, localCachePath);
    }

    /**
     * Fetch the raw data only for the url.<br>
     * like GIF , does not convert to bitmap
     *
     * @param context
     * which context for load
     * @param url
     * the url which want to fetch
     * @param fetchListener
     * the callback for raw data fetch
     * @param isLowQuality
     * load in low quality or not
     * @param fetchLevel
     * the level to fetch from
     */
    public void fetchRawData(Context context, String url, ImageListener fetchListener, boolean isLowQuality, FetchLevel fetchLevel) {
        // Only these two levels bypass loadImage; every other level falls through below.
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            if (null != context && !TextUtils.isEmpty(url) && null != fetchListener) {
                fetchImage(context.getApplicationContext(), url, fetchListener, isLowQuality, fetchLevel);
                return;
            }
            // Unlike loadImage, a failed check here logs only and never calls the listener.
            FLog.e(logTag, "param context==null or url==null or imgListener==null");
            return;

        }

        // The view is null, so a null fetchListener makes loadImage drop the request; fetchLevel
        // is not passed on, and the view-tag fallback cannot apply.
        loadImage(context, null, url, fetchListener, isLowQuality, null);
    }

    /**
     * Empty in the base class; loaders that need the config override it.
     */
    public void setConfig(ImageLoaderConfig config) {

    }

    public void setTracker(ImageLoaderTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Only NETWORK_ONLY and NETWORK_AND_CACHE get special routing in fetchRawData.
     */
    public enum FetchLevel {
        FULL_FETCH,

        DISK_CACHE,

        ENCODED_MEMORY_CACHE,

        BITMAP_MEMORY_CACHE,

        NETWORK_ONLY,

        NETWORK_AND_CACHE
    }

    /**
     * Keys under which ImageLoader.init registers loaders with its selector.
     */
    public enum ImageLoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER
    }

    public interface ImageListener {
        /**
         * callback for bitmap loader
         *
         * @param bitmap
         */
        void onSuccessResponse(Bitmap bitmap, String errorBizType);

        void onErrorResponse(int errorCode);
    }

    public interface ImageMoreInfoListener extends ImageListener {
        void onErrorResponseWithThrowable(Throwable throwable);
    }

    /**
     * No-op adapter, so callers override only the callback they need.
     */
    public static class SimpleImageListener implements ImageListener {

        @Override
        public void onErrorResponse(int errorCode) {

        }

        @Override
        public void onSuccessResponse(Bitmap bitmap, String errorBizType) {

        }
    }

    public enum ImageType {
        PNG,
        JPG,
        CIRCLE,
        GIF
    }

    public interface BitmapProcessor {

        Bitmap process(Bitmap bitmap);

    }


}
