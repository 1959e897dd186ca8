package com.velreren.qyapm.agent.android.monitor.oomtracker.leakcanary;

import heap.HeapNode;

/**
 * One step of a reference path: the object and the step before it, nearer to the GC root (null
 * at the root's target).
 */
public final class LeakNode {
    final HeapNode node;
    final LeakNode parent;

    LeakNode(HeapNode node, LeakNode parent) {
        this.node = node;
        this.parent = parent;
    }
}
