package com.velreren.danmaku.danmaku.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a danmaku carries (score, survey, reply...), each with its pictures.
 */
public class DanmakuBtnInfo {
    private List<BtnInfoEntry> mEntries = new ArrayList<>();

    public List<BtnInfoEntry> getEntries() {
        return mEntries;
    }

    public void setEntries(List<BtnInfoEntry> entries) {
        mEntries = entries;
    }

    public static class BtnInfoEntry {
        private String mIconUrl;
        private String mBgUrl;
        private String mAnimationUrl;

        public String getIconUrl() {
            return mIconUrl;
        }

        public void setIconUrl(String iconUrl) {
            mIconUrl = iconUrl;
        }

        public String getBgUrl() {
            return mBgUrl;
        }

        public void setBgUrl(String bgUrl) {
            mBgUrl = bgUrl;
        }

        public String getAnimationUrl() {
            return mAnimationUrl;
        }

        public void setAnimationUrl(String animationUrl) {
            mAnimationUrl = animationUrl;
        }

        /**
         * An entry is animated when it has an animation picture.
         */
        public boolean isAnimated() {
            return mAnimationUrl != null && !mAnimationUrl.isEmpty();
        }
    }
}
