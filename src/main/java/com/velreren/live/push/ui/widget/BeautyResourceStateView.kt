/*
 * Shows one of two panels for a beauty resource download: a downloading panel, or a failed panel
 * that calls back for a retry when tapped. Call setCallBack first, then drive the view with
 * setState; both panels are looked up once, right after the layout is inflated.
 */
package com.velreren.live.push.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.velreren.live.push.ui.R

class BeautyResourceStateView : FrameLayout {

    var ll_downloading:View?= null
    var ll_fail_and_retry:View?= null

    lateinit var callback: IBeautyStateCallback

    constructor(context: Context) : super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_beauty_resource_state_view, this, true)

        ll_downloading = findViewById<View>(R.id.ll_downloading)
        ll_fail_and_retry = findViewById<View>(R.id.ll_fail_and_retry)
    }

    fun setCallBack(callback: IBeautyStateCallback){
        this.callback=callback
    }

    /**
     * Only the downloading and failed states switch panels; default and success fall through and
     * leave both panels as they were.
     */
    fun setState(state:BeautyResourceState){
        when(state){
            BeautyResourceState.STATE_DOWNLOADING->{
                ll_downloading?.visibility= View.VISIBLE
                ll_fail_and_retry?.visibility= View.GONE
            }

            BeautyResourceState.STATE_FAILED->{
                ll_downloading?.visibility= View.GONE
                ll_fail_and_retry?.visibility= View.VISIBLE
                // The listener is replaced on each failed state and reads the lateinit callback at
                // tap time, so setCallBack must have run before the panel is tapped.
                ll_fail_and_retry?.setOnClickListener {
                    callback.retry()
                }
            }
            else->{}
        }
    }

    enum class BeautyResourceState(val value:Int){
        STATE_DEFAULT(0),
        STATE_DOWNLOADING(1),
        STATE_FAILED(2),
        STATE_SUCCESS(3)
    }

    interface IBeautyStateCallback{
        fun retry()
    }
}
