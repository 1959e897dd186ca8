/*
 * Persists string values in a hidden .secIds folder under the Downloads directory, one file per
 * key. Each file is named by the MD5 of the key plus .cfg, and its contents are encrypted and
 * decrypted by CipherUtils. Both methods need the write external storage permission and give up
 * without an error when it or the directory is missing.
 */
package app.device2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;

import org.velreren.basecore.storage.StorageUtils;
import org.velreren.basecore.storage.NoPermissionException;
import app.passport.crypto.CipherUtils;
import util.digest.Md5Utils;
import log.Logger;

public class SecretSaver {

    /**
     * Returns an empty string for an empty key, a missing permission or directory, an absent file,
     * or a value that is empty before or after decryption.
     */
    public static String readSecretFromSdcard(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        File dir;
        try {
            dir = StorageUtils.getDirectory(context, Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                return "";
            }
        } catch (NoPermissionException ex) {
            return "";
        }
        Logger.warn("SecretSaver", "get data key: " + key + " from sdcard with AES decrypt");
        File secretDir = new File(dir, ".secIds");
        if (secretDir.exists()) {
            String fileName = Md5Utils.md5(key) + ".cfg";
            File file = new File(secretDir, fileName);
            String value = FileStorage.readFileText(context, file);
            if (!TextUtils.isEmpty(value)) {
                value = CipherUtils.decrypt(value);
            }
            if (!TextUtils.isEmpty(value)) {
                Logger.warn("SecretSaver", "get data key: " + key + ", value: *** from sdcard with AES decrypt");
                return value;
            }
        }
        return "";
    }

    public static void saveSecretToSdcard(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        File file;
        try {
            // Under scoped storage no directory is used, so saving does nothing, while reading
            // still looks in Downloads.
            if (!StorageUtils.isScopedStorage()) {
                file = StorageUtils.getDirectory(context, Environment.DIRECTORY_DOWNLOADS);
            } else {
                file = null;
            }
            if (file == null) {
                return;
            }
        } catch (NoPermissionException ex) {
            return;
        }
        File secretDir = new File(file, ".secIds");
        // The folder is created on the first save.
        if (!secretDir.exists()) {
            secretDir.mkdirs();
        }
        Logger.warn("SecretSaver", "save data key: " + key + ", value: *** to sdcard with AES encrypt");
        String val = CipherUtils.encrypt(value);
        // Nothing is written when encryption yields an empty string, so any earlier file for the
        // key stays as it was.
        if (!TextUtils.isEmpty(val)) {
            String fileName = Md5Utils.md5(key) + ".cfg";
            File file2 = new File(secretDir, fileName);
            FileStorage.writeFileText(context, file2, val);
        }
    }
}
