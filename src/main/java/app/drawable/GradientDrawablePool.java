/*
 * Item factory that builds a new GradientDrawable on each create call, always reports key 0, and
 * counts calls in a shared static counter.
 */
package app.drawable;

import android.graphics.drawable.GradientDrawable;

import pool.ItemFactory;

public class GradientDrawablePool implements ItemFactory<GradientDrawable> {

    static int createCount;

    @Override
    public long getKey() {
        return 0;
    }

    @Override
    public GradientDrawable create() {
        createCount++;

        return new GradientDrawable();
    }

}
