/*
 * Collects tasks, prepares each one with the batch's force flag and submits them to the scheduler
 * as a single array.
 */
package app.task;

import java.util.LinkedList;

public class TaskBatch {
	private LinkedList<Task> tasks = new LinkedList<Task>();
	private int groupId;
	private boolean force;
	public TaskBatch add(Task task) {
		tasks.add(task);
		return this;
	}
	
    public TaskBatch addAll(LinkedList<Task> tasks) {
    	if(tasks != null && !tasks.isEmpty()){
    		this.tasks.addAll(tasks);
    	}
    	return this;
    }
	public void submit() {
		if(!tasks.isEmpty()){
			Task[] batch = new Task[tasks.size()];
			int i = 0;
			for (Task task : tasks) {
				task.prepare(null, this.force);
				batch[i] = task;
				i++;
			}
			// A groupId of 0 means no group, so the batch goes through the ordinary submit path.
			if(groupId != 0){
				TaskScheduler.getInstance().submitGroup(groupId, batch);
			}
			else{
				TaskScheduler.getInstance().submit(batch);
			}
		}
	}
}
