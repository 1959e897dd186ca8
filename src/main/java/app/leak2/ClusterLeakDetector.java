/*
 * Finds one dominator that retains more than 70% of the combined size of a set of heap nodes.
 * Callers add nodes with addNode first, which also adds up retainedSize. findLeak then groups the
 * nodes by dominator and, if no group is large enough, regroups by parent until one passes or no
 * groups remain.
 */
package app.leak2;

import heap.dominator.DominatorGroup;
import heap.HeapNode;
import heap.HeapSnapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterLeakDetector extends  LeakDetector{
    private List<HeapNode> nodes = new ArrayList<>();

    public HeapSnapshot snapshot;


    public ClusterLeakDetector(HeapSnapshot snapshot){
        this.snapshot = snapshot;
    }

    @Override
    public  boolean findLeak(){

        DominatorGroup[] leakingNodesArray = DominatorGroup.groupByDominator(nodes);

        // This is 70% of the total from addNode, cut to an int; for example, a total of 1000 gives
        // a threshold of 700.
        int threshold = (int) (retainedSize * 0.7);

        while (leakingNodesArray.length >= 1) {
            // The groups are sorted again on every pass because regrouping builds a new array, and
            // index 0 is taken as the largest.
            Arrays.sort(leakingNodesArray, DominatorGroup.sizeComparator());
            DominatorGroup largestCluster = leakingNodesArray[0];
            if (largestCluster.getRetainedSize() > threshold) {
                leakingNode = largestCluster.dominator;
                // On success, the group's size replaces the summed total from addNode.
                retainedSize = largestCluster.getRetainedSize();
                return true;
            }
            leakingNodesArray = DominatorGroup.groupByParent(leakingNodesArray);
        }

        return false;
    }



    public  void  addNode(HeapNode node){
        retainedSize += node.getRetainedSize();
        nodes.add(node);
    }




}
