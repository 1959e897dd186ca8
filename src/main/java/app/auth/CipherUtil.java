/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and turns bytes into an
 * MD5 hex string. Both cipher methods build the same 16-character key from the device model and
 * SDK level, and use the decimal digits of a long as the IV. Text therefore decrypts only with the
 * same long on a device with the same model and SDK level. Failures are logged and returned as
 * null.
 */
package app.auth;

import android.os.Build;

import app.passport.switchlogin.ExceptionLogger;

import codec.CipherUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密与 MD5 工具
 */
public class CipherUtil {
    public static String decrypt(String content) {
        // Uses the built-in 16-digit constant as the IV source, matching the one-argument encrypt.
        return decrypt(content, 1234567887654321L);
    }

    public static String decrypt(String content, long key) {
        try {
            String deviceKey = deviceKey();
            SecretKeySpec keySpec = new SecretKeySpec(deviceKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The IV must be 16 bytes for AES, so the key needs exactly 16 decimal digits. Any
            // other length throws InvalidAlgorithmParameterException, which is logged and returns
            // null.
            IvParameterSpec iv = new IvParameterSpec(String.valueOf(key).getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            // If the decoder gives null, nothing is decrypted and the method falls through to
            // return null.
            byte[] b = CipherUtils.decode(content);
            if (b != null) {
                byte[] d = cipher.doFinal(b);
                // Uses the default charset, which pairs with content.getBytes() in encrypt.
                return new String(d);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            ExceptionLogger.logError(ex);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException ex) {
            ExceptionLogger.logError(ex);
        } catch (BadPaddingException | IllegalBlockSizeException ex) {
            ExceptionLogger.logError(ex);
        }
        return null;
    }

    public static String encrypt(String content) {
        // Must use the same constant as the one-argument decrypt, or the two do not round-trip.
        return encrypt(content, 1234567887654321L);
    }

    public static String encrypt(String content, long key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String deviceKey = deviceKey();
            SecretKeySpec keySpec = new SecretKeySpec(deviceKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(String.valueOf(key).getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // Only checked crypto exceptions are caught, so a null content throws
            // NullPointerException out of this method.
            byte[] d = content.getBytes();
            byte[] b = cipher.doFinal(d);
            return CipherUtils.encode(b);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            ExceptionLogger.logError(ex);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException ex) {
            ExceptionLogger.logError(ex);
        } catch (BadPaddingException | IllegalBlockSizeException ex) {
            ExceptionLogger.logError(ex);
        }
        return null;

    }

    public static long randomKey() {
        // nextInt spans about ±2.1e9, so the sum stays between 1234565740170673 and
        // 1234570035137968. That is always 16 digits, which suits the IV length that encrypt and
        // decrypt need.
        return 1234567887654321L + new Random().nextInt();
    }

    // 固定前缀 + 机型 + 系统版本, 取末16位作为AES密钥
    private static String deviceKey() {
        long key = 1234567887654321L;
        String keyWords = key + Build.MODEL + Build.VERSION.SDK_INT;
        // The 16-digit prefix guarantees at least 16 characters. For model "ABC-X1" and SDK 30,
        // "1234567887654321ABC-X130" has length 24, and substring(8, 24) gives "87654321ABC-X130".
        // A change of model or SDK level changes the key.
        return keyWords.substring(keyWords.length() - 16, keyWords.length());
    }

    public static String md5Hex(byte[] source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(source);
            byte[] md5Bytes = md5.digest();
            StringBuilder md5Str = new StringBuilder();
            // Masks with 0xFF so negative bytes become 0..255, and left-pads single-digit values,
            // so 0x0A becomes "0a". The 16-byte digest always yields 32 lowercase hex characters.
            for (int i = 0; i < md5Bytes.length; i++) {
                if (Integer.toHexString(md5Bytes[i] & 0xFF).length() == 1) {
                    md5Str.append("0").append(Integer.toHexString(md5Bytes[i] & 0xFF));
                } else {
                    md5Str.append(Integer.toHexString(md5Bytes[i] & 0xFF));
                }
            }
            return md5Str.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 missing from the platform gives null, so callers comparing signs then see no
            // match.
            ExceptionLogger.logErrorWithMessage("md5", e);
            return null;
        }
    }
}
