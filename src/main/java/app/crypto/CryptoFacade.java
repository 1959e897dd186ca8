/*
 * Encrypts or decrypts a string with AesCrypto, using its cached key and IV. A null context or
 * empty data returns an empty string without reaching the cipher, while cipher failures come back
 * as null from AesCrypto.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;

public class CryptoFacade {
    public static String decrypt(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return "";
        }
        return AesCrypto.decrypt(data, AesCrypto.getKey(), AesCrypto.getIv());
    }

    public static String encrypt(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return "";
        }
        return AesCrypto.encrypt(data, AesCrypto.getKey(), AesCrypto.getIv());

    }

    public static int getVersion() {
        return 1;
    }
}
