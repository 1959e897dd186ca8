/*
 * Tracks completion of a fixed task array with a CountDownLatch sized to the array's length, and
 * finds tasks that have not been started yet.
 */
package app.task;

import app.task.log.ErrorLog;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TaskLatch{
    private CountDownLatch latch;
    private int count; 
    private Task[] tasks;
    TaskLatch(Task[] tasks){
    	this.count = tasks == null ? 0 : tasks.length;
    	this.latch = new CountDownLatch(count);
    	this.tasks = tasks;
    }
    //找到idle状态的索引
    int findIdleTask(){
    	int idleTasks = -1;
    	if(count > 1){
    		for (int i = 1; i < count; i++) {
    			Task runner = tasks[i];
    			// Index 0 is never considered. A task with status 0 is taken only when
    			// tryAcquire(2) returns a negative value, and the first such index is returned.
    			if(runner.status == 0){
    				if(runner.tryAcquire(2) < 0){
    					idleTasks = i;
    					break;
    				}
    			}
			}
    	}
    	return idleTasks;
    }
    boolean isDone(){
    	return latch.getCount() == 0;
    }
    void markDone(int index){
    	latch.countDown();
    }
    void await(int timeoutMs){
    	try {
    		// A negative timeout waits until every task has counted down; an interrupt is logged
    		// and the wait simply ends.
    		if(timeoutMs < 0){
    			latch.await();
    		}
    		else{
    			latch.await(timeoutMs, TimeUnit.MILLISECONDS);
    		}
		} catch (InterruptedException e) {
			ErrorLog.log(e);
		}
    }
    @Override
    public String toString() {
    	// Lists each task's status followed by this latch's identity hash, e.g. "[4 0 ]12345".
    	if(count > 1){
    		StringBuilder sb = new StringBuilder();
    		sb.append('[');
    		for (int i = 0; i < count; i++) {
				sb.append(tasks[i].status).append(' ');
			}
    		sb.append(']');
    		sb.append(System.identityHashCode(this));
    		return sb.toString();
    	}
    	else if(count == 1){
    		return tasks[0].status + " " +System.identityHashCode(this);
    	}
    	return " []" +System.identityHashCode(this);
    }
}
