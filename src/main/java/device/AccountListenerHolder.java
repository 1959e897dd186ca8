package device;

/**
 * Holds the one AccountResultListener that waits for the primary-device authorization; the flow
 * clears it once it has answered.
 */
public class AccountListenerHolder {

    private static final AccountListenerHolder INSTANCE = new AccountListenerHolder();

    private volatile AccountResultListener listener;

    private AccountListenerHolder() {
    }

    public static AccountListenerHolder getInstance() {
        return INSTANCE;
    }

    public AccountResultListener getListener() {
        return listener;
    }

    public void setListener(AccountResultListener listener) {
        this.listener = listener;
    }
}
