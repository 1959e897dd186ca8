package com.velreren.qyreact.event;

import com.facebook.react.bridge.ReadableMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the views that host React pages on {@link RnEventBus}, each under its page's unique
 * id: a view hears the actions posted under its id, and the calls forwarded to native (type 1)
 * whose body names no other page.
 */
public class ReactEventRegister {

    private final Map<String, ReactActionListener> registered = new ConcurrentHashMap<>();

    public void register(String uniqueId, final ReactActionListener listener) {
        if (uniqueId == null || listener == null) {
            return;
        }
        unregister(uniqueId, listener);
        ReactActionListener filter = new PageFilter(uniqueId, listener);
        registered.put(uniqueId, filter);
        RnEventBus.getInstance().register(filter);
    }

    public void unregister(String uniqueId, ReactActionListener listener) {
        if (uniqueId == null) {
            return;
        }
        ReactActionListener filter = registered.remove(uniqueId);
        if (filter != null) {
            RnEventBus.getInstance().unregister(filter);
        }
    }

    static boolean isFor(ReactAction action, String uniqueId) {
        if (uniqueId.equals(action.getUniqueId())) {
            return true;
        }
        if (action.getType() != 1) {
            return false;
        }
        ReadableMap info = action.getActionInfo();
        return info == null || !info.hasKey("uniqueID") || uniqueId.equals(info.getString("uniqueID"));
    }

    private static final class PageFilter implements ReactActionListener {
        private final String uniqueId;
        private final ReactActionListener listener;

        PageFilter(String uniqueId, ReactActionListener listener) {
            this.uniqueId = uniqueId;
            this.listener = listener;
        }

        @Override
        public void handleAction(ReactAction action) {
            if (isFor(action, uniqueId)) {
                listener.handleAction(action);
            }
        }
    }
}
