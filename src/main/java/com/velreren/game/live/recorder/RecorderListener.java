/*
 * Fans out the stream pusher's start and failure reports to every Callback registered with
 * addCallback. One shared instance serves the whole app. Fetching it also makes it the pusher's
 * listener, so the reports flow once getInstance has been called. release empties the list, and
 * each report then goes nowhere.
 */
package com.velreren.game.live.recorder;

import com.velreren.qyrecorder.StreamFactory;
import com.velreren.qyrecorder.StreamListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the stream pusher reports on to every callback added.
 */
public class RecorderListener implements StreamListener {

    /** Whoever wants the pusher's reports. */
    public interface Callback {
        void onPushStarted();

        void onPushFailed(int error);
    }

    private static final RecorderListener INSTANCE = new RecorderListener();
    /**
     * Copy-on-write, so a callback may add others or release during a report; the loop keeps the
     * snapshot it started with.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static RecorderListener getInstance() {
        // Runs on every call, so each fetch sets this instance as the pusher's listener again.
        StreamFactory.getInstance().setListener(INSTANCE);
        return INSTANCE;
    }

    public void addCallback(Callback callback) {
        // Null is ignored, and so is a callback that is already registered, so adding twice still
        // gives one report.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Drops every callback. */
    public void release() {
        callbacks.clear();
    }

    @Override
    public void onPushStarted() {
        for (Callback callback : callbacks) {
            callback.onPushStarted();
        }
    }

    @Override
    public void onPushFailed(int error) {
        for (Callback callback : callbacks) {
            callback.onPushFailed(error);
        }
    }
}
