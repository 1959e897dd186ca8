package config;

/** Whether debug aids (logs, checks) are switched on. */
public interface DebugConfig {
    boolean isDebug();
}
