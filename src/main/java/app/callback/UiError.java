/*
 * Holds a request's error as a code, a message and a detail, all in public fields.
 */
package app.callback;

/** The error that a UiListener's request reports. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    /**
     * Leaves the code at 0 and both strings null.
     */
    public UiError() {
    }

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
