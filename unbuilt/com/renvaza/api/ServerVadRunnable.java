/*
 * Turns a map of server voice-activity results into listener calls: each key goes out as a string,
 * with true for value 1 and false for value 0, and entries with any other value are skipped.
 */
package com.renvaza.api;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class ServerVadRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final Map result;

    ServerVadRunnable(RTCGroupCallManager manager, Map result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        Iterator iterator = result.entrySet().iterator();

        // The outer while(true) loops never repeat: once the entries are exhausted, the return
        // ends run.
        while(true) {
            while(true) {
                while(iterator.hasNext()) {
                    Entry entry = (Entry)iterator.next();
                    // The values are unboxed, so a non-Integer value throws ClassCastException and
                    // a null value throws NullPointerException.
                    if ((Integer)entry.getValue() == 1) {
                        if (manager.baseListener != null) {
                            manager.baseListener.onServerVadEvent((String)entry.getKey(), true);
                        }
                    } else if ((Integer)entry.getValue() == 0 && manager.baseListener != null) {
                        manager.baseListener.onServerVadEvent((String)entry.getKey(), false);
                    }
                }

                return;
            }
        }
    }
}
