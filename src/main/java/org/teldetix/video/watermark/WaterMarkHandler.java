package org.teldetix.video.watermark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The watermark's timer: a message for slot 0 or 1 comes when that image's time is up, and the
 * view then changes to the other image.
 */
final class WaterMarkHandler extends Handler {

    private final WeakReference<WaterMarkImageView> view;

    WaterMarkHandler(WaterMarkImageView view) {
        super(Looper.getMainLooper());
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        WaterMarkImageView target = view.get();
        if (target != null) {
            target.showIndex(msg.what == 0 ? 1 : 0);
        }
    }
}
