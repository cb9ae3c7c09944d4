/*
 * Shows the manage-payment screen, with a vertical list of payment rows and a button that opens
 * the add-card screen. onCreate binds the four views, then initViews fills the heading, gives the
 * list its layout manager and adapter, and sends both button clicks to this activity's onClick.
 * onClick either goes back or starts AddNewCardActivity.
 */
package com.mivivik.ui.dashboard.payments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.ui.dashboard.payments.addnewcard.AddNewCardActivity

class PaymentCardListActivity : BaseActivity(), View.OnClickListener {

    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var add_new_card: AppCompatButton
    private lateinit var payment_recycler: RecyclerView
    /**
     * Lifecycle method of activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit views are assigned only after this call, and initViews must run after all
        // four are assigned. Reading any of them earlier throws
        // UninitializedPropertyAccessException.
        super.onCreate(savedInstanceState)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        add_new_card = findViewById(R.id.add_new_card)
        payment_recycler = findViewById(R.id.payment_recycler)
        initViews()
    }

    private fun initViews() {
        toolbar_heading.text = getString(R.string.manage_payment)
        iv_back_btn.setOnClickListener(this)
        payment_recycler.layoutManager = LinearLayoutManager(this)
        // The adapter gets this activity as the context it inflates rows with.
        payment_recycler.adapter = PaymentsListAdapter(this)
        add_new_card.setOnClickListener(this)
    }

    /**
     * Overriding getResourceId method to set res.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_paymentcard_listing
    }

    override fun onClick(v: View?) {
        // A null view, or an id other than these two, matches no branch, so the click does
        // nothing.
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            R.id.add_new_card -> {
                startActivity(Intent(this, AddNewCardActivity::class.java))
            }
        }
    }
}
