/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex through toHex. md5
 * and md5WithCase hash a string's UTF-8 bytes, while fileMd5 streams a file through a
 * DigestInputStream. No method throws a checked exception: a failed file hash gives an empty
 * string, and a failed string hash gives back the input.
 */
package util.digest;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


/**
 * MD5工具类
 */

public class Md5Utils {

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 十六进制字符串
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Writes the high nibble first; the byte 0xAB is -85, -85 >> 4 sign-extends to -6, and
            // & 0xf gives 10, so 'a', then 0xAB & 0xf gives 'b'. A 16-byte digest becomes 32
            // characters.
            sb.append(hexDigits[(bytes[i] >> 4) & 0xf]).append(hexDigits[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    /**
     * 文件MD5值
     */
    public static String fileMd5(File targetFile) {
        MessageDigest messageDigest;
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        String string = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(targetFile);
            digestInputStream = new DigestInputStream(fileInputStream,
                    messageDigest);
            byte[] buffer = new byte[16 * 1024];
            // The DigestInputStream updates the digest as bytes pass through read, so the buffer's
            // content is discarded; read returns -1 at end of file, which ends the loop.
            while (digestInputStream.read(buffer) > 0)
                ;
            // Reached only after the whole file was read; an exception skips it and leaves string
            // empty.
            string = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
        } finally {
            // Both closes run in finally whether hashing succeeded or not.
            devicedata.FileUtils2.closeQuietly(digestInputStream);
            devicedata.FileUtils2.closeQuietly(fileInputStream);
        }
        return string;
    }

    /**
     * 产生MD5字符串（默认小写）
     */
    public static String md5(String s) {
        return md5WithCase(s, true);
    }

    /**
     * 产生MD5字符串，并支持指定大小写
     */
    public static String md5WithCase(String s, boolean isLowCase) {
        // retm64 starts as the input, so an empty or null s, or a caught exception, returns s
        // itself; md5(null) returns null.
        String retm64 = s;
        try {
            if (!TextUtils.isEmpty(s)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(s.getBytes("UTF-8"));
                retm64 = toHex(digest.digest());
                if (isLowCase) {
                    return retm64;// 小写
                } else {
                    // Upper case only changes the letters a to f, so the length stays 32.
                    return retm64.toUpperCase();
                }
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | RuntimeException e) {
        }
        return retm64;
    }

}
