package com.velreren.game.live.activity

import android.content.Context
import android.view.View

/** One row of the anchor member screen: its title and what a tap on it does. */
class MemberItem(context: Context, titleRes: Int, val onClickListener: View.OnClickListener) {
    val title: String = context.getString(titleRes)
}
