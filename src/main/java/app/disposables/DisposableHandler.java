/*
 * Callback that receives one Disposable to take care of.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableHandler {
    void handle(Disposable disposable);
}
