package org.velreren.android.pingback;

/**
 * Factory for {@link PingbackBase} objects
 */
public interface PingbackFactory<T extends PingbackBase> {

    /**
     * Called before create.
     */
    void prepare();

    /**
     * Builds a pingback for the given business key.
     */
    T create(String bizKey);

}
