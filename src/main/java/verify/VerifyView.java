package verify;

/**
 * A login screen that checks, once logged in, whether the user has several accounts.
 */
public interface VerifyView {

    void onAccountCheckDone(AccountCheckResult data);

    void onAccountSwitched(String code, String msg, String cookie);
}
