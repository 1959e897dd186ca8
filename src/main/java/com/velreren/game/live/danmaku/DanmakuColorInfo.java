/*
 * Holds one danmaku color option as read from JSON by Gson and passes it between Android
 * components as a Parcelable. The color string can hold several colors joined by hyphens, and it
 * is turned into an int array only on the first getGradientColors call. writeToParcel and the
 * Parcel constructor must keep the same field order. gradientColors is not written to the Parcel,
 * so a copy rebuilt from a Parcel parses color again.
 */
package com.velreren.game.live.danmaku;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DanmakuColorInfo implements Parcelable {
    @SerializedName(value = "color")
    private String color;

    @SerializedName(value = "dmId")
    private long dmId;

    @SerializedName(value = "isDefault")
    private boolean isDefault;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "vip")
    private int vip;

    @SerializedName(value = "vipLevel")
    private int vipLevel;

    /**
     * Cache for getGradientColors; it stays null until the first call.
     */
    private int[] gradientColors;

    public static final int USER_LEVEL_NORMAL = 0;
    public static final int USER_LEVEL_VIP = 1;

    public static final Parcelable.Creator<DanmakuColorInfo> CREATOR = new Parcelable.Creator<DanmakuColorInfo>() {
        @Override
        public DanmakuColorInfo createFromParcel(Parcel in) {
            return new DanmakuColorInfo(in);
        }

        @Override
        public DanmakuColorInfo[] newArray(int size) {
            return new DanmakuColorInfo[size];
        }
    };

    public DanmakuColorInfo() {
    }

    /**
     * Splits on "-" and parses each part with Color.parseColor, putting white in place of any part
     * that fails. For example, "#FF0000-#00FF00" gives two colors, "#FF0000-oops" gives red then
     * white, and null or "" gives a single white.
     */
    public static int[] parseGradientColors(String color) {
        if (!TextUtils.isEmpty(color)) {
            String[] colorStrings = color.split("-");
            if (colorStrings != null && colorStrings.length > 0) {
                int[] colors = new int[colorStrings.length];
                for (int i = 0; i < colorStrings.length; i++) {
                    try {
                        colors[i] = Color.parseColor(colorStrings[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Catching the failure per part keeps the array length equal to the number
                        // of parts, so callers can rely on one entry per segment.
                        colors[i] = Color.WHITE;
                    }
                }
                return colors;
            } else {
                return new int[]{Color.WHITE};
            }
        } else {
            return new int[]{Color.WHITE};
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColor() {
        return color;
    }

    public long getDmId() {
        return dmId;
    }

    public int[] getGradientColors() {
        if (gradientColors == null) {
            gradientColors = parseGradientColors(color);
        }
        return gradientColors;
    }

    public String getText() {
        return text;
    }

    public int getVip() {
        return vip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * True only when vip is 0 or 1; any other value from the server disables this color.
     */
    public boolean isEnabled() {
        return vip == USER_LEVEL_NORMAL || vip == USER_LEVEL_VIP;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (dmId, isDefault, vip, text, color, vipLevel) must match the read
        // order in the Parcel constructor, or fields get swapped.
        dest.writeLong(dmId);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(vip);
        dest.writeString(text);
        dest.writeString(color);
        dest.writeInt(vipLevel);
    }

    protected DanmakuColorInfo(Parcel in) {
        dmId = in.readLong();
        isDefault = in.readByte() != 0;
        vip = in.readInt();
        text = in.readString();
        color = in.readString();
        vipLevel = in.readInt();
    }

}
