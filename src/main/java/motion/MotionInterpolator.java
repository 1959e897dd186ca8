/*
 * Drives a MotionLayout interpolator from one of two ConstraintLayout stop engines: a
 * StopLogicEngine created up front, or a SpringStopEngine created on first use. Each setup method
 * makes its engine the active curve and configures it. getInterpolation, getVelocity and isEnded
 * all delegate to whichever engine was selected last.
 */
package motion;

import androidx.constraintlayout.core.motion.utils.SpringStopEngine;
import androidx.constraintlayout.core.motion.utils.StopEngine;
import androidx.constraintlayout.core.motion.utils.StopLogicEngine;

public class MotionInterpolator extends androidx.constraintlayout.motion.widget.MotionInterpolator {
    private StopLogicEngine linearCurve = new StopLogicEngine();
    private SpringStopEngine bezierCurve;
    /**
     * Starts on the linear engine, so the delegating methods work before any setup call.
     */
    private StopEngine curve = linearCurve;

    public void setBezierCurve( float mA1x,  float mA1y,
                                float mA2x,  float mA2y,
                                float mB1x,  float mB1y,
                                float mB2x,  int mode) {
        if (bezierCurve== null) {
            bezierCurve = new SpringStopEngine();
        }
        curve = bezierCurve;
        bezierCurve.springConfig(mA1x,mA1y,mA2x,mA2y,mB1x,mB1y,mB2x,mode);
    }

    public void setLinearCurve(float pos0, float pos1,
                               float time0, float time1,
                               float start0, float end0) {
        // Reuses the single linear engine and reconfigures it in place rather than creating a new
        // one.
        curve = linearCurve;
        linearCurve.config(pos0,pos1,time0,time1,start0,end0);
    }

    @Override
    public float getVelocity() {
        return curve.getVelocity();
    }

    @Override
    public float getInterpolation(float v) {
        return curve.getInterpolation(v);
    }

    public  boolean isEnded(){
        return curve.isStopped();
    }


}
