/*
 * Holds one danmaku screen's settings and owns its reset flags, factory, filters, displayer and
 * timer. Most setters store the value, often bump a shared reset flag so that every danmaku
 * re-measures or re-filters, and then call each registered ConfigChangedCallback with a tag and
 * the new values. Several setters skip all of this when the value is unchanged. isBlocked checks a
 * danmaku against the host's tagged filters and the block settings, and release drops the
 * callbacks and the host filters.
 */
package com.velreren.danmaku.danmaku.model.android;

import android.content.Context;

import app.danmaku.DanmakuController2;

import com.velreren.danmaku.danmaku.model.AbsDanmakuSync;
import com.velreren.danmaku.danmaku.model.AlphaConfig;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuEmotionBean;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.ResetFlags;
import com.velreren.danmaku.danmaku.model.TextStyle;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings of one danmaku screen (size, speed, transparency, how many lines and on-screen
 * items, what is blocked) with the factory that builds its danmaku and the filters that drop
 * them. A change tells the registered listeners, which re-layout.
 */
public class DanmakuContext {
    /**
     * Static, so it is shared by every context in the process.
     */
    public static Context sAppContext;
    /**
     * Takes effect only together with the per-context HDR switch; see getHDRSwitch.
     */
    public static boolean sIsHdrDevices = false;
    public static boolean sFontCloudEnable = false;
    /**
     * How many plain danmaku of a parsed batch get a like button at random (0: none).
     */
    public static int sShowLikeRandomTest = 0;
    /**
     * Whether a reply's random offset in seconds is added to its show time.
     */
    public static boolean sReplyRandomEnable = false;

    /**
     * Passed to each callback so that it can tell which setting changed.
     */
    public enum DanmakuConfigTag {
        TEXTSIZE, SCROLL_SPEED_FACTOR, MAXIMUM_NUMS_IN_SCREEN, MAXIMUN_LINES, OVERLAPPING_ENABLE,
        TRANSPARENCY, DANMAKU_STYLE, DUPLICATE_MERGING_ENABLED, CACHE_STUFFER, DANMAKU_SYNC,
        DISPLAYER_ALPHA, EMOTION
    }

    public interface ConfigChangedCallback {
        /**
         * notifyConfigureChanged ignores the returned boolean.
         */
        boolean onDanmakuConfigChanged(DanmakuContext config, DanmakuConfigTag tag, Object... value);
    }

    public static final float DEFAULT_TEXT_SIZE_DP = 18f;
    public static final int DEFAULT_TRACKS = 4;

    /**
     * Shared by every danmaku made through this context. Bumping a counter makes each danmaku redo
     * that step.
     */
    public final ResetFlags mGlobalFlagValues = new ResetFlags();
    /**
     * setScrollSpeedFactor calls updateDurationFactor on it whenever the factor changes.
     */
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
    /**
     * When it is set, the displayer gets the same stuffer.
     */
    public BaseCacheStuffer mCacheStuffer;
    public AbsDanmakuSync danmakuSync;
    private GLLibEnv mGLLibEnv;
    private boolean mEnableEmotion;
    private Map<String, DanmakuEmotionBean> mEmotionMap = new HashMap<>();
    private float mVideoSpeedMultiple = 1.0f;
    private int mTracksNums = DEFAULT_TRACKS;
    /**
     * Owned by the context; setTextSize and getTextSizePx read its density.
     */
    private final AndroidDanmakuDisplayer mDisplayer = new AndroidDanmakuDisplayer();
    private int mVideoSurfaceWidth;
    private int mVideoSurfaceHeight;
    private TextStyle mEggColorStyle;
    /**
     * Callbacks are told in the order they were registered.
     */
    private final List<ConfigChangedCallback> mCallbackList = new ArrayList<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public void registerConfigChangedCallback(ConfigChangedCallback listener) {
        // Null and repeated listeners are ignored, so each listener is told at most once per
        // change.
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
        // Iterates a copy, so a callback may register or unregister listeners while it is being
        // told without causing a ConcurrentModificationException.
        for (ConfigChangedCallback callback : new ArrayList<>(mCallbackList)) {
            callback.onDanmakuConfigChanged(this, tag, values);
        }
    }

    /**
     * Text size in dp and the track height it sits in.
     */
    public DanmakuContext setTextSize(float textSizeDp, float trackHeightDp) {
        // Nothing happens unless one of the two values changes.
        if (mTextSizeDp != textSizeDp || mTrackHeightDp != trackHeightDp) {
            mTextSizeDp = textSizeDp;
            mTrackHeightDp = trackHeightDp;
            // Stored in pixels, e.g. 31 dp at density 3 gives 93 px.
            mDisplayer.setTrackHeight(trackHeightDp * mDisplayer.getDensity());
            // The text size changes each danmaku's size, so every danmaku must be measured again.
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
        // Example: speed 120 with base 100 gives 120 * 100 / 100 = 120, and a base of 0 or less
        // uses speed as it is. The factor is compared exactly, so repeating the same value does
        // nothing.
        float factor = base > 0 ? speed * 100f / base : speed;
        if (scrollSpeedFactor != factor) {
            scrollSpeedFactor = factor;
            // The factory rescales the durations it hands out, and the measure flag makes every
            // danmaku measure again.
            mDanmakuFactory.updateDurationFactor(factor);
            mGlobalFlagValues.updateMeasureFlag();
            notifyConfigureChanged(DanmakuConfigTag.SCROLL_SPEED_FACTOR, factor);
        }
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        // Unlike the text-size and speed setters, this one stores, bumps and notifies even when
        // the size is unchanged.
        mMaximumVisibleSizeInScreen = maxSize;
        mGlobalFlagValues.updateFilterFlag();
        notifyConfigureChanged(DanmakuConfigTag.MAXIMUM_NUMS_IN_SCREEN, maxSize);
        return this;
    }

    /**
     * p from 0 (invisible) to 1 (opaque).
     */
    public DanmakuContext setDanmakuTransparency(float p) {
        // The value is truncated, so p 0.5 gives 127. Callbacks receive p, not the 0 to 255 value.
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
        // Not compared with the old value, and no reset flag is bumped.
        mDisplayerAlpha = (int) (alpha * MAX_ALPHA);
        notifyConfigureChanged(DanmakuConfigTag.DISPLAYER_ALPHA, alpha);
        return this;
    }

    public int getDisplayerAlpha() {
        return mDisplayerAlpha;
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        // Stored and notified without bumping a reset flag.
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
        // A null stuffer is stored and notified, but the displayer keeps the stuffer it had.
        mCacheStuffer = cacheStuffer;
        if (mCacheStuffer != null) {
            // The proxy is set before the displayer gets the stuffer, so the first draw through
            // the displayer already reaches the proxy.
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
        // The map is kept as given, not copied.
        maximumLinesPairs = pairs;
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
        // Stored only; callbacks are not told.
        mGLLibEnv = env;
    }

    public GLLibEnv getGLLibEnv() {
        return mGLLibEnv;
    }

    public void setEnableEmotion(boolean enable) {
        // Notifies only on a change. The pasted-emotion block chosen by blockPanstEmojiDanmaku is
        // not updated here.
        if (mEnableEmotion != enable) {
            mEnableEmotion = enable;
            notifyConfigureChanged(DanmakuConfigTag.EMOTION, enable);
        }
    }

    public boolean isEnableEmotion() {
        return mEnableEmotion;
    }

    public void setEmotionMap(Map<String, DanmakuEmotionBean> emotionMap) {
        // A null map becomes an empty one, so getEmotionMap never returns null.
        mEmotionMap = emotionMap == null ? new HashMap<>() : emotionMap;
    }

    public Map<String, DanmakuEmotionBean> getEmotionMap() {
        return mEmotionMap;
    }

    public AndroidDanmakuDisplayer getDisplayer() {
        return mDisplayer;
    }

    public void setVideoSpeedMultiple(float multiple) {
        // Stored only; nothing is notified or reset.
        mVideoSpeedMultiple = multiple;
    }

    public float getVideoSpeedMultiple() {
        return mVideoSpeedMultiple;
    }

    public int getTracksNums() {
        return mTracksNums;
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
        // True only when this context's switch and the device-wide static flag are both on.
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
        return mBlockTop;
    }

    public boolean isBlockBottomDanmaku() {
        return mBlockBottom;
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
        // Truncates toward zero: 18 dp at density 2.75 is 49.5, returned as 49.
        return (int) (mTextSizeDp * mDisplayer.getDensity());
    }

    private final DanmakuTimer mDanmakuTimer = new DanmakuTimer();
    /**
     * What the host's display settings block; the filters drop a danmaku that any of them matches.
     */
    private final Map<String, DanmakuController2.DanmakuFilter> mTagFilters = new ConcurrentHashMap<>();
    private int mMinFontSize;
    private int mMaxFontSize;
    private int[] mColorWhiteList = new int[0];
    private boolean mBlockImageEmoji;
    private boolean mBlockPastedEmoji;
    private List<String> mBlockKeywords = new ArrayList<>();
    private boolean mBlockTop;
    private boolean mBlockBottom;
    private boolean mBlockSystem;

    public DanmakuTimer getDanmakuTimer() {
        return mDanmakuTimer;
    }

    /**
     * The smallest and largest font size a setting may choose; 0 leaves that end open.
     */
    public int getMinFontSize() {
        return mMinFontSize;
    }

    public int getMaxFontSize() {
        return mMaxFontSize;
    }

    public void addDanmakuFilter(String tag, DanmakuController2.DanmakuFilter filter) {
        if (tag != null && filter != null) {
            // A filter added under an existing tag replaces the old one.
            mTagFilters.put(tag, filter);
            mGlobalFlagValues.updateFilterFlag();
        }
    }

    public void removeDanmakuFilter(String tag) {
        // The filter flag is bumped only when a filter was actually removed.
        if (tag != null && mTagFilters.remove(tag) != null) {
            mGlobalFlagValues.updateFilterFlag();
        }
    }

    /**
     * Only danmaku of these text colours are shown; no colours lets every colour through.
     */
    public void setColorValueWhiteList(int... colors) {
        // The array is cloned, so later changes to the caller's array do not change filtering. A
        // null array or no colours lets every colour pass.
        mColorWhiteList = colors == null ? new int[0] : colors.clone();
        mGlobalFlagValues.updateFilterFlag();
    }

    public void blockImageEmojiDanmaku(boolean block) {
        mBlockImageEmoji = block;
        mGlobalFlagValues.updateFilterFlag();
    }

    /**
     * Danmaku whose text holds pasted emotion codes ([name]) are dropped while emotions are not
     * drawn as pictures.
     */
    public void blockPanstEmojiDanmaku() {
        // Uses the emotion setting at call time. After setEnableEmotion changes that setting, this
        // must be called again to match it.
        mBlockPastedEmoji = !mEnableEmotion;
        mGlobalFlagValues.updateFilterFlag();
    }

    public void blockKeywordsDanmaku(List<String> keywords) {
        // The list is copied. Null becomes an empty list, which blocks no keyword.
        mBlockKeywords = keywords == null ? new ArrayList<>() : new ArrayList<>(keywords);
        mGlobalFlagValues.updateFilterFlag();
    }

    public void setBlockTopDanmaku(boolean block) {
        mBlockTop = block;
        mGlobalFlagValues.updateFilterFlag();
    }

    public void setBlockBottomDanmaku(boolean block) {
        mBlockBottom = block;
        mGlobalFlagValues.updateFilterFlag();
    }

    public void blockSystemDanmaku(boolean block) {
        mBlockSystem = block;
        mGlobalFlagValues.updateFilterFlag();
    }

    /**
     * True when the display settings or a host filter drop the danmaku.
     */
    public boolean isBlocked(BaseDanmaku danmaku) {
        // Host filters are checked first, and the first one that matches decides.
        for (DanmakuController2.DanmakuFilter filter : mTagFilters.values()) {
            if (filter.filter(danmaku)) {
                return true;
            }
        }
        if ((mBlockTop && DanmakuContentType.isTop(danmaku.contentType))
                || (mBlockBottom && DanmakuContentType.isBottom(danmaku.contentType))
                || (mBlockSystem && danmaku.getType() == BaseDanmaku.TYPE_SYSTEM)
                || (mBlockImageEmoji && danmaku.isContainsEmoji())) {
            return true;
        }
        // A null text is treated as empty, so the pasted-emotion and keyword checks never match
        // it.
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        // Blocks when a start marker occurs and the first end marker lies after the first start
        // marker. Text whose only end marker comes before its start marker passes.
        if (mBlockPastedEmoji && text.indexOf(BitmapUtil.EMOTION_START) >= 0
                && text.indexOf(BitmapUtil.EMOTION_END) > text.indexOf(BitmapUtil.EMOTION_START)) {
            return true;
        }
        for (String keyword : mBlockKeywords) {
            // Null and empty keywords are skipped, and the match is a case-sensitive substring
            // test.
            if (keyword != null && !keyword.isEmpty() && text.contains(keyword)) {
                return true;
            }
        }
        // Checked last, and skipped when the list is empty or the danmaku has no text style.
        if (mColorWhiteList.length > 0 && danmaku.getTextStyle() != null) {
            int color = danmaku.getTextStyle().getTextColor();
            for (int allowed : mColorWhiteList) {
                if (allowed == color) {
                    return false;
                }
            }
            // A colour missing from a non-empty list is blocked.
            return true;
        }
        return false;
    }

    public void release() {
        // Only callbacks and host filters are cleared; the settings, block flags and reset
        // counters stay as they are.
        unregisterAllConfigChangedCallbacks();
        mTagFilters.clear();
    }
}
