package com.mivivik.ui.dashboard.cart

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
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
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback,
    ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var totalPrice = 0f
    private var totalPriceCart = 0f
    private var item_add_on_cart: Int = 0

    private  var selectionId:String=""
    lateinit var cartAddedItem: ArrayList<CartTable>
    private lateinit var rv_cart_added_item: RecyclerView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var rv_combo_added_item: RecyclerView
    private var comboOfferData: List<ComboOfferListItem>? = null
    private var mPosition: Int?=0
    private var StoreID: String?=null
    private var comboprice: Float?=null

    companion object

    private fun getCartAddedItemGuest() {
        totalPrice = 0F
        // A null field makes `!!` throw, and the empty catch then skips that item. The total
        // silently leaves it out rather than failing.
        for (i in cartAddedItem.indices) {
            try {
                // The line total is cartPrice times packetNo before the discount is applied.
                // Example: cartPrice 50f and packetNo 2 give 100f, which goes to
                // getOfferDiscountedPrice with offerDiscount.
                totalPrice += AppUtils.getOfferDiscountedPrice(
                    (cartAddedItem[i].cartPrice!!) * (cartAddedItem[i].packetNo!!),
                    cartAddedItem[i].offerDiscount!!
                )
                // This is only reached when the addition succeeded, so totalPriceCart keeps the
                // last good running total.
                totalPriceCart = totalPrice
            } catch (e: Exception) {
            }
        }

        // The same ADD_TO_CART payload goes to both the Facebook logger and Firebase, so their key
        // names must stay in step.
        var logger = AppEventsLogger.newLogger(this)
        val params = Bundle()
        params.putString("name", "Guest")
        params.putString(
            "customer_mobile_number",
            ""
        )
        params.putString(
            "number_of_items_in_cart",
            "${item_add_on_cart}"
        )
        params.putString(
            "cart_amount",
            "${totalPrice}"
        )
        logger.logEvent(
            "ADD_TO_CART", params
        )

        firebaseAnalytics.logEvent("ADD_TO_CART") {
            param("name", "Guest")
            param(
                "customer_mobile_number",
                ""
            )
            param(
                "number_of_items_in_cart",
                "${item_add_on_cart}"
            )
            param(
                "cart_amount",
                "${totalPrice}"
            )
        }



        // The price and view updates come after logging, so cart_amount records the total that is
        // about to be shown.
        cartToatalPrice(totalPrice)
        hideShowViewGuest()
    }

    private fun setUpAddedItemAdapter() {
        Log.e("inside_cartadapter",
            "setupaddeditemadapter:- ${cartAddedItem.size}")

        rv_cart_added_item.layoutManager = LinearLayoutManager(this)
        // The activity is passed both as the context and as two of the callbacks.
        val cartAdapter = CartAdapter(this, cartAddedItem, this, this)
        rv_cart_added_item.adapter = cartAdapter
        (rv_cart_added_item.adapter as CartAdapter).notifyDataSetChanged()

    }



    private fun onInsertCart(operation: String, productList: List<OfferProductsItem?>?, storeId: String?,comboprice:Float?) {
        if(productList!=null)
        {
            // Runs on GlobalScope, so it is not cancelled with the activity and it is not ordered
            // against the per-item insertCartTable launches below.
            GlobalScope.launch {
                insertComboProducts(productList)
            }

            for (i in productList)
            {
                val cartTable = CartTable()

                // The combo price is split evenly across its products
                var price:Float?=null
                if(comboprice!=null)
                {
                    // Division by productList.size; an empty list never reaches this line, because
                    // the loop body only runs when there is at least one element. Example:
                    // comboprice 300f across 3 products gives 100f each.
                    price = comboprice / productList.size
                }






                // The "Combo-" prefix keeps combo rows keyed apart from a regular cart row for the
                // same productId.
                cartTable.productId = "Combo-"+i?.productId
                cartTable.productName = i?.productName
                cartTable.price = price
                cartTable.cartPrice = price
                if (i?.cartPriceType != null && i.cartPriceType!!.isNotEmpty()) {
                    cartTable.cartPriceType =  i.cartPriceType
                } else {
                    cartTable.cartPriceType = i?.priceType
                }
                cartTable.storeId = storeId
                cartTable.productType = i?.productType
                cartTable.priceType = i?.priceType
                cartTable.packetNo = 1
                cartTable.offerPrice = price
                // offerDiscount is set to the same per-product price, and getCartAddedItemGuest
                // passes it as the discount argument to AppUtils.getOfferDiscountedPrice.
                cartTable.offerDiscount = price
                cartTable.packetSize = i?.quantity
                cartTable.checked = false
                cartTable.free = false
                cartTable.deleteItemPosition = null
                cartTable.cartOfferPrice=price
                // Combo rows are fixed at one packet: packetNo and maxPacketCount are both 1.
                cartTable.maxPacketCount=1
                if (i?.images != null) {
                    cartTable.images = i?.images!!
                }
                DataManager.getInstance().setcartApiHit(true)



                // Rows are only written for "addItem"; any other operation builds each CartTable
                // and then drops it.
                if (operation == "addItem") {
                    GlobalScope.launch {
                        insertCartTable(cartTable)
                    }
                }



            }


        }




    }

    /**
     * StoreID is recorded only when a network request is actually made. The combo adapter later
     * reads it.
     */
    private fun hitApplyCombo(productList: List<OfferProductsItem?>?, storeId: String?, offerId: String?, TotalPrice: Float,comboprice: Float?,offerTitle: String,position: Int) {
        Log.e("insdie_combo","storeid hit:- $storeId")
        if (isInternetAvailable()) {
            StoreID=storeId
            DataManager.getInstance().hitGApplyCombo(
               storeId, offerId,
                TotalPrice, "true"
            )
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(data: ComboApplyiedResponse?) {
                        // `data!!` throws when the body is null. Any status other than 200 is
                        // ignored without feedback.
                        when (data!!.statusCode) {
                            200 -> {
                                // A missing totalDiscount is stored as 0f rather than skipped, so
                                // later reads of the preference cannot tell "none" from "zero".
                                val totalDiscount = data.data?.totalDiscount ?: 0f
                                val sharedPreferences = this@CartActivity.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putFloat("totalDiscount", totalDiscount)
                                // comboprice, offerId and storeId are forced non-null here. A null
                                // value throws before commit and before the cart rows are
                                // inserted.
                                editor.putFloat("comboPrice", comboprice!!)
                                editor.putInt("mPosition", position)
                                editor.putString("offerId", offerId!!)
                                editor.putString("storeId", storeId!!)
                                // commit() writes synchronously, so the values can be read back on
                                // the following lines in the same callback.
                                editor.commit()

                                val getFloatValue = sharedPreferences.getFloat("totalDiscount", 0f)
                                this@CartActivity.comboprice=comboprice
                                val storeValue = sharedPreferences.getString("offerId", "defaultName")
                                //Instantiate object of CleverTapApi class at activity where you plan recording the event.


                                val clevertapsdk = CleverTapAPI.getDefaultInstance(this@CartActivity)

                                //data hashmap key String associated object type.
                                val data: MutableMap<String, Any?> = HashMap()
                                data["Page"] = "Checkout"
                                data["Name"] = DataManager.getInstance().userDetail?.name
                                data["Number"] = DataManager.getInstance().userDetail?.mobileNo
                                data["Email"] = DataManager.getInstance().userDetail?.email
                                data["type"] = "Offer Product"

                                //Pass event name and build a map of all the attributes associated with the event.
                                clevertapsdk?.pushEvent("Add Offer Product", data as Map<String, Any>?)
                                if(productList!=null)
                                {
                                    // This is called with the comboprice parameter, which the line
                                    // above has also copied into the field.
                                    onInsertCart("addItem",productList,storeId,comboprice)
                                }

                                runOnUiThread {


                                    // The server cart is only updated for a logged-in user with a
                                    // non-empty userId. Guests keep the local rows only.
                                    if (DataManager.getInstance().userId != null && DataManager.getInstance().userId?.isNotEmpty()==true)
                                    {
                                        hitUpdateCartlistApi()

                                    }
                                    totalPrice

                                }




                                selectionId= "sddd"
                                // Position and selectionId are set before the combo adapter is
                                // rebuilt, because the adapter reads both when it is constructed.
                                setMPosition(position)
                                setUpAddedItemAdapterCombo()
                                rv_combo_added_item.adapter?.notifyDataSetChanged()
                                showToastShort("${AppUtils.textCapatalizeWords(offerTitle)} applied successfully")
                            }
                            else -> {
                            }
                        }
                    }
                    override fun onFailure(
                        failureResponse: FailureResponse
                    ) {

                        Toast.makeText(
                            this@CartActivity,
                            "${failureResponse.errorMessage}",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(t: Throwable) {
                        showToastLong(" $t")

                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }



    private fun setUpAddedItemAdapterGuest() {



        Log.e("inside_cartadapter",
            "setupaddeditemadapterguest:- ${cartAddedItem.size}")

        rv_cart_added_item.layoutManager = LinearLayoutManager(this)
        val cartAdapter = CartAdapter(this, cartAddedItem, this, this)
        rv_cart_added_item.adapter = cartAdapter
        (rv_cart_added_item.adapter as CartAdapter).notifyDataSetChanged()

    }

    private fun setUpAddedItemAdapterCombo() {
        rv_combo_added_item.layoutManager = LinearLayoutManager(this)
        // The second assignment replaces the first, so the list scrolls horizontally.
        rv_combo_added_item.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val comboAdapter =
            ComboAdapter(
                this,
                (comboOfferData as ArrayList<ComboOfferListItem>?)!!,
                StoreID,
                totalPrice,
                mPosition?.toString()?.toInt(),
                selectionId,
                this
            )
        rv_combo_added_item.adapter = comboAdapter

    }


    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.my_cart)
    }
}
