package org.velreren.context.back;

import android.app.Activity;
import android.content.Context;

/**
 * The "back to the app that opened us" popup: a page opened from another app records that app
 * (package, action, label); the page's handler shows the popup while the manager is active.
 */
public class BackPopupManager {
    private static final BackPopupManager INSTANCE = new BackPopupManager();

    /** Shows the popup on a page. */
    public interface PopupHandler {
        void show(Activity activity, BackPopupInfo info);
    }

    private final BackPopupInfo info = new BackPopupInfo();
    private PopupHandler handler;
    private boolean active;
    private String page = "";

    public static BackPopupManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A link's "deeplink"/"action" and "content": where the popup goes back to, and its label. */
    public void setActionContent(String action, String content) {
        info.setAction(action);
        info.setContent(content);
        info.shouldShow = true;
    }

    public void setSourcePackage(Context context, String packageName) {
        info.setPackageName(packageName);
        info.shouldShow = true;
    }

    /** The page that the popup belongs to. */
    public void bindPage(Context context, String page) {
        this.page = page == null ? "" : page;
        info.setTag(this.page);
    }

    public void setAction(String action) {
        info.setAction(action);
    }

    public BackPopupInfo getBackPopupInfo() {
        return info;
    }

    public void setBackPopupHandler(PopupHandler handler) {
        this.handler = handler;
    }

    /** Shows the popup on the activity if there is one to show. */
    public void showBackPopup(Activity activity, String page) {
        active = true;
        if (handler != null && info.isDisplayable()) {
            handler.show(activity, info);
        }
    }
}
