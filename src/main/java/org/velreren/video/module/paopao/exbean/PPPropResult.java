/*
 * Carries the outcome of sending a prop: its id, the nested PPSendPropEntity that was sent, and a
 * message. All fields are private and are filled only from a Parcel through CREATOR.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/** 泡泡赠送礼物的结果实体*/
public class PPPropResult implements Parcelable {

    private String propId;

    private PPSendPropEntity sendPropEntity;

    private String message;

    protected PPPropResult(Parcel in) {
        propId = in.readString();
        // Uses the entity class's own class loader so that the nested object's CREATOR can be
        // found. Returns null if null was written.
        sendPropEntity = in.readParcelable(PPSendPropEntity.class.getClassLoader());
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propId);
        // writeParcelable records the nested object's class name before its contents, and writes a
        // null marker when sendPropEntity is null.
        dest.writeParcelable(sendPropEntity,flags);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PPPropResult> CREATOR = new Creator<PPPropResult>() {
        @Override
        public PPPropResult createFromParcel(Parcel in) {
            return new PPPropResult(in);
        }

        @Override
        public PPPropResult[] newArray(int size) {
            return new PPPropResult[size];
        }
    };
}
