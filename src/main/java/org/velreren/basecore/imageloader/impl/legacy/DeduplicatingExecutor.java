/*
 * A thread pool that lets only one LoadTask per key run at a time. execute parks a task whose key
 * is already marked running in the caller-supplied pendingTasks map, keyed by URL, instead of
 * queueing it. beforeExecute marks keys running, and afterExecute unmarks them and delivers the
 * finished task's result to parked tasks with the same key. The map is locked on itself wherever
 * it is used here, and a later parked task with the same URL replaces an earlier one.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责图片加载任务的去重和排队
 */
public class DeduplicatingExecutor extends ThreadPoolExecutor{
    /** 当前线程池中正在执行的任务标识集合，用于判断相同标识的任务是否需要排队等待 */
    private ConcurrentHashMap<Object, Object> runningKeys = new ConcurrentHashMap<Object, Object>();
    /**
     * Waiting tasks keyed by URL, supplied through the constructor and guarded by synchronizing on
     * the map itself.
     */
    private Map<String, LoadTask> pendingTasks;

    public DeduplicatingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler,
            Map<String, LoadTask> queueTasks) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        pendingTasks = queueTasks;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof LoadTask) {
            LoadTask task = (LoadTask) r;
            Object key = task.getKey();
            if (key != null) {
                runningKeys.remove(key);
                // 当前任务执行结果对相同任务标识的其他等待任务
                synchronized (pendingTasks) {
                    Iterator<Map.Entry<String, LoadTask>> iterator = pendingTasks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        LoadTask temp = iterator.next().getValue();
                        if (key.equals(temp.getKey())) {
                            // A prefetch that produced nothing does not release waiters, so they
                            // stay parked until another task with that key finishes; any other
                            // task delivers its result, even null.
                            if (task.getResource() != null || !(task instanceof LegacyImageLoaderImpl.PrefetchTask)) {
                                temp.deliver(task.getResource(), false);
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if(r != null && r instanceof LoadTask){
            Object key = ((LoadTask) r).getKey();
            if(key != null){
                runningKeys.put(key, key);
                // 清理异常情况下的无用key
                if(runningKeys.size() > getMaximumPoolSize()){
                    runningKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        if(command instanceof LoadTask){
            LoadTask task = (LoadTask) command;
            Object key = task.getKey();
            // A task whose key is running never reaches the pool and gets its result only through
            // deliver; if its URL is null, it is neither queued nor stored.
            if(key != null && runningKeys.containsKey(key)){
                String url = task.getUrl();
                if(url != null){
                    synchronized (pendingTasks) {
                        pendingTasks.put(url, task);
                    }
                }
                return;
            }
        }
        super.execute(command);
    }
}
