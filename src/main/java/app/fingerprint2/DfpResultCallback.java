/*
 * Handles the end of the fingerprint request that DfpRequester starts, clearing its shared
 * requesting flag on success or failure. On success it stores the result in three places: static
 * fields of ValueHolder, two preference entries through FingerPrintSpHolder, and a Base64-encoded
 * JSON file under the app's files directory. Only after that is the fingerprint string handed to
 * the caller's callback, so stored copies exist before the caller sees it. Failures go straight to
 * notifyFailure.
 */
package app.fingerprint2;

import android.content.Context;
import android.util.Base64;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManagerWrapper;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import device.fingerprint.FingerprintUtils;
import device.fingerprint.ValueHolder;
import fingerprint.FingerprintStore;
import model.DfpResult;
import device.fingerprint.CountdownHandler;
import app.fingerprint3.FingerPrintSpHolder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DfpResultCallback implements CountdownHandler.CountdownListener {

    public final DfpRequester requester;
    public final Callback<String> callback;
    public final Context context;


    public DfpResultCallback(DfpRequester requester, Context context, Callback<String> callback) {
        this.requester = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        DfpResult dfpResult = (DfpResult) data;
        // requesting is static, so clearing it through this instance lets any new request start,
        // even before the result below is saved.
        requester.requesting = false;
        onResultUpdate(context, dfpResult);
        if (callback != null) {
            callback.onSuccess(dfpResult.dfp);
        }
    }

    @Override
    public void onFailure(String error) {
        requester.requesting = false;
        requester.notifyFailure(callback, error);

    }

    /**
     * 请求结果回调
     *
     * @param context   上下文
     * @param dfpResult 请求结果
     */
    private void onResultUpdate(Context context, DfpResult dfpResult) {
        // A null context or result skips all storing.
        if (context == null || dfpResult == null) {
            return;
        }
        FpDebugLog.log("保存dfp:" + dfpResult.dfp);
        ValueHolder.cachedFingerPrint = dfpResult.dfp;
        ValueHolder.expireInterval = dfpResult.expTime;
        ValueHolder.cacheTime = dfpResult.ttl;
        // One timestamp is shared by the static cache, the preference string and the JSON file, so
        // the three copies agree on when the value was saved.
        long last_time = System.currentTimeMillis();
        ValueHolder.timestamp = last_time;
        ValueHolder.smDeviceId = dfpResult.smid;

        FingerprintStore fingerprintStore = new FingerprintStore(context);

        if (fingerprintStore.context != null) {
            // Fields are joined in the order dfp, expTime, ttl, save time, so a result of abc, 600
            // and 300 saved at 1000 gives "abc;600;300;1000".
            String newFp = dfpResult.dfp + ";" + dfpResult.expTime + ";" + dfpResult.ttl + ";" + last_time;
            FingerPrintSpHolder.store.set(fingerprintStore.context, "SP_KEY_NEW_FP", newFp);
            FingerPrintSpHolder.store.set(fingerprintStore.context, "SP_KEY_SMID", dfpResult.smid);
        }

        if (fingerprintStore.context != null) {
            String dateToJson = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dfp", dfpResult.dfp);
                jsonObject.put("exp_time", dfpResult.expTime);
                jsonObject.put("ttl", dfpResult.ttl);
                jsonObject.put("last_time", last_time);
                dateToJson = jsonObject.toString();
            } catch (JSONException e) {
                FpDebugLog.log("fpa", e.getMessage());
                FingerprintUtils.saveError(fingerprintStore.context, dfpResult.dfp, 3, "convert date to Json exception" + e.getMessage());
                FingerPrintPingBackManagerWrapper.sendWithSaveDfpError("fingerprint", "","convert date to Json exception" + e.getMessage());
            }
            if (dateToJson != null) {
                String uuid_path = fingerprintStore.context.getFilesDir() + File.separator + "finger";
                // NO_WRAP keeps the Base64 text on one line; the bytes come from the platform's
                // default charset.
                FingerprintUtils.writeToFile(fingerprintStore.context, uuid_path, "fingerprint", Base64.encodeToString(dateToJson.getBytes(), Base64.NO_WRAP), false);
            }
        }
        // Sent after every non-null result, whether or not the file write happened.
        FingerPrintPingBackManagerWrapper.sendDimenError();
    }

}
