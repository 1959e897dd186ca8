/*
 * Draws each Particle in its list onto the canvas in list order.
 */
package org.velreren.basecore.widget.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

class ParticleField extends View {


    private ArrayList<Particle> particles;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Holding the list's lock during iteration blocks any code that locks the same list from
        // changing it mid-draw.
        synchronized (particles) {

            for (int i = 0; i < particles.size(); i++) {
                Particle p = particles.get(i);
                p.draw(canvas);
            }

        }

    }

    public ParticleField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
