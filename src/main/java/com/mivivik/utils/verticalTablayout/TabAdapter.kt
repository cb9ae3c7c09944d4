package com.mivivik.utils.verticalTablayout

import com.mivivik.utils.verticalTablayout.widges.QTabView

/**
 * Supplies what each tab of a vertical tab strip shows: its icon, title, background and badge.
 */
interface TabAdapter {
    fun getCount(): Int

    fun getBadge(position: Int): Int

    /**
     * Icons and titles are built with the QTabView builders, and unset fields keep the builder
     * defaults.
     */
    fun getIcon(position: Int): QTabView.TabIcon

    fun getTitle(position: Int): QTabView.TabTitle

    fun getBackground(position: Int): Int
}
