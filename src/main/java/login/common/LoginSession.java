package login.common;

/**
 * Settings of the login session kept in LoginConfig; the builder offers no setter, so a built
 * config holds none.
 */
public interface LoginSession {
}
