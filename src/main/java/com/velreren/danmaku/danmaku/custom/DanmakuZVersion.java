/*
 * Lists danmaku format versions with a note on what each added, and through isSupported tells
 * whether a dot-separated version string is covered by the highest one, V1230, by comparing its
 * numeric parts in order with that constant's version name.
 */
package com.velreren.danmaku.danmaku.custom;

import android.text.TextUtils;

public enum DanmakuZVersion {
    /**
     * 版本号对照表：
     * 已支持角色弹幕、系统弹幕、顶部系统弹幕、顶部底部普通弹幕：[v9.8.0 - v10.9.0)
     * 取消顶部系统弹幕支持：[v10.9.0 - v11.6.5)
     * 增加明星发送的弹幕类型：[v11.6.5 - v12.3.0)
     * 增加明星回复弹幕：[v12.3.0 - ]
     */
    V980("9.8.0", "已支持角色弹幕、系统弹幕、顶部系统弹幕、顶部底部普通弹幕"),
    V1090("10.9.0", "取消顶部系统弹幕支持"),
    V1165("11.6.5", "增加明星发送的弹幕类型"),
    V1230("12.3.0", "增加明星回复弹幕");

    private String mVersionName;
    private String mVersionNote;

    /**
     * 默认支持的最高版本
     */
    private static final DanmakuZVersion DEFAULT_VERSION = V1230;

    DanmakuZVersion(String versionName, String versionNote) {
        mVersionName = versionName;
        mVersionNote = versionNote;
    }

    /**
     * 版本号为点号分隔的数字串，判断 version 与当前枚举版本的大小
     *
     * @param version 待比较的版本号
     * @return true：version 为空、与当前版本相同或低于当前版本，false：其他情况
     */
    private boolean isVersionAtLeast(String version) {
        // A null or empty version counts as supported.
        if (TextUtils.isEmpty(version)) {
            return true;
        }

        if (version.equals(mVersionName)) {
            return true;
        }

        // The dots are escaped because split takes a regular expression.
        final String[] versionArr = version.split("\\.");
        final String[] versionNameArr = mVersionName.split("\\.");

        // 逐位比较版本号
        for (int index = 0; index < versionArr.length; index++) {
            // version 位数多于当前版本且前面各位相同
            if (index > versionNameArr.length - 1) {
                return true;
            }

            // A non-numeric part makes parseInt throw NumberFormatException.
            final int subVersionDigit = Integer.parseInt(versionArr[index]);
            final int subVersionNameDigit = Integer.parseInt(versionNameArr[index]);
            // 当前位版本号不同直接比较，否则比较下一位
            if (subVersionDigit != subVersionNameDigit) {
                // The first differing part decides: "11.6.5" against "12.3.0" gives true since 12
                // > 11, while "12.4.0" gives false since 3 < 4.
                return subVersionNameDigit > subVersionDigit;
            }
        }
        // Reached when every part of version matches the leading parts of the name without the
        // strings being equal, such as "12.3" against "12.3.0".
        return false;
    }

    public static boolean isSupported(String version) {
        return DEFAULT_VERSION.isVersionAtLeast(version);
    }

    @Override
    public String toString() {
        return String.format("v%s - note: %s", mVersionName, mVersionNote);
    }
}
