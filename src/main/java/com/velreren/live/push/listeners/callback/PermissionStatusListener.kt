/*
 * Reports that opening the microphone or camera, or writing storage, failed for lack of
 * permission.
 */
package com.velreren.live.push.listeners.callback

interface PermissionStatusListener {
    /**
     * 麦克风权限被禁掉
     */
    fun onOpenAudioFailed()

    /**
     * 摄像头权限被禁掉
     */
    fun onOpenCameraFailed()


    /**
     * 存储权限被禁掉
     */
    fun onWriteStorageFailed()
}
