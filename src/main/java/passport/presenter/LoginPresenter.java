package passport.presenter;

/** Drives a login screen; onExit is called when the user leaves it with back. */
public interface LoginPresenter {
    void onExit();
}
