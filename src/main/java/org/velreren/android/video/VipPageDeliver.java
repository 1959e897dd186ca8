package org.velreren.android.video;

import android.content.Context;

import org.velreren.android.corejar.deliver.DeliverController;

public class VipPageDeliver {
    /** A VIP page shown from a push: its page, block, seat, the push's pages (fv) and extra. */
    public static void sendFvPingback(Context context, String rpage, String block, String rseat, String fv, String extra) {
        DeliverController.getInstance().deliver(context,
                "fv rpage=" + rpage + " block=" + block + " rseat=" + rseat + " fv=" + fv + " extra=" + extra);
    }
}
