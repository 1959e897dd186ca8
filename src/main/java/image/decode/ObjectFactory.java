/*
 * Creates an instance of T; the declared exceptions are the ones that reflective construction can
 * throw.
 */
package image.decode;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory<T> {
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
