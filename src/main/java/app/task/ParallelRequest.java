/*
 * Runs an array of tasks in parallel as one request, with the first task's runner waiting for the
 * rest. dispatchAll attaches a runner to each task, hands tasks 1..n-1 to the dispatcher and runs
 * task 0 on the calling thread. Each runner reports back through onTaskStateChanged, which counts
 * down the TaskLatch. It then either moves the finishing runner onto a still-idle task or, for the
 * primary runner, waits on the latch for up to timeoutMs.
 */
package app.task;

import app.task.log.DebugLog;
import app.task.trace.TaskLog;
import dispatch2.ResponseDispatcher;

class ParallelRequest{
    private Task[] tasks;
    private TaskLatch latch;
    private String name;
    private int taskCount = 0;
    private int firstTaskId;
    /**
     * Default wait of 3000 ms; a negative value makes the primary runner wait without limit, per
     * TaskLatch.await.
     */
    private int timeoutMs = 3000;
    private TaskRunner primaryTask;
    public ParallelRequest(Task[] tasks){
        this(null, tasks);
    }
    public ParallelRequest(String name, Task[] tasks){
    	this.tasks = tasks;
    	this.taskCount = getTaskCount();
    	
    	// An unnamed request takes the name of its first task, falling back to an empty string.
    	if(name == null && this.taskCount > 0 && tasks[0] != null){
    		name = tasks[0].getName();
    	}
    	this.name = name;
    	if(this.name == null){
    		this.name = "";
    	}
    	this.latch = new TaskLatch(tasks);
    	if(taskCount > 0){
    		firstTaskId = getTask(0).id;
    	}
    }
    private String getName(){
    	return this.name;
    }
    private TaskWrapper getWrapper(int index){
    	Task task = getTask(index);
        return (TaskWrapper) task.getWrapper();
    }
    public Task getFirstTask(){
    	if(taskCount > 0){
    		return tasks[0];
    	}
    	return null;
    }
    public Task getTask(int index){
    	if(index < getTaskCount()){
    		return tasks[index];
    	}
    	return null;
    }
    public int getTaskCount(){
        return tasks != null ? tasks.length : 0;
    }    
    void onTaskStateChanged(int idleWorkerCount, int status){
	    // Only status 4 is handled; the index parameter counts the latch down once and selects the
	    // wrapper of the task that finished.
	    if(status == 4){
	    	TaskWrapper wrapper; 
	    	String requestName;
	        try {
		    	latch.markDone(idleWorkerCount);
		    	wrapper = getWrapper(idleWorkerCount);
		    	requestName = getName();
		        if(wrapper == null){
	    			TaskLog.log("PR#TaskWrapper of this task is null, index=", idleWorkerCount, " [", requestName, "]");
		        }
		        else if(tryRunNextIdle(wrapper)){ 
	    			TaskLog.log("PR#Parallel task finished[", requestName, "], call run next idle success");
	    		}
	    		else if(wrapper != primaryTask && primaryTask != null) {
	    			// only the primary task waits for the others
	    		}
	        	else{
	        		// Reached by the primary runner, or by any runner while no primary is set; it
	        		// blocks until every task has counted down or the timeout passes.
	        		if(!latch.isDone()){
	        			DebugLog.log("TM_ParallelRequest", "wait task to finish timeout="+timeoutMs);
	        			long start = System.currentTimeMillis();
	        			TaskLog.log("PR#", "wait task to finish timeout=" + timeoutMs);
	        			latch.await(timeoutMs);
	        			long end = System.currentTimeMillis() - start;
	        			DebugLog.log("TM_ParallelRequest", "wait for " + requestName + ", cost=" + end);
	        			TaskLog.log("PR#wait for[", requestName, "], cost=", end);
	        		}
	        		if(getTaskCount() > 1){
	        			TaskLog.log("PR#Parallel task is done[", requestName, "]");
	        		}
		    	}
			} catch (Exception e) {//保护错误
				// With debug logging on the error propagates; otherwise only the top stack frame
				// and the first task's name are logged, so the exception doesn't reach the runner.
				if(DebugLog.isEnabled()){
					throw e;
				}
				StackTraceElement[] stack = e.getStackTrace();
				if(stack != null && stack.length > 0){
					TaskLog.log("PR#crash stack[0] ", stack[0].toString());
				}
				Task first = getFirstTask();
				if(first != null){
					TaskLog.log("PR#crashed ", first.getName(), ", ", e.toString());
				}
				else{
					TaskLog.log("PR#crashed ", e.toString());
				}
			}
	    }
    }
    
    boolean tryRunNextIdle(TaskWrapper wrapper){
    	if(wrapper != null){//当前工作的结束了
        	int idleTaskIndex = latch.findIdleTask();
        	// findIdleTask starts at index 1 and gives -1 when nothing is idle, so a positive
        	// value means a later task was claimed and this wrapper is pointed at it.
        	if(idleTaskIndex > 0){//当前还有idle任务
        		wrapper.setIndex(idleTaskIndex);
        		return true;
        	}
    	}
    	return false;
    }
    public void dispatchAll(ResponseDispatcher dispatcher){
    	int count = getTaskCount();
    	if(tasks != null && count > 0){
    		
	    	// Iterating backwards queues tasks n-1..1 on the dispatcher before task 0 runs
	    	// synchronously on this thread.
	    	for (int i = count-1; i >=0; --i) {//优先启动第一个任务，返回数据即可回调
	    		Task theOne = tasks[i];
	    		if(theOne != null){
	    			TaskRunner runner = TaskWrapper.createRunner(this, i);
	    			runner.setDispatcher(dispatcher);
	    			theOne.attach(runner);
	    			if(i == 0){
	    				this.primaryTask = runner;
	    				runner.run();//优先启动第一个任务，返回数据即可回调
	    			}else{
	    				dispatcher.deliverResult(runner, Lane.DEFAULT, theOne.getPriority());
	    			}
	    		}
	    	}
    	}
    }
    public void setTimeout(int timeoutMs){
    	this.timeoutMs = timeoutMs;
    }
}
