/*
 * Serves a fixed list of fragments, in the caller's order, to a ViewPager: the page count is the
 * list size, and each position returns the fragment at that index.
 */
package com.velreren.live.push.ui.chat.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GiftRankPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
