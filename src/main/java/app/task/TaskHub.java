/*
 * Static entry point to the shared TaskScheduler singleton. It forwards pool size, handler and
 * state queries to the scheduler, and post wraps a Runnable in a RunnableTask and submits it.
 */
package app.task;

import android.os.Handler;

import app.task.log.DebugLog;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskHub {
    private static TaskScheduler scheduler = TaskScheduler.getInstance();
    private static AtomicInteger requestCodes = new AtomicInteger(0x50000000);
    private static AtomicInteger counter = new AtomicInteger(1);    
	private static TaskExecutor executor = new TaskExecutor();
    public static void setPoolSize(int size){
    	scheduler.setPoolSize(size);
    }
	/**
	 * Throws only when debug logging is enabled; otherwise a failed check is ignored.
	 */
	public static void checkState(boolean err, String message) {
		if(err && DebugLog.isEnabled()){
			throw new IllegalStateException(message);
		}
	}
	public static Handler getHandler(){
		return scheduler.getHandler();
	}
    public static boolean isRunning(){
    	return scheduler.isRunning();
    }
    public static boolean isShutdown(){
    	return scheduler.isShutdown();
    }
    /**
     * 把runnable包装成任务提交，尽快执行
     * @param runnable
     */
	public static void post(Runnable runnable) {
		new RunnableTask(runnable).submit();
	}
}
