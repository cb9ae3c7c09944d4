package com.mivivik.ui.dashboard.cart

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.cart.CartResponseData
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity(
) : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback,
    DeleteDialogCallback, DeliveryClickInterface {

    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var checkout_btn: AppCompatButton

    private lateinit var llPricing: LinearLayout
    private lateinit var llbottomIcons: LinearLayout
    private lateinit var rl_delivery_address: RelativeLayout

    private lateinit var view_one: View
    private lateinit var view_two: View
    private lateinit var view_three: View

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var tv_combo_text: AppCompatTextView
    private lateinit var coupon_image: ImageView
    private lateinit var llcoupon: LinearLayout
    private lateinit var couponAppliedLayout: LinearLayout
    private lateinit var couponAppliedCart: AppCompatTextView
    private var couponApplied = false
    private var isCouponChecked = false
    private var couponSelectedId: String? = null
    private var discountValueNewAPI = 0f
    lateinit var couponsViewModel: CouponsViewModel

    private var finalCouponAmount = 0f
    private var isCartEmpty = false
    var totalPrice = 0f

    var dd: String? = null
    var item_add_on_cart: Int = 0
    var ProductInCart: String? = null
    var cartAddedItem: ArrayList<CartTable>? = null
    private lateinit var modelPreferencesManager: PreferenceManager
    lateinit var mCartViewModel: CartViewModel

    private var cartListViaApi: ArrayList<CartResponseData>? = null

    companion object

    private fun listeners() {

        try {
            couponsViewModel.couponVerifyApply.observe(this) { response ->
                hideProgressDialog()
                // A missing data or valid field throws here inside the observer, because the try
                // around listeners() only wraps observer registration.
                if (response?.data?.valid!!) {
                    discountValueNewAPI = response?.data?.discount!!
                    offerAppliedCalculation()
                } else {
                    // The invalid-coupon message is suppressed while the cart is empty.
                    if (!isCartEmpty) showToastShort(response?.message)

                    // When a coupon had already been applied, its amount is zeroed and applied
                    // state reset; otherwise totals are recomputed with the current
                    // discountValueNewAPI.
                    if (couponApplied) {
                        finalCouponAmount = -0f
                        resetAppliedCoupons()
                        reset1()
                    } else {
                        offerAppliedCalculation()
                    }

                    // The cleared coupon state is also written to preferences so it does not come
                    // back from PreferenceManager.
                    couponApplied = false
                    modelPreferencesManager.putBoolean("couponApplied", false)
                    couponSelectedId = ""
                    modelPreferencesManager.putString("couponSelectedId", "")
                    coupon_image.visibility = View.VISIBLE
                    couponAppliedLayout.visibility = View.GONE
                    val dra = ContextCompat.getDrawable(this@CartActivity, R.drawable.ic_arrow_pay)
                    tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        dra,
                        null
                    )
                    couponAppliedCart.text = getString(R.string.Rs) + "0.00"
                    tv_combo_text.text = getString(R.string.s_apply_coupon)
                    DeliveryCharges(totalPrice)
                }
            }
            mCartViewModel.updateCartApi().observe(this, { response ->
                hideProgressDialog()
                DataManager.instance!!.setcartApiHit(false)
                // Both lists are cleared before refilling so the server response fully replaces
                // local cart state instead of appending to it.
                cartListViaApi!!.clear()
                cartAddedItem!!.clear()

                if (response.data?.cart != null)
                    cartListViaApi!!.addAll(response.data?.cart!!)

                // Throws when the response has no cart, since cart?.size is null before the !!;
                // the surrounding try only covers registering the observers, not this callback.
                item_add_on_cart = response.data?.cart?.size!!
                cartAddedItem!!.addAll(mCartViewModel.saveCartDataIntoDB(cartListViaApi!!))

                // distinctBy returns a new list and the result is discarded, so cartAddedItem
                // keeps any duplicate productId entries and each one is counted again in the total
                // below.
                cartAddedItem!!.distinctBy { it.productId }

                // The 200 ms delay defers recomputing totals, re-verifying a selected coupon and
                // revealing the pricing, coupon, address and icon sections until after the cart
                // list has been refilled from the response.
                Handler().postDelayed({
                    GlobalScope.launch { }
                    getCartAddedItem()
                    if (isCouponChecked)
                        // couponSelectedId must be non-null whenever isCouponChecked is true, or
                        // the !! throws.
                        hitCouponVerifyApi(couponSelectedId!!)

                    llPricing.visibility = View.VISIBLE
                    llcoupon.visibility = View.VISIBLE
                    rl_delivery_address.visibility = View.VISIBLE
                    llbottomIcons.visibility = View.VISIBLE
                    view_one.visibility = View.VISIBLE
                    view_two.visibility = View.VISIBLE
                    view_three.visibility = View.VISIBLE
                    hideProgressDialog()
                }, 200)
            })
        } catch (e: Exception) {
        }
    }

    private fun setUpClickListeners() {
        iv_back_btn.setOnClickListener(this)
        checkout_btn.setOnClickListener(this)
    }

    private fun getCartAddedItem() {
        // Reset before summing so repeated calls do not add onto an earlier total.
        totalPrice = 0f
        // As above, the distinct list is not assigned, so every entry in cartAddedItem, duplicates
        // included, is summed in the loop.
        cartAddedItem!!.distinctBy { it.productId }
        for (i in 0 until cartAddedItem!!.size) {
            try {
                dd = cartAddedItem!![i].productName.toString()
                // ProductInCart starts as null, so the first append begins with "null," and the
                // list keeps growing on every call because it is never reset.
                ProductInCart = ProductInCart + "," + dd
                // Combo offers use offerPrice times packets with no further discount; other items
                // apply offerDiscount to cartPrice times packets. For example, cartPrice 50 with 2
                // packets gives 100 before the discount.
                if (cartAddedItem!![i].productType == "comboOffer") {
                    val productPriceForMixItem: Float =
                        cartAddedItem!![i].offerPrice!! * cartAddedItem!![i].packetNo!!
                    totalPrice += productPriceForMixItem
                } else {
                    val productPriceForMixItem: Float =
                        cartAddedItem!![i].cartPrice!! * cartAddedItem!![i].packetNo!!
                    totalPrice += AppUtils.getOfferDiscountedPrice(
                        productPriceForMixItem,
                        cartAddedItem!![i].offerDiscount!!
                    )
                }
            } catch (e: Exception) {

            }
        }
        // This concatenates the string with itself, so each name appears twice in the value sent
        // as "Products in Cart".
        ProductInCart = ProductInCart + ProductInCart
        cartToatalPrice(totalPrice)


        val logger: AppEventsLogger = AppEventsLogger.newLogger(this)

        val params = Bundle()
        params.putString(
            "name",
            DataManager.instance!!.userDetail?.name
        )
        params.putString(
            "customer_mobile_number",
            DataManager.instance?.userMobile
        )
        params.putString("number_of_items_in_cart", item_add_on_cart.toString())
        params.putString("cart_amount", totalPrice.toString())
        logger.logEvent("ADD_TO_CART", params)

        // The userDetail name and mobile number must be non-null here or the !! throws; the
        // Facebook logger above accepts null values.
        firebaseAnalytics.logEvent("ADD_TO_CART") {
            param(
                "name",
                DataManager.instance!!.userDetail?.name!!
            )
            param(
                "customer_mobile_number",
                DataManager.instance?.userMobile!!
            )
            param("number_of_items_in_cart", item_add_on_cart.toString())
            param("cart_amount", totalPrice.toString())
        }

        // The same event is logged under both "ADD_TO_CART" and "add_to_cart" with identical
        // parameters.
        logger.logEvent("add_to_cart", params)

        firebaseAnalytics.logEvent("add_to_cart") {
            param(
                "name",
                DataManager.instance!!.userDetail?.name!!
            )
            param(
                "customer_mobile_number",
                DataManager.instance?.userMobile!!
            )
            param("number_of_items_in_cart", item_add_on_cart.toString())
            param("cart_amount", totalPrice.toString())
        }

        val cleverTapAPI: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)
        val map: Map<String, Any?> = mapOf(
            "Name" to DataManager.instance!!.userDetail?.name,
            "Number" to DataManager.instance!!.userDetail?.mobileNo,
            "Email" to DataManager.instance!!.userDetail?.email,
            "Products in Cart" to ProductInCart,
            "number_of_items_in_cart" to item_add_on_cart.toString(),
            "Cart value" to totalPrice.toString()

        )
        cleverTapAPI?.pushEvent("Checkout", map)


        hideShowView()
    }

}
