/*
 * Creates T by reflection from a class. Without a Bitmap.Config it calls the public no-argument
 * constructor; with one, it calls a public constructor that takes a single Bitmap.Config.
 */
package image.decode;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory<T> implements ObjectFactory<T> {
    private final Class<? extends T> targetClass;
    private final Bitmap.Config bitmapConfig;

    public ReflectiveFactory(Class<? extends T> cls) {
        this(cls, null);
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException, java.lang.reflect.InvocationTargetException, NoSuchMethodException {
        // With a config, a class that lacks that constructor fails with NoSuchMethodException, and
        // an exception thrown by the constructor arrives wrapped in InvocationTargetException.
        if (bitmapConfig == null) {
            return this.targetClass.newInstance();
        }
        return this.targetClass.getConstructor(new Class[]{Bitmap.Config.class}).newInstance(this.bitmapConfig);
    }

    public ReflectiveFactory(Class<? extends T> cls, Bitmap.Config config) {
        this.targetClass = cls;
        this.bitmapConfig = config;
    }
}
