/*
 * Adapts an abstract image loader to the Fresco pipeline. setConfig must run first: it stores the
 * config that every load reads, and it initializes Fresco once per process through initFresco2,
 * which wires an OkHttp network fetcher, memory-cache suppliers, the bitmap format and a trim
 * callback. displayImage and fetchImage wrap their arguments in an ImageRequest2 and pass it to
 * processRequest. processRequest resolves the url, tags the view and sends the request either to a
 * drawee controller or to ImageDataSubscriber. The subscriber runs on a two-thread background
 * executor, copies the decoded bitmap and posts delivery or errors to the main thread.
 */
package image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.pingback.FrescoPingbackHandler;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;
import com.facebook.imagepipeline.qiyi.QiyiFrescoConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageLoaderLog;
import org.velreren.basecore.imageloader.ImageRequest2;

public class FrescoImageLoader extends AbstractImageLoader {

    private static final String TAG = "FrescoImageLoaderImpl";

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Cached result of getDraweeViewClass, shared by all instances; it stays null while the class
     * cannot be loaded.
     */
    private static Class<?> draweeViewClass;

    private final OkHttpClient client;
    /**
     * Two background-priority threads on which the ImageDataSubscriber result handling runs; each
     * loader instance owns its own pool.
     */
    private final Executor    executor;

    /**
     * Assigned only in initFresco2 and read through getNetworkFetcher, so it stays null until
     * Fresco has been initialized through this class.
     */
    private static OkHttpNetworkFetcher networkFetcher;
    /**
     * Assigned by setConfig. Both load paths read its bitmap config and force-static flag, so
     * setConfig must be called before any load.
     */
    private ImageLoaderConfig config;

    public FrescoImageLoader(OkHttpClient client) {
        this.client = client;
        this.executor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    }

    private String resolveUrl(String url) {
        if (url.startsWith("/")) {
            File file = new File(url);
            if (file.exists() && file.isFile()) {
                url = Uri.fromFile(file).toString();
            }
        } else if (url.startsWith("android.resource://")) {
            Uri uri = Uri.parse(url);
            url = new Uri.Builder().scheme("res://").authority(uri.getAuthority()).path(uri.getPath()).build().toString();
        }
        return url;
    }

    /**
     * Loads the custom drawee view class by name on first use. Only a successful lookup is cached,
     * so after a ClassNotFoundException every call returns null and tries the lookup again.
     */
    private Class<?> getDraweeViewClass() {
        if (draweeViewClass != null)
            return draweeViewClass;
        synchronized (FrescoImageLoader.class) {
            try {
                draweeViewClass = Class.forName("org.velreren.basecore.widget.QiyiDraweeView");
            } catch (ClassNotFoundException e) {
                FLog.e("FrescoImageLoaderImpl", "cannot find class ", "org.velreren.basecore.widget.QiyiDraweeView");
            }
        }
        return draweeViewClass;
    }

    public static OkHttpNetworkFetcher getNetworkFetcher() {
        return networkFetcher;
    }

    /**
     * 返回根据 ImageView 的大小确定产生的大小
     */
    private ResizeOptions buildResizeOptions(ImageView imageView, boolean isFullQuality) {
        // With no view, full quality asks for the full displayMetrics size; otherwise it asks for
        // displayMetrics width by 1, capped at 640 x 600 = 384000 pixels. With a view, a positive
        // layout-param dimension wins. Otherwise the view's max width is clamped to the
        // displayMetrics width, so MATCH_PARENT (-1) with ImageView's default max width gives 1080
        // when that width is 1080. Any exception yields 1 x 1.
        int desiredHeight, desiredWidth;
        try {
            if (imageView == null) {
                if (isFullQuality) {
                    return new ResizeOptions(displayMetrics.widthPixels, displayMetrics.heightPixels);
                } else {
                    return new ResizeOptions(displayMetrics.widthPixels, 1, 640.0f * 600.0f);
                }
            }
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            //尽可能的用最小消耗的尺寸解码图片
            desiredWidth = imageView.getMaxWidth();
            desiredHeight = imageView.getMaxHeight();
            //优先使用layoutParams中的宽高
            if (layoutParams != null && layoutParams.width > 0) {
                desiredWidth = layoutParams.width;
            } else {
                if (desiredWidth > displayMetrics.widthPixels)
                    desiredWidth = displayMetrics.widthPixels;
            }
            if (layoutParams != null && layoutParams.height > 0) {
                desiredHeight = layoutParams.height;
            } else {
                if (desiredHeight > displayMetrics.heightPixels)
                    desiredHeight = 1;
            }
            return new ResizeOptions(desiredWidth, desiredHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return new ResizeOptions(1, 1);
        }
    }

    /**
     * Returns at once when Fresco is already initialized, so a later config never reconfigures the
     * pipeline. The class-level lock makes concurrent callers initialize only once. Every
     * Throwable is only logged, so a failure before Fresco.initialize leaves Fresco uninitialized.
     */
    public static synchronized void initFresco2(Context context, OkHttpClient client, final ImageLoaderConfig config) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }

        try {
            ImageLoaderLog.warn(TAG, "initFresco() fresco preparing to initialize");

            if (config.getFLogDelegate() != null) {
                FLog.setLoggingDelegate(config.getFLogDelegate());
            }
            FLog.setMinimumLoggingLevel(ImageLoaderLog.getLogLevel());

            Set<RequestListener> requestListeners = new HashSet<>();
            requestListeners.add(config.getRequestListener());

			/*
             * Define network fetcher
			 */
            if (config.getFallbackSSLSocketFactory() != null) {
                // A configured fallback SSL socket factory selects SslFallbackFetcher. Either
                // fetcher is stored statically and handed to the builder further down.
                networkFetcher = new SslFallbackFetcher(client, config.getFallbackSSLSocketFactory());
            } else {
                networkFetcher = new OkHttpNetworkFetcher(client);
            }
			/* 开始配置fresco
			 */
            final ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);

            if (config.getImageCacheStatsTracker() != null) {
                builder.setImageCacheStatsTracker(config.getImageCacheStatsTracker());
            }
			/*
			 * Transcoder limited to the configured maximum bitmap size
			 */
            if (config.getMaxBitmapSize() > 0) {
                builder.setImageTranscoderFactory(new SimpleImageTranscoderFactory(config.getMaxBitmapSize()));
            }
            config.getExceptionDeliver();

            final float forceStatic = config.getMemCacheRatio();

            // The memory class is in megabytes, so 256 gives 268435456 bytes; it stays 0 without a
            // context. memorySize and memoryCacheSize are reported only through the pingback map
            // below.
            int memorySize = 0;//总内存大小
            if (context != null) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                int memoryClass = am.getMemoryClass();
                memorySize = Math.min(memoryClass * 1024 * 1024, Integer.MAX_VALUE);
            }

			/*
			 *默认情况/自动缩放/低内存模式时配置memory占用情况，
			 * Calculate Memory.
			 */
            int memoryCacheSize = memorySize;//内存缓存大小
            final String bitmapsConfigName;
            // Auto-resize or low-device mode trades quality for memory. A ratio in (0, 0.25]
            // installs MaxMemoryCacheSupplier and reports, for example, 0.2 of 268435456 as
            // 53687091 bytes. Progressive JPEGs skip scans, and bitmaps use RGB_565. A ratio
            // outside that range keeps Fresco's default cache params, and memoryCacheSize reports
            // the whole memorySize.
            if (config.getAutoResizeFlag() || config.getLowDeviceMode()) {
                if (forceStatic > 0.0f && forceStatic <= 0.25f) {
                    memoryCacheSize = Math.round(memorySize * forceStatic);
                    builder.setBitmapMemoryCacheParamsSupplier(new MaxMemoryCacheSupplier(context, forceStatic));
                }
                builder.setProgressiveJpegConfig(new ProgressiveJpegConfig() {
                    @Override
                    public int getNextScanNumberToDecode(int scanNumber) {
                        // After scan n, the next scan decoded is n + 2, so starting from 1 the
                        // scans decoded are 1, 3, 5 and so on.
                        return scanNumber + 2;
                    }

                    @Override
                    public QualityInfo getQualityInfo(int scanNumber) {
                        // Scans from 5 on count as good enough; the last argument marks none of
                        // them as full quality.
                        boolean isGoodEnough = scanNumber >= 5;
                        return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
                    }
                });
                bitmapsConfigName = "RGB_565";
                builder.setBitmapsConfig(Bitmap.Config.RGB_565);
            } else {
                // Normal mode applies the same ratio rule with MemoryCacheSupplier and the
                // configured bitmap format. The pingback label names ARGB_8888 and reports every
                // other format as RGB_565.
                final float memCacheRatio = config.getMemCacheRatio();
                if (memCacheRatio > 0.0f && memCacheRatio <= 0.25f) {
                    memoryCacheSize = Math.round(memorySize * forceStatic);
                    builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheSupplier(context, memCacheRatio));
                }
                builder.setBitmapsConfig(config.getBitmapConfig());
                if (config.getBitmapConfig() == Bitmap.Config.ARGB_8888) {
                    bitmapsConfigName = "ARGB_8888";
                } else {
                    bitmapsConfigName = "RGB_565";
                }
            }

			/*
			 * 内存不足时清除内存缓存
			 */
            MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
            // Clears Fresco's memory caches only when the suggested trim ratio equals that of one
            // of three types: close to the heap limit, or system low memory in background or
            // foreground. The match is by ratio, so any type sharing one of those ratios also
            // clears; all other trims are ignored.
            memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
                @Override
                public void trim(MemoryTrimType trimType) {
                    final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                    if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() != suggestedTrimRatio && MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                            .getSuggestedTrimRatio() != suggestedTrimRatio && MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() != suggestedTrimRatio) {
                        return;
                    }

                    if (Fresco.hasBeenInitialized()) {
                        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                    }
                }
            });

            /*
			 * Define producer executor,Set main cache
			 */
            if (config.getMainDiskCacheConfig() != null)
                builder.setMainDiskCacheConfig(config.getMainDiskCacheConfig());
            if (config.getExecutorSupplier() != null)
                builder.setExecutorSupplier(config.getExecutorSupplier());
            if (config.getEncodedMemoryCacheParamsSupplier() != null)
                builder.setEncodedMemoryCacheParamsSupplier(config.getEncodedMemoryCacheParamsSupplier());
            if (config.getPoolFactory() != null)
                builder.setPoolFactory(config.getPoolFactory());

            if (config.getUseBitmapPrepareToDraw()) {
                builder.experiment().setBitmapPrepareToDraw(config.getUseBitmapPrepareToDraw(), config.getBitmapPrepareToDrawMinSizeBytes(), config.getBitmapPrepareToDrawMaxSizeBytes(), config.getBitmapPrepareToDrawForPrefetch());
            }
            // Downsampling lets the ResizeOptions built for each request reduce the decoded size
            // rather than only rescale the result.
            builder.setMemoryTrimmableRegistry(memoryTrimmableRegistry).setRequestListeners(requestListeners).setNetworkFetcher(networkFetcher).setDownsampleEnabled(true);

            Fresco.initialize(context, builder.build());

            FrescoPingbackHandler pingbackHandler = config.getPingbackHandler();
            // The pingback settings and the memory-state map are sent only when a pingback handler
            // is configured.
            if (pingbackHandler != null) {
                FrescoPingbackManager.setPingbackHandler(pingbackHandler);
                FrescoPingbackManager.setMemoryStaticInterval(config.getMemoryStaticInterval());
                FrescoPingbackManager.setPostMemeryHitInfo(config.getPostMemoryHit());
                Map<String, String> memoryState = new HashMap<String, String>();
                memoryState.put("memorySize", Integer.toString(memorySize));
                memoryState.put("memoryCacheSize", Integer.toString(memoryCacheSize));
                memoryState.put("bitmapsConfig", bitmapsConfigName);
                FrescoPingbackManager.handleSettingInfo(memoryState);
            }

            QiyiFrescoConfig.setAutoResizeopen(config.getAutoResizeFlag());
            QiyiFrescoConfig.setDefaultFadeDuring(config.getDefaultFadeDuring());

        } catch (Throwable e) {
            FLog.e(TAG, "initFresco() fresco init failed with exception : " + e.getMessage());

        }
    }

    /**
     * Views of the custom drawee class get only the URI through setImageURI, so the resize, decode
     * and cache options below are not applied to them. For other drawee views, a controller is
     * built with progressive rendering only for urls ending in ".jpg". NETWORK_ONLY disables the
     * disk cache, and the view's old controller is passed so Fresco can reuse it. The listener
     * starts animations and records the end of the request with tracker.
     */
    private void loadImageInternal2(final SimpleDraweeView draweeView, Uri parse, boolean isFullquality, FetchLevel level) {
        ImageLoaderLog.info(TAG, "loadImageInternal(), this is a SimpleDraweeView, ", draweeView.getClass().getName(), ", url=", parse);
        Class<?> clazz = getDraweeViewClass();
        if (clazz != null && clazz.isInstance(draweeView)) {
            ImageLoaderLog.verbose(TAG, "loadImageInternal(), this is a QiyiDraweeView or subclass");
            draweeView.setImageURI(parse);
            return;
        }
        // let the pipeline handle showing image and handle request
        final String url = parse.toString();

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    animatable.start();
                }
                int imageWidth = 0, imageHeight = 0;
                if (imageInfo != null) {
                    imageWidth = imageInfo.getWidth();
                    imageHeight = imageInfo.getHeight();
                }
                int viewWidth = 0, viewHeight = 0;
                if (draweeView != null) {
                    viewWidth = draweeView.getWidth();
                }
                if (draweeView != null) {
                    viewHeight = draweeView.getHeight();
                }
                tracker.recordEnd(url, true, 512);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                tracker.recordEnd(url, false, 512);
                FLog.e(TAG, "loadImageInternal() onFailure url=", url, throwable);
            }
        };

        ImageRequestBuilder requestBuilder = null;
        requestBuilder = ImageRequestBuilder.newBuilderWithSource(parse).setResizeOptions(buildResizeOptions(draweeView, isFullquality)).setProgressiveRenderingEnabled(url.endsWith(".jpg")).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).setBitmapConfig(config.getBitmapConfig()).setForceStaticImage(config.isForceStatic()).build());
        if (level == FetchLevel.NETWORK_ONLY) {
            requestBuilder = requestBuilder.disableDiskCache();
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build()).setControllerListener(listener).setOldController(draweeView.getController()).build();
        draweeView.setController(controller);
    }

    /**
     * @param imageView Parameter used when displayImage
     * @param parse     Parsed URI by Uri.parse()
     */
    private void loadImageWithDataSubscribers2(final ImageView imageView, Uri parse, final ImageListener listener, boolean isFullquality, final FetchLevel level, final String savePath) {
        // Fetches a decoded image and lets ImageDataSubscriber handle it on the executor. The
        // anonymous subclass adds tracker end recording after delivery and after failure.
        // Progressive rendering is off because the subscriber ignores unfinished results anyway.
        if (imageView == null) {
            ImageLoaderLog.info(TAG, "loadImageWithDataSubscribers(), this has a listener and no view, url=", parse);
        } else {
            ImageLoaderLog.info(TAG, "loadImageWithDataSubscribers(), this is a view, ", imageView.getClass().getName());
        }
        final String url = parse.toString();
        ImageDataSubscriber requestSubscriber = new ImageDataSubscriber(imageView, url, listener, savePath) {
            @Override
            protected void deliverBitmap(Bitmap bitmap) {
                super.deliverBitmap(bitmap);
                int imageWidth = 0, imageHeight = 0;
                if (bitmap != null) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
                int viewWidth = 0, viewHeight = 0;
                if (imageView != null) {
                    viewWidth = imageView.getWidth();
                }
                if (imageView != null) {
                    viewHeight = imageView.getHeight();
                }
                // Success is recorded only for a non-null bitmap; deliverBitmap runs on the main
                // thread through the subscriber's handler.
                tracker.recordEnd(url, bitmap != null, 512);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onFailureImpl(dataSource);
                tracker.recordEnd(url, false, 512);
                FLog.e(TAG, "loadImageWithDataSubscribers() onFailure url=", url, dataSource.getFailureCause());
            }

        };
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(parse).setResizeOptions(buildResizeOptions(imageView, isFullquality)).setProgressiveRenderingEnabled(false).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).setBitmapConfig(config.getBitmapConfig()).setForceStaticImage(config.isForceStatic()).build());
        if (level == FetchLevel.NETWORK_ONLY) {
            requestBuilder = requestBuilder.disableDiskCache();
        }

        ImageRequest imageRequest = requestBuilder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        // Subscribing on the executor keeps bitmap copying and cache-file copying off the main
        // thread.
        dataSource.subscribe(requestSubscriber, executor);
    }

    /**
     * Ignores a null view or a non-positive resource id. Drawee views get the id as the hierarchy
     * placeholder. Plain ImageViews show it directly until deliverBitmap replaces it.
     */
    private void setPlaceholder(View imageView, int placeholderResId) {
        if (imageView == null || placeholderResId <= 0)
            return;
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholderResId);
            draweeView.setHierarchy(hierarchy);
        } else if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(placeholderResId);
        }
    }

    /**
     * Fetch without a view. With a null view the routing test in processRequest fails, so these
     * requests always take the subscriber path and deliver only to the listener.
     */
    @Override
    protected void fetchImage(Context context, String url, ImageListener listener, boolean isLowQuality, FetchLevel level) {
        boolean isFullQuality = !isLowQuality;
        ImageLoaderLog.info(TAG, "fetchBitmapRawDataImpl(), url=", url, ", isFullQuality=", isFullQuality, ", fetchLevel=", level.name());
        processRequest(new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url).setListener(listener).setLowQuality(isLowQuality).setFetchLevel(level).build());
    }

    /**
     * Stores the config before initializing Fresco. Only the first call in the process initializes
     * the pipeline; later calls just replace the stored config that loads read.
     */
    @Override
    public synchronized void setConfig(ImageLoaderConfig config) {
        super.setConfig(config);
        this.config = config;
        initFresco2(config.getContext(), client, config);
    }

    /**
     * Display always uses FULL_FETCH and records the tracker start here; fetchImage records no
     * start.
     */
    @Override
    protected void displayImage(Context context, ImageView imageView, String url, ImageListener listener, boolean isLowQuality, String savePath) {
        boolean isFullQuality = !isLowQuality;
        tracker.recordStart(url, 512);
        ImageLoaderLog.info(TAG, "loadImageImpl(), image loaded by fresco loader, url=", url);
        processRequest(new ImageRequest2.ImageRequestBuilder2().setContext(context).setUrl(url).setListener(listener).setFetchLevel(FetchLevel.FULL_FETCH).setLocalCachePath(savePath).setLowQuality(isLowQuality).setView(imageView).build());
    }

    /**
     * Pauses or resumes the single Fresco pipeline, which every loader instance shares.
     */
    @Override
    protected void setPaused(boolean pause) {
        super.setPaused(pause);
        if (pause) {
            Fresco.getImagePipeline().pause();
            return;
        }
        Fresco.getImagePipeline().resume();
    }

    @Override
    protected void processRequest(ImageRequest2 request) {
        View view = request.getView();
        String url = resolveUrl(request.getUrl());
        ImageListener listener = request.getListener();
        boolean isFullQuality = !request.isLowQuality();
        FetchLevel level = request.getFetchLevel();
        int placeholderResId = request.getDefaultImageResId();
        String savePath = request.getLocalCachePath();
        if (view != null) {
            view.setTag(url);
        }
        setPlaceholder(view, placeholderResId);
        if (listener == null && view instanceof SimpleDraweeView) {
            loadImageInternal2((SimpleDraweeView) view, Uri.parse(url), isFullQuality, level);
            return;
        }
        loadImageWithDataSubscribers2((ImageView) view, Uri.parse(url), listener, isFullQuality, level, savePath);
    }

    /**
     * ImageRequest with fresco
     */
    private static class ImageDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

        /**
         * Main-thread handler shared by all subscribers. All view and listener callbacks are
         * posted through it, while result extraction runs on the subscribing executor.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * The view is held weakly so a pending request does not keep a discarded view alive; it is
         * null when no view was given.
         */
        WeakReference<ImageView> viewRef    = null;
        ImageListener            listener   = null;
        String                   url        = "";
        String                   savePath   = null;

        ImageDataSubscriber(ImageView imageView, String url, ImageListener listener, String savePath) {
            if (imageView != null) {
                viewRef = new WeakReference<>(imageView);
            }
            this.listener = listener;
            this.url = url;
            this.savePath = savePath;
        }

        /**
         * Reports code 3 when a cause is known and 2 otherwise; an ImageMoreInfoListener also
         * receives the throwable, which may be null.
         */
        protected void notifyError(Throwable throwable) {
            if (listener != null) {
                listener.onErrorResponse((throwable != null) ? 3 : 2);
                if (listener instanceof ImageMoreInfoListener) {
                    ((ImageMoreInfoListener) listener).onErrorResponseWithThrowable(throwable);
                }
            }
        }

        /**
         * A null or recycled bitmap reports -3. Otherwise the bitmap goes to the view only while
         * the view exists and its tag equals this url, so a list row reused for another url keeps
         * its newer image. The listener is called in either case.
         */
        protected void deliverBitmap(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                if (listener != null) {
                    listener.onErrorResponse(-3);
                }
            } else {
                if (viewRef != null && viewRef.get() != null) {
                    ImageView imageView = viewRef.get();
                    if (imageView != null && imageView.getTag() instanceof String && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                if (listener != null) {
                    listener.onSuccessResponse(bitmap, url);
                }
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // The failure cause is read when the posted runnable runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(dataSource.getFailureCause());
                }
            });
        }

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Intermediate progressive results are ignored; only the finished result is delivered.
            if (!dataSource.isFinished()) {
                return;
            }
            // This method closes the result reference and any preview reference in the finally
            // block, even when handling throws.
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            Bitmap b = null;
            CloseableReference<Bitmap> previewRef = null;
            if (ref != null && ref.get() instanceof CloseableBitmap) {
                b = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();

            } else if (ref != null && ref.get() instanceof CloseableAnimatedImage) {
                previewRef = ((CloseableAnimatedImage) ref.get()).getImageResult().getPreviewBitmap();
                if (previewRef != null) {
                    b = previewRef.get();
                }
            }
            try {
                onNewResultImpl(b);
            } finally {
                CloseableReference.closeSafely(ref);
                CloseableReference.closeSafely(previewRef);
            }
        }

        /**
         * Runs on the executor before the caller closes the references. The bitmap is copied so
         * delivery does not depend on the original after its reference closes. The copy keeps the
         * source's mutability. When the source reports no config, the copy uses ARGB_8888 if the
         * source has alpha and RGB_565 if it does not.
         */
        protected void onNewResultImpl(final Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) { //这里有回收可能区域
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(null);
                    }
                });
                return;
            }

            Bitmap loadedBitmap = null;
            try {
                Bitmap.Config configBitmap = bitmap.getConfig();
                if (configBitmap == null) {
                    configBitmap = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                }
                loadedBitmap = bitmap.copy(configBitmap, bitmap.isMutable()); //这里有回收可能区域
                final Bitmap loadFinalBitmap = loadedBitmap;
                // Looks up the encoded file in the main disk cache under the url string and copies
                // it to savePath only when both exist. Any throwable here or in the copy posts an
                // error in place of the bitmap.
                FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url.toString())); //这里有回收可能区域

                if (resource != null && savePath != null) {
                    ImageLoader.copyFile(resource.getFile().getPath(), savePath);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverBitmap(loadFinalBitmap);
                    }
                });
            } catch (final Throwable e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(null);
                    }
                });
            }
        }
    }
}
