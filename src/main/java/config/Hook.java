package config;

/** A place for the host app to hook into the shared UI code; the app adds nothing to it. */
public interface Hook {
}
