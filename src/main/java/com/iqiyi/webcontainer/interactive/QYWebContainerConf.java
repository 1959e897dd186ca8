/*
 * Holds the container's settings as public fields with display defaults (black title, white
 * navigation bar, progress shown). writeToParcel and the Parcel constructor move the same fourteen
 * fields in the same order. loadUrl, titleText, lockTitleText, titleBarStyle,
 * navigationBarCloseBtnColor, bridgerClassName and bridgerClassPackageClassName are not parcelled
 * here, so a copy read back keeps their declared defaults.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The web container's page settings (title bar, navigation bar, progress bar, plug-in and JS
 * bridge bundle), handed to the container in its intent. CommonWebViewConfiguration adds the
 * page's own settings and parcels the fields that it sets itself.
 */
public class QYWebContainerConf implements Parcelable {
    public String loadUrl;
    public String titleText;
    public String titleSuffix;
    public String titlePrefix;
    public boolean lockTitleText = false;
    public int titleBarStyle;
    public int titleBarFlags;
    public int titleBarHeight;
    public int navigationBarStyle;
    public int navigationBarCloseBtnColor;
    public int titleTextColor = Color.BLACK;
    public int navBackgroundColor = Color.WHITE;
    public String bridgerClassName;
    public String bridgerClassPackageClassName;
    public String bridgerBundleKey;
    public String bridgerBundleClassName;
    public String pluginKey;
    public String pluginClassName;
    public boolean showProgress = true;
    public int progressStartColor = Color.parseColor("#ff00cc36");
    public int progressEndColor = Color.parseColor("#ff00cc36");

    public QYWebContainerConf() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new parcelled field has to be added at
     * the same position in both.
     */
    protected QYWebContainerConf(Parcel in) {
        titleSuffix = in.readString();
        titlePrefix = in.readString();
        titleBarFlags = in.readInt();
        titleBarHeight = in.readInt();
        navigationBarStyle = in.readInt();
        titleTextColor = in.readInt();
        navBackgroundColor = in.readInt();
        bridgerBundleKey = in.readString();
        bridgerBundleClassName = in.readString();
        pluginKey = in.readString();
        pluginClassName = in.readString();
        // The flag travels as an int, 1 for true, and reads back true only for 1.
        showProgress = in.readInt() == 1;
        progressStartColor = in.readInt();
        progressEndColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleSuffix);
        dest.writeString(titlePrefix);
        dest.writeInt(titleBarFlags);
        dest.writeInt(titleBarHeight);
        dest.writeInt(navigationBarStyle);
        dest.writeInt(titleTextColor);
        dest.writeInt(navBackgroundColor);
        dest.writeString(bridgerBundleKey);
        dest.writeString(bridgerBundleClassName);
        dest.writeString(pluginKey);
        dest.writeString(pluginClassName);
        dest.writeInt(showProgress ? 1 : 0);
        dest.writeInt(progressStartColor);
        dest.writeInt(progressEndColor);
    }

    @Override
    public int describeContents() {
        // 0 says nothing here needs special parcel handling, such as file descriptors.
        return 0;
    }

    /**
     * This creator always builds the base type, so a subclass instance read back through it loses
     * its own fields.
     */
    public static final Parcelable.Creator<QYWebContainerConf> CREATOR = new Parcelable.Creator<QYWebContainerConf>() {
        @Override
        public QYWebContainerConf createFromParcel(Parcel in) {
            return new QYWebContainerConf(in);
        }

        @Override
        public QYWebContainerConf[] newArray(int size) {
            return new QYWebContainerConf[size];
        }
    };
}
