package fingerprint;

import org.velreren.video.module.icommunication.Callback;

/**
 * The fingerprint module as the app uses it (registered as "fingerprint" in the module manager):
 * asks for the device fingerprint (dfp), from its cache or from the server, and hands it to the
 * callback (which may be null when only the refresh is wanted).
 */
public interface IFingerprintApi {

    void requestFingerprint(Callback<String> callback);
}
