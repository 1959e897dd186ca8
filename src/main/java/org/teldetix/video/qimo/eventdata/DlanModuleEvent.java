/*
 * Describes an action for a module request, with a fixed action id and hash code. It also holds
 * mutable extras: an activity, two anchor view ids and the caller package name. The anchor getters
 * look the ids up in the activity on every call, so the activity must be set before they can
 * return a view.
 */
package org.teldetix.video.qimo.eventdata;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class DlanModuleEvent {
    private final int mActionId;
    private final int mHashCode;
    /**
     * This is a weak reference so the event does not keep the activity alive. Once the activity is
     * collected, get() returns null.
     */
    private WeakReference<Activity> mActivity;
    private int mPortraitAnchorViewId; // AnchorView(锚点)ID，一般页面为自己布局中的一个view的Id
    private int mLandAnchorViewId;
    private String mCallerPackageName = "";

    /**
     * The hash code comes first and the action id second.
     */
    public DlanModuleEvent(int hasCode, int actionId) {
        mActionId = actionId;
        mHashCode = hasCode;
    }

    /**
     * After this, getActivity returns null, and getCallerPackageName returns null instead of the
     * initial empty string.
     */
    public void release() {
        mActivity = null;
        mCallerPackageName = null;
    }

    public int getActionId() {
        return mActionId;
    }

    public int getHashCode() {
        return mHashCode;
    }

    /**
     * A null activity is ignored, so any earlier reference is kept.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            mActivity = new WeakReference<>(activity);
        }
    }

    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity.get();
        }
        return null;
    }

    public void setPortraitAnchorViewId(int viewId) {
        mPortraitAnchorViewId = viewId;
    }

    public void setLandAnchorViewId(int viewId) {
        mLandAnchorViewId = viewId;
    }

    /**
     * This returns null if no activity was set or the activity has been collected. If no portrait
     * id was set, 0 is looked up.
     */
    public View getPortraitAnChorView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.findViewById(mPortraitAnchorViewId);
    }

    /**
     * This follows the same rules as the portrait lookup, but uses the land id.
     */
    public View getLandAnChorView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.findViewById(mLandAnchorViewId);
    }

    public void setCallerPackageName(String packageName) {
        mCallerPackageName = packageName;
    }

    public String getCallerPackageName() {
        return mCallerPackageName;
    }
}
