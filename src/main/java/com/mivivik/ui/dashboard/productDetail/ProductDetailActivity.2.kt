package com.mivivik.ui.dashboard.productDetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartActivity

/**
 * Product detail screen: shows one product's description, benefits, usage and info sections, each
 * expandable, and lets the user change quantity and add it to the cart, requiring login and a
 * delivery address first.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {
    private lateinit var add_item: AppCompatTextView
    private lateinit var btn_submit: AppCompatButton
    private lateinit var decrement: AppCompatImageView
    private lateinit var delivery_full_detail_address: AppCompatTextView
    private lateinit var increment: AppCompatImageView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var iv_cart_detail: AppCompatImageView
    private lateinit var iv_product_info: AppCompatImageView
    private lateinit var iv_view_about: AppCompatImageView
    private lateinit var iv_view_benefits: AppCompatImageView
    private lateinit var iv_view_how_to_use: AppCompatImageView
    private lateinit var tv_about: TextView
    private lateinit var tv_benefit: TextView
    private lateinit var tv_product_info: TextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var txt_product_common_detail: AppCompatTextView
    /**
     * Each flag is true while its section is collapsed, so the next tap expands it; it is flipped
     * after every tap.
     */
    private var isAboutMore = true
    private var isBenifitsMore = true
    private var isHowToUseMore = true
    private var isProductInfoMore = true
    private var productDetailData = ProductResDataItems()

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.iv_view_about -> {
                    // The text is set again on every tap, before the expand or collapse, so the
                    // section always shows the current product data.
                    tv_about.setText(productDetailData.description, TextView.BufferType.SPANNABLE)
                    tv_about.invalidate()
                    if (isAboutMore) {
                        tv_about.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_about.setImageResource(R.drawable.ic_minus)
                        // -1 expands the text fully, while 2 below collapses it back to a short
                        // preview of that many lines, as passed to setUptextViews.
                        setUptextViews(-1, tv_about)
                    } else {
                        tv_about.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_about.setImageResource(R.drawable.ic_plus)
                        setUptextViews(2, tv_about)
                    }
                    isAboutMore = !isAboutMore
                }
                R.id.iv_back_btn -> {
                   onBackPressed()
                }
                R.id.txt_product_common_detail -> {
                    startActivity(Intent(this, CartActivity::class.java))
                }
                R.id.iv_view_benefits -> {
                    tv_benefit.setText(productDetailData.benefit, TextView.BufferType.SPANNABLE)
                    tv_benefit.invalidate()
                    if (isBenifitsMore) {
                        tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_benefits.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_benefit)
                    } else {
                        tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_benefits.setImageResource(R.drawable.ic_plus)
                        setUptextViews(2, tv_benefit)
                    }
                    isBenifitsMore = !isBenifitsMore
                }
                R.id.iv_view_how_to_use -> {
                    tv_view_how_to_use.setText(productDetailData.howToUse, TextView.BufferType.SPANNABLE)
                    tv_view_how_to_use.invalidate()
                    if (isHowToUseMore) {
                        tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_how_to_use.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_view_how_to_use)
                    } else {
                        tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_how_to_use.setImageResource(R.drawable.ic_plus)
                         setUptextViews(2, tv_view_how_to_use)
                    }
                    isHowToUseMore = !isHowToUseMore
                }
                R.id.iv_product_info -> {
                    // The product info text is read from the tag of tv_about, not from
                    // productDetailData, so that tag must be set before this section is expanded;
                    // a null tag would throw here.
                    tv_product_info.setText(tv_about.tag.toString(), TextView.BufferType.SPANNABLE)
                    tv_product_info.invalidate()
                    if (isProductInfoMore) {
                        tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_product_info.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_product_info)
                    } else {
                        tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_product_info.setImageResource(R.drawable.ic_plus)
                         setUptextViews(2, tv_product_info)
                    }
                    isProductInfoMore = !isProductInfoMore
                }
                R.id.add_item -> {
                    // A user with no id is treated as logged out and shown the login dialog
                    // instead of adding the item.
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        // a logged-in user without a delivery address is asked to add one first
                        if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() &&
                            DataManager.getInstance().userId?.isNotEmpty() == true) {
                            AddAddressDialog(this, this).show()
                            // Returns without adding the item; the user must tap again after an
                            // address exists.
                            return
                        }
                        addItems()
                    } else {
                        LoginDailog(this).show()
                    }
                }
                R.id.increment -> {
                    itemsIncement()
                    onItemsUpdated("addItem")
                    // The flag is set after every quantity change so that the product list reloads
                    // when the user returns to it.
                    DataManager.getInstance().setProductListApiHit(true)
                }
                R.id.decrement -> {
                    itemsDeceremnet()
                    onItemsUpdated("removeItem")
                    DataManager.getInstance().setProductListApiHit(true)
                }
                R.id.iv_cart_detail -> {
                    startActivity(Intent(this, CartActivity::class.java))
                }
                R.id.btn_submit -> {
                    if(isInternetAvailable()){
                        // cartItemNo must be non-null here or the !! throws; a zero or negative
                        // quantity only shows a toast and adds nothing.
                        if(productDetailData.cartItemNo!! > 0){
                            onItemsUpdated("addItem")
                            DataManager.getInstance().setProductListApiHit(true)
                            // RESULT_OK tells the calling screen that the cart changed; the
                            // activity stays open.
                            setResult(RESULT_OK)
                        }else
                            showToastShort(getString(R.string.add_quantity_of_product))
                    }else{
                        showToastShort(getString(R.string.no_internet))
                    }
                }
            }
        }
    }

    override fun addressAdded() {
        val intent = AddressActivity.newInstance(this, "homedeliveryAdd")
        // Request code 2 identifies the result from the address screen; the !! throws if
        // newInstance returns null.
        startActivityForResult(intent!!, 2)
    }
    override fun onResume() {
        super.onResume()
        // The address line is only refreshed when a delivery address exists, so a missing one
        // keeps whatever text the view already has. A null houseNo or landmark is printed as
        // "null".
        if (!DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty())
            delivery_full_detail_address.text = "${DataManager.getInstance().userDeliveryAddress?.houseNo}, ${DataManager.getInstance().userDeliveryAddress?.address}, ${DataManager.getInstance().userDeliveryAddress?.landmark}"
        // Runs on every resume, not only on creation, so quantities and cart contents changed on
        // other screens, such as the cart or address screen, show up when the user comes back.
        getDataAndUpdate()
        showCartItemsList()
    }
}
