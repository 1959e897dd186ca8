/*
 * Holds the data for a popup that offers a jump back to another app: what to display, the action
 * URI and target package, and an on-screen offset. The setters ignore empty strings. setContent is
 * the only method that turns shouldShow on, so isDisplayable depends on it. launchThirdParty turns
 * action into an Intent limited to packageName and starts it only when the package manager
 * resolves an acceptable activity. The object travels as a Parcelable carrying the target strings
 * and three display flags.
 */
package org.velreren.context.back;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.display.DensityUtils;
import app.display.ScreenUtils;

import com.velreren.baselib.utils.StringUtils2;

import java.net.URISyntaxException;

import org.velreren.context.QyContext;

import log.Logger;

public class BackPopupInfo implements Parcelable {

    public boolean displayAll = false;
    public boolean showClose = true;
    public boolean showSlideClose = true;
    public Drawable closeIcon = null;
    public int priority;
    public String action = "";
    public String tag = "";
    public String packageName = "";
    public String sourceId = "";
    public String extra = "";
    public boolean shouldShow = false;
    public String content = "";
    public Drawable icon = null;

    public void setCloseIcon(Drawable icon) {
        closeIcon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Pixel offset from the top. -9999 marks it as not yet computed, and getTopOffset checks for
     * that value to fill it lazily.
     */
    private int topOffset = -9999;

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Empty names are ignored. The name doubles as sourceId only while no sourceId is set. Calling
     * setSourceId("a") before or after setPackageName("b") ends with sourceId "a"; calling only
     * setPackageName("b") gives "b".
     */
    public void setPackageName(String packageName) {
        if ( !TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = packageName;
            }
        }
    }

    public void setSourceId(String sourceId) {
        if ( !TextUtils.isEmpty(sourceId)) {
            this.sourceId = sourceId;
        }
    }

    /**
     * True only after setContent received non-empty text, which set shouldShow, and content is
     * still non-empty. reset makes it false again.
     */
    public boolean isDisplayable() {
        return shouldShow && !StringUtils2.isEmpty(content);
    }

    /**
     * Clears the display state and the action. sourceId, extra, priority, topOffset and the three
     * flags keep their values.
     */
    public void reset() {
        shouldShow = false;
        packageName = "";
        action = "";
        content = "";
        icon = null;
        closeIcon = null;
        tag = "";
    }


    public int getTopOffset() {
        // Computed once and then cached, so it ignores later packageName changes unless
        // setTopOffset(-9999) is called. One package name gets 85 dp instead of 73 dp; the value
        // is converted to pixels and the navigation bar height is added.
        if (topOffset == -9999) {
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(QyContext.getAppContext());
            topOffset = DensityUtils.dpToPx(QyContext.getAppContext(), ("com.baidu.tieba".equals(packageName) ? 85.0F : 73.0F)) + navigationBarHeight;
        }
        return topOffset;
    }

    public static final Creator<BackPopupInfo> CREATOR = new Creator<BackPopupInfo>() {
        @Override
        public BackPopupInfo createFromParcel(Parcel in) {
            return new BackPopupInfo(in);
        }

        @Override
        public BackPopupInfo[] newArray(int size) {
            return new BackPopupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean launchThirdParty(Context context) {
        if ( !StringUtils2.isEmpty(action)) {
            Intent intent = null;
            try {
                // Accepts intent: and android-app: URIs. If parsing throws URISyntaxException, the
                // code falls back to a plain VIEW intent with the string as its data.
                intent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            } catch (URISyntaxException e) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action));
            }
            // Drops any selector the URI carried, so resolution below uses this intent's own
            // package and filters.
            intent.setSelector(null);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets the launch work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.log("BackPopLayerManager", "go back third party,action:", action);
            Logger.log("BackPopLayerManager", "go back third party,packagename:", packageName);
            // MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT. The
            // resolved class is then pinned, so startActivity cannot pick a different activity.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && isReachableTarget(context, resolveInfo.activityInfo)) {
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                context.startActivity(intent);
                Logger.logMessage("BackPopLayerManager", "go back third party success");
                return true;
            }
            Logger.logMessage("BackPopLayerManager", "go back third party failed");
        }
        return false;
    }

    /**
     * Accepts an exported activity, or any activity in a package other than this app's own. Null
     * info is rejected.
     */
    private static boolean isReachableTarget(Context context, ActivityInfo activityInfo) {
        if (activityInfo == null) {
            return false;
        }
        return activityInfo.exported || !context.getPackageName().equals(activityInfo.packageName);
    }

    /**
     * Needs a non-empty action plus a sourceId or packageName. For example, action "x" with only
     * sourceId "s" qualifies, but an empty action never does.
     */
    public boolean hasJumpTarget() {
        return (!StringUtils2.isEmpty(sourceId) || !StringUtils2.isEmpty(packageName)) && !StringUtils2.isEmpty(action);
    }

    @Override
    public String toString() {

        return "BackPopupInfo = " + "mShouldShow:" + shouldShow + ";"
                + " mAction:" + action + ";"
                + " mContent:" + content + ";"
                + " mSourceId: " + sourceId + ";"
                + " mPackageName: " + packageName + ";"
                + " mShowClose: " + showClose + ":"
                + " mShowSlideClose: " + showSlideClose + ";"
                + " mDisplayAll: " + displayAll;
    }

    public void setAction(String action) {
        if ( !StringUtils2.isEmpty(action)) {
            this.action = action;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in exactly this order. Booleans travel as
        // the bytes 1 or 0.
        dest.writeString(sourceId);
        dest.writeString(extra);
        dest.writeString(packageName);
        dest.writeString(action);
        dest.writeString(content);
        dest.writeString(tag);
        dest.writeByte((byte) (showClose ? 1 : 0));
        dest.writeByte((byte) (showSlideClose ? 1 : 0));
        dest.writeByte((byte) (displayAll ? 1 : 0));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setContent(String content) {
        if ( !StringUtils2.isEmpty(content)) {
            this.content = content;
            shouldShow = true;
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    BackPopupInfo (Parcel in) {
        sourceId = in.readString();
        extra = in.readString();
        packageName = in.readString();
        action = in.readString();
        content = in.readString();
        tag = in.readString();
        showClose = in.readByte() > 0;
        showSlideClose = in.readByte() > 0;
        displayAll = in.readByte() > 0;
    }

    public BackPopupInfo() {

    }
}
