/*
 * Holds a file path and an integer progress value and passes them through a Parcel, path first and
 * then progress. There are no setters, so the fields are filled only by unparceling; the
 * no-argument constructor leaves them null and 0.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadProgressInfo implements Parcelable {

	private String filePath;

	private int progress;

	public UploadProgressInfo() {
		super();
	}

	public UploadProgressInfo(Parcel in) {
		this.filePath = in.readString();
		this.progress = in.readInt();
	}

	public static final Creator<UploadProgressInfo> CREATOR = new Creator<UploadProgressInfo>() {

		@Override
		public UploadProgressInfo[] newArray(int size) {
			return new UploadProgressInfo[size];
		}

		@Override
		public UploadProgressInfo createFromParcel(Parcel source) {
			return new UploadProgressInfo(source);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.filePath);
		dest.writeInt(this.progress);
	}
}
