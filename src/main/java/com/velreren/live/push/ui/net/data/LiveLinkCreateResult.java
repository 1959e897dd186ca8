/*
 * Holds the JSON data for a live link: room and user ids, the overall link status, volume, the
 * linked users, connection details, volume and converter data, a layout id and two kinds of star
 * layout data. writeToParcel and the Parcel constructor move all eleven fields in one fixed order.
 * They use writeSerializable for the enum, typed lists for users and volumes, nested Parcelables
 * for AgoraDetail, Converter and BobojiLayoutInfo, and a hand-written encoding for the
 * string-keyed map. layoutId, linkStatus and bobojiLayoutInfo can be replaced through setters
 * after parsing.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class LiveLinkCreateResult implements Parcelable {
    @SerializedName("mcuRoomId")
    private String mcuRoomId;
    @SerializedName("mcuUserId")
    private String mcuUserId;
    @SerializedName("linkStatus")
    private LinkStatusEnum linkStatus;
    @SerializedName("volume")
    private int volume;
    @SerializedName("userList")
    private List<LiveLinkUser> userList;
    @SerializedName("agoraDetail")
    private AgoraDetail agoraDetail;
    @SerializedName("volumeList")
    private List<VolumeDetail> volumeList;
    @SerializedName("converter")
    private Converter converter;
    @SerializedName("layoutId")
    private int layoutId;
    /**
     * This map is keyed by String, unlike the Integer-keyed maps in BobojiLayoutItem, so it needs
     * its own write and read helpers below.
     */
    @SerializedName("starLayoutInfo")
    private Map<String, List<StarLayoutInfo>> starLayoutInfoMap;
    @SerializedName("bobojiLayoutInfo")
    private BobojiLayoutInfo bobojiLayoutInfo;

    public LiveLinkCreateResult() {
    }

    // A size of -1 marks a null map.
    private void writeStringKeyedMap(Parcel dest, Map<String, List<StarLayoutInfo>> map, int flags) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        // Uses the same layout as the integer-keyed helper in BobojiLayoutItem, but with string
        // keys: a count, then a key and a typed list per entry. For example, {"2":[x]} writes 1,
        // "2", [x]. A null key is written as a null string and read back as null.
        dest.writeInt(map.size());
        for (Map.Entry<String, List<StarLayoutInfo>> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
    }

    private Map<String, List<StarLayoutInfo>> readStringKeyedMap(Parcel in) {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        // Returns a new HashMap. A map written with size 0 comes back empty, not null.
        Map<String, List<StarLayoutInfo>> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            List<StarLayoutInfo> value = in.createTypedArrayList(StarLayoutInfo.CREATOR);
            map.put(key, value);
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AgoraDetail getAgoraDetail() {
        return agoraDetail;
    }

    public BobojiLayoutInfo getBobojiLayoutInfo() {
        return bobojiLayoutInfo;
    }

    public Converter getConverter() {
        return converter;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public LinkStatusEnum getLinkStatus() {
        return linkStatus;
    }

    public String getMcuRoomId() {
        return mcuRoomId;
    }

    public String getMcuUserId() {
        return mcuUserId;
    }

    public Map<String, List<StarLayoutInfo>> getStarLayoutInfoMap() {
        return starLayoutInfoMap;
    }

    public List<LiveLinkUser> getUserList() {
        return userList;
    }

    public int getVolume() {
        return volume;
    }

    public List<VolumeDetail> getVolumeList() {
        return volumeList;
    }

    public void setBobojiLayoutInfo(BobojiLayoutInfo bobojiLayoutInfo) {
        this.bobojiLayoutInfo = bobojiLayoutInfo;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setLinkStatus(LinkStatusEnum linkStatus) {
        this.linkStatus = linkStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mcuRoomId);
        dest.writeString(this.mcuUserId);
        // Uses Java serialization of the enum, not LinkStatusEnum's own Parcelable writer, so the
        // ordinal-based format there plays no part in this class.
        dest.writeSerializable(this.linkStatus);
        dest.writeInt(this.volume);
        dest.writeTypedList(this.userList);
        dest.writeParcelable(this.agoraDetail, flags);
        dest.writeTypedList(this.volumeList);
        dest.writeParcelable(this.converter, flags);
        dest.writeInt(this.layoutId);
        writeStringKeyedMap(dest, this.starLayoutInfoMap, flags);
        dest.writeParcelable(this.bobojiLayoutInfo, flags);
    }

    /**
     * Each read here must mirror writeToParcel one for one. A mismatch shifts every later field;
     * for example, reading layoutId before the converter would read the converter's bytes as an
     * int.
     */
    protected LiveLinkCreateResult(Parcel in) {
        this.mcuRoomId = in.readString();
        this.mcuUserId = in.readString();
        // The cast matches the writeSerializable call above. A null linkStatus is written and read
        // back as null.
        this.linkStatus = (LinkStatusEnum) in.readSerializable();
        this.volume = in.readInt();
        this.userList = in.createTypedArrayList(LiveLinkUser.CREATOR);
        this.agoraDetail = in.readParcelable(AgoraDetail.class.getClassLoader());
        this.volumeList = in.createTypedArrayList(VolumeDetail.CREATOR);
        this.converter = in.readParcelable(Converter.class.getClassLoader());
        this.layoutId = in.readInt();
        this.starLayoutInfoMap = readStringKeyedMap(in);
        this.bobojiLayoutInfo = in.readParcelable(BobojiLayoutInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveLinkCreateResult> CREATOR = new Parcelable.Creator<LiveLinkCreateResult>() {
        @Override
        public LiveLinkCreateResult createFromParcel(Parcel source) {
            return new LiveLinkCreateResult(source);
        }

        @Override
        public LiveLinkCreateResult[] newArray(int size) {
            return new LiveLinkCreateResult[size];
        }
    };
}
