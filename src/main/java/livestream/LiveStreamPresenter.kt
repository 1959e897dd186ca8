package livestream

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.camera.preview.CreateLiveView
import com.velreren.live.push.ui.net.datasource.ILiveDataSource

/**
 * The home screen's presenter for the stream it creates: its requests end with the screen
 * (unSubscribe), and their results go to the view.
 */
class LiveStreamPresenter(
    val view: CreateLiveView,
    private val dataSource: ILiveDataSource
) : BasePresenter()
