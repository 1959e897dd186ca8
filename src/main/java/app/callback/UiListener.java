package app.callback;

/**
 * UI callback listener interface.
 */
public interface UiListener {

    /** Error state */
    void onError(UiError error);

    /** Success with result data */
    void onSuccess(Object result);

    /** Operation cancelled */
    void onCancel();

    /** Warning event */
    void onWarning(int warning);
}
