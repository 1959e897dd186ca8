/*
 * The dialog shows two inputs filled from RecordInfoManager. Confirming with a non-blank title
 * sends the trimmed title and description, together with the stored category ids. Only after the
 * server accepts them does it write them back to RecordInfoManager, show a success toast and
 * close. At most one request is kept in request, and it is cancelled when a new one starts or the
 * view goes away. newInstance puts the studio id and the placement type into the arguments that
 * update and onConfigWindow read.
 */
package com.velreren.live.push.ui.roomupdate

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.ui.config.RecordInfoManager
import com.velreren.live.push.ui.net.IToastView
import com.velreren.live.push.ui.net.datasource.LiveDataSource
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber
import com.velreren.live.push.ui.utils.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * Lets the anchor change the live room's title and description while live (from the camera
 * live, the screen live and the live helper); sends them with the room's category to
 * v1/live/update and keeps RecordInfoManager in step.
 */
class UpdateRoomInfoDialogFragment : BaseDialogFragment(), IToastView {

    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.pu_dialog_update_room_info, container, false)
        val titleInput = root.findViewById<EditText>(R.id.et_room_title)
        val descriptionInput = root.findViewById<EditText>(R.id.et_room_description)
        titleInput.setText(RecordInfoManager.title)
        descriptionInput.setText(RecordInfoManager.description)
        root.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val title = titleInput.text.toString().trim()
            // The title is checked after trimming, so a title of only spaces counts as empty and
            // nothing is sent. An empty description is allowed.
            if (TextUtils.isEmpty(title)) {
                showMessage(getString(R.string.pu_update_room_info_title_empty))
            } else {
                update(title, descriptionInput.text.toString().trim())
            }
        }
        return root
    }

    private fun update(title: String, description: String) {
        // With no arguments, or no id in them, the id is 0.
        val liveStudioId = arguments?.getLong(KEY_LIVE_STUDIO_ID) ?: 0
        // A second tap cancels the first request, so only the latest title and description can
        // reach RecordInfoManager.
        request?.dispose()
        request = LiveDataSource().updateRoomInfo(
            liveStudioId, title, description, RecordInfoManager.categoryId, RecordInfoManager.subCategoryId,
            System.currentTimeMillis()
        ).subscribeWith(object : LiveSubscriber<Void>(this) {
            // This runs only on success, so RecordInfoManager keeps its old values when the update
            // fails.
            override fun onSuccess(data: Void?) {
                RecordInfoManager.title = title
                RecordInfoManager.description = description
                showMessage(getString(R.string.pu_update_room_info_success))
                dismissAllowingStateLoss()
            }
        })
    }

    /** The camera live (type 1) shows it at the bottom, the screen live (type 2) in the middle. */
    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        super.onConfigWindow(lp)
        // Any type other than 1, including a missing argument, gives the centred placement.
        lp.gravity = if (arguments?.getInt(KEY_TYPE) == TYPE_CAMERA) Gravity.BOTTOM else Gravity.CENTER
    }

    override fun showMessage(message: String?) {
        ToastUtils.showToast(context, message)
    }

    override fun onDestroyView() {
        // Disposing here stops a late reply from showing a toast or dismissing a fragment whose
        // view is gone.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_LIVE_STUDIO_ID = "live_studio_id"
        private const val KEY_TYPE = "type"
        private const val TYPE_CAMERA = 1

        @JvmStatic
        fun newInstance(liveStudioId: Long, type: Int): UpdateRoomInfoDialogFragment {
            return UpdateRoomInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_LIVE_STUDIO_ID, liveStudioId)
                    putInt(KEY_TYPE, type)
                }
            }
        }
    }
}
