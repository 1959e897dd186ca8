/*
 * Keeps a small set of boolean flags, keyed by string, as one line of JSON in a file directly
 * under external storage, reading and writing only when WRITE_EXTERNAL_STORAGE is granted.
 * loadYouthData reads the file straight away. refreshYouthData hands a read-modify-write to
 * AsyncRunner.runOnJobQueue: ensureFile creates the file if needed, updateYouthField reads the
 * current object and sets one key, and writeFile overwrites the whole file. Writes are skipped
 * when the key is empty or scoped storage is in use.
 */
package app.passport.switchlogin;

import android.Manifest;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageHelper;

import account.UserInfoManager;

/**
 * 未成年检测模式功能保存文件
 */
public class YouthUtils {
    /**
     * Returns true when the file exists or was just created, and false when the permission is not
     * granted, the path is empty, or createNewFile reports that it made nothing.
     */
    private static boolean ensureFile(String path) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other value means the
        // permission is missing.
        if (androidx.core.content.ContextCompat.checkSelfPermission(UserInfoManager.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            if (StringUtils2.isEmpty(path)) {
                PassportLogger.logInfo("PsdkYouthUtils--->", "getExternalStorageDirectory file path is null");
                return false;
            }
            File youthFile = new File(path);
            if (!youthFile.exists()) {
                try {
                    return youthFile.createNewFile();
                } catch (IOException e) {
                    ExceptionLogger.logError(e);
                    PassportLogger.logInfo("PsdkYouthUtils--->", "create file failed");
                }
            }
            PassportLogger.logInfo("PsdkYouthUtils--->", "file already exit");
            return true;
        } else {
            PassportLogger.logInfo("PsdkYouthUtils--->", "WRITE_EXTERNAL_STORAGE is deny");
        }
        return false;
    }

    private static String getModelDir() {
        // Resolves to an entry named psdk_model in the external storage root; reading and writing
        // both use this exact path as a file, not as a folder.
        return Environment.getExternalStorageDirectory() + File.separator + "psdk_model";
    }

    /**
     * Returns the stored flags: null when the file is missing or its line is not valid JSON, and
     * an empty object when the first line is empty or the permission is not granted.
     */
    public static JSONObject loadYouthData() {
        return readJsonFile(getModelDir());
    }

    private static JSONObject readJsonFile(String path) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(UserInfoManager.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            JSONObject ret = null;
            FileInputStream fin = null;
            BufferedReader reader = null;
            try {
                fin = new FileInputStream(path);
                reader = new BufferedReader(new InputStreamReader(fin));
                // Only the first line is read; it holds the whole object because writeFile stores
                // JSONObject.toString, which has no line breaks.
                String readLine = reader.readLine();
                return StringUtils2.isEmpty(readLine) ? new JSONObject() : new JSONObject(readLine);
            } catch (JSONException | IOException e) {
                ExceptionLogger.logError(e);
                PassportLogger.logInfo("PsdkYouthUtils--->", "FileNotFoundException");
            } finally {
                closeQuietly(reader);
                closeQuietly(fin);
            }
            // Reached only after an exception, so callers must handle null here.
            return ret;
        } else {
            PassportLogger.logInfo("PsdkYouthUtils--->", "permission is deny");
        }
        return new JSONObject();
    }

    /**
     * Example: the file holds {"a":true}; refreshYouthData("b", false) ends with
     * {"a":true,"b":false} in the file. The call returns before the file is touched.
     */
    public static void refreshYouthData(final String key, final boolean value) {
        // An empty key is taken as no logged-in user, so nothing is stored.
        if (StringUtils2.isEmpty(key)) {
            PassportLogger.logInfo("PsdkYouthUtils--->", "user is logout");
            return;
        }
        if (org.velreren.basecore.storage.ScopedStorageHelper.isScopedStorage()) {
            PassportLogger.logInfo("PsdkYouthUtils--->", "isSandboxModel when refreshYouthData, so do nothing");
            return;
        }
        AsyncRunner.runOnJobQueue(new Runnable() {

            @Override
            public void run() {
                String path = getModelDir();
                if (ensureFile(path)) {
                    updateYouthField(key, value, path);
                }
            }
        });
    }

    private static void updateYouthField(String key, boolean value, String modelDir) {
        JSONObject jsonObject = readJsonFile(modelDir);
        // readJsonFile gives null after a read or parse failure; starting fresh means a corrupt
        // file is replaced by an object holding only this key.
        jsonObject = jsonObject == null ? new JSONObject() : jsonObject;
        try {
            jsonObject.put(key, value);
            // The whole file is overwritten, not appended to, so every other key survives only
            // because it was read first.
            writeFile(String.valueOf(jsonObject), modelDir);
        } catch (JSONException e) {
            ExceptionLogger.logError(e);
            PassportLogger.logInfo("PsdkYouthUtils--->", e.getMessage());
        }
    }

    /**
     * Close failures are logged and swallowed so that one failing stream does not stop the other
     * from being closed.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    private static void writeFile(String s, String youthPath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(youthPath);
            // getBytes uses the platform default charset, which the InputStreamReader in
            // readJsonFile also uses when decoding.
            fos.write(s.getBytes());
        } catch (IOException e) {
            ExceptionLogger.logError(e);
        } finally {
            closeQuietly(fos);
        }
    }
}
