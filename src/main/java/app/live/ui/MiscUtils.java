/*
 * Small helpers: JPEG-encodes a bitmap, runs shell commands and masks email addresses and
 * 11-character phone numbers for display.
 */
package app.live.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MiscUtils {
    /**
     * Returns null for a null bitmap. The bytes are taken before closing, so a close failure still
     * returns them.
     */
    public static byte[] compressBitmapToJpeg(Bitmap originBitmap, int quality, boolean recycle) {
        if (originBitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originBitmap.compress(Bitmap.CompressFormat.JPEG, quality % 100, baos);
        // With recycle set, the caller's bitmap is unusable after this call.
        if (recycle) originBitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void clearAppData(String packageName) {
        // The returned process is not awaited, so the clear may still be running when this
        // returns.
        execShellCommand("pm clear " + packageName);
    }

    public static Process execShellCommand(String command) {
        try {
            // Starts the process and returns it without waiting; on IOException it returns null.
            Process p = Runtime.getRuntime().exec(command);
            return p;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 展示时，将邮箱中间字符替换成 * 号
     *
     * @param emailAccount 邮箱
     * @return 展示邮箱
     */
    public static String maskEmail(String emailAccount) {
        if (TextUtils.isEmpty(emailAccount)) {
            return emailAccount;
        }
        String temp;
        int index = emailAccount.indexOf("@");
        if (index < 0) {
            return emailAccount;
        }
        if (index <= 3) {
            //@ 之前不足四位
            temp = "***" + emailAccount.substring(index, emailAccount.length());
        } else {
            temp = emailAccount.substring(0, index - 3) + "***" + emailAccount.substring(index, emailAccount.length());
        }
        return temp;
    }

    /**
     * 展示时，将手机号中间四位换成 * 号
     */
    public static String maskPhoneNumber(String phone) {
        // Any length other than 11 is returned unchanged.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four characters, e.g. "13812345678" gives "138****5678".
        phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        return phone;
    }
}
