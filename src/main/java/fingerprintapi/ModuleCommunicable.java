package fingerprintapi;

import com.velreren.security.fingerprint.utils.SensitiveApi;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import fingerprint.FingerprintApi;

/**
 * What the fingerprint module answers to the actions of the beans it is sent (101 device id, 102
 * fingerprint, 103 encrypted id, 104 request the dfp, 105 json data), and to the app's direct
 * calls (FingerprintApi).
 */
public interface ModuleCommunicable extends FingerprintApi {
    String getDeviceId();

    String getFingerprint();

    String getEncryptedId();

    void requestDfp(Callback<?> callback);

    JSONObject getJsonData();

    /** The dfp that the module holds now, without asking the server for one. */
    @Override
    default String getDeviceFingerprint() {
        return SensitiveApi.getDfp(QyContext.getAppContext());
    }
}
