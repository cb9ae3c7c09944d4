/*
 * Shows a pager of product images, one inflated page per string in the list, each loaded with
 * Glide over a placeholder.
 */
package com.mivivik.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.mivivik.R

class ImagesPagerAdapter(val c: Context, val images: List<String>?) : androidx.viewpager.widget.PagerAdapter(){
    var layoutInflater = c.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Pages are their own keys; the cast requires view_images' root to be a LinearLayout.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as LinearLayout

    /**
     * A null list gives zero pages.
     */
    override fun getCount(): Int = images?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any{
        val view = layoutInflater.inflate(R.layout.view_images, container, false)
        val productImage: AppCompatImageView = view.findViewById(R.id.iv_product)
        container.addView(view)
        // Each string is parsed as a Uri before loading.
        if (images!![position] != null){
            Glide.with(container.context).load(Uri.parse(images[position])).placeholder(container.context.getDrawable(R.drawable.ic_harvest)).into(productImage)
        }
        return view
    }

    /**
     * Removes exactly the view returned by instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as LinearLayout)

}
