/*
 * Performs AES in CBC mode with PKCS5 padding on strings, and carries the ciphertext as hex text.
 * encrypt turns plaintext into cipher bytes and then into lowercase hex through bytesToHex.
 * decrypt reverses this through hexToBytes before the cipher runs. The key and IV come from getKey
 * and getIv, which join the CipherKeyParts strings in two different orders and cache each result
 * in a static field. Callers such as CryptoFacade pass those values back into encrypt and decrypt.
 */
package app.crypto;

import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Set on the first getKey call; while it is non-empty, later changes to CipherKeyParts are not
     * seen.
     */
    private static String cachedKey;
    private static String cachedIv ;

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 turns a signed byte into 0 to 255, so -1 becomes "ff" rather
                // than a negative hex string; a single digit such as 10 ("a") gets a leading 0 and
                // becomes "0a".
                String str = Integer.toHexString(bytes[i] & 255);
                if (str.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(str);
            }
            return stringBuilder.toString();
        }
        // Null or empty input yields null, not an empty string.
        return null;
    }

    private static byte hexCharToByte(char c) {
        // Only uppercase hex digits match, which is why hexToBytes uppercases its input first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String decrypt(String str, String key, String iv) {

        try {
            // Key and IV bytes come from the platform default charset, and AES accepts only
            // certain byte lengths; a rejected length raises one of the caught exceptions, so the
            // method returns null.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            IvParameterSpec keyInfo = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, keyInfo);//使用CBC模式，需要一个向量iv
            byte[] encrypted = hexToBytes(str);
            return new String(cipher.doFinal(encrypted));
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException throwables) {
            return null;
        }


    }

    public static String encrypt(String data, String key, String iv) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] dataBytes = data.getBytes();
            byte[] encryptedBytes = cipher.doFinal(dataBytes);
            return bytesToHex(encryptedBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so the caller gets null.
        return null;

    }

    public static String getIv() {
        if(TextUtils.isEmpty(cachedIv)){
            cachedIv = CipherKeyParts.keyPart7 + CipherKeyParts.keyPart1 + CipherKeyParts.keyPart6 + CipherKeyParts.keyPart5 + CipherKeyParts.keyPart4 + CipherKeyParts.keyPart3 + CipherKeyParts.keyPart8 + CipherKeyParts.keyPart2;
        }
        return cachedIv;
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            // Each output byte takes two characters, so "0aff" becomes "0AFF" and then bytes 10
            // and 255 (stored as -1); an odd last character is never read.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) ((hexCharToByte(hexChars[pos]) << 4) | (hexCharToByte(hexChars[pos + 1]) & 255));
            }
            return d;
        }
        return null;
    }

    public static String getKey() {
        if(TextUtils.isEmpty(cachedKey)){
            cachedKey = CipherKeyParts.keyPart1 + CipherKeyParts.keyPart2 + CipherKeyParts.keyPart3 + CipherKeyParts.keyPart4 + CipherKeyParts.keyPart5 + CipherKeyParts.keyPart6 + CipherKeyParts.keyPart7 + CipherKeyParts.keyPart8;
        }

        return cachedKey;
    }
}
