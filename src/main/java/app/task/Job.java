/*
 * Base class for schedulable jobs. Each instance takes a unique id from a shared counter, and
 * named jobs are also recorded with TaskRegistry. Besides a priority in [-100,100], a job keeps
 * two data maps. putData stores results handed in by other tasks, keyed by their task id as a
 * string, and mergeData folds a previous job's own dataMap into sharedData. Both methods are
 * synchronized on the job, so concurrent producers don't interleave map updates, and clearData
 * empties both maps.
 */
package app.task;

import android.os.Looper;

import app.task.data.BundleData;
import app.task.log.DebugLog;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Job {
    /**
     * Shared by all jobs; incrementAndGet on a counter starting at 0 makes the first id 1.
     */
    static final AtomicInteger nextId = new AtomicInteger();
    protected int state; 
    protected String name;
    protected String tag;
    protected int id;
    int priority;	
    int stage;	
    private HashMap<String, Object> dataMap;
    private HashMap<String, Object> sharedData;
    public Job(){
		this.name = "";
		this.id = nextId.incrementAndGet();
	}
    public Job(String name){
		this.name = name;
		this.id = nextId.incrementAndGet();
		TaskRegistry.register(this.id, this.name);
	}

    synchronized void mergeData(Job old) {
		if(old != null && old.dataMap != null){
    		if(DebugLog.isEnabled()){
    			// Key clashes are checked only when debug logging is on; in strict scheduler mode
    			// a clash throws, otherwise it is just logged.
    			Set<String> keys = old.dataMap.keySet();
    			for (String key : keys) {
    				String err = null;
    				String tip = "Task " + old.getName() + " id: " + old.getId() + " data key " + " ";
    				if(sharedData != null && sharedData.containsKey(key)){
    					err = tip + key + " conflict with other tasks";
    				}
    				else if(dataMap != null && dataMap.containsKey(key)){
    					err = tip + key + " conflict with " + getName();
    				}
    				if(err != null){
	    				if(TaskScheduler.isStrict()){
	    					throw new IllegalArgumentException(err);
	    				}
	    				DebugLog.log("TM_Job", err);
    				}
				}
    		}
    		if(sharedData == null){
    			sharedData = new HashMap<String, Object>();
    		}
    		int id = old.getId();
    		String key = String.valueOf(id);

			// The old job's id string is stored as a marker key, so merging the same job a second
			// time copies nothing.
			if(!sharedData.containsKey(key)) {
				sharedData.put(key, null);
			    sharedData.putAll(old.dataMap);
			}
		}
    }

    abstract Task wrapTask(Task task, int stage);
    
    protected void clearData(){
    	if(dataMap != null){
    		dataMap.clear();
    	}
    	if(sharedData != null){
    		sharedData.clear();
    	}
    }
    public String getName() {
        return name;
    }
    public int getId() {
        return id;
    }
    public int getPriority() {
    	return priority;
    }
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    synchronized void putData(int taskId, Object data) {
    	if(data != null){
    		// Exact class match. A BundleData's map is merged key by key, or adopted as sharedData
    		// if none exists yet. Any other object is stored whole under the producer's id, e.g.
    		// task 7 gives key "7".
    		if (data.getClass() == BundleData.class) {
    			BundleData pkg = (BundleData) data;
    			if(this.sharedData == null) {
    				this.sharedData = pkg.getData();
    			}
    			else {
    				this.sharedData.putAll(pkg.getData());
    			}
    		}
    		else {
	    		if(this.sharedData == null){
	    			this.sharedData = new HashMap<String, Object>();
	    		}
	    		String key = String.valueOf(taskId);
                this.sharedData.put(key, data);
    		}
    	}
    }
    /**
     * 
     * @param priority：优先级 范围是 [-100,100]
     * @return 当前任务
     * @throws IllegalArgumentException 参数错误
     */
    public Job setPriority(int priority) {
    	this.priority = priority;
    	if(priority > 100 || priority < -100){
    		throw new IllegalArgumentException("task : " + getName() + " task priority should be within -100 ~100");
    	}
		return this;
	}
}
