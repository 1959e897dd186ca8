/*
 * Reads a cached device fingerprint either from preference storage or from a file, optionally
 * rejects it as expired, and on success copies the value and its timing fields into the static
 * ValueHolder fields. readFromPrefs first tries one combined record and then falls back to four
 * separate keys. readFromFile finds the file, Base64-decodes its first line, and passes the JSON
 * text to parseFingerprint. Both paths publish the same four values in the same order. A null
 * context makes every reader return null.
 */
package fingerprint;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fingerprint.internal.core.common.exception.FingerPrintException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import device.fingerprint.ValueHolder;
import device.fingerprint.FingerprintUtils;

import app.fingerprint3.FingerPrintSpHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintStore {
    public Context context;

    public FingerprintStore(Context context){
        this.context = context;
    }

    /**
     * 从sp中读取指纹
     */
    public String readFromPrefs(boolean vd) throws FingerPrintException {
        if(context == null) {
            return null;
        }
        // The combined record must hold at least four ';'-separated fields, in the order value,
        // time, ttl and last fetch time, because the split below indexes 0 to 3 directly.
        String fingerprintStr = FingerPrintSpHolder.store.get(context, "SP_KEY_NEW_FP", null);
        String fingerprint;
        String time;
        String ttl;
        String lastTime;
        if (FingerprintUtils.isNotEmpty(fingerprintStr)) {
            String[] split = fingerprintStr.split(";");
            fingerprint = split[0];
            time = split[1];
            ttl = split[2];
            lastTime = split[3];
        } else {
            // Fallback to separate keys; only the last fetch time has a default ("0"), so the
            // others may be null here.
            fingerprint = FingerPrintSpHolder.store.get(context, "DFP_DEV_FP", null);
            time = FingerPrintSpHolder.store.get(context, "DFP_FP_EXP_TIME", null);
            ttl = FingerPrintSpHolder.store.get(context, "DFP_TTL", null);
            lastTime = FingerPrintSpHolder.store.get(context, "DFP_LAST_GET_TIME", "0");
        }
        long lastGetFp = 0;
        // An empty or non-numeric last time is treated as 0 rather than failing the read.
        if (!FingerprintUtils.isEmpty(lastTime)) {
            try {
                lastGetFp = Long.parseLong(lastTime);
            } catch (NumberFormatException e) {
                lastGetFp = 0L;
            }
        }
        if (FingerprintUtils.isNotEmpty(fingerprint)) {
            // The expiry check runs only when vd is true, using the same constant as
            // parseFingerprint; when it throws, ValueHolder is left unchanged.
            if(vd && FingerprintUtils.isExpired(ttl, time, lastGetFp, 3600000L)){
                throw new FingerPrintException("FingerPrint is expired");
            }
            // The stored time goes into expireInterval and ttl into cacheTime, matching the
            // mapping in parseFingerprint.
            ValueHolder.cachedFingerPrint = fingerprint;
            ValueHolder.expireInterval = time;
            ValueHolder.cacheTime = ttl;
            ValueHolder.timestamp = lastGetFp;
            return fingerprint;
        }
        return null;
    }

    /**
     * 读取files目录（或其finger子目录）下的fingerprint文件，内容为base64编码的指纹json对象，
     * 其中包含指纹、过期时间、ttl、上次获取时间等字段
     */
    @SuppressWarnings("resource")
    public String readFromFile(boolean verify) throws FingerPrintException {
        if(context == null) {
            return null;
        }
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            // Lookup order is files/fingerprint, then files/finger/fingerprint; if neither exists
            // the method returns null without opening anything.
            File fingerprintFile = new File(context.getFilesDir(), "fingerprint");
            if (!fingerprintFile.exists()) {
                File dir = context.getFilesDir();
                fingerprintFile = new File(dir + File.separator + "finger", "fingerprint");
                if (!fingerprintFile.exists()) {
                    return null;
                }
            }
            //noinspection resource
            fileReader = new FileReader(fingerprintFile);
            reader = new BufferedReader(fileReader);
            // Only the first line is read; an empty or absent line falls through to return null.
            String fpStr = reader.readLine();
            if(FingerprintUtils.isNotEmpty(fpStr)) {
                byte[] bytes = Base64.decode(fpStr, Base64.NO_WRAP);
                // Decodes with the platform default charset.
                String json = new String(bytes);
                return parseFingerprint(json, verify);
            }
        } catch (IOException e) {
            // I/O failures are logged and yield null, while a FingerPrintException from
            // parseFingerprint propagates to the caller after the finally block closes the
            // readers.
            FpDebugLog.log("fpa", "Read file exception: ", e.getMessage());
        } finally {
            // Each close is guarded separately, so a failure closing one reader does not skip
            // closing the other.
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    FpDebugLog.log("fpa", "Read fingerprint from file failed, IOException e : ", e.getMessage());
                }
            }
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    FpDebugLog.log("fpa", e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 解析指纹json对象，判断指纹有效性，并读取指纹值
     */
    public final String parseFingerprint(String json, boolean verify) throws FingerPrintException {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject fpObj = new JSONObject(json);
            // optString yields "" and optLong yields 0 for missing keys, so a JSON object without
            // "dfp" returns null instead of throwing.
            String dfpValue = fpObj.optString("dfp");
            String expirationTime = fpObj.optString("exp_time");
            String ttl = fpObj.optString("ttl");
            long lastGetFp = fpObj.optLong("last_time");
            if (!TextUtils.isEmpty(dfpValue)) {
                if(verify && FingerprintUtils.isExpired(ttl, expirationTime, lastGetFp, 3600000L)){
                    throw new FingerPrintException("FingerPrint is expired");
                }
                ValueHolder.cachedFingerPrint = dfpValue;
                ValueHolder.expireInterval = expirationTime;
                ValueHolder.cacheTime = ttl;
                ValueHolder.timestamp = lastGetFp;
                return dfpValue;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the method returns null.
            FpDebugLog.log("fpa", e.getMessage());
        }
        return null;
    }

}
