/*
 * Holds betting topics parsed from the "list" JSON array, with one BetInfo per topic carrying its
 * id, name, start and end time, period and state. The constructor starts with an empty ArrayList,
 * so the getter returns an empty list rather than null when the key is missing or the object is
 * built directly.
 */
package com.velreren.data.result.bet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BetListData {
    @SerializedName("list")
    private List<BetInfo> mBetInfoList;

    public BetListData() {
        mBetInfoList = new ArrayList<>();
    }

    public List<BetInfo> getBetInfoList() {
        return mBetInfoList;
    }

    /**
     * Id, times and period cannot change once parsed; only the topic name and state have setters.
     */
    public static class BetInfo {
        @SerializedName("topicId")
        private int mTopicId;
        @SerializedName("topicName")
        private String mTopicName;
        @SerializedName("startTime")
        private long mStartTime;
        @SerializedName("endTime")
        private long mEndTime;
        @SerializedName("period")
        private int mPeriod;
        @SerializedName("topicState")
        private int mTopicState;

        public int getTopicId() {
            return mTopicId;
        }

        public String getTopicName() {
            return mTopicName;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public long getEndTime() {
            return mEndTime;
        }

        public int getPeriod() {
            return mPeriod;
        }

        public void setTopicName(String mTopicName) {
            this.mTopicName = mTopicName;
        }

        public int getTopicState() {
            return mTopicState;
        }

        public void setTopicState(int topicState) {
            this.mTopicState = topicState;
        }

    }
}
