/*
 * Turns finger drags on a host ViewGroup into a white, round-capped stroke drawn over a
 * half-transparent black fill, and vibrates when a finger lifts after a real drag. The constructor
 * registers the delegate as the host's touch listener, but touches are ignored until
 * setEnabled(true). After that, a down sets the start point, moves add to the shared Path once
 * total movement passes the touch slop, and each move redraws either the host or an optional
 * full-size DrawTouchLayer child. Whichever view draws the stroke must call drawStroke from its
 * own draw pass.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.display.DensityUtils;

public class DrawTouchDelegate implements  View.OnTouchListener{
    private ViewGroup host;
    private Paint paint = new Paint();
    /**
     * Both values at -1 mean no down has been seen since the last setEnabled, and ACTION_MOVE
     * ignores the event in that state.
     */
    private float lastX =-1,lastY = -1;
    private Path path = new Path();
    /**
     * These are running sums of the absolute step lengths on each axis, so back-and-forth motion
     * counts too. They are checked against the scaled touch slop to decide whether a gesture is a
     * stroke.
     */
    private float totalDx, totalDy;
    private boolean hasStroke = false;
    private ViewConfiguration viewConfiguration;
    private boolean enabled = false;
    /**
     * When true, the first handled move adds the overlay layer and clears the flag, so the layer
     * is added at most once for each true setting.
     */
    private boolean needsLayer = false;
    private DrawTouchLayer touchLayer;


    public void setInteractiveListener(InteractiveListener interactiveListener) {
    }

    public void setLayerCoverListener(LayerCoverListener layerCoverListener) {
    }

    public interface LayerCoverListener {
    }

    public interface InteractiveListener{

    }

    public DrawTouchDelegate(ViewGroup host){
        this(host,false);
    }

    public DrawTouchDelegate(ViewGroup host, boolean needsLayer){
        this.host = host;
        this.needsLayer = needsLayer;
        setup();
    }


    private void handleTouchUp(MotionEvent event) {
        vibrate(100);
    }


    private void setup(){
        paint.setColor(Color.WHITE);
        // A 3 dp stroke width, converted to pixels for the host's screen density.
        paint.setStrokeWidth(DensityUtils.dpToPx(host.getContext(),3.0f));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        host.setOnTouchListener(this);
        viewConfiguration = ViewConfiguration.get(host.getContext());
        host.setLayerType(View.LAYER_TYPE_HARDWARE,null);
    }

    public void drawStroke(Canvas canvas){
        if (hasStroke) {
            // 0x80 in the alpha byte gives black at about half opacity. It dims everything already
            // drawn before the path is painted on top.
            canvas.drawColor(0x80000000);
            canvas.drawPath(path,paint);
        }
    }

    /**
     * Resetting the last point means any move before the next down is rejected. Disabling also
     * detaches and drops the overlay layer.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        lastX = -1;
        lastY = -1;
        if (!enabled && touchLayer != null) {
            host.removeView(touchLayer);
            touchLayer = null;
        }
    }

    private Vibrator vibrator;
    @SuppressLint("MissingPermission")
    public void vibrate(long millSeconds) {
        // The Vibrator service is looked up on first use and cached for later calls.
        if(vibrator == null){
            vibrator = (Vibrator)host.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(vibrator != null){
            vibrator.vibrate(VibrationEffect.createOneShot(millSeconds,VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true for the down makes the rest of the gesture's events come to this
                // listener.
                path.moveTo(lastX,lastY);
                return true;
            case MotionEvent.ACTION_UP:
                // Example: with a slop of 8 px, a drag with totalDx 12 vibrates on release, while
                // a tap that moved 3 px is consumed quietly.
                if (totalDx > viewConfiguration.getScaledTouchSlop() || totalDy > viewConfiguration.getScaledTouchSlop()) {
                    handleTouchUp(event);
                }else{
                    return true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (lastX == -1 && lastY == -1) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                // Example: a move from (10,10) to (13,6) adds 3 to totalDx and 4 to totalDy.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                if (totalDx > viewConfiguration.getScaledTouchSlop() || totalDy > viewConfiguration.getScaledTouchSlop()) {
                    path.lineTo(x, y);
                    hasStroke = true;
                }
                lastX = x;
                lastY = y;
                // On the move that adds the layer, nothing is invalidated. The new child draws the
                // stroke on its first draw pass.
                if (needsLayer) {
                    needsLayer = false;
                    if (touchLayer == null) {
                        touchLayer = new DrawTouchLayer(host.getContext());
                        host.addView(touchLayer,-1,new ViewGroup.LayoutParams(-1,-1));
                    }
                }else{
                    // Redraw whichever view is currently responsible for painting the stroke.
                    if (touchLayer != null) {
                        touchLayer.invalidate();
                    } else {
                        host.invalidate();
                    }
                }
                return true;

        }
        return false;
    }

    /**
     * As an inner class it can reach drawStroke. Because it covers the host, it sets the same
     * delegate as its touch listener so touches landing on it keep extending one path.
     */
    public class DrawTouchLayer extends View {
        public DrawTouchLayer(Context context) {
            super(context);
            setOnTouchListener(DrawTouchDelegate.this);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawStroke(canvas);
        }
    }
}
