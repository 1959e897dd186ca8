package com.velreren.game.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.velreren.game.live.R
import com.velreren.game.live.fragment.callback.HomeFragmentCallback
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData
import com.velreren.live.push.ui.chat.DefaultToastView
import com.velreren.live.push.ui.config.LiveMode
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.net.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.LiveRequest
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import io.reactivex.disposables.CompositeDisposable

/**
 * The radio before it is on air: its title, the picture to send, the bet page and the start. The
 * radio is created as a pushed (RTMP) live, like the screen live.
 */
class RadioHomeFragment : Fragment() {
    private var callback: HomeFragmentCallback? = null
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_radio_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_radio_background).setOnClickListener { callback?.showCardPresenter() }
        view.findViewById<View>(R.id.btn_radio_bet).setOnClickListener { callback?.showWebPage() }
        view.findViewById<View>(R.id.btn_radio_start).setOnClickListener { startLive() }
    }

    /** Shows the title of the live card that the anchor last set. */
    fun refresh() {
        view?.findViewById<EditText>(R.id.et_radio_title)?.setText(RecordInfoManager.title)
    }

    private fun startLive() {
        val title = view?.findViewById<EditText>(R.id.et_radio_title)?.text?.toString() ?: ""
        val request = LiveRequest<LiveResult<CreateRtmpLiveData>>("https://live-api.example/v1/live/create",
                object : ResultType<LiveResult<CreateRtmpLiveData>>() {})
        request.addParam("liveMode", LiveMode.SCREEN.value)
        request.addParam("categoryId", RecordInfoManager.categoryId)
        request.addParam("subCategoryId", RecordInfoManager.subCategoryId)
        request.addParam("title", title)
        disposables.add(request.execute().subscribeWith(object : LiveSubscriber<CreateRtmpLiveData>(DefaultToastView(requireContext())) {
            override fun onSuccess(data: CreateRtmpLiveData?) {
                data?.let { callback?.onLiveDataReady(it) }
            }
        }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** The callback is kept on the instance, as the screen that makes the page is its callback. */
        fun newInstance(callback: HomeFragmentCallback) = RadioHomeFragment().apply { this.callback = callback }
    }
}
