package com.mivivik.ui.dashboard.cart

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.GsonBuilder
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.wallet.DeliveryChargeRes
import com.mivivik.utils.AppUtils
import com.mivivik.adapters.DeliveryClickInterface
import java.net.HttpURLConnection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,CartRemoveItemCallback,
    ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback,
    DeliveryClickInterface {
    internal var totalPrice: Float = 0.toFloat()

    internal lateinit var mCartViewModel: CartViewModel

    private var mFrameLayout_list: ShimmerFrameLayout? = null

    private lateinit var totalPriceCartAmount: androidx.appcompat.widget.AppCompatTextView

    private lateinit var text_total_value: androidx.appcompat.widget.AppCompatTextView
    private lateinit var text_total_value_bottom: androidx.appcompat.widget.AppCompatTextView
    private var totalFinalPaybleAmount: Float = 0.toFloat()
    private var isCouponChecked  = false
    private var finalCouponAmount: Float = 0.toFloat()
    private var finalVePointAmount: Float = 0.toFloat()
    private var isVeWalletCheck  = false
    private var selectedWalletAmount: Float = 0.toFloat()
    private lateinit var checkbox_wallet_cart: androidx.appcompat.widget.AppCompatCheckBox
    private lateinit var deliveryPrice: androidx.appcompat.widget.AppCompatTextView
    private var couponSelectedId: String? = null
    private var couponResponseData: CouponResponseData? = null
    private var offerID: String? = ""
    private lateinit var tv_combo: androidx.appcompat.widget.AppCompatTextView
    private lateinit var rv_combo_added_item: RecyclerView
    private lateinit var checkout_progress: ProgressBar
    private lateinit var checkout_btn: androidx.appcompat.widget.AppCompatButton

    private var walletCartPrice: Float = 0.toFloat()
    private var comboprice: Float? = 0.0F
    private lateinit var StoreID: String
    private var deliveryCharges: Float? = 0.toFloat()
    private var vePointEnterPoint: Float? = 0F

    private lateinit var modelPreferencesManager: PreferenceManager

    private var type: String? = null

    private var isTimeSlotAvailable: Boolean  = false

    private var DeliverGstpercentage: Float? = null

    companion object

    fun showOkDialog(title: String, desc: String) {
        try {
            val dialog = Dialog(this@CartActivity)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.minimum_cart_value_ok_dialog_with_iamge)
            val txt_title = dialog.findViewById(R.id.txt_title) as AppCompatTextView
            val txt_content = dialog.findViewById(R.id.txt_content) as AppCompatTextView
            val btn_ok = dialog.findViewById(R.id.btn_ok) as AppCompatButton

            txt_title.text = title
            txt_content.text = desc

            btn_ok.setOnClickListener {
                hideProgressDialog()
                dialog.dismiss()
                // Guests have no userId, so the cart is refreshed on dismiss only for signed-in
                // users.
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            }

            dialog.show()
        } catch (e: Exception) {
        }
    }

    private fun checkGuestUser() {

        val alertDialog = ResourcesCompat.getDrawable(resources, R.drawable.ic_canceled_popup, null)
        if (alertDialog != null) {
            AppUtils.showOkDialogWithImage(
                this, getString(R.string.login_to_cont),
                getString(R.string.request_login), alertDialog, "Login", true
            )
        }
    }

    private fun hitUpdateCartlistApi() {
        if (isInternetAvailable()) {
            showProgressDialog(false)

            val sharedPref = getSharedPreferences(
                "YOUR_PREF_NAME", Activity.MODE_PRIVATE)
            // An empty offerId means no combo offer is sent along with the cart update.
            offerID = sharedPref.getString("offerId","")

            // Room DAO reads are not allowed on the main thread, so the cart items are loaded
            // inside a coroutine.
            GlobalScope.launch {
                // Every branch sends the same request with offerID. The cart-api flag is still
                // read with !!, so a null flag throws inside the coroutine.
                if (DataManager.getInstance().cartApiHit!!) {
                    if (!offerID.isNullOrEmpty()) {
                        mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)

                    } else {
                        mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)

                    }
                } else {
                    mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)
                }
            }
        } else {
                // Without a connection, the combo views are hidden so that stale combo items are
                // not shown.
                tv_combo.visibility= View.GONE
                rv_combo_added_item.visibility= View.GONE
                showToastShort(getString(R.string.no_internet))
        }
    }

    private fun cartToatalPrice(tprice: Float){
        try{
            if(!DataManager.getInstance().userId.isNullOrEmpty()){
                // The combo offer is priced on the cart total without the combo items already
                // added, so tprice 600 with comboprice 100 is checked as 500.
                hitComboOffer(AppUtils.getGlobalStoreId(), tprice - comboprice!!)

                // Applies the combo offer once the combo offer call has had time to set offerID
                Handler().postDelayed({
                    if (!offerID.isNullOrEmpty()) {
                        hitApplyComboFirst(StoreID, offerID!!, tprice - comboprice!!)
                    }
                    text_total_value.text=this@CartActivity.getString(R.string.Rs)+ String.format("%.2f", tprice)
                }, 400)
            }
            else{
                text_total_value.text=this@CartActivity.getString(R.string.Rs)+ String.format("%.2f", tprice)
            }
            isCouponChecked =modelPreferencesManager.getBoolean("couponApplied")
            isVeWalletCheck =modelPreferencesManager.getBoolean("walletApplied")
            couponSelectedId=modelPreferencesManager.getString("couponSelectedId")
            // When no coupon JSON is stored, json is null and Gson returns null, so
            // couponResponseData is cleared rather than kept.
            val json = modelPreferencesManager.sharedPref.getString("couponResponseData", null)
            val gson = GsonBuilder().create()
            couponResponseData = gson.fromJson(json, CouponResponseData::class.java)

            if(isVeWalletCheck){
                vePointEnterPoint=modelPreferencesManager.getFloat("walletPoints")
                // The wallet points are kept negated so they can be added straight into the
                // payable sum in hitDeliveryCharges.
                finalVePointAmount = (-vePointEnterPoint!!)
                selectedWalletAmount = vePointEnterPoint!!
            }
            Log.d("inside_fiest","check top:- ")

            Log.d("inside_fiest","check:- $isVeWalletCheck, $isCouponChecked")
            walletCartPrice = tprice

            // Checkout stays disabled and the progress bar stays visible while the delayed
            // delivery-charge request is pending.
            checkout_btn.isEnabled = false
            checkout_progress.visibility = View.VISIBLE

            // Delivery charges are fetched after 1 s, and only when no coupon is applied. With a
            // coupon, the payable total is not recomputed here.
            Handler().postDelayed({
                if (!isCouponChecked) {
                    DeliveryCharges(tprice)
                }
            }, 1000)

            type = ""
            isTimeSlotAvailable = true

            initTimeSlot()
            // This throws if the shimmer layout was never assigned. The catch below then swallows
            // it, and the total and slot setup done before this line remain in place.
            mFrameLayout_list!!.visibility = View.GONE
        }catch (ex: Exception){
            Log.d("inside_fiest","check exception:- ${ex.localizedMessage}")
            ex.printStackTrace()
        }
    }

    private fun DeliveryCharges(finalPayableAmount: Float) {
        val deliveryAddress = DataManager.getInstance().userDeliveryAddress
        hitDeliveryCharges(
            finalPayableAmount,
            deliveryAddress?.pincode.toString(),
            "online"
        )
    }

    private fun hitDeliveryCharges(price: Float?, pincode: String, type: String) {
        if (isInternetAvailable()) {
            DataManager.getInstance()
                .hitDeliveryCharges(
                    price,
                    pincode,
                    type
                )
                .enqueue(object :
                    NetworkCallback<DeliveryChargeRes>() {
                    override fun onSuccess(t: DeliveryChargeRes?) {
                        // Only HTTP_OK updates the prices. Other status codes, errors and failures
                        // leave the previous values shown.
                        when (t!!.statusCode) {
                            HttpURLConnection.HTTP_OK -> {
                                deliveryCharges = t.data?.amount
                                deliveryPrice.text = "+" + getString(R.string.Rs) + String.format("%.2f", deliveryCharges)

                                // Coupon and wallet amounts are stored as negatives, so adding
                                // them subtracts. For example, totalPrice 500, finalCouponAmount
                                // -50, finalVePointAmount -20 and delivery 40 give a payable
                                // amount of 470.
                                totalFinalPaybleAmount = (totalPrice + finalCouponAmount + finalVePointAmount) + deliveryCharges!!

                                totalPriceCartAmount.text = getString(R.string.Rs) + String.format("%.2f", totalFinalPaybleAmount)

                                text_total_value_bottom.text=this@CartActivity.getString( R.string.Rs) + String.format("%.2f", totalFinalPaybleAmount)

                                // A negative total means the discounts exceed the order plus
                                // delivery, so the wallet points are removed rather than showing a
                                // negative payable amount.
                                if (totalFinalPaybleAmount < 0) {
                                    RemoveVePoint()
                                }
                                DeliverGstpercentage = t.data?.gstPercentage

                                // This stays null when the response carried no amount, so the
                                // coupon step below is skipped. deliveryCharges!! in the payable
                                // sum above throws before this point in that case.
                                var totalNetAmount =
                                    if (deliveryCharges == null) null else totalPrice + deliveryCharges!!

                                if (isCouponChecked ) {
                                    // finalCouponAmount is truncated by toInt before it is added.
                                    // A coupon of -49.75 counts here as -49.
                                    totalNetAmount = totalNetAmount?.plus(finalCouponAmount.toInt())
                                }
                                if (isVeWalletCheck) {
                                    // When the wallet is applied, the wallet amount is re-fetched
                                    // after the delivery charge is known. Otherwise the checkbox
                                    // is cleared to match.
                                    hitWalletApi1("")
                                } else {
                                    checkbox_wallet_cart.isChecked = false
                                }
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

}
