/*
 * Abstract base for one on-screen comment item. It holds the item's text, style, sender, type
 * codes and display metadata, and leaves the kind, layout and bounds to subclasses. Timing checks
 * compare the item's actual time (its time plus an offset) against an attached DanmakuTimer and a
 * DanmakuParams duration. Filtering, measuring, visibility and time-offset results are each
 * stamped with a counter copied from the attached ResetFlags; once that counter moves on, the
 * stamp no longer matches and the result counts as stale. A displayer measures and draws the item,
 * cacheDanmakuIcons prefetches the images its style needs, and getClickableSpan maps a touch
 * position to a clickable span.
 */
package com.velreren.danmaku.danmaku.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.velreren.danmaku.bullet.style.BulletAnimationSpan;
import com.velreren.danmaku.bullet.style.BulletImageSpan;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.CollectionUtils;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;

import app.danmaku2.DanmakuClickableSpan;
import app.text.TextUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDanmaku {

    /**
     * Values returned by getType(). The reply-type constants below reuse the same integers (1
     * through 5), so a reply type must only be compared with mReplyType and never with getType().
     */
    public static final int TYPE_SCROLL_RL = 1;//right-to-left scroll danmaku

    public static final int TYPE_FIX_BOTTOM = 4;//fix to bottom danmaku

    public static final int TYPE_FIX_TOP = 5;//fix to top danmaku

    public static final int TYPE_TRACK = 12;

    public static final int TYPE_SCROLL_LR = 6;//left-to-right scroll danmaku

    public static final int TYPE_SPECIAL = 7;//special danmaku

    public static final int TYPE_SYSTEM = 8;

    public static final int TYPE_MOVEABLE_XXX = 0;

    private static final int TYPE_SYSTEM_TOP = 9;

    public static final int TYPE_DEIFY = 10;

    public static final int TYPE_GOVERN = 11;

    /**
     * Reply-type codes compared against mReplyType, for example in cacheDanmakuIcons, where
     * PARENT_NORMAL and PARENT_STAR each choose a different background to prefetch.
     */
    public static final int TYPE_REPLY_PARENT_STAR = 1;

    public static final int TYPE_REPLY_PARENT_NORMAL = 2;

    public static final int TYPE_REPLY_SUB_STAR = 3;

    public static final int TYPE_REPLY_NORMAL_SUB_STAR = 4;

    public static final int TYPE_REPLY_SUB_NORMAL = 5;

    /**
     * Sub-type codes stored in mSubType. They form their own number space, separate from the TYPE_
     * constants, so SUBTYPE_FILL_WORD and TYPE_SPECIAL can share a value without clashing.
     */
    public static final int SUBTYPE_JIGSAW = 76;

    public static final int SUBTYPE_PROPOSITION = 75;

    public static final int SUBTYPE_COLLIDE_LEFT = 77;

    public static final int SUBTYPE_COLLIDE_RIGHT = 78;

    public static final int SUBTYPE_LABEL = 79;

    public static final int SUBTYPE_RHYME = 80;

    public static final int SUBTYPE_RHYME_REPLY = 81;

    public static final int SUBTYPE_RHYME_SELF = 82;

    public static final int SUBTYPE_VOTE = 1;

    public static final int SUBTYPE_NORMAL = 0;

    public static final int SUBTYPE_NORMAL_VOTE = 200;

    public static final int SUBTYPE_FILL_WORD = 7;

    public static final int SUBTYPE_QIGUAN = 25;

    public static final int SUBTYPE_WATERFALL = 10;

    public static final int SUBTYPE_COMMENT_SCORE = 35;

    public static final int SUBTYPE_EDUCATED = 87;

    public static final int SUBTYPE_FUNNY = 88;

    public static final int SUBTYPE_WIKI = 90;

    public static final int SUBTYPE_QUESTION = 89;

    public static final int SUBTYPE_LEGENDARY = 120;

    public static final int SUBTYPE_DEIFY_REPLY = 97;

    public static final int SUBTYPE_TOGETHER = 98;

    public static final int SUBTYPE_STAR_REPLY = 100;

    public static final int SUBTYPE_STAR_REPLY_NEW = 230;

    public static final int SUBTYPE_STAR_LIKE = 222;

    public static final int SUBTYPE_OWNER = 60;

    /**
     * Button-type codes. In cacheDanmakuIcons any positive button type read from the extra data
     * turns on the guide-background and button-icon prefetch.
     */
    public static final int BTN_TYPE_REPLY = 1;

    public static final int BTN_TYPE_SEND = 2;

    public static final int BTN_TYPE_VOTE = 3;

    public static final int BTN_TYPE_NORMAL_VOTE = 4;

    public static final int SUBTYPE_MENTIONED = 21;


    /**
     * Fixed image addresses that cacheDanmakuIcons hands to the bitmap cache, chosen by content
     * type, sub-type and reply type.
     */
    public static final String QIGUAN_TAIL_URL = "http://m.images.example/app/barrage/dm_music_identify.webp";

    public static final String RHYME_HEAD_URL = "http://m.images.example/app/barrage/legend_punchline_v3@3x.png";

    public static final String RHYME_MIDDLE_URL = "http://m.images.example/app/barrage/dm_rhyme_mid_v3@3x.png";

    public static final String RHYME_BACKGROUND_URL = "http://m.images.example/app/barrage/dm_rhyme_background_v3@3x.png";

    public static final String RHYME_ARROW_URL = "http://m.images.example/app/barrage/dm_rhyme_arrow_v3@3x.png";

    public static final String LEGENDARY_URL = "http://m.images.example/app/barrage/dm_sLegend2@2x.png";

    public static final String DEIFY_HEAD = "http://m.images.example/app/barrage/dm_legend_left_tag1@2x.png";

    public static final String DANMAKU_REPLY_ICON = "http://m.images.example/app/barrage/dm_show_reply_icon6.png";

    public static final String DANMAKU_ANSWER_TEXT = "answer";

    public static final String DANMAKU_ANSWER_ICON = "http://m.images.example/app/barrage/danmaku_answer_icon.png";

    public static final String DANMAKU_QUESTION_ICON = "http://m.images.example/app/barrage/danmaku_question_icon2.png";

    public static final String DANMAKU_STAR_REPLY_NORMAL_BG = "https://m.images.example/app/barrage/dm_star_reply_nomal_bg@2x.png";

    public static final String DANMAKU_STAR_REPLY_BG = "https://m.images.example/app/barrage/dm_show_star_reply_bg@2x.png";

    public static final String DANMAKU_DEIFY_REPLY_BG = "http://m.images.example/app/barrage/dm_show_reply_god2@2x.png";

    public static final String DANMAKU_GRASS_SEARCH = "https://m.images.example/app/barrage/dm_grass_search.png";

    public static final String DANMAKU_SYS_BTN_GUIDE_BG = "https://m.images.example/app/barrage/dm_tags_official_bg2.png";

    public static final String DANMAKU_ONLIGE_GUIDE_BG = "http://m.images.example/app/barrage/danmaku_bg_online_start_guide.png";

    public static final String DANMAKU_ONLINE_ICON = "http://m.images.example/app/barrage/dm_online_light5.webp";

    public static final String DANMAKU_PRAISE_SYS_BG = "https://m.images.example/app/barrage/dm_sysBg_praise1@3x.png";

    public static final String DANMAKU_OFFICIAL_GUIDE_BG = "http://m.images.example/app/barrage/danmaku_official_bg3.png";

    public static final String DANMAKU_SYS_WATER_FALL_GUIDE_BG = "http://m.images.example/app/barrage/dm_sys_water_bg.png";

    public static final String DANMAKU_STAR_GUIDE_BG = "http://m.images.example/app/barrage/danmaku_star_background3.png";

    public static final String DANMAKU_USER_THANKS_JUDGE_BG = "http://m.images.example/app/barrage/user_thanks_judge_bg2@2x.png";

    public static final String DANMAKU_USER_THANKS_JUDGE_ICON = "http://m.images.example/app/barrage/user_thanks_judge_icon.webp";

    public static final String DANMAKU_USER_THANKS_DEIFY_ICON = "http://m.images.example/app/barrage/user_thanks_deify_icon.webp";

    public static final String DANMAKU_USER_THANKS_DEIFY_BG = "http://m.images.example/app/barrage/user_thanks_deify_bg2@2x.png";

    public static final String DANMAKU_VIP_SAME = "http://m.images.example/app/barrage/dm_vip_same3.png";

    public static final String DANMAKU_LIKE_HINT_TEXT = "[弹幕点赞引导]";

    public static final String DANMAKU_BR_CHAR = "/n";

    public static final String DANMAKU_DEFAULT_SHOW_LIKE_AFTER_ICON = "http://m.images.example/app/barrage/dm_love_red@2x.png";

    public static final String DANMAKU_DEFAULT_SHOW_LIKE_ANIMATION = "http://m.images.example/app/barrage/dm_love_heart.webp";

    public static final String DANMAKU_DEFAULT_SHOW_LIKE_BEFORE_ICON = "http://m.images.example/app/barrage/dm_love_white@2x.png";

    /**
     * Mutable statics shared by every instance. cacheDanmakuIcons reads their current values on
     * each call, so reassigning one changes what later calls prefetch.
     */
    public static String sLikeAfterUrl = "http://m.images.example/app/barrage/dm_love_red@2x.png";

    public static String sLikeBeforeUrl = "http://m.images.example/app/barrage/dm_love_white@2x.png";

    public static String sLikeAnimation = "http://m.images.example/app/barrage/dm_love_heart.webp";

    public static String sReplyIcon = DANMAKU_REPLY_ICON;

    /**
     * An empty string turns off the matching optional animation, because cacheDanmakuIcons loads
     * these two only when they are non-empty.
     */
    public static String sLikeBeforeAnim = "";

    public static String sReplyIconAnim = "";

    /**
     * Package default that matches the initial value of mZOrder.
     */
    static final int ZORDER_DEFAULT = 0;

    /**
     * Set once when the class is initialised, through the static getTAG method.
     */
    private static final String TAG = getTAG();

    public String anchorId;

    public int contentType;

    public String userHash;

    public int emotionType;

    /**
     * 0:普通  非0弹  special字段
     */
    public int specialEffectType;

    /**
     * versatile字段
     */
    public int versatileEffectType;

    public boolean isImmediately = false;

    public boolean isTypeFilter = false;

    public boolean ignoreClick = false;

    public boolean isBuildFragment = false;

    /**
     * 是否被版本过滤,默认是false
     */
    public boolean isVersionFilter = false;


    public int avatarId;

    public String avatarPic;

    public String avatarName;

    public boolean isGuest;

    public boolean hasCollideBorder;

    public long timeOffset;

    public boolean isOffset;

    public int[] borderColors;

    public String rhymeHits;

    public String legendaryWord;

    public ColorInfo colorInfo;

    public int legendaryEvent;


    private String clickResult;

    private String clientExt;

    private String extMap;

    private String grossType;

    private String mSenderAvatar;

    private int commentCount;

    private int totalCommentCount;

    private boolean isSpoilerGuess;

    private long mAddTime;

    private String mNameColor;

    private boolean isVipSame;

    private int togetherCount;

    private boolean isAvatarCached;

    private boolean isStarPicCached;

    private boolean hitMaskWord;

    public String starPic;

    private int mSubType;

    private String mVotePicture;

    private int mAvatarVipLevel;

    private int mVipLevel;

    private int mReplyCount;

    private int mLikeCount;

    private boolean isLike;

    private String starReplyPicture;

    private String starName;

    private boolean isFromPublish;

    private int mShowScoreType;

    private String mUserDescription;

    private String propositionInfo;

    private boolean isForceNormalSpeed;

    public int mHasShowTimes;

    /**
     * Stamp compared with flags.filterResetFlag. It starts at -1, so the filter checks see it as
     * stale until it is set to match.
     */
    public int filterResetFlag = -1;

    /**
     * Stamp compared with flags.measureResetFlag; measure() writes it after the displayer has
     * measured the item.
     */
    public int measureResetFlag = 0;

    /**
     * Bit mask of the filters that matched. isFilteredBy tests bits, while the spoiler and ask
     * checks require an exact value, and hasPassedFilter clears it when the stamp is stale.
     */
    public int mFilterParam = 0;

    /**
     * Stamp that decides whether timeOffset is applied; setTimeOffset copies it from flags.
     */
    public int syncTimeOffsetResetFlag = 0;

    /**
     * layout visibility on screen
     */
    public static final int VISIBLE = 1;
    /**
     * Values of the visibility field; isShown also requires the visibility stamp to match.
     */
    public static final int INVISIBLE = 0;

    /**
     * Separate bits (1 and 2), so they can be combined with bitwise OR.
     */
    public static final int FLAG_REQUEST_REMEASURE = 1;
    public static final int FLAG_REQUEST_INVALIDATE = 1 << 1;

    /**
     * 文字的内容
     */
    public CharSequence text;

    /**
     * 文字行内容
     */
    public String[] lines;

    public int textShadowColor;

    private String originalText = "";

    public String userId = "";

    private String danmakuId = "";

    /**
     * The static DEFAULT_TEXT_STYLE is set up when the class is initialised, before any instance,
     * so this initialiser sees a non-null value even though the constant is declared further down.
     */
    protected TextStyle mTextStyle = DEFAULT_TEXT_STYLE;

    /**
     * 活动弹幕字体样式
     */
    protected TextStyle mActivityStyle;


    /**
     * 底线的颜色
     */
    public int underlineColor = 0;

    /**
     * 指定文字大小
     */
    public float textSizePX = -1f;

    public int borderColor = 0;

    public int padding = 0;

    private int mLeftPadding = 0;

    private int mTopPadding = 0;

    private int mRightPadding = 0;

    private int mBottomPadding = 0;

    private int mBackgroundColor = 0;

    private int mBorderWidth = 0;

    public byte priority = 0;

    /**
     * Measured size. -1 means not measured yet; isMeasured requires both values to be above -1.
     */
    public float paintWidth = -1;

    public float paintHeight = -1;

    public float rotationY;

    public float rotationZ;

    public int tracks = -1;

    public int coveredTrackNum = 1;

    public boolean isFake = false;

    public boolean isRefresh = false;

    /**
     * 只允许在该弹幕之后出现在屏幕内
     */
    public String afterDanmakuId = "-1"; // -1 无限制 0 不可以出现在屏幕内
    /**
     * Window and drawing order values that are only stored and returned here.
     */
    private int mWindow;
    private int mZOrder = 0;

    public int index;

    public String minVersion;

    public Object tag;

    public Object obj;

    /**
     * Lifetime of the item. Its value is compared with elapsed timer time, so it uses the same
     * unit as the timer's currMillisecond.
     */
    public DanmakuParams duration;

    private long realTime;

    private long time;

    /**
     * Stamp written by setVisibility(true) and compared with flags.visibleResetFlag by isShown.
     */
    private int visibleResetFlag = 0;

    public int visibility = INVISIBLE;

    protected int alpha = AlphaConfig.DEFAULT_ALPHA;

    protected float score;

    private int zIndex;

    public static String getTAG() {
        return "BaseDanmaku";
    }

    /**
     * With no timer the item always counts as outside; otherwise the timer's current time is
     * checked against the display window.
     */
    public boolean isOutside() {
        return mTimer == null || isOutside(mTimer.currMillisecond);
    }

    /**
     * Outside when the check time is at or before the actual start, or at least one duration after
     * it. With actual time 1000 and duration 4000, a check at 1000 gives elapsed 0 (outside), 3000
     * gives 2000 (inside), and 5000 gives 4000 (outside).
     */
    public boolean isOutside(long checkTime) {
        long elapsed = checkTime - getActualTime();
        return elapsed <= 0 || elapsed >= duration.value;
    }

    /**
     * Late means the timer has not yet reached the actual start time; a missing timer also counts
     * as late.
     */
    public boolean isLate() {
        return mTimer == null || mTimer.currMillisecond < getActualTime();
    }

    public boolean isTimeOut() {
        return mTimer == null || isTimeOut(mTimer.currMillisecond);
    }

    /**
     * Unlike isOutside, this only tests the far end of the window, so an item whose start is still
     * ahead has a negative elapsed time and is not timed out.
     */
    public boolean isTimeOut(long checkTime) {
        long elapsed = checkTime - getActualTime();
        return elapsed >= duration.value;
    }

    /**
     * True when less than 16 time units remain. With duration 4000 and elapsed 3990, 10 remain, so
     * the result is true. This needs mTimer to be set, since it reads the timer directly.
     */
    protected boolean isMovedOutScreenBorder() {
        long elapsed = mTimer.currMillisecond - getActualTime();
        return duration.value - elapsed < 16;
    }

    /**
     * Drawing cache returned by getDrawingCache.
     */
    public DrawingCache<?> cache;

    /**
     * Public switch that is only stored here.
     */
    public boolean forceBuildCacheInSameThread;

    /**
     * 记录自己相关的flags
     */
    public ResetFlags flags = null;

    /**
     * 此弹幕请求的special flags, 默认为0
     */
    public int requestFlags = 0;

    /**
     * Starts at -1 and is only stored here.
     */
    public int firstShownFlag = -1;

    /**
     * 自己的Timer时间
     */
    protected DanmakuTimer mTimer;

    private Object mExtraData;

    private Object mExtraInfo;

    private Object mShowEffectInfo;

    private String mMentionedTitle;

    private String mMentionedTvid;

    private int mShowEffectType = 0;

    /**
     * Amount subtracted from a positive touch offset in getClickableSpan. It is built up by
     * addClickOffset and reset by clearClickOffset.
     */
    private int clickOffset = 0;

    private String mEventHint = "";

    private String mActivityId;

    private String mChildId = "";

    private String mParentId = "";

    private Bitmap mRhymeBitMap;

    /**
     * Starts at -1 and is only stored and returned here.
     */
    private int mLastSubType = -1;

    /**
     * -1 means there is no limit on how often the item may be shown; see isOverShowTimes.
     */
    private int mMaxShowTimes = -1;

    private boolean mClickable = true;

    private boolean mContainsEmoji = false;

    private SpannableString mCustomSannableStr;

    private SpannableString mEffectSpannableStr;

    private boolean isSeek;

    private float speedScale = 1f;

    private boolean isSpecialBg;

    private GrassInfo mGrassInfo;

    private List<String> mPreloadUrls;

    private boolean mClicked;

    private int dirtyLevel;

    private int mReplyType;

    private int mSpacing;

    private boolean isHovered;

    private boolean isTogetherDone;

    private long firstTogetherClickTime;

    private int startLine;

    private int endLine;

    private boolean showCommentTail;

    private BaseDanmaku mParentDanmaku;

    private int layoutOffset;

    public boolean isTrackFake;

    private String rhymeInfo;

    public boolean isAppend;

    public boolean isLive;

    public boolean isOnline;

    /**
     * The text style used when mTextStyle is null, and the initial value of mTextStyle.
     */
    private static final TextStyle DEFAULT_TEXT_STYLE = new TextStyle(-1, 0xff000000);

    /**
     * Filtered means the stamp is current and at least one filter bit is set. A stale stamp makes
     * the result false whatever mFilterParam still holds.
     */
    public boolean isFiltered() {
        return filterResetFlag == flags.filterResetFlag && mFilterParam != 0;
    }

    /**
     * Every bit of filterParam must be present. With mFilterParam 0b101, asking for 0b100 gives
     * true and 0b110 gives false. Asking with 0 gives true whenever the stamp is current, because
     * any mask ANDed with 0 equals 0.
     */
    public boolean isFilteredBy(int filterParam) {
        return filterResetFlag == flags.filterResetFlag
                && (mFilterParam & filterParam) == filterParam;
    }

    /**
     * Exact comparison, so the result is false if any other filter bit is set alongside this one.
     */
    public boolean isSpoilerFiltered() {
        return filterResetFlag == flags.filterResetFlag
                && (mFilterParam == 0x1000000);
    }

    public boolean isAiAskFiltered() {
        return filterResetFlag == flags.filterResetFlag
                && (mFilterParam == 0x10000000);
    }

    /**
     * When the stamp is stale, the old filter bits are cleared and false is returned. This method
     * never updates filterResetFlag, so it keeps returning false until that stamp is set to match
     * flags again.
     */
    public boolean hasPassedFilter() {
        boolean invalidateResetFlag = (filterResetFlag != flags.filterResetFlag);
        if (invalidateResetFlag) {
            mFilterParam = 0;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Subclasses supply the kind (one of the TYPE_ values), the layout and the on-screen bounds;
     * the timing and filter logic here does not depend on them.
     */
    public abstract int getType();

    public int getWindow() {
        return mWindow;
    }

    public abstract void layout(IDisplayer displayer, float positionWidth, float positionHeight);


    public abstract float[] getRectAtTime(IDisplayer displayer, long nanoTime);


    public abstract float getRight();

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getBottom();

    public abstract void setTop(float top);

    /**
     * Drawing is left to the displayer; its return value is passed back unchanged.
     */
    public int draw(IDisplayer displayer) {
        return displayer.draw(this);
    }

    public String getStarPic() {
        return starPic;
    }

    public String getVotePicture() {
        // Null becomes an empty string for callers, but cacheDanmakuIcons reads the raw field.
        return mVotePicture != null ? mVotePicture : "";
    }

    public void setVotePicture(String votePicture) {
        mVotePicture = votePicture;
    }

    public String getMentionedTvid() {
        return mMentionedTvid;
    }

    public String getStarReplyPicture() {
        return starReplyPicture;
    }

    public void setStarReplyPicture(String starReplyPicture) {
        this.starReplyPicture = starReplyPicture;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setStarPic(String starPic) {
        this.starPic = starPic;
    }

    public int getSubType() {
        return mSubType;
    }

    public void setSubType(int subType) {
        mSubType = subType;
    }


    /**
     * 将所有的icon都加载
     */

    public void cacheDanmakuIcons() {
        // Avatar or star images are chosen by content type. The literals 10 and 11 are
        // content-type codes tested directly; role, star and official types are checked first, so
        // they take priority.
        if (DanmakuContentType.isRole(contentType)
                || DanmakuContentType.isStar(contentType)
                || DanmakuContentType.isOfficial(contentType)) {
            BitmapUtil.loadBitmapFromCache(avatarPic, true, 0);
        } else if (10 == contentType) {
            BitmapUtil.loadBitmapFromCache(starPic, false, 0);
        } else if (11 == contentType) {
            BitmapUtil.loadBitmapFromCache(avatarPic, true, 0);
        }
        // The sub-type branches form one else-if chain, so each call prefetches at most one
        // sub-type's images.
        if (mSubType == SUBTYPE_QIGUAN) {
            BitmapUtil.loadWebpSequenceFromCache(QIGUAN_TAIL_URL);
        }else if(mSubType == SUBTYPE_VOTE){
            BitmapUtil.loadBitmapFromCache(mVotePicture);
        }else if(mSubType == SUBTYPE_STAR_REPLY){
            BitmapUtil.loadBitmapFromCache(starReplyPicture);
        }else if(mSubType == SUBTYPE_RHYME || mSubType == SUBTYPE_RHYME_REPLY){
            BitmapUtil.loadBitmapFromCache(RHYME_MIDDLE_URL);
            BitmapUtil.loadBitmapFromCache(RHYME_BACKGROUND_URL);
            BitmapUtil.loadBitmapFromCache(RHYME_ARROW_URL);
        }else if(mSubType == SUBTYPE_LEGENDARY){
            BitmapUtil.loadBitmapFromCache(LEGENDARY_URL);
        } else if (mSubType == SUBTYPE_QUESTION) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_QUESTION_ICON);
        } else if (mSubType == SUBTYPE_DEIFY_REPLY) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_DEIFY_REPLY_BG);
        } else if (mSubType == SUBTYPE_MENTIONED) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_GRASS_SEARCH);
        } else if (mSubType == SUBTYPE_STAR_REPLY_NEW) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_STAR_REPLY_BG);
        } else if (mSubType == SUBTYPE_STAR_LIKE) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_STAR_REPLY_NORMAL_BG);
            BitmapUtil.loadBitmapFromCache(avatarPic);
        }else if(mSubType == SUBTYPE_COMMENT_SCORE && getExtraData() instanceof DanmakuExtraInfo){
            DanmakuBtnInfo danmakuBtnInfo = ((DanmakuExtraInfo) getExtraData()).getDanmakuBtnInfo();
            if (danmakuBtnInfo != null) {
                List<DanmakuBtnInfo.BtnInfoEntry> btnInfoEntries = danmakuBtnInfo.getEntries();
                if (!CollectionUtils.isEmpty(btnInfoEntries)) {
                    // 只加载第一个带动画的按钮
                    for (DanmakuBtnInfo.BtnInfoEntry btnInfoEntry : btnInfoEntries) {
                        if (btnInfoEntry.isAnimated()) {
                            BitmapUtil.loadWebpSequenceFromCache(btnInfoEntry.getAnimationUrl());
                            break;
                        }
                    }
                }
            }
        }

        // Reply-type backgrounds are loaded on their own, in addition to any sub-type images
        // above.
        if (mReplyType == TYPE_REPLY_PARENT_NORMAL) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_STAR_REPLY_NORMAL_BG);
        } else if (mReplyType == TYPE_REPLY_PARENT_STAR) {
            BitmapUtil.loadBitmapFromCache(DANMAKU_STAR_GUIDE_BG);
        }
        if(isVipSame){
            BitmapUtil.loadBitmapFromCache(DANMAKU_VIP_SAME);
        }

        // The like icons are needed when the extra data asks for them, or for star, official or
        // legendary items, because those show likes anyway.
        if (((getExtraData() instanceof DanmakuExtraInfo) && ((DanmakuExtraInfo) getExtraData()).isShowLike())
                || DanmakuContentType.isStar(contentType) || DanmakuContentType.isOfficial(contentType) || SUBTYPE_LEGENDARY == mSubType) {
            BitmapUtil.loadBitmapFromCache(sLikeBeforeUrl);
            BitmapUtil.loadBitmapFromCache(sLikeAfterUrl);
            BitmapUtil.loadWebpSequenceFromCache(sLikeAnimation);
            // The like animation is loaded only if the extra data has the effect flag and
            // sLikeBeforeAnim is non-empty.
            if ((getExtraData() instanceof DanmakuExtraInfo) && ((DanmakuExtraInfo) getExtraData()).isHasLikeEffectFlag()
                    && !TextUtils.isEmpty(sLikeBeforeAnim)) {
                BitmapUtil.loadWebpSequenceFromCache(sLikeBeforeAnim);
            }
        }
        // The reply icon is loaded only when the extra data enables replies; its animation also
        // needs the effect flag and a non-empty sReplyIconAnim.
        if (((getExtraData() instanceof DanmakuExtraInfo) && ((DanmakuExtraInfo) getExtraData()).isShowReply())) {
            BitmapUtil.loadBitmapFromCache(sReplyIcon);
            if ((getExtraData() instanceof DanmakuExtraInfo) && ((DanmakuExtraInfo) getExtraData()).isHasReplyEffectFlag()
                    && !TextUtils.isEmpty(sReplyIconAnim)) {
                BitmapUtil.loadWebpSequenceFromCache(sReplyIconAnim);
            }
        }
        // Any positive button type loads a guide background for star or official content, then
        // every button entry's icon that has a non-empty address.
        if ((getExtraData() instanceof DanmakuExtraInfo) && ((DanmakuExtraInfo) getExtraData()).getBtnType() > 0) {
            if (DanmakuContentType.isStar(contentType)) {
                BitmapUtil.loadBitmapFromCache(DANMAKU_STAR_GUIDE_BG);
            } else if (DanmakuContentType.isOfficial(contentType)) {
                BitmapUtil.loadBitmapFromCache(DANMAKU_OFFICIAL_GUIDE_BG);
            }
            DanmakuExtraInfo info = (DanmakuExtraInfo) getExtraData();
            DanmakuBtnInfo btnInfo = info.getDanmakuBtnInfo();
            if (null != btnInfo) {
                List<DanmakuBtnInfo.BtnInfoEntry> btnEntries = btnInfo.getEntries();
                if (null != btnEntries) {
                    for (DanmakuBtnInfo.BtnInfoEntry btnInfoEntry : btnEntries) {
                        if (!TextUtils.isEmpty(btnInfoEntry.getIconUrl())) {
                            BitmapUtil.loadWebpSequenceFromCache(btnInfoEntry.getIconUrl());
                        }
                    }
                }
            }
        }
        // Extra addresses are routed by form. Values starting with "http" go to the cache loaders;
        // other values go to the file loader when they end in ".webp", or to the two-argument
        // cache loader otherwise. Animated webp sequences use the sequence loaders in both cases.
        if(!CollectionUtils.isEmpty(mPreloadUrls)){
            for(int i = 0; i < mPreloadUrls.size(); i++){
                String url = mPreloadUrls.get(i);
                if(url.startsWith("http")){
                    if(url.endsWith(".webp")){
                        BitmapUtil.loadWebpSequenceFromCache(url);
                    }else{
                        BitmapUtil.loadBitmapFromCache(url);
                    }
                }else{
                    if(url.endsWith(".webp")){
                        BitmapUtil.loadWebpSequenceFromFile(url);
                    }else{
                        BitmapUtil.loadBitmapFromCache(url, true);
                    }
                }
            }
        }
    }

    /**
     * 已测量
     */
    public boolean isMeasured() {
        // Both sizes must have left their -1 starting value, and the stamp must match. Raising
        // flags.measureResetFlag therefore marks every item as needing a new measure.
        return paintWidth > -1 && paintHeight > -1 // 尺寸
                && measureResetFlag == flags.measureResetFlag; // measureResetFlags
    }

    /**
     * 已显示
     */
    public boolean isShown() {
        // Shown only while the item is VISIBLE and its stamp is current. When the flags counter
        // moves on, previously visible items report not shown.
        return visibility == VISIBLE && visibleResetFlag == flags.visibleResetFlag;
    }

    /**
     * Only a true argument refreshes the stamp. A false argument leaves the stamp alone, which is
     * harmless because INVISIBLE alone makes isShown false.
     */
    public void setVisibility(boolean read) {
        if (read) {
            visibility = VISIBLE;
            visibleResetFlag = flags.visibleResetFlag;
        } else {
            visibility = INVISIBLE;
        }
    }

    public boolean hasBorder() {
        // Either a single colour or a colour array is enough for the item to count as having a
        // border.
        return borderColor != 0 || borderColors != null;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public int getTopPadding() {
        return mTopPadding;
    }

    public void setTopPadding(int topPadding) {
        mTopPadding = topPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public int getBottomPadding() {
        return mBottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        mBottomPadding = bottomPadding;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int[] getBorderColors() {
        return borderColors;
    }

    public void setBorderColors(int[] borderColors) {
        this.borderColors = borderColors;
    }

    public float getWidth() {
        return paintWidth;
    }

    public float getHeight() {
        return paintHeight;
    }

    public String getGrossType() {
        return grossType;
    }

    public void setGrossType(String grossType) {
        this.grossType = grossType;
    }

    public String getAvatarName() {
        return TextUtils2.emptyIfNull(avatarName);
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public int getAvatarVipLevel() {
        return mAvatarVipLevel;
    }

    public void setAvatarVipLevel(int avatarVipLevel) {
        mAvatarVipLevel = avatarVipLevel;
    }

    public int getVipSameLevel() {
        // A special effect or one exact text colour gives 7; every other item gives 4. This reads
        // mTextStyle directly, so it needs a non-null style.
        if (hasSpecialEffectType()) {
            return 7;
        }
        if (mTextStyle.getTextColor() == 0xFF20FFF3) {
            return 7;
        }
        return 4;
    }

    public int getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(int vipLevel) {
        mVipLevel = vipLevel;
    }

    public int getShowScoreType() {
        return mShowScoreType;
    }

    public void setShowScoreType(int showScoreType) {
        mShowScoreType = showScoreType;
    }

    public String getUserDescription() {
        return mUserDescription;
    }

    public void setUserDescription(String userDescription) {
        mUserDescription = userDescription;
    }

    public String getPropositionInfo() {
        return propositionInfo;
    }

    public void setPropositionInfo(String propositionInfo) {
        this.propositionInfo = propositionInfo;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int showLike) {
        mLikeCount = showLike;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getReplyCount() {
        return mReplyCount;
    }

    public void setReplyCount(int replyCount) {
        mReplyCount = replyCount;
    }

    public String getAvatarPic() {
        return avatarPic;
    }

    public void setAvatarPic(String avatarPic) {
        this.avatarPic = avatarPic;
    }

    public String getMentionedTitle() {
        return mMentionedTitle;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public long getActualTime() {
        // The offset is added only while the stamp matches flags. With time 5000 and offset 300,
        // this returns 5300; once the flags counter changes, it returns 5000 until setTimeOffset
        // is called again. If flags is null, the raw time is returned.
        if (flags != null && flags.syncTimeOffsetResetFlag == syncTimeOffsetResetFlag) {
            return time + timeOffset;
        }
        return time;
    }

    public boolean isOffset() {
        // Follows the same stamp rule as getActualTime, so a stale offset is reported as not
        // applied.
        if (flags != null && flags.syncTimeOffsetResetFlag == syncTimeOffsetResetFlag) {
            return isOffset;
        }
        return false;
    }

    public long getTime() {
        return time;
    }

    /**
     * Setting a new time clears any earlier offset, so the offset must be set after the time.
     */
    public void setTime(long time) {
        this.time = time;
        timeOffset = 0;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    /**
     * This copies the current counter from flags, which makes the offset take effect at once;
     * flags must be non-null here.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
        syncTimeOffsetResetFlag = flags.syncTimeOffsetResetFlag;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public boolean isHovered() {
        return isHovered;
    }

    public void setHovered(boolean isHovered) {
        this.isHovered = isHovered;
    }

    public long getDuration() {
        return duration.value;
    }

    public void setDuration(DanmakuParams duration) {
        this.duration = duration;
    }

    public DrawingCache<?> getDrawingCache() {
        return cache;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public TextStyle getTextStyle() {
        // Falls back to the default style so callers never get null, unlike the colour checks
        // below that read mTextStyle directly.
        return mTextStyle != null ? mTextStyle : DEFAULT_TEXT_STYLE;
    }

    public void setTextStyle(TextStyle textStyle) {
        mTextStyle = textStyle;
    }

    public float getTextSizePX() {
        return textSizePX;
    }

    public boolean isVipColor() {
        // True for any text colour other than white and 0xFFFF9900. Without a style the result is
        // false.
        return mTextStyle != null && mTextStyle.getTextColor() != Color.WHITE && mTextStyle.getTextColor() != 0xFFFF9900;
    }

    public boolean isDefaultColor() {
        // Goes through getTextStyle, so a null style is checked against the default style.
        return getTextStyle().getTextColor() == Color.WHITE && getTextStyle().getStrokeColor() == 0xff000000;
    }

    public boolean isArbitrationColorLevel1() {
        return mTextStyle != null && mTextStyle.getTextColor() == 0xFF32CCFF;
    }

    public boolean isArbitrationColorLevel2() {
        return mTextStyle != null && mTextStyle.getTextColor() == 0xFF7FFF9F;
    }

    public void setEmotionType(int emotionType) {
        this.emotionType = emotionType;
    }

    public boolean isEmotionType() {
        // Emotion values above 1 count. The parent item is also checked, so a child item inherits
        // the parent's emotion type.
        return emotionType > 1 || (getParentDanmaku() != null && getParentDanmaku().getEmotionType() > 1);
    }

    public boolean hasSpecialEffectType() {
        // Any value of 1 or more counts as a special effect; 0 and negative values do not.
        return specialEffectType >= 1;
    }

    public String getDanmakuId() {
        return danmakuId;
    }

    public void setDanmakuId(String danmakuId) {
        this.danmakuId = danmakuId;
    }

    public void setActivityStyle(TextStyle style) {
        this.mActivityStyle = style;
    }

    public TextStyle getActivityStyle() {
        return mActivityStyle;
    }

    public boolean isShowRoleHead() {
        // Read from flags rather than stored on the item, so every item using the same flags
        // object gives the same answer.
        return flags.showRoleHead;
    }

    public int getDirtyLevel() {
        return dirtyLevel;
    }

    public void setDirtyLevel(int dirtyLevel) {
        this.dirtyLevel = dirtyLevel;
    }

    public CharSequence getText() {
        return text;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SpannableString getCustomSpannableStr() {
        return mCustomSannableStr;
    }

    public void setCustomSpannableStr(SpannableString customSpannableStr) {
        mCustomSannableStr = customSpannableStr;
    }

    public SpannableString getEffectSpannableStr() {
        return mEffectSpannableStr;
    }

    public void setEffectSpannableStr(SpannableString effectSpannableStr) {
        mEffectSpannableStr = effectSpannableStr;
    }

    public void setExtraData(Object obj) {
        mExtraData = obj;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraInfo(Object obj) {
        mExtraInfo = obj;
    }

    public Object getExtraInfo() {
        return mExtraInfo;
    }

    public void setShowEffectInfo(Object obj) {
        mShowEffectInfo = obj;
    }

    public Object getShowEffectInfo() {
        return mShowEffectInfo;
    }

    public void setClientExt(String clientExt) {
        this.clientExt = clientExt;
    }

    public String getClientExt() {
        return clientExt;
    }

    /**
     * 活动id
     */
    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    public String getClickResult() {
        return clickResult;
    }

    public void setClickResult(String clickResult) {
        this.clickResult = clickResult;
    }

    public void setFromPublish(boolean fromPublish) {
        isFromPublish = fromPublish;
    }

    public boolean isFromPublish() {
        return isFromPublish;
    }

    public ColorInfo getColorInfo() {
        return colorInfo;
    }

    public void setColorInfo(ColorInfo colorInfo) {
        this.colorInfo = colorInfo;
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public boolean showCommentTail() {
        return showCommentTail;
    }

    public void setShowCommentTail(boolean isShowCommentTail) {
        this.showCommentTail = isShowCommentTail;
    }

    /**
     * Sets the border colour, border width and background colour together; a non-zero border
     * colour also makes hasBorder true.
     */
    public void setBackground(int borderColor, int borderWidth, int backgroundColor) {
        this.borderColor = borderColor;
        this.mBorderWidth = borderWidth;
        this.mBackgroundColor = backgroundColor;
    }

    public void setMentionedTitle(String mentionedTitle) {
        mMentionedTitle = mentionedTitle;
    }

    public void setMentionedTvid(String tvid) {
        mMentionedTvid = tvid;
    }

    public void setEventHint(String eventHint) {
        this.mEventHint = eventHint;
    }

    public String getEventHint() {
        return this.mEventHint;
    }

    public int getLastSubType() {
        return mLastSubType;
    }

    public void setLastSubType(int lastSubType) {
        mLastSubType = lastSubType;
    }

    public boolean isMentionDanmaku() {
        // A mention needs both the title and the id to be non-empty; either one alone is not
        // enough.
        if (!TextUtils.isEmpty(mMentionedTitle) && !TextUtils.isEmpty(mMentionedTvid)) {
            return true;
        }
        return false;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setChildId(String childId) {
        mChildId = childId;
    }

    public String getChildId() {
        return mChildId;
    }

    public void setIsSeek(boolean isSeek) {
        this.isSeek = isSeek;
    }

    public boolean isSeek() {
        return isSeek;
    }

    public void setHitMaskWord(boolean hitMaskWord) {
        this.hitMaskWord = hitMaskWord;
    }

    public boolean isHitMaskWord() {
        return hitMaskWord;
    }

    public void setShowEffectType(int showEffectType) {
        mShowEffectType = showEffectType;
    }

    public int getShowEffectType() {
        return mShowEffectType;
    }

    public int getMaxShowTimes() {
        return mMaxShowTimes;
    }

    public void setMaxShowTimes(int maxShowTimes) {
        mMaxShowTimes = maxShowTimes;
    }

    public boolean isOverShowTimes() {
        // -1 means unlimited. With a maximum of 3, the item is over its limit once mHasShowTimes
        // reaches 3.
        return mMaxShowTimes != -1 && mHasShowTimes >= mMaxShowTimes;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public float getSpeedScale() {
        return speedScale;
    }

    public void setSpeedScale(float speedRadio) {
        this.speedScale = speedRadio;
    }

    public boolean isSpecialBg() {
        return isSpecialBg;
    }

    public void setSpecialBg(boolean isSpecial) {
        this.isSpecialBg = isSpecial;
    }

    public int getSpacing() {
        return mSpacing;
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
    }

    public GrassInfo getGrassInfo() {
        return mGrassInfo;
    }

    public void setGrassInfo(GrassInfo mGrassInfo) {
        this.mGrassInfo = mGrassInfo;
    }

    /**
     * Holds three values fixed at construction; nothing in this class reads them back.
     */
    public static class GrassInfo{
        private int grassType;
        private int grassCount;
        private String grassSearchWord;

        public GrassInfo(int type, int count, String word){
            grassType = type;
            grassCount = count;
            grassSearchWord = word;
        }
    }

    public void setPreloadUrls(List<String> auditUrls) {
        mPreloadUrls = auditUrls;
    }

    public List<String> getPreloadUrls() {
        // A null list is replaced by a new empty list, and anything added to that list is not
        // stored on the item.
        return mPreloadUrls == null ? new ArrayList<String>() : mPreloadUrls;
    }

    public void setClicked(boolean clicked) {
        mClicked = clicked;
    }

    public boolean isClicked() {
        return mClicked;
    }

    public boolean isSpoilerGuess() {
        return isSpoilerGuess;
    }

    public void setSpoilerGuess(boolean isSpoilerGuess) {
        this.isSpoilerGuess = isSpoilerGuess;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public void setAddTime(long addTime) {
        this.mAddTime = addTime;
    }

    public boolean isAvatarCached() {
        return isAvatarCached;
    }

    public void setAvatarCached(boolean isAvatarCached) {
        this.isAvatarCached = isAvatarCached;
    }

    public boolean isStarPicCached() {
        return isStarPicCached;
    }

    public void setStarPicCached(boolean isStarPicCached) {
        this.isStarPicCached = isStarPicCached;
    }

    public String getNameColor() {
        return mNameColor;
    }

    public void setNameColor(String mNameColor) {
        this.mNameColor = mNameColor;
    }

    public boolean isVipSame() {
        return isVipSame;
    }

    public void setVipSame(boolean isVipSame) {
        this.isVipSame = isVipSame;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public BaseDanmaku getParentDanmaku() {
        return mParentDanmaku;
    }

    public void setParentDanmaku(BaseDanmaku parentDanmaku) {
        mParentDanmaku = parentDanmaku;
    }

    public void setLegendaryEvent(int legendaryEvent) {
        this.legendaryEvent = legendaryEvent;
    }

    public int getLegendaryEvent() {
        return legendaryEvent;
    }

    public String getLegendaryWord() {
        return legendaryWord != null ? legendaryWord : "";
    }

    public void setLegendaryWord(String legendaryWord) {
        this.legendaryWord = legendaryWord;
    }

    public boolean isContainsEmoji() {
        return mContainsEmoji;
    }

    public void setContainsEmoji(boolean containsEmoji) {
        this.mContainsEmoji = containsEmoji;
    }

    public void setRhymeBitMap(Bitmap bitMap) {
        this.mRhymeBitMap = bitMap;
    }

    public Bitmap getRhymeBitMap() {
        return this.mRhymeBitMap;
    }

    public void setRhymeHits(String rhymeHits) {
        this.rhymeHits = rhymeHits;
    }

    public String getRhymeHits() {
        return rhymeHits;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean needShowRoleStyle() {
        // The original text is preferred and the display text is the fallback. The role style is
        // used unless the content contains the non-empty avatar name. For example, text "hello
        // Moon" with avatar name "Moon" gives false, unless the item is the owner's or fake.
        String content = TextUtils.isEmpty(getOriginalText()) ? this.text.toString() : getOriginalText();
        String avatarName = getAvatarName();

        return TextUtils.isEmpty(content) || TextUtils.isEmpty(avatarName) || !content.contains(avatarName) ||
                DanmakuUtils.isOwnerDanmaku(this) || isFake;
    }

    public boolean isOutOfBounds(){
        // Only the waterfall sub-type counts as out of bounds.
        return mSubType == SUBTYPE_WATERFALL;
    }

    public int getReplyType() {
        return mReplyType;
    }

    public void setReplyType(int replyType) {
        mReplyType = replyType;
    }

    public boolean isTogetherDone() {
        return isTogetherDone;
    }

    public void setTogetherDone(boolean togetherDone) {
        isTogetherDone = togetherDone;
    }

    public int getTogetherCount() {
        return togetherCount;
    }

    public void setTogetherCount(int togetherCount) {
        this.togetherCount = togetherCount;
    }

    public long getFirstTogetherClickTime() {
        return firstTogetherClickTime;
    }

    public void setFirstTogetherClickTime(long firstTogetherClickTime) {
        this.firstTogetherClickTime = firstTogetherClickTime;
    }

    public int getEmotionType() {
        return emotionType;
    }


    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public boolean isForceNormalSpeed() {
        return isForceNormalSpeed;
    }

    public void setForceNormalSpeed(boolean isForceNormalSpeed) {
        this.isForceNormalSpeed = isForceNormalSpeed;
    }

    public int getSpecialEffectType() {
        return specialEffectType;
    }

    public void setSpecialEffectType(int specialEffectType) {
        this.specialEffectType = specialEffectType;
    }

    public int getVersatileEffectType() {
        return versatileEffectType;
    }

    public void setVersatileEffectType(int versatileEffectType) {
        this.versatileEffectType = versatileEffectType;
    }

    public String getSenderAvatar() {
        return mSenderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        mSenderAvatar = senderAvatar;
    }

    public String getExtMap() {
        return extMap;
    }

    public void setExtMap(String extMap) {
        this.extMap = extMap;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public void setZIndex(int index) {
        this.zIndex = index;
    }

    public int getZOrder() {
        return this.mZOrder;
    }

    public void setZOrder(int mZOrder) {
        this.mZOrder = mZOrder;
    }

    public void setWindow(int mWindow) {
        this.mWindow = mWindow;
    }

    public int getLayoutOffset() {
        return layoutOffset;
    }

    public void setLayoutOffset(int layoutOffset) {
        this.layoutOffset = layoutOffset;
    }

    public int getClickOffset() {
        return clickOffset;
    }

    public DanmakuClickableSpan getClickableSpan(int touchOffset) {
        // Only a positive offset is shifted by clickOffset. For example, clickOffset 2 turns a
        // touch at 5 into 3, while 0 stays 0 and a negative value returns null.
        if (touchOffset > 0) {
            touchOffset -= clickOffset;
        }
        SpannableString spannableStr;
        // The effect text takes priority over the custom text when both exist.
        if (getEffectSpannableStr() != null) {
            spannableStr = getEffectSpannableStr();
        } else {
            spannableStr = getCustomSpannableStr();
        }
        if (spannableStr != null && touchOffset >= 0) {
            int spanStartIndex = 0;
            int spanOffset = 0;
            // Walks each run between CharacterStyle span boundaries and gives it logical
            // positions: one position for a run holding an image or animation span, otherwise its
            // code-point count. With runs of two plain characters, then an image, then two
            // clickable characters, the positions are 0–1, 2 and 3–4, so a touch offset of 3
            // returns the clickable span.
            while (spanStartIndex < spannableStr.length()) {
                int spanEndIndex = spannableStr.nextSpanTransition(spanStartIndex, spannableStr.length(), CharacterStyle.class);
                DanmakuClickableSpan[] clickableSpans = spannableStr.getSpans(spanStartIndex, spanEndIndex, DanmakuClickableSpan.class);
                BulletImageSpan[] imageSpans = spannableStr.getSpans(spanStartIndex, spanEndIndex, BulletImageSpan.class);
                BulletAnimationSpan[] spans = spannableStr.getSpans(spanStartIndex, spanEndIndex, BulletAnimationSpan.class);
                int spanLength;
                // 图片或动画span只占一个字符位
                if (imageSpans != null && imageSpans.length > 0 || spans != null && spans.length > 0) {
                    spanLength = spanOffset + 1;
                } else {
                    spanLength = spanOffset + spannableStr.toString().codePointCount(spanStartIndex, spanEndIndex);
                }
                // The first clickable span of the run containing the offset is returned; if no run
                // matches, the loop ends and the method returns null.
                if (clickableSpans != null && clickableSpans.length > 0
                        && touchOffset >= spanOffset && touchOffset < spanLength) {
                    return clickableSpans[0];
                }
                spanOffset = spanLength;
                spanStartIndex = spanEndIndex;
            }
        }

        return null;
    }

    /**
     * Offsets add up across calls until clearClickOffset resets them to zero.
     */
    public void addClickOffset(int offset) {
        clickOffset += offset;
    }

    public void clearClickOffset() {
        clickOffset = 0;
    }

    public void setRhymeInfo(String rhymeInfo) {
        this.rhymeInfo = rhymeInfo;
    }
    public String getRhymeInfo() {
        return rhymeInfo != null ? rhymeInfo : "";
    }
    /**
     * 判断本弹幕在 uid 之后能否出现
     * @param previousUid
     */
    public boolean isCanDrawAfter(String previousUid) {
        // The time check comes first, so even an item restricted with "0" may be drawn when it is
        // outside its window or timed out. With no timer, isOutside is true, so the result is
        // true.
        if (isOutside() || isTimeOut()) { // 1. 已经在屏幕外(移动到屏幕左边缘) 或者 已经进入屏幕前(尚未到达屏幕右边缘)
            return true; // 可以出现
        }
        if ("0".equals(afterDanmakuId)) { // 2. afterDanmakuId 为 0
            return false; // 不可以出现
        }
        if ("-1".equals(afterDanmakuId) || afterDanmakuId.equals(previousUid)) { // 3. afterDanmakuId 为 -1 或者 等于 上一条弹幕id
            return true; // 可以出现
        } else {
            return false; // 要在指定的uid之后才能出现，但是之后的弹幕还没展示，所以此时还不行
        }
    }

    public void setWidth(float w) {
        paintWidth = w;
    }

    public void setHeight(float h) {
        paintHeight = h;
    }

    /**
     * The stamp is written only after the displayer returns, so if measuring throws, the item
     * stays unmeasured.
     */
    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        displayer.measure(this, fromWorkerThread);
        measureResetFlag = flags.measureResetFlag;
    }
}
