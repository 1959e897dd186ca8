/*
 * Base class for leak detectors. A subclass's findLeak sets leakingNode and may set retainedSize.
 * analyze then builds a LeakTrace for that node, so findLeak must be called before analyze.
 */
package app.leak2;

import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ExcludedRefs;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.HeapAnalyzer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.LeakTrace;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary.ShortestPathFinder;

import heap.HeapNode;

public abstract  class  LeakDetector {
    public LeakTrace leakTrace;
    HeapNode leakingNode;
    /**
     * Starts at 0. ClusterLeakDetector adds each node's size to it and later overwrites it with
     * the size of the group it picks.
     */
    long  retainedSize = 0;

    public  abstract  boolean findLeak();

    public boolean  analyze(){
        ExcludedRefs excludedRefs = ExcludedRefs.builder().build();
        HeapAnalyzer heapAnalyzer = new HeapAnalyzer(excludedRefs);
        //SHORTPATH
        ShortestPathFinder shortestPathFinder = new ShortestPathFinder(ExcludedRefs.builder().build());
        // Searches from the node chosen by findLeak.
        ShortestPathFinder.Result result = shortestPathFinder.f(leakingNode);
        // No result means no leak trace is built, and leakTrace keeps its earlier value.
        if (result == null) {
            return false;
        }
        leakTrace = heapAnalyzer.buildLeakTrace(result.leakingNode);
        return true;
    }

    public long getRetainedSize(){
        return  retainedSize;
    }
}
