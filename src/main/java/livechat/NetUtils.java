/*
 * Network helpers for the chat client: classifying the active connection, gunzipping payloads, and
 * turning a gzipped protobuf message batch into a JSON array string. decodeProtobufToJson chains
 * uncompressGzip and MessageBatch parsing, then maps each message field to a short JSON key; the
 * other helpers stand alone. Failures are logged and returned as null, or as an empty or partial
 * JSON array, rather than thrown.
 */
package livechat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import iqiyi.lc.MessageBatch;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    /**
     * Reads the active network from the system connectivity service; the result is null when no
     * network is active.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

    /**
     * Inflates gzip bytes and decodes them as UTF-8 text line by line, appending lines without
     * separators, so line breaks are lost: decompressed "a\nb" becomes "ab". Returns null for null
     * input or on any exception.
     */
    public static String decompressGzip(byte[] gzipData) {
        if (gzipData == null) {
            return null;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(gzipData);
            GZIPInputStream gzip = new GZIPInputStream(bais);
            BufferedReader br = new BufferedReader(new InputStreamReader(gzip, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String tmpstr = br.readLine();
                if (tmpstr == null) {
                    br.close();
                    gzip.close();
                    bais.close();
                    return sb.toString();
                }
                sb.append(tmpstr);
            }
        } catch (Exception ex) {
            Logger.debug("decompressForGzip exception: " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    public static void sleepQuietly(long millSec) {
        try {
            Thread.sleep(millSec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 1 = wifi, 5 = ethernet, 2 = 3G subtypes, 3 = LTE, 4 = anything else
    public static int getNetworkType(Context mContext) {
        // A null context or a missing connectivity service falls through to 4.
        if (mContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService("connectivity");
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo == null) {
                    Logger.error("Utils", "networkInfo == null return GPRS type");
                    return 4;
                }
                int type = networkInfo.getType();
                if (type == 1) {
                    return 1;
                }
                // Types 1 and 9 are the ConnectivityManager wifi and ethernet types; every other
                // type is classified by subtype, so a mobile network with subtype 13 (LTE) yields
                // 3.
                if (type == 9) {
                    return 5;
                }
                switch (networkInfo.getSubtype()) {
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 2;
                    case 13:
                        return 3;
                    default:
                        return 4;
                }
            }
        }
        return 4;
    }

    /**
     * True only for an active network of type 0, the ConnectivityManager mobile type.
     */
    public static boolean isMobile(Context mContext) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(mContext);
        if (networkInfo == null || networkInfo.getType() != 0) {
            return false;
        }
        return true;
    }

    /**
     * True only when the active network is wifi (type 1); false when no network is active.
     */
    public static boolean isWifi(Context mContext) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(mContext);
        if (networkInfo == null || networkInfo.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns the raw inflated bytes, copied through a 256-byte buffer until read signals end of
     * stream; null for null or empty input or on IOException.
     */
    public static byte[] uncompressGzip(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try {
            InputStream unZip = new GZIPInputStream(in);
            byte[] b = new byte[256];
            while (true) {
                int offset = unZip.read(b);
                if (offset < 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(b, 0, offset);
            }
        } catch (IOException e) {
            Logger.debug("uncompress gzip failed " + e.getMessage());
            return null;
        }
    }

    public static String decodeProtobufToJson(byte[] start) {
        JSONArray result = new JSONArray();
        JSONObject entry;
        try {
            // The input is inflated first, and the resulting bytes are parsed as a MessageBatch.
            MessageBatch msgBatch = MessageBatch.parseFrom(uncompressGzip(start));
            if (msgBatch == null) {
                // A null batch yields the empty array "[]".
                return result.toString();
            }
            int i = 0;
            while (i < msgBatch.messages.length) {
                entry = new JSONObject();
                MessageBatch.MessageItem item = msgBatch.messages[i];
                // Keys are short: r, t, st, u, nk, ic, ct, ex and ts hold the item's r, type,
                // subType, userId, nickname, icon, content, extra and timestamp.
                entry.put("id", item.id);
                entry.put("r", item.r);
                entry.put("t", item.type);
                entry.put("st", item.subType);
                entry.put("u", item.userId);
                entry.put("nk", item.nickname);
                entry.put("ic", item.icon);
                // content and extra go in as objects when they parse as JSON, else as plain strings
                try {
                    entry.put("ct", new JSONObject(item.content));
                } catch (JSONException e) {
                    entry.put("ct", item.content);
                }
                try {
                    entry.put("ex", new JSONObject(item.extra));
                } catch (JSONException e) {
                    entry.put("ex", item.extra);
                }
                entry.put("ts", item.timestamp);
                result.put(entry);
                i++;
            }
            return result.toString();
        } catch (InvalidProtocolBufferNanoException e) {
            Logger.debug("uncompressProtobufGzip exception: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Logger.debug("uncompressProtobufGzip exception: " + e.getMessage());
            e.printStackTrace();
        }
        // Reached after a parse or JSON error. The array then holds every entry completed before
        // the failure, so the caller may get a partial list rather than an error.
        return result.toString();
    }
}
