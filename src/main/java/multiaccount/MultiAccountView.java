package multiaccount;

/**
 * A screen that asks whether the user has several accounts: it hears the check's result and the
 * answer of a switch to one of them.
 */
public interface MultiAccountView {

    void onMultiAccountResult(MultiAccountResult response);

    void onSwitchAccount(String code, String msg, String cookie);
}
