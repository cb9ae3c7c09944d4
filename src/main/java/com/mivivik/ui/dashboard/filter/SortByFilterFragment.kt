/*
 * Shows two price sort radio buttons and keeps the choice in public fields that the host activity
 * presets and reads. Checking high to low stores sortType "Price" with priceSortOrder -1, and low
 * to high stores 1. setFilter shows a preset value once the view exists. Checking that button
 * fires the listener, which writes the same values back.
 */
package com.mivivik.ui.dashboard.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment

import com.mivivik.R

class SortByFilterFragment : Fragment() {


    private lateinit var rb_l_h: AppCompatRadioButton
    private lateinit var rb_h_l: AppCompatRadioButton
    var priceSortOrder = 0
    var sortType: String? = null
    private lateinit var rg_price: RadioGroup
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_filter_sort_by, container, false)
        rb_l_h = view.findViewById(R.id.rb_l_h)
        rb_h_l = view.findViewById(R.id.rb_h_l)
        rg_price = view.findViewById(R.id.rg_price)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rg_price.setOnCheckedChangeListener { group, i ->
            when (rg_price.checkedRadioButtonId) {
                R.id.rb_h_l -> {
                    sortType = "Price"
                    priceSortOrder = -1;
                }
                R.id.rb_l_h -> {
                    sortType = "Price"
                    priceSortOrder = 1;
                }
            }
        }
        setFilter()
    }

    /**
     * Needs the radio buttons bound in onCreateView. Any order other than -1 or 1, such as the
     * default 0, leaves both buttons unchecked.
     */
    fun setFilter() {
        when (priceSortOrder) {
            -1 -> rb_h_l.isChecked = true
            1 -> rb_l_h.isChecked = true
        }

    }

    companion object {
        private var sortByFilterFragment: SortByFilterFragment? = null
        /**
         * The stored field is never assigned here, so each call returns a new fragment.
         */
        fun getInstance(): SortByFilterFragment {
            return sortByFilterFragment ?: SortByFilterFragment()
        }
    }
}
