package app.belvaren;

/**
 * Decides whether a monitor samples in this process: a strategy that is not enabled never does.
 */
interface SamplingStrategy {
    boolean isEnabled();
}
