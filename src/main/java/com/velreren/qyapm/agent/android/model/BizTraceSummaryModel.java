/*
 * Carries one named timing summary through a Parcel: count, total, maximum, minimum and average.
 * The setters only store values. Nothing here derives avgTime from totalTime and count, so callers
 * must keep them consistent. writeToParcel and the Parcel constructor must agree field by field,
 * and the inherited ApmExtendedInfo values are not written to the parcel here.
 */
package com.velreren.qyapm.agent.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.apm.ApmExtendedInfo;

public class BizTraceSummaryModel extends ApmExtendedInfo implements Parcelable {
    private String name;
    private long count;
    private long totalTime;
    private long maxTime;
    private long minTime;
    private long avgTime;

    /**
     * Leaves name null and every number 0 until the setters run.
     */
    public BizTraceSummaryModel(){}

    public String getName() {
        return name;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getAvgTime() {
        return avgTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getCount() {
        return count;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Name first, then the five longs in the order count, total, max, min, avg.
        parcel.writeString(name);
        parcel.writeLong(count);
        parcel.writeLong(totalTime);
        parcel.writeLong(maxTime);
        parcel.writeLong(minTime);
        parcel.writeLong(avgTime);
    }

    public static final Parcelable.Creator<BizTraceSummaryModel> CREATOR = new Parcelable.Creator<BizTraceSummaryModel>() {

        @Override
        public BizTraceSummaryModel createFromParcel(Parcel source) {
            return new BizTraceSummaryModel(source);
        }

        @Override
        public BizTraceSummaryModel[] newArray(int size) {
            return new BizTraceSummaryModel[size];
        }
    };

    /**
     * Reads in the write order. Since all five numbers are longs, swapping two reads, such as
     * maxTime and minTime, would still compile and would silently exchange their values.
     */
    public BizTraceSummaryModel(Parcel parcel) {
        name = parcel.readString();
        count = parcel.readLong();
        totalTime = parcel.readLong();
        maxTime = parcel.readLong();
        minTime = parcel.readLong();
        avgTime = parcel.readLong();
    }
}
