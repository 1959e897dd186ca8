/*
 * Wraps a LiveTypeSelectView in a bottom sheet. The constructor inflates the sheet layout and
 * hands the types, current choice and callback to the embedded select view. It then builds a
 * MenuSheet that slides from bottom to top at full width. show and dismiss only forward to that
 * sheet. The callback is set before the sheet can be shown, so any tap in the list reaches it.
 */
package com.velreren.live.push.ui.programme

import android.content.Context
import android.view.LayoutInflater

import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.widget.menusheet.BackgroundType
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class LiveTypeSheet (context: Context, dataList: IntArray?, selectedLiveType: Int?, callBack: LiveTypeSelectView.ILiveTypeCallBack ) {

    private val mMenuSheet: MenuSheet
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pu_layout_select_live_type_sheet, null)
        val liveTypeSelectView: LiveTypeSelectView = view.findViewById(R.id.live_type_select_view)
        liveTypeSelectView.setDataListWithSelectedType(dataList, selectedLiveType)
        liveTypeSelectView.callBack = callBack
        mMenuSheet = MenuSheet.builder(context)
            .setDirectType(DirectType.BOTTOM_TO_TOP)
            .setFullType(Type.FULL_WIDTH)
            .setMaxSize(0)
            .setBackgroundType(BackgroundType.LIGHT)
            .setTranslucent(true)
            .setView(view)
    }

    fun show() {
        mMenuSheet.show()
    }

    fun dismiss() {
        mMenuSheet.dismiss()
    }
}
