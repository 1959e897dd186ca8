/*
 * Holds one mini-program entry as public fields and moves it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same seventeen fields in the
 * same order, and CREATOR calls that constructor to rebuild the object. getID picks the identifier
 * callers should use, preferring appKey and falling back to sid.
 */
package org.velreren.video.module.mymain.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.velreren.baselib.utils.StringUtils2;

/**
 * 小程序的数据结构
 */
@Keep
public class MinAppInfo implements Parcelable {
    public String appKey;
    public String appName;
    public String appDesc;
    public String appSource;
    public String appUrl;
    public String photoAddr;//小程序正方形图片链接
    public String circularAddr;//小程序圆角图片链接
    public String minSwanVersion;
    public String sid;//兼容百度小程序id
    public String status;
    public String click_event;
    public String bkt;
    public String source;
    public long visit_time;
    public int toSyncAdd;
    public int toSyncDelete;
    public int exist;

    public MinAppInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: thirteen strings, then one
     * long and three ints. A field added to or moved in only one of the two methods shifts every
     * value read after it.
     */
    MinAppInfo(Parcel in) {
        appKey = in.readString();
        appName = in.readString();
        appDesc = in.readString();
        appSource = in.readString();
        appUrl = in.readString();
        photoAddr = in.readString();
        circularAddr = in.readString();
        minSwanVersion = in.readString();
        sid = in.readString();
        status = in.readString();
        click_event = in.readString();
        bkt = in.readString();
        source = in.readString();
        visit_time = in.readLong();
        toSyncAdd = in.readInt();
        toSyncDelete = in.readInt();
        exist = in.readInt();
    }

    /**
     * Returns appKey unless StringUtils2.isEmpty reports it empty, and then returns sid as is. For
     * example, appKey "" with sid "42" gives "42". sid is returned without any check, so the
     * result can itself be empty when both are unset.
     */
    public String getID() {
        if (StringUtils2.isEmpty(appKey)) {
            return sid;
        }
        return appKey;
    }

    @Override
    public String toString() {
        // Debug text only: click_event, bkt, source and exist are left out, and the numeric fields
        // are quoted like the strings.
        return "MinAppInfo{" +
                "appKey='" + appKey + '\'' +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appSource='" + appSource + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", photoAddr='" + photoAddr + '\'' +
                ", circularAddr='" + circularAddr + '\'' +
                ", minSwanVersion='" + minSwanVersion + '\'' +
                ", sid='" + sid + '\'' +
                ", status='" + status + '\'' +
                ", visit_time='" + visit_time + '\'' +
                ", toSyncAdd='" + toSyncAdd + '\'' +
                ", toSyncDelete='" + toSyncDelete + '\'' +
                '}';
    }

    public static final Creator<MinAppInfo> CREATOR
            = new Creator<MinAppInfo>() {
        @Override
        public MinAppInfo createFromParcel(Parcel in) {
            return new MinAppInfo(in);
        }

        @Override
        public MinAppInfo[] newArray(int size) {
            return new MinAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence must mirror the Parcel constructor field for field, since the parcel stores
     * only the values and not their names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeString(appName);
        dest.writeString(appDesc);
        dest.writeString(appSource);
        dest.writeString(appUrl);
        dest.writeString(photoAddr);
        dest.writeString(circularAddr);
        dest.writeString(minSwanVersion);
        dest.writeString(sid);
        dest.writeString(status);
        dest.writeString(click_event);
        dest.writeString(bkt);
        dest.writeString(source);
        dest.writeLong(visit_time);
        dest.writeInt(toSyncAdd);
        dest.writeInt(toSyncDelete);
        dest.writeInt(exist);
    }
}
