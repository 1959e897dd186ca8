/*
 * Presenter contract with a single call that starts loading the link list.
 */
package app.livelink

import com.velreren.live.push.ui.base.IPresenter

interface LiveLinkListPresenter : IPresenter {

    fun loadLiveLinkList()
}
