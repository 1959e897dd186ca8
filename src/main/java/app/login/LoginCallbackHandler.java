package app.login;

/**
 * How the passport SDK tells the host app about account changes (LoginConfig's callbacks): an
 * event with its data, and the clean-ups of a logout.
 */
public interface LoginCallbackHandler {
    void dispatch(int event, Object data);

    void clearUserData();

    void clearTokens();

    void clearAccount();

    void clearLocalState();
}
