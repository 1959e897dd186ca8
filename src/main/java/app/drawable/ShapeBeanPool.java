/*
 * Item factory that returns a new ShapeBean per create call under the constant key 0, counting
 * calls in a static field.
 */
package app.drawable;

import shape.ShapeBean;

import pool.ItemFactory;

public class ShapeBeanPool implements ItemFactory<ShapeBean> {

    static int createCount;

    @Override
    public long getKey() {
        return 0;
    }

    @Override
    public ShapeBean create() {
        createCount++;

        return new ShapeBean();
    }

}
