/*
 * Passes player requests between modules as a Parcelable ModuleBean with many public fields, and
 * reuses instances through a small pool. obtain takes a bean from the pool, or builds a new one
 * when the pool is empty. It stores the action, ORing in 0x1400000 when none of the action's high
 * bits is set. The Parcel constructor and writeToParcel must keep the same field order, with the
 * superclass state first. Context and the ad, status, errorCode and isCached fields are not
 * parcelled, so an unparceled bean gets them from the instance initializer or as null.
 */
package org.velreren.video.module.player.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import hessian.Qimo;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleBean;

public class PlayerExBean extends ModuleBean implements Parcelable {

    /**
     * Holds up to 10 beans. Its acquire and release are synchronized, so obtain may be called from
     * several threads.
     */
    private static final Pools.SynchronizedPool<PlayerExBean> pool = new Pools.SynchronizedPool<>(10);

    public static PlayerExBean obtain(int action) {
        // Returns null when the pool is empty. A reused bean keeps every earlier field value
        // except the action set below.
        PlayerExBean exBean = pool.acquire();
        if (exBean != null) {
            if (isPlainAction(action)) {
                exBean.action = action;
            } else {
                // For example, action 5 gives 5 & 0xFFC00000 = 0, so the stored action becomes
                // 0x1400005. An action of 0x1400005 already passes the check and is stored
                // unchanged.
                exBean.action = action | 0x1400000;
            }
        } else {
            exBean = new PlayerExBean(action);
        }
        return exBean;
    }

    public static PlayerExBean obtain(int action, Context context) {
        PlayerExBean exBean = obtain(action);
        exBean.context = context;
        // Title is reset to an empty string because a pooled bean may still hold a title from its
        // earlier use.
        exBean.title = "";
        return exBean;
    }


    /**
     * action的高位（第22位及以上）是否已被设置
     */
    private static boolean isPlainAction(int action) {
        // The shift leaves mask 0x003FFFFF, and its complement selects bits 22 to 31. The result
        // must be greater than zero, so an action whose only high bit is bit 31 gives a negative
        // result and counts as not set.
        return (action & ~(0xFFFFFFFF >>> 10)) > 0;
    }

    {
        // Runs before every constructor body, including the Parcel one after super(in). These
        // values are the defaults for new beans. For fields the parcel does not carry, they are
        // what an unparceled bean ends up with.
        isPlaying = true;
        progress = 0;
        from = "";
        ref = "";
        videoType = -1;

        width = -1;
        height = -1;
        quality = -1;
        bitrate = -1;
        muted = false;

        isCompleted = false;
        duration = 0;
        cover = "";
        episodeId = "0";
        timestamp = 0;
        playMode = -1;
        playUrl = "";
        deviceId = "";
        errorCode = -1;
        isCached = true;
        isAd = false;
        adSlot = "";
        adExtra = "";
        retryCount = -1;
        status = 0;
        encodedId = "";
        ext1 = "";
        ext2 = "";

        startTime = -1;
        hasSubtitle = true;
        hasDanmaku = true;
        screenMode = 0;
        lastError = "";

        volume = 0;

        scaleMode = 1;
        rotation = 1;
        orientation = 0;
        referrer = "";
    }

    /**
     * Called only from obtain, when the pool has nothing to reuse.
     */
    private PlayerExBean(int action) {
        if (isPlainAction(action)) {
            action = action;
        } else {
            action = action | 0x1400000;
        }
    }

    /**
     * Must read in exactly writeToParcel's order. Adding, removing or moving one field in either
     * method without the other shifts every later read.
     */
    protected PlayerExBean(Parcel in) {
        super(in);
        title = in.readString();
        subtitle = in.readString();
        // Uses DownloadObject's class loader so the nested Parcelable can be rebuilt in the
        // receiving process.
        downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        // Qimo travels as a Serializable and is cast back. A null that was written reads back as
        // null.
        qimo = (Qimo) in.readSerializable();
        albumId = in.readString();
        videoId = in.readString();
        isLocal = in.readByte() != 0;
        isLive = in.readByte() != 0;
        channelId = in.readString();

        isPlaying = in.readByte() != 0;
        progress = in.readInt();

        source = in.readString();
        from = in.readString();
        ref = in.readString();
        videoType = in.readInt();

        extra = in.readString();

        width = in.readInt();
        height = in.readInt();
        quality = in.readInt();
        bitrate = in.readInt();
        muted = in.readByte() != 0;

        // The writer emits only 0 or 1, so == 1 gives the same result as the != 0 checks used for
        // the other booleans.
        isCompleted = in.readByte() == 1;
        language = in.readString();
        duration = in.readInt();
        cover = in.readString();
        episodeId = in.readString();
        category = in.readInt();
        region = in.readString();
        tag = in.readString();

        timestamp = in.readLong();
        playMode = in.readInt();
        playUrl = in.readString();
        isDrm = in.readByte() != 0;
        deviceId = in.readString();
        encodedId = in.readString();
        ext1 = in.readString();
        ext2 = in.readString();

        startTime = in.readLong();
        hasSubtitle = in.readByte() != 0;
        hasDanmaku = in.readByte() != 0;
        screenMode = in.readInt();
        lastError = in.readString();
        sessionId = in.readString();

        isPreview = in.readByte() != 0;
        volume = in.readInt();
        // Bundle is read as a Parcelable using this class's loader, to match writeParcelable
        // below.
        bundle = in.readParcelable(PlayerExBean.class.getClassLoader());

        position = in.readInt();
        speed = in.readInt();
        retryCount = in.readInt();
        scaleMode = in.readInt();
        rotation = in.readInt();
        orientation = in.readInt();

        referrer = in.readString();
        token = in.readString();
        signature = in.readString();
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first because the Parcel constructor calls super(in) before
        // reading any field here.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeParcelable(downloadObject, flags);
        dest.writeSerializable(qimo);
        dest.writeString(albumId);
        dest.writeString(videoId);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeString(channelId);

        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(progress);

        dest.writeString(source);
        dest.writeString(from);
        dest.writeString(ref);
        dest.writeInt(videoType);

        dest.writeString(extra);

        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(quality);
        dest.writeInt(bitrate);
        dest.writeByte((byte) (muted ? 1 : 0));

        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeString(language);
        dest.writeInt(duration);
        dest.writeString(cover);
        dest.writeString(episodeId);
        dest.writeInt(category);
        dest.writeString(region);
        dest.writeString(tag);

        dest.writeLong(timestamp);
        dest.writeInt(playMode);
        dest.writeString(playUrl);
        dest.writeByte((byte) (isDrm ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeString(encodedId);
        dest.writeString(ext1);
        dest.writeString(ext2);

        dest.writeLong(startTime);
        dest.writeByte((byte) (hasSubtitle ? 1 : 0));
        dest.writeByte((byte) (hasDanmaku ? 1 : 0));
        dest.writeInt(screenMode);
        dest.writeString(lastError);
        dest.writeString(sessionId);

        dest.writeByte((byte) (isPreview ? 1 : 0));
        dest.writeInt(volume);
        dest.writeParcelable(bundle, flags);

        dest.writeInt(position);
        dest.writeInt(speed);
        dest.writeInt(retryCount);
        dest.writeInt(scaleMode);
        dest.writeInt(rotation);
        dest.writeInt(orientation);

        dest.writeString(referrer);
        dest.writeString(token);
        dest.writeString(signature);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerExBean> CREATOR = new Creator<PlayerExBean>() {
        @Override
        public PlayerExBean createFromParcel(Parcel source) {
            return new PlayerExBean(source);
        }

        @Override
        public PlayerExBean[] newArray(int size) {
            return new PlayerExBean[size];
        }

    };

    /**
     * Not parcelled, so an unparceled bean has a null context. Only obtain(int, Context) sets it
     * here.
     */
    public Context context;
    public String title;
    public DownloadObject downloadObject;
    public String albumId;
    public String videoId;
    public boolean isLocal;
    public String from;
    public String ref;
    public String extra;
    public int width;
    public int height;
    public int quality;
    public int bitrate;
    public boolean isCompleted;
    public String language;
    public int duration;
    public int category;
    public long timestamp;

    public int playMode;

    public String playUrl;
    public boolean isDrm;

    public String subtitle;
    public boolean isPlaying;
    public int progress;
    public int videoType;
    public boolean isLive;
    public String channelId;
    public String source;
    public boolean muted;
    public String episodeId;
    public String region;
    public String tag;
    public String deviceId;
    public String encodedId;
    public Qimo qimo;
    public String ext1;
    public String ext2;
    public long startTime;
    public boolean hasSubtitle;
    public boolean hasDanmaku;
    public int screenMode;
    public String lastError;
    public String sessionId;

    /**
     * These three are not parcelled. After unparceling they hold the initializer values: false, an
     * empty string and an empty string.
     */
    public boolean isAd;
    public String adSlot;
    public String adExtra;

    public boolean isPreview;

    public int volume;

    public Bundle bundle;

    /**
     * This initializer runs after the instance block above, in both constructors. The Parcel
     * constructor then overwrites it with the value that was sent.
     */
    public int position = -1;

    public int speed;

    public String cover;

    public int retryCount;

    /**
     * Not parcelled, so it stays 0 after unparceling.
     */
    public int status;

    public int scaleMode;

    public int rotation;

    /**
     * Not parcelled, so it stays -1 after unparceling.
     */
    public int errorCode;

    public int orientation;

    /**
     * Not parcelled, so it stays true after unparceling.
     */
    public boolean isCached;

    public String referrer;

    public String token;
    public String signature;
    public int index;
}
