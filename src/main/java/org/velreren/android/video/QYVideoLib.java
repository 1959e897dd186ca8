package org.velreren.android.video;

import android.content.Context;

import org.velreren.android.corejar.deliver.DeliverController;

public class QYVideoLib {
    /** A click on a page: type, page (rpage), block and the clicked item (rseat). */
    public static void sendClickPingback(Context context, String type, String rpage, String block, String rseat) {
        DeliverController.getInstance().deliver(context,
                "click t=" + type + " rpage=" + rpage + " block=" + block + " rseat=" + rseat);
    }
}
