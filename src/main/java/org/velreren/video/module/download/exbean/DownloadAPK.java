/*
 * A Parcelable download record for one item, holding its identity, URL, sizes, status, paths and
 * an extra map of Serializable parameters. The Parcel constructor and writeToParcel mirror each
 * other field by field, so both must keep the same order and types, and CREATOR rebuilds instances
 * by calling that constructor. needDelete is the only field left out of the parcel, so a rebuilt
 * copy keeps its default of 0.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadAPK implements Parcelable, DownloadItem {

    /**
     * Package-private, so instances are built from a parcel only through CREATOR or same-package
     * code; each read must match the type of its write, such as readLong after writeLong.
     */
    DownloadAPK(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.downloadUrl = in.readString();
        this.errorCode = in.readString();
        this.totalSize = in.readLong();
        this.completeSize = in.readLong();
        this.status = in.readInt();
        this.packageName = in.readString();
        this.fileAbsPath = in.readString();
        this.fid = in.readString();
        this.downloadWay = in.readInt();
        this.apkType = in.readInt();
        this.speed = in.readLong();
        this.version = in.readString();
        // Values are resolved with this class's loader; a map written as null reads back as null
        // rather than the empty default.
        this.params = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.errorCode);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.completeSize);
        dest.writeInt(this.status);
        dest.writeString(this.packageName);
        dest.writeString(this.fileAbsPath);
        dest.writeString(this.fid);
        dest.writeInt(this.downloadWay);
        dest.writeInt(this.apkType);
        dest.writeLong(this.speed);
        dest.writeString(this.version);
        dest.writeMap(this.params);
    }

    public DownloadAPK() {
    }

    public String id;
    public String name;
    public String downloadUrl;
    public String errorCode;
    public long totalSize;
    public long completeSize;
    public int status;
    public String packageName;
    public String fileAbsPath;
    /**
     * These starting values apply only to instances built with the no-argument constructor, since
     * the parcel carries whatever the sender holds.
     */
    public String fid = "";
    public int downloadWay = -1;
    public int needDelete = 0;
    public int apkType;
    public long speed;
    public String version;
    public HashMap<String, Serializable> params = new HashMap<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object object;
        // super.clone gives a shallow copy that shares params and the strings with the original,
        // so changing the copy's map also changes this one's. If cloning is refused, the method
        // returns this same instance, so callers cannot assume the result is a separate object.
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            object = this;
        }
        return object;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DownloadAPK{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append(", errorCode='").append(errorCode).append('\'');
        sb.append(", totalSize=").append(totalSize);
        sb.append(", completeSize=").append(completeSize);
        sb.append(", status=").append(status);
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", fileAbsPath='").append(fileAbsPath).append('\'');
        sb.append(", fid='").append(fid).append('\'');
        sb.append(", downloadWay=").append(downloadWay);
        sb.append(", mNeedDel=").append(needDelete);
        sb.append(", apktype=").append(apkType);
        sb.append(", speed=").append(speed);
        sb.append(", version='").append(version).append('\'');
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DownloadAPK> CREATOR = new Parcelable.Creator<DownloadAPK>() {
        @Override
        public DownloadAPK createFromParcel(Parcel in) {
            return new DownloadAPK(in);
        }

        @Override
        public DownloadAPK[] newArray(int size) {
            return new DownloadAPK[size];
        }
    };
}
