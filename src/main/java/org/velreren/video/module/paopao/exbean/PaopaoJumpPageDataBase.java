/*
 * Extends the optional jump-parameter base with a page URL and an H5 title. The parent's Bundle is
 * written and read first, followed by pageUrl and then pageTitle. Having its own CREATOR lets
 * readParcelable rebuild this subclass rather than its parent.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/** 泡泡至V跳转第二个参数候补类*/
public class PaopaoJumpPageDataBase extends PaopaoTranferDataBase implements Parcelable {

    /** 跳转链接*/
    private String  pageUrl;

    /** h5标题*/
    private String pageTitle;

    public PaopaoJumpPageDataBase() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pageUrl);
        dest.writeString(pageTitle);
    }

    /**
     * The parent's Bundle comes first in the parcel, so super(in) must run before the two strings
     * are read.
     */
    protected PaopaoJumpPageDataBase(Parcel in) {
        super(in);
        pageUrl = in.readString();
        pageTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable finds this CREATOR by the class name that writeParcelable recorded, so it
     * must stay public and static.
     */
    public static final Creator<PaopaoJumpPageDataBase> CREATOR = new Creator<PaopaoJumpPageDataBase>() {
        @Override
        public PaopaoJumpPageDataBase createFromParcel(Parcel in) {
            return new PaopaoJumpPageDataBase(in);
        }

        @Override
        public PaopaoJumpPageDataBase[] newArray(int size) {
            return new PaopaoJumpPageDataBase[size];
        }
    };
}
