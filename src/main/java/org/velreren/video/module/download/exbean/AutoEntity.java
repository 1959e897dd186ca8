/*
 * A Parcelable record identified by albumId or variName that carries two flags, two string sets
 * and three strings. equals treats two records as the same when either key matches, and hashCode
 * picks its key to follow that rule. For parcelling, the sets are copied into lists because the
 * Parcel list methods take a List. The reading constructor rebuilds them as HashSets, reading
 * fields in the same order they are written.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoEntity implements Parcelable{
    public String albumId = "";
    public boolean open = false;
    public boolean hasReserve = false;
    public Set<String> lastEpisodes = new HashSet<>();
    public String successDate = "";
    public String variName = "";
    public String updateTime = "1970-01-01";
    /**
     * Every field starts non-null, so toString, hashCode and writeToParcel can use them without
     * null checks on an instance built with the no-argument constructor.
     */
    public Set<_SD> reserves = new HashSet<>();

    public AutoEntity() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AutoEntity->").append("albumid:").append(albumId);
        sb.append(" isOpen:").append(open);
        sb.append(" hasReserve:").append(hasReserve);
        sb.append(" lastEpisode:").append(lastEpisodes);
        sb.append("mSuccessDate:").append(successDate);
        sb.append(" mVariName:").append(variName);
        sb.append(" reserves:").append(reserves);
        sb.append(" mUpdateTime:").append(updateTime);
        return sb.toString();
    }

    /**
     * equal方法基于albumid和variname
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Example: albumId "a" with variName "" against albumId "a" with variName "x" is equal
        // through albumId; albumId "a" against albumId "b", both with variName "x", is equal
        // through the name.
        AutoEntity autoEntity = (AutoEntity) obj;
        // variName都有值时才比较，任一为空视为不相等
        boolean isNameequals = !TextUtils.isEmpty(variName) && !TextUtils.isEmpty(autoEntity.variName) && variName.equals(autoEntity.variName);
        // albumid相等
        boolean isEqualAlbumId = autoEntity.albumId.equals(albumId);
        if (isEqualAlbumId || isNameequals) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // variname优先，具体看equal的规则
        if (TextUtils.isEmpty(variName)) {
            return albumId.hashCode();
        } else {
            return variName.hashCode();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeByte((byte) (this.open ? 1 : 0));
        dest.writeByte((byte) (this.hasReserve ? 1 : 0));
        // Sets are copied to ArrayList because writeList takes a List; the HashSet's iteration
        // order decides the list order, which the reader discards again.
        dest.writeList(new ArrayList<>(this.lastEpisodes));
        dest.writeString(this.successDate);
        dest.writeString(this.variName);
        dest.writeString(this.updateTime);
        dest.writeList(new ArrayList<>(this.reserves));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both methods, or every later field is read from the wrong position.
     */
    protected AutoEntity(Parcel in) {
        this.albumId = in.readString();
        this.open = in.readByte() != 0;
        this.hasReserve = in.readByte() != 0;
        List<String> list1 = in.readArrayList(String.class.getClassLoader());
        // A null list read back becomes an empty set, so the field keeps the non-null state of its
        // default.
        this.lastEpisodes = list1 == null ? new HashSet<>() : new HashSet<>(list1);
        this.successDate = in.readString();
        this.variName = in.readString();
        this.updateTime = in.readString();
        // Elements are resolved with _SD's class loader so the reader can recreate them as _SD
        // objects.
        List<_SD> list2 =  in.readArrayList(_SD.class.getClassLoader());
        this.reserves = list2 == null ? new HashSet<>() : new HashSet<>(list2);
    }

    public static final Creator<AutoEntity> CREATOR = new Creator<AutoEntity>() {
        @Override
        public AutoEntity createFromParcel(Parcel in) {
            return new AutoEntity(in);
        }

        @Override
        public AutoEntity[] newArray(int size) {
            return new AutoEntity[size];
        }
    };
}
