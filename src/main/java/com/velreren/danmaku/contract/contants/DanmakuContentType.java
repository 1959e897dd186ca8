/*
 * Classifies danmaku content type codes. A static table translates a content type into the
 * library's type code, and a static set decides which content types are accepted.
 * buildSupportedList can later replace that set, so isSupportedDanmaku answers according to the
 * last call. The is* predicates compare against the constants directly and read neither table.
 */
package com.velreren.danmaku.contract.contants;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class DanmakuContentType {
    /**
     * 底部普通弹幕
     */
    public static final int TYPE_FB_NORMAL = 200;
    /**
     * 底部角色弹幕
     */
    public static final int TYPE_FB_ROLE = 208;

    /**
     * 美术字弹幕
     */
    public static final int TYPE_FREE_ART_FONT = 12;
    /**
     * 顶部普通弹幕
     */
    public static final int TYPE_FT_NORMAL = 100;
    /**
     * 顶部角色弹幕
     */
    public static final int TYPE_FT_ROLE = 108;
    /**
     * 顶部系统弹幕
     */
    private static final int TYPE_FT_SYSTEM = 100 + 9;
    /**
     * 认证明星
     */
    public static final int TYPE_RL_CIRTIFIED_STAR = 2;
    /**
     * 官号
     */
    public static final int TYPE_RL_OFFICIAL = 20;
    /**
     * 普通弹幕
     */
    public static final int TYPE_RL_NORMAL = 0;
    /**
     * 角色弹幕
     */
    public static final int TYPE_RL_ROLE = 8;
    /**
     * 小明星
     */
    public static final int TYPE_RL_STAR = 10;
    /**
     * 系统弹幕
     */
    public static final int TYPE_RL_SYSTEM = 1000;
    /**
     * 投票弹幕
     */
    public static final int TYPE_VOTE = 1;
    /**
     * 主播弹幕
     */
    public static final int TYPE_RL_ANCHOR = 11;
    // 内容类型 -> 弹幕库类型
    private static SparseIntArray mTypesMapping = new SparseIntArray();
    static {
        // Scrolling content types map to 1 (the value of TYPE_VOTE). System maps to 8 (the value
        // of TYPE_RL_ROLE), so these constants serve here as library codes.
        mTypesMapping.put(TYPE_RL_NORMAL, TYPE_VOTE);
        mTypesMapping.put(TYPE_RL_ROLE, TYPE_VOTE);
        mTypesMapping.put(TYPE_RL_SYSTEM, TYPE_RL_ROLE);
        mTypesMapping.put(TYPE_RL_STAR, TYPE_VOTE);
        mTypesMapping.put(TYPE_RL_CIRTIFIED_STAR, TYPE_VOTE);
        mTypesMapping.put(TYPE_RL_ANCHOR, TYPE_VOTE);

        // Top types map to library code 5 and bottom types to 4. Keys never put here, such as
        // TYPE_VOTE, TYPE_FREE_ART_FONT or TYPE_FT_SYSTEM, read back as 0.
        mTypesMapping.put(TYPE_FT_NORMAL, 5);
        mTypesMapping.put(TYPE_FT_ROLE, 5);

        mTypesMapping.put(TYPE_FB_NORMAL, 4);
        mTypesMapping.put(TYPE_FB_ROLE, 4);
        mTypesMapping.put(TYPE_RL_OFFICIAL, TYPE_VOTE);
    }
    /**
     * Default accepted set. TYPE_VOTE, TYPE_FREE_ART_FONT and TYPE_FT_SYSTEM are absent, so they
     * count as unsupported until buildSupportedList adds them.
     */
    private static SparseBooleanArray supportedList;
    static {
        supportedList = new SparseBooleanArray();
        supportedList.put(TYPE_RL_NORMAL, true);
        supportedList.put(TYPE_RL_ROLE, true);
        supportedList.put(TYPE_RL_SYSTEM, true);
        supportedList.put(TYPE_RL_STAR, true);
        supportedList.put(TYPE_RL_ANCHOR, true);

        supportedList.put(TYPE_FT_NORMAL, true);
        supportedList.put(TYPE_FT_ROLE, true);
        supportedList.put(TYPE_FB_NORMAL, true);
        supportedList.put(TYPE_FB_ROLE, true);
        supportedList.put(TYPE_RL_CIRTIFIED_STAR, true);
        supportedList.put(TYPE_RL_OFFICIAL, true);
    }
    public static void buildSupportedList(int... contentTypes){
        // Clearing first makes the call replace the defaults rather than extend them. Calling with
        // no arguments leaves every type unsupported.
        supportedList.clear();
        for (int contentType : contentTypes) {
            supportedList.put(contentType, true);
        }
    }

    public static int getMatchedLibType(int type){
        // SparseIntArray.get returns 0 for an unmapped key, e.g. getMatchedLibType(12) gives 0
        // while getMatchedLibType(108) gives 5.
        return mTypesMapping.get(type);
    }

    /**
     * 主播
     */
    public static boolean isAnchor(int type) {
        return type == TYPE_RL_ANCHOR;
    }

    public static boolean isBottom(int type) {
        return type == TYPE_FB_ROLE || type == TYPE_FB_NORMAL;
    }

    public static boolean isOfficial(int type) {
        return type == TYPE_RL_OFFICIAL;
    }

    /**
     * 角色
     */
    public static boolean isRole(int type) {
        return type == TYPE_FB_ROLE || type == TYPE_FT_ROLE || type == TYPE_RL_ROLE;
    }

    /**
     * Matches only the certified star code 2, so TYPE_RL_STAR (10) gives false.
     */
    public static boolean isStar(int type) {
        return type == TYPE_RL_CIRTIFIED_STAR;
    }

    public static boolean isSupportedDanmaku(int contentType){
        // SparseBooleanArray returns false for absent keys, so any code not in the set is
        // unsupported.
        return supportedList.get(contentType);
    }

    /**
     * 顶部
     */
    public static boolean isTop(int type) {
        return type == TYPE_FT_ROLE || type == TYPE_FT_NORMAL;
    }

    public static boolean isVote(int type) {
        return type == TYPE_VOTE;
    }
}
