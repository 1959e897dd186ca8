package com.velreren.live.push.ui.interaction

/**
 * 与上游Pingback交互
 */
interface IPingbackCallback {

    /**
     * Pingback hooks reporting recording and broadcast progress to the upstream host.
     */
    fun onStartRecord()

    fun onRecordStarted()

    /**
     * start Broadcast
     */
    fun onStartBroadcast(roomId: Int)

    /**
     * start Broadcast failed
     */
    fun onStartBroadcastFailed(roomId: Int)

    /**
     * start Broadcast succeed
     */
    fun onStartBroadcastSucceed(roomId: Int)

    /**
     * 申请权限展现
     *
     * @param unauthorizedPermissions 检查不通过的权限
     */
    fun showPermissionDialog(unauthorizedPermissions: Array<String>)

    /**
     * 申请权限操作回调
     *
     * @param requestPermissions 申请的权限
     */
    fun permissionCallback(requestPermissions: Array<String>, grantResults: IntArray)

    /**
     * 录屏链接成功回调
     */
    fun onRecordConnected()

    /**
     * Reports an error to the host, with a name and a message.
     */
    fun onError(name: String, msg: String)
}
