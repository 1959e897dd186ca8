package app.util3;

/**
 * Growable stack of ints.
 */
public class IntStack {

    private int[] elements = new int[8];
    private int size = 0;

    public void push(int value) {
        if (elements.length == size) {
            // Doubling from the initial 8 gives capacities 8, 16, 32; the copy keeps existing
            // values in order.
            int[] newElements = new int[size * 2];
            System.arraycopy(elements, 0, newElements, 0, size);
            elements = newElements;
        }
        elements[size++] = value;
    }

    public int pop() {
        // No empty check: popping at size 0 throws ArrayIndexOutOfBoundsException.
        return elements[--size];
    }

    /** Clears the stack, resetting size to 0. */
    public void clear() {
        size = 0;
        // If stack grew, shrink back to initial capacity
        if (elements.length != 8) {
            elements = new int[8];
        }
    }

    /** Returns the internal elements array. */
    public int[] getElements() {
        // Returns the live array, not a copy; only the first getSize() entries are meaningful.
        return elements;
    }

    /** Returns the current size. */
    public int getSize() {
        return size;
    }
}
