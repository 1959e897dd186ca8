/*
 * Hashing helpers: MD5 of a string as 32 or 16 lowercase hex characters, and SHA-256 of a file as
 * lowercase hex. The string path runs encodeMD5Byte to get the digest bytes, then encodeMD5 to
 * format them. The file path streams the file through SHA-256 and formats the result with
 * bytesToHexString.
 */
package com.renvaza.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * Formats each byte as two uppercase hex digits, padding values below 0x10 with a leading 0.
     * For example, the bytes {0x0A, 0xFF} give "0AFF". The buffer starts at the input length and
     * grows to twice that size as digits are appended.
     */
    public final static String bytesToHexString(byte[] bts) {
        StringBuffer des = new StringBuffer(bts.length);
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() < 2)
                des.append(0);
            des.append(tmp.toUpperCase());
        }
        return des.toString();
    }

    public DigestUtils() {
    }

    /**
     * Keeps characters 8 to 23 of the 32-character MD5 hex string, which are the middle 16
     * characters. A null input makes encodeMD5 return "", and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public static String encode16BitMD5(String strObj) {
        String resultString = encodeMD5(strObj);
        resultString = resultString.substring(8, 24);
        return resultString;
    }

    /**
     * Builds lowercase hex, two characters per digest byte, so a successful call always gives 32
     * characters. It returns "" when the digest bytes are null.
     */
    public static String encodeMD5(String strObj) {
        String resultString;
        byte[] rslt = encodeMD5Byte(strObj);
        if (rslt == null) return "";
        StringBuilder md5StrBuff = new StringBuilder();
        for (int i = 0; i < rslt.length; i++) {
            if (Integer.toHexString(0xFF & rslt[i]).length() == 1)
                md5StrBuff.append("0").append(Long.toString(0xFF & rslt[i], 16));
            else
                md5StrBuff.append(Long.toString(0xFF & rslt[i], 16));
        }
        resultString = md5StrBuff.toString();

        return resultString;
    }

    private static byte[] encodeMD5Byte(String strObj) {
        if (strObj == null) return null;
        java.security.MessageDigest md = null;
        byte[] rst = null;
        // getBytes() uses the platform default charset, so the resulting hash depends on that
        // charset for non-ASCII text.
        byte[] value = strObj.getBytes();
        try {
            md = java.security.MessageDigest.getInstance("MD5");
            md.update(value);
            rst = md.digest();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            rst = null;
        }
        return rst;
    }

    /**
     * 获取文件的Sha256编码
     */
    public static String getFileSHA256(File file) {

        // Stays "" if the algorithm is missing or the file cannot be read, so callers must treat
        // "" as failure.
        String sha256 = ""; 
        MessageDigest messagedigest = null;
        FileInputStream in = null;
        try {
            messagedigest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks and feeds only the len bytes actually read, so a short final
            // chunk is hashed correctly.
            while ((len = in.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            sha256 = bytesToHexString(messagedigest.digest()).toLowerCase();

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sha256;
    }
}
