/*
 * Shows the live-type list as a full-width bottom sheet that slides up. Construction inflates the
 * layout, loads the LiveTypeSelectView with the types and the current selection, and sets its
 * callback. show and dismiss forward to the MenuSheet, and nothing here dismisses the sheet when a
 * type is picked.
 */
package com.velreren.game.live.card

import android.content.Context
import android.view.LayoutInflater
import com.velreren.game.live.R
import com.velreren.live.push.ui.widget.menusheet.BackgroundType
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

class LiveTypeSheet(
    context: Context?,
    dataList: IntArray?,
    selectedType: Int?,
    callback: LiveTypeSelectView.LiveTypeCallback
) {

    private var menuSheet: MenuSheet

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_live_type_sheet, null)
        val selectView: LiveTypeSelectView = view.findViewById(R.id.live_type_select_view)
        selectView.setDataListWithSelectedType(dataList, selectedType)
        // Assigning after the data is loaded works because callBack is read only inside click
        // listeners, not while rows are bound.
        selectView.callBack = callback

        menuSheet = MenuSheet.builder(context)
            .setDirectType(DirectType.BOTTOM_TO_TOP)
            .setFullType(Type.FULL_WIDTH)
            .setMaxSize(0)
            .setBackgroundType(BackgroundType.LIGHT)
            .setTranslucent(true)
            .setView(view)
    }

    fun dismiss() {
        menuSheet.dismiss()
    }

    fun show() {
        menuSheet.show()
    }
}
