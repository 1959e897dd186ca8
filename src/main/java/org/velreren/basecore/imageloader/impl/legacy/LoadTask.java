/*
 * Base type for tasks run by DeduplicatingExecutor, which compares getKey values; the default key
 * is the task itself, so tasks share a key only when a subclass overrides it.
 */
package org.velreren.basecore.imageloader.impl.legacy;

/**
 * 加载任务基础类型
 */
public abstract class LoadTask implements Runnable {

    /**
     * 用于通知等待队列任务获取结果
     */
    protected abstract void deliver(CacheValue<?> resp, boolean fromCache);

    /**
     * 获取加载url
     */
    protected abstract String getUrl();

    /**
     * 获取执行结果
     */
    protected abstract CacheValue<?> getResource();

    /**
     * 获取标识该任务唯一性的key
     */
    public Object getKey() {
        return this;
    }

    @Override
    public void run() {
    }
}
