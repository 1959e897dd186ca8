/*
 * Holds the fields of a red-dot record: function, social and marketing groups, each with a value,
 * an id, a strength flag and a new flag, plus param, value and defaultShow strings, start, end and
 * disappear time strings, and a next request time. writeToParcel and the Parcel constructor move
 * all 21 fields in one fixed order that differs from the declaration order, so the two lists must
 * stay in step. toString prints every field in declaration order for logging.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

public class ReddotInfo implements Parcelable {

    private String param;
    private String value;
    private String defaultShow;
    private boolean functionReddot;
    private long functionReddotId;
    private boolean functionStrength;
    private boolean isFunctionReddotNew;
    /**
     * Unlike functionReddot and marketingReddot, this is an int and travels as a full int rather
     * than a single byte.
     */
    private int socialReddot;
    private long socialReddotId;
    private boolean socialStrength;
    private boolean isSocialReddotNew;
    private boolean marketingReddot;
    private long marketingReddotId;
    private boolean marketingStrength;
    private boolean isMarketingReddotNew;
    private String reddotStartTimeType;
    private String reddotStartTime;
    private String reddotEndTimeType;
    private String reddotEndTime;
    private String reddotDisappearTime;
    /**
     * Parceled as a long right after reddotDisappearTime; toString prints it under the key
     * next_req_time.
     */
    private long nextReqTime;

    public ReddotInfo() {
    }

    public ReddotInfo(Parcel in) {
        // Each boolean is read from one byte, where any nonzero value means true; these reads must
        // match writeToParcel step for step, because a Parcel stores no field names and a single
        // shifted read misaligns every field after it.
        this.functionReddot = in.readByte() != 0;
        this.functionReddotId = in.readLong();
        this.functionStrength = in.readByte() != 0;
        this.socialReddot = in.readInt();
        this.socialReddotId = in.readLong();
        this.socialStrength = in.readByte() != 0;
        this.marketingReddot = in.readByte() != 0;
        this.marketingReddotId = in.readLong();
        this.marketingStrength = in.readByte() != 0;
        this.reddotStartTimeType = in.readString();
        this.reddotStartTime = in.readString();
        this.reddotEndTimeType = in.readString();
        this.reddotEndTime = in.readString();
        this.reddotDisappearTime = in.readString();
        this.nextReqTime = in.readLong();
        // param, value and defaultShow come after the time fields in the parcel, even though they
        // are declared first.
        this.param = in.readString();
        this.value = in.readString();
        this.defaultShow = in.readString();
        // The three new flags are the last items in the parcel, so a field appended at the end of
        // both methods leaves the earlier layout unchanged.
        this.isFunctionReddotNew = in.readByte() != 0;
        this.isSocialReddotNew = in.readByte() != 0;
        this.isMarketingReddotNew = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a byte of 1 or 0, matching the readByte checks in the Parcel
        // constructor.
        dest.writeByte((byte) (this.functionReddot ? 1 : 0));
        dest.writeLong(this.functionReddotId);
        dest.writeByte((byte) (this.functionStrength ? 1 : 0));
        dest.writeInt(this.socialReddot);
        dest.writeLong(this.socialReddotId);
        dest.writeByte((byte) (this.socialStrength ? 1 : 0));
        dest.writeByte((byte) (this.marketingReddot ? 1 : 0));
        dest.writeLong(this.marketingReddotId);
        dest.writeByte((byte) (this.marketingStrength ? 1 : 0));
        dest.writeString(this.reddotStartTimeType);
        dest.writeString(this.reddotStartTime);
        dest.writeString(this.reddotEndTimeType);
        dest.writeString(this.reddotEndTime);
        dest.writeString(this.reddotDisappearTime);
        dest.writeLong(this.nextReqTime);
        dest.writeString(this.param);
        dest.writeString(this.value);
        dest.writeString(this.defaultShow);
        dest.writeByte((byte) (this.isFunctionReddotNew ? 1 : 0));
        dest.writeByte((byte) (this.isSocialReddotNew ? 1 : 0));
        dest.writeByte((byte) (this.isMarketingReddotNew ? 1 : 0));
    }

    @Override
    public String toString() {
        // Builds one line of key=value pairs inside braces, separated by commas; null strings
        // print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("param=").append(param).append(",");
        sb.append("value=").append(value).append(",");
        sb.append("defaultShow=").append(defaultShow).append(",");
        sb.append("functionReddot=").append(functionReddot).append(",");
        sb.append("functionReddotId=").append(functionReddotId).append(",");
        sb.append("functionStrength=").append(functionStrength).append(",");
        sb.append("isFunctionReddotNew=").append(isFunctionReddotNew).append(",");
        sb.append("socialReddot=").append(socialReddot).append(",");
        sb.append("socialReddotId=").append(socialReddotId).append(",");
        sb.append("socialStrength=").append(socialStrength).append(",");
        sb.append("isSocialReddotNew=").append(isSocialReddotNew).append(",");
        sb.append("marketingReddot=").append(marketingReddot).append(",");
        sb.append("marketingReddotId=").append(marketingReddotId).append(",");
        sb.append("marketingStrength=").append(marketingStrength).append(",");
        sb.append("isMarketingReddotNew=").append(isMarketingReddotNew).append(",");
        sb.append("reddotStartTimeType=").append(reddotStartTimeType).append(",");
        sb.append("reddotStartTime=").append(reddotStartTime).append(",");
        sb.append("reddotEndTimeType=").append(reddotEndTimeType).append(",");
        sb.append("reddotEndTime=").append(reddotEndTime).append(",");
        sb.append("reddotDisappearTime=").append(reddotDisappearTime).append(",");
        sb.append("next_req_time=").append(nextReqTime);
        sb.append("}");
        return sb.toString();
    }

    public static final Creator<ReddotInfo> CREATOR = new ReddotInfoCreator();
}
