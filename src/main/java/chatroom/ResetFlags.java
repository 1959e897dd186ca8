package chatroom;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The client version that the chat room reports when it enters: the app's version name.
 */
public class ResetFlags {

    /**
     * An app without a version name (or one the package manager can't find) reports "".
     */
    public static String get(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
