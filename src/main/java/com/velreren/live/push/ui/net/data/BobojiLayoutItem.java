/*
 * Holds three maps, each from integer keys to lists of StarLayoutInfo, read by Gson from
 * videoLayoutInfo, sceneLayoutInfo and starLayoutInfo, and flattens them into a Parcel by hand.
 * writeToParcel calls writeMapToParcel for video, scene, then star, and the Parcel constructor
 * calls readMapFromParcel in the same order, so the two helpers must stay mirror images. A null
 * map comes back as null, while an empty map comes back as an empty HashMap.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class BobojiLayoutItem implements Parcelable{

    @SerializedName("videoLayoutInfo")
    private Map<Integer, List<StarLayoutInfo>> videoLayoutInfoMap;
    @SerializedName("sceneLayoutInfo")
    private Map<Integer, List<StarLayoutInfo>> sceneLayoutInfoMap;
    @SerializedName("starLayoutInfo")
    private Map<Integer, List<StarLayoutInfo>> starLayoutInfoMap;

    public BobojiLayoutItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // A size of -1 marks a null map.
    private void writeMapToParcel(Parcel dest, Map<Integer, List<StarLayoutInfo>> map, int flags) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        // The layout is a count, then an int key and a typed list for each entry. For example,
        // {1:[a,b], 3:[]} writes 2, then 1 and [a,b], then 3 and an empty list. Entry order
        // follows the map's iteration order, and the reader does not depend on it.
        dest.writeInt(map.size());
        for (Map.Entry<Integer, List<StarLayoutInfo>> entry : map.entrySet()) {
            dest.writeInt(entry.getKey());
            // writeTypedList marks a null list distinctly, and createTypedArrayList returns null
            // for that mark, so a key mapped to null keeps its null value.
            dest.writeTypedList(entry.getValue());
        }
    }

    private Map<Integer, List<StarLayoutInfo>> readMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size == -1) {
            return null;
        }
        // The rebuilt map is always a HashMap, whatever map type held the data before writing.
        Map<Integer, List<StarLayoutInfo>> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            List<StarLayoutInfo> value = in.createTypedArrayList(StarLayoutInfo.CREATOR);
            map.put(key, value);
        }
        return map;
    }

    public Map<Integer, List<StarLayoutInfo>> getSceneLayoutInfoMap() {
        return sceneLayoutInfoMap;
    }

    public Map<Integer, List<StarLayoutInfo>> getStarLayoutInfoMap() {
        return starLayoutInfoMap;
    }

    public Map<Integer, List<StarLayoutInfo>> getVideoLayoutInfoMap() {
        return videoLayoutInfoMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeMapToParcel(dest, this.videoLayoutInfoMap, flags);
        writeMapToParcel(dest, this.sceneLayoutInfoMap, flags);
        writeMapToParcel(dest, this.starLayoutInfoMap, flags);
    }

    protected BobojiLayoutItem(Parcel in) {
        this.videoLayoutInfoMap = readMapFromParcel(in);
        this.sceneLayoutInfoMap = readMapFromParcel(in);
        this.starLayoutInfoMap = readMapFromParcel(in);
    }

    public static final Parcelable.Creator<BobojiLayoutItem> CREATOR = new Parcelable.Creator<BobojiLayoutItem>() {
        @Override
        public BobojiLayoutItem createFromParcel(Parcel source) {
            return new BobojiLayoutItem(source);
        }

        @Override
        public BobojiLayoutItem[] newArray(int size) {
            return new BobojiLayoutItem[size];
        }
    };
}
