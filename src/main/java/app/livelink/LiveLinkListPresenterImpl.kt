/*
 * Loads the live link list from the data source, filtered by a fixed status, and reports the
 * outcome to the list view. The request runs through the base presenter's execute. A subscriber
 * forwards the success data, which may be null, straight to the view. On an error code it tells
 * the view, and if the view is also a Context it shows the message and code as a toast.
 */
package app.livelink

import android.content.Context
import app.live.ui.ToastUtils2
import io.reactivex.Observable
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.data.LiveLinkInfo
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber

class LiveLinkListPresenterImpl(private val liveDataSource: ILiveDataSource,
                                val liveLinkListView: LiveLinkListView) : BasePresenter(), LiveLinkListPresenter {

    override fun loadLiveLinkList() {
        // The unchecked cast makes the observable's element type match the subscriber, which
        // accepts a null list.
        @Suppress("UNCHECKED_CAST")
        val links = liveDataSource.fetchLiveLinkList(QUERY_LINK_STATUS) as Observable<LiveResult<List<LiveLinkInfo>?>>
        execute(links, object : LiveSubscriber<List<LiveLinkInfo>?>(liveLinkListView) {
            override fun onSuccess(data: List<LiveLinkInfo>?) {
                liveLinkListView.onLinkListSuccess(data)
            }

            override fun onErrorCode(code: String?, message: String?, result: List<LiveLinkInfo>?) {
                liveLinkListView.onLinkListError()
                // The view itself serves as the toast's context, so the toast only appears for
                // Context views; message "busy" with code "E1" shows "busy(E1)".
                if (liveLinkListView is Context) {
                    ToastUtils2.showToastMessage(liveLinkListView, "$message($code)")
                }
            }
        })
    }

    companion object {
        private const val QUERY_LINK_STATUS = 2
    }
}
