/*
 * Keeps a group of Disposable items so they can be disposed together, and disposes anything added
 * after that point straight away. A volatile disposed flag is checked once without a lock and
 * again inside synchronized(this), so calls made after disposal skip the lock. The list is created
 * lazily and detached under the lock when the group is disposed. The items are then disposed
 * outside the lock, and their errors are gathered and rethrown once every item has been tried.
 */
package app.disposables;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Null until the first successful add, and set back to null by dispose; it is only read or
     * changed while holding this object's monitor.
     */
    List<Disposable> disposables;
    /**
     * Volatile so the unlocked fast-path checks see a disposal made by another thread.
     */
    volatile boolean disposed;

    @Override
    public boolean deleteAndDispose(Disposable disposable) {
        // The item is disposed only if this container actually held it, so an item that was never
        // added, or that was removed earlier, is left alone.
        if (!remove(disposable)) {
            return false;
        }
        disposable.dispose();
        return true;
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                // Checked again under the lock because dispose may have run between the unlocked
                // check and taking the monitor.
                if (!this.disposed) {
                    List<Disposable> ds = this.disposables;
                    if (ds == null) {
                        ds = new LinkedList();
                        this.disposables = ds;
                    }
                    // Being a list, the same item can be added twice and will then be disposed
                    // twice.
                    ds.add(d);
                    return true;
                }
            }
        }
        // Already disposed: the new item is disposed right away
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (!this.disposed) {
                List<Disposable> list = this.disposables;
                // Removes only the first entry equal to the item, so a duplicate stays registered.
                if (list != null && list.remove(disposable)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    // Disposes every item, then rethrows the collected errors
    void disposeAll(List<Disposable> disposables) {
        if (disposables != null) {
            List<Throwable> list = null;
            for (Disposable disposable : disposables) {
                try {
                    disposable.dispose();
                } catch (Throwable ex) {
                    // Fatal errors are rethrown at once, and the remaining items are then not
                    // disposed.
                    Exceptions.throwIfFatal(ex);
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(ex);
                }
            }
            if (list != null) {
                // One failure is rethrown by itself, wrapped only if it is checked; for example,
                // two failing items give a CompositeException holding both errors.
                if (list.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow(list.get(0));
                }
                throw new CompositeException(list);
            }
        }
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            // A second thread that lost the race returns here, so the items are disposed only
            // once.
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.disposables;
            // Detaching the list under the lock lets disposeAll run without the monitor, so item
            // callbacks cannot block add or remove.
            this.disposables = null;
        }
        disposeAll(list);
    }

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }
}
