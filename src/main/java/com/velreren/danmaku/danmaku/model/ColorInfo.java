/*
 * Serializable record of one color option, filled through setters and read through getters. Most
 * string getters pass their field through TextUtils2.emptyIfNull, while getBlock, getId and
 * getRseat return the raw field, which may be null. getDetails turns JSON array text into int
 * colors and getRgb normalizes a hex string in place. canUse and toastJumpType have getters but no
 * setter here, so they stay 0 unless assigned elsewhere in the package or restored by
 * deserialization.
 */
package com.velreren.danmaku.danmaku.model;

import android.text.TextUtils;

import app.text.TextUtils2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class ColorInfo implements Serializable {
    String block;
    int canUse;
    long createTime;
    String details;
    String ext;
    String id;
    String orientation;
    int ownerType;
    String rgb;
    String rseat;
    String stroke;
    String tagBg;
    String tagName;
    String tagUrl;
    String toast;
    String toastJump;
    int toastJumpType;
    int type;
    String uid;
    int visibilty;

    public String getBlock() {
        return this.block;
    }

    public int getCanUse() {
        return this.canUse;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /** Parses the JSON array of hex color strings into opaque ARGB colors. */
    public int[] getDetails() {
        // Null or empty details give an empty array, never null.
        if (TextUtils.isEmpty(this.details)) {
            return new int[0];
        }
        try {
            JSONArray array = new JSONArray(this.details);
            int[] colors = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // Each element is read as a base-16 string, and OR-ing 0xff000000 forces full
                // alpha: "ff8800" parses to 0xff8800 and becomes 0xffff8800.
                colors[i] = Integer.parseInt(array.optString(i), 16) | 0xff000000;
            }
            return colors;
        } catch (JSONException e) {
            e.printStackTrace();
            return new int[0];
        }
    }

    public String getExt() {
        return TextUtils2.emptyIfNull(this.ext);
    }

    public String getId() {
        return this.id;
    }

    public String getOrientation() {
        return TextUtils2.emptyIfNull(this.orientation);
    }

    public int getOwnerType() {
        return this.ownerType;
    }

    /**
     * Writes back into the field: a null or empty rgb is replaced by "000000" and any "#" is
     * removed, so later reads and serialization see the normalized value. Only the returned copy
     * is lowercased, e.g. "#FF00AA" is stored as "FF00AA" and returned as "ff00aa".
     */
    public String getRgb() {
        if (TextUtils.isEmpty(this.rgb)) {
            this.rgb = "000000";
        }
        this.rgb = this.rgb.replace("#", "");
        return this.rgb.toLowerCase();
    }

    public String getRseat() {
        return this.rseat;
    }

    public String getStroke() {
        return TextUtils2.emptyIfNull(this.stroke);
    }

    public String getTagBg() {
        return TextUtils2.emptyIfNull(this.tagBg);
    }

    public String getTagName() {
        return TextUtils2.emptyIfNull(this.tagName);
    }

    public String getTagUrl() {
        return TextUtils2.emptyIfNull(this.tagUrl);
    }

    public String getToast() {
        return TextUtils2.emptyIfNull(this.toast);
    }

    public String getToastJump() {
        return TextUtils2.emptyIfNull(this.toastJump);
    }

    public int getToastJumpType() {
        return this.toastJumpType;
    }

    public int getType() {
        return this.type;
    }

    public String getUid() {
        return TextUtils2.emptyIfNull(this.uid);
    }

    public int getVisibilty() {
        return this.visibilty;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public void setTagBg(String tagBg) {
        this.tagBg = tagBg;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVisibilty(int visibilty) {
        this.visibilty = visibilty;
    }
}
