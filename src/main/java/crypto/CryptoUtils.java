package crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import account.UserInfoManager;

/**
 * Encrypts what the passport sends in secret (passwords, phone numbers) with the passport
 * server's RSA public key, which the host app gives as a decimal modulus (exponent 65537):
 * RSA/PKCS#1 v1.5, Base64 without line breaks. Without a key, or on a cipher error, it gives "",
 * so nothing is sent in the clear.
 */
public class CryptoUtils {

    private static final BigInteger EXPONENT = BigInteger.valueOf(65537);

    public static String encrypt(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        // A server that the live.backend setting points at holds its own key pair; the setting
        // live.backend.key gives its modulus.
        String modulus = System.getProperty("live.backend.key", UserInfoManager.getConfig().getPublicKey());
        if (modulus == null || modulus.isEmpty()) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(new BigInteger(modulus), EXPONENT));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
