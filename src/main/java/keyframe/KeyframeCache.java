package keyframe;

/** The value that an animation gave at one progress, kept until the progress moves. */
public class KeyframeCache<A> {
    private boolean filled;
    private float progress;
    private A value;

    public boolean holds(float progress) {
        return filled && this.progress == progress;
    }

    public A get() {
        return value;
    }

    public void put(float progress, A value) {
        this.progress = progress;
        this.value = value;
        this.filled = true;
    }

    public void clear() {
        filled = false;
        value = null;
    }
}
