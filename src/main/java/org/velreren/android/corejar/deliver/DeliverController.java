package org.velreren.android.corejar.deliver;

import android.content.Context;

import org.velreren.android.corejar.log.CoreLog;

/** Takes the statistics that pages deliver (page shown, page opened by a link, clicks) to the log. */
public class DeliverController {
    private static final DeliverController INSTANCE = new DeliverController();

    public static DeliverController getInstance() {
        return INSTANCE;
    }

    public void deliver(Context context, Object bean) {
        if (bean != null) {
            CoreLog.info("DeliverController", bean);
        }
    }
}
