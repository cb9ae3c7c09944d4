/*
 * Maps three radio buttons to fixed price bounds in both directions. A check change writes
 * minPrice and maxPrice, and setFilter checks the button whose maxPrice matches. The public fields
 * carry the range in and out: a caller can set them before the view exists, and onViewCreated then
 * checks the matching button. The radio buttons are lateinit and assigned only in onCreateView, so
 * calling setFilter before then throws.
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

/**
 * The "refined by" filter tab: the user picks one price range, kept in minPrice and maxPrice.
 */
class RefinedByFilterFragment : Fragment() {

    private lateinit var rb_less_than_20: AppCompatRadioButton
    private lateinit var rb_21_51: AppCompatRadioButton
    private lateinit var rb_50_100: AppCompatRadioButton
    private lateinit var radio_group: RadioGroup
    /**
     * A maxPrice of 0 means no price range is chosen.
     */
    var minPrice = 0
    var maxPrice = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_filter_refine_by, container, false)
        rb_less_than_20 = view.findViewById(R.id.rb_less_than_20)
        rb_21_51 = view.findViewById(R.id.rb_21_51)
        rb_50_100 = view.findViewById(R.id.rb_50_100)
        radio_group = view.findViewById(R.id.radio_group)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reads checkedRadioButtonId rather than its parameters. Any id other than the
        // three leaves both bounds unchanged, and clearing the group does not reset them to 0.
        radio_group.setOnCheckedChangeListener { group, i ->
            when (radio_group.checkedRadioButtonId) {
                R.id.rb_less_than_20 -> {
                    minPrice = 0
                    // Checking this button gives minPrice 0 and maxPrice 20. Because maxPrice is
                    // non-zero, that counts as a chosen range.
                    maxPrice = 20
                }
                R.id.rb_21_51 -> {
                    minPrice = 21
                    maxPrice = 51
                }
                R.id.rb_50_100 -> {
                    minPrice = 50
                    maxPrice = 100
                }
            }
        }
        // Restores the range copied in from the saved filter.
        setFilter()
    }

    /**
     * Matches on maxPrice alone, without checking minPrice. A maxPrice of 0 or any other value
     * checks nothing and leaves the group as it was.
     */
    fun setFilter() {
        when (maxPrice) {
            20 -> rb_less_than_20.isChecked = true
            51 -> rb_21_51.isChecked = true
            100 -> rb_50_100.isChecked = true
        }
    }

    companion object {
        private var refinedByFilterFragment: RefinedByFilterFragment? = null
        /**
         * A new fragment is built whenever refinedByFilterFragment is null. It is not kept in that
         * field, so each such call returns a fresh fragment with both bounds at 0.
         */
        fun getInstance(): RefinedByFilterFragment {
            return refinedByFilterFragment ?: RefinedByFilterFragment()
        }
    }
}
