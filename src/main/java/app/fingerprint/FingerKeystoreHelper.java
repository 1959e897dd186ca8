/*
 * Manages one device-bound elliptic-curve signing key in the Android keystore for fingerprint
 * login, and decides whether fingerprint login is offered. generateAttestedKey creates the key
 * under an alias built from the device id. The exporters and the signer later look that key up
 * again through getPrivateKeyEntry, which opens a freshly loaded keystore on each call. Failures
 * are logged and turned into null, an empty string or false rather than thrown. If signing setup
 * hits a key error, the entry is deleted, so isKeyPresent then reports false and
 * isFingerprintAvailable switches the login preference off.
 */
package app.fingerprint;

import static android.security.keystore.KeyProperties.DIGEST_SHA256;
import static android.security.keystore.KeyProperties.KEY_ALGORITHM_EC;
import static android.security.keystore.KeyProperties.PURPOSE_SIGN;

import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.iqiyi.passportsdk.PassportDeviceChecker;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportPrefUtils;

import account.UserInfoManager;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.ExceptionLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerKeystoreHelper {


    private static final String PASSPORT_FINGERKEY_ALIAS = "IQIYI_FINGER_";

    private static final String PASSPORT_FINGERPRINT_KEYSTORE = "AndroidKeyStore";

    private static final String SHA_256_WITH_ECDSA = "SHA256withECDSA";

    /**
     * Stored support states 0, 1 and 2 decide directly. Any other value falls back to the user
     * switch combined with a live keystore lookup, which sends a QoS pingback when the entry is
     * missing.
     */
    public static boolean isFingerprintAvailable() {
        int supportState = PassportPrefUtils.getFingerSupportState();
        switch (supportState) {
            case 0:
                return false;
            case 1:
            case 2:
                return true;
            default:
                // 其他状态：以开关和本地密钥是否存在为准，密钥丢失时关闭指纹登录
                boolean fingerEnabled = PassportPrefs.isFingerLoginEnable();
                boolean keyPresent = isKeyPresent();
                // If the switch is on but the key is gone, the switch is turned off, so later
                // calls return false.
                if (fingerEnabled && !keyPresent) {
                    PassportPrefs.setFingerLoginEnable(UserInfoManager.getContext(), false);
                }
                return fingerEnabled && keyPresent;
        }
    }


    /**
     * 生成带有密钥证明的key-pair
     * "AndroidKeyStore":Java Cryptography Architecture default keystore provider
     *
     * @param challenge Base64 编码的证明挑战值
     */
    public static void generateAttestedKey(String challenge) {
        // Any failure here, including a challenge that is not valid Base64, is only logged.
        // Callers can learn whether a key exists only through isKeyPresent.
        try {// 创建公私钥对，并附带密钥证明
            byte[] decode = android.util.Base64.decode(challenge, android.util.Base64.NO_WRAP);
            Calendar cal = new GregorianCalendar();
            String alias = getKeyAlias();
            // The key can only sign with SHA-256 digests. It is usable for 300 seconds after each
            // user authentication, and its attestation certificate carries the decoded challenge.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, PURPOSE_SIGN)
                    .setUserAuthenticationRequired(true)
                    .setAttestationChallenge(decode)
                    .setDigests(DIGEST_SHA256)
                    .setCertificateSubject(new X500Principal("CN=" + alias))
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    .setUserAuthenticationValidityDurationSeconds(300)
                    .setCertificateNotBefore(cal.getTime())
                    .build();
            // The spec targets the Android keystore provider, so the private key is created and
            // kept inside it under the alias.
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM_EC, PASSPORT_FINGERPRINT_KEYSTORE);
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "IllegalArgumentException: " + e.getMessage());
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "NoSuchAlgorithmException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils2.log("FingerSelfKeytoreHelper---->", "InvalidAlgorithmParameterException: " + e.getMessage());
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
        } catch (ProviderException e) {
            LogUtils2.log("FingerSelfKeytoreHelper---->", "ProviderException: " + e.getMessage());
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
        }
    }

    /**
     * Builds a JSON object keyed "0", "1", … in chain order, where each value is one PEM
     * certificate with a single unwrapped Base64 line. The whole JSON text is then Base64-encoded.
     * For a three-certificate chain the JSON has keys "0" to "2" before encoding.
     */
    public static String getBase64CertChain() {
        KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            LogUtils2.log("FingerSelfKeytoreHelper---->", "getBase64PERMJsonString, keyStore == null");
            return "";
        }
        Certificate[] certChain = null;
        try {
            certChain = keyStore.getCertificateChain(getKeyAlias());
        } catch (KeyStoreException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "KeyStoreException : " + e.getMessage());
            return "";
        }
        // getCertificateChain yields null when no entry exists for the alias, so a missing key
        // gives an empty string.
        if (certChain == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < certChain.length; i++) {
            try {
                String base64 = encodeBase64(certChain[i].getEncoded());
                String cert = "-----BEGIN CERTIFICATE-----\n"  + base64 + "\n-----END CERTIFICATE-----";
                jsonObject.put(String.valueOf(i), cert);
            } catch (JSONException e) {
                ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
                LogUtils2.log("FingerSelfKeytoreHelper---->", "JSONException : " + e.getMessage());
                return "";
            }catch (CertificateEncodingException e) {
                ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
                LogUtils2.log("FingerSelfKeytoreHelper---->", "CertificateEncodingException : " + e.getMessage());
                return "";
            }
        }
        return encodeBase64(jsonObject.toString().getBytes());
    }

    /**
     * The public key's getEncoded form, for an EC key an X.509 SubjectPublicKeyInfo structure, is
     * sent as no-wrap Base64. An empty string means no usable entry.
     */
    public static String getBase64PublicKey() {
        Certificate certificate = getCertificate2();
        if (certificate != null) {
            return encodeBase64(certificate.getPublicKey().getEncoded());
        }
        LogUtils2.log("FingerSelfKeytoreHelper---->", "getBase64PublicKey failed");
        return "";
    }

    /**
     * Decodes the input without line wrapping, signs the raw bytes with SHA256withECDSA and
     * returns the signature as no-wrap Base64. Only SignatureException is turned into an empty
     * string here.
     */
    public static String signBase64Data(String base64Data) {
        String base64Sign = "";
        try {
            byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
            Signature signature = getSignature();
            signature.update(data);
            base64Sign = encodeBase64(signature.sign());
        } catch (SignatureException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "getBase64SignData SignatureException : " + e.getMessage());
            return "";
        }
        return base64Sign;
    }

    private static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Each call to getPrivateKeyEntry opens the keystore again and can send its own pingback.
     */
    private static Certificate getCertificate2() {
        if (getPrivateKeyEntry() != null) {
            return getPrivateKeyEntry().getCertificate();
        }
        LogUtils2.log("FingerSelfKeytoreHelper---->", "getCertificate == null");
        return null;
    }

    /**
     * The alias is fixed per device id. Every method that looks up, generates or deletes the key
     * must rebuild the same alias.
     */
    private static String getKeyAlias() {
        return PASSPORT_FINGERKEY_ALIAS + PassportDeviceChecker.getDeviceId();
    }

    private static KeyStore getKeyStore() {
        // Get the reference to the key store
        try {
            KeyStore keyStore = KeyStore.getInstance(PASSPORT_FINGERPRINT_KEYSTORE);
            // The Android keystore must be loaded before entries can be read. Passing null uses no
            // password or stream.
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "getKeyStore: KeyStoreException: " + e.getMessage());
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "getKeyStore: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the keystore cannot be opened, the lookup throws, no entry exists, or the
     * entry holds no private key. Only the first three cases send the QoS pingback with code 1.
     */
    private static KeyStore.PrivateKeyEntry getPrivateKeyEntry() {
        String alias = getKeyAlias();
        KeyStore.Entry keyStoreEntry = null;
        KeyStore keyStore = getKeyStore();
        if (keyStore != null) {
            try {
                // No protection parameter is passed, because Android keystore entries are not
                // password protected.
                keyStoreEntry = keyStore.getEntry(alias, null);
            } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
                ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
                LogUtils2.log("FingerSelfKeytoreHelper---->", "getPrivateEntry:" + e.getMessage());
            }
        }
        if (keyStoreEntry == null) {
            PingbackSender.sendQosPingback(1, "");
            LogUtils2.log("FingerSelfKeytoreHelper---->", "keyStoreEntry == null");
            return null;
        }
        if (keyStoreEntry instanceof KeyStore.PrivateKeyEntry) {
            return (KeyStore.PrivateKeyEntry) keyStoreEntry;
        }
        LogUtils2.log("FingerSelfKeytoreHelper---->", "getPrivateEntry == null");
        return null;
    }

    private static PrivateKey getPrivateKey() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry();
        if (privateKeyEntry != null) {
            return privateKeyEntry.getPrivateKey();
        }
        LogUtils2.log("FingerSelfKeytoreHelper---->", "getPrivateKey failed");
        return null;
    }

    /**
     * An InvalidKeyException from initSign deletes the stored key, so afterwards isKeyPresent is
     * false and a new key must be generated.
     */
    public static Signature getSignature() {
        Signature signature = null;
        try {
            signature = Signature.getInstance(SHA_256_WITH_ECDSA);
            signature.initSign(getPrivateKey());
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "NoSuchAlgorithmException : " + e.getMessage());
            deleteKeyEntry();
        } catch (InvalidKeyException e) {
            ExceptionLogger.logErrorWithMessage("FingerSelfKeytoreHelper---->", e);
            LogUtils2.log("FingerSelfKeytoreHelper---->", "InvalidKeyException : " + e.getMessage());
            deleteKeyEntry();
        }
        return signature;
    }

    public static boolean isKeyPresent() {
        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry();
        if (privateKeyEntry != null) {
            return true;
        }
        return false;
    }


    /**
     * Reports whether a lock-screen PIN, pattern or password is set. The caught
     * NullPointerException covers a missing context, which yields false.
     */
    public static boolean isDeviceSecure() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) UserInfoManager.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                return keyguardManager.isDeviceSecure();
            }
        } catch (NullPointerException e) {
            LogUtils2.log("FingerSelfKeytoreHelper---->", "isDeviceSecure : " + e.getMessage());
        }
        return false;
    }

    private static void deleteKeyEntry() {
        KeyStore keyStore = getKeyStore();
        String keyAlias = getKeyAlias();
        try {
            // The containsAlias check means a key that is already gone is skipped quietly.
            if (keyStore != null && keyStore.containsAlias(keyAlias)) {
                keyStore.deleteEntry(keyAlias);
            }
        } catch (KeyStoreException ex) {
            ExceptionLogger.logError(ex);
        }
    }
}
