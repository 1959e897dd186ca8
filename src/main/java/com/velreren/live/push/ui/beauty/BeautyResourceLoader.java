/*
 * Copies beauty-filter resources bundled in the app's assets (colour LUT images, a thin-face map,
 * a whitening lookup image, a zipped model and a licence file) into device storage and hands the
 * resulting paths to BeautifyFilterWrapper. init runs four setters, each of which calls a matching
 * getter that resolves a storage root, ensures a "ppqFilter" folder there, and copies the asset
 * only when the target file is absent, so later runs reuse earlier copies. The model path either
 * points straight into PathConfig's resource root or comes from unzipping a bundled archive there.
 * Most failures are logged and surface as null paths or null array entries instead of thrown
 * exceptions.
 */
package com.velreren.live.push.ui.beauty;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.live.push.beauty.BeautifyFilterWrapper;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.config.AppResourceType;
import com.velreren.live.push.ui.config.PathConfig;
import com.velreren.live.push.ui.utils.ContextUtils;
import com.velreren.live.push.ui.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util4.ZipUtils;

/**
 * Every member is static and the class keeps no state beyond its constants, so the path getters
 * can be called on their own without init.
 */
public class BeautyResourceLoader {

        private static final String TAG = "BeautyResourceLoader";

        /**
         * Each name is both the asset name under the "lut" assets folder and the file name of its
         * copy, and this order becomes the order of the path array given to setLutPicPaths.
         */
        public static final String[] lutPicNames = new String[] {
                "B2_lut.png",
                "chulian_lut.png",
                "qingchun_lut.png",
                "hongrun_lut.png",
                "nianhua_lut.png",
                "shuinen_lut.png",
                "wuyu_lut.png",
                "yuzhou_lut.png",
        };

        /**
         * 初始化资源文件的路径
         */
        public static void init() {
                // Every step reads the context from ContextUtils and does file I/O, including a
                // possible unzip, on the calling thread, so that context has to be available
                // before init runs.
                setLutFilePaths();
                setThinFacePicPath();
                setWhitenPicPath();
                setModelPath();
        }

        /* **********************************************************************
         * 美颜资源文件, 准备接口
         * **********************************************************************/

        private static void setLutFilePaths() {
                // The array may be null when no storage root exists, or end in null entries for
                // names whose copy failed.
                String[] lutFilePaths = getGPUFilterPSCameraRawLutPaths();
                BeautifyFilterWrapper.setLutPicPaths(lutFilePaths);
        }

        private static void setThinFacePicPath() {
                String picPath = getGPUFilterThinFaceImagePath();
                BeautifyFilterWrapper.setThinFacePicPath(picPath);
        }

        private static void setWhitenPicPath() {
                String picPath = getGPUFilterWhitenLutPath();
                BeautifyFilterWrapper.setWhitenPicPath(picPath);
        }

        private static void setModelPath() {
                // With external resources enabled the model is expected to already sit at the
                // resource root as "<RESOURCE_MODEL value>_5.4.0.model" and nothing is copied;
                // otherwise the bundled archive is copied and unpacked first.
                String modelPath = PathConfig.useExternal()
                        ? PathConfig.INSTANCE.getResRootPath() + "/" + AppResourceType.RESOURCE_MODEL.getValue() + "_5.4.0.model"
                        : copyModelResourceFiles() + "/M_SenseME_Action_5.4.0.model";
                BeautifyFilterWrapper.setSenseMeModelPath(modelPath);
        }

        /* **********************************************************************
         * 美颜资源文件路径
         * **********************************************************************/

        public static String[] getGPUFilterPSCameraRawLutPaths() {
                // Starting from null makes a missing storage root return null rather than an empty
                // array.
                String[] resultPaths = null;
                Context context = ContextUtils.Companion.getContext();
                // getExternalFilesDir(null) returns null when external storage is unavailable, so
                // the internal files dir is the fallback.
                File rootDir = context.getExternalFilesDir(null);
                if (rootDir == null) {
                        rootDir = context.getFilesDir();
                }
                String resourceRootPath = rootDir != null ? rootDir.getAbsolutePath() : null;
                if (resourceRootPath == null) {
                        return resultPaths;
                }
                String dirPath = resourceRootPath + File.separator +
                        "ppqFilter" + File.separator;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                        // The mkdirs result is not checked; if it fails, opening the output stream
                        // throws and that file alone is skipped by the catch below.
                        dirFile.mkdirs();
                }

                // index advances only on success, so good paths pack at the front and failures
                // leave nulls at the end; for example, if the third of eight copies fails, indices
                // 0 to 6 hold the other seven paths and index 7 stays null.
                resultPaths = new String[lutPicNames.length];
                int index = 0;
                for (String fileName : lutPicNames) {
                        if (null == fileName || fileName.length() <= 0) {
                                continue;
                        }
                        InputStream is = null;
                        FileOutputStream os = null;
                        try {
                                final String picPath = dirPath + fileName;
                                final File picFile = new File(picPath);

                                // Only existence is checked, so an existing file is reused as is
                                // and never compared with the asset.
                                if (!picFile.exists()) {
                                        is = context.getAssets().open("lut" + "/" + fileName);
                                        os = new FileOutputStream(picFile);
                                        byte[] buffer = new byte[1024];
                                        int len = 0;
                                        while ((len = is.read(buffer)) != -1) {
                                                os.write(buffer, 0, len);
                                        }
                                        os.flush();
                                        // These explicit closes cover the normal path, while
                                        // closeQuietly in finally releases the streams when a read
                                        // or write throws.
                                        is.close();
                                        os.close();
                                }
                                // A path is recorded only once its file already existed or was
                                // fully copied.
                                resultPaths[index++] = picPath;
                                LogUtils.i(TAG, "picPath:" + picPath + ", file:" + picFile.length());
                        } catch (Exception e) {
                                LogUtils.e(TAG, e.toString());
                        } finally {
                                FileUtils.closeQuietly(is);
                                FileUtils.closeQuietly(os);
                        }
                }

                return resultPaths;
        }

        public static String getGPUFilterThinFaceImagePath() {
                // Same flow as the LUT getter, for the single file "thin_face_map.png" read from
                // the asset root.
                String picPath = null;
                Context context = ContextUtils.Companion.getContext();
                File rootDir = context.getExternalFilesDir(null);
                if (rootDir == null) {
                        rootDir = context.getFilesDir();
                }
                String resourceRootPath = rootDir != null ? rootDir.getAbsolutePath() : null;
                if (resourceRootPath == null) {
                        return picPath;
                }
                String dirPath = resourceRootPath + File.separator +
                        "ppqFilter" + File.separator;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                        dirFile.mkdirs();
                }

                InputStream is = null;
                FileOutputStream os = null;
                try {
                        picPath = dirPath + "thin_face_map.png";
                        File picFile = new File(picPath);
                        if (!picFile.exists()) {
                                is = context.getAssets().open("thin_face_map.png");
                                os = new FileOutputStream(picFile);
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, len);
                                }
                                os.flush();
                                is.close();
                                os.close();
                        }
                        LogUtils.i(TAG, "picPath:" + picPath + ", file:" + picFile.length());
                } catch (Exception e) {
                        // Resetting here makes a failed copy return null instead of the path that
                        // was set before the copy started.
                        picPath = null;
                        LogUtils.e(TAG, e.toString());
                } finally {
                        FileUtils.closeQuietly(is);
                        FileUtils.closeQuietly(os);
                }

                return picPath;
        }

        /**
         * Same flow for the single asset "lookup_whiten.png", copied into the same "ppqFilter"
         * folder.
         */
        public static String getGPUFilterWhitenLutPath() {
                String picPath = null;
                Context context = ContextUtils.Companion.getContext();
                File rootDir = context.getExternalFilesDir(null);
                if (rootDir == null) {
                        rootDir = context.getFilesDir();
                }
                String resourceRootPath = rootDir != null ? rootDir.getAbsolutePath() : null;
                if (resourceRootPath == null) {
                        return picPath;
                }
                String dirPath = resourceRootPath + File.separator +
                        "ppqFilter" + File.separator;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                        dirFile.mkdirs();
                }

                InputStream is = null;
                FileOutputStream os = null;
                try {
                        picPath = dirPath + "lookup_whiten.png";
                        File picFile = new File(picPath);
                        if (!picFile.exists()) {
                                is = context.getAssets().open("lookup_whiten.png");
                                os = new FileOutputStream(picFile);
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, len);
                                }
                                os.flush();
                                is.close();
                                os.close();
                        }
                        LogUtils.i(TAG, "picPath:" + picPath + ",file:" + picFile.length());
                } catch (Exception e) {
                        picPath = null;
                        LogUtils.e(TAG, e.toString());
                } finally {
                        FileUtils.closeQuietly(is);
                        FileUtils.closeQuietly(os);
                }

                return picPath;
        }

	/* **********************************************************************
         * 商汤资源文件
	 * **********************************************************************/

        /**
         * 拷贝模型文件到存储目录
         */
        public static String copyModelResourceFiles() {
                // The archive is copied to "<root>/senseme.zip" and unpacked into the root itself,
                // so the returned "<root>/senseme" only holds the model when the archive's entries
                // sit under a senseme folder.
                String modelFileRootPath = PathConfig.INSTANCE.getResRootPath() + File.separator + "senseme";
                String modelFilePath = PathConfig.INSTANCE.getResRootPath() + "/senseme.zip";
                File modelFile = new File(modelFileRootPath);

                // The model counts as present when the folder exists and lists at least one entry;
                // listFiles returns null for a non-directory or an I/O error, and the contents are
                // not checked.
                if (modelFile.exists()
                        && modelFile.listFiles() != null
                        && modelFile.listFiles().length > 0) {
                        LogUtils.i(TAG, "model file already exist");
                        return modelFileRootPath;
                }

                // copyModelToPath swallows its own errors, so the unzip below runs on whatever
                // file is there and its failure is what turns the result into null.
                copyModelToPath(modelFilePath);

                try {
                        ZipUtils.unzip(new File(modelFilePath), PathConfig.INSTANCE.getResRootPath());
                        LogUtils.i(TAG, "model file unzipped");
                } catch (IOException e) {
                        e.printStackTrace();
                        // A null return here tells setModelPath that no unpacked model folder is
                        // available.
                        modelFileRootPath = null;
                }

                return modelFileRootPath;
        }

        /**
         * 拷贝模型文件到本地
         */
        private static void copyModelToPath(String modelFilePath) {
                // Writes the archive every time, replacing any earlier zip at the same path; the
                // loop stops once read returns 0 or less.
                InputStream is = null;
                FileOutputStream os = null;
                try {
                        is = ContextUtils.Companion.getContext().getAssets().open("senseme.zip");
                        os = new FileOutputStream(modelFilePath);
                        byte[] buffer = new byte[1000];
                        int len = 0;
                        while ((len = is.read(buffer)) > 0) {
                                os.write(buffer, 0, len);
                        }
                        LogUtils.i(TAG, "model file copy to destination");
                } catch (IOException e) {
                        e.printStackTrace();
                } finally {
                        FileUtils.closeQuietly(is);
                        FileUtils.closeQuietly(os);
                }
        }

	/* **********************************************************************
         * licence 资源文件
	 * **********************************************************************/

        /**
         * 拷贝licence文件到本地
         */
        public static void copyQyArLicenceFile(String qyLicPath) {
                Context context = ContextUtils.Companion.getContext();
                // A null or empty path does nothing, with no directory created and no file
                // written.
                if (TextUtils.isEmpty(qyLicPath)) {
                        return;
                }

                // qyLicPath is used as a directory and "licence.file" is appended without a
                // separator, so callers pass a trailing one: "/data/lic/" gives
                // "/data/lic/licence.file", while "/data/lic" gives "/data/liclicence.file" in the
                // parent.
                File dirs = new File(qyLicPath);
                if (!dirs.exists()) {
                        dirs.mkdirs();
                }
                InputStream is = null;
                FileOutputStream os = null;
                try {
                        qyLicPath += "licence.file";
                        File licFile = new File(qyLicPath);
                        // Unlike the image getters, an existing licence is deleted and rewritten
                        // on each call, so the copy always matches the bundled asset when the
                        // write succeeds.
                        if (licFile.exists()) {
                                licFile.delete();
                        }
                        licFile.createNewFile();
                        is = context.getAssets().open("licence.file");
                        os = new FileOutputStream(licFile);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                        }
                        os.flush();
                        is.close();
                        os.close();
                        LogUtils.i(TAG, "qyLicPath:" + qyLicPath + ",file:" + licFile.length());
                } catch (Exception e) {
                        // Errors are only logged, and with no return value the caller cannot tell
                        // whether the licence was written.
                        LogUtils.e(TAG, e.toString());
                } finally {
                        FileUtils.closeQuietly(is);
                        FileUtils.closeQuietly(os);
                }
        }
}
