package com.mivivik.ui.dashboard.productDetail

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import unnamed.ExpandableTextView

/**
 * The click listener, quantity callback and address dialog callback all go through this activity.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var ll_count_add_detail: LinearLayout
    private lateinit var decrement: AppCompatImageView
    private lateinit var increment: AppCompatImageView
    private lateinit var btn_submit: AppCompatButton
    private lateinit var iv_view_benefits: AppCompatImageView
    private lateinit var iv_view_about: AppCompatImageView
    private lateinit var iv_view_how_to_use: AppCompatImageView
    private lateinit var iv_product_info: AppCompatImageView
    private lateinit var iv_cart_detail: AppCompatImageView
    private lateinit var productQuantity: AppCompatTextView
    private lateinit var add_item: AppCompatTextView
    private lateinit var txt_product_common_detail: AppCompatTextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var tv_about: TextView
    private lateinit var tv_product_info: TextView
    private lateinit var tv_benefit: TextView
    private var productDetailData = ProductResDataItems()
    private var productData = ProductResDataItems()

    /**
     * The progress dialog is hidden before the toast so a failed request doesn't leave the screen
     * blocked.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)
    }

    /**
     * Each section text view is set to collapse at two lines and expand on tap through
     * ExpandableTextView.
     */
    private fun setUI() {
        setUptextViews(2, tv_about)
        setUptextViews(2, tv_product_info)
        setUptextViews(2, tv_benefit)
        setUptextViews(2, tv_view_how_to_use)
    }

    private fun setUptextViews(line: Int, tv:TextView){
        ExpandableTextView.makeTextViewResizable(tv,line)
    }

    private fun setListeners() {
        iv_view_about.setOnClickListener(this)
        iv_view_benefits.setOnClickListener(this)
        iv_view_how_to_use.setOnClickListener(this)
        iv_product_info.setOnClickListener(this)
        iv_back_btn.setOnClickListener(this)
        add_item.setOnClickListener(this)
        decrement.setOnClickListener(this)
        increment.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        iv_cart_detail.setOnClickListener(this)
        txt_product_common_detail.setOnClickListener(this)
    }

    /**
     * Lowers the count by one. At 0 the stepper is hidden and the add button slides back in;
     * otherwise the new count is shown.
     */
    private fun itemsDeceremnet() {
        // cartItemNo is nullable, so a null count throws here; the count must be set before the
        // stepper can be used.
        productDetailData.cartItemNo = productDetailData.cartItemNo!! - 1
        if (productDetailData.cartItemNo!! < 1) {
            ll_count_add_detail.visibility = View.GONE
            add_item.visibility = View.VISIBLE
            val slideAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.enter_from_right)
            add_item.startAnimation(slideAnimation)
            // This passes productData's count, not productDetailData's. Line 93 then calls
            // showHideCartIcon again with the detail count, so the final icon state follows
            // productDetailData.
            showHideCartIcon(productData.cartItemNo)

        } else {
            productQuantity.text = productDetailData.cartItemNo!!.toString()
        }
        showHideCartIcon(productDetailData.cartItemNo!!)

    }

    /**
     * Adds one only while the count is below maxPacketCount; at the cap a tap changes nothing and
     * shows no message.
     */
    private fun itemsIncement() {
        productDetailData.maxPacketCount
        if (productDetailData.cartItemNo!! < productDetailData.maxPacketCount) {
            productDetailData.cartItemNo = productDetailData.cartItemNo!! + 1
            productQuantity.text = productDetailData.cartItemNo.toString()
        }

    }

    /**
     * Shows the stepper for the first unit and raises the count from its current value, so this
     * expects the add button to be visible only while the count is 0.
     */
    private fun addItems() {
        add_item.visibility = View.GONE
        ll_count_add_detail.visibility = View.VISIBLE
        productDetailData.cartItemNo = productDetailData.cartItemNo!! + 1
        productQuantity.text = productDetailData.cartItemNo.toString()
        val slideAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.enter_from_right)
        ll_count_add_detail.startAnimation(slideAnimation)

        showHideCartIcon(productDetailData.cartItemNo!!)

        onItemsUpdated("addItem")

        // Sets a shared DataManager flag so the product list reloads after an add; incrementing
        // and decrementing do not set it.
        DataManager.getInstance().productListApiHit = true
    }


}
