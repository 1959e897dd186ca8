/*
 * Represents a built-in plugin instance whose APK is looked up in external storage, while a paired
 * OnLineInstance built from the same plugin and data is kept in step. Uninstall and update calls
 * go to both, and unloadSdcardInstance swaps the paired online instance into the CertainPlugin in
 * place of this one.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.storage.ScopedStorageHelper;
import org.velreren.context.QyContext;

public class SdcardInstance extends BuiltInInstance {
    /**
     * Shadow online instance that receives the same uninstall and update calls and is handed back
     * when this instance is unloaded.
     */
    OnLineInstance mOnLineInstance;

    public SdcardInstance(CertainPlugin certainPlugin, Object object) {
        super(certainPlugin, object);

        // Replaces the path with the external-storage lookup, which may be an empty string when no
        // APK is found.
        pluginPath = getSdcardApkPath(packageName);

        mOnLineInstance = new OnLineInstance(certainPlugin, object);
    }

    @Override
    public boolean isFromSdcard() {
        return true;
    }

    /**
     * Returns the app-specific external files path, for example <files
     * dir>/com.example.plugin.apk, only when that file exists. Otherwise, or when the directory is
     * unavailable, it returns an empty string.
     */
    private static String getAppFilesApkPath(String pkg) {
        String apkPath = "";

        File externalFilesDir = QyContext.getAppContext().getExternalFilesDir(null);

        if (externalFilesDir != null) {
            apkPath = externalFilesDir.getPath() + File.separator + pkg + ".apk";
        }

        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
            return apkPath;
        }

        return "";
    }

    private static String getSdcardApkPath(String pkg) {
        String apkPath;

        // On Android Q and above with scoped storage only the app-specific directory is checked
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ScopedStorageHelper.isScopedStorage()) {
            return getAppFilesApkPath(pkg);
        }

        // With storage mounted, the card root is tried first and the app directory is the
        // fallback. If neither file exists, the card-root path is still returned.
        boolean isSdcardReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isSdcardReady) {
            File sdcardDir = Environment.getExternalStorageDirectory();

            if (sdcardDir != null) {
                apkPath = sdcardDir.getPath() + File.separator + pkg + ".apk";
            } else {
                apkPath = "";
            }

            if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
                String internalFilesApkPath = getAppFilesApkPath(pkg);

                if (!TextUtils.isEmpty(internalFilesApkPath)) {
                    apkPath = internalFilesApkPath;
                }
            }
        } else {
            apkPath = getAppFilesApkPath(pkg);
        }

        return apkPath;
    }

    @Override
    public void switchToUninstalledState(String tip) {
        super.switchToUninstalledState(tip);

        mOnLineInstance.switchToUninstalledState(tip);
    }

    @Override
    public OnLineInstance unloadSdcardInstance() {
        certainPlugin.replaceOnlineInstance(this, mOnLineInstance);

        return mOnLineInstance;
    }

    @Override
    public OnLineInstance update(OnLineInstance onLineInstance) {
        OnLineInstance old = super.update(onLineInstance);

        mOnLineInstance.update(onLineInstance);

        return old;
    }
}
