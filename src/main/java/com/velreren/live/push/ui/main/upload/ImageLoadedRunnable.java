/*
 * Runs on the cache handler's thread and hands the loader's bitmap, possibly null, and its origin
 * URI to the callback.
 */
package com.velreren.live.push.ui.main.upload;

class ImageLoadedRunnable implements Runnable {
    final ImageLoadThread thread;

    ImageLoadedRunnable(ImageLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.callback.imageLoad(thread.imageView, thread.bitmap, thread.originUri);
    }
}
