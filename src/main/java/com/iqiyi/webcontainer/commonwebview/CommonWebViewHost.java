package com.iqiyi.webcontainer.commonwebview;

import org.velreren.basecore.widget.ui.PermissionCallback;

/** What the page's calls ask of the CommonWebView that shows it. */
public interface CommonWebViewHost {
    void requestPermissions(int requestCode, String[] permissions, PermissionCallback callback);

    /** Set while a share is pending: the next back press only drops the share. */
    void setBackPressed(boolean pending);
}
