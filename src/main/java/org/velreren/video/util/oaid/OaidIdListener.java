/*
 * Wraps the MdidSdkHelper identifier SDK. The constructor loads the native library through
 * OaidUtil. getIds initializes the certificate once per process and then starts the SDK with this
 * object as its listener. onSupport turns the IdSupplier that the SDK hands back into one
 * IdCallback.onResult call. For init codes that mean failure, getIds calls onSupport itself so the
 * callback still fires; for the two success codes, delivery is left to the SDK.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import cert.CertProvider;
import crash.ExceptionReporter;
import log.Logger;

public class OaidIdListener implements IIdentifierListener {

    public interface IdCallback {
        void onResult(boolean isSupport, boolean isLimit, String oaid, String vaid, String aaid);
    }
    /**
     * 是否启用Log输出
     */
    public boolean enableLog = true;


    private IdCallback callback;
    /**
     * Static, so a successful certificate init is shared by every listener instance in the
     * process. A failed attempt leaves it false, and the next getIds tries again.
     */
    private static boolean sCertInitialized = false;

    public OaidIdListener(IdCallback cb) {
        callback = cb;
        // The native library must be loaded before getIds calls into MdidSdkHelper. OaidUtil skips
        // the load if it has already succeeded.
        OaidUtil.loadNativeLib();
    }

    //返回错误类型：
    //1008611：不支持的设备厂商
    //1008612：不支持的设备(具体设备的旧版本ROM，设备的beta版ROM，非主流设备官方固件等)
    //1008613；加载配置文件出错
    //1008614：获取接口是异步的，结果会在回调中返回，接口返回的是这个错误码，代表信息获取成功
    //1008610：表示信息获取成功，同步返回结果的接口获取成功后返回的错误码
    //1008616：证书未初始化或证书无效
    //1008615：SDK调用出错
    private boolean initCert(Context context) {
        boolean init = sCertInitialized;
        if (!init) {
            String cert = CertProvider.getCertContent(context);
            try {
                // Any Throwable from the SDK is reported and leaves init false, so the failure is
                // stored and retried on the next call.
                init = MdidSdkHelper.InitCert(context, cert);
            } catch (Throwable t) {
                ExceptionReporter.reportError(t);
            }
            sCertInitialized = init;
            if (Logger.isEnabled()) {
                Logger.info("QyContext_IQSDK_DeviceId", "initCert:", sCertInitialized, " , certContent:", cert);
            }
        }
        return init;
    }

    /**
     * 触发该方法，开始获取,订阅该方法的回调，可以获得获取结果
     */
    public int getIds(Context context) {
        if (Logger.isEnabled()){
            Logger.verbose("QyContext_IQSDK_DeviceId", "OaidGetter#getIds start");
        };
        // 初始化SDK前先初始化证书
        initCert(context);
        // ts measures only the InitSdk call, for the log line below.
        long ts = System.currentTimeMillis();
        int code = MdidSdkHelper.InitSdk(context, enableLog, this);
        ts = System.currentTimeMillis() - ts;
        String msg = "unkown";
        // For the failure codes listed above initCert, onSupport is called at once with a new
        // IdSupplierImpl so the caller's callback still runs. 1008614 and 1008610 do not call
        // onSupport here.
        IdSupplierImpl notSupport = new IdSupplierImpl();
        if (code == 1008612) {
            onSupport(notSupport);
            msg = "INIT_ERROR_DEVICE_NOSUPPORT";
        } else if (code == 1008613) {
            onSupport(notSupport);
            msg = "INIT_ERROR_LOAD_CONFIGFILE";
        } else if (code == 1008611) {
            onSupport(notSupport);
            msg = "INIT_ERROR_MANUFACTURER_NOSUPPORT";
        } else if (code == 1008616) {
            onSupport(notSupport);
            msg = "INIT_ERROR_CERT_ERROR";
        } else if (code == 1008615) {
            onSupport(notSupport);
            msg = "INIT_ERROR_SDK_CALL_ERROR";
        } else if (code == 1008614) {
            msg = "INIT_INFO_RESULT_DELAY";
        } else if(code == 1008610) {
            msg = "INIT_INFO_RESULT_OK";
        }
        Log.i(this.getClass().getSimpleName(), "getIds value:" + code + " msg:" + msg + " time:" + ts);
        // The raw code is returned so the caller can record it as the SDK status.
        return code;
    }

    /**
     * SDK回调, 把取到的ID交给回调
     *
     * @param idSupplier：厂商接口返回的接口对象
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Returns silently when there is no supplier or no callback was given, so onResult is
        // never reached with a null supplier.
        if (idSupplier == null || callback == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        callback.onResult(idSupplier.isSupported(), idSupplier.isLimited(), oaid, vaid, aaid);
    }
}
