/*
 * Keeps undelivered packages in a Room database on a single worker thread and feeds them back to
 * PostMan. store queues a write; schedulePopulate queues a check that, when a database is set,
 * PostMan is available, the manager is online and no populate is running, calls markAllPopped and
 * starts a FetchTask. Each FetchTask reads and deletes pending rows, merges duplicates and posts
 * them; a batch of exactly 10 asks PostMan to schedule another fetch, so batches continue until
 * one returns a different count. The database arrives later through init and may be closed by
 * shutdown.
 */
package pingback4;

import com.velreren.game.live.pingbackv2.db.PbDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class StoreOffice {

    private volatile PbDatabase database;
    /**
     * When true, shutdown closes the database and drops the reference.
     */
    private volatile boolean closeOnShutdown;
    private final ThreadPoolExecutor executor;
    private final PingbackManager manager;

    StoreOffice(PingbackManager pbManager) {
        this.manager = pbManager;
        // One thread and an unbounded queue keep writes and fetches in submission order; the
        // thread exits after 100 idle seconds.
        executor = new ThreadPoolExecutor(1, 1, 100,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "StoreOffice");
                    }
                });

        executor.allowCoreThreadTimeOut(true);

        // With an unbounded queue, rejection comes only after shutdown, and the handler only logs
        // what was lost.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (r instanceof StoreRunnable) {
                    PingbackLog.logError("Store office shutdown, package throw away.");
                } else if (r instanceof PopulateRunnable) {
                    PingbackLog.logDebug("Store office shutdown, populate canceled.");
                } else {
                    PingbackLog.logDebug("Store office shutdown, task canceled.");
                }
            }
        });
    }

    void store(PbPackage pack) {
        StoreRunnable runnable = new StoreRunnable(pack);
        executor.execute(runnable);
    }

    boolean isAvailable() {
        return !(executor.isShutdown());
    }

    /**
     * Starts a fetch directly, skipping populateDb's checks and leaving the populating flag as it
     * is; PostMan uses this to chain batches.
     */
    void populate() {
        populator.submitPopulate();
    }

    void schedulePopulate() {
        PopulateRunnable populateRunnable = new PopulateRunnable();
        executor.execute(populateRunnable);
    }

    /**
     * Stops new tasks, waits up to 500 ms for queued ones, then closes the database when
     * closeOnShutdown is set; returns true only if the queue finished in time, false on timeout or
     * interruption.
     */
    boolean shutdown() {
        executor.shutdown();
        boolean result = false;
        try {
            result = executor.awaitTermination(500, TimeUnit.MILLISECONDS);
            if (result) {
                PingbackLog.logDebug("Store service complete all tasks before shutdown");
            } else {
                PingbackLog.logError("Store service shutdown with some package throw away!!!");
            }
        } catch (InterruptedException e) {
            PingbackLog.logError("Store service terminated by interruption while await termination.");
        }

        if (database != null && closeOnShutdown) {
            database.close();
            database = null;
        }

        PingbackLog.logInfo("Store service shutdown.");
        return result;
    }

    /**
     * Until this runs, Storer discards packages because database is null.
     */
    void init(PbDatabase database, boolean closeOnShutdown) {
        this.database = database;
        this.closeOnShutdown = closeOnShutdown;
    }

    Storer storer = new Storer() {
        @Override
        public void store(PbPackage pack) {
            if (database == null) {
                PingbackLog.logError("Store office database is null, package throw away --" + pack);
                return;
            }
            PingbackLog.logDebug("StoreMan store to db -- " + pack);
            pack.stored = 1;
            database.pingbackDao().insert(pack);
        }
    };

    Populator populator = new Populator() {

        // Set by populateDb and cleared by FetchTask when a batch ends or aborts, so another
        // populate is refused while batches are still chaining.
        private volatile boolean populating = false;

        @Override
        public void populateDb() {
            if (database == null) {
                PingbackLog.logError("Store office database is null, populate canceled");
                return;
            }

            if (!manager.postMan.isAvailable()) {
                PingbackLog.logInfo("Post Service not available, populate canceled!");
                return;
            }

            if (manager.isOfflineMode()) {
                PingbackLog.logInfo("In offline mode, populate canceled!");
                return;
            }

            if (populating) {
                PingbackLog.logError("Store office populating, takes no action.");
                return;
            }

            populating = true;
            database.pingbackDao().markAllPopped();
            submitPopulate();
        }

        @Override
        public void submitPopulate() {
            FetchTask task = new FetchTask();
            executor.execute(task);
        }

        class FetchTask implements Runnable {

            @Override
            public void run() {
                // Each abort resets populating; otherwise every later populateDb would be refused.
                if (!manager.postMan.isAvailable()) {
                    PingbackLog.logInfo("Post Service not available, abort fetch and deliver.");
                    populating = false;
                    return;
                }

                if (manager.isOfflineMode()) {
                    PingbackLog.logInfo("In offline mode, abort fetch and deliver.");
                    populating = false;
                    return;
                }

                if (database == null) {
                    PingbackLog.logError("Store office database is null, abort fetch and deliver.");
                    populating = false;
                    return;
                }

                List<PbPackage> packages;
                try {
                    // Rows are deleted right after being read; if either call throws, the batch is
                    // abandoned and populating reset.
                    packages = database.pingbackDao().getPending();
                    database.pingbackDao().delete(packages);
                    PingbackLog.logDebug("populateMan populate " + packages.size() + " packages from db to delivery");
                } catch (Exception e) {
                    populating = false;
                    return;
                }

                // Counted before merging, since mergeDuplicates can shrink the list.
                int fetchSize = packages.size();

                mergeDuplicates(packages);

                for (PbPackage pack : packages) {
                    manager.postMan.post(pack);
                }

                if (fetchSize == 10) {
                    // may have more packages in database, submit another fetch
                    manager.postMan.populateFromStore();
                    return;
                }

                populating = false;
            }

            /**
             * Rewrites the list in place: packages of hosts without merging are kept unchanged and
             * come first, the rest are folded by host, path and day into their first package;
             * three packages with 2, 3 and 1 maps for one key become one with 6 maps and the
             * largest life. HashMap order leaves the order of merged packages unspecified.
             */
            private void mergeDuplicates(List<PbPackage> packages) {
                Map<String, PbPackage> map = new HashMap<>(10);
                List<PbPackage> list = new ArrayList<>(0);

                for (PbPackage pack : packages) {

                    if (!manager.postMan.isHostEnabled(pack.host)) {
                        list.add(pack);
                        continue;
                    }

                    String key = pack.host + pack.path + pack.getDayKey();
                    PbPackage holder = map.get(key);
                    if (holder == null) {
                        map.put(key, pack);
                    } else {
                        holder.params.addAll(pack.params);
                        holder.life = Math.max(holder.life, pack.life);
                    }
                }

                packages.clear();
                packages.addAll(list);
                packages.addAll(map.values());
            }
        }
    };

    /**
     * Exceptions are logged here rather than escaping to the executor.
     */
    private class PopulateRunnable implements Runnable {

        @Override
        public void run() {
            try {
                populator.populateDb();
            } catch (Exception e) {
                PingbackLog.logError("Exception when populate packs " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A store failure is logged and the package is then lost.
     */
    private class StoreRunnable implements Runnable {

        PbPackage pack;

        StoreRunnable(PbPackage pack) {
            this.pack = pack;
        }

        @Override
        public void run() {
            try {
                storer.store(pack);
            } catch (Exception e) {
                PingbackLog.logError("Exception when store pack " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    interface Storer {
        void store(PbPackage pack);
    }

    interface Populator {

        /**
         * populate from db to delivery office
         */
        void populateDb();


        /**
         * submit a new populate task
         */
        void submitPopulate();
    }
}
