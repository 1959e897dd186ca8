package fingerprint;

/**
 * The fingerprint module's synchronous side (registered as "fingerprint" in the module manager):
 * the device fingerprint it holds now, null before the first one has come.
 */
public interface FingerprintApi {
    String getDeviceFingerprint();
}
