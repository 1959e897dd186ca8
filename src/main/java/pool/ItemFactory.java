/*
 * Creates pooled items and gives a key that identifies the factory.
 */
package pool;

public interface ItemFactory<T> {
    T create();
    long getKey();

}
