/*
 * A Parcelable holder for a cast video's path, title, state code, duration and rate, with a
 * readable toString. Fields are written in the fixed order state, duration, rate, path, title, and
 * read back in that same order.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CastVideoState implements Parcelable {

	public String path = "";
	/**
	 * The state code defaults to 3 unless set by the five-argument constructor or read from a
	 * Parcel.
	 */
	public int state = 3;
	public long duration = 0;
	public String title = "";
	public String rate = "";

	@Override
	public String toString() {
		return "CastVideoState [path=" + path + ", title=" + title +  ", state=" + state
				+  ", duration=" + duration + ", rate =" + rate +"]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(state);
		dest.writeLong(duration);
		dest.writeString(rate);
		dest.writeString(path);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<CastVideoState> CREATOR = new Parcelable.Creator<CastVideoState>() {

		public CastVideoState createFromParcel(Parcel in) {
			return new CastVideoState(in);
		}

		public CastVideoState[] newArray(int size) {
			return new CastVideoState[size];
		}
	};

	/**
	 * The read order must match writeToParcel exactly: swapping state and duration would read an
	 * int slot as part of a long and shift every later field.
	 */
	protected CastVideoState(Parcel in) {
		state = in.readInt();
		duration = in.readLong();
		rate = in.readString();
		path = in.readString();
		title = in.readString();
	}
	public CastVideoState(String path, String title, int state, long duration, String rate) {
		this.path = path;
		this.title = title;
		this.state = state;
		this.duration = duration;
		this.rate = rate;
	}
}
