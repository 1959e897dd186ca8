/*
 * Supplies one lazily created Executor2 that runs posted tasks in order on a single background
 * HandlerThread, returns contexts unchanged and does nothing when clearing images. The thread is
 * created and started on the first postTask.
 */
package executor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

public class DefaultExecutorProvider implements ExecutorProvider {
    private Executor2 instance;

    @Override
    public Executor2 getExecutor() {
        // Created on the first call and reused by this provider afterwards.
        if (this.instance == null) {
            this.instance = new HandlerThreadExecutor();
        }
        return this.instance;
    }

    private static class HandlerThreadExecutor implements Executor2 {

        private HandlerThread mThread;
        private Handler mHandler;

        private final Object mLock;

        private HandlerThreadExecutor() {
            this.mLock = new Object();
        }

        @Override
        public Context wrapContext(Context ctx) {
            return ctx;
        }

        @Override
        public void postTask(Runnable task, String name) {
            // The worker thread is started lazily on the first posted task
            synchronized (this.mLock) {
                // The lock keeps concurrent first posts from each creating and starting their own
                // thread.
                if (this.mThread == null) {
                    this.mThread = new HandlerThread("AppContextExecutor");
                    this.mThread.start();
                    this.mHandler = new Handler(mThread.getLooper());
                }
            }
            // Tasks run one at a time, in posting order, on the worker thread's looper.
            this.mHandler.post(task);
        }

        @Override
        public void clearImage(ImageView rv) {
        }
    }
}
