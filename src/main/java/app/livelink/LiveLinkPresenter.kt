/*
 * Presenter contract for operations on a live link, each keyed by a live id; link creation can
 * optionally show a loading indicator.
 */
package app.livelink

import com.velreren.live.push.ui.base.IPresenter

interface LiveLinkPresenter : IPresenter {

    fun liveLinkExit(liveId: Long)

    fun liveLinkCreate(liveId: Long, showLoading: Boolean)

    fun uploadLogFile(liveId: Long, clear: Boolean)

    fun refreshToken(liveId: Long)

    fun setLiveLinkVolume(liveId: Long, volumeLevel: Int?, allVolumeToZero: Boolean, allVolumeToOne: Int?)
}
