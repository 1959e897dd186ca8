package org.velreren.basecore.widget.largeimage;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Animates a single float value towards a target value over time.
 */
class ZoomScroller {
    private int startX;
    private int startY;
    private float targetValue;

    // all in milliseconds
    private long startTime;
    private int duration;

    // Current state of the animation.
    private float currentValue;

    // Is the animation completed?
    private boolean finished = true;

    private Interpolator interpolator;

    private boolean isFinished() {
        return finished;
    }

    /**
     * Returns false once finished; the step that snaps to the target still returns true.
     */
    public boolean update() {
        if(isFinished()) {
            return false;
        }

        long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (elapsedTime < duration) {
            float q = interpolator.getInterpolation(elapsedTime / (float)duration);
            // The eased fraction is applied to the gap left from the current value, not from the
            // start value.
            currentValue = currentValue + q * (targetValue - currentValue);
        }
        else {
            currentValue = targetValue;
            finished = true;
        }

        return true;
    }
    
    public float getCurrentValue() {
        return currentValue;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    /**
     * Starts animating from startValue towards targetValue. The duration grows
     * with the ratio between the two values, capped at a ratio of 4.
     *
     * @param startX X coordinate stored with the animation
     * @param startY Y coordinate stored with the animation
     * @param interpolator
     */
    public void start(float startValue, float targetValue, int startX, int startY, Interpolator interpolator) {

        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        
        this.currentValue = startValue;
        this.targetValue = targetValue;

        this.startX = startX;
        this.startY = startY;

        // The ratio is always at least 1, so zooming in or out by the same factor takes the same
        // time. A zero value gives an infinite ratio, which the cap turns into 4.
        float ratio =  targetValue > startValue ? targetValue / startValue : startValue / targetValue;
        if(ratio > 4) {
            ratio = 4;
        }
        // Ratio 1 gives 60+220 = 280 ms, ratio 2 gives about 85+220 = 304 ms, and the cap of 4
        // gives 120+220 = 340 ms.
        duration = (int) (Math.sqrt(ratio * 900 * 4) + 220);
        finished = false;
    }
}
