package com.mivivik.ui.dashboard.cart

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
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
import com.mivivik.roomdatabase.CartTable
import com.zoho.livechat.android.ZohoLiveChat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback,
    DeliveryClickInterface {

    companion object {
    }

    private lateinit var rv_combo_added_item: RecyclerView
    private lateinit var tv_combo: androidx.appcompat.widget.AppCompatTextView
    private var comboofferID: String? = ""
    private var selectionId: String = ""
    private var comboprice: Float? = null
    private var offerID: String? = ""
    lateinit var cartAddedItem: ArrayList<CartTable>
    private lateinit var rl_orderOffer_value: RelativeLayout
    private lateinit var txt_offerMin: androidx.appcompat.widget.AppCompatTextView
    private var mFrameLayout_list: ShimmerFrameLayout? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var comboOfferData: List<ComboOfferListItem>? = null

    private lateinit var homeTitle: androidx.appcompat.widget.AppCompatTextView
    private var mPosition: Int? = 0
    var offerProducts: List<OfferProductsItem>? = null
    private var storeID: String? = null

    private lateinit var delivery_full_address: androidx.appcompat.widget.AppCompatTextView

    private lateinit var checkout_btn: androidx.appcompat.widget.AppCompatButton

    private lateinit var start_shopping: androidx.appcompat.widget.AppCompatButton

    private lateinit var couponLayout: RelativeLayout


    /**
     * Loads the combo offers for a store and updates the combo section and the "shop for more"
     * hint from the cart total. Without a connection it only shows a toast.
     */
    private fun hitComboOffer(storeId: String, totalPrice: Float) {
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
        offerID = sharedPreferences.getString("offerId", "")
        Log.e("inside_cartacti", "hit combooffer:- $storeId, $totalPrice")

        if (isInternetAvailable()) {
            DataManager.instance.hitGetCombo(storeId).enqueue(object : NetworkCallback<ComboOfferResponce>() {
                override fun onSuccess(resource: ComboOfferResponce?) {
                    Log.e("inside_cartacti", "combosize responce:- ${resource!!.statusCode}")
                    if (resource.statusCode == 200) {
                        try {
                            // The saved offer id is read again inside the callback, so the match
                            // below uses the value current when the response arrives.
                            val sharedPreferences: SharedPreferences =
                                this@CartActivity.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
                            offerID = sharedPreferences.getString("offerId", "")

                            tv_combo.visibility = View.VISIBLE
                            rv_combo_added_item.visibility = View.VISIBLE

                            resource.data
                            comboOfferData = resource.data?.comboOfferList

                            // The header and list are hidden when the store has no combo offers
                            // and shown otherwise.
                            if (
                                comboOfferData!!.isEmpty()
                            ) {
                                tv_combo.visibility = View.GONE
                                rv_combo_added_item.visibility = View.GONE
                            } else {
                                tv_combo.visibility = View.VISIBLE
                                rv_combo_added_item.visibility = View.VISIBLE
                            }

                            // The store id is taken from the first store of the first offer in
                            // server order, before sorting.
                            storeID = resource.data?.comboOfferList?.get(0)?.storeId?.get(0)
                            Log.e("inside_cartacti", "combosize:- ${comboOfferData?.size}")

                            val list = comboOfferData?.sortedBy { it?.minAmount }
                            Log.e("inside_cartacti", "combosize list:- ${list?.size}")

                            val cartTotalPrice = totalPrice
                            // Hint for the first offer whose minimum amount is not reached yet
                            var offerMessage = ""
                            // Offers are walked in ascending minAmount, so the hint names the
                            // cheapest offer the cart has not reached yet. Once offerMessage is
                            // set it is never overwritten for the rest of the loop.
                            list!!.forEach { comboOfferListItem ->

                                if (comboOfferListItem?.id?.equals(offerID) == true) {
                                    offerProducts = comboOfferListItem?.offerProducts
                                    val comboTitle = comboOfferListItem?.offerTitle
                                    comboofferID = comboOfferListItem?.id
                                    val comboPrice = comboOfferListItem?.price
                                    selectionId = "sddd"
                                    comboprice!!.toFloat()
                                    comboprice = comboOfferListItem?.price
                                }

                                // The remaining amount is the offer minimum minus the cart total.
                                // With a minimum of 500.0 and a total of 320.0 it is 180.0, shown
                                // as "180.00". Zero or a negative value means the offer is already
                                // reached and gives no hint.
                                val newOrderAmount = comboOfferListItem?.minAmount!! - cartTotalPrice
                                val newOrderTitle = comboOfferListItem?.offerTitle
                                if (newOrderAmount > 0.0f && offerMessage == "") {
                                    val decimal = "%.2f"
                                    val currencyType = this@CartActivity.getString(R.string.Rs)
                                    offerMessage =
                                        "Shop for " + currencyType + String.format(
                                            decimal,
                                            newOrderAmount
                                        ) + " more to avail " + newOrderTitle
                                }

                                // The banner is re-evaluated on every pass. It stays visible once
                                // any offer has produced a message and is hidden only if no offer
                                // does.
                                if (offerMessage.isNotEmpty()) {
                                    rl_orderOffer_value.visibility = View.VISIBLE
                                    txt_offerMin.text = offerMessage
                                } else {
                                    rl_orderOffer_value.visibility =  View.GONE
                                }
                            }

                            // The adapter is built only when there is at least one offer.
                            if (comboOfferData.isNullOrEmpty()) {
                                tv_combo.visibility = View.GONE
                                rv_combo_added_item.visibility = View.GONE
                            } else{
                                setUpAddedItemAdapterCombo()
                            }

                        } catch (e: Exception) {

                        }
                    }
                }

                // On failure or error the combo section is hidden, so no stale offers stay on
                // screen.
                override fun onFailure(failureResponse: FailureResponse) {
                    tv_combo.visibility = View.GONE
                    rv_combo_added_item.visibility = View.GONE

                }

                override fun onError(t: Throwable) {
                    Log.e("inside_cartacti", "error:- ${t.message}")
                    tv_combo.visibility = View.GONE
                    rv_combo_added_item.visibility = View.GONE
                }
            })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Reads the cart table off the main thread and hands any rows to the UI thread. When the table
     * is empty, nothing is updated.
     */
    fun showCartItemsListGuest() {
        GlobalScope.launch {
            val list = DataManager.instance.database.cartDao().allCartItems
            if (!list.isNullOrEmpty()) {
                cartAddedItem = DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>
                Log.e("inside_cartadapter", "showCartitemlistguest:- ${cartAddedItem.size}")

                // View work in getCartAddedItemGuest must run on the main thread, not in the
                // coroutine.
                runOnUiThread {
                    getCartAddedItemGuest()
                }

            }
        }
    }

    /**
     * Starts the loading shimmer, restores the saved offer id and position, wires the click
     * handlers and fills in the delivery header.
     */
    private fun initViews() {

        // The floating live chat button is hidden while the cart screen is shown.
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        mFrameLayout_list!!.startShimmer()
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
        offerID = sharedPreferences.getString("offerId", "")
        mPosition = sharedPreferences.getInt("mPosition", 0)
        firebaseAnalytics = Firebase.analytics

        checkout_btn.setOnClickListener(this)
        start_shopping.setOnClickListener(this)
        couponLayout.setOnClickListener(this)

        delivery_full_address.text = DataManager.instance.userDetail?.addresses?.address
        // The header uses the saved address type, capitalised, when one exists, and falls back to
        // a generic label otherwise.
        if (DataManager.instance.userDetail?.addresses?.addressType != null) {
            homeTitle.text = String.format(
                resources.getString(
                    R.string.s_deliver_to_home,
                    DataManager.instance.userDetail?.addresses?.addressType?.capitalize()
                )
            )
        }else{
            homeTitle.text  = "Delivering to"
        }
        if (DataManager.instance.userDetail?.addresses?.address.isNullOrEmpty()) {
            DataManager.instance.userDeliveryAddress?.address?.length
        }
        // A non-empty delivery address overrides the profile address. It is shown as house number,
        // address and landmark joined by commas.
        val data = DataManager.instance.userDeliveryAddress?.address
        if (!data.isNullOrEmpty()) {
            delivery_full_address.text =
                DataManager.instance.userDeliveryAddress?.houseNo + ", " + DataManager.instance.userDeliveryAddress?.address + ", " + DataManager.instance.userDeliveryAddress?.landmark
        }
    }
}
