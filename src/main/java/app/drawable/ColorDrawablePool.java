/*
 * Item factory that builds a new ColorDrawable on each create call, always reports key 0, and
 * counts calls in a shared static counter.
 */
package app.drawable;

import android.graphics.drawable.ColorDrawable;

import pool.ItemFactory;

public class ColorDrawablePool implements ItemFactory<ColorDrawable> {

    static int createCount;

    @Override
    public long getKey() {
        return 0;
    }

    @Override
    public ColorDrawable create() {
        createCount++;

        return new ColorDrawable();
    }

}
