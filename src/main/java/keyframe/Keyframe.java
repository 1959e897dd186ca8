package keyframe;

/**
 * One stretch of a keyframe animation: its value goes from startValue to endValue while the
 * animation's progress goes from startProgress to endProgress.
 */
public class Keyframe<T> {
    public final T startValue;
    public final T endValue;
    public final float startProgress;
    public final float endProgress;

    public Keyframe(T startValue, T endValue, float startProgress, float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    public boolean containsProgress(float progress) {
        return progress >= startProgress && progress < endProgress;
    }

    /** How far the animation's progress has gone through this stretch, from 0 to 1. */
    public float getKeyframeProgress(float progress) {
        float length = endProgress - startProgress;
        return length <= 0.0F ? 0.0F : Math.max(0.0F, Math.min(1.0F, (progress - startProgress) / length));
    }
}
