/*
 * Provides one process-wide executor with a fixed size of twice the processor count plus one. The
 * queue is unbounded, so tasks beyond the pool size wait rather than being rejected. Idle threads,
 * core threads included, are reclaimed after three minutes. execute silently ignores a null task.
 */
package com.iqiyi.iig.shai.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager2 {
    private long keepAliveTime = 3;
    private TimeUnit timeUnit = TimeUnit.MINUTES;
    private int corePoolSize = 1; // 核心线程数
    private int maximumPoolSize=1;
    private ThreadPoolExecutor executor;
    private static ThreadPoolManager2 instance = new ThreadPoolManager2();

    private ThreadPoolManager2(){
        // For example, 4 processors give 9 core threads, and the maximum is set equal to the core
        // size.
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        maximumPoolSize =corePoolSize;
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime, timeUnit,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),//创建线程的工厂
                new ThreadPoolExecutor.AbortPolicy()
        //               当超出最大线程数时，根本执行不了的异常
        );
        // With core timeout enabled, an idle pool can shrink to zero threads and start new ones
        // when the next task arrives.
        executor.allowCoreThreadTimeOut(true); //允许核心线程超时回收
    }

    //单利设计模式。可以确保在内存中有且只有一个该类型的单例
    public static final synchronized ThreadPoolManager2 getInstance(){
        // The instance is created when the class loads, so this branch only runs if the field has
        // been nulled.
        if (instance == null){
            instance = new ThreadPoolManager2();
        }
        return instance;
    }

    /**
     * 向线程池提交任务
     * @param runnable
     */
    public  void execute(Runnable runnable){
        if (runnable == null){
            return;
        }
        executor.execute(runnable);
    }
}
