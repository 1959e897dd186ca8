/*
 * Holds a room member's permission lists, special role id lists, unBanTime and isOnline. Gson
 * fills it from the JSON keys, and it moves between Android components as a Parcelable. A Parcel
 * is read strictly by position, so the Parcel constructor and writeToParcel must visit all eleven
 * fields in the same sequence with matching read/write pairs. A new field has to be added at the
 * same spot in both. The getters return the stored lists themselves, so a caller that changes one
 * changes this object.
 */
package com.velreren.zt.live.room.chat.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable holder of the room permission lists, filled from JSON through the SerializedName names and
 * passed between components in a Parcel.
 */
public class RoomAuthority implements Parcelable {

    /**
     * Role ids are Integer lists, so they travel through writeList/readArrayList rather than the
     * string-list calls used for the permission lists.
     */
    @SerializedName("specialRoleList")
    private List<Integer> specialRoleList;
    @SerializedName("banOpAuthority")
    private List<String> banOpAuthority;
    @SerializedName("banAtAuthority")
    private List<String> banAtAuthority;
    @SerializedName("unBanOpAuthority")
    private List<String> unBanOpAuthority;
    @SerializedName("delMsgAuthority")
    private List<String> delMsgAuthority;
    @SerializedName("addRoomManagerAuthority")
    private List<String> addRoomManagerAuthority;
    @SerializedName("delRoomManagerAuthority")
    private List<String> delRoomManagerAuthority;
    @SerializedName("unBanTime")
    private long unBanTime;
    @SerializedName("beOperatorSpecialRoleList")
    private List<Integer> beOperatorSpecialRoleList;
    @SerializedName("isOnline")
    private int isOnline;
    @SerializedName("removeBoxMemberAuthority")
    private List<String> removeBoxMemberAuthority;

    /**
     * Android's Parcel machinery calls createFromParcel to rebuild an instance, and newArray when
     * it needs a typed array of them.
     */
    public static final Creator<RoomAuthority> CREATOR = new Creator<RoomAuthority>() {
        @Override
        public RoomAuthority createFromParcel(Parcel in) {
            return new RoomAuthority(in);
        }

        @Override
        public RoomAuthority[] newArray(int size) {
            return new RoomAuthority[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A list written as null by writeList or
     * writeStringList comes back as null, not as an empty list.
     */
    protected RoomAuthority(Parcel in) {
        specialRoleList = in.readArrayList(Integer.class.getClassLoader());
        banOpAuthority = in.createStringArrayList();
        banAtAuthority = in.createStringArrayList();
        unBanOpAuthority = in.createStringArrayList();
        delMsgAuthority = in.createStringArrayList();
        addRoomManagerAuthority = in.createStringArrayList();
        delRoomManagerAuthority = in.createStringArrayList();
        // unBanTime and isOnline are primitives, so an object built from JSON without those keys
        // holds 0 for them, while missing lists stay null.
        unBanTime = in.readLong();
        beOperatorSpecialRoleList = in.readArrayList(Integer.class.getClassLoader());
        isOnline = in.readInt();
        removeBoxMemberAuthority = in.createStringArrayList();
    }


    public List<String> getAddRoomManagerAuthority() {
        return addRoomManagerAuthority;
    }

    public List<String> getBanAtAuthority() {
        return banAtAuthority;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getBanOpAuthority() {
        return banOpAuthority;
    }

    public List<Integer> getBeOperatorSpecialRoleList() {
        return beOperatorSpecialRoleList;
    }

    public List<String> getDelMsgAuthority() {
        return delMsgAuthority;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // written as lists so that readArrayList in the constructor can read them back
        dest.writeList(specialRoleList);
        dest.writeStringList(banOpAuthority);
        dest.writeStringList(banAtAuthority);
        dest.writeStringList(unBanOpAuthority);
        dest.writeStringList(delMsgAuthority);
        dest.writeStringList(addRoomManagerAuthority);
        dest.writeStringList(delRoomManagerAuthority);
        dest.writeLong(unBanTime);
        dest.writeList(beOperatorSpecialRoleList);
        dest.writeInt(isOnline);
        dest.writeStringList(removeBoxMemberAuthority);
    }


    public List<String> getDelRoomManagerAuthority() {
        return delRoomManagerAuthority;
    }

    public List<Integer> getSpecialRoleList() {
        return specialRoleList;
    }

    public List<String> getUnBanOpAuthority() {
        return unBanOpAuthority;
    }

}
