/*
 * Carries an integer subtype and a string parameter between processes as a Parcelable, and is also
 * Serializable. Only these two fields go into the parcel. The parcel constructor calls the
 * no-argument superclass constructor and writeToParcel does not call the superclass, so no
 * BaseModel state is written or read here.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RawModel extends BaseModel implements Parcelable, Serializable {

	private int subType;

	private String param;

	public RawModel() {
		super();
	}

	/**
	 * Reads the int and then the string, matching writeToParcel's order; changing the order in one
	 * method but not the other misaligns the stream.
	 */
	public RawModel(Parcel in) {
		super();
		this.subType = in.readInt();
		this.param = in.readString();
	}

	public static final Creator<RawModel> CREATOR = new Creator<RawModel>() {

		@Override
		public RawModel[] newArray(int size) {
			return new RawModel[size];
		}

		@Override
		public RawModel createFromParcel(Parcel source) {
			return new RawModel(source);
		}

	};

	@Override
	public String getUrl() {
		// This model has no URL, so callers always get null here.
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.subType);
		dest.writeString(this.param);
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String toString() {
		return "RawModel{" + ", subType=" + subType + ", param=" + param + '}';
	}
}
