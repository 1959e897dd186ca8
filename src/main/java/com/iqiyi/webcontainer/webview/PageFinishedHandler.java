package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** Runs a page's delayed action on the main thread while its activity is alive. */
public class PageFinishedHandler extends Handler {
    private final WeakReference<Activity> activity;

    public PageFinishedHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(android.os.Message msg) {
        Activity host = activity.get();
        if (host != null && !host.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
