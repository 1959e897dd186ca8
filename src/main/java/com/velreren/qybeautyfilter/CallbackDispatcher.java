package com.velreren.qybeautyfilter;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands FilterManager's per-frame detection result to the FrameResultListener on a worker thread
 * of its own, away from the GL thread. A gesture in the result ("hands": [{"type": n}, ...])
 * triggers the sticker that waits for gesture type n.
 */
final class CallbackDispatcher {
    final Worker worker = new Worker();
    volatile FrameResultListener listener;

    static final class Worker extends HandlerThread {
        private Handler handler;

        Worker() {
            super("FilterManagerCallback");
        }

        synchronized void post(Runnable task) {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            handler.post(task);
        }
    }

    static final class DispatchTask implements Runnable {
        private final CallbackDispatcher dispatcher;
        private final String result;

        DispatchTask(CallbackDispatcher dispatcher, String result) {
            this.dispatcher = dispatcher;
            this.result = result;
        }

        @Override
        public void run() {
            FrameResultListener target = dispatcher.listener;
            if (target == null || result == null || result.isEmpty()) {
                return;
            }
            try {
                JSONArray hands = new JSONObject(result).optJSONArray("hands");
                if (hands == null) {
                    return;
                }
                for (int i = 0; i < hands.length(); i++) {
                    long type = hands.getJSONObject(i).optLong("type", 0L);
                    if (type > 0) {
                        target.onStickerTriggered(type);
                    }
                }
            } catch (Exception e) {
                CLogJNI.Log(4, "FilterManager invalid detect result: " + e.getMessage());
            }
        }
    }
}
