package com.mivivik.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over a list of fragments, each with the tab title it was added with. Pages appear
 * in the order addFragment is called.
 */
class ViewPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = ArrayList<Fragment>()
    /**
     * Kept index-aligned with fragmentList; addFragment is the only writer of either list.
     */
    private val fragmentTitleList = ArrayList<String>()

    /**
     * Positions at or past getCount throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitleList[position]
    }
}
