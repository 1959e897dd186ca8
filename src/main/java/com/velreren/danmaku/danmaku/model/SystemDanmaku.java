/*
 * Models a system-issued danmaku item, adding scheduling, priority, business-type, button, link
 * and icon data to CommonDanmaku. The factory methods schedule an item either by a wall-clock UTC
 * window or by a video playback position, and showType records which of the two applies. A display
 * status starts at ST_INIT, becomes ST_DISPLAYED once layout finds the item past the screen
 * border, and returns to ST_INIT through clearDisplayedFlag so the item can be reused. mBizType
 * drives the is* checks and chooses which images cacheDanmakuIcons preloads. drawAnimtion overlays
 * a hand icon on clickable items that have a link or an image.
 */
package com.velreren.danmaku.danmaku.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velreren.danmaku.R;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.CollectionUtils;
import com.velreren.danmaku.utils.DebugUtils;
import com.velreren.danmaku.utils.UIUtils;

import java.util.List;

public class SystemDanmaku extends CommonDanmaku {

    private static final String TAG = "SystemDanmaku";

    /**
     * Scheduling modes stored in showType: by UTC window, by video position, or at the video tail.
     */
    private static final int SHOW_TYPE_UTC_TIME = 0;
    private static final int SHOW_TYPE_VIDEO_POSITION = 1;
    private static final int SHOW_TYPE_VIDEO_TAIL = 2;

    private static final int ICON_TYPE_CIRCLE = 0;
    private static final int ICON_TYPE_SPECIAL = 1;
    private static final int ICON_TYPE_WHOLE_IMG = 2;
    private static final int ICON_TYPE_BACKGROUND_IMG = 3;

    /**
     * Values for mBtnType only; the numbers overlap with other constant groups, so compare them
     * only against mBtnType.
     */
    private static final int TYPE_BTN_PGC = 0;
    private static final int TYPE_BTN_PPC = 1;
    private static final int TYPE_BTN_REPLY = 3;
    private static final int TYPE_BTN_SEND = 4;

    /**
     * Business-type codes matched against mBizType by the is* checks and by cacheDanmakuIcons.
     */
    public static final int TYPE_JUDGE_USER_THANKS = 109;// 用户感谢法官
    public static final int TYPE_DEIFY_USER_THANKS = 108;// 偶像感谢用户
    public static final int TYPE_WELCOME = 107;
    public static final int TYPE_WATER_FALL_GUIDE = 105;//瀑布流引导
    public static final int TYPE_SPOILER_GUIDE =101;//弹幕防剧透引导
    public static final int TYPE_DEIFY_BILL_BOARD = 102;//弹幕-爱豆-关注榜
    public static final int TYPE_DIRTY_GUIDE = 121; // 脏话词语设置引导
    public static final int TYPE_SCORE_RANK_RESULT = 120; // 评分者达人榜

    public static final int TYPE_COMMENT_SCORE = 8; //超能弹幕
    public static final int TYPE_COMMENT_SCORE_COMMON = 10; // 普通弹幕短评
    public static final int TYPE_FAST_SEND = 11;//快速选择项
    public static final int TYPE_FILL_WORD_GUIDE = 12;//弹幕填词

    public static final int TYPE_JUDGE_USER_START = 110;
    public static final int TYPE_ONLINE_MESSAGE = 117; // 会员弹幕

    public static final int TYPE_PRAISE = 125;//动效弹幕-点赞

    public static final int TYPE_JUDGE_CLOSE_HINT = 116;

    public static final int TYPE_ONLINE_GUIDE = 118; // 会员弹幕开始引导
    public static final int TYPE_ONLINE_GUIDE_PUBLISH = 119; // 如果要发会员引导
    public static final int TYPE_ARBITRATION_GUIDE_REPORT = 111; // 举报成功会员引导
    public static final int TYPE_ARBITRATION_GUIDE_DISS = 112; // 取消举报会员引导
    public static final int TYPE_FANS_GUIDE = 124; // 追星热度系统引导

    public static final int TYPE_IM_NOTICE_LIKE = 113; // IM按钮点赞引导
    public static final int TYPE_IM_NOTICE_REPLY = 114; // IM按钮回复引导
    
    public static final int TYPE_SYSDANMAKU_FOR_LEGENDARY = 106;

    public static final int TYPE_SURVEY_FEEDBACK = 123;

    public static final int TYPE_BTN_SURVEY = 9;//问卷弹幕

    /**
     * Values for mBtnStatus: buttons start enabled, and disableBtn moves them to TYPE_DISABLE.
     */
    public static final int TYPE_ENABLE = 0;
    public static final int TYPE_DISABLE = 1;

    public static final int TYPE_UNKNOWN = -1;
    /**
     * Private business-type codes; several share numbers with constants in other groups (TYPE_ADS
     * and TYPE_DISABLE are both 1), so a value means something only together with the field it is
     * compared against.
     */
    private static final int TYPE_BTN = 2;
    private static final int TYPE_PAOPAO_TOPIC = 4;
    private static final int TYPE_ADS = 1;
    private static final int TYPE_BTN_GUIDE = 6;// 选项引导
    private static final int TYPE_BTN_SCORE = 7;

    private static final int TYPE_GUIDE = 0; //引导语

    private static final int TYPE_BAIKE = 3;//百科

    public static final int TYPE_MAX_VALUE = 12;
    /**
     * linkType codes. isSystemClickable treats 1 through LINK_TYPE_MAX (12) as a clickable link,
     * so LINK_THEME_EXPERIENCE at 17 does not by itself make an item clickable, while hasLink
     * counts any nonzero value.
     */
    private static final int LINK_TYPE_NONE = 0;
    private static final int LINK_BAIKE = 10; // 百科跳转
    private static final int LINK_TYPE_H5 = 3;
    private static final int LINK_TYPE_SIDE_H5 = 9;//底侧h5
    private static final int LINK_TYPE_MAX = 12;
    private static final int LINK_VIDEO_COLLECT = 11;//收藏视频
    private static final int LINK_VIDEO_SUBSCRIBE = 12;
    private static final int LINK_THEME_EXPERIENCE = 17;//主题皮肤体验

    /**
     * Target width in px for the hand icon in drawHandIcon; the icon's height follows the bitmap's
     * aspect ratio.
     */
    public int iconWidth;
    public int iconHeight;

    /**
     * Lifecycle values for mDisplayStatus; this class itself sets only ST_INIT and ST_DISPLAYED,
     * and the other states are set only through setDisplayStatus.
     */
    public static final int ST_INIT = 0;
    public static final int ST_PENDING = 1;
    public static final int ST_DISPLAYING = 2;
    public static final int ST_DISPLAYED = 3;

    /**
     * Builds an item that isRightToDisplay accepts while the wall-clock time lies strictly between
     * startUTC and endUTC, both in milliseconds.
     */
    public static SystemDanmaku createUTCPosition(int id, long startUTC, long endUTC, int priority) {
        return new SystemDanmaku(id, startUTC, endUTC, priority);
    }

    /**
     * Builds an item tied to a video playback position; the int showTime is widened into the long
     * showPlayTime.
     */
    public static SystemDanmaku createVideoPoistion(int id, int showTime, int priority) {
        return new SystemDanmaku(id, showTime, priority);
    }

    /**
     * Builds the item from parsed params through CommonDanmaku, then applies the same defaults as
     * the other constructors.
     */
    public SystemDanmaku(DanmakuParams params) {
        super(params);
        init();
    }

    /**
     * Shared defaults for every constructor: an afterDanmakuId of "-1" and a score of 1.
     */
    private void init() {
        this.afterDanmakuId = "-1";
        this.score = 1;
    }

    public int id;
    /**
     * Current lifecycle state, always one of the ST_* values in this class.
     */
    private int mDisplayStatus = ST_INIT;
    /**
     * Set by callers when display begins; clearDisplayedFlag sets it back to 0.
     */
    private long mStartDisplayTimestamp;
    private int mBtnType = TYPE_BTN_PGC;
    private String mBtnHintBeforeClick = "";
    private String mBtnHinAfterClick = "";
    private int mBtnStatus = TYPE_ENABLE;
    private boolean ignorePingback;

    /**
     * [基本配置信息]
     **/
    public int form;
    /**
     * Scheduling mode, one of the SHOW_TYPE_* values; the isPositionBy* checks read it.
     */
    public int showType;
    public long startTime; // utc time. /millisecond
    public long endTime; //utc time.

    public long showPlayTime; //视频播放进度
    public long showPlayTimeStart; //视频播放进度
    public long showPlayTimeEnd; //视频播放进度

    public long beforeEndTime;

    public int showTimes;//每次视频内累计展示次数
    public long linkExtId; // 跳转条目 id
    public String linkExtInfo; // 外链url

    public int ignoreLimitN;//不限制弹幕数量条数
    private String mDisplayImgURL;

    public List<Long> tvids;//指定tvid
    public List<Long> channelIds;//指定频道
    public List<Long> albumIds;//指定专辑

    public boolean isSystemFiltered = false;//是否需要系统过滤
    public boolean isShowWhenSimple = false;
    public boolean isLocal = false;

    public int iconType;//图标类型, 0:圆形, 1:特殊, 2:全图, 3:背景图
    public String specialIconUrl;// 图标,配合iconType使用

    public String avatar; // 评论者头像
    public String iconUrl; // 弹幕图标

    public int showPosition;//指定屏幕显示位置
    public String fontColor; //字体颜色
    public String borderColor; //边框颜色
    public String bgColor; //弹幕背景颜色
    public String flayerButtonContent; // 飞层按钮文案
    public DanmakuBtnInfo danmakuBtnInfo;
    public FillWordInfo fillWordInfo;
    private FastImageSet mFastImages;
    private List<String> mIconUrls;

    /*按钮弹幕*/
    public int videoType;
    private String mBizJumpData;
    private boolean isOnlineOpen;


    public int specialIconWidth;//icon宽度,单位px
    public int specialIconHeight;//icon高度,单位px
    public Bitmap btnTailImage;
    public int showTimesType;//展示方式
    /**
     * Horizontal offset in px from getLeft() at which drawHandIcon places the icon.
     */
    public int handIconStartX;

    private long mBtnClickExtId;// 按钮点击消耗的id
    private boolean mSystemClickable = false;
    public boolean mChangeColorEnable = false;
    private int mBizType;//弹幕业务类型
    private boolean mIsBizTypeLink;

    public int linkType;// 链接跳转数据类型
    public int hoverTime;//悬停时间

    public String tailHint;//尾部文案提示

    /**
     * Clickable when linkType is in 1..12, when the flag was set, or when the business type is
     * TYPE_PAOPAO_TOPIC (4). Example: linkType 3 returns true; linkType 0 with neither other
     * condition returns false.
     */
    public boolean isSystemClickable() {
        return (linkType > 0 && linkType <= LINK_TYPE_MAX) || mSystemClickable || isPaopaoTopic();
    }

    public int getBtnStatus() {
        return mBtnStatus;
    }

    public long getBtnClickExtId() {
        return mBtnClickExtId;
    }

    public int getBizType() {
        return mBizType;
    }

    public void setBizType(int bizType) {
        mBizType = bizType;
    }

    public String getBizJumpData() {
        return mBizJumpData;
    }

    /**
     * Topic items count as clickable in isSystemClickable whatever their linkType.
     */
    public boolean isPaopaoTopic() {
        return mBizType == TYPE_PAOPAO_TOPIC;
    }

    public boolean isIMMessage(){
        return mBizType == TYPE_ONLINE_MESSAGE;
    }

    public boolean isFastSend() {
        return mBizType == TYPE_FAST_SEND;
    }

    /**
     * Both bounds are exclusive and compared with the device clock, so exactly at startTime or
     * endTime the result is false. Video-position items keep startTime and endTime at 0, which
     * makes this always false for them.
     */
    public boolean isRightToDisplay() {
        long currentTime = System.currentTimeMillis();
        return currentTime > startTime && currentTime < endTime;
    }

    /**
     * Reports TYPE_COMMENT_SCORE (8) for every instance, whatever mBizType holds.
     */
    @Override
    public int getType() {
        return TYPE_COMMENT_SCORE;
    }

    /**
     * 按优先级比较，数值越小优先级越高
     */
    public boolean highPriorityThan(SystemDanmaku another) {
        // Strict less-than: with priorities 2 and 5 the 2 wins, and equal priorities return false
        // in both directions.
        return this.mPriority < another.mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * Ordering key for highPriorityThan, set by the factories or setPriority; it stays 0 when the
     * item is built from params or by the no-arg constructor.
     */
    private int mPriority;

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSystemCached() {
        return isSystemCached;
    }

    public void setSystemCached(boolean isSystemCached) {
        this.isSystemCached = isSystemCached;
    }

    private boolean isSystemCached = false;

    public int getId() {
        return id;
    }

    /**
     * Keeps the numeric id and the inherited string danmaku id in step, so 42 becomes "42";
     * assigning the public id field directly skips this.
     */
    public void setId(int id) {
        this.id = id;
        setDanmakuId(Integer.toString(id));
    }

    /**
     * [初始化弹幕配置]
     */
    private SystemDanmaku(int id, long startUTC, long endUTC, int priority) {
        this.id = id;
        this.showType = SHOW_TYPE_UTC_TIME;
        this.startTime = startUTC;
        this.endTime = endUTC;
        mPriority = priority;
        init();
    }

    /**
     * Private, and reached only through createVideoPoistion.
     */
    private SystemDanmaku(int id, int showTime, int priority) {
        this.id = id;
        this.showType = SHOW_TYPE_VIDEO_POSITION;
        this.showPlayTime = showTime;
        mPriority = priority;
        init();
    }

    public SystemDanmaku() {
        init();
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isInitial() {
        return mDisplayStatus == ST_INIT;
    }

    public boolean isDisplayed() {
        return mDisplayStatus == ST_DISPLAYED;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isOnlineOpen() {
        return isOnlineOpen;
    }

    public void setStartDisplayTimestamp(long startDisplayTimestamp) {
        mStartDisplayTimestamp = startDisplayTimestamp;
    }

    public long getStartDisplayTimestamp() {
        return mStartDisplayTimestamp;
    }

    /**
     * Returns the item to its initial state so it can be scheduled again: timestamp 0, ST_INIT,
     * and hidden.
     */
    public void clearDisplayedFlag() {
        mStartDisplayTimestamp = 0;
        mDisplayStatus = ST_INIT;
        setVisibility(false);
    }

    public void setDisplayStatus(int displayStatus) {
        mDisplayStatus = displayStatus;
    }

    public void setBizJumpData(String bizJumpData) {
        mBizJumpData = bizJumpData;
    }

    public void setOnlineOpen(boolean onlineOpen) {
        isOnlineOpen = onlineOpen;
    }

    public boolean isChangeColorEnable() {
        return mChangeColorEnable;
    }

    public void setChangeColorEnable(boolean changeColor) {
        mChangeColorEnable = changeColor;
    }

    public long getShowPlayTime() {
        return showPlayTime;
    }

    public long getShowPlayTimeStart() {
        return showPlayTimeStart;
    }

    public long getShowPlayTimeEnd() {
        return showPlayTimeEnd;
    }

    public boolean isPositionByVideo() {
        return showType == SHOW_TYPE_VIDEO_POSITION;
    }

    public boolean isPositionByUTC() {
        return showType == SHOW_TYPE_UTC_TIME;
    }

    public boolean isPositionByTail() {
        return showType == SHOW_TYPE_VIDEO_TAIL;
    }

    public boolean isButton() {
        return mBizType == TYPE_BTN;
    }

    public boolean isH5Link() {
        return linkType == LINK_TYPE_H5;
    }

    /**
     * Any nonzero linkType counts, including values outside 1..12 that isSystemClickable rejects.
     */
    public boolean hasLink() {
        return linkType != LINK_TYPE_NONE;
    }

    @Override
    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        super.measure(displayer, fromWorkerThread);
    }


    @Override
    public void layout(IDisplayer displayer, float xOff, float yOff) {
        // After the base layout has positioned the item, an item that has moved past the screen
        // border is marked ST_DISPLAYED, which isDisplayed then reports.
        super.layout(displayer, xOff, yOff);
        if (isMovedOutScreenBorder()) {
            mDisplayStatus = ST_DISPLAYED;
            DebugUtils.d(TAG, "mDisplayStatus ST_DISPLAYED");
        }
    }

    public void setBtnType(int type) {
        mBtnType = type;
    }

    /**
     * Only button items (mBizType TYPE_BTN) can be disabled, and nothing in this class re-enables
     * them.
     */
    public void disableBtn() {
        if (!isButton()) {
            return;
        }
        mBtnStatus = TYPE_DISABLE;
    }

    public boolean isEnableClick() {
        return mBtnStatus != TYPE_DISABLE;
    }

    public boolean isPPCBtn() {
        return mBtnType == TYPE_BTN_PPC;
    }

    public boolean isPGCBtn() {
        return mBtnType == TYPE_BTN_PGC;
    }

    public boolean isRepleyBtn() {
        return mBtnType == TYPE_BTN_REPLY;
    }

    public boolean isSendBtn() {
        return mBtnType == TYPE_BTN_SEND;
    }

    public boolean isBtnScoreType() {
        return mBizType == TYPE_BTN_SCORE;
    }

    public boolean isCommentScore() {
        // Covers both score variants, 8 and 10.
        return mBizType == TYPE_COMMENT_SCORE || mBizType == TYPE_COMMENT_SCORE_COMMON;
    }

    public boolean isDefiyBillBoard() {
        return mBizType == TYPE_DEIFY_BILL_BOARD;
    }

    public boolean isSurvey(){
        return mBizType == TYPE_BTN_SURVEY;
    }

    public boolean isBtnGuideType() {
        return mBizType == TYPE_BTN_GUIDE;
    }

    public boolean isFillWordType(){
        return mBizType == TYPE_FILL_WORD_GUIDE;
    }

    public boolean isSpoilerGuide(){
        return mBizType == TYPE_SPOILER_GUIDE;
    }

    public boolean isOnlineGuide() {
        return mBizType == TYPE_ONLINE_GUIDE || mBizType == TYPE_ONLINE_GUIDE_PUBLISH;
    }

    public void setBtnHintBeforeClick(String hint) {
        mBtnHintBeforeClick = hint;
    }

    public String getBtnHintBeforeClick() {
        return mBtnHintBeforeClick;
    }

    public void setBtnHintAfterClick(String hint) {
        mBtnHinAfterClick = hint;
    }

    /**
     * Buttons only: a disabled button shows its after-click hint and an enabled one its
     * before-click hint, each only when non-empty. Every other case yields an empty string, so the
     * result is never null.
     */
    public String getBtnHint() {
        if (!isButton()) {
            return "";
        }
        if (mBtnStatus == TYPE_DISABLE && !TextUtils.isEmpty(mBtnHinAfterClick)) {
            return mBtnHinAfterClick;
        } else if (mBtnStatus == TYPE_ENABLE && !TextUtils.isEmpty(mBtnHintBeforeClick)) {
            return mBtnHintBeforeClick;
        }
        return "";
    }

    public void setBtnClickExtId(long id) {
        mBtnClickExtId = id;
    }

    public void setImgLink(String url) {
        mDisplayImgURL = url;
    }

    public String getImgLink() {
        return mDisplayImgURL;
    }

    /**
     * True for a non-empty image URL; drawHandIcon accepts this in place of a link.
     */
    public boolean hasImg() {
        return !TextUtils.isEmpty(mDisplayImgURL);
    }

    public int getPriority() {
        return mPriority;
    }

    public void setIconUrls(List<String> iconUrls) {
        mIconUrls = iconUrls;
    }

    public List<String> getIconUrls() {
        return mIconUrls;
    }

    public String getH5Link() {
        return linkExtInfo;
    }

    public void setBizTypeLink(boolean isBizTypeLink) {
        mIsBizTypeLink = isBizTypeLink;
    }

    public boolean isBizTypeLink() {
        return mIsBizTypeLink;
    }

    public boolean isIgnorePingback() {
        return ignorePingback;
    }

    public void setIgnorePingback(boolean ignorePingback) {
        this.ignorePingback = ignorePingback;
    }

    /**
     * Icon types 2 (whole image) and 3 (background image); for these, cacheDanmakuIcons passes
     * false as the flag when loading iconUrl.
     */
    public boolean isWholeImageDanmaku() {
        return iconType == ICON_TYPE_WHOLE_IMG || iconType == ICON_TYPE_BACKGROUND_IMG;
    }

    public void setFastImages(FastImageSet fastImages) {
    }

    public FastImageSet getFastImages() {
        return null;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSpecialIconUrl() {
        return specialIconUrl;
    }

    public void setAvatar(String avatarUrl) {
        avatar = avatarUrl;
    }

    /**
     * Preloads the images the item may draw: first the special icon, avatar and iconUrl when each
     * is non-empty, then the assets of the first business type that matches in the else-if chain.
     */
    @Override
    public void cacheDanmakuIcons() {
        // The boolean argument is false for the special icon and true for the avatar.
        if (!TextUtils.isEmpty(specialIconUrl)) {
            BitmapUtil.loadBitmapFromCache(specialIconUrl, false, 0);
        }
        if (!TextUtils.isEmpty(avatar)) {
            BitmapUtil.loadBitmapFromCache(avatar, true, 0);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // Whole-image and background-image items load with the flag false, all others with
            // true.
            BitmapUtil.loadBitmapFromCache(iconUrl, !isWholeImageDanmaku(), 0);
        }

        // Only one branch runs. The two thank-you types load an animated webp sequence and a
        // background, then each extra icon URL.
        if (mBizType == TYPE_JUDGE_USER_THANKS) {
            BitmapUtil.loadWebpSequenceFromCache("http://images.example/app/barrage/user_thanks_judge_icon.webp");
            BitmapUtil.loadBitmapFromCache("http://images.example/app/barrage/user_thanks_judge_bg2@2x.png");
            if (!CollectionUtils.isEmpty(mIconUrls)) {
                for (String url:mIconUrls) {
                    BitmapUtil.loadBitmapFromCache(url);
                }
            }
        } else if (mBizType == TYPE_DEIFY_USER_THANKS) {
            BitmapUtil.loadWebpSequenceFromCache("http://images.example/app/barrage/user_thanks_deify_icon.webp");
            BitmapUtil.loadBitmapFromCache("http://images.example/app/barrage/user_thanks_deify_bg2@2x.png");
            if (!CollectionUtils.isEmpty(mIconUrls)) {
                for (String url:mIconUrls) {
                    BitmapUtil.loadBitmapFromCache(url);
                }
            }
        } else if (mBizType == TYPE_ARBITRATION_GUIDE_REPORT || mBizType == TYPE_ARBITRATION_GUIDE_DISS) {
            // Arbitration guides expect tag to hold a local file path as a String; a tag of any
            // other type loads nothing.
            if (this.tag instanceof String) {
                BitmapUtil.loadWebpSequenceFromFile((String) this.tag);
            }
        } else if (mBizType == TYPE_ONLINE_GUIDE || mBizType == TYPE_ONLINE_GUIDE_PUBLISH) {
            BitmapUtil.loadBitmapFromCache("http://images.example/app/barrage/danmaku_bg_online_start_guide.png");
        } else if (isBtnGuideType()) {
            BitmapUtil.loadBitmapFromCache("https://images.example/app/barrage/dm_tags_official_bg2.png");
        } else if (isFillWordType()) {
            if (fillWordInfo != null) {
                BitmapUtil.loadBitmapFromCache(fillWordInfo.getIconUrl());
            }
        } else if (mBizType == TYPE_WATER_FALL_GUIDE) {
            BitmapUtil.loadBitmapFromCache("http://images.example/app/barrage/dm_sys_water_bg.png");
        } else if (mBizType == TYPE_PRAISE) {
            // Praise items preload their extra icons first, then their own background.
            if (!CollectionUtils.isEmpty(mIconUrls)) {
                for (String url:mIconUrls) {
                    BitmapUtil.loadBitmapFromCache(url);
                }
            }
            BitmapUtil.loadBitmapFromCache("https://images.example/app/barrage/dm_sysBg_praise1@3x.png");
        } else if (mBizType == TYPE_WELCOME) {
            // Welcome items expect tag to be a String[] of image URLs, and each one is preloaded.
            if (this.tag instanceof String[]) {
                String[] url = null;
                if ((url = (String[]) this.tag) != null) {
                    for (String s : url) {
                        BitmapUtil.loadBitmapFromCache(s);
                    }
                }
            }
        } else if (isBtnScoreType() && danmakuBtnInfo != null) {
            if (!CollectionUtils.isEmpty(danmakuBtnInfo.getEntries())) {
                for (DanmakuBtnInfo.BtnInfoEntry entry : danmakuBtnInfo.getEntries()) {
                    if (entry == null) {
                        continue;
                    }
                    BitmapUtil.loadBitmapFromCache(entry.getIconUrl());
                    BitmapUtil.loadBitmapFromCache(entry.getBgUrl());
                }
            }
        } else if ((isCommentScore() || isSurvey()) && danmakuBtnInfo != null) {
            if (!CollectionUtils.isEmpty(danmakuBtnInfo.getEntries())) {
                for (DanmakuBtnInfo.BtnInfoEntry entry : danmakuBtnInfo.getEntries()) {
                    if (entry == null) {
                        continue;
                    }
                    BitmapUtil.loadWebpSequenceFromCache(entry.getIconUrl());
                    BitmapUtil.loadWebpSequenceFromCache(entry.getBgUrl());
                }
            }
        } else if (isFastSend()) {
            getFastImages();
        }
    }

    public void setSystemClickable(boolean systemClickable) {
        this.mSystemClickable = systemClickable;
    }

    /**
     * Draws the arrow overlay only for clickable items. drawHandIcon also requires a link or an
     * image, so an item that is clickable only through setSystemClickable or the topic type draws
     * nothing unless it has an image.
     */
    public void drawAnimtion(DanmakuCanvas<?> canvas) {
        if (canvas == null) {
            return;
        }
        if (isSystemClickable()) {
            drawHandIcon(canvas, R.drawable.system_danmaku_arrow);
        }
    }

    /**
     * Overlays a bitmap resource, scaled to iconWidth, at handIconStartX from the item's left
     * edge.
     */
    public void drawHandIcon(DanmakuCanvas<?> canvas, int resourceId) {
        if (canvas == null || (!hasLink() && !hasImg())) {
            return;
        }

        // Decodes the resource on every call; a failed decode or a zero width returns before the
        // division below.
        Bitmap handIcon = BitmapFactory.decodeResource(DanmakuContext.sAppContext.getResources(), resourceId);
        if (handIcon == null || handIcon.getWidth() == 0) {
            return;
        }
        // save and restore bracket the translate, so later drawing on this canvas keeps its
        // original origin.
        canvas.save();
        float dstW = this.iconWidth;
        canvas.translate(getLeft() + handIconStartX, getTop());
        // Keeps the aspect ratio: a 40x60 bitmap with iconWidth 20 gives a height of 30.
        int handIconHeight = (int) (dstW * ((float) handIcon.getHeight() / handIcon.getWidth()));
        // If scaleBitmap returns null the draw is skipped, but restore still runs.
        Bitmap scaledHandIcon = BitmapUtil.scaleBitmap(handIcon, (int) dstW, (int) handIconHeight);
        float scaledHandIconHalf = UIUtils.dip2px(0.5F);
        // Centres the icon vertically in the item, then shifts it down by half a dip; with an item
        // height of 50 and an icon height of 30, the offset is 10 plus that half dip.
        float offsetY = (getHeight() - handIconHeight) / 2F + scaledHandIconHalf;
        if (null != scaledHandIcon) {
            canvas.drawBitmap(scaledHandIcon, 0f, offsetY, null);
        }
        canvas.restore();
    }
}
