/*
 * Shows a dialog with two pages, a gift record list and a gift rank list, which the user switches
 * by swiping or by tapping two tab labels. getInstance stores the studio and track ids in the
 * arguments. onViewCreated reads them back, hands them to the rank page, builds the pager over the
 * child fragment manager, and recolors the labels on each page selection. onConfigWindow sets up
 * the dialog window as a right-side panel in landscape and as a bottom sheet otherwise.
 */
package com.velreren.live.push.ui.chat.list

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.base.BaseDialogFragment
import com.velreren.live.push.utils.DisplayHelper

class GiftRankFragment : BaseDialogFragment() {
    private lateinit var viewPager: ViewPager
    private lateinit var giftRecord: TextView
    private lateinit var giftRank: TextView

    companion object {
        /**
         * The ids travel in the arguments Bundle under the keys "studioId" and "trackId", and
         * onViewCreated reads them back under the same keys.
         */
        fun getInstance(studioId: Long, trackId: Long): GiftRankFragment {
            return GiftRankFragment().apply {
                arguments = Bundle().apply {
                    putLong("studioId", studioId)
                    putLong("trackId", trackId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pu_layout_gift_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager)
        giftRecord = view.findViewById(R.id.gift_record)
        giftRank = view.findViewById(R.id.gift_rank)

        val fragments = ArrayList<Fragment>(2)
        val giftRecordFragment = RecordFragment.newInstance()
        // Missing arguments fall back to 0 for both ids.
        val studioId = arguments?.getLong("studioId") ?: 0L
        val trackId = arguments?.getLong("trackId") ?: 0L
        val rankFragment = RankFragment.newInstance(studioId, trackId)
        // The order is significant: index 0 is the record page and index 1 the rank page, which
        // must match the label click handlers and the cases in onPageSelected.
        fragments.add(giftRecordFragment)
        fragments.add(rankFragment)
        // childFragmentManager is used because the pages live inside this dialog fragment.
        val adapter = GiftRankPagerAdapter(childFragmentManager, fragments)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The selected label gets color_23d31e and the other is reset to white, and positions
            // other than 0 and 1 change nothing. ViewPager does not fire this for the page shown
            // when the adapter is first set, so the starting colors are whatever the labels
            // already have.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        giftRecord.setTextColor(
                            ContextCompat.getColor(
                                context!!, R.color.color_23d31e
                            )
                        )
                        giftRank.setTextColor(
                            ContextCompat.getColor(
                                context!!, R.color.color_white
                            )
                        )
                    }
                    1 -> {
                        giftRecord.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.color_white
                            )
                        )
                        giftRank.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.color_23d31e
                            )
                        )
                    }
                }
            }
        })
        // Setting currentItem to a different page triggers onPageSelected, which updates the label
        // colors.
        giftRecord.setOnClickListener {
            viewPager.currentItem = 0
        }
        giftRank.setOnClickListener {
            viewPager.currentItem = 1
        }
    }

    /**
     * Fills in lp for the dialog window. A null activity or any orientation other than landscape
     * takes the bottom-sheet branch.
     */
    override fun onConfigWindow(lp: WindowManager.LayoutParams) {
        val activity = activity
        if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.let {
                // In landscape the window is a 320dp-wide, full-height panel pinned to the right
                // with a right-to-left animation. flags is overwritten with FLAG_FULLSCREEN alone,
                // replacing any flags lp already had.
                it.width = DisplayHelper.dp2px(320)
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.gravity = Gravity.RIGHT
                it.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                dialog?.window?.attributes?.windowAnimations =
                    R.style.PUMenuSheet_Animation_Right_To_Left
            }
        } else {
            lp.let {
                // In the other branch the window is a full-width sheet 450dp tall at the bottom,
                // and flags is left as it was.
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = DisplayHelper.dp2px(450)
                it.gravity = Gravity.BOTTOM
                dialog?.window?.attributes?.windowAnimations =
                    R.style.PUMenuSheet_Animation_Bottom_To_Top
            }
        }
        // A dim amount of 0 leaves the content behind the dialog undimmed in both branches.
        dialog?.window?.setDimAmount(0f)
    }
}
