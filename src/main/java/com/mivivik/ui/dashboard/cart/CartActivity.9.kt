package com.mivivik.ui.dashboard.cart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.model.cart.MinimumCartResponse
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback,
    DeliveryClickInterface {

    companion object

    private lateinit var tv_combo: AppCompatTextView
    private lateinit var rv_combo_added_item: RecyclerView


    private var selectedWalletAmount: Float = 0.0f
    private var finalCouponAmount: Float = 0.0f
    private var finalVePointAmount: Float = 0.0f
    private var totalFinalPaybleAmount: Float = 0.0f


    internal var totalPrice: Float = 0.toFloat()
    private lateinit var empty_cartview: RelativeLayout


    private var couponSelectedId: String? = null

    internal lateinit var mCartViewModel: CartViewModel
    private var Year_current: Int = 0
    private var Month_current: Int = 0
    private var Days_current: Int = 0
    private var currentTimeMillis: Long = 0

    private var offerID: String? = ""
    private var discountValueNewAPI: Float = 0.0f
    private var deliveryCharges: Float? = null

    private var version: String? = null
    private var cod: Boolean = false
    private var deliveryType: String? = null

    private var timeSlotModel: ArrayList<TimeSlotDataModel> = ArrayList()
    private var DeliverGstpercentage: Float? = null


    private fun hitUpdateCartlistApiCombo() {
        if (isInternetAvailable()) {
            DataManager.getInstance().setcartApiHit(true)

            GlobalScope.launch {
                // The flag was set to true just before the launch, so this check only skips the
                // update if something else clears it before the coroutine runs. The coroutine runs
                // on GlobalScope, so it is not cancelled when the activity is destroyed.
                if (DataManager.getInstance().getcartApiHit()!!) {
                    mCartViewModel.updateCartList(
                        DataManager.getInstance().database.cartDao()
                            .getAllCartItems(), offerID
                    )
                }
            }
        } else {
            // When offline, the combo section is hidden instead of being shown with stale data.
            tv_combo.visibility = View.GONE
            rv_combo_added_item.visibility = View.GONE
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun GuestUserIntent() {
        DataManager.getInstance().productListApiHit = true
    }


    override fun onBackPressed() {
        val intent = Intent("notify_adapter_back")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // An empty cart sends the user to HomeActivity and finishes this activity.
        // super.onBackPressed still runs afterwards, so finish may be triggered twice.
        // "notify_adapter_back" is broadcast in every case.
        if (empty_cartview.visibility == View.VISIBLE) {
            Log.d("inside_backpress", "backpressbooadcast")
            val intent = Intent("brodcastEmptyCart")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        // The !! throws if productListApiHit was never set to a value in DataManager.
        if (DataManager.getInstance().productListApiHit!!) {
            val intent = Intent("brodcastProductListApi")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        super.onBackPressed()
    }

    fun hitUpdatePinLocation() {
        // The progress dialog is hidden only in hitMinimumCartValue's onSuccess. On the
        // non-serviceable path, on error or on failure, it stays visible.
        showProgressDialog(false)
        version = AppUtils.getApplicationVersionNumber(this)!!
        // toString on a null pincode produces the text "null", which is then sent and shown in the
        // dialog.
        val pinCode = DataManager.getInstance().userDeliveryAddress?.pincode.toString()
        // Coordinates are read as index 1 for latitude and index 0 for longitude, which is the
        // longitude-first order of GeoJSON points. If the address or coordinates are null, the map
        // gets the string "null".
        val lat = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(1)
        val lon = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(0)

        val map: MutableMap<String, String?> = LinkedHashMap()
        map["pincode"] = pinCode
        map["latitude"] = lat.toString()
        map["longitude"] = lon.toString()
        map["version"] = version
        map["platform"] = "1"

        // The cast works only if updateUserPin receives the LinkedHashMap built above, which is a
        // subclass of HashMap. Key order is kept as inserted.
        DataManager.getInstance().updateUserPin(map as HashMap<String, String?>).enqueue(object : NetworkCallback<PincodeResponse>() {


            override fun onSuccess(t: PincodeResponse?) {
                val response = t!!.data
                val statusCode = t.statusCode
                if (statusCode == 200) {
                    // A null data or delivery field throws here. Only the serviceable branch goes
                    // on to the minimum-cart check.
                    if (!response!!.delivery!!) {


                        val logger: AppEventsLogger = AppEventsLogger.newLogger(this@CartActivity)
                        val params = Bundle()
                        params.putString("name", DataManager.getInstance().userDetail?.name)
                        params.putString(
                            "pincode",
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                        )
                        params.putString(
                            "address",
                            DataManager.getInstance().userDeliveryAddress?.address.toString()
                        )
                        params.putString(
                            "landmark",
                            DataManager.getInstance().userDeliveryAddress?.landmark.toString()
                        )
                        params.putString(
                            "houseNumber",
                            DataManager.getInstance().userDeliveryAddress?.houseNo.toString()
                        )
                        logger.logEvent("DELIVERY_NON_SERVICEABLE_AREA", params)


                        showOkDialog(
                            "NON SERVICEABLE AREA",
                            "Delivery Requests are not accepted on this Pincode: $pinCode"
                        )
                    } else {

                        val logger: AppEventsLogger = AppEventsLogger.newLogger(this@CartActivity)
                        val params = Bundle()
                        params.putString("name", DataManager.getInstance().userDetail?.name)
                        params.putString(
                            "pincode",
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                        )
                        params.putString(
                            "address",
                            DataManager.getInstance().userDeliveryAddress?.address.toString()
                        )
                        params.putString(
                            "landmark",
                            DataManager.getInstance().userDeliveryAddress?.landmark.toString()
                        )
                        params.putString(
                            "houseNumber",
                            DataManager.getInstance().userDeliveryAddress?.houseNo.toString()
                        )
                        logger.logEvent("DELIVERY_SERVICEABLE_AREA", params)

                        hitMinimumCartValue()
                    }
                }
            }

            // Errors and failures are ignored, so the user gets no feedback and the progress
            // dialog is not dismissed.
            override fun onError(t: Throwable) {

            }

            override fun onFailure(failureResponse: FailureResponse) {

            }

        })
    }


    private fun hitMinimumCartValue() {


        for (k in 0 until timeSlotModel.size) {

            Log.d(
                "inside_timeadapter_time",
                "inside_acti_cart:- " + timeSlotModel.get(k).groupName + ", " + timeSlotModel.get(k).scheduleTime +
                        ", " + timeSlotModel.get(k).scheduleEndTime + ", " +
                        timeSlotModel.get(k).groupTime + ", " + timeSlotModel.get(k).groupDate
            )
        }
        // keep only the first slot of each group
        val unique = HashSet<String?>()

        // Dedup keeps the first slot seen per groupName in list order, so the order of
        // timeSlotModel decides which slot represents each group. A null groupName counts as one
        // group too, since HashSet accepts a single null.
        val timeslot: ArrayList<TimeSlotDataModel> = ArrayList()
        for (number in timeSlotModel) {
            if (unique.add(number.groupName)) {
                timeslot.add(number)
            }
        }


        if (isInternetAvailable()) {
            // The minimum-value check is done per pincode, using the same delivery address as the
            // serviceability call.
            DataManager.getInstance()
                .hitCheckMinimumCartValue1(DataManager.getInstance().userDeliveryAddress?.pincode.toString())
                .enqueue(object : NetworkCallback<MinimumCartResponse>() {


                    override fun onSuccess(t: MinimumCartResponse?) {
                        hideProgressDialog()

                        val statusCode = t!!.statusCode
                        if (statusCode == 200) {

                            val data = t.data


                            var totalAmountPrice: Float = 0.0f
                            // This sum adds the coupon and VePoint amounts to the item total
                            // instead of subtracting them, together with the delivery charge. For
                            // example, 500 + 50 + 20 + 40 gives 610 as cartAmount. deliveryCharges
                            // must be set before this point, or the !! throws inside the network
                            // callback.
                            totalAmountPrice =
                                totalPrice + finalCouponAmount + finalVePointAmount + deliveryCharges!!.toFloat()

                            Log.d(
                                "inside_price",
                                "pri:- " + totalAmountPrice + ", " + totalPrice + ", " + finalCouponAmount + ", " + finalVePointAmount + ", " + deliveryCharges.toString() + ", " +
                                        DeliverGstpercentage.toString() + ", " + selectedWalletAmount + ", " + discountValueNewAPI + ", " +
                                        couponSelectedId + ", " + timeslot.size

                            )

                            // A null data block skips the minimum-value check entirely and goes
                            // straight to payment, with no CleverTap checkout event.
                            if (data == null) {
                                startActivity(
                                    Intent(
                                        this@CartActivity,
                                        PaymentActivityV2::class.java
                                    )
                                        .putExtra("deliveryType", deliveryType)
                                        .putExtra("scheduleTime", timeslot)
                                        .putExtra("currentTime", currentTimeMillis)
                                        .putExtra("year", Year_current)
                                        .putExtra("month", Month_current)
                                        .putExtra("days", Days_current)
                                        .putExtra("cartAmount", totalAmountPrice)
                                        .putExtra("deliveryGstPercentage", DeliverGstpercentage)

                                        .putExtra("deliveryCharges", deliveryCharges!!.toFloat())
                                        .putExtra("walletAmount", selectedWalletAmount)
                                        .putExtra("discountValueApi", discountValueNewAPI)
                                        .putExtra("couponId", couponSelectedId)
                                        .putExtra(
                                            "pincode",
                                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                                        )
                                        .putExtra("cod", true)
                                )
                                // Setting this flag makes the next onBackPressed here broadcast
                                // "brodcastProductListApi", so the product list refreshes after
                                // returning from payment.
                                DataManager.getInstance().productListApiHit = true

                            } else {
                                // When data is present, minCartDeliveryValue must not be null, or
                                // the !! throws.
                                val minCartDeliveryValue = data.minCartDeliveryValue!!
                                val value = String.format("%.0f", totalPrice)
                                val value1 = value.toInt()
                                // The check uses the raw Float totalPrice, not value1, so a total
                                // of 199.6 against a minimum of 200 is still rejected even though
                                // it rounds to 200.
                                if (totalPrice < minCartDeliveryValue) {
                                    showOkDialog("", "Minimum cart value should be ₹$minCartDeliveryValue")
                                } else {
                                    val wzrkApi = CleverTapAPI.getDefaultInstance(this@CartActivity)

                                    val prefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
                                    // offerID is reloaded from preferences here, overwriting
                                    // whatever value the cart update used, and an empty or missing
                                    // entry counts as no offer.
                                    offerID = prefs.getString("offerId", "")
                                    val is_offer = !offerID.isNullOrEmpty()


                                    // "Order amount" reports totalFinalPaybleAmount, not the
                                    // cartAmount sent to payment, so the two can differ.
                                    wzrkApi?.pushEvent(
                                        "Checkout Page",
                                        mapOf(
                                            "Name" to DataManager.getInstance().userDetail?.name,
                                            "Number" to DataManager.getInstance().userDetail?.mobileNo,
                                            "Email" to DataManager.getInstance().userDetail?.email,
                                            "Order amount" to totalFinalPaybleAmount.toString(),
                                            "Offer product Added" to is_offer,
                                        )
                                    )

                                    // cod is read from the response here, but both intents pass
                                    // "cod" as the literal true, so the stored value never reaches
                                    // PaymentActivityV2.
                                    cod = data.isCOD!!
                                    startActivity(
                                        Intent(
                                            this@CartActivity,
                                            PaymentActivityV2::class.java
                                        )
                                            .putExtra("deliveryType", deliveryType)
                                            .putExtra("scheduleTime", timeslot)
                                            .putExtra("currentTime", currentTimeMillis)
                                            .putExtra("year", Year_current)
                                            .putExtra("month", Month_current)
                                            .putExtra("days", Days_current)
                                            .putExtra("cartAmount", totalAmountPrice)
                                            .putExtra("deliveryGstPercentage", DeliverGstpercentage)

                                            .putExtra("deliveryCharges", deliveryCharges!!.toFloat())
                                            .putExtra("walletAmount", selectedWalletAmount)
                                            .putExtra("discountValueApi", discountValueNewAPI)
                                            .putExtra("couponId", couponSelectedId)
                                            .putExtra(
                                                "pincode",
                                                DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                                            )
                                            .putExtra("cod", true)
                                    )
                                    DataManager.getInstance().productListApiHit = true
                                }
                            }
                        }
                    }

                    // As above, a failed minimum-cart call leaves the progress dialog showing and
                    // does not open the payment screen.
                    override fun onError(t: Throwable) {

                    }

                    override fun onFailure(failureResponse: FailureResponse) {

                    }

                })

        } else {
            // The progress dialog shown by hitUpdatePinLocation is not hidden on this offline
            // path.
            showToastShort(getString(R.string.no_internet))
        }
    }
}
