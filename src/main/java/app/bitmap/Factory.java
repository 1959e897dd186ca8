/*
 * A generic creator of new objects; create() may fail with any of the reflection exceptions it
 * declares.
 */
package app.bitmap;

import java.lang.reflect.InvocationTargetException;

public interface Factory<T> {
  T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
