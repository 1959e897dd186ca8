/*
 * Classifies a BaseDanmaku by comparing its type or sub type with fixed constants, with every
 * check returning false for null. It also maps a playback position to a numbered part and tests
 * text for emoji through EmojiReader.
 */
package com.velreren.danmaku.danmaku.util;

import android.text.TextUtils;

import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.emoji.EmojiReader;

/**
 * What kind of danmaku an item is, from its render type and sub type.
 */
public class DanmakuUtils {
    /**
     * These sub types have no BaseDanmaku constant. Judge and solicit match on any type, but the
     * judge guide matches only on a system danmaku.
     */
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
        // The waterfall sub type counts only on a system danmaku, so the same sub type on another
        // type returns false.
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

    /**
     * The part of the video that a position falls in: part 1 is [0, period), part 2
     * [period, 2 * period) and so on (part 0 holds the user's own danmaku).
     */
    public static int calcuateDanmakuPartFromPosition(long positionMs, int periodMs) {
        // Integer division truncates toward zero. With periodMs 60000, 125000 ms gives 2 + 1 = 3
        // and 59999 ms gives 1, and a small negative position also gives 1. A periodMs of 0 throws
        // ArithmeticException.
        return (int) (positionMs / periodMs) + 1;
    }

    public static boolean isContainEmoji(CharSequence text) {
        // Null or empty text has no emoji, so the parser isn't run.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (EmojiReader.Node node : EmojiReader.INSTANCE.parse(text)) {
            // Returns on the first emoji node, and only text with none reaches the final false.
            if (node.isEmoji()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A role danmaku that shows its role as a name tag: it carries no role picture.
     */
    public static boolean isTagDanmaku(BaseDanmaku danmaku) {
        // The role check uses the content type alone; a null or empty avatar picture is what makes
        // a role danmaku a tag.
        return danmaku != null && DanmakuContentType.isRole(danmaku.contentType)
                && TextUtils.isEmpty(danmaku.getAvatarPic());
    }
}
