package com.velreren.danmaku.danmaku.util;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;

/**
 * What kind of danmaku an item is, from its render type and sub type.
 */
public class DanmakuUtils {
    private static final int SUBTYPE_JUDGE = 91;
    private static final int SUBTYPE_JUDGE_GUIDE = 92;
    private static final int SUBTYPE_SOLICIT = 93;

    public static boolean isSystemDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getType() == BaseDanmaku.TYPE_SYSTEM;
    }

    public static boolean isDeifyDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getType() == BaseDanmaku.TYPE_DEIFY;
    }

    public static boolean isGovernDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getType() == BaseDanmaku.TYPE_GOVERN;
    }

    public static boolean isTrackDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getType() == BaseDanmaku.TYPE_TRACK;
    }

    public static boolean isOwnerDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getSubType() == BaseDanmaku.SUBTYPE_OWNER;
    }

    public static boolean isLegendaryDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getSubType() == BaseDanmaku.SUBTYPE_LEGENDARY;
    }

    public static boolean isStarLikeDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getSubType() == BaseDanmaku.SUBTYPE_STAR_LIKE;
    }

    public static boolean isWaterFallGuideDanmaku(BaseDanmaku danmaku) {
        return isSystemDanmaku(danmaku) && danmaku.getSubType() == BaseDanmaku.SUBTYPE_WATERFALL;
    }

    public static boolean isJudgeDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getSubType() == SUBTYPE_JUDGE;
    }

    public static boolean isJudgeGuide(BaseDanmaku danmaku) {
        return isSystemDanmaku(danmaku) && danmaku.getSubType() == SUBTYPE_JUDGE_GUIDE;
    }

    public static boolean isSolicitDanmaku(BaseDanmaku danmaku) {
        return danmaku != null && danmaku.getSubType() == SUBTYPE_SOLICIT;
    }
}
