package net.dorraro;

/**
 * A listener of the device's network changes that can be switched off without being removed.
 */
public interface NetworkStatusListener {
    void setEnabled(boolean enabled);
}
