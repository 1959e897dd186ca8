package common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.AesCrypto;

/**
 * Reads what the APK ships for its integrity check (app.trace.collect.DexCrcChecker): a text file
 * from the APK's assets, the installed APK's path, and AES (ECB, PKCS#5) decryption of a
 * hex-encoded value with a 16-character key.
 */
public class StringCodec {

    private StringCodec() {
    }

    /** The asset's text, or "" when the APK has no such asset. */
    public static String readFileText(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The path of the installed APK. */
    public static String getApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /** The hex value decrypted with the key, or null when it can't be decrypted. */
    public static String decrypt(String hex, String key) {
        byte[] data = hex == null ? null : AesCrypto.hexToBytes(hex.trim().toUpperCase());
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
