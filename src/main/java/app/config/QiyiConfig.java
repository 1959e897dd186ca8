/*
 * A lazily created singleton that seeds default values for a fixed set of property keys into
 * PropertyStore and then overlays them with a properties asset. The plain asset is tried first.
 * Only if it cannot be opened is the encrypted asset opened through a DES cipher stream keyed by
 * createDesKey. The key names come from the static block, which runs before any constructor.
 * Callers read values back through PropertyStore or getExportKey.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.velreren.baselib.utils.StringUtils2;
import com.velreren.live.push.log.FileUtils;
import com.velreren.live.push.log.LogUtils;

import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class QiyiConfig {
    private final Context context;
    private static QiyiConfig instance;
    private static String propertiesAssetName;
    private static String encryptedAssetName;
    private static String debugKey;
    private static String qosKey;
    private static String channelKey;
    private static String huiduVersionKey;
    private static String exportKeyName;

    private QiyiConfig(Context context) {
        // Holds the application context rather than the one passed in, because the instance lives
        // in a static field.
        this.context = context.getApplicationContext();
        // The defaults go in before loading, so any key present in the asset overrides them and
        // absent keys keep these values.
        PropertyStore.setProperty(debugKey, "false");
        PropertyStore.setProperty(qosKey, "false");
        PropertyStore.setProperty(huiduVersionKey, "");
        PropertyStore.setProperty(exportKeyName, "EXPORT_KEY_PLACEHOLDER");
        PropertyStore.setProperty(channelKey, "Baidu Market");

        try {
            InputStream in;
            // Prefer the plain asset, fall back to the DES-encrypted one.
            if ((in = this.openPlainAsset()) != null) {
                PropertyStore.loadProperties(in);
            } else if ((in = this.openEncryptedAsset()) != null) {
                PropertyStore.loadProperties(in);
                // Closing the cipher stream also closes the asset stream beneath it.
                FileUtils.closeQuietly(in);
            }
        } catch (Exception e) {
            // A failure is only logged, and the defaults written above remain in effect.
            LogUtils.e("property", e.toString());
        }

    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static QiyiConfig getInstance(Context context) {
        if (instance == null) {
            instance = new QiyiConfig(context);
        }

        return instance;
    }

    /**
     * Returns null when the asset cannot be opened, which sends the constructor to the encrypted
     * asset.
     */
    private InputStream openPlainAsset() {
        InputStream in;
        try {
            AssetManager am = this.context.getResources().getAssets();
            in = am.open(propertiesAssetName);
        } catch (Exception e) {
            in = null;
        }

        return in;
    }

    private InputStream openEncryptedAsset() {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE. The algorithm name alone leaves mode and padding to
            // the provider's defaults.
            cipher.init(2, this.createDesKey("DES_KEY_PLACEHOLDER"));
            AssetManager am = this.context.getResources().getAssets();
            InputStream in = am.open(encryptedAssetName);
            // Decryption happens as the stream is read, so bad cipher text surfaces inside
            // loadProperties, which then returns false.
            CipherInputStream cipherIn = new CipherInputStream(in, cipher);
            return cipherIn;
        } catch (Exception e) {
        } catch (Error e) {
        }

        // Any Exception or Error from setting up the cipher or opening the asset ends here as
        // null.
        return null;
    }

    public String getExportKey() {
        String key = PropertyStore.getProperty(exportKeyName);
        // A missing or empty stored value is replaced with the fixed default literal.
        if(StringUtils2.isEmpty(key)) {
            key = "EXPORT_KEY_PLACEHOLDER";
        }

        return key;
    }

    // DES key from the first 8 bytes of the text, zero-padded.
    public Key createDesKey(String text) {
        // getBytes uses the platform default charset. A 3-byte text fills keyBytes 0 to 2 and
        // leaves 3 to 7 zero, and bytes beyond the eighth are dropped.
        byte[] bytes = text.getBytes();
        byte[] keyBytes = new byte[8];

        for(int i = 0; i < 8; ++i) {
            if(i < bytes.length) {
                keyBytes[i] = bytes[i];
            }
        }

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
        return keySpec;
    }

    static {
        propertiesAssetName = "qiyi.properties";
        encryptedAssetName = "qiyi.properties.bin";
        debugKey = "qiyi.debug";
        exportKeyName = "qiyi.export.key";
        channelKey = "phone.baidu.channel";
        qosKey = "qiyi.qos";
        huiduVersionKey = "qiyi.huidu.version";
    }
}
