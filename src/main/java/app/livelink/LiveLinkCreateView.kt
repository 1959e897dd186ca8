/*
 * View contract that the mic link presenter drives for link creation and token refresh, where a
 * refresh ends in either a usable token or a plain failure.
 */
package app.livelink

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.AgoraToken
import com.velreren.live.push.ui.net.data.LiveLinkCreateResult

interface LiveLinkCreateView : IToastView, ILoadingView {

    fun liveLinkCreateSuc(createResult: LiveLinkCreateResult)

    fun liveLinkCreateFinish()

    fun refreshTokenSuc(token: AgoraToken)

    fun refreshTokenFail()
}
