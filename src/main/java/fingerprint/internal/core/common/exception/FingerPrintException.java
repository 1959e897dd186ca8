package fingerprint.internal.core.common.exception;

/**
 * A stored device fingerprint that can't be used (such as one that has expired).
 */
public class FingerPrintException extends Exception {
    public FingerPrintException(String message) {
        super(message);
    }
}
