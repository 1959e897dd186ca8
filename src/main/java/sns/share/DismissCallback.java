package sns.share;

/**
 * Closes the share dialog or sheet once a channel is chosen.
 */
public interface DismissCallback {
    void onDismiss();
}
