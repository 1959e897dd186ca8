/*
 * Holds one live status message: a status code and text plus a nested body whose event name and
 * data model describe an episode. The whole tree can be flattened into an Android Parcel and read
 * back. The body's play state is worked out by updatePlayState (or parse) from the event name and
 * the data model's summary. That state is never parcelled, so it must be recomputed after a copy
 * is read back. Episode and PlayInfo are read-only views built on demand over the same body and
 * data model objects, so later setter calls on those objects show through them.
 */
package com.velreren.zt.live.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStatus implements Parcelable {

    /**
     * Copied into every Episode built by getEpisode; it is parcelled first, before the text and
     * the body.
     */
    private int statusCode ;
    private String statusMessage ;

    /**
     * May stay null; writeToParcel and the Parcel constructor carry a null body through as null.
     */
    private MSGBody msgBody ;

    public MSGBody getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(MSGBody msgBody) {
        this.msgBody = msgBody;
    }

    /** The episode that this status tells of, read from its message body; null without one. */
    public Episode getEpisode() {
        // Both checks are needed because PlayInfo reads the data model directly. The episode info
        // itself is not checked, so getLiveTime on the result can still return null.
        if (msgBody == null || msgBody.getDataModel() == null) {
            return null;
        }
        // A new wrapper is made on each call. It keeps the body itself, so getStage shows the play
        // state when it is read, not when the Episode was built.
        return new Episode(msgBody, statusCode);
    }

    /**
     * An episode of the live: its stage (MSGBody's play state), the status code, and how it is
     * played.
     */
    public static class Episode {
        private final MSGBody body;
        private final int status;

        Episode(MSGBody body, int status) {
            this.body = body;
            this.status = status;
        }

        public int getStage() {
            return body.getPlayState();
        }

        public int getStatus() {
            return status;
        }

        public PlayInfo getPlayInfo() {
            return new PlayInfo(body.getDataModel());
        }
    }

    /** How an episode is played: charged or free, the VRS result code, and its times. */
    public static class PlayInfo {
        private final DataModel model;

        PlayInfo(DataModel model) {
            this.model = model;
        }

        public boolean isCharge() {
            // charge and vrsResult are read straight from DataModel's package fields. DataModel
            // does not write them to a Parcel, so after a round trip they read false and null.
            return model.charge;
        }

        public String getVrsCode() {
            return model.vrsResult;
        }

        public EposideInfo getLiveTime() {
            return model.getEposideInfo();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in LiveStatus(Parcel): int, then string, then
        // the nested body.
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
        dest.writeParcelable(this.msgBody, flags);
    }

    public LiveStatus() {
    }

    public LiveStatus(int statusCode, String statusMessage) {
        this.statusCode = statusCode ;
        this.statusMessage = statusMessage ;
    }

    protected LiveStatus(Parcel in) {
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
        // The MSGBody class loader lets the nested creator be found. The rebuilt body's playState
        // is 0 until parse or updatePlayState runs.
        this.msgBody = in.readParcelable(MSGBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveStatus> CREATOR = new Parcelable.Creator<LiveStatus>() {
        @Override
        public LiveStatus createFromParcel(Parcel source) {
            return new LiveStatus(source);
        }

        @Override
        public LiveStatus[] newArray(int size) {
            return new LiveStatus[size];
        }
    };

    public static class MSGBody implements Parcelable {
        private DataModel dataModel;
        private String eventName;
        /**
         * A derived value that is not parcelled. 0 means no state has been worked out, and the
         * values 1 to 4 are set only by updatePlayState.
         */
        private transient int playState = 0;

        public MSGBody() {
        }

        protected MSGBody(Parcel in) {
            this.dataModel = in.readParcelable(DataModel.class.getClassLoader());
            this.eventName = in.readString();
        }

        /**
         * 获取
         * @return dataModel
         */
        public DataModel getDataModel() {
            return dataModel;
        }

        /**
         * 获取
         * @return eventName
         */
        public String getEventName() {
            return eventName;
        }

        /**
         * Leaves playState unchanged when the data model or its episode info is missing, or when
         * the event name matches no case. For example, "replayEposide" with episode info set gives
         * 3. "cannotPlayEposide" gives 1 only when the summary equals "eposideNotBegin"; otherwise
         * the earlier value stays.
         */
        public void updatePlayState() {
            if (dataModel != null && dataModel.getEposideInfo() != null) {
                if ("playEposide".equals(eventName)) {
                    playState = 2;
                } else if ("replayEposide".equals(eventName)) {
                    playState = 3;
                } else if ("allEposidePlayComplete".equals(eventName)) {
                    playState = 4;
                } else if ("cannotPlayEposide".equals(eventName) && "eposideNotBegin".equals(dataModel.getSummary())) {
                    playState = 1;
                }
            }
        }

        public int getPlayState() {
            return playState;
        }


        /**
         * 设置
         * @param eventName
         */
        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        /**
         * 设置
         * @param dataModel
         */
        public void setDataModel(DataModel dataModel) {
            this.dataModel = dataModel;
        }

        /** The message type names the event. */
        public void setMsgType(String msgType) {
            this.eventName = msgType;
        }

        /** Works out the play state from the event and data read. */
        public void parse() {
            updatePlayState();
        }

        /**
         * Returns the same value as getPlayState.
         */
        public int getLiveState() {
            return playState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match MSGBody(Parcel): data model, then event name; playState is left
            // out.
            dest.writeParcelable(this.dataModel, flags);
            dest.writeString(this.eventName);
        }

        public static final Parcelable.Creator<MSGBody> CREATOR = new Parcelable.Creator<MSGBody>() {
            @Override
            public MSGBody createFromParcel(Parcel source) {
                return new MSGBody(source);
            }

            @Override
            public MSGBody[] newArray(int size) {
                return new MSGBody[size];
            }
        };
    }

    public static class DataModel implements Parcelable {

        private boolean enabled ;
        private String label ;
        private String summary ;

        /**
         * Parcelled first and may be null, in which case updatePlayState changes nothing.
         */
        EposideInfo eposideInfo = null ;


        public DataModel() {
        }

        protected DataModel(Parcel in) {
            this.eposideInfo = in.readParcelable(EposideInfo.class.getClassLoader());
            // enabled travels as one byte, and any nonzero byte reads as true, matching writeByte
            // in writeToParcel.
            this.enabled = in.readByte() != 0;
            this.label = in.readString();
            this.summary = in.readString();
        }

        /**
         * 获取
         * @return eposideInfo
         */
        public EposideInfo getEposideInfo() {
            return eposideInfo;
        }

        /**
         * 获取
         * @return enabled
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * 获取
         * @return label
         */
        public String getLabel() {
            return label;
        }

        /**
         * 获取
         * @return summary
         */
        public String getSummary() {
            return summary;
        }

        /**
         * 设置
         * @param enabled
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * 设置
         * @param label
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * 设置
         * @param summary
         */
        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * PlayInfo reads these directly. None of these three fields is written to the Parcel, so a
         * rebuilt copy holds false and null.
         */
        boolean charge;
        String vrsResult;
        String type;

        public void setCharge(boolean charge) {
            this.charge = charge;
        }

        public void setVrsResult(String vrsResult) {
            this.vrsResult = vrsResult;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * 设置
         * @param eposideInfo
         */
        public void setEposideInfo(EposideInfo eposideInfo) {
            this.eposideInfo = eposideInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match DataModel(Parcel): episode info, enabled byte, label, summary.
            dest.writeParcelable(this.eposideInfo, flags);
            dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
            dest.writeString(this.label);
            dest.writeString(this.summary);
        }

        public static final Parcelable.Creator<DataModel> CREATOR = new Parcelable.Creator<DataModel>() {
            @Override
            public DataModel createFromParcel(Parcel source) {
                return new DataModel(source);
            }

            @Override
            public DataModel[] newArray(int size) {
                return new DataModel[size];
            }
        };
    }

    public static class EposideInfo implements Parcelable {
        private long startTime;
        private long endTime;
        private long duration;
        private long updateTime;
        private boolean begun;

        public EposideInfo() {
        }

        /**
         * Reads only the four values writeToParcel writes, in the same order. updateTime and the
         * later fields keep their defaults of 0 or false.
         */
        protected EposideInfo(Parcel in) {
            this.startTime = in.readLong();
            this.endTime = in.readLong();
            this.duration = in.readLong();
            this.begun = in.readByte() != 0;
        }

        /**
         * 获取
         * @return startTime
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * 设置
         * @param begun
         */
        public void setBegun(boolean begun) {
            this.begun = begun;
        }

        /**
         * 设置
         * @param startTime
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * 设置
         * @param endTime
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * 设置
         * @param duration
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * 设置
         * @param updateTime
         */
        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Stored by the setters below but not read or parcelled within this class.
         */
        private long serverTime;
        private boolean canReplay;
        private long startFillerTime;

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public void setCanReplay(boolean canReplay) {
            this.canReplay = canReplay;
        }

        public void setStartFillerTime(long startFillerTime) {
            this.startFillerTime = startFillerTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
            dest.writeLong(this.duration);
            // The boolean is written as a byte, 1 or 0, matching the nonzero test on read.
            dest.writeByte(this.begun ? (byte) 1 : (byte) 0);
        }

        public static final Parcelable.Creator<EposideInfo> CREATOR = new Parcelable.Creator<EposideInfo>() {
            @Override
            public EposideInfo createFromParcel(Parcel source) {
                return new EposideInfo(source);
            }

            @Override
            public EposideInfo[] newArray(int size) {
                return new EposideInfo[size];
            }
        };
    }
}
