/*
 * Mutable bag of per-danmaku state that a BaseDanmaku carries as its extra data: counts, a button
 * type and info object, source and score codes, many boolean flags, and punchline fields. Almost
 * every member is a plain getter or setter; the exceptions are getFilterFlags, which creates its
 * set lazily, and isShowLike, which picks between two fields by a class-wide static switch. The
 * static isPuchlineDanmaku reads the punchline event id through a danmaku's extra data. Several
 * fields start at non-zero defaults: -1 for half-screen show and the punchline event id, 3 for
 * score level.
 */
package com.velreren.danmaku.danmaku.model;

import java.util.HashSet;
import java.util.Set;

public class DanmakuExtraInfo {
    public static final int SRC_AI = 1000;
    /**
     * Shared by every instance: while true, isShowLike reports mIsShowLikeTest instead of
     * mIsShowLike for all objects at once.
     */
    public static boolean sIsShowLikeTest = false;
    private int mBtnType;
    private DanmakuBtnInfo mDanmakuBtnInfo;
    private int mDissCount;
    /**
     * Stays null until getFilterFlags first runs, or again after setFilterFlags(null).
     */
    private Set<String> mFilterFlags;
    private boolean mHasAlternateFlag = false;
    private boolean mHasDeleteFlag = false;
    private boolean mHasFansFlag = false;
    private boolean mHasHideFlag = false;
    private boolean mHasLikeEffectFlag = false;
    private boolean mHasReplyEffectFlag = false;
    private boolean mHasStartLowFlag = false;
    /**
     * Starts at -1 rather than 0, so a never-set value can be told apart from an explicit 0.
     */
    private int mHalfScreenShow = -1;
    private boolean mHeadZeroLikeFlag = false;
    private boolean mIsDissed = false;
    private boolean mIsFirstWaterFall = false;
    private boolean mIsLiked = false;
    private boolean mIsNeedDissAnim = false;
    private boolean mIsNeedLikeAnim = false;
    private boolean mIsNoticeDanmaku = false;
    private boolean mIsRandom;
    private boolean mIsShowLike;
    private boolean mIsShowLikeTest = false;
    private boolean mIsShowReply;
    private boolean mNewDanmakuPingbackFlag = false;
    private int mPlusCount;
    /**
     * isPuchlineDanmaku treats -1, the default, as not a punchline and any other value, including
     * 0, as a punchline.
     */
    private long mPunchlineEventId = -1;
    private String mPunchlineRes = "";
    private int mScoreLevel = 3;
    private boolean mSpoiler;
    private int mSrc;
    private boolean mZeroLikeFlag = false;

    /**
     * True only when the danmaku carries extra data whose event id is not -1, so a fresh instance
     * counts as not a punchline. The extra data is cast without an instanceof check, so it must be
     * null or a DanmakuExtraInfo, or a ClassCastException follows; baseDanmaku itself must not be
     * null.
     */
    public static boolean isPuchlineDanmaku(BaseDanmaku baseDanmaku) {
        return (baseDanmaku.getExtraData() == null || ((DanmakuExtraInfo) baseDanmaku.getExtraData()).mPunchlineEventId == -1) ? false : true;
    }

    public int getBtnType() {
        return this.mBtnType;
    }

    public DanmakuBtnInfo getDanmakuBtnInfo() {
        return this.mDanmakuBtnInfo;
    }

    public int getDissCount() {
        return this.mDissCount;
    }

    /**
     * Creates an empty HashSet on first use and returns the stored set itself, so adding to the
     * returned set changes this object's flags directly.
     */
    public Set<String> getFilterFlags() {
        if (this.mFilterFlags == null) {
            this.mFilterFlags = new HashSet<>();
        }
        return this.mFilterFlags;
    }

    public int getHalfScreenShow() {
        return this.mHalfScreenShow;
    }

    public int getPlusCount() {
        return this.mPlusCount;
    }

    public long getPunchlineEventId() {
        return this.mPunchlineEventId;
    }

    public String getPunchlineRes() {
        return this.mPunchlineRes;
    }

    public int getScoreLevel() {
        return this.mScoreLevel;
    }

    public int getSrc() {
        return this.mSrc;
    }

    public boolean isDissed() {
        return this.mIsDissed;
    }

    public boolean isFirstWaterFall() {
        return this.mIsFirstWaterFall;
    }

    public boolean isHasAlternateFlag() {
        return this.mHasAlternateFlag;
    }

    public boolean isHasDeleteFlag() {
        return this.mHasDeleteFlag;
    }

    public boolean isHasFansFlag() {
        return this.mHasFansFlag;
    }

    public boolean isHasHideFlag() {
        return this.mHasHideFlag;
    }

    public boolean isHasLikeEffectFlag() {
        return this.mHasLikeEffectFlag;
    }

    public boolean isHasReplyEffectFlag() {
        return this.mHasReplyEffectFlag;
    }

    public boolean isHasStartLowFlag() {
        return this.mHasStartLowFlag;
    }

    public boolean isHeadZeroLikeFlag() {
        return this.mHeadZeroLikeFlag;
    }

    public boolean isLiked() {
        return this.mIsLiked;
    }

    public boolean isNeedDissAnim() {
        return this.mIsNeedDissAnim;
    }

    public boolean isNeedLikeAnim() {
        return this.mIsNeedLikeAnim;
    }

    public boolean isNewDanmakuPingbackFlag() {
        return this.mNewDanmakuPingbackFlag;
    }

    public boolean isNoticeDanmaku() {
        return this.mIsNoticeDanmaku;
    }

    public boolean isRandom() {
        return this.mIsRandom;
    }

    /**
     * The result depends on the static sIsShowLikeTest, so the same object can change its answer
     * when that switch flips. With the switch on, setShowLike(true) alone still leaves this
     * returning false, because only setShowLikeTest feeds that branch.
     */
    public boolean isShowLike() {
        return sIsShowLikeTest ? this.mIsShowLikeTest : this.mIsShowLike;
    }

    public boolean isShowReply() {
        return this.mIsShowReply;
    }

    public boolean isSpoiler() {
        return this.mSpoiler;
    }

    public boolean isZeroLikeFlag() {
        return this.mZeroLikeFlag;
    }

    public void setBtnType(int btnType) {
        this.mBtnType = btnType;
    }

    public void setDanmakuBtnInfo(DanmakuBtnInfo danmakuBtnInfo) {
        this.mDanmakuBtnInfo = danmakuBtnInfo;
    }

    public void setDissCount(int dissCount) {
        this.mDissCount = dissCount;
    }

    public void setDissed(boolean dissed) {
        this.mIsDissed = dissed;
    }

    /**
     * Null is accepted; the next getFilterFlags call replaces it with a fresh empty set.
     */
    public void setFilterFlags(Set<String> filterFlags) {
        this.mFilterFlags = filterFlags;
    }

    public void setFirstWaterFall(boolean firstWaterFall) {
        this.mIsFirstWaterFall = firstWaterFall;
    }

    public void setHalfScreenShow(int halfScreenShow) {
        this.mHalfScreenShow = halfScreenShow;
    }

    public void setHasAlternateFlag(boolean hasAlternateFlag) {
        this.mHasAlternateFlag = hasAlternateFlag;
    }

    public void setHasDeleteFlag(boolean hasDeleteFlag) {
        this.mHasDeleteFlag = hasDeleteFlag;
    }

    public void setHasFansFlag(boolean hasFansFlag) {
        this.mHasFansFlag = hasFansFlag;
    }

    public void setHasHideFlag(boolean hasHideFlag) {
        this.mHasHideFlag = hasHideFlag;
    }

    public void setHasLikeEffectFlag(boolean hasLikeEffectFlag) {
        this.mHasLikeEffectFlag = hasLikeEffectFlag;
    }

    public void setHasReplyEffectFlag(boolean hasReplyEffectFlag) {
        this.mHasReplyEffectFlag = hasReplyEffectFlag;
    }

    public void setHasStartLowFlag(boolean hasStartLowFlag) {
        this.mHasStartLowFlag = hasStartLowFlag;
    }

    public void setHeadZeroLikeFlag(boolean headZeroLikeFlag) {
        this.mHeadZeroLikeFlag = headZeroLikeFlag;
    }

    public void setIsLiked(boolean liked) {
        this.mIsLiked = liked;
    }

    public void setIsNoticeDanmaku(boolean noticeDanmaku) {
        this.mIsNoticeDanmaku = noticeDanmaku;
    }

    public void setIsSpoiler(boolean spoiler) {
        this.mSpoiler = spoiler;
    }

    public void setNeedDissAnim(boolean needDissAnim) {
        this.mIsNeedDissAnim = needDissAnim;
    }

    public void setNeedLikeAnim(boolean needLikeAnim) {
        this.mIsNeedLikeAnim = needLikeAnim;
    }

    public void setNewDanmakuPingbackFlag(boolean newDanmakuPingbackFlag) {
        this.mNewDanmakuPingbackFlag = newDanmakuPingbackFlag;
    }

    public void setPlusCount(int plusCount) {
        this.mPlusCount = plusCount;
    }

    /**
     * Setting -1 makes isPuchlineDanmaku treat the danmaku as a non-punchline one again.
     */
    public void setPunchlineEventId(long punchlineEventId) {
        this.mPunchlineEventId = punchlineEventId;
    }

    public void setPunchlineRes(String punchlineRes) {
        this.mPunchlineRes = punchlineRes;
    }

    public void setRandom(boolean random) {
        this.mIsRandom = random;
    }

    public void setScoreLevel(int scoreLevel) {
        this.mScoreLevel = scoreLevel;
    }

    public void setShowLike(boolean showLike) {
        this.mIsShowLike = showLike;
    }

    public void setShowLikeTest(boolean showLikeTest) {
        this.mIsShowLikeTest = showLikeTest;
    }

    public void setShowReply(boolean showReply) {
        this.mIsShowReply = showReply;
    }

    public void setSrc(int src) {
        this.mSrc = src;
    }

    public void setZeroLikeFlag(boolean zeroLikeFlag) {
        this.mZeroLikeFlag = zeroLikeFlag;
    }
}
