package config;

/** The app's build settings that the shared UI code asks about. */
public interface AppConfig {
    boolean isDebug();
}
