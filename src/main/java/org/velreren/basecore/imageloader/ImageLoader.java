/*
 * Static entry point for image loading. init stores the config, builds a LoaderSelector, always
 * registers a legacy loader and registers Glide and Fresco loaders when the config enables them;
 * all of them share one OkHttp client and the static tracker. The load, fetch and submit methods
 * build an ImageRequest2, create a Fresco-enabled selector from the given context if init has not
 * run, ask the selector for a loader and delegate to it. Cache clearing and trimming go straight
 * to the Fresco pipeline. Most methods first call ensureInitialized. config, loaderManager and
 * pauseFlag are static state shared by every caller.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.logging.FLog;
import com.facebook.common.logging.LoggingDelegate;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;

import image.FrescoImageLoader;
import glide.GlideImageLoaderImpl;
import org.velreren.basecore.imageloader.impl.legacy.LegacyImageLoaderImpl;

public class ImageLoader {
    /**
     * The tracker for image loading statistics tracker
     */
    public static final ImageLoaderTracker tracker = new ImageLoaderTracker();

    private static boolean pauseFlag = false;
    private static ImageLoaderConfig config;
    /**
     * Stays null until init or the first load call; a selector built lazily gets no setLoader
     * calls from this class.
     */
    private static LoaderSelector loaderManager;

    private static void ensureInitialized() {
        // getCallback()'s result is dereferenced directly, so a callback must be installed before
        // any method that calls this.
        GlobalCallbackHolder.getCallback().checkInit();
    }

    /**
     * clear the cache, including disk cache and memory cache
     */
    public static void clearAllCaches() {
        ensureInitialized();
        // Without this guard, clearing would touch the pipeline before Fresco is set up; with it,
        // the call does nothing instead.
        if (Fresco.hasBeenInitialized()) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
        }
    }

    /**
     * clear the memory cache
     */
    public static void clearMemoryCaches() {
        ensureInitialized();
        if (Fresco.hasBeenInitialized()) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Returns false when the source is not an existing, readable regular file or when any
     * exception occurs. Otherwise it copies in 1 KB chunks and overwrites newPath.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            FileInputStream fileInputStream;
            FileOutputStream fileOutputStream;
            if (file.exists() && file.isFile() && file.canRead()) {
                fileInputStream = new FileInputStream(oldPath);
                fileOutputStream = new FileOutputStream(newPath);
                byte[] bytes = new byte[1024];
                int len;
                while ((len = fileInputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void evictFromDiskCache(String url) {
        ensureInitialized();
        // Parses the URL as a Uri and evicts that entry from the pipeline's disk cache.
        Fresco.getImagePipeline().evictFromDiskCache(Uri.parse(url));
    }

    public static void evictFromMemoryCache(String url) {
        ensureInitialized();
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
    }

    /**
     * Returns true only when the path exists, whether file or directory; exceptions, such as the
     * NullPointerException from a null path, yield false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            // Reached only when building or checking the File throws, for example on a null path.
            return false;
        }

        return true;
    }

    /**
     * Fetch the raw data only for the url.<br>
     * like GIF , does not convert to bitmap
     *
     * @param context
     *         which context for load
     * @param url
     *         the url which want to fetch
     * @param isLowQuality
     *         load in low quality or not
     * @param fetchListener
     *         the callback for raw data fetch
     */
    public static void getBitmapRawData(Context context, String url, boolean isLowQuality, AbstractImageLoader.ImageListener fetchListener) {
        ensureInitialized();
        // The level defaults to NETWORK_ONLY, so fetchRawData sends the request to the loader's
        // fetchImage.
        getBitmapRawData(context, url, isLowQuality, fetchListener, AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }

    public static int getMaxBitmapSize() {
        // Returns 0 before init has stored a config.
        if (null != config) {
            return config.getMaxBitmapSize();
        }

        return 0;
    }

    public static int getMemoryCacheSize() {
        ensureInitialized();
        if (Fresco.hasBeenInitialized()) {
            // Reports the bitmap memory cache size in bytes; the result is 0 when Fresco is not
            // initialized or the cache is null.
            CountingMemoryCache<CacheKey, CloseableImage> cache = ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache();
            if (cache != null) {
                return cache.getSizeInBytes();
            }
        }

        return 0;
    }

    public static OkHttpNetworkFetcher getNetworkFetcher() {
        return FrescoImageLoader.getNetworkFetcher();
    }

    public static boolean getPauseFlag() {
        return pauseFlag;
    }

    public static String getWhiteListData() {
        if (null != config) {
            return config.getWhiteListData();
        }

        return null;
    }

    /**
     * A repeated call replaces config and the selector and builds new loaders. The config must be
     * non-null, because it is dereferenced right away.
     */
    public static void init(ImageLoaderConfig paramConfig) {
        config = paramConfig;

        loaderManager = new LoaderSelector(config);

        OkHttpClient okHttpClient = ImageHttpClientFactory.buildClient(config);
        AbstractImageLoader legacyLoader = new LegacyImageLoaderImpl(okHttpClient);
        legacyLoader.setTracker(tracker);
        legacyLoader.setConfig(config);
        loaderManager.setLoader(AbstractImageLoader.ImageLoaderType.LEGACY_LOADER, legacyLoader);

        // add debug mode support
        ImageLoaderLog.enabled = config.getDebug();
        if (config.getGlideEnable()) {
            AbstractImageLoader glideLoader = new GlideImageLoaderImpl(okHttpClient);
            glideLoader.setTracker(tracker);
            glideLoader.setConfig(config);
            loaderManager.setLoader(AbstractImageLoader.ImageLoaderType.GLIDE_LOADER, glideLoader);
        }

        if (config.getFrescoEnable()) {
            AbstractImageLoader frescoLoader = new FrescoImageLoader(okHttpClient);
            // The tracker is shared, so this hashing choice also changes the keys used for the
            // legacy and Glide loaders.
            ImageLoader.tracker.setHashKeys(config.getNeedMD5Key());

            frescoLoader.setTracker(ImageLoader.tracker);
            frescoLoader.setConfig(config);
            config.getExceptionDeliver();
            loaderManager.setLoader(AbstractImageLoader.ImageLoaderType.FRESCO_LOADER, frescoLoader);
        }
    }

    @Deprecated
    public static void initFresco(Context paramContext) {
        // Builds a Fresco-enabled config from the context alone and starts Fresco directly,
        // without registering a loader with the selector.
        ensureInitialized();
        ImageLoaderConfig fullConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(paramContext)
                .setFrescoEnable(true).build();
        if (fullConfig.getFrescoEnable()) {
            OkHttpClient okHttpClient = ImageHttpClientFactory.buildClient(fullConfig);
            FrescoImageLoader.initFresco2(paramContext, okHttpClient, fullConfig);
        }
    }

    public static boolean isCaplistOpen() {
        if (null != config) {
            return config.getCaplistOpen();
        }

        return false;
    }

    /**
     * setup a drawable to image view
     *
     * @param paramImageView
     */
    public static void loadImage(ImageView paramImageView) {
        ensureInitialized();
        // -1 means no placeholder, because only resource ids above 0 are applied.
        loadImage(paramImageView, -1);
    }

    public static void loadImageWithLocalCacheDir(Context context, String url, String cacheDir, ImageView imageView, AbstractImageLoader.ImageListener imgListener, boolean isLowQuality) {
        // Both arguments are required; when either is null the method returns with no callback.
        if (url == null || cacheDir == null) {
            return;
        }

        // suffix of the local cache file
        final String suffixLocalCachePath = ".cnt";
        // cacheDir is joined as is, so it needs a trailing separator. For example, "/c/" and a URL
        // give "/c/" + 32 hex characters + ".cnt".
        String localCachePath = cacheDir + ImageLoaderTracker.md5(url) + suffixLocalCachePath;
        if (fileIsExists(localCachePath)) {
            // An existing cached file is loaded by passing its path as the URL, which skips the
            // network request.
            loadImage(context, localCachePath, imageView, imgListener, isLowQuality);
            return;
        }

        ensureInitialized();
        ImageRequest2 imgRequest = (new ImageRequest2.ImageRequestBuilder2())
                .setContext(context)
                .setUrl(url)
                .setListener(imgListener)
                .setLowQuality(isLowQuality)
                .setLocalCachePath(localCachePath)
                .setView(imageView)
                .build();


        if (loaderManager == null) {
            ImageLoaderConfig fullConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                    .setFrescoEnable(true).build();
            loaderManager = new LoaderSelector(fullConfig);
        }

        AbstractImageLoader loader = loaderManager.selectLoader(imgRequest);
        if (loader != null) {
            // Because the wrapper is never null, the base loadImage does not drop the request when
            // both imageView and imgListener are null; the null checks below absorb that case.
            loader.loadImage(context, imageView, url, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String errorBizType) {
                    if (imgListener != null) {
                        imgListener.onSuccessResponse(bitmap, errorBizType);
                    }
                }

                @Override
                public void onErrorResponse(int errorCode) {
                    if (imgListener != null) {
                        imgListener.onErrorResponse(errorCode);
                    }
                }
            }, isLowQuality, localCachePath);
        }
    }

    /**
     * Load the image with the result callback
     *
     * @param imageView
     * which imageview will setup with bitmap
     * @param imgListener
     * the load callback
     */
    public static void loadImage(ImageView imageView, AbstractImageLoader.ImageListener imgListener) {
        ensureInitialized();
        loadImage(imageView, imgListener, false);
    }

    public static void loadImage(ImageView imageView, AbstractImageLoader.ImageListener imgListener, boolean isLowQuality) {
        ensureInitialized();
        if (null == imageView) {
            return;
        }

        final Object tag = imageView.getTag();
        // A missing or non-String tag gives an empty URL; the base loader then finds the tag
        // unusable as well and reports -1.
        final String url = (tag instanceof String ? (String) tag : "");
        loadImage(imageView.getContext(), url, imageView, imgListener, isLowQuality);
    }

    /**
     * Load the image by url with the result listener
     *
     * @param context
     * which context for load
     * @param url
     * which image url for load
     * @param imgListener
     * the listener for callback
     */
    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener imgListener) {
        ensureInitialized();
        loadImage(context, url, imgListener, false);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener imgListener, boolean isLowQuality) {
        ensureInitialized();
        loadImage(context, url, null, imgListener, isLowQuality);
    }

    public static void loadImage(Context context, String url, ImageView imageView, AbstractImageLoader.ImageListener imgListener, boolean isLowQuality) {
        ensureInitialized();
        // The selector picks the loader from this request, which is used only for that choice; the
        // loader gets the raw arguments.
        ImageRequest2 imgRequest = (new ImageRequest2.ImageRequestBuilder2())
                .setContext(context)
                .setUrl(url)
                .setListener(imgListener)
                .setLowQuality(isLowQuality)
                .setView(imageView)
                .build();

        // Lets loads work before init, using a default Fresco-enabled config built from this
        // context; the context must be non-null here.
        if (loaderManager == null) {
            ImageLoaderConfig fullConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                    .setFrescoEnable(true).build();
            loaderManager = new LoaderSelector(fullConfig);
        }

        AbstractImageLoader loader = ImageLoader.loaderManager.selectLoader(imgRequest);
        if (loader != null) {
            // The local cache path is null here; only loadImageWithLocalCacheDir supplies one.
            loader.loadImage(context, imageView, url, imgListener, isLowQuality, null);
        }
    }

    public static void setFBLogDelegate(LoggingDelegate paramLoggingDelegate) {
    }

    public static void setLogLevel(int level) {
        ImageLoaderLog.setLogLevel(level);
    }

    public static void setPauseWork(boolean paused) {
        // loaderManager must already exist, through init or an earlier load, or the call at the
        // end throws a NullPointerException.
        ensureInitialized();

        FLog.d("ImageLoader", "setPauseWork pauseFlag = " + (paused ? "true" : "false"));
        pauseFlag = paused;

        // The pause flag is passed on to the selector's setDebugEnabled.
        loaderManager.setDebugEnabled(paused);
    }

    public static void setWhiteListData(String whiteListData) {
        if (null != config) {
            config.setWhiteListData(whiteListData);
        }
    }

    public static void submitRequest(ImageRequest2 imageRequest2) {
        ensureInitialized();
        if (loaderManager == null) {
            ImageLoaderConfig fullConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(imageRequest2.getContext())
                    .setFrescoEnable(true).build();
            loaderManager = new LoaderSelector(fullConfig);
        }

        // Unlike loadImage, this path calls processRequest, so the base class's context and URL
        // checks and its load counter are skipped.
        AbstractImageLoader loader = loaderManager.selectLoader(imageRequest2);
        if (loader != null) {
            loader.processRequest(imageRequest2);
        }
    }

    public static void trimMemoryCache(int level) {
        ensureInitialized();
        if (Fresco.hasBeenInitialized()) {
            // Assumes the bitmap cache exists once Fresco is initialized; unlike
            // getMemoryCacheSize, there is no null check.
            CountingMemoryCache cache = ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache();
            // Levels below 1, including negative values, trim as if close to the heap limit; every
            // other level trims as for low memory in the background.
            if (level < 1) {
                cache.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                return;
            }
            cache.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        }
    }

    /**
     * Fetch the raw data only for the url.<br>
     * like GIF , does not convert to bitmap
     *
     * @param context
     * which context for load
     * @param url
     * the url which want to fetch
     * @param isLowQuality
     * load in low quality or not
     * @param fetchListener
     * the callback for raw data fetch
     * @param fetchLevel
     * the level of fetched by
     */
    public static void getBitmapRawData(Context context, String url, boolean isLowQuality, AbstractImageLoader.ImageListener fetchListener, AbstractImageLoader.FetchLevel fetchLevel) {
        ensureInitialized();
        // No view is set, so the selector chooses a loader without one; fetchLevel goes to
        // fetchRawData, not into the request.
        ImageRequest2 imgRequest = (new ImageRequest2.ImageRequestBuilder2())
                .setContext(context)
                .setUrl(url)
                .setLowQuality(isLowQuality)
                .setListener(fetchListener)
                .build();

        if (loaderManager == null) {
            ImageLoaderConfig fullConfig = new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                    .setFrescoEnable(true).build();
            loaderManager = new LoaderSelector(fullConfig);
        }

        AbstractImageLoader loader = loaderManager.selectLoader(imgRequest);
        if (loader != null) {
            loader.fetchRawData(context, url, fetchListener, isLowQuality, fetchLevel);
        }
    }

    public static void loadImage(ImageView imageView, int defaultImgResId) {
        ensureInitialized();
        if (null == imageView) {
            return;
        }

        // A placeholder is shown right away, before the request is submitted, only for a positive
        // resource id.
        if (defaultImgResId > 0) {
            imageView.setImageResource(defaultImgResId);
        }

        final Object tag = imageView.getTag();
        final String url = (tag instanceof String ? (String) tag : "");

        ImageRequest2 imgRequest = (new ImageRequest2.ImageRequestBuilder2())
                .setContext(imageView.getContext())
                .setUrl(url)
                .setListener(null)
                .setLowQuality(false)
                .setDefaultImageResId(defaultImgResId)
                .setView(imageView)
                .build();

        // Goes through processRequest, so the base-class validation in loadImage does not apply to
        // this request.
        submitRequest(imgRequest);
    }


}
