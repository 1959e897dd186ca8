package heap;

import app.leak2.ChainLeakDetector;
import app.leak2.ClusterLeakDetector;
import app.leak2.LeakDetector;

import heap.dominator.PriorityHeapVisitor;
import heap.dominator.RetainedSizeCalculator;
import heap.dominator.TopologicalSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A heap dump as read: prepare() keeps the nodes that the GC roots hold through hard references,
 * works out their dominators and retained sizes, and totalSize, the size that the roots hold.
 */
public class HeapModel {
    private HeapSnapshot dump;
    private HeapSnapshot snapshot;
    public long totalSize;

    public HeapModel(HeapSnapshot dump) {
        this.dump = dump;
    }

    public void prepare() {
        List<HeapEntry> entries = dump.getEntries();
        List<HeapNode> ordered = TopologicalSorter.topologicalSort(entries);
        new PriorityHeapVisitor().traverseAll(entries);
        snapshot = new HeapSnapshot();
        for (HeapEntry entry : entries) {
            snapshot.addEntry(entry);
        }
        for (HeapNode node : ordered) {
            if (node.getDistance() != Integer.MAX_VALUE) {
                snapshot.addNode(node);
            }
        }
        dump = null;
        RetainedSizeCalculator calculator = new RetainedSizeCalculator(snapshot, ordered);
        calculator.computeRetainedSizes();
        calculator.computeTotals();
        for (HeapNode node : snapshot.getNodes()) {
            HeapNode dominator = node.getDominator();
            node.owner = dominator == HeapSnapshot.ROOT ? null : dominator;
        }
        totalSize = snapshot.totalRetainedSize;
    }

    /**
     * The largest objects, each followed up its dominator chain, and one cluster of them all that
     * looks for a holder of most of their size: at most max detectors.
     */
    public List<LeakDetector> findLeakCandidates(int max) {
        List<LeakDetector> detectors = new ArrayList<>();
        if (max <= 0 || snapshot == null || snapshot.getNodes().isEmpty()) {
            return detectors;
        }
        List<HeapNode> nodes = new ArrayList<>(snapshot.getNodes());
        Collections.sort(nodes, new Comparator<HeapNode>() {
            @Override
            public int compare(HeapNode first, HeapNode second) {
                return Long.compare(second.getShallowSize(), first.getShallowSize());
            }
        });
        ClusterLeakDetector cluster = new ClusterLeakDetector(snapshot);
        for (int i = 0; i < nodes.size() && detectors.size() < max - 1; i++) {
            detectors.add(new ChainLeakDetector(nodes.get(i)));
            cluster.addNode(nodes.get(i));
        }
        detectors.add(cluster);
        return detectors;
    }

    public void release() {
        dump = null;
        snapshot = null;
    }
}
