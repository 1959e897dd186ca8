package animation;

import java.util.ArrayList;
import java.util.List;

import keyframe.Keyframe;
import keyframe.KeyframeCache;
import keyframe.KeyframeSource;

/**
 * A value that follows its keyframes as the animation's progress moves: the keyframe that holds the
 * progress gives the value (getValue), and the listeners hear of each move. A keyframe source may
 * be set for subclasses that take their values from it.
 */
public abstract class AppProxy<K, A> {

    /** Hears that the animation's value may have changed. */
    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>(1);
    private final List<? extends Keyframe<K>> keyframes;
    private final KeyframeCache<A> valueCache = new KeyframeCache<>();
    protected KeyframeSource<A> source;
    protected float progress;

    public AppProxy(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setKeyframesSource(KeyframeSource<A> source) {
        this.source = source;
        valueCache.clear();
    }

    /** Moves the progress, kept within the keyframes, and tells the listeners if it moved. */
    public void setProgress(float progress) {
        progress = Math.max(getStartProgress(), Math.min(progress, getEndProgress()));
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        notifyListeners();
    }

    public void notifyListeners() {
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public float getProgress() {
        return progress;
    }

    float getStartProgress() {
        return keyframes.isEmpty() ? 0.0F : keyframes.get(0).startProgress;
    }

    float getEndProgress() {
        return keyframes.isEmpty() ? 1.0F : keyframes.get(keyframes.size() - 1).endProgress;
    }

    /** The value of the keyframe that holds the progress; worked out once for each progress. */
    public A getCurrentValue() {
        if (valueCache.holds(progress)) {
            return valueCache.get();
        }
        Keyframe<K> keyframe = getCurrentKeyframe();
        A value = getValue(keyframe, keyframe.getKeyframeProgress(progress));
        valueCache.put(progress, value);
        return value;
    }

    private Keyframe<K> getCurrentKeyframe() {
        for (Keyframe<K> keyframe : keyframes) {
            if (keyframe.containsProgress(progress)) {
                return keyframe;
            }
        }
        return keyframes.get(keyframes.size() - 1);
    }

    abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
