package app.mesh;

/** A triangle strip's indices: the array, its capacity, and how many of them are written. */
public final class IndexSet {
    public final short[] indices;
    public final int capacity;
    public final int count;

    public IndexSet(short[] indices, int capacity, int count) {
        this.indices = indices;
        this.capacity = capacity;
        this.count = count;
    }
}
