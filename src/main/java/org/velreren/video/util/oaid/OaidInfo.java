package org.velreren.video.util.oaid;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import devicedata.AppInfoProvider;

/**
 * What is known of the device's OAID (with its VAID and AAID): whether the device supports it,
 * the OAID SDK's status code, when it was read and in which environment (app and system version).
 * Kept as JSON in the id store (toString / the JSON constructor) and handed between processes
 * (Parcelable). An entry read in another environment, or over a day ago, is read again.
 */
public class OaidInfo implements Parcelable {
    private static final long REFRESH_MS = 24L * 60 * 60 * 1000;

    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public String envInfo = "";
    public boolean isSupport;
    public long timestamp;
    public int sdkStatus;

    public OaidInfo() {
    }

    public OaidInfo(JSONObject json) {
        oaid = json.optString("oaid", "");
        vaid = json.optString("vaid", "");
        aaid = json.optString("aaid", "");
        envInfo = json.optString("envInfo", "");
        isSupport = json.optBoolean("isSupport");
        timestamp = json.optLong("timestamp");
        sdkStatus = json.optInt("sdkStatus");
    }

    protected OaidInfo(Parcel in) {
        oaid = in.readString();
        vaid = in.readString();
        aaid = in.readString();
        envInfo = in.readString();
        isSupport = in.readInt() != 0;
        timestamp = in.readLong();
        sdkStatus = in.readInt();
    }

    /** The app version and the system build: an OAID read under others is read again. */
    public static String getEnvInfo(Context context) {
        return AppInfoProvider.getVersionName(context) + "_" + Build.VERSION.RELEASE + "_" + Build.DISPLAY;
    }

    /** Takes the other's values; its unset ones (null ids, no time, no status) keep these. */
    public void update(OaidInfo other) {
        if (other == null || other == this) {
            return;
        }
        if (other.oaid != null) {
            oaid = other.oaid;
        }
        if (other.vaid != null) {
            vaid = other.vaid;
        }
        if (other.aaid != null) {
            aaid = other.aaid;
        }
        if (!TextUtils.isEmpty(other.envInfo)) {
            envInfo = other.envInfo;
        }
        isSupport = other.isSupport;
        if (other.timestamp > 0) {
            timestamp = other.timestamp;
        }
        if (other.sdkStatus != 0) {
            sdkStatus = other.sdkStatus;
        }
    }

    /** An entry that was read once: it has an OAID or the time of the reading. */
    public boolean isValid() {
        return !TextUtils.isEmpty(oaid) || timestamp > 0;
    }

    public boolean needsRefresh(Context context) {
        return !TextUtils.equals(envInfo, getEnvInfo(context))
                || Math.abs(System.currentTimeMillis() - timestamp) > REFRESH_MS;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("oaid", oaid);
            json.put("vaid", vaid);
            json.put("aaid", aaid);
            json.put("envInfo", envInfo);
            json.put("isSupport", isSupport);
            json.put("timestamp", timestamp);
            json.put("sdkStatus", sdkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oaid);
        dest.writeString(vaid);
        dest.writeString(aaid);
        dest.writeString(envInfo);
        dest.writeInt(isSupport ? 1 : 0);
        dest.writeLong(timestamp);
        dest.writeInt(sdkStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OaidInfo> CREATOR = new Creator<OaidInfo>() {
        @Override
        public OaidInfo createFromParcel(Parcel in) {
            return new OaidInfo(in);
        }

        @Override
        public OaidInfo[] newArray(int size) {
            return new OaidInfo[size];
        }
    };
}
