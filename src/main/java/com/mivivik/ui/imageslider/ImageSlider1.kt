/*
 * setImageList puts a fresh adapter over the list, rebuilds the dots and reschedules the cycle
 * runnable on a main-looper Handler. Every page change, whether swiped or caused by the cycle,
 * reaches onPageSelected and so selectDot, which keeps the dots in step. The cycle posts itself
 * again each period until setImageList or onDetachedFromWindow removes it. The style attributes
 * are read once, in init.
 */
package com.mivivik.ui.imageslider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.mivivik.R

/**
 * Banner slider: a ViewPager of SlideModel images (layout image_slider, one pager_row per slide)
 * with a row of dots below it. Slides change by themselves every iss_period ms after iss_delay
 * when iss_auto_cycle is set, and a tapped slide is reported to the ItemClickListener.
 */
class ImageSlider1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val viewPager: ViewPager
    private val pagerDots: LinearLayout
    /**
     * One ImageView per slide, replaced whenever setupDots runs.
     */
    private var dots: Array<ImageView?> = arrayOf()

    private val autoCycle: Boolean
    private val period: Long
    private val delay: Long
    private val selectedDot: Int
    private val unselectedDot: Int
    private val placeholder: Int
    private val errorImage: Int

    private var imageList: List<SlideModel> = ArrayList()
    private var itemClickListener: ItemClickListener? = null
    /**
     * Bound to the main looper, so the cycle changes pages on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val cycle = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 0) {
                // Wraps around. With 3 slides, from index 2 it moves to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
            }
            // Reposts even when there are no pages, so the loop only stops once the runnable is
            // removed.
            handler.postDelayed(this, period)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.image_slider, this, true)
        viewPager = findViewById(R.id.view_pager)
        pagerDots = findViewById(R.id.pager_dots)

        // The defaults below are: auto cycle on, 1000 ms period and 1000 ms delay.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ImageSlider, defStyleAttr, defStyleAttr)
        autoCycle = typedArray.getBoolean(R.styleable.ImageSlider_iss_auto_cycle, true)
        period = typedArray.getInt(R.styleable.ImageSlider_iss_period, 1000).toLong()
        delay = typedArray.getInt(R.styleable.ImageSlider_iss_delay, 1000).toLong()
        selectedDot = typedArray.getResourceId(R.styleable.ImageSlider_iss_selected_dot, R.drawable.default_selected_dot)
        unselectedDot = typedArray.getResourceId(R.styleable.ImageSlider_iss_unselected_dot, R.drawable.default_unselected_dot)
        placeholder = typedArray.getResourceId(R.styleable.ImageSlider_iss_placeholder, R.drawable.loading)
        errorImage = typedArray.getResourceId(R.styleable.ImageSlider_iss_error_image, R.drawable.error)
        // The values have already been copied into fields, so the TypedArray can be released.
        typedArray.recycle()

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectDot(position)
            }
        })
    }

    /**
     * Shows these slides from the first one, rebuilds the dots and restarts the auto cycle.
     */
    fun setImageList(imageList: List<SlideModel>) {
        this.imageList = imageList
        viewPager.adapter = ViewPageAdapter()
        setupDots(imageList.size)
        // Removing before posting keeps repeated calls from stacking cycles. Cycling only starts
        // with at least 2 slides.
        handler.removeCallbacks(cycle)
        if (autoCycle && imageList.size > 1) {
            // With the defaults, the first advance comes 1000 + 1000 = 2000 ms after this call.
            handler.postDelayed(cycle, delay + period)
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Stops the reposting once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacks(cycle)
        super.onDetachedFromWindow()
    }

    private fun setupDots(size: Int) {
        pagerDots.removeAllViews()
        dots = arrayOfNulls(size)
        for (i in 0 until size) {
            dots[i] = ImageView(context)
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(context, unselectedDot))
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The margins are raw pixels: 8 on each side, none above or below.
            params.setMargins(8, 0, 8, 0)
            pagerDots.addView(dots[i], params)
        }
        // An empty list leaves no dots and nothing selected.
        if (size > 0) selectDot(0)
    }

    /**
     * Redraws every dot. A position outside the range leaves all of them unselected.
     */
    private fun selectDot(position: Int) {
        for (i in dots.indices) {
            dots[i]?.setImageDrawable(
                ContextCompat.getDrawable(context, if (i == position) selectedDot else unselectedDot)
            )
        }
    }

    /**
     * One pager_row per slide: the image (scaled by the slide's ScaleTypes) and its title.
     */
    private inner class ViewPageAdapter : PagerAdapter() {
        override fun getCount(): Int = imageList.size

        /**
         * Each page key is the row view itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(context).inflate(R.layout.pager_row, container, false)
            val imageView = itemView.findViewById<ImageView>(R.id.image_view)
            val textView = itemView.findViewById<TextView>(R.id.text_view)
            val slide = imageList[position]
            // Only FIT changes the scale. Any other value, or null, keeps the layout's scale type.
            if (slide.scaleType == ScaleTypes.FIT) {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            }
            Glide.with(context).load(slide.imageUrl).placeholder(placeholder).error(errorImage).into(imageView)
            textView.text = slide.title
            // Reports the position captured when this page was built.
            itemView.setOnClickListener { itemClickListener?.onItemSelected(position) }
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
