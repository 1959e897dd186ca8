/*
 * Bridges recorder reports to a RecordEventListener on the main thread. Each report that matters
 * is wrapped in a Runnable and sent through post. That runs it at once on the main thread and
 * queues it otherwise. Started and room-connected reports are ignored. release cuts the link, so
 * runs already queued find no listener.
 */
package com.velreren.game.live.recorder;

import android.os.Handler;
import android.os.Looper;

import com.velreren.game.live.recorder.callback.RecorderStatusCallback;
import com.velreren.game.live.theater.record.rtc.RTCRecordManager;

/**
 * Reads the recorder's reports and tells a RecordEventListener, on the main thread, what they mean
 * for the screen: the stream is out, the room was lost, joining failed, the network failed.
 */
public class RecordStatusHandler implements RecorderStatusCallback {
    /**
     * Bound to the main looper, so the listener is always called on the UI thread, whichever
     * thread the recorder reports from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordEventListener listener;

    public RecordStatusHandler(RecordEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRecordStarted() {
    }

    @Override
    public void onStreamPublished() {
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, not when it is posted, so a release
                // between the two makes the call a no-op.
                if (listener != null) {
                    listener.onRtmpStatus(true);
                }
            }
        });
    }

    @Override
    public void onRoomConnected() {
    }

    @Override
    public void onRoomDisconnected() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // A lost room always asks for a restart from position 0.
                    listener.onRecordRestart(0);
                }
            }
        });
    }

    @Override
    public void onConnectFailed(String code, String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectFailed();
                }
            }
        });
    }

    @Override
    public void onNetworkError(String code, String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordFailed();
                }
            }
        });
    }

    /** Stops telling the listener and leaves the recorder's callbacks. */
    public void release() {
        listener = null;
        // Drops queued reports that have not run yet. The null check inside each Runnable covers
        // one already running.
        mainHandler.removeCallbacksAndMessages(null);
        RTCRecordManager.getInstance().removeRecorderStatusCallback(this);
    }

    private void post(Runnable runnable) {
        // On the main thread the report is delivered synchronously, before the callback returns;
        // elsewhere it waits its turn in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
