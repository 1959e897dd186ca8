/*
 * Base for work run repeatedly on the HandlerThreads loop handler: tickRunnable calls onTick and
 * reposts itself after intervalMillis while running is true.
 */
package app.belvaren;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class PeriodicTask {
    protected long intervalMillis;
    protected SamplingStrategy strategy;
    protected AtomicBoolean running = new AtomicBoolean(false);
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            PeriodicTask.this.onTick();
            if (PeriodicTask.this.running.get()) {
                HandlerThreads.getHandler().postDelayed(PeriodicTask.this.tickRunnable, PeriodicTask.this.intervalMillis);
            }
        }
    };

    public PeriodicTask(long intervalMillis) {
        this.strategy = new AlwaysSampleStrategy();
        // An interval of 0 means 300 ms; other values are used as given.
        this.intervalMillis = 0L == intervalMillis ? 300L : intervalMillis;
    }

    abstract void onTick();
}
