/*
 * Gson model of a danmaku effect package: a download URL plus a list of effect items. Each item
 * names its images, colors, display name and price. Items resolve their image names against a base
 * directory once setBasePath has been called, and until then the image getters return the raw
 * field values. Lookups by id or by index return null instead of throwing when nothing matches.
 */
package com.velreren.game.live.danmaku;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DanmakuEffectInfo {
    @SerializedName(value = "downloadUrl")
    public String downloadUrl;

    @SerializedName(value = "itemList")
    public List<EffectItem> itemList;

    public static class EffectItem {
        @SerializedName(value = "id")
        public long id;

        @SerializedName(value = "brandLeftImageUrl")
        public String brandLeftImageUrl;

        @SerializedName(value = "brandMiddleImageUrl")
        public String brandMiddleImageUrl;

        @SerializedName(value = "brandRightImageUrl")
        public String brandRightImageUrl;

        @SerializedName(value = "auraLeftImageUrl")
        public String auraLeftImageUrl;

        @SerializedName(value = "auraRightImageUrl")
        public String auraRightImageUrl;

        @SerializedName(value = "inputBgColor")
        public String inputBgColor;

        @SerializedName(value = "dmColor")
        public String dmColor;

        @SerializedName(value = "backImageUrl")
        public String backImageUrl;

        @SerializedName(value = "dmName")
        public String dmName;

        @SerializedName(value = "previewDynamicImageUrl")
        public String previewDynamicImageUrl;

        @SerializedName(value = "previewStaticImageUrl")
        public String previewStaticImageUrl;

        @SerializedName(value = "price")
        public long price;

        /**
         * Starts empty; TextUtils.isEmpty treats null the same way, so in both cases the seven
         * image getters return their fields unchanged.
         */
        private String basePath = "";

        /**
         * With basePath "/data/fx" and brandLeftImageUrl "left.png", this returns
         * "/data/fx/left.png" on a platform where File.separator is "/".
         */
        public String getHeadIcon() {
            if (TextUtils.isEmpty(basePath)) {
                return brandLeftImageUrl;
            } else {
                return basePath + File.separator + brandLeftImageUrl;
            }
        }

        /**
         * The head and tail "Webp" getters read the aura image fields, while the icon getters read
         * the brand image fields.
         */
        public String getHeadWebp() {
            if (TextUtils.isEmpty(basePath)) {
                return auraLeftImageUrl;
            } else {
                return basePath + File.separator + auraLeftImageUrl;
            }
        }

        public String getMiddleIcon() {
            if (TextUtils.isEmpty(basePath)) {
                return brandMiddleImageUrl;
            } else {
                return basePath + File.separator + brandMiddleImageUrl;
            }
        }

        public String getPreviewDynamicIcon() {
            if (TextUtils.isEmpty(basePath)) {
                return previewDynamicImageUrl;
            } else {
                return basePath + File.separator + previewDynamicImageUrl;
            }
        }

        public String getPreviewStaticIcon() {
            if (TextUtils.isEmpty(basePath)) {
                return previewStaticImageUrl;
            } else {
                return basePath + File.separator + previewStaticImageUrl;
            }
        }

        public String getTailIcon() {
            if (TextUtils.isEmpty(basePath)) {
                return brandRightImageUrl;
            } else {
                return basePath + File.separator + brandRightImageUrl;
            }
        }

        public String getTailWebp() {
            if (TextUtils.isEmpty(basePath)) {
                return auraRightImageUrl;
            } else {
                return basePath + File.separator + auraRightImageUrl;
            }
        }

        /**
         * Affects all seven image getters at once, because each one checks basePath on every call.
         */
        public void setBasePath(String basePath) {
            this.basePath = basePath;
        }

    }

    /**
     * Linear scan of itemList. If two items share an id, the first one in list order is returned;
     * a null or empty list gives null.
     */
    public EffectItem getItem(long id) {
        if (itemList != null && !itemList.isEmpty()) {
            for (EffectItem item : itemList) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A negative index or one past the end returns null instead of throwing
     * IndexOutOfBoundsException.
     */
    public EffectItem getItemByIndex(int index) {
        if (itemList != null && !itemList.isEmpty() && index >= 0 && index < itemList.size()) {
            return itemList.get(index);
        }
        return null;
    }
}
