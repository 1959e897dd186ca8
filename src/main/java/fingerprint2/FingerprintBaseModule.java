/*
 * Routes module-bus requests to fingerprint operations. A bean is handled only when its flags
 * equal a fixed module value, and its action code then picks either an asynchronous request that
 * answers through the callback or a getter whose result is returned. Subclasses supply the
 * operations themselves. Each entry point here logs failures and rethrows them only when LogUtils
 * reports debug mode. It recycles the bean whichever way the call ends, so a caller must not use
 * the bean afterwards.
 */
package fingerprint2;

import fingerprintapi.ModuleCommunicable;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class FingerprintBaseModule extends BaseCommunication<ModuleBean> implements ModuleCommunicable {
    private static final String TAG = "fingerprintModule";

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (isSupportedBean(moduleBean)) {
                handleAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // This runs after a normal return, after a swallowed error, after a rethrow and for
            // unsupported beans alike.
            ModuleBean.recycle(moduleBean);
        }
    }

    private <V> void handleAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
            // Action 104 is the only one handled on this path. Its result arrives later through
            // the callback, and any other action is ignored.
            case 104:
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction());
                requestDfp(callback);
                break;
            default:
                return;
        }
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!isSupportedBean(moduleBean)) {
                return null;
            }
            // The cast to V is unchecked, so a caller expecting the wrong type fails only where it
            // uses the value.
            return (V) getDataForAction(moduleBean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
            return null;
        } finally {
            ModuleBean.recycle(moduleBean);
        }
    }

    private Object getDataForAction(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 101:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getDeviceId();
            case 102:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getFingerprint();
            case 103:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getEncryptedId();
            case 105:
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                return getJsonData();
            default:
                return null;
        }
    }

    // Only beans addressed to the fingerprint module id are handled.
    protected boolean isSupportedBean(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getFlags() == 46137344;
    }
}
