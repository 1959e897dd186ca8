/*
 * Shows a running radio live: the room number, an on-air status, a checkbox that tells the
 * callback whether the picture is sent, and a stop button. newInstance sets the callback and live
 * data in fields before the view is made, and onViewCreated reads liveData for the room text.
 * finishLive first tells the callback to stop pushing, then asks the server to stop the stream and
 * closes the activity; onDestroy disposes that request.
 */
package com.velreren.game.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velreren.game.live.R
import com.velreren.game.live.fragment.callback.LiveFragmentCallback
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import io.reactivex.disposables.Disposable

/**
 * The radio on air: its room, the push's state, the picture switch and the end.
 */
class RadioLiveFragment : Fragment() {
    private var callback: LiveFragmentCallback? = null
    private var liveData: CreateRtmpLiveData? = null
    private var stopRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_radio_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no live data the room text shows 0.
        view.findViewById<TextView>(R.id.tv_radio_room).text = getString(R.string.radio_room_id, liveData?.liveStudioId ?: 0L)
        view.findViewById<TextView>(R.id.tv_radio_status).setText(R.string.radio_on_air)
        view.findViewById<CheckBox>(R.id.cb_radio_picture).setOnCheckedChangeListener { _, checked ->
            callback?.onPreviewChanged(checked)
        }
        view.findViewById<View>(R.id.btn_radio_stop).setOnClickListener { finishLive() }
    }

    /** The server refused the push address. */
    fun onStreamInvalid() {
        // view is null before onCreateView or after the view is destroyed, and the call then does
        // nothing.
        view?.findViewById<TextView>(R.id.tv_radio_status)?.setText(R.string.radio_stream_invalid)
    }

    /** Stops the push and the live on the server, then closes the screen. */
    fun finishLive() {
        callback?.onStopRequested()
        // Success and error both close the activity, so a failed stop request still leaves the
        // screen.
        stopRequest = LiveDataSource().stopStream().subscribe({ activity?.finish() }, { activity?.finish() })
    }

    override fun onDestroy() {
        // Disposing drops a reply still on its way, so finish is not called after destroy.
        stopRequest?.dispose()
        super.onDestroy()
    }

    companion object {
        fun newInstance(callback: LiveFragmentCallback, liveData: CreateRtmpLiveData) = RadioLiveFragment().apply {
            this.callback = callback
            this.liveData = liveData
        }
    }
}
