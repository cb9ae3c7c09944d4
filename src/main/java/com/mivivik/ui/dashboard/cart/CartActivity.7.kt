package com.mivivik.ui.dashboard.cart

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.DeleteDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.coupons.CouponsActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback,
        DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {

    companion object {
        private const val ADDRESS_REQUEST = 2
        private const val COUPON_REQUEST = 101
    }

    private lateinit var delivery_full_address: AppCompatTextView
    private var couponApplied: Boolean = false
    private var couponResponseData: CouponResponseData? = null
    private var totalPrice = 0f
    var totalFinalPaybleAmount = 0F
    var offerID: String=""
    private var sCouponCode: String? = null
    private var mLastClickTime: Long = 0
    var comboprice: Float? = null
    var StoreID: String? = null
    private var finalVePointAmount = 0F
    private var finalCouponAmount = 0F
    private var payableAmount = 0F
    private var deliveryCharges:Float? = null
    private var isTimeSlotAvailable = false

    private var storeId: String? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            R.id.couponLayout -> {

                // While a coupon is applied, tapping the layout only offers to remove it, and the
                // removal dialog names the coupon code when one is known. Without an applied
                // coupon, the coupons screen opens with the cart amount.
                if (couponApplied) {
                    if (!TextUtils.isEmpty(couponResponseData?.couponCode)) {
                        if (sCouponCode == null) {
                            DeleteDialog(this, this, getString(R.string.ok), getString(R.string.cancel), String.format(getString(R.string.remove_coupon_offer), "coupon"), 0).show()
                        }
                    } else {
                        val couponCode = sCouponCode ?: couponResponseData?.couponCode!!
                        DeleteDialog(this, this, getString(R.string.ok), getString(R.string.cancel), String.format(getString(R.string.remove_coupon_offer), couponCode), 0).show()
                    }
                } else {
                    val intent = Intent(this, CouponsActivity::class.java).putExtra("cartAmount", totalPrice)
                    // The store id is passed only when present, so the coupons screen gets no
                    // storeId extra for an empty value.
                    if(!TextUtils.isEmpty(storeId))
                        intent.putExtra("storeId", storeId)
                    startActivityForResult(intent, COUPON_REQUEST)
                }
            }
            // The analytics event is pushed before the debounce check, so every tap is recorded,
            // including ones that are then ignored.
            R.id.checkout_btn -> {

                /**
                 * CleverTap Events
                 */
                val cleverTap = CleverTapAPI.getDefaultInstance(this)
                cleverTap?.pushEvent("Payment option", mapOf(
                        Pair("Page", "Checkout"),
                        Pair("Name", DataManager.getInstance().userDetail?.name),
                        Pair("Number", DataManager.getInstance().userDetail?.mobileNo),
                        Pair("Email", DataManager.getInstance().userDetail?.email),
                        Pair("type", "Select Payment option button click")))

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                // The timestamp is stored only after the tap gets past the one-second check, so a
                // burst of rapid taps starts exactly one checkout flow.
                mLastClickTime = SystemClock.elapsedRealtime()
                // Checkout is blocked when no delivery time slot is available, before any user or
                // address checks run.
                if (isTimeSlotAvailable) {
                    // An empty or null user id means a guest, who is routed to the guest flow
                    // instead of checkout.
                    if (DataManager.getInstance().userId.isNullOrEmpty()) {
                        GuestUserIntent()
                    } else {
                        // The delivery address text view is the only signal that an address has
                        // been chosen; empty text stops checkout with a prompt.
                        if (TextUtils.isEmpty(delivery_full_address.text)) {
                            showToastShort(getString(R.string.select_address_to_checkout))
                        } else {
                            // A non-empty offerID means a combo offer is in the cart, and it is
                            // applied through the combo request. Otherwise the pin location update
                            // starts the checkout.
                            if (!TextUtils.isEmpty(offerID)) {
                                // This branch requires comboprice to be set whenever offerID is
                                // non-empty, because the non-null assertion throws otherwise. The
                                // combo price is taken off the cart total, so a total of 250 with
                                // a combo price of 50 sends 200.
                                var finalPrice=totalPrice-comboprice!!
                                Log.d("inside_buttonclick", "price is null_top:- "+totalPrice+", "+comboprice+", "
                                        +finalPrice+", "+totalFinalPaybleAmount+", "+deliveryCharges+", "+finalVePointAmount
                                        +", "+finalCouponAmount+", "+payableAmount)
                                if (!finalPrice.equals("") || !(finalPrice==0.0f)) {
                                    hitApplyCombo1(StoreID, offerID, finalPrice)
                                } else {
                                    Log.d("inside_buttonclick", "price is null:- "+totalPrice+", "+comboprice+", "
                                            +finalPrice+", "+totalFinalPaybleAmount+", "+deliveryCharges+", "+finalVePointAmount
                                            +", "+finalCouponAmount+", "+payableAmount)
                                }
                            } else {
                                hitUpdatePinLocation()
                            }
                        }
                    }
                } else {
                    showToastShort("No Time Slot Available")
                }
            }

            R.id.start_shopping -> {
                // This local broadcast tells the listening screen to switch to shopping. The flag
                // forces the product list to reload before this screen closes.
                val intent = Intent("brodcastGotoShopping")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                DataManager.getInstance().productListApiHit = true
                onBackPressed()

            }
            R.id.btn_change -> {
                // Guests are checked before the address screen opens, because addresses belong to
                // a signed-in user.
                if (DataManager.getInstance().userId.isNullOrEmpty()) {
                    checkGuestUser()
                } else {
                    startActivityForResult(AddressActivity.newInstance(this, "deliveryAdd"), ADDRESS_REQUEST)
                }
            }
        }

    }

    /**
     * Coupon Verify Api
     * @param couponId
     */
    private fun hitCouponVerifyApi(couponId: String) {
        // Connectivity is checked up front so that no background work starts when offline.
        if (isInternetAvailable()) {

            // Verification runs off the main thread and receives this activity for its callbacks.
            GlobalScope.launch {
                hitCouponVerifyApiBlock(couponId, this@CartActivity)
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }




}
