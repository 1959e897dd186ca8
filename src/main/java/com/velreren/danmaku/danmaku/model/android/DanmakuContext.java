package com.velreren.danmaku.danmaku.model.android;

import android.content.Context;

import com.velreren.danmaku.danmaku.model.AbsDanmakuSync;
import com.velreren.danmaku.danmaku.model.AlphaConfig;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuEmotionBean;
import com.velreren.danmaku.danmaku.model.ResetFlags;
import com.velreren.danmaku.danmaku.model.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of one danmaku screen (size, speed, transparency, how many lines and on-screen
 * items, what is blocked) with the factory that builds its danmaku and the filters that drop
 * them. A change tells the registered listeners, which re-layout.
 */
public class DanmakuContext {
    public static Context sAppContext;
    public static boolean sIsHdrDevices = false;
    public static boolean sFontCloudEnable = false;

    public enum DanmakuConfigTag {
        TEXTSIZE, SCROLL_SPEED_FACTOR, MAXIMUM_NUMS_IN_SCREEN, MAXIMUN_LINES, OVERLAPPING_ENABLE,
        TRANSPARENCY, DANMAKU_STYLE, DUPLICATE_MERGING_ENABLED, CACHE_STUFFER, DANMAKU_SYNC,
        DISPLAYER_ALPHA, EMOTION
    }

    public interface ConfigChangedCallback {
        boolean onDanmakuConfigChanged(DanmakuContext config, DanmakuConfigTag tag, Object... value);
    }

    public static final float DEFAULT_TEXT_SIZE_DP = 18f;
    public static final int DEFAULT_TRACKS = 4;

    public final ResetFlags mGlobalFlagValues = new ResetFlags();
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);
    public final DanmakuFilters mDanmakuFilters = new DanmakuFilters();

    public float mTextSizeDp = DEFAULT_TEXT_SIZE_DP;
    public float mTrackHeightDp = 31f;
    public float scrollSpeedFactor = 1.0f;
    public int mMaximumVisibleSizeInScreen = -1;
    public static final int MAX_ALPHA = 255;
    /**
     * Both on a 0 to 255 scale; the lower of the two is drawn.
     */
    public int transparency = MAX_ALPHA;
    public int mDisplayerAlpha = MAX_ALPHA;
    public int shadowStyle;
    public float shadowValue;
    public boolean duplicateMergingEnabled;
    public Map<Integer, Integer> maximumLinesPairs;
    public Map<Integer, Boolean> overlappingEnablePairs;
    public BaseCacheStuffer mCacheStuffer;
    public AbsDanmakuSync danmakuSync;
    private GLLibEnv mGLLibEnv;
    private boolean mEnableEmotion;
    private Map<String, DanmakuEmotionBean> mEmotionMap = new HashMap<>();
    private float mVideoSpeedMultiple = 1.0f;
    private int mTracksNums = DEFAULT_TRACKS;
    private final AndroidDanmakuDisplayer mDisplayer = new AndroidDanmakuDisplayer();
    private int mVideoSurfaceWidth;
    private int mVideoSurfaceHeight;
    private TextStyle mEggColorStyle;
    private final List<ConfigChangedCallback> mCallbackList = new ArrayList<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public void registerConfigChangedCallback(ConfigChangedCallback listener) {
        if (listener != null && !mCallbackList.contains(listener)) {
            mCallbackList.add(listener);
        }
    }

    public void unregisterConfigChangedCallback(ConfigChangedCallback listener) {
        mCallbackList.remove(listener);
    }

    public void unregisterAllConfigChangedCallbacks() {
        mCallbackList.clear();
    }

    private void notifyConfigureChanged(DanmakuConfigTag tag, Object... values) {
        for (ConfigChangedCallback callback : new ArrayList<>(mCallbackList)) {
            callback.onDanmakuConfigChanged(this, tag, values);
        }
    }

    /**
     * Text size in dp and the track height it sits in.
     */
    public DanmakuContext setTextSize(float textSizeDp, float trackHeightDp) {
        if (mTextSizeDp != textSizeDp || mTrackHeightDp != trackHeightDp) {
            mTextSizeDp = textSizeDp;
            mTrackHeightDp = trackHeightDp;
            mDisplayer.setTrackHeight(trackHeightDp * mDisplayer.getDensity());
            mGlobalFlagValues.updateMeasureFlag();
            notifyConfigureChanged(DanmakuConfigTag.TEXTSIZE, textSizeDp, trackHeightDp);
        }
        return this;
    }

    /**
     * speed is the user's speed setting; base is the value that means normal speed... the
     * durations of the danmaku shrink as the factor grows.
     */
    public DanmakuContext setScrollSpeedFactor(float speed, int base) {
        float factor = base > 0 ? speed * 100f / base : speed;
        if (scrollSpeedFactor != factor) {
            scrollSpeedFactor = factor;
            mDanmakuFactory.updateDurationFactor(factor);
            mGlobalFlagValues.updateMeasureFlag();
            notifyConfigureChanged(DanmakuConfigTag.SCROLL_SPEED_FACTOR, factor);
        }
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        mMaximumVisibleSizeInScreen = maxSize;
        mGlobalFlagValues.updateFilterFlag();
        notifyConfigureChanged(DanmakuConfigTag.MAXIMUM_NUMS_IN_SCREEN, maxSize);
        return this;
    }

    /**
     * p from 0 (invisible) to 1 (opaque).
     */
    public DanmakuContext setDanmakuTransparency(float p) {
        int newTransparency = (int) (p * MAX_ALPHA);
        if (transparency != newTransparency) {
            transparency = newTransparency;
            notifyConfigureChanged(DanmakuConfigTag.TRANSPARENCY, p);
        }
        return this;
    }

    public int getTransparency() {
        return transparency;
    }

    public DanmakuContext setDisplayerAlpha(float alpha) {
        mDisplayerAlpha = (int) (alpha * MAX_ALPHA);
        notifyConfigureChanged(DanmakuConfigTag.DISPLAYER_ALPHA, alpha);
        return this;
    }

    public int getDisplayerAlpha() {
        return mDisplayerAlpha;
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        shadowStyle = style;
        shadowValue = value;
        notifyConfigureChanged(DanmakuConfigTag.DANMAKU_STYLE, style, value);
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        if (duplicateMergingEnabled != enable) {
            duplicateMergingEnabled = enable;
            mGlobalFlagValues.updateFilterFlag();
            notifyConfigureChanged(DanmakuConfigTag.DUPLICATE_MERGING_ENABLED, enable);
        }
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        if (mCacheStuffer != null) {
            mCacheStuffer.setProxy(proxy);
            mDisplayer.setCacheStuffer(mCacheStuffer);
        }
        notifyConfigureChanged(DanmakuConfigTag.CACHE_STUFFER, cacheStuffer);
        return this;
    }

    /**
     * Lines per danmaku type that may hold danmaku; null lifts the limit.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLinesPairs = pairs;
        mDanmakuFilters.setMaximumLines(pairs);
        mGlobalFlagValues.updateFilterFlag();
        notifyConfigureChanged(DanmakuConfigTag.MAXIMUN_LINES, pairs);
        return this;
    }

    /**
     * Per danmaku type, whether danmaku may overlap; false keeps each on its own line.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnablePairs = pairs;
        mGlobalFlagValues.updateFilterFlag();
        notifyConfigureChanged(DanmakuConfigTag.OVERLAPPING_ENABLE, pairs);
        return this;
    }

    public DanmakuContext setDanmakuSync(AbsDanmakuSync sync) {
        danmakuSync = sync;
        notifyConfigureChanged(DanmakuConfigTag.DANMAKU_SYNC, sync);
        return this;
    }

    public void setGLLibEnv(GLLibEnv env) {
        mGLLibEnv = env;
    }

    public GLLibEnv getGLLibEnv() {
        return mGLLibEnv;
    }

    public void setEnableEmotion(boolean enable) {
        if (mEnableEmotion != enable) {
            mEnableEmotion = enable;
            notifyConfigureChanged(DanmakuConfigTag.EMOTION, enable);
        }
    }

    public boolean isEnableEmotion() {
        return mEnableEmotion;
    }

    public void setEmotionMap(Map<String, DanmakuEmotionBean> emotionMap) {
        mEmotionMap = emotionMap == null ? new HashMap<>() : emotionMap;
    }

    public Map<String, DanmakuEmotionBean> getEmotionMap() {
        return mEmotionMap;
    }

    public AndroidDanmakuDisplayer getDisplayer() {
        return mDisplayer;
    }

    public void setVideoSpeedMultiple(float multiple) {
        mVideoSpeedMultiple = multiple;
    }

    public float getVideoSpeedMultiple() {
        return mVideoSpeedMultiple;
    }

    public int getTracksNums() {
        return mTracksNums;
    }

    public void setTracksNums(int tracksNums) {
        mTracksNums = tracksNums;
    }

    public void setVideoSurfaceSize(int width, int height) {
        mVideoSurfaceWidth = width;
        mVideoSurfaceHeight = height;
    }

    public int getVideoSurfaceWidth() {
        return mVideoSurfaceWidth;
    }

    public int getVideoSurfaceHeight() {
        return mVideoSurfaceHeight;
    }

    public TextStyle getEggColorStyle() {
        return mEggColorStyle;
    }

    public void setEggColorStyle(TextStyle eggColorStyle) {
        mEggColorStyle = eggColorStyle;
    }

    public boolean isHasEggColor() {
        return mEggColorStyle != null;
    }

    /**
     * The special effect, versatile effect and blocking settings of the player's danmaku panel; a
     * live room sets none of them, so they keep these values.
     */
    private int mSpecialEffectType;
    private int mFullEffectType;
    private int mVersatileId;
    private boolean mVersatileEffect;
    private boolean mVersatileDismiss;
    private int mLimitWidth;
    private int mBlockDirtyLevel;
    private int mTrackDanmakuEvent;
    private boolean mForbidScale;
    private boolean mForbidCache;
    private boolean mEnableEffectDanmaku = true;
    private boolean mSystemFont = true;
    private boolean mHdrSwitch;

    public Object getContextCallback() {
        return null;
    }

    public Object getDownloader() {
        return null;
    }

    public int getSpecialEffectType() {
        return mSpecialEffectType;
    }

    public int getFullEffectType() {
        return mFullEffectType;
    }

    public int getVersatileId() {
        return mVersatileId;
    }

    public boolean isVersatileEffect() {
        return mVersatileEffect;
    }

    public boolean isVersatileDismiss() {
        return mVersatileDismiss;
    }

    public int getLimitWidth() {
        return mLimitWidth;
    }

    public int getBlockDirtyLevel() {
        return mBlockDirtyLevel;
    }

    public int getTrackDanmakuEvent() {
        return mTrackDanmakuEvent;
    }

    public boolean isForbidScale() {
        return mForbidScale;
    }

    public boolean isForbidCache() {
        return mForbidCache;
    }

    public boolean isEnableEffectDanmaku() {
        return mEnableEffectDanmaku;
    }

    public boolean isSystemFont() {
        return mSystemFont;
    }

    public boolean getHDRSwitch() {
        return mHdrSwitch && sIsHdrDevices;
    }

    public boolean isNeedFixGlSystemBug() {
        return false;
    }

    public boolean isScoreWindowTest() {
        return false;
    }

    public boolean isJudgeMode() {
        return false;
    }

    public boolean isWatchRoomMode() {
        return false;
    }

    public boolean isBlockColorsDanmaku() {
        return false;
    }

    public boolean isBlockRhymeDanmaku() {
        return false;
    }

    public boolean isBlockHighQualityDanmaku() {
        return false;
    }

    public boolean isBlockWaterfallDanmaku() {
        return false;
    }

    public boolean isBlockVoteDanmaku() {
        return false;
    }

    public boolean isBlockTopDanmaku() {
        return false;
    }

    public boolean isBlockBottomDanmaku() {
        return false;
    }

    public boolean isBlockStarDanmaku() {
        return false;
    }

    public boolean isBlockRoleDanmaku() {
        return false;
    }

    public boolean isBlockEffectDanmaku() {
        return false;
    }

    public boolean isBlockActivityDanmaku() {
        return false;
    }

    public int getTextSizePx() {
        return (int) (mTextSizeDp * mDisplayer.getDensity());
    }
}
