/*
 * Lets code that expects a java.util.concurrent.Executor run work through TaskHub.post.
 */
package app.task;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {
	/**
	 * 将一个runnable包装成任务提交,尽快执行
	 */
	@Override
	public void execute(Runnable runnable) {
		TaskHub.post(runnable);
	}
}
