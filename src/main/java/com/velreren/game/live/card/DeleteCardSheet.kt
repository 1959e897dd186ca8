/*
 * Shows the delete-card choice as a full-width bottom sheet that slides up. Construction inflates
 * the layout and wires the caller's callback into the LiveDeleteCardView inside it. show and
 * dismiss only forward to the MenuSheet, and nothing here dismisses it after a tap.
 */
package com.velreren.game.live.card

import android.content.Context
import android.view.LayoutInflater
import com.velreren.game.live.R
import com.velreren.live.push.ui.widget.menusheet.BackgroundType
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type

/**
 * 类描述：删除详细信息卡片sheet
 */
class DeleteCardSheet(context: Context?, callback: LiveDeleteCardView.DeleteCardCallback) {

    private var menuSheet: MenuSheet

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_delete_card_sheet, null)
        val chooseView: LiveDeleteCardView = view.findViewById(R.id.live_delete_card_view)
        // Set before the sheet can be shown, so the view's click handlers never read an unassigned
        // callback.
        chooseView.callback = callback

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
