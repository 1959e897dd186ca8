/*
 * Supplies the device fingerprint string. getFingerPrint returns the value cached in the user
 * config and asks the fingerprint module synchronously only when that value is empty.
 * prefetchFingerPrint starts a module request whose callback only logs the outcome.
 */
package app.passport.switchlogin;

import fingerprint.FingerPrintCallback;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import account.UserInfoManager;

public class FingerPrintHelper
{
    public static String getFingerPrint()
    {
        String currentFingerprint = UserInfoManager.getConfig().getFingerPrint();
        if (StringUtils2.isEmpty(currentFingerprint)) {
        	return requestFingerPrintFromModule();
        }

        return currentFingerprint;
    }

    private static String requestFingerPrintFromModule()
    {
        try {
            // A runtime failure in the module is logged and turns into an empty result. That
            // includes a ClassCastException from the String cast.
            FingerPrintExBean fingerPrintRequestBean = new FingerPrintExBean(101);
            fingerPrintRequestBean.context = UserInfoManager.getContext();
        	ModuleManager manager = ModuleManager.getInstance();
            return (String) manager.getFingerPrintModule().getDataFromModule(fingerPrintRequestBean);
        } catch (RuntimeException ex) {
        	ExceptionLogger.logError(ex);
        }

        return "";
    }
    
    public static String getEmptyFingerPrint()
    {
    	return "";
    }
    
    public static void prefetchFingerPrint()
    {
    	// The return value is ignored and the result arrives through the callback below. Unlike
    	// the synchronous path, no exception is caught here.
    	FingerPrintExBean fingerPrintRequestBean = new FingerPrintExBean(104);
        fingerPrintRequestBean.context = UserInfoManager.getContext();
        fingerPrintRequestBean.callback = new FingerPrintCallback() {

            @Override
            public void onFailed(String reason) {
            	PassportLogger.logInfo("GphoneClient", "[FingerPrint] getFingerPrint failed!");
            }

            @Override
            public void onSuccess(String fingerprint) {
            	PassportLogger.logInfo("GphoneClient", "[FingerPrint] getFingerPrint success!");
            }
        };
    	ModuleManager manager = ModuleManager.getInstance();
        manager.getFingerPrintModule().getDataFromModule(fingerPrintRequestBean);
    }
}
