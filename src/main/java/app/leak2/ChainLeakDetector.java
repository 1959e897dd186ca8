/*
 * Picks one heap node to report as the leak by walking up the dominator chain from a starting
 * node. The walk stops at the first ancestor whose retained size is below 70% of its child's
 * retained size, or when the chain ends, or after MAX_COUNT steps. The starting node's retained
 * size is reported as the size.
 */
package app.leak2;

import heap.HeapNode;

public class ChainLeakDetector extends  LeakDetector{
    private HeapNode  startNode;
    protected static final int MAX_COUNT = 100;

    public  ChainLeakDetector(HeapNode startNode){
        this.startNode = startNode;
    }

    @Override
    public boolean findLeak() {
        HeapNode dominator = startNode.getDominator();
        HeapNode dominated = startNode;

        int maxLoop = 0;
        boolean isLoop = false;
        // The walk stops at the root (a null dominator) or after MAX_COUNT steps, so a very long
        // chain cannot keep it running.
        while (dominator != null && maxLoop < MAX_COUNT) {
            // Multiplying by 1.0 makes this a floating-point division; for example, 500 / 1000
            // gives 0.5 instead of an integer 0.
            double retainRatio = dominator.getRetainedSize() * 1.0 / dominated.getRetainedSize();
            if (retainRatio < 0.7) {
                //如果存在支配链，且父亲节点引用降到了后代0.7以下认为是泄露
                leakingNode = dominated;
                isLoop = true;
                break;
            }
            dominated = dominator;
            dominator = dominator.getDominator();
            maxLoop++;
        }
        // When no ratio dropped below 0.7, the topmost node reached is reported, which is either
        // the root or the node where MAX_COUNT ran out.
        if (!isLoop) {
            leakingNode = dominated;
        }
        return true;
    }

    @Override
    public long getRetainedSize(){
        return startNode.getRetainedSize();
    }

}
