/*
 * Reads the passport uid, token and login state by sending a PassportExBean request code to the
 * passport module through ModuleManager and casting the reply.
 */
package app.request;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.ModuleManager;

public class PassportModuleData {
    public static String getPassportUid() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    public static String getPassportToken() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    public static boolean isLoggedIn() {
        // A null reply makes the unboxing to boolean throw NullPointerException.
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
    }
}
