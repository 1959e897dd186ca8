package pull;

/**
 * What a page hands a pull-to-refresh header to hear about its pull.
 */
public interface PullCallback {
}
