/*
 * Hosts a ViewPager with a single RedeemVegCoinFragment page under a toolbar titled "Magic Coins".
 * onCreate binds the views, sets up the toolbar, hides the tab strip and fills the pager before
 * linking the tabs to it.
 */
package com.mivivik.marketing_scheme

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mivivik.R
import com.mivivik.adapters.ViewPagerAdapter

class NewActivity : AppCompatActivity() {

    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var tab: TabLayout
    private lateinit var pager: ViewPager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_activity)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        pager = findViewById(R.id.viewPager)
        tab = findViewById(R.id.tabs)

        setUpToolbar()
        // The tab strip is hidden but still linked to the pager below.
        tab.setVisibility(View.GONE)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(RedeemVegCoinFragment(), "Redeem VegCoin")
        pager.setAdapter(adapter)
        // This call comes after setAdapter so that the tabs are built from the adapter's page
        // titles.
        tab.setupWithViewPager(pager)
    }


    private fun setUpToolbar() {
        toolbar_heading.text = "Magic Coins"
        // The toolbar's back icon behaves like the system back action.
        iv_back_btn.setOnClickListener {
            onBackPressed()
        }
    }
}
