/*
 * Keeps a trace JSON object as its string form, together with the inherited ApmExtendedInfo
 * fields, and moves both across a Parcel. The JSON is parsed again on each toJsonObject call.
 * writeToParcel and the Parcel constructor exchange twelve strings in one fixed order: the JSON
 * text first, then eleven inherited fields.
 */
package com.velreren.qyapm.agent.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.apm.ApmExtendedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BizTraceModel extends ApmExtendedInfo implements Parcelable {
    private String traceJson;

    public BizTraceModel(JSONObject jsonObject) {
        // Stores a string snapshot, so later changes to the passed object are not seen here.
        traceJson = jsonObject.toString();
    }

    /**
     * Each call returns a new object. If the stored text fails to parse, the stack trace is
     * printed and null is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(traceJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Counts UTF-16 chars of the stored text, not bytes, and gives 0 when no text is set.
     */
    public long getJsonLength() {
        return traceJson != null ? traceJson.length() : 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(traceJson);
        parcel.writeString(getRuntimeId());
        parcel.writeString(getUserId());
        parcel.writeString(getVersionName());
        parcel.writeString(getLogPath());
        parcel.writeString(getEndpoint());
        parcel.writeString(getChannelId());
        parcel.writeString(getPid());
        parcel.writeString(getOsVersion());
        parcel.writeString(getDeviceId());
        parcel.writeString(getSessionId());
        parcel.writeString(getModel());
    }

    public static final Parcelable.Creator<BizTraceModel> CREATOR = new Parcelable.Creator<BizTraceModel>() {

        @Override
        public BizTraceModel createFromParcel(Parcel source) {
            return new BizTraceModel(source);
        }

        @Override
        public BizTraceModel[] newArray(int size) {
            return new BizTraceModel[size];
        }
    };

    /**
     * Reads must mirror the order in writeToParcel. Shifting one read would put, for example, the
     * user id into the runtime id.
     */
    public BizTraceModel(Parcel parcel) {
        traceJson = parcel.readString();
        setRuntimeId(parcel.readString());
        setUserId(parcel.readString());
        setVersionName(parcel.readString());
        setLogPath(parcel.readString());
        setEndpoint(parcel.readString());
        setChannelId(parcel.readString());
        setPid(parcel.readString());
        setOsVersion(parcel.readString());
        setDeviceId(parcel.readString());
        setSessionId(parcel.readString());
        setModel(parcel.readString());
    }
}
