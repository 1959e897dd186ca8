/*
 * Receives the outcome of loading the link list: the list, which may be null, or a bare error
 * signal.
 */
package app.livelink

import com.velreren.live.push.ui.base.ILoadingView
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.data.LiveLinkInfo

interface LiveLinkListView : IToastView, ILoadingView {

    fun onLinkListSuccess(data: List<LiveLinkInfo>?)

    fun onLinkListError()
}
