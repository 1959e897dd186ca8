/*
 * Drives one danmaku render view for the SDK interface. It builds or reuses the view inside the
 * parent and wraps it in a container. It applies display settings to the DanmakuContext and routes
 * playback events to a fetch handler, whose results return through requestDanmakuResult to the
 * callback given at init. initDanmakuRender must run before most other methods, because they
 * dereference the view, context or fetch handler without a null check. release nulls the view and
 * context under a lock, and afterwards only the methods that check for null do nothing instead of
 * throwing.
 */
package com.renberia.sdk.libproxy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renberia.sdk.IVideoInfo;
import com.renberia.sdk.SendDanmuConfig;
import com.renberia.sdk.displayconfig.DanmakuShowSetting;
import com.renberia.sdk.displayconfig.ITextStyleStrategy;
import com.renberia.sdk.fetch.AbsDanmakuRequest;
import com.renberia.sdk.fetch.CacheFetchHandler;
import com.renberia.sdk.fetch.DanmakuFetchHandler;
import com.renberia.sdk.fetch.DanmakuPlaybackListener;
import com.example.sdklibrary.R;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.contract.contants.IDanmakuMask;
import app.danmaku.DanmakuController2;
import com.velreren.danmaku.controller.DrawHandler;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.controller.PerformanceMonitor;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.ui.widget.BulletGLSurfaceView;
import com.velreren.danmaku.ui.widget.DanmakuGLSurfaceView;
import com.velreren.danmaku.ui.widget.DanmakuSurfaceView;
import com.velreren.danmaku.ui.widget.DanmakuTextureView;
import com.velreren.danmaku.ui.widget.DanmakuView;
import com.velreren.danmaku.ui.widget.ICaptureCallback;
import com.velreren.danmaku.utils.DebugUtils;

import java.util.HashMap;
import java.util.List;

import textstyle.TextStyleManager;

public class DanmakuSdkPresenterImpl implements IDanmakuSdkPresenter {

    private final static String TAG = "DanmakuSdkPresenterImpl";
    /**
     * Render view kinds chosen in initDanmakuView. T_NORMAL, and any value not matched there,
     * gives a plain DanmakuView.
     */
    public static final int T_GL = 4;
    public static final int T_GL_BULLET = 5;
    public static final int T_NORMAL = 3;
    public static final int T_SURFACE = 1;
    public static final int T_TEXTURE = 2;
    private int mViewType;
    private IDanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    private DanmakuPlaybackListener mFetchDanmakuHandler; //异步加载弹幕
    private AbsDanmakuRequest mDanmakuRequest;
    private IVideoInfo mVideoInfo;
    /**
     * Kept so fetch results can be forwarded in requestDanmakuResult. setCallback replaces only
     * the view's callback, not this one.
     */
    private DrawHandler.ICallback mCallback;

    /**
     * Package-private so BelowStateBarRunnable can read its context and configuration after a
     * surface change.
     */
    ViewGroup mParentView;

    /**
     * 是否显示通知弹幕
     */
    private boolean mIsShowNoticeDanmaku = false;

    private int mSpeedType;
    /**
     * Scroll speed factor: the setting's speed divided by 4, so a speed of 5 gives 1.25.
     */
    private float mSpeed;
    /**
     * Guards mDanmakuView and mDanmakuContext in invalidateDanmaku and release, so an invalidate
     * cannot run on a view that release is tearing down.
     */
    private final Object mDanmakuViewLock = new Object();
    /**
     * When true, the container is not moved below the status bar, and ClickHeightCallback reports
     * a click height of 0. It is package-private so that callback can read it.
     */
    boolean isIgnoreMargin;

    /**
     * Only stores the arguments; no view or fetch handler exists until initDanmakuRender. The
     * context goes into a static field of DanmakuContext, which each presenter constructed
     * overwrites.
     */
    public DanmakuSdkPresenterImpl(Context context, int viewType, ViewGroup parent, AbsDanmakuRequest danmakuRequest, IVideoInfo videoInfo, boolean isIgnoreMargin) {
        DanmakuContext.sAppContext = context;
        this.isIgnoreMargin = isIgnoreMargin;
        mViewType = viewType;
        mParentView = parent;
        mDanmakuRequest = danmakuRequest;
        mVideoInfo = videoInfo;
    }

    /**
     * 修正字号的取值范围
     */
    private int fixFontSizeRange(int fontSize) {
        // Clamps only against bounds that are positive. With min 12 and max 24, 10 becomes 12 and
        // 30 becomes 24; a bound of 0 leaves that side open. Without a context the size passes
        // unchanged.
        if (mDanmakuContext != null) {
            if (mDanmakuContext.getMinFontSize() > 0 && fontSize < mDanmakuContext.getMinFontSize()) {
                return mDanmakuContext.getMinFontSize();
            }
            if (mDanmakuContext != null && mDanmakuContext.getMaxFontSize() > 0 && fontSize > mDanmakuContext.getMaxFontSize()) {
                return mDanmakuContext.getMaxFontSize();
            }
            return fontSize;
        }
        return fontSize;
    }

    private DanmakuShowSetting getDefaultShowSetting() {
        // onShowSettingChanged applies a value only when containType reports its type bit, so
        // which of these defaults take effect depends on what this setting was built with.
        DanmakuShowSetting defaultSetting = new DanmakuShowSetting(16383);
        // 默认设置
        // 透明度 86%
        defaultSetting.setTransparency(86);
        // 字号 16
        defaultSetting.setFont(16);
        // 速度 5
        defaultSetting.setSpeed(5);
        // 显示区域 30%
        defaultSetting.setArea(30);
        defaultSetting.setBlockRedPacket(false);
        // 屏蔽彩色
        defaultSetting.setBlockColours(false);
        // 屏蔽带有表情文本
        defaultSetting.setBlockImageEmoji(false);
        // 屏蔽字幕区的弹幕展示
        defaultSetting.setBlockDanmakuInSubtitleArea(true);

        return defaultSetting;
    }

    /**
     * Needs both the view and the context to be live. It schedules the danmaku 1200 ms ahead of
     * the current draw time and sizes the text at 16 density units, so a density of 3 gives 48 px.
     */
    private BaseDanmaku initDanmakuSamePart(BaseDanmaku danmaku, SendDanmuConfig config) {
        // 自己发送的弹幕置高优先级
        danmaku.priority = 1;
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        danmaku.textSizePX = (mDanmakuContext.getDisplayer().getDensity() * 16);
        // A visible border gets padding of one eighth of the text size, which is 6 px for 48 px
        // text.
        if (danmaku.borderColor != Color.TRANSPARENT) {
            danmaku.padding = (int) (danmaku.getTextSizePX() / 8);
        }
        danmaku.textShadowColor = Color.parseColor("#99000000");
        String uid = config.getUserId();
        // A missing user id is stored as an empty string rather than null.
        if (uid == null) {
            uid = "";
        }
        danmaku.userId = uid;
        return danmaku;
    }

    private void initDanmakuView(int renderViewType, DrawHandler.ICallback callback) {
        // An existing view with this id in the parent is reused. In that case no container or
        // click callback is created, and only the callback and visibility below are applied.
        mDanmakuView = (IDanmakuView) mParentView.findViewById(R.id.danmaku_view);
        if (mDanmakuView == null) {
            if (renderViewType == T_SURFACE) {
                // Render views get the application context, while the container below gets the
                // parent's own context.
                mDanmakuView = new DanmakuSurfaceView(mParentView.getContext().getApplicationContext());
            } else if (renderViewType == T_TEXTURE) {
                mDanmakuView = new DanmakuTextureView(mParentView.getContext().getApplicationContext());
            } else if (renderViewType == T_GL) {
                mDanmakuView = new DanmakuGLSurfaceView(mParentView.getContext().getApplicationContext());
            } else if (renderViewType == T_GL_BULLET) {
                mDanmakuView = new BulletGLSurfaceView(mParentView.getContext().getApplicationContext());
            } else {
                mDanmakuView = new DanmakuView(mParentView.getContext().getApplicationContext());
            }
            // Tagging the new view with this id lets a later call find it and reuse it instead of
            // building a second one.
            mDanmakuView.setViewId(R.id.danmaku_view);
            mDanmakuView.enableDanmakuDrawingCache(true);
            mDanmakuView.setTouchFlag(true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The render view fills the container and the container fills the parent, so any
            // offset from the status bar comes from the container.
            DanmakuContainerProxyView danmakuContainerProxyView = new DanmakuContainerProxyView(mParentView.getContext(), mVideoInfo, isIgnoreMargin);
            danmakuContainerProxyView.addView((View) mDanmakuView, layoutParams);
            mParentView.addView(danmakuContainerProxyView, layoutParams);

            if (!isIgnoreMargin) {
                // Placement is applied once here. For the bullet GL view it is applied again after
                // each surface change, through ClickHeightCallback.
                danmakuContainerProxyView.setBelowStateBar(mParentView.getContext(), mParentView.getResources().getConfiguration());
            }

            // 绑定gl渲染线程surfaceChange回调以设置点击区域
            if (mDanmakuView instanceof BulletGLSurfaceView) {
                ((BulletGLSurfaceView) mDanmakuView).setClickCallback(new ClickHeightCallback(this, danmakuContainerProxyView));
            }
        }

        // Runs for both new and reused views. Making the parent visible is part of every init.
        mDanmakuView.setCallback(callback);
        mParentView.setVisibility(View.VISIBLE);
    }

    private void initDefaultConfig() {
        // Requires mDanmakuContext to be set, since onShowSettingChanged dereferences it for each
        // type bit present.
        onShowSettingChanged(getDefaultShowSetting());
    }

    private void updateRowCounts(final DanmakuShowSetting setting) {
        // Posted to the parent's message queue, so the displayer size is read later rather than
        // now. The context may have been released by then, hence the null check inside.
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                // Fallback row count, used while the displayer height or the track height is still
                // zero.
                int maxCounts = 3;
                if (mDanmakuContext == null) {
                    return;
                }

                float trackHeight = mDanmakuContext.getDisplayer().getTrackHeight();
                int screenHeight = mDanmakuContext.getDisplayer().getHeight();
                if (screenHeight > 0 && trackHeight > 0) {
                    // The area percent is capped at 100. With area 30, height 1000 and track
                    // height 50, rows = floor(0.3 * 1000 / 50) = 6. Any result below 1 is raised
                    // to 1.
                    float percent = setting.getArea();
                    percent = percent > 100 ? 100 : percent;
                    maxCounts = (int) Math.floor((percent / 100) * screenHeight / trackHeight);
                    maxCounts = maxCounts < 1 ? 1 : maxCounts;
                }
                // The same row limit is stored under each of the three keys.
                HashMap<Integer, Integer> maximumLines = new HashMap<>();
                maximumLines.put(1, maxCounts);
                maximumLines.put(5, maxCounts);
                maximumLines.put(4, maxCounts);
                mDanmakuContext.setMaximumLines(maximumLines);
            }
        });
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        // Like most pass-throughs here, this throws NullPointerException once release has cleared
        // the view; only methods such as removeDanmaku and capture check for null.
        mDanmakuView.addDanmaku(item);
    }

    @Override
    public void addDanmakuFilter(String key, DanmakuController2.DanmakuFilter filter) {
        // Without a context the filter is dropped, but the call is still logged.
        if (mDanmakuContext != null) {
            mDanmakuContext.addDanmakuFilter(key, filter);
        }
        DebugUtils.d(TAG, "addDanmakuFilter tag:" + key + "/danmakuFilter:" + filter);
    }

    @Override
    public void addDanmakuImmediately(BaseDanmaku item) {
        mDanmakuView.addDanmakuImmediately(item);
    }

    @Override
    public void addDanmakus(IDanmakus items) {
        mDanmakuView.addDanmakus(items);
    }

    @Override
    public void blockDanmakuInSubtitleArea(boolean block) {
        // Sets the view height to BitmapUtil.getDanmakuAreaHeight for the parent's context and
        // requests a new layout. The view must already carry layout params, which it gets when it
        // is added to its container.
        ViewGroup.LayoutParams layoutParams = ((View) mDanmakuView).getLayoutParams();
        layoutParams.height = BitmapUtil.getDanmakuAreaHeight(mParentView.getContext());
        ((View) mDanmakuView).setLayoutParams(layoutParams);
        ((View) mDanmakuView).requestLayout();
    }

    @Override
    public void capture(ICaptureCallback captureCallback) {
        if (mDanmakuView != null) {
            mDanmakuView.capture(captureCallback);
        }
    }

    @Override
    public void changeFont(boolean useWenQuanYi, boolean useCaching) {
        // Effects such as this one apply only to BulletGLSurfaceView and do nothing for the other
        // render types.
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).changeFont(useWenQuanYi, useCaching);
        }
    }

    @Override
    public void clear() {
        DebugUtils.d(TAG, "clear");
        // After the stored and on-screen danmakus are wiped, the fetch handler is started again so
        // content is fetched anew.
        mDanmakuView.removeAllDanmakus(true);
        mDanmakuView.clearDanmakusOnScreen();
        if (null != mFetchDanmakuHandler) {
            mFetchDanmakuHandler.start();
        }
    }

    @Override
    public void clearWaitingBullets() {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).clearWaitingBullets();
        }
    }

    @Override
    public BaseDanmaku createDanmaku(int type) {
        if (mDanmakuContext != null) {
            // Returns null without a context, and only that path is logged.
            return mDanmakuContext.mDanmakuFactory.createDanmaku(type);
        }
        DebugUtils.d(TAG, "createDanmaku type:" + type);
        return null;
    }

    @Override
    public void doReverseAnimation(int type) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).doReverseAnimation(type);
        }
    }

    @Override
    public void enableBackground(boolean enable) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).enableBackground(enable);
        }
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mDanmakuView.enableDanmakuDrawingCache(enable);
    }

    @Override
    public void enableFire(boolean enable, int count) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).enableFire(enable, count);
        }
    }

    @Override
    public void enableHardwareAccelerated(boolean enable) {
        mDanmakuView.enableHardwareAccelerated(enable);
    }

    @Override
    public void enableNativeBitmap(boolean enable) {
        mDanmakuView.enableNativeBitmap(enable);
    }

    @Override
    public void enableSpecialPath(boolean enable, String path) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).enableSpecialPath(enable, path);
        }
    }

    @Override
    public long getCurrentTime() {
        return mDanmakuView.getCurrentTime();
    }

    @Override
    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    @Override
    public Thread getDrawThread() {
        return mDanmakuView.getDrawThread();
    }

    @Override
    public PerformanceMonitor getPerformanceMonitor() {
        return mDanmakuView.getPerformanceMonitor();
    }

    @Override
    public int getRenderViewType() {
        return mViewType;
    }

    @Override
    public boolean getShowNoticeDanmaku() {
        return mIsShowNoticeDanmaku;
    }

    @Override
    public void hide() {
        // Pauses before hiding, then cancels fetching. mFetchDanmakuHandler has no null check
        // here, so this needs initDanmakuRender first.
        mDanmakuView.pause();
        mDanmakuView.hide();
        DebugUtils.d(TAG, "pause and hide");
        mFetchDanmakuHandler.cancel();
    }

    @Override
    public void hideWithOutClear() {
        mDanmakuView.pause();
        // Same as hide, except the view is hidden without clearing its danmakus.
        mDanmakuView.hideWithoutClear();
        DebugUtils.d(TAG, "pause and hide");
        mFetchDanmakuHandler.cancel();
    }

    /**
     * Order matters here. The context must be stored before initDefaultConfig uses it, and the
     * view must exist before the settings touch its layout params. The fetch handler is built
     * last, after the default settings are in place.
     */
    public void initDanmakuRender(DanmakuContext context, DrawHandler.ICallback callback) {
        mDanmakuContext = context;
        mCallback = callback;
        initDanmakuView(mViewType, mCallback);
        initDefaultConfig();
        // Pre-caching needs a non-null request that enables it. A null request falls through to
        // DanmakuFetchHandler.
        if (mDanmakuRequest != null && mDanmakuRequest.isOpenPreCache()) {
            mFetchDanmakuHandler = new CacheFetchHandler(mDanmakuContext, mVideoInfo, mDanmakuRequest, this);
        } else {
            mFetchDanmakuHandler = new DanmakuFetchHandler(mDanmakuContext, mVideoInfo, mDanmakuRequest, this);
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        // Checked under the lock, so it cannot race release while the view is nulled.
        synchronized (mDanmakuViewLock) {
            if (mDanmakuView != null) {
                mDanmakuView.invalidateDanmaku(item, remeasure);
            }
        }
    }

    @Override
    public boolean isNeedFetchCurrentPartDanmakus(long positionMs) {
        // Delegates to the fetch handler's needsRefresh and needs initDanmakuRender first.
        return mFetchDanmakuHandler.needsRefresh(positionMs);
    }

    @Override
    public boolean isPaused() {
        boolean paused = mDanmakuView.isPaused();
        DebugUtils.d(TAG, "isPaused:%b", paused);
        return paused;
    }

    @Override
    public boolean isShowing() {
        // Reports false after release instead of throwing.
        boolean showing = mDanmakuView == null ? false : mDanmakuView.isShown();
        DebugUtils.d(TAG, "isShowing:%b", showing);
        return showing;
    }

    @Override
    public void onShowSettingChanged(DanmakuShowSetting setting) {
        // A null setting does nothing. Otherwise each block below runs only when containType
        // reports its bit, and mDanmakuContext must be non-null.
        if (setting != null) {
            if (setting.containType(1)) {
                // Transparency is a percentage, so 86 becomes 0.86.
                float percent = setting.getTransparency() / 100f;
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_TRANSPARENCY, percent:%f", percent);
                mDanmakuContext.setDanmakuTransparency(percent);
            }
            if (setting.containType(2)) {
                int font = setting.getFont();
                font = fixFontSizeRange(font);
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_FONT, font:%s", String.valueOf(setting.getFont()));
                // The font is clamped first, and the second size is font + 12, so 16 gives 16 and
                // 28. The log shows the unclamped value. Row counts are recomputed after a font
                // change as well as after an area change.
                mDanmakuContext.setTextSize(font, font + 12);
                updateRowCounts(setting);
            }
            if (setting.containType(4)) {
                // Speed divided by 4, so 5 gives 1.25 and 8 gives 2.0. The result is kept in
                // mSpeed and passed on with mSpeedType.
                mSpeed = setting.getSpeed() * 1f / 4;
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_SPEED, speed:%s", String.valueOf(setting.getSpeed()));
                mDanmakuContext.setScrollSpeedFactor(mSpeed, mSpeedType);
            }
            if (setting.containType(8)) {
                updateRowCounts(setting);
            }
            if (setting.containType(32)) {
                boolean block = setting.isBlockColours();
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_COLOURS, blockColours:%b", block);
                if (block) {
                    // Blocking colours whitelists white only; otherwise the whitelist is set with
                    // no colours.
                    mDanmakuContext.setColorValueWhiteList(Color.WHITE);
                } else {
                    mDanmakuContext.setColorValueWhiteList();
                }
            }
            if (setting.containType(64)) {
                boolean blockImageEmoji = setting.isBlockImageEmoji();
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_IMAGE_EMOJI, blockImageEmoji:%b", blockImageEmoji);
                mDanmakuContext.blockImageEmojiDanmaku(blockImageEmoji);
            }
            if (setting.containType(128)) {
                List<String> keywords = setting.getKeywords();
                if (keywords != null) {
                    // Keywords are concatenated only for the log; the list itself is passed on
                    // unchanged.
                    StringBuilder allKeyword = new StringBuilder();
                    for (String keyword : keywords) {
                        allKeyword.append(keyword);
                    }
                    DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_KEYWORDS, blockKeywords:%s", allKeyword);
                    // 过滤关键字
                    mDanmakuContext.blockKeywordsDanmaku(keywords);
                }
            }
            if (setting.containType(1024)) {
                boolean blockTopDanmaku = setting.isBlockTopDanmaku();
                mDanmakuContext.setBlockTopDanmaku(blockTopDanmaku);
            }
            if (setting.containType(2048)) {
                boolean blockBottomDanmaku = setting.isBlockBottomDanmaku();
                mDanmakuContext.setBlockBottomDanmaku(blockBottomDanmaku);
            }


            // Applied on every non-null setting, whatever bits it contains.
            mDanmakuContext.blockPanstEmojiDanmaku();
            //屏蔽字幕区
            if (setting.containType(16)) {
                boolean block = setting.isBlockDanmakuInSubtitleArea();
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_BLOCK_DANMAKU_IN_SUTITLE_AREA, block:%b", block);
                // Goes through blockDanmakuInSubtitleArea, which changes the view's layout, so the
                // view must exist by this point.
                blockDanmakuInSubtitleArea(block);
            }
            if (setting.containType(512)) {
                boolean block = setting.isBlockSystemDanmaku();
                DebugUtils.i(TAG, "onShowSettingChanged >> TYPE_SYSTEM, blockSystem:%b", block);
                mDanmakuContext.blockSystemDanmaku(block);
            }
        }
    }

    @Override
    public void onSpeedTypeChanged(int speedType) {
        if (mDanmakuContext != null) {
            // Speed type is a percentage: 150 gives a 1.5 multiplier, which is passed to both the
            // context and the fetch handler. Without a context nothing changes, not even the fetch
            // handler.
            float speedMultiplier = speedType / 100f;
            mDanmakuContext.setVideoSpeedMultiple(speedMultiplier);

            if (null != mFetchDanmakuHandler) {
                mFetchDanmakuHandler.setSpeed(speedMultiplier);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no touch helper, the event is reported as not consumed.
        return mDanmakuView.getTouchHelper() != null && mDanmakuView.getTouchHelper().onTouchEvent(event);
    }

    @Override
    public void onVideoProgressChange(Long positionMs) {
        if (null != mFetchDanmakuHandler) {
            mFetchDanmakuHandler.onVideoProgressChange(positionMs);
        }
    }

    @Override
    public IDanmakus parseDanmakus(BaseDanmakuParser parser) {
        return mDanmakuView.parseDanmakus(parser);
    }

    @Override
    public void pause() {
        mDanmakuView.pause();
        if (null != mFetchDanmakuHandler) {
            mFetchDanmakuHandler.cancel();
        }
        DebugUtils.d(TAG, "pause");
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mDanmakuView.prepare(parser, config);
    }

    @Override
    public void refreshDanmaku(BaseDanmaku item) {
        mDanmakuView.refreshDanmaku(item);
    }

    @Override
    public void release() {
        synchronized (mDanmakuViewLock) {
            DebugUtils.d(TAG, "release");
            if (mDanmakuView != null) {
                // The draw task is stopped and hidden before the view is released. Both the view
                // and the context are then nulled, while the fetch handler is only cancelled and
                // stays assigned.
                mDanmakuView.hideAndPauseDrawTask();
                mDanmakuView.release();
                mDanmakuView = null;
            }
            if (mDanmakuContext != null) {
                mDanmakuContext.release();
                mDanmakuContext = null;
            }
            if (null != mFetchDanmakuHandler) {
                mFetchDanmakuHandler.cancel();
            }
        }
    }

    @Override
    public void reloadDanmaku(Long positionMs) {
        // Always refetches with reset from the given position.
        requestDanmakus(true, positionMs);
    }

    @Override
    public void removeDanmaku(BaseDanmaku item) {
        if (mDanmakuView != null) {
            mDanmakuView.removeDanmaku(item);
        }
    }

    @Override
    public void removeDanmakuClickListener() {
        mDanmakuView.removeDanmakuClickListener();
    }

    @Override
    public void removeDanmakuFilter(String key) {
        if (mDanmakuContext != null) {
            mDanmakuContext.removeDanmakuFilter(key);
        }
        DebugUtils.d(TAG, "removeDanmakuFilter tag:" + key);
    }

    @Override
    public void requestDanmakuResult(boolean updateVisibleDanmakus, IDanmakus result) {
        // Fetch results come back here and go to the callback passed to initDanmakuRender, if
        // there is one.
        if (mCallback != null) {
            mCallback.requestDanmakuResult(updateVisibleDanmakus, result);
        }
    }

    @Override
    public void requestDanmakus(boolean reset) {
        // No position is given, so the fetch handler gets null.
        requestDanmakus(reset, null);
    }

    @Override
    public void resume(Long positionMs) {
        // Drawing restarts first, then danmakus are refetched from positionMs with reset.
        mDanmakuView.resume();
        requestDanmakus(true, positionMs);
        DebugUtils.d(TAG, "resume positionMs:" + positionMs);
    }

    @Override
    public void seekTo(Long positionMs) {
        // Refetches with reset only when the fetch handler says positionMs needs it; otherwise
        // only the view seeks. The log reads mVideoInfo, so it must be non-null here.
        if (mFetchDanmakuHandler.needsRefresh(positionMs)) {
            requestDanmakus(true, positionMs);
        } else {
            mDanmakuView.seekTo(positionMs);
        }

        DebugUtils.d(TAG, "seekTo positionMs:" + positionMs + ";videoInfoTime:" + mVideoInfo.getCurrentPosition());
    }

    @Override
    public void setCallback(DrawHandler.ICallback callback) {
        // Changes only the view's callback; requestDanmakuResult still forwards to mCallback.
        mDanmakuView.setCallback(callback);
    }

    @Override
    public void setDanmakuMask(IDanmakuMask mask) {
        mDanmakuView.setDanmakuMask(mask);
    }

    @Override
    public void setDanmakuSupportedType(int... types) {
        // A static call on DanmakuContentType, not made through this presenter's view or context.
        DanmakuContentType.buildSupportedList(types);
    }

    @Override
    public void setDismissTexture() {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).setDismissTexture();
        }
    }

    @Override
    public void setDisplayerAlpha(float alpha) {
        mDanmakuView.setDisplayerAlpha(alpha);
    }

    @Override
    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) {
        mDanmakuView.setOnDanmakuClickListener(listener);
    }

    @Override
    public void setPlayerSize(int width, int height) {
        DebugUtils.d(TAG, "setPlayerSize height:%d;width:%d", width, height);
        mDanmakuView.setPlayerSize(width, height);
    }

    @Override
    public void setRealSpeed(float speed) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).setRealSpeed(speed);
        }
    }

    @Override
    public void setShowNoticeDanmaku(boolean show) {
        DebugUtils.d(TAG, "setShowNoticeDanmaku %b", show);
        mIsShowNoticeDanmaku = show;
    }


    @Override
    public void setTextStyleStrategy(ITextStyleStrategy styleStrategy) {
        // The singleton's strategy is the one addDanmaku uses when it looks up a text style.
        TextStyleManager.getInstance().setStrategy(styleStrategy);
        DebugUtils.d(TAG, "setStyleStrategy :" + styleStrategy);
    }

    @Override
    public void setTouchFlag(boolean touchFlag) {
        mDanmakuView.setTouchFlag(touchFlag);
    }

    @Override
    public void show(Long positionMs) {
        // A null position only shows the view; otherwise drawing resumes at positionMs. Either
        // way, danmakus are then requested again with reset, with the position possibly null.
        if (positionMs == null) {
            mDanmakuView.show();
        } else {
            mDanmakuView.showAndResumeDrawTask(positionMs);
        }
        requestDanmakus(true, positionMs);
        DebugUtils.d(TAG, "show positionMs:" + positionMs);
    }

    @Override
    public void showFPS(boolean show) {
        DebugUtils.d(TAG, "showFPS %b", show);
        mDanmakuView.showFPS(show);
    }

    @Override
    public void start() {
        mDanmakuView.start();
        DebugUtils.d(TAG, "start");
    }

    @Override
    public void start(Long startPos) {
        // Null falls back to start() with no position.
        if (startPos == null) {
            start();
        } else {
            mDanmakuView.start(startPos.longValue());
        }
        DebugUtils.d(TAG, "start positionMs:" + startPos);
    }

    @Override
    public void startColorMask(int colorMask, float timeOut, String path) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).startColorMask(colorMask, timeOut, path);
        }
    }

    @Override
    public void startHole(int overTime, int point, int radius, float speed) {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).startHole(overTime, point, radius, speed);
        }
    }

    @Override
    public void stop() {
        DebugUtils.d(TAG, "stop");
        mDanmakuView.stop();
    }

    @Override
    public void stopColorMask() {
        // Maps to the view's stopColorEvent.
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).stopColorEvent();
        }
    }

    @Override
    public void stopDrawThread() {
        DebugUtils.d(TAG, "stopDrawThread");
        mDanmakuView.stopDrawThread();
    }

    @Override
    public void stopHole() {
        if (mDanmakuView instanceof BulletGLSurfaceView) {
            ((BulletGLSurfaceView) mDanmakuView).stopHole();
        }
    }

    @Override
    public void updateSize(int renderViewType) {
        DebugUtils.d(TAG, "setPlayerSize type:%d", renderViewType);
        mDanmakuView.updateSize(renderViewType);
    }

    @Override
    public void addDanmaku(SendDanmuConfig config) {
        // A null config, empty content or a released view ends the call silently.
        if (config == null || TextUtils.isEmpty(config.getContent())) {
            return;
        }
        if (mDanmakuView == null) {
            return;
        }
        String content = config.getContent();
        DebugUtils.i(TAG, "add a danmaku , content = " + content);

        // The factory gets the library's matching type, while the danmaku keeps the caller's own
        // content type.
        int contentType = DanmakuContentType.getMatchedLibType(config.getContentType());
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(contentType);

        if (danmaku == null) {
            return;
        }

        danmaku.contentType = config.getContentType();
        // The config color is parsed as hex and given full alpha below, so "ff0000" becomes
        // 0xffff0000. A null or non-hex string throws NumberFormatException.
        danmaku.text = content;
        // 颜色补全不透明的alpha通道
        danmaku.setTextStyle(TextStyleManager.getInstance().getTextStyle(Integer.parseInt(config.getColor(), 16) | 0xff000000));

        // Padding of 50 on each side.
        danmaku.setLeftPadding(50);
        danmaku.setRightPadding(50);

        //设置高优先级
        initDanmakuSamePart(danmaku, config);
        // Added immediately rather than queued, after priority, time, size and user id are set.
        addDanmakuImmediately(danmaku);
    }

    public void requestDanmakus(boolean reset, Long positionMs) {
        // Every playback-driven fetch comes through here. It needs the fetch handler built in
        // initDanmakuRender, and positionMs may be null.
        mFetchDanmakuHandler.onPlayStateChanged(reset, positionMs);
    }

}
