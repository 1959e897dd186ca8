/*
 * Implements Factory by building instances of a given class through reflection. It uses either the
 * class's no-argument constructor or a public constructor that takes a Bitmap.Config.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory<T> implements Factory<T> {
  private final Class<? extends T> type;
  private final Bitmap.Config config;

  public ReflectiveFactory(Class<? extends T> type) {
    this(type, null);
  }

  public ReflectiveFactory(Class<? extends T> type, Bitmap.Config config) {
    this.type = type;
    this.config = config;
  }

  @Override
  public T create() throws InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
    // With no config, the no-argument constructor is used. Otherwise getConstructor only finds a
    // public constructor with a single Bitmap.Config parameter, and throws NoSuchMethodException
    // if there is none.
    if (config == null) {
      return type.newInstance();
    } else {
      return type.getConstructor(Bitmap.Config.class).newInstance(config);
    }
  }
}
