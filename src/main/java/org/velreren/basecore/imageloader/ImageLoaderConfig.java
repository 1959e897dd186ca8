/*
 * Holds the image loader's settings, built through ImageLoaderConfigBuilder. The builder's
 * constructor fills in defaults, and then code in this package or the builder's setter overrides
 * its fields. build() hands the builder to the private constructor, which copies the builder's
 * fields across. After that the settings are read through getters: whiteListData is the one field
 * with a setter, and bitmapPrepareToDrawForPrefetch is a public field. Arrays and objects are
 * copied by reference, so the config and its builder share them.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.LoggingDelegate;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.pingback.FrescoPingbackHandler;

import java.util.Arrays;

import javax.net.ssl.SSLSocketFactory;

import deliver.ExceptionDeliver;
import okhttp3.Dns;
import okhttp3.EventListener;
import pingback.ImgPingbackConfig;

public class ImageLoaderConfig {

    /**
     * Empty interface; getExtraConfig in this class returns null rather than an instance.
     */
    public interface ExtraConfig {
    }

    /**
     * Holds the application context, because the builder's constructor calls getApplicationContext
     * on whatever context it is given.
     */
    private Context context;

    private Bitmap.Config bitmapConfig;

    /**
     * The connect, read and write timeouts each default to 10_000 from the builder and are copied
     * without range checks.
     */
    private int connectTimeout;

    private int readTimeout;

    private int writeTimeout;

    private SSLSocketFactory defaultSSLSocketFactory;

    private SSLSocketFactory fallbackSSLSocketFactory;

    /**
     * Defaults to true in the builder, so MD5 keys are on unless a caller clears the flag.
     */
    private boolean isNeedMD5Key;

    private int ipv6ConnectTimeout;

    private boolean debug;

    private boolean autoResize;

    private int defaultFadeDuring;

    private EventListener eventListener;

    private Dns dns;

    /**
     * Defaults to true, while glideEnable defaults to false. LoaderSelector reads this flag
     * through getFrescoEnable before it returns the Fresco loader.
     */
    private boolean frescoEnable;

    private boolean glideEnable;

    /**
     * The only final field. It is taken from the builder's diskCacheConfig and stays null if that
     * was never assigned.
     */
    private final DiskCacheConfig mainDiskCacheConfig;

    /**
     * Kept apart from memCacheRatio, with its own getter. Both default to 0.0 because the
     * builder's constructor leaves them unassigned.
     */
    private float memoryCacheRatio;
    private float memCacheRatio;
    private boolean memoryConfigSwitch;
    private boolean downSampleEnabled;

    private ProgressiveJpegConfig progressiveJpegConfig;
    private boolean lowDeviceMode;
    private boolean lowDeviceConfigSwitch;
    private LoggingDelegate fLogDelegate;
    private RequestListener requestListener;
    private FrescoPingbackHandler pingbackHandler;
    private PoolFactory poolFactory;
    private boolean forceStatic;

    private String whiteListData;
    /**
     * The array is shared by reference with the builder and with every caller of its getter, so
     * writing into it changes what this config reports. It is null if it was never set.
     */
    private String[] jpgCaplistIgnoreRegexList;
    private String[] pngCaplistIgnoreRegexList;
    private int maxBitmapSize;
    private ExecutorSupplier executorSupplier;
    private Supplier<MemoryCacheParams> encodedMemoryCacheParamsSupplier;
    private boolean caplistOpen;
    private boolean fpDomainOpen;
    private String[] fpDomainRpageList;
    private String[] urlCloudPathList;
    private boolean postMemoryHit;
    /**
     * Defaults to 300 from the builder.
     */
    private long memoryStaticInterval;
    /**
     * Defaults to 0 from the builder, so no retries happen unless a caller changes it.
     */
    private int maxRetry;

    private ImageCacheStatsTracker imageCacheStatsTracker;

    private boolean enable404Retry;

    /**
     * Off by default. Both size bounds below also default to 0, and nothing here checks that the
     * minimum is at or below the maximum.
     */
    private boolean useBitmapPrepareToDraw;
    //For images smaller than this value, don't use bitmapPrepareToDraw
    private int bitmapPrepareToDrawMinSizeBytes;
    //For images larger than this value, don't use bitmapPrepareToDraw
    private int bitmapPrepareToDrawMaxSizeBytes;

    //Use bitmapPrepareToDraw for images which are prefetched
    public boolean bitmapPrepareToDrawForPrefetch;

    /**
     * Private, so a config only comes from ImageLoaderConfigBuilder.build(). Each value is copied
     * as is, with no validation: a negative timeout or a zero ratio is kept as given. Two builds
     * from one builder give separate configs that still share the same arrays and objects.
     */
    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {

        this.context = builder.context;
        this.frescoEnable = builder.frescoEnable;
        this.glideEnable = builder.glideEnable;
        this.defaultSSLSocketFactory = builder.defaultSSLSocketFactory;
        this.fallbackSSLSocketFactory = builder.fallbackSSLSocketFactory;
        this.debug = builder.debug;
        this.dns = builder.dns;

        this.autoResize = builder.autoResize;
        this.defaultFadeDuring = builder.defaultFadeDuring;
        this.eventListener = builder.eventListener;
        this.ipv6ConnectTimeout = builder.ipv6ConnectTimeout;

        this.memoryConfigSwitch = builder.memoryConfigSwitch;
        this.memoryCacheRatio = builder.memoryCacheRatio;
        this.memCacheRatio = builder.memCacheRatio;
        this.lowDeviceMode = builder.lowDeviceMode;
        this.bitmapConfig = builder.bitmapConfig;
        this.downSampleEnabled = builder.downSampleEnabled;
        this.progressiveJpegConfig = builder.progressiveJpegConfig;
        // The source field is named diskCacheConfig in the builder but is exposed here as
        // mainDiskCacheConfig.
        this.mainDiskCacheConfig = builder.diskCacheConfig;
        this.fLogDelegate = builder.fLogDelegate;
        this.requestListener = builder.requestListener;
        this.pingbackHandler = builder.pingbackHandler;
        this.poolFactory = builder.poolFactory;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.isNeedMD5Key = builder.isNeedMD5Key;

        this.caplistOpen = builder.caplistOpen;
        this.fpDomainOpen = builder.fpDomainOpen;
        this.fpDomainRpageList = builder.fpDomainRpageList;
        this.urlCloudPathList = builder.urlCloudPathList;
        this.jpgCaplistIgnoreRegexList = builder.jpgCaplistIgnoreRegexList;
        this.pngCaplistIgnoreRegexList = builder.pngCaplistIgnoreRegexList;
        this.forceStatic = builder.forceStatic;
        this.whiteListData = builder.whiteListData;

        this.maxBitmapSize = builder.maxBitmapSize;
        this.executorSupplier = builder.executorSupplier;
        this.encodedMemoryCacheParamsSupplier = builder.encodedMemoryCacheParamsSupplier;

        this.useBitmapPrepareToDraw = builder.useBitmapPrepareToDraw;
        this.bitmapPrepareToDrawMaxSizeBytes = builder.bitmapPrepareToDrawMaxSizeBytes;
        this.bitmapPrepareToDrawMinSizeBytes = builder.bitmapPrepareToDrawMinSizeBytes;
        this.bitmapPrepareToDrawForPrefetch = builder.bitmapPrepareToDrawForPrefetch;
        this.postMemoryHit = builder.postMemoryHit;
        this.memoryStaticInterval = builder.memoryStaticInterval;
        this.maxRetry = builder.maxRetry;
        this.imageCacheStatsTracker = builder.imageCacheStatsTracker;

        this.enable404Retry = builder.enable404Retry;
    }

    //----------------------------------------------------------------
    //                    Exported getter settings.
    //----------------------------------------------------------------
    public float getMemoryCacheRatio() {
        return memoryCacheRatio;
    }

    public boolean getMemoryConfigSwitch() {
        return memoryConfigSwitch;
    }

    public long getMemoryStaticInterval() {
        return memoryStaticInterval;
    }

    public FrescoPingbackHandler getPingbackHandler() {
        return pingbackHandler;
    }

    public String[] getPngCaplistIgnoreRegexList() {
        return pngCaplistIgnoreRegexList;
    }

    public PoolFactory getPoolFactory() {
        return poolFactory;
    }

    public boolean getPostMemoryHit() {
        return postMemoryHit;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public String[] getUrlCloudPathList() {
        return urlCloudPathList;
    }

    public String getWhiteListData() {
        return whiteListData;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getBitmapPrepareToDrawMaxSizeBytes() {
        return bitmapPrepareToDrawMaxSizeBytes;
    }

    public int getBitmapPrepareToDrawMinSizeBytes() {
        return bitmapPrepareToDrawMinSizeBytes;
    }

    public boolean getGlideEnable() {
        return glideEnable;
    }

    /**
     * Boxes the primitive field, so this getter never returns null even though its type allows it.
     */
    public Boolean getCaplistOpen() {
        return caplistOpen;
    }

    public Boolean getFpDomainOpen() {
        return fpDomainOpen;
    }

    public boolean isForceStatic() {
        return forceStatic;
    }

    public boolean getNeedMD5Key() {
        return isNeedMD5Key;
    }

    public boolean getBitmapPrepareToDrawForPrefetch() {
        return bitmapPrepareToDrawForPrefetch;
    }

    public boolean getUseBitmapPrepareToDraw() {
        return useBitmapPrepareToDraw;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * The one setter after build(). Later calls to getWhiteListData and toString see the new
     * string.
     */
    public void setWhiteListData(String whiteListData) {
        this.whiteListData = whiteListData;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean getFrescoEnable() {
        return frescoEnable;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public float getMemCacheRatio() {
        return memCacheRatio;
    }

    public boolean getAutoResizeFlag() {
        return autoResize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getDefaultFadeDuring() {
        return defaultFadeDuring;
    }

    public SSLSocketFactory getDefaultSSLSocketFactory() {
        return defaultSSLSocketFactory;
    }

    public DiskCacheConfig getMainDiskCacheConfig() {
        return mainDiskCacheConfig;
    }

    public Dns getDns() {
        return dns;
    }

    public boolean getEnable404Retry() {
        return enable404Retry;
    }

    public Supplier<MemoryCacheParams> getEncodedMemoryCacheParamsSupplier() {
        return encodedMemoryCacheParamsSupplier;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    public SSLSocketFactory getFallbackSSLSocketFactory() {
        return fallbackSSLSocketFactory;
    }

    public Context getContext() {
        return context;
    }

    public ImageCacheStatsTracker getImageCacheStatsTracker() {
        return imageCacheStatsTracker;
    }

    public int getIpv6ConnectTimeout() {
        return ipv6ConnectTimeout;
    }

    public String[] getJpgCaplistIgnoreRegexList() {
        return jpgCaplistIgnoreRegexList;
    }

    public boolean getLowDeviceMode() {
        return lowDeviceMode;
    }

    public LoggingDelegate getFLogDelegate() {
        return fLogDelegate;
    }

    public String[] getFpDomainRpageList() {
        return fpDomainRpageList;
    }

    /**
     * Returns null in this class, so callers must handle a missing extra config.
     */
    public ExtraConfig getExtraConfig() {
        return null;
    }

    /**
     * Returns null in this class; toString likewise prints mExceptionDeliver as the literal null.
     */
    public ExceptionDeliver getExceptionDeliver() {
        return null;
    }

    /**
     * Returns null in this class; toString prints mImgPingbackConfig as null to match.
     */
    public ImgPingbackConfig getImgPingbackConfig() {
        return null;
    }

    @Override
    public String toString() {
        // Writes each setting as key=value for logs. invokeClient, mExceptionDeliver and
        // mImgPingbackConfig are always the literal null. Arrays go through Arrays.toString, which
        // lists their contents or prints "null" when unset. Several keys differ from the field
        // names (for example globalContext for context, and FPDoaminOpen), so match log lines by
        // those keys.
        return "ImageLoaderConfig{" +
                "globalContext=" + context +
                ", frescoEnable=" + frescoEnable +
                ", glideEnable=" + glideEnable +
                ", defaultSSLSocketFactory=" + defaultSSLSocketFactory +
                ", fallbackSSLSocketFactory=" + fallbackSSLSocketFactory +
                ", invokeClient=" + null +
                ", debug=" + debug +
                ", dns=" + dns +
                ", eventListener=" + eventListener +
                ", ipv6ConnectTimeout=" + ipv6ConnectTimeout +
                ", memoryConfigSwitch=" + memoryConfigSwitch +
                ", memoryCacheRatio=" + memoryCacheRatio +
                ", memCacheRatio=" + memCacheRatio +
                ", lowDeviceConfigSwitch=" + lowDeviceConfigSwitch +
                ", mDownSampleEnabled=" + downSampleEnabled +
                ", mBitmapConfig=" + bitmapConfig +
                ", mProgressiveJpegConfig=" + progressiveJpegConfig +
                ", mLowDeviceMode=" + lowDeviceMode +
                ", mExceptionDeliver=" + null +
                ", mMainDiskCacheConfig=" + mainDiskCacheConfig +
                ", mFLogDelegate=" + fLogDelegate +
                ", requestListener=" + requestListener +
                ", pingbackHandler=" + pingbackHandler +
                ", poolFactory=" + poolFactory +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", writeTimeout=" + writeTimeout +
                ", isNeedMD5Key=" + isNeedMD5Key +
                ", forceStatic=" + forceStatic +
                ", autoResize=" + autoResize +
                ", defaultFadeDuring=" + defaultFadeDuring +
                ", whiteListData='" + whiteListData + '\'' +
                ", jpgCaplistIgnoreRegexList=" + Arrays.toString(jpgCaplistIgnoreRegexList) +
                ", pngCaplistIgnoreRegexList=" + Arrays.toString(pngCaplistIgnoreRegexList) +
                ", maxBitmapSize=" + maxBitmapSize +
                ", executorSupplier=" + executorSupplier +
                ", encodedMemoryCacheParamsSupplier=" + encodedMemoryCacheParamsSupplier +
                ", caplistOpen=" + caplistOpen +
                ", FPDoaminOpen=" + fpDomainOpen +
                ", FPDomainRpageList=" + Arrays.toString(fpDomainRpageList) +
                ", urlCloudPathList=" + Arrays.toString(urlCloudPathList) +
                ", postMemoryHit=" + postMemoryHit +
                ", memoryStaticInterval=" + memoryStaticInterval +
                ", maxRetry=" + maxRetry +
                ", imageCacheStatsTracker=" + imageCacheStatsTracker +
                ", mImgPingbackConfig=" + null +
                ", enable404Retry=" + enable404Retry +
                ", mUseBitmapPrepareToDraw=" + useBitmapPrepareToDraw +
                ", mBitmapPrepareToDrawMinSizeBytes=" + bitmapPrepareToDrawMinSizeBytes +
                ", mBitmapPrepareToDrawMaxSizeBytes=" + bitmapPrepareToDrawMaxSizeBytes +
                ", mBitmapPrepareToDrawForPrefetch=" + bitmapPrepareToDrawForPrefetch +
                '}';
    }

    /**
     * Collects settings in package-private fields that code in this package can assign directly;
     * setFrescoEnable is the chained setter here. build() may be called more than once, and each
     * call snapshots the current values into a new config.
     */
    public static class ImageLoaderConfigBuilder {

        Context context;
        boolean frescoEnable;
        boolean glideEnable;
        SSLSocketFactory defaultSSLSocketFactory;
        SSLSocketFactory fallbackSSLSocketFactory;
        boolean debug;
        Dns dns;
        boolean autoResize;
        int defaultFadeDuring;
        EventListener eventListener;
        int ipv6ConnectTimeout;

        boolean memoryConfigSwitch;
        float memoryCacheRatio;
        float memCacheRatio;
        boolean lowDeviceMode;
        Bitmap.Config bitmapConfig;
        boolean downSampleEnabled;
        ProgressiveJpegConfig progressiveJpegConfig;
        DiskCacheConfig diskCacheConfig;
        LoggingDelegate fLogDelegate;
        RequestListener requestListener;
        FrescoPingbackHandler pingbackHandler;
        PoolFactory poolFactory;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        boolean isNeedMD5Key;
        boolean forceStatic;
        boolean caplistOpen;
        boolean fpDomainOpen;
        String[] fpDomainRpageList;
        String[] urlCloudPathList;

        String whiteListData;
        String[] jpgCaplistIgnoreRegexList;
        String[] pngCaplistIgnoreRegexList;
        int maxBitmapSize;
        ExecutorSupplier executorSupplier;
        boolean useBitmapPrepareToDraw;
        int bitmapPrepareToDrawMaxSizeBytes;
        int bitmapPrepareToDrawMinSizeBytes;
        boolean bitmapPrepareToDrawForPrefetch;
        boolean postMemoryHit;
        long memoryStaticInterval;
        int maxRetry;
        boolean enable404Retry;

        ImageCacheStatsTracker imageCacheStatsTracker;

        Supplier<MemoryCacheParams> encodedMemoryCacheParamsSupplier;

        /**
         * Seeds the defaults: ARGB_8888 bitmaps, 10_000 for each timeout, a fade of 300, MD5 keys
         * on, Fresco on and Glide off, memoryStaticInterval of 300 and maxRetry of 0. Fields not
         * assigned here keep Java defaults: 0 for ipv6ConnectTimeout, maxBitmapSize and both cache
         * ratios, false for lowDeviceMode and downSampleEnabled, and null for dns, eventListener,
         * diskCacheConfig and the arrays.
         */
        public ImageLoaderConfigBuilder(Context context) {
            this.bitmapConfig = Bitmap.Config.ARGB_8888;
            this.connectTimeout = 10_000;
            this.readTimeout = 10_000;
            this.writeTimeout = 10_000;
            this.defaultFadeDuring = 300;
            this.isNeedMD5Key = true;
            this.forceStatic = false;
            this.caplistOpen = false;
            this.fpDomainOpen = false;
            // Stores the application context rather than the one passed in, so a config built from
            // an Activity does not keep that Activity. A null context throws NullPointerException
            // here.
            this.context = context.getApplicationContext();
            this.frescoEnable = true;
            this.glideEnable = false;
            this.debug = false;
            this.autoResize = false;
            this.useBitmapPrepareToDraw = false;
            this.bitmapPrepareToDrawMaxSizeBytes = 0;
            this.bitmapPrepareToDrawMinSizeBytes = 0;
            this.bitmapPrepareToDrawForPrefetch = false;
            this.postMemoryHit = false;
            this.memoryStaticInterval = 300L;
            this.maxRetry = 0;
            this.enable404Retry = false;
        }

        /**
         * Each call returns a new ImageLoaderConfig holding the builder's current values.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }

        /**
         * Returns this for chaining. Passing false makes LoaderSelector.isFrescoReady false, so
         * selection then falls back to the legacy loader.
         */
        public ImageLoaderConfigBuilder setFrescoEnable(boolean frescoEnable) {
            this.frescoEnable = frescoEnable;
            return this;
        }


    }

}
