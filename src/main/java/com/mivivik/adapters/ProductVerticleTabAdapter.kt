/*
 * Feeds a vertical tab layout from a mutable list of subcategories, one tab per entry, while also
 * serving as a pager adapter over the same list. Each tab's icon comes from the entry's image and
 * its title from the entry's category name.
 */
package com.mivivik.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import com.mivivik.R
import com.mivivik.model.SubCategoryModel
import com.mivivik.utils.verticalTablayout.TabAdapter
import com.mivivik.utils.verticalTablayout.widges.QTabView

class ProductVerticleTabAdapter(
    private val menu: MutableList<SubCategoryModel>,
    private val context: Context
) : PagerAdapter(), TabAdapter {


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page counts as matching only if it is the same instance as the key object.
        return view === obj
    }


    override fun getCount(): Int {
        return menu.size
    }

    override fun getIcon(position: Int): QTabView.TabIcon {
        val model: SubCategoryModel = menu[position]
        // The icon sits above the title at a fixed 80 by 80 size.
        return QTabView.TabIcon.Builder()
            .setIcon(model.image)
            .setIconGravity(Gravity.TOP)
            .setIconSize(80, 80)
            .build()
    }

    override fun getTitle(position: Int): QTabView.TabTitle {
        val model: SubCategoryModel = menu[position]
        return QTabView.TabTitle.Builder(context)
            .setContent(model.categoryName)
            .setTextSize(12)
            .setTextColor(context.resources.getColor(R.color.black),
                context.resources.getColor(R.color.gray_444444))
            .build()
    }

    override fun getBackground(position: Int): Int {
        return 0
    }

    override fun getBadge(position: Int): Int {
        // The badge value is the tab's own position.
        return position
    }

}
