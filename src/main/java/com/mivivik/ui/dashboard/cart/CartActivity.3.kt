package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.wallet.WalletResponse
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback,
    DeleteDialogCallback, DeliveryClickInterface {
    private lateinit var text_total_value_bottom: AppCompatTextView
    lateinit var mCartViewModel: CartViewModel
    var totalPrice = 0f
    private lateinit var totalPriceCartAmount: AppCompatTextView
    private lateinit var checkbox_wallet_cart: AppCompatCheckBox
    private var isCheckBoxCheckFromApi = false
    private lateinit var vePointUsedLayout: LinearLayout
    private lateinit var vePointPrice: AppCompatTextView
    private var walletCartPrice = 0f
    private var isVeWalletCheck = false
    private var finalPayableAmount = 0f
    private var finalVePointAmount = 0f
    private var selectedWalletAmount = 0f
    private var walletAmount = 0f
    private var offerID: String ?=""
    private var useableWalletAmount = 0f

    private lateinit var rv_combo_added_item: RecyclerView
    private lateinit var tv_combo: androidx.appcompat.widget.AppCompatTextView
    private var deliveryCharges: Float? = null

    private var finalCouponAmount = 0f
    private var isCouponChecked = false
    private var discountValueNewAPI = 0f
    private var vePointEnterPoint: Float? = null
    private var modelPreferencesManager: PreferenceManager = PreferenceManager()

    companion object

    @SuppressLint("SetTextI18n")
    private fun hitWalletApi1(which: String) {

        if (isInternetAvailable()) {
            var totalCartPrice: Float? = 0.0f

            // Stays null until deliveryCharges is known, and then the wallet request sends the
            // literal text "null" as the cart price.
            val cartprice = deliveryCharges?.let {it + totalPrice }

            if (isCouponChecked) {
             // The coupon amount is added back, not subtracted, and truncated to whole rupees
             // first, so the wallet service is asked about the cart value before the coupon.
             totalCartPrice = cartprice?.plus(finalCouponAmount.toInt())


            } else {
                totalCartPrice = cartprice


            }




            // Both callbacks run asynchronously; isVeWalletCheck and vePointEnterPoint are read
            // when the reply arrives, not when the request is made.
            DataManager.getInstance().hitWalletApi1(totalCartPrice.toString())
                .enqueue(object : NetworkCallback<CommonResponse<WalletResponse>>

                () {
                    override fun onSuccess(t: CommonResponse<WalletResponse>?) {
                        Log.e("DATAATA-->", t!!.data.toString())

                        walletAmount = t.data!!.wallet!!
                        useableWalletAmount = t.data!!.usableVePoints!!

                        Log.d("inside_hitprice","tit:- "+cartprice+", "+totalCartPrice+", "+isVeWalletCheck+", "+vePointEnterPoint+", "+useableWalletAmount+", "+which+", "+isCheckBoxCheckFromApi+", "+finalCouponAmount.toInt().toFloat()+", "+isCouponChecked)
                        if (isVeWalletCheck) {
                            // "first" opens the dialog that asks how many points to use; any other
                            // value applies the points already entered.
                            if (which == "first") {
                                showEnterAmountDialog()
                            } else {
                                // Reached only after the first-pass dialog has set
                                // vePointEnterPoint; if it is still null here the !! throws inside
                                // the network callback.
                                if (useableWalletAmount < vePointEnterPoint!!) {
                                    isVeWalletCheck = false
                                    isCheckBoxCheckFromApi = false

                                    vePointUsedLayout.visibility = View.GONE

                                    // FLOOR keeps the discount at two decimals without rounding
                                    // up, for example 12.349 becomes 12.34, so the shown total
                                    // never drops by a fraction that was not granted.
                                    val df = DecimalFormat("#.##")
                                    df.roundingMode = RoundingMode.FLOOR
                                    val computedvalue = df.format(discountValueNewAPI)

                                    discountValueNewAPI = computedvalue.toFloat()
                                    val aa = finalPayableAmount

                                    selectedWalletAmount = 0.0f
                                    finalVePointAmount = -0.0f
                                    // The payable amount is rebuilt from walletCartPrice with no
                                    // points, so undoing points does not depend on what was
                                    // subtracted before.
                                    finalPayableAmount = walletCartPrice
                                    finalPayableAmount = finalPayableAmount.toInt().toFloat() - discountValueNewAPI
                                    Log.d("inside_checkbox","finia: "+finalPayableAmount)

                                    vePointPrice.text = this@CartActivity.getString(R.string.Rs) +  "0.00"
                                    // "walletApplied" and "walletPoints" in PreferenceManager hold
                                    // the applied-points state outside this screen; every apply or
                                    // undo path writes them.
                                    modelPreferencesManager.putBoolean("walletApplied", false)
                                    // Both total labels get the same string so the header and the
                                    // bottom bar agree. Payable and delivery are each truncated to
                                    // whole rupees, for example 149.7 + 30.9 shows 179.00.
                                    totalPriceCartAmount.text = this@CartActivity.getString(R.string.Rs) + String.format("%.2f",finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt())
                                    text_total_value_bottom.text = this@CartActivity.getString(R.string.Rs) + String.format("%.2f",finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt())

                                    selectedWalletAmount = 0.0f
                                    // Reading isChecked here has no effect; the box is not
                                    // unchecked on this path.
                                    checkbox_wallet_cart.isChecked

                                    showToastShort("VePoint is greater than cart Value")

                                } else {
                                    Log.d("inside_hitprice","less than else")
                                    modelPreferencesManager.putBoolean("walletApplied", true)
                                    modelPreferencesManager.putFloat("walletPoints", vePointEnterPoint!!)

                                    vePointUsedLayout.visibility = View.VISIBLE
                                    vePointPrice.text = "-" + this@CartActivity.getString(R.string.Rs) + vePointEnterPoint

                                    // Cart total and points are both truncated to whole rupees
                                    // before subtracting, for example 250.8 cart and 40.5 points
                                    // show 210.00.
                                    totalPriceCartAmount.text = this@CartActivity.getString(R.string.Rs) + vePointEnterPoint?.toInt()?.let {
                                        String.format(
                                            "%.2f",
                                            totalCartPrice?.toInt()?.toFloat()?.minus(it)
                                        )
                                    }
                                    text_total_value_bottom.text = this@CartActivity.getString(R.string.Rs) + vePointEnterPoint?.toInt()?.let {
                                        String.format(
                                            "%.2f",
                                            totalCartPrice?.toInt()?.toFloat()?.minus(it)
                                        )
                                    }

                                    // Set before the box is checked, so a listener reacting to the
                                    // change can tell it came from this reply and not from the
                                    // user.
                                    isCheckBoxCheckFromApi = true
                                    checkbox_wallet_cart.isChecked = true

                                    // Safety net for an entry that passed the usable-points check
                                    // but still exceeds the whole-rupee cart total, for example
                                    // total 80.6 and 90 points gives 80 - 90 = -10, so the points
                                    // are taken off again.
                                    if ((totalCartPrice?.toInt()?.toFloat()!! - (vePointEnterPoint?.toInt()!!))!! < 0){
                                        RemoveVePoint()
                                    }

                                }
                            }

                        } else {
                            checkbox_wallet_cart.isChecked = false

                        }

                        // The progress dialog is only hidden on success; the failure and error
                        // paths only show a toast.
                        hideProgressDialog()
                    }

                    override fun onFailure(
                        failureResponse: FailureResponse
                    ) {
                        showToastShort("failure")
                    }

                    override fun onError(t: Throwable) {
                        showToastShort("error")
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))

        }


    }

    /**
     * Undoes an applied points amount. Unlike the branch in hitWalletApi1, the discount is not
     * truncated to whole rupees before subtracting, and delivery is added untruncated.
     */
    private fun RemoveVePoint() {
        try {
            isVeWalletCheck = false
            isCheckBoxCheckFromApi = false

            vePointUsedLayout.visibility = View.GONE

            val df = DecimalFormat("#.##")
            df.roundingMode = RoundingMode.FLOOR
            val computedvalue = df.format(discountValueNewAPI)

            discountValueNewAPI = computedvalue.toFloat()



            selectedWalletAmount = 0.0f
            finalVePointAmount = -0.0f
            finalPayableAmount = walletCartPrice
            finalPayableAmount = finalPayableAmount - discountValueNewAPI
            Log.d("inside_checkbox", "finia: " + finalPayableAmount)

            vePointPrice.text = this@CartActivity.getString(R.string.Rs) +  "0.00"
            modelPreferencesManager.putBoolean("walletApplied", false)
            totalPriceCartAmount.text =this@CartActivity.getString(R.string.Rs) + String.format(
                "%.2f",
                finalPayableAmount.toInt().toFloat() + deliveryCharges!!
            )
            text_total_value_bottom.text =this@CartActivity.getString(R.string.Rs) + String.format(
                "%.2f",
                finalPayableAmount.toInt().toFloat() + deliveryCharges!!
            )

            selectedWalletAmount = 0.0f
            checkbox_wallet_cart.isChecked
            checkbox_wallet_cart.isChecked = false


        }catch (ignored: java.lang.Exception){

        }
    }

    private fun hitCartUpdate() {
        val isAvailable = isInternetAvailable()
        if (isAvailable) {
            // The offer id is read from this named preference file; with no stored id an empty
            // string is sent.
            val prefs: SharedPreferences = this.getSharedPreferences(
                "YOUR_PREF_NAME",
                MODE_PRIVATE
            )
            offerID = (prefs.getString("offerId", ""))
            // GlobalScope keeps running after the activity is gone, and the Room cart query runs
            // on that coroutine's dispatcher, not the main thread.
            GlobalScope.launch {
                mCartViewModel.updateCartList(
                    DataManager.getInstance().database.cartDao().getAllCartItems(),
                    offerID
                )


            }
        } else {
            // With no connection the combo section is hidden, because it cannot be refreshed from
            // the server.
            tv_combo.visibility = View.GONE
            rv_combo_added_item.visibility = View.GONE

            showToastShort(getString(R.string.no_internet))
        }
    }

}
