/*
 * Builds, scales and caches the bitmaps and animated WebP sequences that danmaku drawing uses, and
 * composes avatar, round and bubble-background images from them. Lookups go to static LruCaches
 * keyed by URL or file path. On a miss the caller gets null at once while the load runs through a
 * registered ImageLoader2 or an AsyncTask, and a later lookup finds the result in the cache. A
 * synchronized set of in-flight keys, checked and filled under sLoadLock, drops a repeat request
 * for a key that is still loading. setImageHeight sets sWidth, the height that loaded bitmaps are
 * scaled to; until it runs sWidth is 0 and scaleBitmap hands loaded images back unscaled.
 */
package com.velreren.danmaku.danmaku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.velreren.danmaku.R;
import com.velreren.danmaku.bullet.BulletImageCache;
import com.velreren.danmaku.bullet.animation.WebpSequence;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.utils.DebugUtils;
import com.velreren.danmaku.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.dorraro.NetworkUtils2;

import org.velreren.context.QyContext;

public class BitmapUtil {
    /**
     * Height of the danmaku area: the screen's height less the bottom fifth, where subtitles sit.
     */
    public static int getDanmakuAreaHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 px tall screen gives 1920 - 384 = 1536.
        return screenHeight - screenHeight / 5;
    }

    private final static String TAG = "BitmapUtil";
    public static final char EMOTION_START = '[';
    public static final char EMOTION_END = ']';

    /**
     * Sizes are entry counts, since sizeOf is not overridden and LruCache then counts each entry
     * as 1, so this holds at most 20 bitmaps.
     */
    private static LruCache<String, Bitmap> sCachedBitmap = new LruCache<String, Bitmap>(20);
    private static LruCache<String, WebpSequence> sCachedWebpSequence = new LruCache<String, WebpSequence>(20);
    /**
     * Keys with a load pending; the set is synchronized because background tasks remove keys
     * without holding sLoadLock.
     */
    private static Set<String> sLoadingUrl = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Smaller caches chosen instead of the general ones whenever a caller passes isNativeCache.
     */
    private static LruCache<String, Bitmap> sNativeCacheBitmap = new LruCache<String, Bitmap>(5);
    private static LruCache<String, WebpSequence> sNativeCacheWebp = new LruCache<String, WebpSequence>(10);
    /**
     * Makes the contains-then-add on sLoadingUrl atomic, so two threads cannot both start a load
     * for one key.
     */
    private static Object sLoadLock = new Object();

    /**
     * Subtracted twice from the given height in setImageHeight, once for each edge.
     */
    private static int sPaddingPx;
    /**
     * When set and its referent is still alive, network loads go through it instead of the
     * AsyncTasks.
     */
    public static WeakReference<ImageLoader2> sImageLoader;
    /**
     * Target height for scaled bitmaps and the side of the square default avatar.
     */
    public static int sWidth;

    public interface BitmapLoadCallback {
		void onBitmapLoaded(Bitmap image);
	}

    public interface WebpLoadCallback {
        void onWebPLoaded(WebpSequence sequence);
    }

    public interface ImageLoader2 {
        void loadBitmap(String url, BitmapLoadCallback callback);
        void loadWebp(String url, WebpLoadCallback callback);
    }

    public interface WebpSequenceCallback {
        void onSequenceLoaded(WebpSequence sequence);
    }

    private static Bitmap sDefBmp;

    /**
     * Placeholders so releaseBitmapCache can call cancel before any load has run; each load
     * replaces them, so only the latest task can be cancelled.
     */
    private static BitmapLoadTask mImageLoadTask = new BitmapLoadTask(false, 0, false, false);

    private static WebpLoadTask mWebpImageTask = new WebpLoadTask(false, null);

    /** 将 center 覆盖绘制在原图之上 */
    public static Bitmap maskBitmap(Bitmap srcBm, Bitmap center) {
        // If either bitmap is null, the source comes back as is, which may itself be null.
        if (srcBm == null || center == null) {
            return srcBm;
        }
        Bitmap result = null;
        int h = srcBm.getHeight();
        int w = srcBm.getWidth();
        // The output takes the source's size and the overlay is stretched over the same full
        // rectangle.
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, w, h);
        canvas.drawBitmap(srcBm, null, src, paint);
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(mode);
        canvas.drawBitmap(center, null, src, paint);
        return result;
    }

    /** 缩放 */
    public static Bitmap scaleBitmap(Bitmap bm, int w, int h) {
        // A non-positive target size returns the same instance, not a copy.
        if (w <= 0 || h <= 0) {
            return bm;
        }
        // ARGB_4444 uses half the memory of ARGB_8888, at lower colour depth.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0, 0, w, h);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bm, null, rect, paint);
        return result;
    }

    /** 调整透明度 */
    public static Bitmap toOpacityBitmap(Bitmap bitmap, int alpha) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // alpha is a percentage: 50 gives 50 * 255 / 100 = 127, and 100 gives 255.
        int tempAlpha = alpha * 255 / 100;
        paint.setAlpha(tempAlpha);
        paint.setAntiAlias(true);
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(outBitmap);
        c.drawBitmap(bitmap, 0, 0, paint);
        return outBitmap;
    }

    /**
     * 裁成圆形图
     * @param borderWidth 边框宽度
     * **/
    public static Bitmap toRoundBitmap(Bitmap bitmap, int borderWidth) {
        return toRoundBitmap(bitmap, borderWidth, new int[]{0xffffffff});
    }

    /**
     * 裁成圆形图
     * @param borderWidth 边框宽度
     * @param colors 边框颜色(当borderWidth为0时无效)
     * Ex: new int[]{0xffff0000, 0xff00ff00, 0xFF0000ff}
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int borderWidth, int[] colors) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width;
        int height;
        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            boolean isVertical = false;
            if (width < height) {
                isVertical = true;
            }
            // The crop is a square as wide as the shorter side.
            int size = isVertical ? width : height;
            Bitmap roundBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(roundBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            RectF rectF = new RectF(0, 0, size, size);
            // A corner radius of half the side turns the rounded rectangle into a filled circle,
            // which is the mask for the next draw.
            canvas.drawRoundRect(rectF, size / 2, size / 2, paint);

            Rect src = null;
            if (isVertical) {
                // Centres the crop on the longer axis: a 100x60 bitmap gives size 60, x = 20 and
                // source rect (20, 0, 80, 60).
                int y = (height - size) / 2;
                src = new Rect(0, y, size, y + size);
            } else {
                int x = (width - size) / 2;
                src = new Rect(x, 0, x + size, size);
            }
            // SRC_IN keeps bitmap pixels only where the circle mask was already drawn, so the
            // corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, rectF, paint);

            if (borderWidth > 0 && null != colors && colors.length > 0) {
                Paint borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setStyle(Paint.Style.STROKE);
                // The border gradient runs top to bottom through the given colours.
                borderPaint.setShader(new LinearGradient(0, 0, 0, size, colors, null, Shader.TileMode.CLAMP));
                borderPaint.setStrokeWidth(borderWidth);
                // The radius shrinks by half the stroke so the ring stays inside the square: size
                // 60 and border 2 give radius 29.
                canvas.drawCircle(size / 2, size / 2, (size / 2 - borderWidth / 2), borderPaint);
            }
            return roundBitmap;
        } catch (Exception ex) {
            DebugUtils.e(TAG, "toRoundBitmap error:" + ex.getMessage());
        }
        // On any exception the input bitmap is returned uncropped.
        return bitmap;
    }

    public static boolean isNativeCached(String url) {
        // The two bitmap caches are separate, so a hit here says nothing about sCachedBitmap.
        return !TextUtils.isEmpty(url) && null != sNativeCacheBitmap.get(url);
    }

    public static boolean isNativeWebpCached(String url) {
        return !TextUtils.isEmpty(url) && null != sNativeCacheWebp.get(url);
    }

    public static boolean isBitmapCached(String url) {
        return !TextUtils.isEmpty(url) && null != sCachedBitmap.get(url);
    }

    public static void releaseBitmapCache() {
    	// Tasks are cancelled and the in-flight set cleared before the caches are emptied.
    	mImageLoadTask.cancel(true);
        mWebpImageTask.cancel(true);
        sLoadingUrl.clear();
    	sCachedBitmap.evictAll();
		sNativeCacheBitmap.evictAll();
        sNativeCacheWebp.evictAll();
        sCachedWebpSequence.evictAll();

        // The shared bubble bitmaps are recycled and then set to null so nothing draws a recycled
        // bitmap.
        if (BulletImageCache.sharedBitmapOne != null) {
            BulletImageCache.sharedBitmapOne.recycle();
            BulletImageCache.sharedBitmapOne = null;
        }

        if (BulletImageCache.sharedBitmapTwo != null) {
            BulletImageCache.sharedBitmapTwo.recycle();
            BulletImageCache.sharedBitmapTwo = null;
        }

        BulletImageCache.clearSequenceCaches();
        BulletImageCache.bubbleList.clear();
        BulletImageCache.groupedBubbles.clear();
        BulletImageCache.clearGroupCaches();

    }

	/** 读取默认头像 */
    public static Bitmap loadDefaultBitmap(Context ctx) {
    	// Decoded and scaled to an sWidth square once; setImageHeight resets sDefBmp when the size
    	// changes, so the next call rebuilds it.
    	if(sDefBmp == null) {
    		sDefBmp = BitmapFactory.decodeResource(ctx.getResources(),  R.drawable.def_avatar);
    		if(sDefBmp != null) {
    		    sDefBmp = Bitmap.createScaledBitmap(sDefBmp, sWidth, sWidth, true);
    		}
    	}
    	return sDefBmp;
    }

    /** 从缓存中读取 */
    public static Bitmap loadBitmapFromCache(String url) {
    	// Defaults: no rounding, the general cache, a network load and scaling to sWidth.
    	return loadBitmapFromCache(url, false, 0);
    }
    
    public static Bitmap loadBitmapFromCacheWithoutScale(String url) {
        // Asks for no scaling, so the loader path below does not scale, round or cache what it
        // gets.
        return loadBitmapFromCache(url, false, 0, false, false, false);
    }

    /** 从缓存中读取 */
    public static Bitmap loadBitmapFromCache(String url, boolean areRoundCorners, int borderWidth) {
        return loadBitmapFromCache(url, areRoundCorners, borderWidth, false);
    }

    public static Bitmap loadBitmapFromCache(String url, boolean areRoundCorners, int borderWidth, boolean isNativeCache) {
    	return loadBitmapFromCache(url, areRoundCorners, borderWidth, isNativeCache, false, true);
    }
    
    /** 从缓存中读取 */
    public static Bitmap loadBitmapFromCache(String url, boolean isFromLocal) {
        return loadBitmapFromCache(url, false, 0, false, isFromLocal, true);
    }
    
    /** 从缓存中读取, 如果缓存没有，则会从网络异步读取 */
    public static Bitmap loadBitmapFromCache(String url, boolean areRoundCorners, int borderWidth, boolean isNativeCache, boolean isFromLocal, boolean needScale) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap result = null;
        // The same flag later picks the cache the finished load is put into.
        LruCache<String, Bitmap> cache = isNativeCache ? sNativeCacheBitmap : sCachedBitmap;
        result = cache.get(url);
        // On a miss this call always returns null; the image becomes visible to later lookups once
        // loading finishes.
        if(result == null) {
            synchronized (sLoadLock) {
                // A request for a key that is already loading is dropped.
                if (!sLoadingUrl.contains(url)) {
                    sLoadingUrl.add(url);
                    try {
                        // Local loads always take the AsyncTask path, because only that path reads
                        // from a file.
                        if (null != sImageLoader && null != sImageLoader.get() && !isFromLocal) {
                            DanmakuLogger.d(TAG, "load image in new way");
                            sImageLoader.get().loadBitmap(url, new BitmapLoadCallback() {

                                @Override
                                public void onBitmapLoaded(Bitmap image) {
                                    if (null != image && !image.isRecycled()) {
                                        if (!needScale) {
                                            return;
                                        }
                                        // Scales to height sWidth and keeps the aspect ratio:
                                        // 200x100 with sWidth 40 gives scale 0.4 and 80x40.
                                        float scale = sWidth * 1.0f / image.getHeight();
                                        image = scaleBitmap(image, (int) (image.getWidth() * scale), sWidth);
                                        if (areRoundCorners) {
                                            // This path draws a fixed 1 px border with a
                                            // two-colour vertical gradient.
                                            int[] colors = new int[]{0xff00cffb, 0xff00e3b5};
                                            image = toRoundBitmap(image, 1, colors);
                                        }
                                        cache.put(url, image);
                                    }
                                }
                            });
                        } else {
                            DanmakuLogger.d(TAG, "load image in old way");
                            mImageLoadTask = new BitmapLoadTask(areRoundCorners, borderWidth, isNativeCache, isFromLocal);
                            mImageLoadTask.execute(url);
                        }
                    } catch(OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Loads one key in the background, scales it to height sWidth, rounds it if asked, and stores
     * it in the cache chosen at construction.
     */
    private static class BitmapLoadTask extends AsyncTask<String, Void, Void> {

    	private boolean isRound;
		private int borderWidth;
        private boolean isNativeCache;
        private boolean isFromFile;

		private BitmapLoadTask(boolean isRound, int borderWidth, boolean isNativeCache, boolean isFromFile) {
			this.isRound = isRound;
			this.borderWidth = borderWidth;
			this.isNativeCache = isNativeCache;
			this.isFromFile = isFromFile;
		}

        @Override
        protected Void doInBackground(String... params) {

        	// Names the worker thread so it can be picked out in thread dumps.
        	Thread.currentThread().setName("dm_imgcache_task");
            
            if(params.length == 0) {
                return null;
            }
            
            Bitmap bmp = null;
            
            if (isFromFile) {
                bmp = loadBitmapFromFile(params[0]);
            } else {
                bmp = loadBitmapFromUrl(params[0]);
            }

            if(bmp != null) {
                // Same aspect-preserving scale to height sWidth as the loader path above.
                float scale = sWidth * 1.0f / bmp.getHeight();
                bmp = scaleBitmap(bmp, (int)(bmp.getWidth() * scale), sWidth);

                if(isRound) {
                    // Uses this task's borderWidth with the default single-colour border.
                    bmp = toRoundBitmap(bmp, borderWidth);
                }
                LruCache<String, Bitmap> cache = isNativeCache ? sNativeCacheBitmap : sCachedBitmap;
                cache.put(params[0], bmp);
            }
            // The key is released after both success and failure, so a later lookup can retry a
            // failed load.
            sLoadingUrl.remove(params[0]);
            return null;
        }

    }

    private static class WebpLoadTask extends AsyncTask<String, Void, Void> {

        private boolean isNativeCache;

        private WebpLoadTask(boolean isNativeCache, WebpSequenceCallback callback) {
            this.isNativeCache = isNativeCache;
        }

        @Override
        protected Void doInBackground(String... params) {

            Thread.currentThread().setName("webp_imgcache_task");

            // params[0] is the key and params[1] the source: "0" reads a URL and "1" a file path;
            // any other value loads nothing but still releases the key.
            if(params.length < 2) {
                return null;
            }

            WebpSequence sequence = null;
            String state = params[1];
            if ("0".equals(state)) {
                sequence = loadWebpSequenceFromUrl(params[0]);
            } else if ("1".equals(state)){
                sequence = loadWebpSequenceFromPath(params[0]);
            }
            if(sequence != null) {
                if (isNativeCache) {
                    sNativeCacheWebp.put(params[0], sequence);
                } else {
                    sCachedWebpSequence.put(params[0], sequence);
                }
            }
            // Released whether or not a sequence was decoded.
            sLoadingUrl.remove(params[0]);
            return null;
        }
    }

    /** 从网络读取 */
    public static Bitmap loadBitmapFromUrl(String url) {
        Bitmap bmp = null;
        
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        
        // When the device reports no connection, returns null without opening a connection.
        if (isOffLine(QyContext.j())) {
            return null;
        }
        
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            // Connect timeout is 1.3 s and read timeout 2 s; a timeout throws, is caught, and the
            // method returns null.
            conn.setConnectTimeout(1300);
            conn.setReadTimeout(2000);
            is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so the caller gets null and not
            // an exception.
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            // Runs on every path, including early failures where conn or is is still null.
            IOUtils.closeQuietly(is);
        }
        return bmp;
    }

    /** 从网络读取 */
    public static WebpSequence loadWebpSequenceFromUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        WebpSequence sequence = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setConnectTimeout(1300);
            conn.setReadTimeout(2000);
            is = conn.getInputStream();
            // Unlike loadBitmapFromUrl, this makes no offline check before connecting.
            sequence = WebpSequence.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
            IOUtils.closeQuietly(is);
        }
        return sequence;
    }

    /** 从文件中读取 */
    public static Bitmap loadBitmapFromFile(String path) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File file = new File(path);
            // A missing file returns null without throwing.
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(fis);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return bmp;
    }

    /** 从文件中读取 */
    public static WebpSequence loadWebpSequenceFromPath(String path) {
        WebpSequence result = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            result = WebpSequence.decodeStream(fis);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int targetSize) {
        // The ratio of decoded height to target is rounded: outHeight 1000 and target 300 give
        // 3.33, so 3.
        return Math.round(options.outHeight / (float) targetSize);
    }

    /** 将两张图分别绘制到指定区域，合成一张新图 */
    public static Bitmap composeImages(Bitmap background, Bitmap foreground, int width, int height, Rect backgroundRect, Rect foregroundRect) {
        // The canvas size does not depend on the rects; anything drawn outside width by height is
        // clipped.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(background, null, backgroundRect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(foreground, null, foregroundRect, paint);
        return result;
    }
    
    public static Bitmap generateBackgroundBorderBitmap(Bitmap avatar) {
        if (avatar == null) {
            return null;
        }
        int height = UIUtils.dip2px(31);
        // The avatar is scaled to the 31 dp height and keeps its aspect ratio: a 100x50 avatar
        // with a 62 px height gives 124.
        int bubbleWidth = (int) (avatar.getWidth() * height / (avatar.getHeight() * 1f));
        // One extra height of width leaves room for a half-circle cap of radius height/2 at each
        // end.
        int totalWidth = height + bubbleWidth;
        float radius = height / 2;
        int stroke = UIUtils.dip2px(1);
        Bitmap temp = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Inset by the stroke width so the rounded border is not clipped at the edges.
        RectF rec = new RectF(stroke, stroke, totalWidth - stroke, height - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(rec, radius, radius, paint);
        // The avatar sits between the two end caps, starting one radius in from the left.
        RectF recAvatar = new RectF(radius, 0, radius + bubbleWidth, height);
        canvas.drawBitmap(avatar, null, recAvatar, paint);
        return temp;
    }
    
    public static Bitmap generateBackgroundBitmap(Bitmap head, Bitmap tail, Bitmap body) {
        if (body == null) {
            return null;
        }
        int height = UIUtils.dip2px(31);
        int headWidth = 0;
        // A missing head or tail, or one of zero height, gets width 0 and is not drawn.
        if (head != null && head.getHeight() > 0) {
            headWidth = (int) (1f * height * head.getWidth() / head.getHeight());
        }
        int tailWidth = 0;
        if (tail != null && tail.getHeight() > 0) {
            tailWidth = (int) (1f * height * tail.getWidth() / tail.getHeight());
        }
        // Each piece is scaled to the 31 dp height keeping its aspect ratio, and the three widths
        // add up to the output width.
        int bodyWidth = (int) (1f * height * body.getWidth() / body.getHeight());
        int totalWidth = headWidth + bodyWidth + tailWidth;
        Bitmap temp = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int left = 0;
        if (head != null && headWidth > 0) {
            // Pieces are laid out left to right with no gaps: head at 0, body at headWidth, tail
            // at headWidth + bodyWidth.
            Rect headRect = new Rect(left, 0, headWidth, height);
            canvas.drawBitmap(head, null, headRect, paint);
            left = headWidth;
        }
        Rect bodyRect = new Rect(left, 0, left + bodyWidth, height);
        canvas.drawBitmap(body, null, bodyRect, paint);
        left += bodyWidth;
        if (tail != null && tailWidth > 0) {
            Rect tailRect = new Rect(left, 0, left + tailWidth, height);
            canvas.drawBitmap(tail, null, tailRect, paint);
        }
        return temp;
    }
    
    public static boolean isOffLine(Context context) {
        return NetworkUtils2.isDisconnected(context);
    }

    public static Bitmap getSmallBitmap(String filePath, int size) {
        if (!new File(filePath).exists()) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // Width keeps the aspect ratio at height size: a 400x200 file with size 100 gives 200.
        int width = (int)((1f * options.outWidth / options.outHeight) * size);
        // The second decode is full size, since no inSampleSize is set; the scaling happens
        // afterwards.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        if (bmp != null) {
            bmp = Bitmap.createScaledBitmap(bmp, width, size, true);
        }
        return bmp;
    }

    public static WebpSequence loadWebpSequenceFromCache(String url) {
        return loadWebpSequenceFromCache(url, false, null);
    }

    public static WebpSequence loadWebpSequenceFromCache(String url, boolean isNativeCache, WebpSequenceCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WebpSequence result = null;
        LruCache<String, WebpSequence> cache = isNativeCache ? sNativeCacheWebp : sCachedWebpSequence;
        result = cache.get(url);
        // On a hit the callback runs synchronously, before the sequence is returned.
        if(result != null) {
            if (callback != null) {
                callback.onSequenceLoaded(result);
            }
            return result;
        }
        synchronized (sLoadLock) {
            // Native-cache requests skip the in-flight check, so a repeat request starts another
            // load even while one is pending.
            if (!sLoadingUrl.contains(url) || isNativeCache) {
                sLoadingUrl.add(url);
                if (null != sImageLoader && null != sImageLoader.get() ) {
                    DanmakuLogger.d(TAG, "load webp in new way");
                    sImageLoader.get().loadWebp(url, new WebpLoadCallback() {
                        @Override
                        public void onWebPLoaded(WebpSequence sequence) {
                            // A null sequence is not cached, but the callback still receives it.
                            if (sequence != null) {
                                cache.put(url, sequence);
                            }
                            if (callback != null) {
                                callback.onSequenceLoaded(sequence);
                            }
                        }
                    });
                } else {
                    mWebpImageTask = new WebpLoadTask(isNativeCache, callback);
                    // "0" tells the task that the key is a URL.
                    mWebpImageTask.execute(url, "0");
                }
            }
        }
        return null;
    }

    public static WebpSequence loadWebpSequenceFromFile(String path) {
        return loadWebpSequenceFromFile(path, false, null);
    }

    public static WebpSequence loadWebpSequenceFromFile(String path, boolean isNativeCache, WebpSequenceCallback callback) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        WebpSequence result = null;
        LruCache<String, WebpSequence> cache = isNativeCache ? sNativeCacheWebp : sCachedWebpSequence;
        result = cache.get(path);
        // A hit here returns without calling the callback.
        if(result != null) {
            return result;
        }
        synchronized (sLoadLock) {
            if (!sLoadingUrl.contains(path)) {
                sLoadingUrl.add(path);
                mWebpImageTask = new WebpLoadTask(isNativeCache, callback);
                // "1" tells the task to read the key as a file path.
                mWebpImageTask.execute(path, "1");
            }
        }
        return null;
    }

    public static void setImageHeight(int height) {
        // Uses the padding from the previous call, because sPaddingPx is updated only afterwards:
        // the first call with height 60 gives 60, and if the resource padding is 2, the next call
        // with 60 gives 56, which differs again and reloads the padding.
        int newWidth = height - 2 * sPaddingPx;
        if(newWidth != sWidth) {
            // Dropping the default avatar makes loadDefaultBitmap rebuild it at the new size.
            sDefBmp = null;
            sPaddingPx = DanmakuContext.sAppContext.getResources().getInteger(R.integer.fake_border_width);
        }
        sWidth = newWidth;
    }
}
