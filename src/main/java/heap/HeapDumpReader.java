/*
 * Turns a parsed hprof snapshot into HeapNode objects. read() walks every heap: first its class
 * objects, each linked to the instances its static fields hold, then its instances and object
 * arrays, each linked to what its fields or elements hold. After that it adds one HeapEntry for
 * each GC root that refers to an instance. nodeFor creates each node once per object id, so a node
 * first met as a target is the same node later linked as a source. The nodes map only lives for
 * one read() call.
 */
package heap;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.HprofParser;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.RootObj;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;

import hprof.HeapDumpSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an hprof dump into a heap model: one node per class object, instance and array, one
 * entry per GC root, and the references between them (a Reference's referent is a soft one).
 */
public class HeapDumpReader {
    private final HeapDumpSource source;
    /**
     * Maps object id to node and is shared by the link methods during one read; it is cleared at
     * the start and at the end, so a second read starts empty.
     */
    private final Map<Long, HeapNode> nodes = new HashMap<>();
    private HeapSnapshot snapshot;

    public HeapDumpReader(HeapDumpSource source) {
        this.source = source;
    }

    public HeapModel read() throws IOException {
        snapshot = new HeapSnapshot();
        nodes.clear();
        try {
            Snapshot dump = new HprofParser(source.open()).parse();
            for (Heap heap : dump.getHeaps()) {
                for (ClassObj classObj : heap.getClasses()) {
                    linkClass(classObj);
                }
                for (Instance instance : heap.getInstances()) {
                    if (instance instanceof ArrayInstance) {
                        linkArray((ArrayInstance) instance);
                    } else if (instance instanceof ClassInstance) {
                        linkInstance((ClassInstance) instance);
                    }
                }
            }
            // Root ids count down from -2 because -1 is HeapSnapshot.ROOT's id; a root with no
            // referred instance takes no id, so three usable roots get -2, -3 and -4.
            long rootId = -2;
            for (RootObj root : dump.getGCRoots()) {
                Instance target = root.getReferredInstance();
                if (target != null) {
                    snapshot.addEntry(new HeapEntry(rootId--, nodeFor(target)));
                }
            }
        } finally {
            // Runs on success and on failure, so the file mapping is always let go; an exception
            // still propagates and no model is returned.
            source.close();
            nodes.clear();
        }
        return new HeapModel(snapshot);
    }

    private void linkClass(ClassObj classObj) {
        HeapNode node = nodeFor(classObj);
        for (Object value : classObj.getStaticFieldValues().values()) {
            if (value instanceof Instance) {
                node.addReference(nodeFor((Instance) value), false);
            }
        }
    }

    private void linkArray(ArrayInstance array) {
        HeapNode node = nodeFor(array);
        // Only arrays of references can point at other nodes; a primitive array stays a node with
        // no outgoing edges.
        if (array.getArrayType() == Type.OBJECT) {
            for (Object value : array.getValues()) {
                if (value instanceof Instance) {
                    node.addReference(nodeFor((Instance) value), false);
                }
            }
        }
    }

    private void linkInstance(ClassInstance instance) {
        HeapNode node = nodeFor(instance);
        for (ClassInstance.FieldValue field : instance.getValues()) {
            if (field.getValue() instanceof Instance) {
                // Only the referent field of a soft-reference instance counts as soft, and it goes
                // into the target's referrers instead of its hard references; every other field of
                // that object stays hard.
                boolean soft = instance.getIsSoftReference() && "referent".equals(field.getField().getName());
                node.addReference(nodeFor((Instance) field.getValue()), soft);
            }
        }
    }

    private HeapNode nodeFor(Instance instance) {
        HeapNode node = nodes.get(instance.getId());
        if (node != null) {
            return node;
        }
        if (instance instanceof ClassObj) {
            node = new HeapClassRef(instance.getId(), instance.getSize(), false);
            node.className = "class " + ((ClassObj) instance).getClassName();
        } else if (instance instanceof ArrayInstance) {
            ArrayInstance array = (ArrayInstance) instance;
            node = new HeapArray(instance.getId(), array.getSize(), false);
            // Without a class object the name comes from the element type, so Type.INT gives
            // int[].
            node.className = array.getClassObj() != null ? array.getClassObj().getClassName()
                    : array.getArrayType().name().toLowerCase() + "[]";
        } else {
            node = new HeapFieldRef(instance.getId(), instance.getSize(), instance.getIsSoftReference());
            node.className = instance.getClassObj() != null ? instance.getClassObj().getClassName() : "object";
        }
        // Registering the node before returning makes later lookups of the same id reuse it and
        // adds each object to the snapshot once.
        nodes.put(instance.getId(), node);
        snapshot.addNode(node);
        return node;
    }
}
