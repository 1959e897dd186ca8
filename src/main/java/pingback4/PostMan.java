/*
 * Delivers packages on a two-thread scheduled executor. Each post becomes a DeliverTask that, for
 * hosts allowing merging, folds the package into a group per host, path and day and sends the
 * group once it holds mergeThreshold parameter maps, while CleanCacheTask flushes all groups every
 * 20 seconds. Failed and offline deliveries go to StoreOffice, and after a rejection has set
 * queueFull, a delivery that finds the queue empty asks StoreOffice to populate. drainPending
 * shuts the executor down and returns what is still waiting.
 */
package pingback4;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class PostMan {

    /**
     * Written under the instance lock in registerHost and read by delivering threads.
     */
    private final Map<String, DeliveryListener> hostMans = new HashMap<>();//注册的HostMan列表

    /**
     * Per host, true means packages are merged before sending; hosts never registered count as
     * true.
     */
    private final Map<String, Boolean> enabledHostMap = new HashMap<>();

    /**
     * Merge key to the package currently collecting parameters for it.
     */
    private final Map<String, PbPackage> defaultGroups = new ConcurrentHashMap<>();

    private final ScheduledThreadPoolExecutor executor;
    private final BlockingQueue<Runnable> queue;

    private volatile int mergeThreshold = 50;

    private final PingbackManager pbMgr;

    private Runnable cleanTask;

    PostMan(PingbackManager pbManager) {
        pbMgr = pbManager;

        executor = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PostMan" + mCount.getAndIncrement());
            }
        }, new RejectedExecutionHandler() {

            // Sets queueFull so a later delivery schedules a populate; a rejected DeliverTask's
            // package is stored while the executor still runs and dropped with a log once it is
            // shut down.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                queueFull = true;

                if (r instanceof DeliverTask) {
                    PbPackage pack = ((DeliverTask) r).pack;

                    if (!executor.isShutdown()) {
                        PingbackLog.logInfo("too many packages in queue," + Thread.currentThread().getName() + " store it to db -- " + pack);
                        PingbackManager.getInstance().storeOffice.store(pack);
                        return;
                    }

                    PingbackLog.logInfo("post office shutdown, throw away pack --" + pack);
                }
            }
        });

        // Idle threads, core ones included, end after 10 seconds.
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        queue = executor.getQueue();

        cleanTask = new CleanCacheTask();

        // Flushes merge groups every 20 seconds after an initial 20-second delay.
        executor.scheduleAtFixedRate(cleanTask, 20 * 1000, 20 * 1000, TimeUnit.MILLISECONDS);
    }

    volatile boolean queueFull;

    private final Object lock = new Object();


    /**
     * Offline mode stores without using up life. With no listener the package loses one life and
     * is stored whatever remains; a false result or exception also costs one life, but the package
     * is stored only while life stays above zero, so a default life of 5 allows five failed
     * attempts, the fifth dropping it.
     */
    private void deliverNow(PbPackage pack) {
        PingbackLog.logDebug("do real deliver:" + pack);

        if (pbMgr.isOfflineMode()) {
            PingbackLog.logDebug(Thread.currentThread().getName() + " report in offline mode");
            pbMgr.storeOffice.store(pack);
            return;
        }

        DeliveryListener man = hostMans.get(pack.host);
        if (man == null) {
            PingbackLog.logError("no man register for host:" + pack.host);
            pack.life--;
            pbMgr.storeOffice.store(pack);
            return;
        }

        boolean success = false;
        try {
            success = man.deliver(pack);
        } catch (Exception e) {
            //ignore
        }
        if (!success) {
            PingbackLog.logDebug(Thread.currentThread().getName() + " report deliver failed --" + pack);
            pack.life--;
            if (pack.life > 0) {
                pbMgr.storeOffice.store(pack);
            } else {
                PingbackLog.logError("package throw away --" + pack);
            }
        } else {
            PingbackLog.logDebug(Thread.currentThread().getName() + " report deliver successful --" + pack);
        }
    }


    /**
     * False once shut down or with 90 or more queued tasks; the periodic clean task counts toward
     * the queue.
     */
    boolean isAvailable() {
        return !(executor.isShutdown() || queue.size() >= 90);
    }

    void post(PbPackage pack) {
        // Packages without a host are ignored.
        if (pack == null || TextUtils.isEmpty(pack.host)) {
            return;
        }
        DeliverTask task = new DeliverTask(pack);
        executor.execute(task);
        PingbackLog.logDebug("package added, queue size = " + queue.size());
    }

    boolean isHostEnabled(String host) {
        Boolean state = enabledHostMap.get(host);
        if (state == null) {
            return true;
        }
        return state;
    }

    void populateFromStore() {
        PopulateTask task = new PopulateTask();
        executor.execute(task);
    }

    /**
     * Clears queueFull, calls shutdownNow, and collects packages from returned tasks that are
     * DeliverTask instances plus every package still held in a merge group.
     */
    List<PbPackage> drainPending() {
        queueFull = false;

        List<PbPackage> pending = new ArrayList<>();

        List<Runnable> list = executor.shutdownNow();

        for (Runnable runnable : list) {
            if (runnable instanceof DeliverTask) {
                PbPackage pack = ((DeliverTask) runnable).pack;
                pending.add(pack);
            }
        }

        pending.addAll(defaultGroups.values());

        defaultGroups.clear();
        PingbackLog.logInfo("Post service shutdown, " + pending.size() + " packs waiting to deliver.");
        return pending;
    }

    /**
     * 把一个 HostMan 与 host 注册起来
     *
     * @param host 需要注册的host
     * @param man 该host的专用发送器
     */
    synchronized void registerHost(String host, DeliveryListener man, boolean isBlocked) {
        hostMans.put(host, man);
        enabledHostMap.put(host, !isBlocked);
    }

    class DeliverTask implements Runnable {

        PbPackage pack;
        long enqueueTime;

        DeliverTask(PbPackage pack) {
            this.pack = pack;
            this.enqueueTime = SystemClock.uptimeMillis();
        }

        @Override
        public void run() {
            PingbackLog.logDebug("try delivering package:" + pack);

            // Same key as StoreOffice's mergeDuplicates, so groups built here and from the
            // database line up.
            String mergeKey = pack.host + pack.path + pack.getDayKey();

            //允许合并的host先缓存合并，否则直接发送
            if (isHostEnabled(pack.host)) {
                PbPackage holder = defaultGroups.get(mergeKey);
                if (holder == null) {
                    defaultGroups.put(mergeKey, pack);
                } else {
                    // The holder absorbs the new maps and keeps the larger life; a holder with 49
                    // maps plus a package with 1 reaches 50, is no longer below mergeThreshold,
                    // and is removed and sent now.
                    holder.params.addAll(pack.params);
                    holder.life = Math.max(holder.life, pack.life);
                    pack = holder;
                }

                if (pack.params.size() < mergeThreshold) {
                    PingbackLog.logDebug("package merged:" + pack);
                    return;
                } else {
                    defaultGroups.remove(mergeKey);
                }
            }

            deliverNow(pack);
            //队列曾满过，当前无包等待处理，且非离线模式，两个服务均可用，则读取数据库
            if (queueFull
                    && queue.size() == 0
                    && !PingbackManager.getInstance().isOfflineMode()
                    && isAvailable()
                    && pbMgr.storeOffice.isAvailable()) {
                // The lock and second check let only one thread schedule the populate when both
                // pass the outer test.
                synchronized (lock) {
                    if (queueFull) {
                        pbMgr.storeOffice.schedulePopulate();
                        queueFull = false;
                    }
                }
            }
        }
    }

    /**
     * Runs StoreOffice.populate on this executor, which submits the next fetch to the store
     * thread.
     */
    private class PopulateTask implements Runnable {

        @Override
        public void run() {
            pbMgr.storeOffice.populate();
        }
    }

    /**
     * Sends every group regardless of size, so small groups still go out about every 20 seconds.
     */
    class CleanCacheTask implements Runnable {

        @Override
        public void run() {
            PingbackLog.logDebug("Clean Cache Task running");

            Set<String> set = defaultGroups.keySet();
            List<PbPackage> temp = new ArrayList<>();

            // Removing while iterating is allowed on a ConcurrentHashMap key set; packages are
            // collected first and delivered after the loop.
            for (String key : set) {
                PbPackage pkg = defaultGroups.get(key);
                defaultGroups.remove(key);
                temp.add(pkg);
            }

            for (PbPackage pkg : temp) {
                deliverNow(pkg);
            }
        }
    }
}
