/*
 * Drives a native danmaku renderer through JNI: it works out screen, density and font metrics in
 * Java, then forwards bullets, images, layout, timing and effect switches to a native engine
 * handle. The constructor only fills a BulletAppInfo; loadLibrary must run afterwards to create
 * the handler and engine pointers, pass that info to init and push the first layout and viewport.
 * Many public methods skip the native call while enginePtr is zero, and several also require the
 * handler to report the engine started and not stopping. BulletCache is shared with
 * BulletEngineHandler, so bullets added here and drops reported by native callbacks meet in one
 * store.
 */
package com.velreren.danmaku.bullet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Surface;

import app.danmaku.DanmakuListener;

import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class BulletEngine {

    /**
     * Base font size in dp, used only by initDisplayConfig to work out appInfo.cacheFontSize;
     * being static, a change affects engines configured afterwards.
     */
    public static int baseFontSize = 16;
    /**
     * Last mask state actually sent to native; it changes only after a native enableMask call, so
     * a request made before start is tried again later.
     */
    private boolean maskEnabled;
    private String fontPath;
    private boolean lightSourceLoaded;
    private boolean holeLoaded;
    /**
     * Screen dpi from updateDensity; the formulas here turn pixels into points as px * 72 / dpi.
     */
    private int dpi;
    private boolean backgroundLoaded;
    private BulletAppInfo appInfo;
    /**
     * Pixels per dp (the scaled density unless scaling is forbidden); it multiplies dp sizes such
     * as fontSizeDp and lineCount.
     */
    private float density;
    private float alpha;
    private float speedMultiplier;
    private DanmakuContext danmakuContext;
    /**
     * Glyph cell size in px from measureFont; it is sent to native as both char width and height,
     * and to changeFont.
     */
    private int charSize;
    /**
     * Bullet store keyed by the content id as a string; the same instance is given to the engine
     * handler, which removes dropped bullets and stores click results in it.
     */
    private BulletCache bulletQueue;
    private DanmakuListener listener;
    private BulletEngineHandler engineHandler;
    private String libPath;
    private Surface surface;
    private Context context;

    /**
     * Native engine handle; zero means not yet created or already released.
     */
    private long enginePtr;
    /**
     * Native handler built from engineHandler; copied into appInfo.handler before init.
     */
    private long handlerPtr;
    /**
     * Multiplied by density to give the track height in px, e.g. 31 * 2.0 = 62.
     */
    private int lineCount;
    private int fontSizeDp;
    private int rowSpacing;
    private int columnSpacing;
    /**
     * Font size in points, kept in step with fontSizeDp by setFontSizeDp and sent to native as the
     * layout font size.
     */
    private float fontSizePt;
    /**
     * Per color id, whether startColorMask has already built that color's list, so later starts
     * skip the image uploads and only send the id list.
     */
    private SparseBooleanArray colorMaskStates = new SparseBooleanArray();
    /**
     * Set once the second dismiss texture is sent; no method here resets it, so
     * showDismissTextureNew sends at most once per engine object.
     */
    private boolean dismissTextureApplied;


    /**
     * Stores the value even when no engine exists yet, and skips the native call when the value is
     * unchanged.
     */
    public void setAlpha2(float alpha2) {
        if (alpha != alpha2) {
            alpha = alpha2;
            if (enginePtr != 0)
                setAlpha(enginePtr, alpha);

        }
    }

    public void setListener(DanmakuListener listener) {
        this.listener = listener;
        if (bulletQueue != null) {
            bulletQueue.setListener(listener);
        }
    }

    /**
     * Sends the first shared dismiss bitmap and its id with autoRelease false on every call,
     * provided that bitmap exists.
     */
    public synchronized void showDismissTexture() {
        if (BulletImageCache.sharedBitmapOne != null) {
            DanmakuLogger.debug(TAG, "setDismissTexture");
            setDismissTexture(enginePtr, BulletImageCache.sharedBitmapOne,
                    BulletImageCache.sharedIntOne, false);
        }
    }

    /**
     * Sends the second shared bitmap with autoRelease true; the flag is set only when the bitmap
     * existed, so a call made before it is cached is retried on the next call.
     */
    public synchronized void showDismissTextureNew() {
        if (dismissTextureApplied) {
            return;
        }

        if (BulletImageCache.sharedBitmapTwo != null) {
            DanmakuLogger.debug(TAG, "setDismissTextureNew");
            setDismissTexture(enginePtr, BulletImageCache.sharedBitmapTwo,
                    BulletImageCache.sharedIntTwo, true);
            dismissTextureApplied = true;
        }
    }

    /**
     * Acts only when width or height changes; a change of x or y alone is ignored.
     */
    public synchronized void onViewportChanged(int x, int y, int width, int height) {
        if (appInfo.screenHeight != height
                || appInfo.screenWidth != width) {
            // appInfo is updated first because updateLayoutParams reads screenHeight through
            // computeLayoutTop.
            appInfo.screenHeight = height;
            appInfo.screenWidth = width;
            updateLayoutParams();
            if (enginePtr != 0) {
                setViewport(enginePtr, x, y, width, height);
            }
            // Bullets still waiting in the native queue are dropped after every resize, as
            // setFontSizeDp also does.
            clearQueue();
        }
    }

    public synchronized void setFontSizeDp(int fontSizeDpNew) {
        if (fontSizeDp == fontSizeDpNew) {
            return;
        }

        fontSizeDp = fontSizeDpNew;
        context.getResources().getDisplayMetrics();
        float fontSizePx = fontSizeDp * density;
        // Converts px to points: 20 dp at density 2.0 is 40 px, and at 320 dpi 72 * 40 / 320 = 9.0
        // pt.
        fontSizePt = 72.0F * fontSizePx / dpi;
        DanmakuLogger.debug(TAG, "change font size: %d dp, %f px, %f pt", fontSizeDp, fontSizePx, fontSizePt);

        // The layout must be sent again because fontSizePt feeds both maxCharWidth and the native
        // font size.
        updateLayoutParams();
        clearQueue();
    }

    public void setHdrEnabled(boolean switchStatus) {
        if (enginePtr != 0) {
            setHDRSwitch(enginePtr, switchStatus);
        }
    }

    /**
     * Uploads the image only once the engine reports started; earlier calls are dropped, not
     * queued.
     */
    public synchronized void addImage(ImageDescription des, boolean replace) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()) {
            setImage(enginePtr, des, replace);
        }
    }

    /**
     * Gated on started and not stopping, so no mask is sent once stopEngine has begun.
     */
    public void setMaskBitmap(Bitmap bitmap, Rect srcRect, Rect destRect) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()
                && !engineHandler.isEngineStopping()) {
            setMask(enginePtr, bitmap, srcRect, destRect);
        }
    }

    /**
     * Skipped until the handler reports start; unlike setRealSpeed2 it has no stopping check.
     */
    public synchronized void setPlayerTime2(long currentTime) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()) {
            setPlayerTime(enginePtr, currentTime);
        }
    }

    public void setRealSpeed2(float speed) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()
                && !engineHandler.isEngineStopping()) {
            setRealSpeed(enginePtr, speed);
        }
    }

    /**
     * Same pattern as setAlpha2: cached even without an engine, and sent only on change.
     */
    public void setSpeedMultiplier2(float multiplier) {
        if (speedMultiplier != multiplier) {
            speedMultiplier = multiplier;
            if (enginePtr != 0) {
                setSpeedMultiplier(enginePtr, multiplier);
            }
        }
    }

    /**
     * These three setters send the layout again but, unlike setFontSizeDp, leave waiting bullets
     * in the queue.
     */
    public synchronized void setRowSpacing(int newValue) {
        if (rowSpacing == newValue) {
            return;
        }
        rowSpacing = newValue;
        updateLayoutParams();
    }

    public synchronized void setColumnSpacing(int newValue) {
        if (columnSpacing == newValue) {
            return;
        }
        columnSpacing = newValue;
        updateLayoutParams();
    }

    public synchronized void setLineCount(int newValue) {
        if (lineCount == newValue) {
            return;
        }
        lineCount = newValue;
        updateLayoutParams();
    }

    private static final String TAG = "[glEngine]";

    /**
     * The values set here are defaults: inside initEngine, updateDensity overwrites dpi and
     * density, measureFont overwrites charSize and initDisplayConfig recomputes fontSizePt. No
     * native engine exists until loadLibrary.
     */
    public BulletEngine(Context context, String libraryPath, String fontPath,
                        boolean needSystemFont, DanmakuContext danmakuContext) {
        lineCount = 31;
        fontSizeDp = 18;
        rowSpacing = 3;
        columnSpacing = 9;
        // Matches 18 dp at the default density 2 and 320 dpi: 18 * 2 * 72 / 320 = 8.1, stored here
        // as 8.
        fontSizePt = 8;
        dpi = 320;
        density = 2;
        charSize = 100;
        maskEnabled = false;
        this.danmakuContext = danmakuContext;
        initEngine(context, libraryPath, fontPath, needSystemFont);
    }

    /**
     * Needs updateDensity and measureFont to have run, since it reads dpi, density and charSize.
     * handlerPtr is still zero at this point; loadLibrary sets appInfo.handler again once the
     * handler exists.
     */
    private void initDisplayConfig() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        appInfo.screenWidth = dm.widthPixels;
        appInfo.screenHeight = dm.heightPixels;
        appInfo.horizontalDPI = dpi;
        appInfo.verticalDPI = dpi;
        appInfo.charWidth = charSize;
        appInfo.charHeight = charSize;
        appInfo.handler = handlerPtr;
        fontSizeDp = 18;
        // Resets the size to 18 dp in points, e.g. at density 3.0 and 480 dpi 18 * 3 * 72 / 480 =
        // 8.1.
        fontSizePt = 18.0F * density * 72.0F / dpi;
        float cacheFontSizePx = baseFontSize * density;
        DanmakuLogger.debug(TAG, "engine cacheFontSizePx = %f", cacheFontSizePx);
        // With the default 16 dp at density 2.0 and 320 dpi: 32 px * 72 / 320 = 7.2, rounded to 7.
        appInfo.cacheFontSize = Math.round(cacheFontSizePx * 72.0F / dpi);
        // The same 31 dp as lineCount's default, truncated: 2.0 * 31 = 62 px.
        appInfo.baseTrackHeight = (int) (density * 31.0F);
    }

    /**
     * Builds the whole native layout from the current fields and is called after any change to
     * spacing, line count, font size or screen size. Nothing is sent while enginePtr is zero,
     * which is why loadLibrary calls it once the engine exists.
     */
    private synchronized void updateLayoutParams() {
        int letterSpace = rowSpacing;
        int layoutTop = computeLayoutTop();
        // Truncated to int, e.g. density 2.75 * 31 = 85.25 gives 85.
        int trackHeight = (int) (density * lineCount);
        int trackSpace = columnSpacing;
        int textSpace = BulletAppInfo.sTextSpace;
        // Width of sTextSpace characters at the current point size, turned back into px and never
        // below 100: 8.1 pt * 10 / 72 * 320 dpi = 360. With sTextSpace zero the value is 100.
        int maxCharWidth = textSpace != 0
                ? Math.max(100, (int) (fontSizePt * textSpace / 72.0F * appInfo.horizontalDPI))
                : 100;
        // A zero column spacing, track height or font size suppresses the update entirely.
        if (trackSpace != 0 && trackHeight != 0 && fontSizeDp != 0) {
            if (enginePtr != 0) {
                setLayoutParams(enginePtr, letterSpace, maxCharWidth, layoutTop,
                        trackHeight, trackSpace, fontSizePt);
            }
        }
    }

    private void updateDensity() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dpi = (int) Math.max(dm.xdpi, dm.ydpi);
        // Any dpi outside 1..9999 falls back to the density bucket, e.g. 3.0 * 160 = 480.
        if (dpi <= 0 || dpi >= 10000)
            dpi = (int) (dm.density * 160.0F);
        // When scaling is allowed, the system font scale is folded into density and recorded in
        // appInfo.sysFontScale: scaledDensity 3.3 over density 3.0 gives 1.1. Because it writes
        // appInfo, this must run after appInfo is created.
        if (!BulletAppInfo.sForbidScale) {
            density = dm.scaledDensity;
            appInfo.sysFontScale = density / dm.density;
        } else {
            density = dm.density;
        }
    }

    /**
     * Sets charSize from the font metrics at CharBitmapFactory.textSize; an empty or missing path,
     * or a file Typeface cannot load, leaves the default typeface in place.
     */
    private void measureFont(String path) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setTextSize(CharBitmapFactory.textSize);
        paint.setColor(0xffffffff);
        try {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                paint.setTypeface(Typeface.createFromFile(path));
            }
        } catch (RuntimeException e) {
            DanmakuLogger.error(TAG, "dealFontSize fail: " + e.getMessage());
        }
        paint.setTextAlign(Paint.Align.LEFT);
        float height = -paint.ascent() + paint.descent() + 16.0f; //为描边预留空间
        // Takes the larger value, truncated: ascent -30 and descent 8 give 30 + 8 + 16 = 54, which
        // beats a font spacing of 38.
        charSize = (int) Math.max(paint.getFontSpacing(), height);
    }

    /**
     * Places the top above the vertical centre as halfHeight - lineCount * density - sTopSpace,
     * e.g. a 1920 px screen, 31 * 2.0 and sTopSpace 20 give 960 - 62 - 20 = 878.
     */
    private int computeLayoutTop() {
        context.getResources().getDisplayMetrics();
        int halfHeight = appInfo.screenHeight / 2;
        float trackHeight = lineCount * density;

        if (danmakuContext != null) {
            danmakuContext.getContextCallback();
        }

        return Math.round(halfHeight - trackHeight - BulletAppInfo.sTopSpace - 0.0F);
    }

    /**
     * Order matters: appInfo must exist before updateDensity writes sysFontScale, and
     * initDisplayConfig must come after both measurements because it copies dpi, density and
     * charSize.
     */
    private void initEngine(Context context, String libraryPath, String fontPath,
                            boolean needSystemFont) {
        this.context = context;
        // The handler gets this same cache, so native callbacks act on the bullets added through
        // this engine.
        bulletQueue = new BulletCache(context, fontPath);
        engineHandler = new BulletEngineHandler(bulletQueue);
        libPath = libraryPath;
        this.fontPath = fontPath;
        appInfo = new BulletAppInfo();

        //计算必要参数
        updateDensity();
        // needSystemFont affects only this measurement; appInfo.fontPath below is chosen from
        // fontPath alone.
        measureFont(needSystemFont ? "" : fontPath);

        appInfo.fontStrokeWidth = 2;
        appInfo.playtimeTest = 1;
        appInfo.fontMode = 1;
        appInfo.astcSwitch = BulletAppInfo.sAstcSwitch;
        DanmakuLogger.debug(TAG, "fontStrokeWidth = %d, fontMode = %d",
                2, appInfo.fontMode);
        // An empty path means no custom font, so the system default path is used.
        if (TextUtils.isEmpty(fontPath)) {
            appInfo.fontPath = SystemFontLoader.getDefaultFontPath();
        } else {
            appInfo.fontPath = fontPath;
        }
        appInfo.fallbackFontPaths = SystemFontLoader.getFontList();
        DanmakuLogger.debug(TAG, "Default font path %s", appInfo.fontPath);
        initDisplayConfig();

        DanmakuLogger.debug(TAG, "xdpi = %d, ydpi= %d", appInfo.horizontalDPI, appInfo.verticalDPI);
    }

    /**
     * Loads the native library and builds the engine, returning false on any Throwable. An empty
     * libPath loads the library by name; otherwise libPath is used as a full file path.
     */
    public boolean loadLibrary() {
        if (TextUtils.isEmpty(libPath)) {
            try {
                System.loadLibrary("bullet_engine");
            } catch (Throwable e) {
                e.printStackTrace();
                DanmakuLogger.error(TAG, "loadLibrary fail: " + e.getMessage());
                return false;
            }
        } else {
            try {
                System.load(libPath);
            } catch (Throwable e) {
                e.printStackTrace();
                DanmakuLogger.error(TAG, "Load lib fail: " + e.getMessage());
                return false;
            }
        }

        try {
            // The handler is created first because its pointer must be in appInfo before init
            // reads it.
            handlerPtr = createHandler(engineHandler);
            enginePtr = create();
            appInfo.handler = handlerPtr;
            // surface is whatever setSurface stored before this call, and is null if it was never
            // called.
            init(enginePtr, surface, appInfo);
            // First layout push; updateLayoutParams sends nothing until enginePtr is non-zero.
            updateLayoutParams();

            // The viewport starts as the full display size read in initDisplayConfig.
            setViewport(enginePtr, 0, 0, appInfo.screenWidth, appInfo.screenHeight);
        } catch (Throwable e) {
            e.printStackTrace();
            DanmakuLogger.error(TAG, "init engine fail: " + e.getMessage());
            return false;
        }
        DanmakuLogger.debug(TAG, "engine init done");

        return true;
    }

    /**
     * Stores the surface for later init, render and sleep calls; with an engine present it also
     * renders once in mode 0.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (enginePtr != 0)
            render(enginePtr, 0, this.surface);
    }

    /**
     * Id 0 never counts as a bullet; any other id is looked up in the cache as a string key.
     */
    public boolean hasBullet(long id) {
        if (id == 0L) {
            return false;
        }

        return bulletQueue != null && bulletQueue.getBullet(String.valueOf(id)) != null;

    }

    public boolean isStarted() {
        return engineHandler != null && engineHandler.isEngineStarted();
    }

    public boolean isDismissTextureApplied() {
        return dismissTextureApplied;
    }

    public void pauseEngine() {
        if (enginePtr != 0) {
            pause(enginePtr, true);
        }
    }

    /**
     * Only bullets whose content id is in the cache are refreshed; unknown ids are logged and
     * ignored.
     */
    public synchronized void refreshBullet(RawBullet rawBullet) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()) {
            if (bulletQueue.getBullet(String.valueOf(rawBullet.getContentId())) == null) {
                DanmakuLogger.debug(TAG, "refreshBullet fail, id %d not exists", rawBullet.getContentId());
                return;
            }
            refreshRawBullet(enginePtr, rawBullet);
        }
    }

    /**
     * Zeroing both pointers turns every enginePtr-guarded method into a no-op; a second call skips
     * the native release.
     */
    public synchronized void releaseEngine() {
        if (enginePtr != 0) {
            release(enginePtr, handlerPtr);
        }
        enginePtr = 0;
        handlerPtr = 0;
    }

    /**
     * Same cache check as refreshBullet; the cache entry is not removed here, and the handler's
     * onDrop is the shown path that removes entries.
     */
    public synchronized void removeBullet(RawBullet rawBullet) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()) {
            if (bulletQueue.getBullet(String.valueOf(rawBullet.getContentId())) == null) {
                DanmakuLogger.debug(TAG, "refreshBullet fail, id %d not exists", rawBullet.getContentId());
                return;
            }
            removeRawBullet(enginePtr, rawBullet);
        }
    }

    public void resumeEngine() {
        if (enginePtr != 0) {
            pause(enginePtr, false);
        }
    }

    //-----------------------JNI Calls-------------------//

    private native void clear(long enginePtr);

    private native long create();

    private native long createHandler(BulletTag engineHandler);

    private native void clearWaitingBullets(long enginePtr);

    private native void refreshRawBullet(long enginePtr, RawBullet rawBullet);

    private native void removeRawBullet(long enginePtr, RawBullet rawBullet);

    private native void addRawBullet(long enginePtr, RawBullet rawBullet);

    private native Surface getVideoSurface(long enginePtr);

    private native void init(long enginePtr, Surface surface, BulletAppInfo appInfo);

    private native void pause(long enginePtr, boolean pause);

    private native void release(long enginePtr, long handlerPtr);

    private native void render(long enginePtr, int mode, Surface surface);

    private native void sleepWakeup(long enginePtr, boolean sleep, Surface surface);

    private native void stop(long enginePtr);

    private native void show(long enginePtr, boolean show);

    private native void start(long enginePtr);

    private native void click(long enginePtr, float x, float y, int operationType);

    private native void changeFont(long enginePtr, String path, int charSize);

    private native void enableBackground(long enginePtr, boolean enable);

    private native void enableFire(long enginePtr, boolean enable, int strength);

    private native void enableMask(long enginePtr, boolean enable);

    private native void enableSpecialPath(long enginePtr, boolean enable, String autoPosition);

    private native void setAlpha(long enginePtr, float alpha);

    private native void setDismissTexture(long enginePtr, Bitmap bitmap, int imageId,
                                          boolean autoRelease);

    private native void setFPS(long enginePtr, float fps);

    private native void setHDRSwitch(long enginePtr, boolean switchStatus);

    private native void setImage(long enginePtr, ImageDescription imageDesc, boolean autoRelease);

    private native void setImagePath(long enginePtr, int imageId, int flags, String path,
                                     boolean autoRelease);

    private native void
    setLayoutParams(long enginePtr, int letterSpace, int maxCharWidth, int layoutTop,
                    int trackHeight, int trackSpace, float fontSize);

    private native void setMask(long enginePtr, Bitmap bitmap, Rect srcRect, Rect destRect);

    private native void setPlayerTime(long enginePtr, long currentTime);

    private native void setRealSpeed(long enginePtr, float speed);

    private native void setSpeedMultiplier(long enginePtr, float speedMultiplier);

    private native void setViewport(long enginePtr, int x, int y, int width, int height);

    private native void startOrStopColorMask(long enginePtr, boolean started, String imageId,
                                             String specialPath, int colorId, float speed);

    private native void startOrStopHole(long enginePtr, boolean started, String imageId,
                                        int radius, int length, int strokeStyle, float density);

    private native void startOrStopHoleAnimation(long enginePtr, boolean started, String imageId,
                                                 int animationType, int iterateCount, float posnX);

    private native void startReverseAnimation(long enginePtr, int animationType);

    /**
     * The started flag used by other guards is set when the handler receives onStart, not by this
     * call.
     */
    public void startEngine() {
        if (enginePtr != 0) {
            start(enginePtr);
        }
    }

    /**
     * Uploads the cached images for one color, only on the first start for that color, then starts
     * the mask with their ids. At least three groups are required. Ids are joined with commas
     * inside a group and semicolons between groups, with empty groups skipped: [1,2], [], [3] give
     * "1,2;3".
     */
    public synchronized void
    startColorMask(int specificColorId, float colorLife, String specialPath) {
        StringBuilder builder = new StringBuilder();
        List<List<ImageDescription>> imageGroups =
                BulletImageFactory.getCachedGroups(specificColorId);
        if (imageGroups == null || imageGroups.size() < 3) {
            DanmakuLogger.debug(TAG, "startColorMask maskColor(%d) fail, resource not ready",
                    (Integer) specificColorId);
            return;
        }

        Iterator<List<ImageDescription>> existColorGroup = imageGroups.iterator();
        List<ImageDescription> imageGroup;
        Iterator<ImageDescription> imageDescription;
        ImageDescription cur;

        while (existColorGroup.hasNext()) {
            imageGroup = existColorGroup.next();
            if (imageGroup.size() > 0) {

                imageDescription = imageGroup.iterator();
                while (imageDescription.hasNext()) {
                    cur = imageDescription.next();
                    if (!colorMaskStates.get(specificColorId, false) && enginePtr != 0) {
                        setImage(enginePtr, cur, false);
                    }
                    builder.append(cur.imageId);
                    builder.append(",");
                }
                // Turns the trailing comma of this group into the group separator.
                builder.replace(builder.length() - 1, builder.length(), ";");
            }
        }
        if (builder.length() == 0) return;
        // Drops the final semicolon.
        builder.replace(builder.length() - 1, builder.length(), "");
        // From now on this color's images are not uploaded again.
        colorMaskStates.put(specificColorId, true);
        if (enginePtr != 0) {
            DanmakuLogger.debug(TAG, "real startColorMask maskColor = " + specificColorId +
                    ",speed = " + colorLife);
            startOrStopColorMask(enginePtr, true, builder.toString(), specialPath,
                    specificColorId, colorLife);
        }
    }

    /**
     * With size -1, a flat list of bubble images is joined by commas; any other size needs at
     * least three bubble groups, joined as in startColorMask. Each branch has its own uploaded
     * flag, so each branch sends its images at most once.
     */
    public synchronized void startHole(int color, int size, int lifeTime,
                                       float density) {
        StringBuilder imageIdBuilder = new StringBuilder();
        String imageIdList;
        List<ImageDescription> lightSources;
        Iterator<ImageDescription> lightSourceIterator;
        ImageDescription item;
        if (size != -1) {
            List<List<ImageDescription>> lightSourcesGroup =
                    BulletImageFactory.getCachedBubbleGroups();
            if (lightSourcesGroup == null || lightSourcesGroup.size() < 3) {
                DanmakuLogger.debug(TAG, "hole source not ready");
                return;
            }

            Iterator<List<ImageDescription>> existColorGroup = lightSourcesGroup.iterator();

            while (existColorGroup.hasNext()) {
                lightSources = existColorGroup.next();
                if (lightSources.size() > 0) {

                    lightSourceIterator = lightSources.iterator();
                    while (lightSourceIterator.hasNext()) {
                        item = lightSourceIterator.next();
                        if (!holeLoaded && enginePtr != 0) {
                            setImage(enginePtr, item, false);
                        }
                        imageIdBuilder.append(item.imageId);
                        imageIdBuilder.append(",");
                    }
                    imageIdBuilder.replace(imageIdBuilder.length() - 1,
                            imageIdBuilder.length(), ";");
                }
            }
            // Cuts the final semicolon, e.g. "4,5;6;7;" becomes "4,5;6;7".
            imageIdList = imageIdBuilder.substring(0, imageIdBuilder.length() - 1);
            holeLoaded = true;
        } else {
            lightSources = BulletImageFactory.getCachedBubbles();
            if (lightSources == null || lightSources.size() == 0) {
                DanmakuLogger.debug(TAG, "light source not ready");
                return;
            }

            lightSourceIterator = lightSources.iterator();

            while (lightSourceIterator.hasNext()) {
                item = lightSourceIterator.next();
                if (!lightSourceLoaded && enginePtr != 0) {
                    setImage(enginePtr, item, false);
                }

                imageIdBuilder.append(item.imageId);
                imageIdBuilder.append(",");
            }
            // Flat list: the last comma is cut, giving e.g. "4,5,6".
            imageIdBuilder.replace(imageIdBuilder.length() - 1,
                    imageIdBuilder.length(), "");
            imageIdList = imageIdBuilder.toString();
            lightSourceLoaded = true;
        }

        if (imageIdBuilder.length() == 0) {
            return;
        }

        if (enginePtr != 0) {
            DanmakuLogger.debug(TAG, "real startHole" + density);
            startOrStopHole(enginePtr, true, imageIdList, color, size, lifeTime, density);
        }
    }

    public synchronized void
    startReverseAnimation2(int animationType) {
        if (enginePtr != 0) {
            startReverseAnimation(enginePtr, animationType);
        }
    }

    /**
     * Marks stopping before the native stop, so guarded calls such as addBullet stop sending, then
     * blocks up to 1 s for onStop.
     */
    public void stopEngine() {

        if (enginePtr != 0) {
            if (engineHandler != null) {
                engineHandler.setEngineStopping(true);
            }
            stop(enginePtr);
        }
        if (engineHandler != null) {
            engineHandler.waitEngineStop();
        }
    }

    /**
     * Stops the color mask with empty ids and zero values; colorMaskStates is kept, so a later
     * start does not upload images again.
     */
    public synchronized void stopColorMask() {
        DanmakuLogger.debug(TAG, "real stopColorEvent");
        if (enginePtr != 0) {
            startOrStopColorMask(enginePtr, false, "", "", 0, 0.0F);
        }
    }

    /**
     * holeLoaded and lightSourceLoaded stay set, so a restart skips the uploads.
     */
    public synchronized void stopHole() {
        DanmakuLogger.debug(TAG, "real stopHole");
        if (enginePtr != 0) {
            startOrStopHole(enginePtr, false, "", 0, 0, 0, 1.0F);
        }
    }

    public void sleepEngine() {
        if (enginePtr != 0) {
            sleepWakeup(enginePtr, false, this.surface);
        }
    }

    /**
     * Duplicates by content id are ignored; the bullet enters the cache only after the native add,
     * and from then on hasBullet, refreshBullet and removeBullet find it.
     */
    public synchronized void addBullet(RawBullet bullet) {
        if (enginePtr != 0 && engineHandler.isEngineStarted()
                && !engineHandler.isEngineStopping()) {
            if (bulletQueue.getBullet(String.valueOf(bullet.getContentId())) != null) {
                return;
            }
            addRawBullet(enginePtr, bullet);
            bulletQueue.addBullet(bullet);
        }
    }

    /**
     * Measures charSize again for the chosen font and always updates the cache's stroke setting;
     * the native font changes only when changeNativeFont is true.
     */
    public synchronized void changeFont2(boolean isSystem, boolean changeNativeFont) {
        String customFontPath = fontPath;
        measureFont(isSystem ? "" : customFontPath);
        DanmakuLogger.debug(TAG, "changeFont isSystem = %b, charSize = %d",
                isSystem, charSize);

        String fontPathNew = isSystem ? SystemFontLoader.getDefaultFontPath() : customFontPath;

        //同步到BulletCache
        if (bulletQueue != null) {
            // Stroke is on for the system font and off for the custom one.
            bulletQueue.setStrokeEnabled(isSystem);
        }

        if (enginePtr != 0 && changeNativeFont) {
            changeFont(enginePtr, fontPathNew, charSize);
        }
    }

    /**
     * Clears both the Java cache and the native engine, whereas clearQueue drops only native
     * waiting bullets and leaves the cache alone.
     */
    public void clearBullets() {
        bulletQueue.clear();
        if (enginePtr != 0) {
            clear(enginePtr);
        }
    }

    public void clearQueue() {
        if (enginePtr != 0) {
            clearWaitingBullets(enginePtr);
        }
    }

    /**
     * Renders with mode 2 on the stored surface; renderFrameOnce uses mode 1.
     */
    public synchronized void renderFrame() {
        if (enginePtr != 0) {
            render(enginePtr, 2, this.surface);
        }
    }

    public void renderFrameOnce() {
        if (enginePtr != 0) {
            render(enginePtr, 1, this.surface);
        }
    }

    /**
     * Loads the bubble images on every call, but uploads them only the first time the background
     * is enabled on a started, non-stopping engine.
     */
    public void enableBackground2(boolean enable) {
        List<ImageDescription> images = BulletImageFactory.loadBubbleImages();
        if (enginePtr != 0 && engineHandler.isEngineStarted()
                && !engineHandler.isEngineStopping()) {
            if (!backgroundLoaded && images != null && enable) {
                if (images.size() > 0) {
                    for (int i = 0; i < images.size(); ++i) {
                        setImage(enginePtr, images.get(i), false);
                    }
                }
                // Set even when the list was empty, so an empty first load is not retried.
                backgroundLoaded = true;
            }
        }
        enableBackground(enginePtr, enable);
    }

    public synchronized void enableFire2(boolean enable, int speed) {
        enableFire(enginePtr, enable, speed);
    }

    /**
     * Compared with the last state actually sent; before start nothing is sent and maskEnabled
     * keeps its old value.
     */
    public void enableMask2(boolean enable) {
        if (enable == maskEnabled) {
            return;
        }
        if (enginePtr != 0 && engineHandler.isEngineStarted()) {
            enableMask(enginePtr, enable);
            maskEnabled = enable;
        }
    }

    public synchronized void enableSpecialPath2(boolean enable, String autoPosition) {
        enableSpecialPath(enginePtr, enable, autoPosition);
    }

    /**
     * In points, not dp.
     */
    public float getFontSize() {
        return fontSizePt;
    }

    /**
     * Hit-tests by sending a click with operation 0 to native, then takes the pending bullet from
     * the cache, where the handler's onClick stores click results. Only a result stored by the
     * time click returns can be seen. Returns null before the engine starts.
     */
    public RawBullet getBulletAt(float x, float y) {
        RawBullet result = null;
        if (!engineHandler.isEngineStarted()) {
            return result;
        }
        if (enginePtr != 0) {
            click(enginePtr, x, y, 0);
        }
        if (bulletQueue != null) {
            result = bulletQueue.takePendingBullet();
        }
        return result;
    }

    /**
     * Passes visibility straight to native; no state is kept in Java.
     */
    public void setVisible(boolean visible) {
        if (enginePtr != 0) {
            show(enginePtr, visible);
        }
    }

}
