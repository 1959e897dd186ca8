/*
 * Shows the screen-recording settings: orientation choice, floating-window switch, back and start
 * buttons. Clicks and switch changes are sent to ScreenSettingPresenter, which stores them, and
 * the fragment updates the selected orientation layout. onViewCreated binds the views and attaches
 * listeners before asking the presenter for cached values. As a result, restoring the switch state
 * also fires its listener, which writes the same value back. The start button works only when the
 * host activity implements ScreenRecordCallback and the saved orientation is horizontal.
 */
package com.velreren.live.push.ui.screen

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseFragment
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.pref.SharedPrefsHelper
import com.velreren.live.push.ui.utils.ToastUtils

class ScreenSettingFragment : BaseFragment(), ScreenSettingContract.View {

    private var recordCallback: ScreenRecordCallback? = null
    /**
     * Created with the fragment as its view, so presenter callbacks can reach the view fields
     * before onViewCreated has bound them; the safe calls then do nothing.
     */
    private val presenter: ScreenSettingContract.Presenter = ScreenSettingPresenter(this)

    var ivw_back: ImageView? = null
    var llt_record_land: View? = null
    var llt_record_port: View? = null
    var text_view_start_live: TextView? = null
    var sw_float_enable: Switch? = null

    override fun getContentViewId(): Int = R.layout.pu_fragment_screen_setting

    /**
     * Routed through setRecordOrientation; the presenter skips saving when the value already
     * matches what it loaded.
     */
    override fun onCachedInfoLoaded(recordOrientation: RecordOrientation, floatEnable: Boolean) {
        setRecordOrientation(recordOrientation)
        sw_float_enable?.isChecked = floatEnable
    }


    /**
     * Keeps the host only when it implements ScreenRecordCallback; onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScreenRecordCallback) {
            recordCallback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sw_float_enable = view.findViewById(R.id.sw_float_enable)
        ivw_back = view.findViewById(R.id.ivw_back)
        llt_record_land = view.findViewById(R.id.llt_record_land)
        llt_record_port = view.findViewById(R.id.llt_record_port)
        text_view_start_live = view.findViewById(R.id.text_view_start_live)

        sw_float_enable?.setOnCheckedChangeListener { _, isChecked ->
            presenter.setShowFloatingWindow(isChecked)
        }

        ivw_back?.setOnClickListener {
            activity?.onBackPressed()
        }

        llt_record_land?.setOnClickListener {
            setRecordOrientation(RecordOrientation.HORIZONTAL)
        }

        llt_record_port?.setOnClickListener {
            setRecordOrientation(RecordOrientation.VERTICAL)
        }

        // Checks the saved orientation, not the selected layout; a vertical setting shows a toast
        // and does not start recording.
        text_view_start_live?.setOnClickListener {
            if (SharedPrefsHelper.screenRecordOrientation == RecordOrientation.VERTICAL) {
                ToastUtils.showToast(context, getString(R.string.pu_vertical_screen_record_prompt))
                return@setOnClickListener
            }
            recordCallback?.prepareRecord(true)
        }

        presenter.loadCachedLiveData()
    }

    /**
     * Sends the choice to the presenter first, then selects exactly one of the two layouts.
     */
    private fun setRecordOrientation(recordOrientation: RecordOrientation) {
        presenter.setRecordOrientation(recordOrientation)
        when (recordOrientation) {
            RecordOrientation.HORIZONTAL -> {
                llt_record_land?.isSelected = true
                llt_record_port?.isSelected = false
            }
            RecordOrientation.VERTICAL -> {
                llt_record_port?.isSelected = true
                llt_record_land?.isSelected = false
            }
        }
    }

    /**
     * Releases the presenter's subscriptions when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unSubscribe()
    }

    override fun onDetach() {
        super.onDetach()
        recordCallback = null
    }

}
