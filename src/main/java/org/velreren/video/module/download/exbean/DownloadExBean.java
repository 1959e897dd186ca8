/*
 * An IPC bean whose inherited action selects an operation and whose optional fields carry that
 * operation's arguments or results: download objects, APK records, subscription and subtitle
 * lists, plain strings, numbers, a parameter map, a ParamBean and a binder. writeToParcel and the
 * Parcel constructor go through every field declared here in one fixed order, and CREATOR rebuilds
 * a bean by calling that constructor. Unset fields travel as null or zero.
 */
package org.velreren.video.module.download.exbean;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Multipurpose IPC bean: action picks the operation, and only the fields that operation needs are
 * filled in.
 */
public class DownloadExBean extends ModuleBean implements Parcelable {

    /**
     * Passed as a strong binder, so the receiving process gets a live reference it can call back
     * through rather than a copy.
     */
    public IBinder binder;

    public List<DownloadObject> downloadObjects;

    public List<DownloadAPK> apks;

    public DownloadAPK apk;

    public List<_SSD> subtitleInfos;

    public List<FeedbackObject> feedbacks;

    public List<String> strings;
    public DownloadObject downloadObject;
    public List<DownloadFileObjForCube> cubeFiles;
    public String stringValue1;
    public String stringValue2;
    public int intValue1;
    public int intValue2;
    public long longValue;

    public int count;
    public List<_SD> subscriptions;
    public List<AutoEntity> autoEntities;
    public AutoEntity autoEntity;
    public Map<String, Object> params;

    public ParamBean paramBean;

    public DownloadExBean() {

    }

    /**
     * Reads must follow writeToParcel's order exactly, with action first and binder last; a field
     * added in one method but not the other shifts every later read.
     */
    protected DownloadExBean(Parcel in) {
        action = in.readInt();
        count = in.readInt();
        // readArrayList returns null when null was written, so an unset list stays null on the
        // receiving side rather than becoming empty.
        this.downloadObjects = in.readArrayList(DownloadObject.class.getClassLoader());
        this.apks = in.readArrayList(DownloadAPK.class.getClassLoader());
        this.subscriptions = in.readArrayList(_SD.class.getClassLoader());
        this.subtitleInfos = in.readArrayList(_SSD.class.getClassLoader());
        this.feedbacks = in.readArrayList(FeedbackObject.class.getClassLoader());
        this.strings = in.readArrayList(String.class.getClassLoader());
        this.downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        this.apk = in.readParcelable(DownloadAPK.class.getClassLoader());
        this.cubeFiles = in.readArrayList(DownloadFileObjForCube.class.getClassLoader());
        this.stringValue1 = in.readString();
        this.stringValue2 = in.readString();
        this.intValue1 = in.readInt();
        this.intValue2 = in.readInt();
        // params is read back as a HashMap, whatever Map type the sender used, and its values are
        // resolved through DownloadObject's class loader.
        this.params = in.readHashMap(DownloadObject.class.getClassLoader());
        this.paramBean = in.readParcelable(ParamBean.class.getClassLoader());
        this.longValue = in.readLong();
        this.autoEntity = in.readParcelable(AutoEntity.class.getClassLoader());
        this.autoEntities = in.readArrayList(AutoEntity.class.getClassLoader());
        binder = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeInt(count);
        dest.writeList(this.downloadObjects);
        dest.writeList(this.apks);
        dest.writeList(this.subscriptions);
        dest.writeList(this.subtitleInfos);
        dest.writeList(this.feedbacks);
        dest.writeList(this.strings);
        // writeParcelable records the class name so the reader can recreate the exact type, and
        // writes a null marker when the field is unset.
        dest.writeParcelable(this.downloadObject, flags);
        dest.writeParcelable(this.apk, flags);
        dest.writeList(this.cubeFiles);
        dest.writeString(this.stringValue1);
        dest.writeString(this.stringValue2);
        dest.writeInt(this.intValue1);
        dest.writeInt(this.intValue2);
        dest.writeMap(this.params);
        dest.writeParcelable(this.paramBean, flags);
        dest.writeLong(this.longValue);
        dest.writeParcelable(this.autoEntity, flags);
        dest.writeList(this.autoEntities);
        dest.writeStrongBinder(binder);
    }

    public static final Creator<DownloadExBean> CREATOR = new Creator<DownloadExBean>() {
        @Override
        public DownloadExBean createFromParcel(Parcel in) {
            return new DownloadExBean(in);
        }

        @Override
        public DownloadExBean[] newArray(int size) {
            return new DownloadExBean[size];
        }
    };

}
