/*
 * Lifecycle callbacks for a login flow; only onResume is optional.
 */
package app.login;

/**
 * 登录过程监听
 */
public interface LoginListener {
    void onStart();

    void onStop();

    default void onResume() {

    }

    void onDestroy();

}
