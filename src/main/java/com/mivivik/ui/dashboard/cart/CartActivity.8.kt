package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.utils.ResourceUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Cart screen: wallet / VePoints amount dialog, receiver teardown and
 * applying or clearing a combo offer.
 */
@SuppressLint("NotifyDataSetChanged")
class CartActivity : BaseActivity(), View.OnClickListener, CartAdapterOnClick, ComboAdapterCallback,
    CartRemoveItemCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {

    companion object


    private var walletCartPrice: Float = 0F

    private lateinit var totalPriceCartAmount: AppCompatTextView
    private var isVeWalletCheck: Boolean = false


    private lateinit var addDelivertCartUpdateReceiver: BroadcastReceiver
    private lateinit var vePointUsedLayout: LinearLayout

    private var walletAmount: Float = 0f
    private var payableAmount: Float = 0f
    private var useableWalletAmount: Float = 0f
    private var totalFinalPaybleAmount: Float = 0f
    private var selectedWalletAmount: Float = 0f
    private var discountValueNewAPI: Float = 0f
    private var finalVePointAmount: Float = 0f
    private var finalPayableAmount: Float = 0f
    private lateinit var vePointPrice: AppCompatTextView
    private lateinit var text_total_value_bottom: AppCompatTextView
    private lateinit var rv_combo_added_item: RecyclerView

    private lateinit var checkbox_wallet_cart: AppCompatCheckBox


    private var offerID: String = ""
    private var selectionId: String = ""
    private var comboprice: Float? = null

    private var deliveryCharges: Float? = 0f


    private var vePointEnterPoint: Float? = null


    private lateinit var modelPreferencesManager: PreferenceManager
    private var totalPrice: Float = 0f

    /**
     * The screen closes only when the broadcast carries a non-zero isEmptyCart. A missing extra
     * reads as 0 and is ignored.
     */
    private val emptyCartActicity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.getIntExtra("isEmptyCart",0)!=0){
                finish()
            }
        }
    }



    @SuppressLint("SetTextI18n")
    private fun showEnterAmountDialog() {

        val view: View = layoutInflater.inflate(R.layout.use_wallet_amount_dialog, null)

        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        mBottomSheetDialog.setContentView(view)
        val tv_text_useableAmount: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_text_useableAmount)!!
        val tv_text_wallet: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_text_wallet)!!
        val btn_use: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.btn_use)!!
        val et_amount: AppCompatEditText =
            mBottomSheetDialog.findViewById<AppCompatEditText>(R.id.et_amount)!!


        val walletPopupCancel: ImageView =
            mBottomSheetDialog.findViewById<ImageView>(R.id.walletPopupCancel)!!



        // The usable and total wallet labels are filled only when the wallet holds more than zero.
        // Otherwise the layout's own text stays.
        if (walletAmount > 0) {
            tv_text_useableAmount?.text =
                String.format(
                    ResourceUtils.getInstance().getString(R.string.note_useable_wallet).toString(),
                    useableWalletAmount.toInt()
                )
            tv_text_wallet?.text = String.format(
                ResourceUtils.getInstance().getString(R.string.note_wallet).toString(),
                walletAmount.toInt()
            )
        }
        // Back is consumed here (returns true). Closing the sheet this way flips the wallet
        // checkbox so the screen does not stay in the state that opened the dialog.
        mBottomSheetDialog.setOnKeyListener(
            DialogInterface.OnKeyListener { _: DialogInterface?, key: Int, _: KeyEvent? ->
                if (key == KeyEvent.KEYCODE_BACK) {
                    mBottomSheetDialog.dismiss()
                    if (checkbox_wallet_cart.isChecked) {
                        checkbox_wallet_cart.isChecked = false
                    } else {
                        checkbox_wallet_cart.isChecked = true
                    }
                    return@OnKeyListener true
                }
                false
            }
        )
        // The close icon applies the same checkbox flip as the back key.
        walletPopupCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
            if (checkbox_wallet_cart.isChecked) {
                checkbox_wallet_cart.isChecked = false
            } else {
                checkbox_wallet_cart.isChecked = true
            }
        }


        // Back and outside touches cannot cancel the sheet. The cancel listener below runs only if
        // the dialog is cancelled in code.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setCanceledOnTouchOutside(false)
        mBottomSheetDialog.setOnCancelListener {
            reset1()
        }


        btn_use?.setOnClickListener {
            // Amounts are truncated to whole rupees before they are compared. For example, a cart
            // of 249.75 with delivery of 30.5 gives a limit of 249 + 30 = 279.
            val purchaseamount = totalPrice.toInt().toFloat() + deliveryCharges!!.toInt()


            if (et_amount.text.isNotEmpty()) {
                // The entered text is parsed as a whole number. The stored point value never has a
                // fractional part.
                vePointEnterPoint = et_amount.text.toString().toInt().toFloat()
                // The checks run in this order: below 1, then above the usable wallet amount, then
                // above the purchase amount. Only the first failing check shows its toast.
                if (et_amount.text.toString().toFloat() < 1) {
                    showToastShort(getString(R.string.error_enter_amount_less))
                } else if (et_amount.text.toString().toFloat() > useableWalletAmount) {
                    showToastShort(getString(R.string.error_enter_amount_is_more))
                } else if (et_amount.text.toString().toFloat() > purchaseamount) {
                    showToastShort(getString(R.string.error_enter_amount_is_more_than_purchase_amount))
                } else {
                    if (discountValueNewAPI == 0f) {
                        // With no discount, a cart of 500.9, delivery of 40 and 100 points gives
                        // 500 + 40 - 100 = 440.
                        finalPayableAmount =
                            walletCartPrice.toInt().toFloat()+deliveryCharges!!.toInt() -  et_amount.text.toString()
                                .toInt()
                        payableAmount = finalPayableAmount.toInt().toFloat()
                    } else {
                        // A non-zero discount is also truncated and subtracted. The same inputs
                        // with a discount of 25.6 give 500 + 40 - 100 - 25 = 415.
                        finalPayableAmount =
                            walletCartPrice.toInt().toFloat()+deliveryCharges!!.toInt() - et_amount.text.toString()
                                .toInt()-discountValueNewAPI.toInt()
                        payableAmount = finalPayableAmount.toInt().toFloat()
                    }
                    // The event is sent only after the amount passes every check. It records the
                    // total as it was before this application.
                    val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(this)
                    val prodViewedAction = mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "Avaliable Points" to walletAmount.toInt(),
                        "Order amount" to totalFinalPaybleAmount,
                        "vepoints applied" to et_amount.text.toString()
                    )
                    clevertapDefaultInstance?.pushEvent("Apply VePoints", prodViewedAction)

                    // Kept negative because it is a deduction from the total, not a balance.
                    finalVePointAmount = -et_amount.text.toString().toInt().toFloat()
                    // The applied flag and point count go into preferences, so they outlast this
                    // dialog.
                    modelPreferencesManager.putBoolean("walletApplied", true)
                    modelPreferencesManager.putFloat("walletPoints", et_amount.text.toString().toInt().toFloat())
                    Log.d("inside_fiest","wallet:- "+modelPreferencesManager.getBoolean("walletApplied")+", "+modelPreferencesManager.getFloat("walletPoints"))
                    selectedWalletAmount = et_amount.text.toString().toInt().toFloat()
                    Log.d("inside_vepoints","payamount:- "+payableAmount+", "+finalPayableAmount)
                    // The label shows the deduction with a leading minus. This matches the sign of
                    // finalVePointAmount.
                    vePointPrice.text = "-" + getString(R.string.Rs) + selectedWalletAmount
                    vePointUsedLayout.visibility = View.VISIBLE
                    totalFinalPaybleAmount = payableAmount
                    totalPriceCartAmount.text = getString(R.string.Rs) + String.format(
                        "%.2f",
                        totalFinalPaybleAmount.toInt().toFloat()
                    )
                    text_total_value_bottom.text = getString(R.string.Rs) + String.format(
                        "%.2f",
                        totalFinalPaybleAmount.toInt().toFloat()
                    )
                    mBottomSheetDialog.dismiss()
                    // When the points plus the discount exceed the cart and delivery total, the
                    // result is negative. The points are then removed again and the wallet flag is
                    // cleared.
                    if(totalFinalPaybleAmount<0F){
                        RemoveVePoint()
                        isVeWalletCheck=false

                    }
                }
            } else {
                showToastShort(getString(R.string.error_enter_amount))
            }
        }
        mBottomSheetDialog.show()
    }



    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is caught and logged here.
        try {
            unregisterReceiver(addDelivertCartUpdateReceiver)
            unregisterReceiver(emptyCartActicity)
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        }
    }



    /**
     * A 200 status from applying the combo leads on to a pin location update. Failures and errors
     * are shown as toasts.
     */
    private fun hitApplyCombo1(STORE_ID: String, OFFER_ID: String, totalPrice: Float) {
        if (isInternetAvailable()) {
            DataManager.getInstance().hitGApplyCombo(STORE_ID, OFFER_ID, totalPrice, "false")
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(response: ComboApplyiedResponse?) {
                        if (response!!.statusCode == 200) {
                            hitUpdatePinLocation()
                        }
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        Toast.makeText(
                            this@CartActivity,
                            "" + failureResponse.errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(error: Throwable) {
                        showToastLong(" " + error)
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Only connection errors are surfaced. Failure responses and every status code are silently
     * accepted.
     */
    private fun hitApplyComboFirst(STORE_ID: String, OFFER_ID: String, totalPrice: Float) {
        if (isInternetAvailable()) {

            DataManager.getInstance().hitGApplyCombo(STORE_ID, OFFER_ID, totalPrice, "false")
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(response: ComboApplyiedResponse?) {
                        when (response!!.statusCode) {
                            200 -> {

                            }
                            else -> {

                            }
                        }
                    }

                    override fun onFailure(failureResponse: FailureResponse) {

                    }

                    override fun onError(error: Throwable) {
                        showToastLong(" " + error)
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun RemoveComboApplied() {
        // The removal runs in the background with no ordering against the local reset below. The
        // local state is cleared whatever that call returns.
        GlobalScope.launch {
            removeComboApplied1()
        }
        runOnUiThread {
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // The offer, combo price and discount keys are removed together, so no partial combo
            // remains in preferences.
            editor.remove("offerId").commit()
            editor.remove("comboPrice").commit()
            editor.remove("totalDiscount").commit()
            editor.commit()
            editor.apply()


            // In-memory combo state goes back to empty before the combo list is rebuilt and
            // redrawn.
            comboprice = 0f
            offerID = ""
            selectionId = ""

            setUpAddedItemAdapterCombo()
            rv_combo_added_item.adapter?.notifyDataSetChanged()

        }


    }




}
