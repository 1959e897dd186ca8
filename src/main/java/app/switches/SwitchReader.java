package app.switches;

/**
 * Reads switch values by category and key.
 */
public interface SwitchReader {

    /** Returns the switch value as a string. */
    String getSwitch(String category, String key);
}
