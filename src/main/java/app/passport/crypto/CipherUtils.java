package app.passport.crypto;

import app.crypto.AesCrypto;

/**
 * Encrypts the phone numbers that the passport keeps in its preferences, with the app's AES key
 * (app.crypto.AesCrypto); decrypt turns such a value back.
 */
public class CipherUtils {

    public static String encrypt(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return AesCrypto.encrypt(data, AesCrypto.getKey(), AesCrypto.getIv());
    }

    public static String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        return AesCrypto.decrypt(data, AesCrypto.getKey(), AesCrypto.getIv());
    }
}
