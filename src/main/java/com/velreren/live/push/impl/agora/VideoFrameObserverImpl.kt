/*
 * Applies a beauty effect to captured camera frames. onCaptureVideoFrame hands each non-null frame
 * to processBeauty, which creates a TextureBufferHelper from the first frame's EGL context. Inside
 * the helper's invoke, it reads the frame as NV21 bytes and passes them, with the source texture,
 * to glVideoFilter. The texture id that comes back replaces the frame's buffer. The NV21 buffer,
 * helper and matrix are kept across frames, and release tears down both the filter and the helper.
 */
package com.velreren.live.push.impl.agora

import android.graphics.Matrix

import com.velreren.live.push.log.LogUtils

import io.agora.base.TextureBufferHelper
import io.agora.base.VideoFrame
import io.agora.base.internal.video.YuvConverter
import io.agora.base.internal.video.YuvHelper
import io.agora.rtc2.video.IVideoFrameObserver

import java.nio.ByteBuffer

import kotlin.NoWhenBranchMatchedException

private const val TAG = "VideoFrameObserverImpl"

class VideoFrameObserverImpl(
    val glVideoFilter: GLVideoFilter,
) : IVideoFrameObserver {

    /** yuv数据  */
    private var nv21ByteBuffer: ByteBuffer? = null

    /**
     * Created from the first texture frame and reused after that; release sets it back to null, so
     * a later frame builds a new one.
     */
    private var textureBufferHelper: TextureBufferHelper? = null

    private var identityMatrix: Matrix = Matrix()
    /**
     * Maps texture coordinates (u, v) to (1-u, 1-v): it shifts the centre to the origin, turns 180
     * degrees, then shifts back.
     */
    private val rotate180AroundCenter = Matrix().apply {
        preTranslate(0.5f, 0.5f)
        preRotate(180.0f)
        preTranslate(-0.5f, -0.5f)
    }

    override fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
        return videoFrame?.let { frame ->
            return processBeauty(frame)
        } ?: false
    }

    override fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?) = false
    override fun onMediaPlayerVideoFrame(videoFrame: VideoFrame?, mediaPlayerId: Int) = false
    override fun onRenderVideoFrame(channelId: String?, uid: Int, videoFrame: VideoFrame?) = false

    override fun getVideoFrameProcessMode() = IVideoFrameObserver.PROCESS_MODE_READ_WRITE

    override fun getVideoFormatPreference(): Int {
        return IVideoFrameObserver.VIDEO_PIXEL_DEFAULT
    }

    override fun getRotationApplied(): Boolean {
        return false
    }

    override fun getMirrorApplied(): Boolean {
        return false
    }

    override fun getObservedFramePosition(): Int {
        return 1
    }

    /**
     * 处理美颜，只获取 NV21 一份数据
     *
     * @param frame 帧数据
     * @return 是否处理
     */
    private fun processBeauty(frame: VideoFrame) : Boolean {
        // Only texture frames are processed; any other buffer type leaves the frame untouched and
        // returns false.
        val dataBuffer = frame.buffer as? VideoFrame.TextureBuffer ?: return false
        if (textureBufferHelper == null) {
            textureBufferHelper = TextureBufferHelper.create("BoBoJiRender", dataBuffer.eglBaseContext)
        }
        // -1 means no result; the value stays -1 if the helper is null, and any negative id from
        // the filter ends processing.
        var processTexId = -1
        textureBufferHelper?.invoke {
            // 0. 获取 NV21 数据 & 修改数据
            val nv21ByteArrayData = getNV21Buffer(frame)
            // The camera flag passed to the filter is 0 for the back camera and 1 for a front or
            // unspecified source.
            processTexId = glVideoFilter.processBeauty(
                nv21ByteArrayData, dataBuffer.textureId, dataBuffer.width, dataBuffer.height,
                frame.rotation, when(frame.sourceType) {
                    VideoFrame.SourceType.kBackCamera -> 0
                    VideoFrame.SourceType.kFrontCamera -> 1
                    VideoFrame.SourceType.kUnspecified -> 1
                },
                dataBuffer.transformMatrix
            )
        }
        if (processTexId < 0) {
            LogUtils.e(TAG, "processBeauty >> processTexId < 0")
            return false
        }

        // 2. 将修改后的数据放入frame中
        if (frame.rotation == 270) {
            // Only 270-degree frames keep the source transform with a 180-degree turn added; every
            // other rotation wraps the new texture with an identity matrix.
            identityMatrix.set(dataBuffer.transformMatrix)
            identityMatrix.preConcat(rotate180AroundCenter)
        } else {
            identityMatrix.reset()
        }
        val captureFrame = textureBufferHelper?.wrapTextureBuffer(
            dataBuffer.width, dataBuffer.height,
            VideoFrame.TextureBuffer.Type.RGB, processTexId, identityMatrix
        ) ?: return false
        // The frame keeps its rotation and timestamp; only its pixel buffer is swapped for the
        // filtered RGB texture.
        frame.replaceBuffer(captureFrame, frame.rotation, frame.timestampNs)
        return true
    }

    /**
     * NV12 ("y" and "uv"), I420 ("y", "u" and "v") 转 NV21
     */
    private fun getNV21Buffer(frame: VideoFrame): ByteArray? {
        val inBuffer = frame.buffer
        YuvConverter.setEnablePboOpt(true)
        YuvConverter.setEnableConvertPerLog(true)
        // A texture buffer is converted to I420 here and that copy is released at the end, while a
        // buffer that was already I420 belongs to the frame and is left alone.
        val i420Buffer = (inBuffer as? VideoFrame.I420Buffer) ?: inBuffer.toI420()
        // 开辟新的数据内存，分配YUV数据的 ByteBuffer
        val w = i420Buffer.width
        val h = i420Buffer.height
        // The size is the Y plane plus two quarter-size chroma planes, so 1280x720 gives
        // 1280*720*1.5 = 1382400 bytes.
        val capacity = (w * h * 3f / 2 + 0.5f).toInt()
        // On the first frame, or after a size change, the buffer is only allocated and null is
        // returned, so the filter gets no NV21 data for that frame.
        if (nv21ByteBuffer == null || nv21ByteBuffer?.capacity() != capacity) {
            nv21ByteBuffer?.clear()
            nv21ByteBuffer = ByteBuffer.allocateDirect(capacity)
            return null
        }
        // NV12 = Y Y Y Y...U V U V...
        // NV21 = Y Y Y Y...V U V U...
        // I420 = Y Y Y Y...U UV...V
        YuvHelper.I420ToNV12(
            i420Buffer.dataY, i420Buffer.strideY, i420Buffer.dataV,
            i420Buffer.strideV, i420Buffer.dataU, i420Buffer.strideU,
            nv21ByteBuffer, i420Buffer.width, i420Buffer.height
        )
        // 转 ByteArray
        val data = ByteArray(capacity)
        // Passing the V planes where I420ToNV12 expects U writes V before U in each chroma pair,
        // which is NV21; the position is rewound so get copies from the start.
        nv21ByteBuffer?.position(0)
        nv21ByteBuffer?.get(data)
        if (inBuffer !is VideoFrame.I420Buffer) {
            i420Buffer.release()
        }
        return data
    }

    /**
     * Releases the filter first, then clears the field before dropping pending messages and
     * disposing the helper, so the next processBeauty creates a fresh helper.
     */
    fun release() {
        glVideoFilter.release(null)
        textureBufferHelper?.let {
            textureBufferHelper = null
            it.getHandler().removeCallbacksAndMessages(null)
            it.dispose()
        }
    }

}
