/*
 * Describes one plugin download: its source and target locations, byte progress, status, error
 * details and the settings it runs under. It travels between processes as a Parcelable, with a
 * field order shared by writeToParcel and the parcel constructor, and toString renders it as JSON.
 * Identity rests on downloadUrl alone. The nested TinyOnlineInstance snapshots the plugin fields
 * of an OnLineInstance, and PluginDownloadConfig holds per-download options.
 */
package org.velreren.video.module.plugincenter.exbean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class PluginDownloadObject implements Parcelable, Serializable {
    public Serializable onlineInstance;
    public String originalUrl;
    public String downloadUrl;
    public String downloadPath;
    public String fileName;
    public PluginDownloadConfig pluginDownloadConfig;
    /**
     * For objects built with the no-argument constructor, the byte counters start at zero and the
     * status at -1.
     */
    public long totalSizeBytes = 0;
    public long downloadedBytes = 0;
    public int currentStatus = -1;
    public String errorCode;
    public String statistics;
    public int reason;
    public boolean isPatch;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only downloadUrl decides equality, so two downloads of the same URL with different paths or
     * progress are equal, and two with null URLs are equal too. hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PluginDownloadObject that = (PluginDownloadObject) o;

        return TextUtils.equals(downloadUrl, that.downloadUrl);
    }

    /**
     * Pulls a numeric code from errorCode, preferring the part after the first separator: "E#404"
     * gives 404, "net-502" gives 502 and plain "17" gives 17. Text that does not parse, such as
     * "timeout", falls back to reason, and so does an empty errorCode.
     */
    public int getErrorCode() {
        if (TextUtils.isEmpty(errorCode)) return reason;
        String error;
        if(errorCode.contains("#")){
            String[] errs = errorCode.split("#");
            // Split drops trailing empty pieces, so "7#" leaves one piece and the code 7 is taken
            // from it.
            error = errs.length >= 2 ? errs[1] : errs[0];
        } else if (errorCode.contains("-")) {
            String[] errs = errorCode.split("-");
            error = errs.length >=2 ? errs[1] : errs[0];
        } else {
            error = errorCode;
        }
        try {
            return Integer.parseInt(error);
        } catch (NumberFormatException e) {
            return reason;
        }
    }

    /**
     * Returns the raw errorCode text when present and otherwise the numeric reason as a string.
     */
    public String getErrorReason() {
        if (TextUtils.isEmpty(errorCode)) return String.valueOf(reason);
        return errorCode;
    }

    @Override
    public int hashCode() {
        return downloadUrl != null ? downloadUrl.hashCode() : 0;
    }


    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            // Nested objects are stored in their string or JSON form. org.json removes a key whose
            // value is null, so unset strings are simply absent from the output.
            if (onlineInstance != null) json.put("onlineInstance", onlineInstance.toString());
            json.put("originalUrl", originalUrl)
                    .put("downloadUrl", downloadUrl)
                    .put("downloadPath", downloadPath)
                    .put("fileName", fileName);
            if (pluginDownloadConfig != null) json.put("pluginDownloadConfig", pluginDownloadConfig.toJSON());
            json.put("totalSizeBytes", totalSizeBytes)
                    .put("downloadedBytes", downloadedBytes)
                    .put("currentStatus", currentStatus)
                    .put("errorCode", errorCode)
                    .put("reason", reason)
                    .put("isPatch", isPatch);
            return json;
        } catch (JSONException e) {
            // A failed put yields an empty object instead of an exception, so toString returns
            // "{}" rather than failing.
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor. The config is written as a
        // Serializable and isPatch as 1 or 0.
        dest.writeSerializable(this.onlineInstance);
        dest.writeString(this.originalUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.downloadPath);
        dest.writeString(this.fileName);
        dest.writeSerializable(this.pluginDownloadConfig);
        dest.writeLong(this.totalSizeBytes);
        dest.writeLong(this.downloadedBytes);
        dest.writeInt(this.currentStatus);
        dest.writeString(this.errorCode);
        dest.writeInt(this.reason);
        dest.writeInt(this.isPatch ? 1 : 0);
    }

    private PluginDownloadObject(Builder builder) {
        this.onlineInstance = builder.onlineInstance;
        this.originalUrl = builder.originalUrl;
        this.downloadUrl = builder.downloadUrl;
        this.downloadPath = builder.downloadPath;
        this.fileName = builder.fileName;
        this.pluginDownloadConfig = builder.pluginDownloadConfig;
        this.totalSizeBytes = builder.totalSizeBytes;
        this.downloadedBytes = builder.downloadedBytes;
        this.currentStatus = builder.currentStatus;
        this.errorCode = builder.errorCode;
        this.statistics = builder.statistics;
        this.reason = builder.reason;
        this.isPatch = builder.isPatch;
        // When no reason was given, one is derived from errorCode. For example, errorCode "E#404"
        // with reason 0 ends with reason 404, while an empty errorCode leaves it at 0.
        if (reason == 0) {
            reason = getErrorCode();
        }
    }

    public PluginDownloadObject() {

    }

    protected PluginDownloadObject(Parcel in) {
        this.onlineInstance = (Serializable) in.readSerializable();
        this.originalUrl = in.readString();
        this.downloadUrl = in.readString();
        this.downloadPath = in.readString();
        this.fileName = in.readString();
        this.pluginDownloadConfig = (PluginDownloadConfig) in.readSerializable();
        this.totalSizeBytes = in.readLong();
        this.downloadedBytes = in.readLong();
        this.currentStatus = in.readInt();
        this.errorCode = in.readString();
        this.reason = in.readInt();
        // Any positive int reads as true, which matches the 1 written for true.
        this.isPatch = in.readInt() > 0;
    }

    public static final Creator<PluginDownloadObject> CREATOR = new Creator<PluginDownloadObject>() {
        @Override
        public PluginDownloadObject createFromParcel(Parcel source) {
            return new PluginDownloadObject(source);
        }

        @Override
        public PluginDownloadObject[] newArray(int size) {
            return new PluginDownloadObject[size];
        }
    };

    /**
     * Holds the same fields as the outer class, for the private constructor to copy.
     */
    public static final class Builder {
        private Serializable onlineInstance;
        private String originalUrl;
        private String statistics;
        private int reason;
        private boolean isPatch;
        private String downloadUrl;
        private String downloadPath;
        private String fileName;
        private PluginDownloadConfig pluginDownloadConfig;
        private long totalSizeBytes;
        private long downloadedBytes;
        private int currentStatus;
        private String errorCode;
    }

    /**
     * Small serializable snapshot of an OnLineInstance's id, package, versions and total size,
     * which fits the Serializable onlineInstance field.
     */
    public static class TinyOnlineInstance implements Parcelable, Serializable {
        public String pluginId;
        public String pluginPkg;
        public String pluginVersion;
        public String pluginGrayVersion;
        public long pluginTotalSize;

        public TinyOnlineInstance(OnLineInstance instance) {
            this.pluginId = instance.id;
            this.pluginPkg = instance.packageName;
            this.pluginVersion = instance.plugin_ver;
            this.pluginGrayVersion = instance.plugin_gray_ver;
            this.pluginTotalSize = instance.pluginTotalSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The JSON form carries the ids and versions but not pluginTotalSize, while the parcel
         * carries all five fields.
         */
        public JSONObject toJSON() {
            try {
                return new JSONObject()
                        .put("pluginId", pluginId)
                        .put("pluginPkg", pluginPkg)
                        .put("pluginVer", pluginVersion)
                        .put("pluginGrayVer", pluginGrayVersion);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJSON().toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the parcel constructor below.
            dest.writeString(this.pluginId);
            dest.writeString(this.pluginPkg);
            dest.writeString(this.pluginVersion);
            dest.writeString(this.pluginGrayVersion);
            dest.writeLong(pluginTotalSize);
        }

        TinyOnlineInstance(Parcel in) {
            this.pluginId = in.readString();
            this.pluginPkg = in.readString();
            this.pluginVersion = in.readString();
            this.pluginGrayVersion = in.readString();
            this.pluginTotalSize = in.readLong();
        }

        public static final Creator<TinyOnlineInstance> CREATOR = new Creator<TinyOnlineInstance>() {
            @Override
            public TinyOnlineInstance createFromParcel(Parcel source) {
                return new TinyOnlineInstance(source);
            }

            @Override
            public TinyOnlineInstance[] newArray(int size) {
                return new TinyOnlineInstance[size];
            }
        };
    }

    /**
     * Per-download options. priority starts at 0, maxRetryTimes at -1 and needResume at true, and
     * every other flag starts false.
     */
    public static class PluginDownloadConfig implements Serializable {
        public int priority = 0;
        public int maxRetryTimes = -1;
        public boolean needResume = true;
        public boolean allowedInMobile = false;
        public boolean supportJumpQueue = false;
        public boolean isManual = false;
        public boolean needVerify = false;
        public String verifyKey;
        public int verifyWay;

        /**
         * verifyKey is left out of the JSON; every other option, verifyWay included, is written.
         */
        public JSONObject toJSON() {
            try {
                return new JSONObject()
                        .put("priority", priority)
                        .put("maxRetryTimes", maxRetryTimes)
                        .put("needResume", needResume)
                        .put("allowedInMobile", allowedInMobile)
                        .put("supportJumpQueue", supportJumpQueue)
                        .put("isManual", isManual)
                        .put("needVerify", needVerify)
                        .put("verifyWay", verifyWay);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }

        @Override
        public String toString() {
            return toJSON().toString();
        }
    }
}
