/*
 * Starts two named background HandlerThreads when the class loads and exposes a Handler for the
 * loop thread, on which the delayed lifecycle and periodic-task runnables execute.
 */
package app.belvaren;

import android.os.Handler;
import android.os.HandlerThread;

final class HandlerThreads {
    private static HandlerThreadHolder loopThreads = new HandlerThreadHolder("loop");
    private static HandlerThreadHolder writerThreads = new HandlerThreadHolder("writer");

    public static Handler getHandler() {
        return loopThreads.getHandler();
    }

    private static class HandlerThreadHolder {
        private Handler handler = null;

        public HandlerThreadHolder(String type) {
            HandlerThread handlerThread = new HandlerThread("QYApm-" + type);
            handlerThread.start();
            // getLooper waits until the started thread has created its looper.
            this.handler = new Handler(handlerThread.getLooper());
        }

        public Handler getHandler() {
            return this.handler;
        }
    }
}
