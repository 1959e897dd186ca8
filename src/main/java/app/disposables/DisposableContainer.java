/*
 * Contract for a holder that adds, removes, or removes and disposes Disposable items, reporting
 * success as a boolean.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {
    boolean add(Disposable disposable);

    boolean deleteAndDispose(Disposable disposable);

    boolean remove(Disposable disposable);
}
