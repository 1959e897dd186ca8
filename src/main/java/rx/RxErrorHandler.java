package rx;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Sets the handler for RxJava errors that no subscriber takes (by default RxJava rethrows them
 * and the process dies).
 */
public final class RxErrorHandler {

    private RxErrorHandler() {
    }

    public static void setErrorHandler(Consumer<Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
