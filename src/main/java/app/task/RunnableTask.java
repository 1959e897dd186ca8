/*
 * Adapts a plain Runnable into a Task whose execution just calls run().
 */
package app.task;

public class RunnableTask extends Task{
	Runnable runnable;
	public RunnableTask(Runnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void execute() {
		runnable.run();
	}

}
