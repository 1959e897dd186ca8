/*
 * Models a user or picture source kind as a closed set of nested subclasses, each fixing a numeric
 * code and a Chinese label: 1 STAR, 2 Video, 5 LiveVideo and 0 UNKNOWN. Only the code travels
 * through a Parcel. CREATOR and fromInt rebuild the matching subclass from it, and any
 * unrecognised code comes back as UNKNOWN.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class UserType implements Parcelable {
    public final int value;
    public final String description;

    /**
     * Private, so only the nested subclasses can call it, which keeps the set of code and label
     * pairs fixed.
     */
    private UserType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    protected UserType(Parcel in) {
        UserType userType = fromInt(in.readInt());
        this.value = userType.value;
        this.description = userType.description;
    }

    @Override
    public String toString() {
        return "(" + value + "," + description + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final class STAR extends UserType {

        public STAR() {
            super(1, "明星用户");
        }

    }

    public static final class Video extends UserType {

        public Video() {
            super(2, "点播画面");
        }

    }

    public static final class LiveVideo extends UserType {

        public LiveVideo() {
            super(5, "现场画面");
        }

    }

    public static final class UNKNOWN extends UserType {
        public UNKNOWN() {
            super(0, "未知类型");
        }

    }

    /**
     * Creates a new instance on every call, so two results for the same code are equal by value
     * but not by ==. For example, fromInt(3) yields UNKNOWN with value 0, and the 3 is lost.
     */
    public static UserType fromInt(int value) {
        UserType t;
        switch (value) {
            case 1:
                t = new STAR();
                break;
            case 2:
                t = new Video();
                break;
            case 5:
                t = new LiveVideo();
                break;
            default:
                t = new UNKNOWN();
        }
        return t;
    }

    public static final Parcelable.Creator<UserType> CREATOR = new Parcelable.Creator<UserType>() {
        @Override
        public UserType createFromParcel(Parcel in) {
            return UserType.fromInt(in.readInt());
        }

        @Override
        public UserType[] newArray(int size) {
            return new UserType[size];
        }
    };
}
