/*
 * A Robolectric test that inflates the live type sheet layout inside a plain Activity. It gives
 * the sheet's LiveTypeSelectView two types with the first selected, and records the type that a
 * row click reports through the callback. The sheet is measured and laid out by hand, so the
 * RecyclerView creates its rows before they are counted and clicked.
 */
package com.velreren.game.live.card

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velreren.game.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveTypeSelectViewTest {
    @Test
    fun tappingARowSelectsItsLiveType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same layout and calls as LiveTypeSheet, which the main screen opens to switch the live way.
        val sheet = LayoutInflater.from(activity).inflate(R.layout.layout_select_live_type_sheet, null)
        val selectView: LiveTypeSelectView = sheet.findViewById(R.id.live_type_select_view)
        val picked = mutableListOf<Int>()
        // Types 1 and 2 with 1 preselected, so clicking the second row must report 2.
        selectView.setDataListWithSelectedType(intArrayOf(1, 2), 1)
        selectView.callBack = object : LiveTypeSelectView.LiveTypeCallback {
            override fun onLiveTypeSelected(liveType: Int) {
                picked.add(liveType)
            }
        }
        activity.setContentView(sheet)
        // The sheet is exactly 720 px wide and at most 1280 px tall. The next line lays it out at
        // the height it measured.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        sheet.layout(0, 0, 720, sheet.measuredHeight)

        val list: RecyclerView = selectView.findViewById(R.id.rv_select_live_type)
        // childCount counts only rows that were laid out, so 2 means each type got a row.
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        assertEquals(listOf(2), picked)
    }
}
