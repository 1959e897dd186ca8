package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import heap.HeapEntry;
import heap.HeapNode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Finds the shortest chain of hard references from a GC root to an object, walking back from the
 * object breadth first and passing through no excluded class.
 */
public final class ShortestPathFinder {
    private final ExcludedRefs excludedRefs;

    public ShortestPathFinder(ExcludedRefs excludedRefs) {
        this.excludedRefs = excludedRefs;
    }

    /** The path to leakingNode, or null when no GC root holds it through allowed references. */
    public Result f(HeapNode leakingNode) {
        if (leakingNode == null) {
            return null;
        }
        // For each node reached, the next node on the way to leakingNode.
        Map<HeapNode, HeapNode> towardsLeak = new IdentityHashMap<>();
        Deque<HeapNode> queue = new ArrayDeque<>();
        towardsLeak.put(leakingNode, null);
        queue.add(leakingNode);
        while (!queue.isEmpty()) {
            HeapNode node = queue.poll();
            for (HeapNode holder : node.getReferences()) {
                if (holder instanceof HeapEntry) {
                    return new Result(buildPath(node, towardsLeak));
                }
                if (towardsLeak.containsKey(holder) || excludedRefs.excludes(holder.className)) {
                    continue;
                }
                towardsLeak.put(holder, node);
                queue.add(holder);
            }
        }
        return null;
    }

    private static LeakNode buildPath(HeapNode rootTarget, Map<HeapNode, HeapNode> towardsLeak) {
        LeakNode step = new LeakNode(rootTarget, null);
        for (HeapNode next = towardsLeak.get(rootTarget); next != null; next = towardsLeak.get(next)) {
            step = new LeakNode(next, step);
        }
        return step;
    }

    public static final class Result {
        /** The leaking object's step; its parents lead to the GC root. */
        public final LeakNode leakingNode;

        Result(LeakNode leakingNode) {
            this.leakingNode = leakingNode;
        }
    }
}
