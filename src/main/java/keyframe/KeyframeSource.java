package keyframe;

/**
 * Gives an animation's value in place of its keyframes: from the stretch's frames and end values,
 * the progress through the stretch (linear and after its interpolator) and the overall progress.
 */
public interface KeyframeSource<A> {
    A interpolate(float startFrame, float endFrame, A startValue, A endValue,
                  float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress);
}
