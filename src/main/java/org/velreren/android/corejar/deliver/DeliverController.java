package org.velreren.android.corejar.deliver;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.corejar.log.CoreLog;

/**
 * Collects the statistics that pages deliver (page shown, page opened by a link, clicks): each
 * bean is logged and kept, newest last, for the statistics upload to take.
 */
public class DeliverController {
    private static final DeliverController INSTANCE = new DeliverController();
    private static final int MAX_KEPT = 200;
    private final List<Object> delivered = new ArrayList<>();

    public static DeliverController getInstance() {
        return INSTANCE;
    }

    public synchronized void deliver(Context context, Object bean) {
        if (bean == null) {
            return;
        }
        CoreLog.log("DeliverController", bean);
        delivered.add(bean);
        if (delivered.size() > MAX_KEPT) {
            delivered.remove(0);
        }
    }

    /** Hands over what was delivered and forgets it. */
    public synchronized List<Object> takeDelivered() {
        List<Object> taken = new ArrayList<>(delivered);
        delivered.clear();
        return Collections.unmodifiableList(taken);
    }
}
