package com.velreren.danmaku.danmaku.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a danmaku carries (score, survey, reply...), each with its pictures.
 */
public class DanmakuBtnInfo {
    private List<BtnInfoEntry> mEntries = new ArrayList<>();
    private String mVoteId;
    private String mVcId;
    private String mCompetitor;
    private long mActivityId;

    /**
     * A vote's buttons: the vote, its video-content id, the competitor it is about and one entry
     * per option.
     */
    public DanmakuBtnInfo(String voteId, String vcId, String competitor, List<BtnInfoEntry> entries) {
        mVoteId = voteId;
        mVcId = vcId;
        mCompetitor = competitor;
        mEntries = entries;
    }

    public String getVoteId() {
        return mVoteId;
    }

    public void setActivityId(long activityId) {
        mActivityId = activityId;
    }

    public List<BtnInfoEntry> getEntries() {
        return mEntries;
    }

    public static class BtnInfoEntry {
        private String mIconUrl;
        private String mBgUrl;
        private String mAnimationUrl;
        private String mBtnName;
        private String mBulletContent;
        private String mOptionOid;
        private int mOptionNum;
        private boolean mUserHasJoined;
        private String mClickedBgUrl;

        /**
         * One option of a vote: its button text, the danmaku text sent when it is chosen, its id,
         * how many chose it so far and its icon.
         */
        public BtnInfoEntry(String btnName, String bulletContent, String optionOid, int optionNum, String iconUrl) {
            mBtnName = btnName;
            mBulletContent = bulletContent;
            mOptionOid = optionOid;
            mOptionNum = optionNum;
            mIconUrl = iconUrl;
        }

        public void setUserHasJoined(boolean userHasJoined) {
            mUserHasJoined = userHasJoined;
        }

        public void setClickedBgUrl(String clickedBgUrl) {
            mClickedBgUrl = clickedBgUrl;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getBgUrl() {
            return mBgUrl;
        }

        public String getAnimationUrl() {
            return mAnimationUrl;
        }

        /**
         * An entry is animated when it has an animation picture.
         */
        public boolean isAnimated() {
            return mAnimationUrl != null && !mAnimationUrl.isEmpty();
        }
    }
}
