/*
 * Holds model file name constants and copies files from the APK assets to a target folder.
 * copyFilterFiles lists an asset folder, creates the target path one segment at a time, then hands
 * each listed name to copyFileIfNeed, which replaces any existing copy with the asset's bytes.
 */
package com.velreren.live.push.utils;

import android.content.Context;

import com.velreren.live.push.log.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    public static final String MODEL_NAME_FACE_ATTRIBUTE = "M_SenseME_Attribute_1.0.1.model"; // 人脸属性
    public static final String MODEL_NAME_ACTION = "M_SenseME_Action_5.4.0.model";     // 行为识别
    public static final String MODEL_NAME_EYEBALL_CONTOUR = "M_SenseME_Iris_1.7.0.model";     // 眼球
    public static final String MODEL_NAME_FACE_EXTRA = "M_SenseME_Face_Extra_5.1.0.model";   // 人脸扩展模型

    //body
    public static final String MODEL_NAME_BODY_73_POINTS = "M_SenseME_Body_Contour_73_1.2.0.model";  // 73关键点
    public static final String MODEL_NAME_BODY_FOURTEEN = "M_SenseME_Body_Fourteen_1.2.0.model";  // 14关键点

    // hand
    public static final String MODEL_NAME_HAND = "M_SenseME_Hand_5.0.0.model";                      //手势skeleton点

    // 眼球中心点
    public static final String MODEL_NAME_EYEBALL_CENTER = "M_Eyeball_Center.model";                //眼球中心点

    // 数字人模型
    public static final String MODEL_NAME_AVATAR_CORE= "M_SenseME_Avatar_Core_1.0.0.model";        //  形象核心点模型


    public static String getActionModelName() {
        return MODEL_NAME_ACTION;
    }




    public static String copyFilterFiles(Context context, String modelPath, String targetPath) {
        List<String> fileList = new ArrayList<>();
        String[] files = null;
        try {
            files = context.getAssets().list(modelPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Splitting an absolute path yields an empty first segment, so "/data/x" builds "/",
        // "//data", "//data/x"; File treats the doubled slash as one, and "//data/x" is what gets
        // returned.
        String[] pathArray = targetPath.split(File.separator);
        String path = "";
        for (int i = 0; i < pathArray.length; i++) {
            path = path + File.separator + pathArray[i];
            File fp = new File(path);
            if (!fp.exists()) {
                // mkdir creates one level per loop pass, which works because each parent was made
                // in the pass before.
                fp.mkdir();
            }
        }

        for (int i = 0; i < files.length; i++) {
            copyFileIfNeed(context, files[i], targetPath, modelPath);
        }
        return path;
    }

    /**
     * 将文件从 assets 目录拷贝到 filesDir 目录，已存在的同名文件会被覆盖
     *
     * @param fileName 要拷贝的文件名
     * @return 拷贝是否成功
     */
    public static boolean copyFileIfNeed(Context context, String fileName, String filesDir, String srcDir) {

        // The target is filesDir/fileName, while the source is srcDir/fileName inside assets, or
        // fileName alone when srcDir is null.
        String fullFileName = filesDir + File.separator + fileName;
        if (fullFileName == null) {
            return true;
        }

        File fp = new File(fullFileName);
        try {
            // Deleting and recreating truncates the target, so every call overwrites an existing
            // copy.
            if (fp.exists()) {
                fp.delete();
            }
            fp.createNewFile();
            InputStream is = null;
            if (srcDir != null)
                is = context.getAssets().open(srcDir + File.separator + fileName);
            else
                is = context.getAssets().open(fileName);
            if (is == null) {
                LogUtils.e("copyMode", "the src is not existed");
                return false;
            }
            FileOutputStream fos = new FileOutputStream(fp);
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[4096];
            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }

            is.close();
            fos.close();
        } catch (IOException e) {
            // Any IOException removes the partly written file and reports false.
            fp.delete();
            return false;
        }
        return true;
    }

    /**
     * Ignores a null argument and swallows any IOException thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
