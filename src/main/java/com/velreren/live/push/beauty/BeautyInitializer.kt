/*
 * Copies beauty assets from the APK into app storage and hands their file paths to
 * BeautifyFilterWrapper. init is the single entry point: it first copies the model and filter
 * asset folders and records their directories in MODEL_PATH and FILTER_PATH. It then resolves the
 * LUT images, the thin-face map and the whiten lookup, copying each one only when its file is not
 * already on disk. Every location prefers external app files and falls back to internal files. A
 * copy failure is logged and yields a null path instead of an exception.
 */
package com.velreren.live.push.beauty

import android.content.Context

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.utils.FileUtil

import java.io.File
import java.io.FileOutputStream

class BeautyInitializer {

    companion object {
        /**
         * Both stay empty strings until init has run loadRtmpModelResources, so anything reading
         * them must run after init.
         */
        var MODEL_PATH = ""
        var FILTER_PATH = ""

        /**
         * Returns an array with one slot per lutPicNames entry, filled from the front with paths
         * of files that already exist or were copied from the lut asset folder; returns null only
         * when neither storage directory is available.
         */
        private fun getGPUFilterPSCameraRawLutPaths(context: Context): Array<String?>? {
            var picPath: String
            var filtersDir = context.getExternalFilesDir(null)
            if (filtersDir == null) filtersDir = context.filesDir
            if (filtersDir == null) return null
            filtersDir =
                File(filtersDir.absolutePath + File.separator + "ppqFilter" + File.separator)

            if (!filtersDir.exists()) filtersDir.mkdirs() //创建目录


            val picnames = lutPicNames
            val lutPaths = arrayOfNulls<String>(picnames.size)
            var i = 0
            for (picname in picnames) {
                if (picname.isEmpty()) continue
                try {
                    picPath = filtersDir.absolutePath + File.separator + picname
                    val picFile = File(picPath)
                    // An existing file is reused as it is, so each asset is copied only on the
                    // first run.
                    if (!picFile.exists()) {
                        val `is` = context.assets.open("lut/$picname")
                        val fos = FileOutputStream(picFile)
                        var len: Int
                        val buffer = ByteArray(1024)
                        while ((`is`.read(buffer).also { len = it }) != -1) {
                            fos.write(buffer, 0, len)
                        }
                        fos.flush()
                        `is`.close()
                        fos.close()
                    }
                    lutPaths[i] = picPath
                    LogUtils.i(
                        "ContentValues",
                        "picPath:$picPath, file:${picFile.length()}"
                    )
                    // The slot index advances only after success, so a failed copy leaves a null
                    // at the end rather than in place; if the third image fails, slots 0 to 6 hold
                    // the other seven paths and slot 7 is null.
                    i += 1
                } catch (e: Exception) {
                    // A failure skips only this image, and the loop continues with the next name.
                    LogUtils.e("ContentValues", e.toString())
                }

            }
            return lutPaths
        }

        /**
         * Uses the same copy-once rule as the LUT images, but for one image at the assets root;
         * returns null if no directory exists or the copy throws.
         */
        private fun getGPUFilterThinFaceImagePath(context: Context): String? {
            var picPath: String
            var filtersDir = context.getExternalFilesDir(null)
            if (filtersDir == null) filtersDir = context.filesDir
            if (filtersDir == null) return null
            filtersDir =
                File(filtersDir.absolutePath + File.separator + "ppqFilter" + File.separator)

            if (!filtersDir.exists()) filtersDir.mkdirs() //创建目录

            val picName = "thin_face_map.png"
            try {
                picPath = filtersDir.absolutePath + File.separator + picName
                var picFile = File(picPath)
                if (!picFile.exists()) {
                    val `is` = context.assets.open(picName)
                    val fos = FileOutputStream(picFile)
                    var len: Int
                    val buffer = ByteArray(1024)
                    while ((`is`.read(buffer).also { len = it }) != -1) {
                        fos.write(buffer, 0, len)
                    }
                    fos.flush()
                    `is`.close()
                    fos.close()
                }
                LogUtils.i("ContentValues", "picPath:$picPath, file:${picFile.length()}")
            } catch (e: Exception) {
                LogUtils.e("ContentValues", e.toString())
                return null
            }

            return picPath
        }

        /**
         * Works the same way as the thin-face lookup, differing only in the asset name.
         */
        private fun getGPUFilterWhitenLutPath(context: Context): String? {
            var picPath: String
            var filtersDir = context.getExternalFilesDir(null)
            if (filtersDir == null) filtersDir = context.filesDir
            if (filtersDir == null) return null
            filtersDir =
                File(filtersDir.absolutePath + File.separator + "ppqFilter" + File.separator)

            if (!filtersDir.exists()) filtersDir.mkdirs() //创建目录

            val picName = "lookup_whiten.png"
            try {
                picPath = filtersDir.absolutePath + File.separator + picName
                var picFile = File(picPath)
                if (!picFile.exists()) {
                    val `is` = context.assets.open(picName)
                    val fos = FileOutputStream(picFile)
                    var len: Int
                    val buffer = ByteArray(1024)
                    while ((`is`.read(buffer).also { len = it }) != -1) {
                        fos.write(buffer, 0, len)
                    }
                    fos.flush()
                    `is`.close()
                    fos.close()
                }
                LogUtils.i(
                    "ContentValues",
                    "picPath:$picPath," + "file:" + picFile.length()
                )
            } catch (e: Exception) {
                LogUtils.e("ContentValues", e.toString())
                return null
            }

            return picPath
        }

        /**
         * Each directory is computed from external files, or from internal files when that is
         * null, and is assigned before its folder is copied. FILTER_PATH names the same ppqFilter
         * directory that the image lookups write into.
         */
        private fun loadRtmpModelResources(context: Context) {
            val ctx = context.applicationContext
            var filtersDir = ctx.getExternalFilesDir(null)
            if (filtersDir == null) filtersDir = context.filesDir
            if (filtersDir == null) return

            MODEL_PATH = filtersDir.absolutePath + File.separator + "qyar_model" + File.separator

            // 拷贝模型文件
            FileUtil.copyFilterFiles(ctx, "qyar_model", MODEL_PATH)

            FILTER_PATH = filtersDir.absolutePath + File.separator + "ppqFilter" + File.separator

            FileUtil.copyFilterFiles(ctx, "ppqFilter", FILTER_PATH)
        }

        val lutPicNames = arrayOf(
            "B2_lut.png", "chulian_lut.png", "qingchun_lut.png", "hongrun_lut.png",
            "nianhua_lut.png", "shuinen_lut.png", "wuyu_lut.png", "yuzhou_lut.png"
        )

        /**
         * Copies the asset folders first, then resolves the LUT, thin-face and whiten paths and
         * passes each result, which may be null, to BeautifyFilterWrapper.
         */
        fun init(context: Context) {
            loadRtmpModelResources(context)
            BeautifyFilterWrapper.setLutPicPaths(getGPUFilterPSCameraRawLutPaths(context))
            BeautifyFilterWrapper.setThinFacePicPath(getGPUFilterThinFaceImagePath(context))
            BeautifyFilterWrapper.setWhitenPicPath(getGPUFilterWhitenLutPath(context))
        }
    }
}
