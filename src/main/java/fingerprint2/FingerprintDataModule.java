/*
 * Supplies the fingerprint operations by passing the application context to FingerprintHelper, and
 * turns helper results into module callbacks. The JSON getter returns a new empty object on each
 * call.
 */
package fingerprint2;

import fingerprintutil.DfpSaver;
import fingerprintutil.FingerprintHelper;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.utils.LogUtils;

public abstract class FingerprintDataModule extends FingerprintBaseModule implements fingerprint.IFingerprintApi {
    @Override
    public void requestFingerprint(Callback<String> callback) {
        requestDfp(callback);
    }

    @Override
    public String getDeviceId() {
        return FingerprintHelper.getDeviceId(QyContext.getAppContext());
    }

    @Override
    public void requestDfp(final org.velreren.video.module.icommunication.Callback callback) {
        FingerprintHelper.getCachedDfpOrDoRequest(QyContext.getAppContext(), new com.velreren.security.fingerprint.action.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                if (null != callback) {
                    callback.onSuccess(s);
                }
                DfpSaver.save(QyContext.getAppContext(), s);
                LogUtils.d("fingerprintModule", "getCachedDfpOrDoRequest success : " + s);
            }

            @Override
            public void onFailed(String s) {
                if (null != callback) {
                    callback.onFail(s);
                }
                LogUtils.d("fingerprintModule", "getCachedDfpOrDoRequest onFailed : " + s);
            }
        });
    }

    @Override
    public String getEncryptedId() {
        return FingerprintHelper.getEncryptedId(QyContext.getAppContext());
    }

    @Override
    public JSONObject getJsonData() {
        return new JSONObject();
    }

    @Override
    public String getFingerprint() {
        return FingerprintHelper.getFingerprint(QyContext.getAppContext());
    }
}
