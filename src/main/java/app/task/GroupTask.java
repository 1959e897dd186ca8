/*
 * Runs a list of tasks one after another, in the order they were added, on whichever thread
 * executes this group.
 */
package app.task;

import java.util.LinkedList;

public final class GroupTask extends Task {
	private LinkedList<Task> tasks = new LinkedList<Task>();
    public GroupTask addTasks(LinkedList<Task> tasks) {
    	if(tasks != null && !tasks.isEmpty()){
    		this.tasks.addAll(tasks);
    	}
    	return this;
    }
	@Override
	public void execute() {
		if(!tasks.isEmpty()){
			for (Task task : tasks) {
				task.run();
			}
		}
	}
}
