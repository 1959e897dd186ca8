/*
 * Holds a shared single-thread executor and the LoadTask base type, an AsyncTask with no
 * parameter, progress or result values, which submit takes as its argument.
 */
package org.velreren.basecore.widget.largeimage;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BackgroundTaskRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    abstract static class LoadTask extends AsyncTask<Void, Void, Void> {
    }

    public void submit(LoadTask loadTask) {
        // Does nothing; the task is not executed.
    }
}
