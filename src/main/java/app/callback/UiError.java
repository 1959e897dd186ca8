package app.callback;

/** The error that a UiListener's request reports. */
public class UiError {
}
