package device;

/**
 * Hears how a primary-device authorization that another screen waits for has ended ("0" when it
 * was granted).
 */
public interface AccountResultListener {

    void onResult(String result);
}
