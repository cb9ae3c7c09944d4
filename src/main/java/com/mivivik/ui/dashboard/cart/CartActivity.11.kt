package com.mivivik.ui.dashboard.cart

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.roomdatabase.CartTable
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener,
    CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback,
    DeliveryClickInterface {

    companion object

    private lateinit var rv_cart_added_item: RecyclerView
    private lateinit var rv_combo_added_item: RecyclerView
    private lateinit var vePointUsedLayout: LinearLayout
    private lateinit var vePointPrice: AppCompatTextView

    private lateinit var checkbox_wallet_cart: AppCompatCheckBox

    // Mutable properties with default values
    private var mLastClickTime: Long = 0
    
    var totalPrice: Float = 0.0f
    var cartAddedItem: ArrayList<CartTable>? = null
    private var selectionId = ""

    private var comboprice: Float? = null
    private var isVeWalletCheck = false

    // Callback when a product is removed from the cart
    override fun passResulRemovetCallback(productType: String?, selectionnId: String?) {
        // Flags that the cart changed, so it gets synced with the server again.
        DataManager.getInstance().setcartApiHit(true)
        GlobalScope.launch {
            removeComboFromCart(productType!!)
        }
        // Clears the stored combo offer keys so an applied offer does not survive its removal.
        // Each remove is written synchronously before the next one.
        val editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit()
        editor.remove("offerId").commit()
        editor.remove("comboPrice").commit()
        editor.remove("totalDiscount").commit()
        editor.commit()
        editor.apply()
        // Resets the local combo state to match the cleared preferences, then redraws the combo
        // list.
        comboprice = 0.0f
        selectionId = ""
        setUpAddedItemAdapterCombo()
        rv_combo_added_item.adapter?.notifyDataSetChanged()

        // The server cart is synced only for a logged-in user. Guests keep the local cart only.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            hitUpdateCartlistApi()
        }

        showToastShort("Removed successfully")
        if (isVeWalletCheck) {
            Log.d("inside_hitprice", "less than")
        }
        checkbox_wallet_cart.isChecked = false
        vePointPrice.text = getString(R.string.Rs) + "0.00"
        vePointUsedLayout.visibility = View.GONE
    }


    // Callback when a combo offer is applied
    override fun passResultCallback(
        productList: List<OfferProductsItem?>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        Log.e("insdie_combo", "storeid:- $storeId")
        setupComboItemAdapter(productList, offerId, comboPrice, offerTitle, mPosition, storeId)
        if (isVeWalletCheck) {
            Log.d("inside_hitprice", "less than")
        }
        checkbox_wallet_cart.isChecked = false
        vePointPrice.text = getString(R.string.Rs) + "0.00"
        vePointUsedLayout.visibility = View.GONE
    }

    // Callback with a message; nothing is done with it
    override fun passMsgCallback(messge: String) {
        messge.length
    }

    // Method to set up the combo item adapter
    private fun setupComboItemAdapter(
        productList: List<OfferProductsItem?>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        // Passes the cart total minus the combo price already applied, so a new combo is priced
        // against the non-combo items only. For example, a total of 500 with an applied combo of
        // 120 gives 380. The value of comboprice is read once per call.
        val totalPriceloc = totalPrice
        productList?.let {
            hitApplyCombo(
                it as List<OfferProductsItem>, storeId, offerId,
                totalPriceloc - comboprice!!, comboPrice,
                offerTitle, mPosition
            )
        }

    }

    // Callback when an item is clicked in the cart
    override fun onAdapterItemClick(cartItem: CartTable, operation: String, position: Int) {
        DataManager.getInstance().setcartApiHit(true)

        if (operation == "addItem") {
            hideProgressDialog()
            // A packetNo of 1 means the item was just added for the first time. Larger counts take
            // the update path, and counts of 0 or less change nothing in the database here.
            if (cartItem.packetNo == 1) {
                GlobalScope.launch {
                    addFirstCartItem(cartItem)
                }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            } else if (cartItem.packetNo!! > 1) {
                GlobalScope.launch {
                    addCartItem(cartItem)
                }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            }
            // Adds the offer-discounted price of one packet of the item at this position. The list
            // must still hold that index.
            totalPrice += AppUtils.getOfferDiscountedPrice(
                cartAddedItem!![position].cartPrice!!,
                cartAddedItem!![position].offerDiscount!!
            )

            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            // Any change to cart contents unchecks the wallet and hides the points line, so the
            // user has to reapply points against the new total.
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        } else if (operation == "removeItem") {
            // Records when the last removal happened, using elapsed time since boot so clock
            // changes do not affect it.
            mLastClickTime = SystemClock.elapsedRealtime()
            hideProgressDialog()

            // Removing a combo clears the whole offer rather than decrementing a packet count.
            if (cartItem.productType == "comboOffer") {
                DataManager.getInstance().setcartApiHit(true)
                GlobalScope.launch {
                    clearComboOffer()
                }
                val editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit()
                editor.remove("offerId").commit()
                editor.remove("comboPrice").commit()
                editor.remove("totalDiscount").commit()
                editor.commit()
                editor.apply()
                comboprice = 0.0f
                selectionId = ""
                setUpAddedItemAdapterCombo()
                rv_combo_added_item.adapter?.notifyDataSetChanged()

                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
                showToastShort("Removed successfully")
            } else {
                // Above 0 the item still has packets and only its count is lowered. At exactly 0
                // the row is deleted and the list is redrawn.
                if (cartItem.packetNo!! > 0) {
                    GlobalScope.launch {
                        removeCartItem(cartItem)
                    }
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                } else if (cartItem.packetNo == 0) {
                    GlobalScope.launch {
                        deleteCartItem(cartItem, this@CartActivity)
                    }
                    // The refresh is posted 50 ms later on the main thread so the launched
                    // deletion gets a head start. The deletion is not awaited.
                    Handler().postDelayed({
                        rv_cart_added_item.adapter?.notifyDataSetChanged()
                        hideShowView()
                    }, 50)

                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                }

                // The cart list may no longer hold this position; failures are ignored
                try {
                    totalPrice -= AppUtils.getOfferDiscountedPrice(
                        cartAddedItem!![position].cartPrice!!,
                        cartAddedItem!![position].offerDiscount!!
                    )

                } catch (e: Exception) {
                }
            }
            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        }
    }
    // Callback when a cart item is removed
    override fun cartItemRemoved(cartItem: CartTable?, operation: String, position: Int) {
        // Only a packetNo of 0 removes the row and redraws. The broadcast and the total adjustment
        // below run for every call.
        if (cartItem?.packetNo == 0) {
            DataManager.getInstance().setcartApiHit(true)
            GlobalScope.launch {
                notifyCartItemRemoved(cartItem, this@CartActivity)
            }

            Handler().postDelayed({
                // This runs 50 ms after the deletion coroutine is launched and does not wait for
                // it, so the list it reads may or may not reflect the removal yet.
                if ((cartAddedItem?.size!!) > 0) {
                    var comboOffer = 0
                    for (i in cartAddedItem!!.indices) {
                        if (cartAddedItem!![i].productType == "comboOffer") {
                            comboOffer += 1
                        }
                    }
                    // Despite the name, this is the count of items that are not combo offers. For
                    // example, 3 items with 1 combo give 2. At 0 only combo entries remain, and
                    // the cart is shown as empty.
                    val hasComboOffer = cartAddedItem!!.size - comboOffer
                    if (hasComboOffer == 0) {
                        GlobalScope.launch {
                            showEmptyCart(this@CartActivity)
                        }
                    }
                }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
                rv_cart_added_item.adapter?.notifyDataSetChanged()
                hideShowView()
            }, 50)
        }

        // Send a broadcast with the removed item's productId
        val intent = Intent("brodcastRemoveItem")
        // A null cartItem throws here, even though the packetNo check above tolerates null.
        intent.putExtra("productId", cartItem!!.productId)
        LocalBroadcastManager.getInstance(this@CartActivity).sendBroadcast(intent)

        // The position may no longer be valid after the removal above, so any failure leaves
        // totalPrice unchanged.
        try {
            totalPrice -= AppUtils.getOfferDiscountedPrice(
                cartAddedItem!![position].cartPrice!!,
                cartAddedItem!![position].offerDiscount!!
            )

            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        } catch (_: Exception) {
        }

    }
}
