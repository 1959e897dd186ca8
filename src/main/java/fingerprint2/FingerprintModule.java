/*
 * Provides the single fingerprint module instance and adds handling for FingerPrintExBean on top
 * of the base routing. For such beans it fills in the application context when none is given,
 * checks the module id and answers the getter actions directly. Action 104 there both returns a
 * value from the helper and relays the later result to the bean's own callback. Any other bean
 * type falls through to the inherited handling.
 */
package fingerprint2;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import fingerprintutil.DfpSaver;
import fingerprintutil.FingerprintHelper;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public class FingerprintModule extends FingerprintDataModule {
    private static final String tag = "";

    private FingerprintModule() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * yields one instance even with concurrent callers.
     */
    private static class InstanceHolder {
        static FingerprintModule instance = new FingerprintModule();
    }

    public static FingerprintModule getInstance() {
        return FingerprintModule.InstanceHolder.instance;
    }

    @Override
    public String getModuleName() {
        return "fingerprint";
    }

    @Override
    public void sendDataToModule(ModuleBean module) {
        // An ExBean that fails the module check is dropped without reaching the superclass.
        if (module instanceof FingerPrintExBean) {
            FingerPrintExBean bean = (FingerPrintExBean) module;
            if (isSupportedBean(module)) {
                if (bean.context == null) {
                    bean.context = QyContext.getAppContext();
                }
                sendAction(bean, null);
            }
        } else {
            super.sendDataToModule(module);
        }
    }

    private <V> void sendAction(final FingerPrintExBean bean, final org.velreren.video.module.icommunication.Callback<V> callback) {
    }

    @Override
    public <V> V getDataFromModule(ModuleBean module) {
        if (module instanceof FingerPrintExBean) {
            FingerPrintExBean bean = (FingerPrintExBean) module;
            // An ExBean whose flags do not match gets null from the final return instead of
            // reaching the base class.
            if (checkModuleId(bean)) {
                if (bean.context == null) {
                    bean.context = QyContext.getAppContext();
                }
                return (V) getActionData(bean);
            }
        } else {
            // The base path also recycles the bean, while the ExBean path above does not pass
            // through that step.
            return super.getDataFromModule(module);
        }
        return null;
    }

    private Object getActionData(final FingerPrintExBean bean) {
        switch (bean.getAction()) {
            case 101:
                return getDeviceId();
            case 102:
                return getFingerprint();
            case 103:
                return getEncryptedId();
            case 105:
                return getJsonData();
            case 104:
                // The helper returns a value at once and also reports through the callback. The
                // returned value is what gets saved and handed back, while bean.callback receives
                // the callback's result. Unlike requestDfp, saving happens here on the returned
                // value rather than inside onSuccess.
                String dfp = FingerprintHelper.getCachedDfpOrDoRequest(QyContext.getAppContext(), new Callback<String>() {
                    @Override
                    public void onSuccess(final String dfp) {
                        if (null != bean.callback) {
                            bean.callback.onSuccess(dfp);
                        }
                        LogUtils.d("fingerprintModule", "getCachedDfpOrDoRequest success : " + dfp);
                    }

                    @Override
                    public void onFailed(String error) {
                        if (null != bean.callback) {
                            bean.callback.onFailed(error);
                        }
                        LogUtils.d("fingerprintModule", "getCachedDfpOrDoRequest onFailed : " + error);
                    }
                });
                DfpSaver.save(bean.context, dfp);
                return dfp;
            default:
                break;
        }
        return null;
    }

    private boolean checkModuleId(final FingerPrintExBean bean) {
        if (bean != null) {
            FpDebugLog.log(tag, "checkActionModule module id : ", bean.getFlags());
            int moduleId = bean.getFlags();
            if (moduleId == 46137344) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
