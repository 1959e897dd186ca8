package com.velreren.live.push.ui.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import chatstyle.PortraitMsgStyle
import com.velreren.live.push.ui.chat.GiftListView

/** The gift page of the screen live's floating window: the gifts the room has sent. */
class FloatingGiftTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return GiftListView(requireContext()).apply {
            setMoreBtnStyle(3)
            setItemViewConfig(object : PortraitMsgStyle() {
                override fun getBackGroundRes(type: Int): Int = 0
            })
        }
    }
}
