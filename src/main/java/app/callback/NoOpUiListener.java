package app.callback;

/**
 * UiListener with an empty warning callback.
 */
public abstract class NoOpUiListener implements UiListener {

    /**
     * Subclasses that do not care about warnings inherit this empty body.
     */
    @Override
    public void onWarning(int error) {
    }
}
