package cert;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Scanner;

import app.identity.IqidStore;
import codec.HashCodec;
import devicedata.Base64Utils;

/**
 * The app's certificate for the OAID SDK (a PEM text). The one fetched last (IqidNetworkProcessor
 * keeps it Base64-coded in the id store) wins over the one shipped in the assets as
 * "<package>.cert.pem"; its MD5 is its crc. refresh reloads it after a new one was stored.
 */
public final class CertProvider {
    private static volatile String certContent;

    private CertProvider() {
    }

    public static synchronized String getCertContent(Context context) {
        if (certContent == null) {
            String content = Base64Utils.decodeBase64(IqidStore.getCertContent(context));
            certContent = TextUtils.isEmpty(content) ? readAsset(context) : content;
        }
        return certContent;
    }

    public static String getCertCrc(Context context) {
        String content = getCertContent(context);
        return TextUtils.isEmpty(content) ? "" : HashCodec.hash(content);
    }

    public static String getCertMd5(Context context) {
        return getCertCrc(context);
    }

    /** Where the current certificate is asked for, with the crc of the one held. */
    public static String getCertUrl(Context context) {
        return "https://id-service.example/iqid_service/fetchOaidCert?app_pkg="
                + Uri.encode(context.getPackageName()) + "&crc=" + getCertCrc(context);
    }

    /** Drops the held certificate so that the stored one is read again, and records its crc. */
    public static void refresh(Context context) {
        synchronized (CertProvider.class) {
            certContent = null;
        }
        IqidStore.putString(context, "iqid_v2", "key_current_oaid_cert_crc", getCertCrc(context));
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(context.getPackageName() + ".cert.pem");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
