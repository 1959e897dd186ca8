package app.task;

import dispatch2.ResponseDispatcher;

/**
 * Runs tasks on behalf of a dispatcher, which schedules the runner and hears its results.
 */
public abstract class TaskRunner implements Runnable {
    protected ResponseDispatcher dispatcher;

    public void setDispatcher(ResponseDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
