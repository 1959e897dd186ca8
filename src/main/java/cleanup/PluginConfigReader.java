package cleanup;

/**
 * An object that ObjectPools keeps for reuse: reset clears it before it goes back to its pool.
 */
public interface PluginConfigReader {
    void reset();
}
