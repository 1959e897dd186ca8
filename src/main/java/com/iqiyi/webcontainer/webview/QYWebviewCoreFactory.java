package com.iqiyi.webcontainer.webview;

import android.content.Context;

/** Makes the web views of the container's panels. */
public class QYWebviewCoreFactory {
    private static final QYWebviewCoreFactory INSTANCE = new QYWebviewCoreFactory();

    public static QYWebviewCoreFactory getInstance() {
        return INSTANCE;
    }

    public QYWebviewCore create(Context context) {
        return new QYWebviewCore(context);
    }
}
