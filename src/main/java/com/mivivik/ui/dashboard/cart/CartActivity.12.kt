package com.mivivik.ui.dashboard.cart

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback,
    DeliveryClickInterface {
    private lateinit var rv_cart_added_item: RecyclerView
    private lateinit var checkbox_wallet_cart: AppCompatCheckBox
    private lateinit var tv_combo_text: AppCompatTextView
    private lateinit var button_layout: LinearLayout
    private lateinit var delivery_full_address: AppCompatTextView
    private lateinit var modelPreferencesManager: PreferenceManager
    private var sCouponCode: String? = null
    private var sMaxdiscountValueNewAPI: String? = null
    var cartAddedItem: ArrayList<CartTable>? = null
    private lateinit var cart_itemsview: LinearLayout
    private lateinit var couponAppliedLayout: LinearLayout
    private var payableAmount: Float = 0.0f
    private var finalPayableAmount: Float = 0.0f
    private var finalCouponAmount: Float = 0.0f
    private var discountValueNewAPI: Float = 0.0f
    private lateinit var empty_cartview: RelativeLayout
    private lateinit var coupon_image: ImageView
    private lateinit var couponAppliedCart: AppCompatTextView
    private var couponResponseData: CouponResponseData? = null
    private var isCouponChecked: Boolean = false
    private var couponSelectedId: String? = null
    private var deliveryCharges: Float? = null
    private var isCartEmpty = false
    private var hitGetUpadtedCartDb = false
    private var sCorporateCouponId: String? = null
    private var corporateCountApplied = false
    var totalPrice: Float = 0.toFloat()

    /**
     * Switches between the empty-cart view and the item list on the UI thread. An empty cart also
     * clears the stored coupon flags, the wallet flag and the selected delivery slots, so a later
     * cart does not inherit them.
     */
    private fun hideShowView() {
        runOnUiThread {
            // A null list counts as non-empty here, so the item layout stays visible until the
            // list is loaded.
            if (cartAddedItem != null && cartAddedItem!!.size == 0) {
                isCartEmpty = true
                cart_itemsview.visibility = View.GONE
                empty_cartview.visibility = View.VISIBLE
                button_layout.visibility = View.GONE
                modelPreferencesManager.putBoolean("couponApplied", false)
                modelPreferencesManager.putBoolean("walletApplied", false)
                modelPreferencesManager.putString(
                        "couponSelectedId",
                        "")
                val deliverySelectedDateTimeModels =
                    ArrayList<DeliverySelectedDateTimeModel>()
                modelPreferencesManager.setDeliveryTime(deliverySelectedDateTimeModels)
            } else {
                isCartEmpty = false
                cart_itemsview.visibility = View.VISIBLE
                empty_cartview.visibility = View.GONE
                button_layout.visibility = View.VISIBLE
            }
            if (rv_cart_added_item.adapter != null) {
                rv_cart_added_item.adapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * Guest version of hideShowView: an empty cart only logs and leaves the views as they are, and
     * a non-empty cart recomputes the total and rebuilds the guest adapter.
     */
    private fun hideShowViewGuest() {
        runOnUiThread {
            if (cartAddedItem != null && cartAddedItem!!.size == 0) {
                Log.e("inside_cartadapter", "hideshowviewguesr else:- ")
            } else {
                Log.e("inside_cartadapter", "hideshowviewguesr if:- ")
                cart_itemsview.visibility = View.VISIBLE
                cartToatalPrice(totalPrice)
                hideProgressDialog()
                setUpAddedItemAdapterGuest()
                isCartEmpty = false
                empty_cartview.visibility = View.GONE
                button_layout.visibility = View.VISIBLE
            }

            if (rv_cart_added_item.adapter != null) {
                rv_cart_added_item.adapter!!.notifyDataSetChanged()
            }

        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 101) {
            when {
                // Only a successful result with data applies a regular coupon; the extras are read
                // without null checks beyond the intent itself, so a missing "COUPON_APPLY" extra
                // fails the cast here.
                resultCode == RESULT_OK && intent != null -> {
                    couponResponseData =
                        intent.getSerializableExtra("COUPON_APPLY") as CouponResponseData
                    discountValueNewAPI = intent.getFloatExtra("discount", 0.0f)
                    couponSelectedId = intent.getStringExtra("couponId")
                    // Clearing sCouponCode marks this as a regular coupon rather than a corporate
                    // one, which sets it through resultCode 7.
                    sCouponCode = null
                    isCouponChecked = true
                    modelPreferencesManager.putList(
                        couponResponseData,
                        "couponResponseData"
                    )
                    if (couponSelectedId != null) {
                        modelPreferencesManager.putString(
                            "couponSelectedId",
                            couponSelectedId!!
                        )
                    }
                    modelPreferencesManager.putBoolean(
                        "couponApplied",
                        true
                    )
                    offerAppliedCalculation()
                }
                // Result code 7 is the corporate-coupon path; it unchecks the wallet and drops any
                // regular coupon data before applying the corporate discount.
                resultCode == 7 -> {
                    checkbox_wallet_cart.isChecked = false
                    couponResponseData = null

                    // Every extra here may be null, but appliedCorporateCoupon() converts
                    // sMaxdiscountValueNewAPI with !!, so a result without "CorporateDiscount"
                    // throws there.
                    sMaxdiscountValueNewAPI = intent?.getStringExtra("CorporateDiscount")
                    sCouponCode = intent?.getStringExtra("couponcode")
                    sCorporateCouponId = intent?.getStringExtra("couponId")
                    // The corporate coupon id is stored both as the corporate id and as the
                    // selected id, so the stored "couponSelectedId" reflects whichever coupon was
                    // applied last.
                    couponSelectedId = intent?.getStringExtra("couponId")
                    isCouponChecked = true
                    if (sCorporateCouponId != null) {
                        modelPreferencesManager.putString(
                            "couponSelectedId",
                            sCorporateCouponId!!
                        )
                    }
                    modelPreferencesManager.putBoolean(
                        "couponApplied",
                        true
                    )
                    appliedCorporateCoupon()
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && intent != null) {
                try {
                    val deliveryAddress =
                        intent.getSerializableExtra("deliveryAddress") as AddressListResponse
                    val expandableItems =
                        intent.getSerializableExtra("addresschnageRemoveItems") as ArrayList<CartResponseData>
                    // A missing "storeIdAddressChange" extra throws here and is swallowed by the
                    // catch below, leaving the address unchanged.
                    val storeId = intent.getStringExtra("storeIdAddressChange")!!

                    delivery_full_address.text =
                        deliveryAddress.houseNo + "," + deliveryAddress.address
                    DataManager.getInstance().saveUserDeliveryAddress(deliveryAddress)
                    DataManager.getInstance().productListApiHit = true
                    // Each removal runs in its own GlobalScope coroutine with no join, so the cart
                    // list API below can be called before the deletions finish.
                    for (i in expandableItems.indices) {
                        GlobalScope.launch {
                            deleteCartItem(expandableItems, i)
                        }
                    }

                    // This flag tells later code that the cart database must be read again after
                    // the address change.
                    hitGetUpadtedCartDb = true
                    DataManager.getInstance().setcartApiHit(true)
                    // Guests have no userId, so only logged-in users refresh the server cart.
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                } catch (ex: Exception) {
                    Log.e("exceptiionnn", "*****" + ex)
                }
            }
        } else if (requestCode == 600 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else if (requestCode == 600 && resultCode == RESULT_CANCELED) {
            if (intent != null) {
                // Payment is treated as abandoned only when "backpressedPayment" is an empty
                // string; a missing extra throws because of !!.
                val backpressedPayment = intent.getStringExtra("backpressedPayment")!!

                if ("" == backpressedPayment) {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
        else if (requestCode == 500 && resultCode == RESULT_OK) {
            finish()
        } else if (requestCode == 500 && resultCode == RESULT_CANCELED) {
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                hitUpdateCartlistApi()
            }
        }
    }

    /**
     * Applies the corporate discount to totalPrice, capped at the total. For example, a total of
     * 300 with a discount of 50 gives a payable amount of 250; a discount of 400 is cut to 300 and
     * the payable amount becomes 0 plus delivery charges.
     */
    private fun appliedCorporateCoupon() {
        corporateCountApplied = true
        payableAmount = totalPrice
        // This parse throws NumberFormatException when the corporate discount text is not a
        // number.
        discountValueNewAPI = sMaxdiscountValueNewAPI!!.toFloat()

        if (discountValueNewAPI < totalPrice) {
            discountValueNewAPI = sMaxdiscountValueNewAPI!!.toFloat()

            finalPayableAmount = totalPrice - discountValueNewAPI
            payableAmount = finalPayableAmount
            couponAppliedLayout.visibility = View.VISIBLE
            val imgcancel =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_coupon_cancel
                )
            coupon_image.visibility = View.GONE
            tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(null, null, imgcancel, null)

            // In this branch finalCouponAmount is the negated payable amount rather than the
            // negated discount, and the text shown is likewise based on finalPayableAmount.
            finalCouponAmount = -finalPayableAmount
            couponAppliedCart.text = "-" + this.getString(R.string.Rs) + finalPayableAmount.toInt()
                    .toFloat()
            tv_combo_text.text = "Coupon applied"
            modelPreferencesManager.putBoolean("couponApplied", true)
        } else if (discountValueNewAPI >= totalPrice) {
            // The discount is truncated to a whole number so that it never exceeds the total that
            // is shown.
            discountValueNewAPI = totalPrice.toInt().toFloat()
            finalPayableAmount = totalPrice - totalPrice
            payableAmount = finalPayableAmount.toInt().toFloat()
            // Delivery charges are added only in the full-discount branch, and deliveryCharges
            // must already be set or this line throws.
            payableAmount += deliveryCharges!!
            finalCouponAmount = -finalPayableAmount
            couponAppliedCart.text = "-" + this.getString(R.string.Rs) + java.lang.String.format("%.2f",discountValueNewAPI.toInt().toFloat()).toFloat()
            tv_combo_text.text = "Coupon applied"
        }
        // Delivery charges are recalculated from the total after the coupon, so a change in coupon
        // can move the order across a delivery-charge threshold.
        DeliveryCharges(totalPrice + finalCouponAmount)

    }

}
