/*
 * Picks camera output sizes from Camera2 stream configurations. getCommonPreviewSizes gathers the
 * JPEG output sizes each camera reports and keeps only the sizes that every camera shares.
 * findClosestLargerSize takes such a list and a target size. It returns the smallest listed size
 * with the same shape that covers the target area, or the target itself when none fits. The object
 * keeps no state between calls.
 */
package com.velreren.live.push.utils

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size

import com.velreren.live.push.log.LogUtils

import kotlin.math.abs

object CameraManagerHelper
{
    private const val TAG = "CameraManagerHelper"

    // Divides the longer side by the shorter, so 1920x1080 and 1080x1920 both give about 1.778; a
    // zero side returns 0.0 instead of dividing by zero.
    private fun calculateAspectRatio(width: Int, height: Int): Double
    {
        val maxDim = maxOf(width, height)
        val minDim = minOf(width, height)
        return if (minDim == 0) 0.0 else maxDim.toDouble() / minDim
    }

    // Reads the JPEG output sizes from the stream configuration map; a camera without that map
    // yields an empty list.
    private fun getSupportedPreviewSizes(characteristics: CameraCharacteristics): List<Size>
    {
        val configs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val sizes = configs?.getOutputSizes(ImageFormat.JPEG)
        return sizes?.toList() ?: emptyList()
    }

    // Example: for target 1280x720 and list [1920x1080, 1280x720, 640x480], only the two 16:9
    // sizes pass the ratio filter. Both cover 921600 pixels, and sorting by area returns 1280x720.
    fun findClosestLargerSize(targetWidth: Int, targetHeight: Int, commonSizes: List<Size>): Size
    {
        LogUtils.i(TAG, "findClosestLargerSize >>> targetWidth:$targetWidth,targetHeight:$targetHeight,commonSizes:$commonSizes")
        val targetAspectRatio = calculateAspectRatio(targetWidth, targetHeight)
        val targetResolution = targetWidth.toLong() * targetHeight
        val supportSize = Size(targetWidth, targetHeight)
        if (commonSizes.isEmpty())
        {
            return supportSize
        }

        var candidates = commonSizes.filter { size ->
            val ratio = calculateAspectRatio(size.width, size.height)
            // Ratios must match within 0.01. Because the ratio ignores orientation, a portrait
            // target still matches landscape sizes.
            abs(ratio - targetAspectRatio) <= 0.01
        }
        LogUtils.i(TAG, "findClosestLargerSize >>> candidates:$candidates")

        if (candidates.isEmpty())
        {
            return supportSize
        }

        val largerSizes = candidates.filter { size ->
            size.width * size.height >= targetResolution
        }.sortedBy { size -> size.width * size.height }
        LogUtils.i(TAG, "findClosestLargerSize >>> largerSizes:$largerSizes")

        return when
        {
            largerSizes.isNotEmpty() ->
            {
                largerSizes.first()
            }

            else ->
            {
                supportSize
            }
        }
    }

    /**
     * 获取所有摄像头的公共预览尺寸。
     *
     * @param context 上下文。
     * @return 公共预览尺寸列表。
     */
    fun getCommonPreviewSizes(context: Context): List<Size>
    {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var commonSizes: Set<Size>? = null

        for (cameraId in cameraManager.cameraIdList)
        {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val sizes = getSupportedPreviewSizes(characteristics)
            if (commonSizes == null)
            {
                // The first camera seeds the set, and each later camera narrows it by
                // intersection, so one camera with an empty list empties the result.
                commonSizes = sizes.toSet()
            }
            else
            {
                commonSizes = commonSizes.intersect(sizes)
            }
        }

        // With no cameras the set stays null, which becomes an empty list.
        return commonSizes?.toList() ?: emptyList()
    }

}
