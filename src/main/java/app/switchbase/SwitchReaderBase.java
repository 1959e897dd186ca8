package app.switchbase;

import app.switches.SwitchReader;

/**
 * Base of the switch readers: each one reads a switch value by category and key from its own
 * store.
 */
public abstract class SwitchReaderBase implements SwitchReader {
}
