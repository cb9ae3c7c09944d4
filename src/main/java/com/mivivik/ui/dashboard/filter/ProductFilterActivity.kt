/*
 * Hosts a filter screen with two tabs in a ViewPager: a price range page and a price sort page. On
 * creation it reads the shared FilterModel from DataManager and copies any saved values into both
 * fragments before they are shown. Apply returns the fragments' current values as Intent extras
 * with RESULT_OK. Clear returns result code 800 with no extras, and the back icon just closes the
 * screen. The public fields on the two fragments are the only state passed between the pages and
 * this activity.
 */
package com.mivivik.ui.dashboard.filter

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.mivivik.R
import com.mivivik.adapters.ViewPagerAdapter
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.FilterModel

class ProductFilterActivity : BaseActivity(), View.OnClickListener {
    private lateinit var iv_back_btn : AppCompatImageView
    private lateinit var tab_layout_filter : TabLayout
    private lateinit var btn_clear : AppCompatButton
    private  var sortByFilterFragment : SortByFilterFragment? = null
    private var refinedByFilterFragment : RefinedByFilterFragment? = null
    private lateinit var btn_apply : AppCompatButton
    private var filterModel: FilterModel? = null
    private lateinit var view_pager_filter : ViewPager
    private lateinit var toolbar_heading : AppCompatTextView

    override fun getResourceId(): Int {
        return R.layout.activity_product_filter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initVariable, which seeds the fragments from it; a null model leaves both
        // fragments at their defaults.
        filterModel = DataManager.getInstance().filter

        iv_back_btn = findViewById(R.id.iv_back_btn)
        tab_layout_filter = findViewById(R.id.tab_layout_filter)
        btn_apply = findViewById(R.id.btn_apply)
        btn_clear = findViewById(R.id.btn_clear)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        view_pager_filter = findViewById(R.id.view_pager_filter)

        // Must follow the view lookups, since initVariable sets the toolbar text and builds the
        // pager and tabs.
        initVariable()
        setUpOnClickListeners()

        iv_back_btn.setImageResource(R.drawable.ic_cross)

        tab_layout_filter.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Assumes the tab's view holds a MaterialTextView at child index 1. The selected
                // tab gets the semibold font, and unselected tabs go back to the regular font.
                val tabTextView = tab!!.view.getChildAt(1) as MaterialTextView
                tabTextView.typeface = ResourcesCompat.getFont(this@ProductFilterActivity, R.font.poppins_semibold)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabTextView = tab!!.view.getChildAt(1) as MaterialTextView
                tabTextView.typeface = ResourcesCompat.getFont(this@ProductFilterActivity, R.font.poppins_regular)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }
    private fun setUpOnClickListeners(){
        iv_back_btn.setOnClickListener(this)
        btn_clear.setOnClickListener(this)
        btn_apply.setOnClickListener(this)
    }
    private fun initVariable(){
        toolbar_heading.text = getString(R.string.s_filters)
        refinedByFilterFragment = RefinedByFilterFragment.getInstance()
        sortByFilterFragment = SortByFilterFragment.getInstance()
        setupViewPager()
        if (filterModel != null){
            // A maxPrice of 0 means no saved range. Otherwise maxPrice and minPrice must both be
            // non-null, or the !! calls throw.
            if (filterModel!!.maxPrice != 0){
                refinedByFilterFragment?.maxPrice = filterModel!!.maxPrice!!
                refinedByFilterFragment?.minPrice = filterModel!!.minPrice!!
            }
            // Sort settings are copied only when a non-blank sortType was saved, and
            // priceSortOrder must then be non-null.
            if (!filterModel!!.sortType.isNullOrBlank()) {
                if (!filterModel!!.sortType.isNullOrEmpty()) {
                    sortByFilterFragment?.sortType = filterModel!!.sortType
                    sortByFilterFragment?.priceSortOrder = filterModel!!.priceSortOrder!!
                }
            }
        }


    }

    override fun onClick(v: View?) {

        when (v?.id){
            R.id.iv_back_btn->{
                onBackPressed()
            }
            R.id.btn_apply->{
                val intent = Intent()
                // sortOrder carries 1 for low to high, -1 for high to low, or 0 when unset. sortBy
                // is "Price" once a sort button was picked, otherwise null.
                intent.putExtra("minPrice",refinedByFilterFragment?.minPrice)
                intent.putExtra("maxPrice",refinedByFilterFragment?.maxPrice)
                intent.putExtra("sortOrder",sortByFilterFragment?.priceSortOrder)
                intent.putExtra("sortBy",sortByFilterFragment?.sortType)
                setResult(RESULT_OK,intent)
                finish()
            }

            R.id.btn_clear ->{
                // 800 tells the caller to clear the current filters
                setResult(800)
                finish()
            }

            else ->{}
        }

    }
    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // Adapter order sets tab order, with price range first and sort second; setupWithViewPager
        // then builds the tabs from these titles.
        refinedByFilterFragment?.let { adapter.addFragment(it, getString(R.string.refined_by_filter)) }
        sortByFilterFragment?.let { adapter.addFragment(it, getString(R.string.sort_by_filter)) }
        view_pager_filter.adapter = adapter
        tab_layout_filter.setupWithViewPager(view_pager_filter)
    }

}
