package app.callback2;

/**
 * Callback with a String-carrying success path and a failure path that carries no data.
 */
public interface StringCallback {
    void onSuccess(String result);
    void onFail();
}
