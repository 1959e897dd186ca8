package login.model;

/**
 * The caller waiting on the current login session.
 */
public interface SessionCallback {
}
