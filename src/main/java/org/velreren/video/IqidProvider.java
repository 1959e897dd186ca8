package org.velreren.video;

import android.content.Context;

import org.velreren.context.QyContext;

/** The device's ids of this app: iqid is the install id, biqid its "b" form. */
public final class IqidProvider {

    private IqidProvider() {
    }

    public static String getIqid(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getBiqid(Context context) {
        return QyContext.k(context);
    }
}
