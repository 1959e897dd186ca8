/*
 * Callback contract for running tasks: it reports start, progress, results, errors and finish, and
 * it supplies a main-thread handler, a worker handler, delayed posting and a cancellation check by
 * priority.
 */
package dispatch2;

import android.os.Handler;

import app.task.Task;
import app.task.TaskRunner;

public interface ResponseDispatcher {
    void onStart();

    void onProgress(int i);

    void deliverResult(TaskRunner taskRunner, int result, int errType);

    void onFinish();

    Handler getMainHandler();

    Handler getWorkHandler();

    boolean isCancelled(int priority);

    void postDelayed(Runnable r, int delayMillis);

    void onError(Task task);

    void onRequest(TaskRunner taskRunner);

}
