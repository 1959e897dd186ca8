package animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * FixedKeyframeAnimation asks its source for every value, with the fixed value at both ends and
 * the progress as it was set, and tells its listeners only once a source is set.
 */
public class FixedKeyframeAnimationTest {

    @Test
    public void theValueComesFromTheSourceAtTheUnclampedProgress() {
        FixedKeyframeAnimation<Float, String> animation = new FixedKeyframeAnimation<>(
                (startFrame, endFrame, startValue, endValue, linear, interpolated, overall) ->
                        startValue + "-" + endValue + "@" + linear + "/" + interpolated + "/" + overall, "red");
        animation.setProgress(1.5F);
        assertEquals("red-red@1.5/1.5/1.5", animation.getCurrentValue());
        animation.setProgress(0.25F);
        assertEquals("red-red@0.25/0.25/0.25", animation.getCurrentValue());
    }

    @Test
    public void listenersHearOfChangesOnlyOnceASourceIsSet() {
        int[] heard = new int[1];
        FixedKeyframeAnimation<Float, Float> animation = new FixedKeyframeAnimation<>(null, 1.0F);
        animation.addListener(() -> heard[0]++);
        animation.notifyListeners();
        assertEquals(0, heard[0]);
        animation.setKeyframesSource((startFrame, endFrame, startValue, endValue, linear, interpolated, overall) -> startValue * overall);
        animation.notifyListeners();
        assertEquals(1, heard[0]);
    }
}
