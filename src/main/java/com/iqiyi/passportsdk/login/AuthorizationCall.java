/*
 * Sends an authorization request between components as a Parcelable: writeToParcel writes its
 * twelve fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An authorization request passed to AuthorizationActivity under "INTENT_LOGINCALL": what is
 * asked (action, type, token), who asks (agentName, showName, appKey, iconUrl, title) and what
 * the page shows (message, needConfirm).
 */
public class AuthorizationCall implements Parcelable {
    public int action;
    public int type;
    public String token;
    public String encrypt;
    public String agentName;
    public String showName;
    public String interfaceCode;
    public String message;
    public String appKey;
    public boolean needConfirm;
    public String iconUrl;
    public String title;

    /**
     * A sender builds an empty request here and then fills the public fields one by one.
     */
    public AuthorizationCall() {
    }

    /**
     * Reads must mirror writeToParcel field for field; changing the order on one side only shifts
     * every later value, so an int could be read where a String was written.
     */
    protected AuthorizationCall(Parcel in) {
        action = in.readInt();
        type = in.readInt();
        token = in.readString();
        encrypt = in.readString();
        agentName = in.readString();
        showName = in.readString();
        interfaceCode = in.readString();
        message = in.readString();
        appKey = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        needConfirm = in.readByte() != 0;
        iconUrl = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeString(encrypt);
        dest.writeString(agentName);
        dest.writeString(showName);
        dest.writeString(interfaceCode);
        dest.writeString(message);
        dest.writeString(appKey);
        dest.writeByte((byte) (needConfirm ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<AuthorizationCall> CREATOR = new Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel in) {
            return new AuthorizationCall(in);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };
}
