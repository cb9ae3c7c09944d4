package com.mivivik.ui.homepage

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.widget.Toast
import com.clevertap.android.sdk.CleverTapAPI
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.OfferProductsItem
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
    ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
    ComboAdapterCallback, PaginationAdapterQuantityListener,
    MainListNotifyListener, onItemNotifyListener {

    private var sharedPreferences: SharedPreferences? = null


    override fun onClickPaginationListener(
        showCartItemNull: Boolean,
        showCartItemList: Boolean,
        isAdapterNotify: Boolean, productListItem: ProductResDataItems,
    ) {
        if (showCartItemNull) {
            (activity as HomeActivity).setCartItemToNull()
        }
        if (showCartItemList) {
            activity?.runOnUiThread {
                (activity as HomeActivity).showCartItemsList()
            }
        }
        if (isAdapterNotify) {
            notifyAdapters(productListItem)
        }
    }

    override fun removeFromDataListListener(productListItem: ProductResDataItems) {
        notifyAdapters(productListItem!!)
    }


    private fun updateSelectedPrice(productListItem: ProductResDataItems) {
        // Throws if priceType is null. When priceType matches none of Kg, Gm or Piece,
        // qtySselectedPrice keeps its previous value.
        if (productListItem!!.priceType!!.equals("Kg", true)) {
            // The selected index must be within packagingSize. An out-of-range index throws, and a
            // null pack size fails at the !! below.
            if (productListItem?.packagingSize?.get(productListItem!!.selectedQuantityPosition)?.unit.equals(
                    "Gm",
                    true
                )
            ) {
                // Unit conversion for a per-kg price with the pack measured in grams: price 200
                // per kg, pack 500 Gm gives 200 * 500 / 1000 = 100.
                qtySselectedPrice =
                    (productListItem!!.price!! * productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat() / 1000)
            } else {
                qtySselectedPrice =
                    (productListItem!!.price!! * productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat())
            }
        } else if (productListItem!!.priceType!!.equals("Gm", true)) {
            if (productListItem?.packagingSize?.get(productListItem!!.selectedQuantityPosition)?.unit.equals(
                    "Kg",
                    true
                )
            ) {
                // Per-gram price with a pack measured in kilograms: price 2 and pack size 4 give 2
                // * 1000 / 4 = 500. Here the result is divided by the pack size rather than
                // multiplied by it.
                qtySselectedPrice =
                    ((productListItem!!.price!! * 1000) / (productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat()))
            } else {
                qtySselectedPrice =
                    (productListItem!!.price!! * productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat())
            }
        } else if (productListItem!!.priceType!!.equals("Piece", true)) {
            // Piece pricing is price times pack count, with no unit conversion.
            qtySselectedPrice =
                (productListItem!!.price!! * productListItem?.packagingSize?.get(
                    productListItem!!.selectedQuantityPosition
                )?.packSize!!.toFloat())
        }
    }


    companion object {
        fun newInstance(message: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }

        fun getInstance(): HomeFragment {
            return homeFragment ?: HomeFragment()
        }
    }

    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
    ) {
        mProgressDialog.show()
        DataManager.getInstance().setcartApiHit(true)
        // The selected position is recorded on the item before the price lookup and before the
        // coroutine save, so both see the new selection.
        productList!!.selectedQuantityPosition = position
        // Uses the selected pack's price when it has one and otherwise the first pack's price. If
        // both are null, the !! throws.
        if (productList?.packagingSize?.get(position)?.packPrice != null) {
            qtySselectedPrice =
                productList?.packagingSize?.get(position)?.packPrice!!.toFloat()
        } else {
            qtySselectedPrice =
                productList?.packagingSize?.get(0)?.packPrice!!.toFloat()
        }
        // The save runs on GlobalScope, so it is not cancelled with the fragment and may finish
        // after itemAddQuantity below has run.
        GlobalScope.launch {
            saveQtyAdd(
                productList,
                position,
                this@HomeFragment
            )
        }
        itemAddQuantity(productList, mProgressDialog)
    }

    override fun onQtyAddNotify(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {
        // Calling this throws NotImplementedError.
        TODO("Not yet implemented")
    }

    private lateinit var recyclerViewOfferProduct: ShimmerRecyclerView
    var qtySselectedPrice: Float = 0f
    private lateinit var recyclerViewOffers: ShimmerRecyclerView
    private var mPosition: Int? = 0
    private var selectionId: String = ""
    private var comboprice: Float? = 0.0f


    // Removed Added product to the cart :-
    override fun passResulRemovetCallback(productType: String?, offerID: String?) {
        DataManager.getInstance().setcartApiHit(true)
        GlobalScope.launch {
            removeCartOffer(productType)
        }
        val sharedPreferences = requireActivity().getSharedPreferences("YOUR_PREF_NAME", 0)
        val editor = sharedPreferences.edit()
        // Each remove is committed synchronously. The trailing commit and apply then write an
        // editor that has no pending changes.
        editor.remove("offerId").commit()
        editor.remove("comboPrice").commit()
        editor.remove("totalDiscount").commit()
        editor.commit()
        editor.apply()
        // The in-memory combo state is reset along with the stored keys, so the next combo is
        // computed against the full cart total.
        comboprice = 0.0f
        selectionId = ""
        setupOfferRecyclerview()
        (recyclerViewOffers?.adapter)?.notifyDataSetChanged()
        // Only a logged-in user, meaning one with a non-empty userId, has the server cart
        // refreshed.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            hitUpdateCartlistApi()
        }
        activity?.runOnUiThread {
            (activity as HomeActivity).showCartItemsList()
        }
        showToastShort("Removed successfully")
    }


    override fun passResultCallback(
        productList: MutableList<OfferProductsItem>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        Log.e("insdie_combo", "storeid:- ${storeId}")
        setupComboItemAdapter(productList, offerId, comboPrice, offerTitle, mPosition, storeId)
    }

    // Applies the selected combo against the cart total minus any combo already applied
    private fun setupComboItemAdapter(
        productList: MutableList<OfferProductsItem>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        if (productList != null) {
            hitApplyCombo(
                productList,
                storeId,
                offerId,
                (activity as HomeActivity).totelPriceCart - comboprice!!,
                comboPrice,
                offerTitle,
                mPosition
            )
        }
    }

    private fun hitApplyCombo(
        productList: MutableList<OfferProductsItem>,
        storeId: String?,
        offerId: String?,
        f: Float, comboPrice: Float?, offerTitle: String?,
        position: Int
    ) {
        Log.e("insdie_combo", "storeid hit:- ${storeId}")
        if (isInternetAvailable()) {

            DataManager.getInstance().hitGApplyCombo(
                storeId,
                offerId,
                f, "true"
            )
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(vegaServiceResponse: ComboApplyiedResponse?) {

                        // Throws if the response body is null. Any status other than 200 is
                        // ignored silently, with no toast or state change.
                        if (vegaServiceResponse!!.statusCode == 200) {
                            val totalDiscount = vegaServiceResponse.data?.totalDiscount ?: 0.0F
                            // Save the data to SharedPreferences

                            // Get SharedPreferences instance
                            val sharedPreferences =
                                requireActivity().getSharedPreferences("YOUR_PREF_NAME", 0)
                            val editor = sharedPreferences.edit()
                            editor.putFloat("totalDiscount", totalDiscount)
                            // Throws if comboPrice, offerId or storeId is null. The discount is
                            // written first, so it may already be in the editor when that happens,
                            // but nothing is committed.
                            editor.putFloat("comboPrice", comboPrice!!)
                            editor.putInt("mPosition", position)
                            editor.putString("offerId", offerId!!)
                            editor.putString("storeId", storeId!!)
                            // The write is committed synchronously, so the reads below and later
                            // readers of these keys see the new values.
                            editor.commit()
                            // These two reads discard their results.
                            sharedPreferences.getFloat("totalDiscount", 0f)
                            comboprice = comboPrice
                            sharedPreferences.getString("offerId", "defaultName")


                            val clevertapDefaultInstance =
                                CleverTapAPI.getDefaultInstance(context)
                            clevertapDefaultInstance?.pushEvent(
                                "Add Offer Product",
                                mapOf(
                                    "Page" to "Home",
                                    "Name" to DataManager.getInstance().userDetail?.name,
                                    "Number" to DataManager.getInstance().userDetail?.mobileNo,
                                    "Email" to DataManager.getInstance().userDetail?.email,
                                    "type" to "Offer Product"
                                )
                            )

                            // Cart rows are inserted only after the server has accepted the combo.
                            onInsertCart("addItem", productList, storeId, comboPrice)
                            requireActivity().runOnUiThread {
                                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                                    hitUpdateCartlistApi()
                                }
                            }
                            // Any non-empty selectionId marks that a combo is applied. The reset
                            // in passResulRemovetCallback sets it back to empty.
                            selectionId = "sddd"
                            this@HomeFragment.mPosition = position
                            setupOfferRecyclerview()
                            (recyclerViewOfferProduct?.adapter)?.notifyDataSetChanged()

                            showToastShort(AppUtils.textCapatalizeWords(offerTitle) + " applied successfully")
                        }
                    }

                    override fun onFailure(error: FailureResponse) {
                        // Prefixing with an empty string avoids passing a null message to
                        // makeText.
                        Toast.makeText(activity, "" + error.errorMessage, Toast.LENGTH_LONG).show()
                    }

                    override fun onError(throwable: Throwable) {
                        showToastLong(" $throwable")
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun onInsertCart(
        operation: String,
        productList: MutableList<OfferProductsItem>,
        storeId: String?,
        comboPrice: Float?,
    ) {
        // productList is declared non-null, so this check always passes.
        if (productList != null) {
            // The whole list goes through insertCartItems, and each item is also saved separately
            // through saveCartTable. Both writes run concurrently on GlobalScope.
            GlobalScope.launch {
                insertCartItems(productList)
            }
            for (item in productList) {
                val cartItem = CartTable()
                // The combo price is split evenly across the items. A combo of 300 with 3 items
                // gives each row 100. With a null comboPrice every price field on the row is null.
                val totalPrice: Float? = if (comboPrice != null) {
                    comboPrice / productList.size.toFloat() // Dividing by the length of the list
                } else {
                    null // Handle null case for comboPrice
                }
                // The "Combo-" prefix keeps combo rows apart from regular cart rows for the same
                // product.
                cartItem.productId = "Combo-" + item?.productId
                cartItem.productName = item?.productName
                cartItem.price = totalPrice
                cartItem.cartPrice = totalPrice
                cartItem.cartPriceType = if (item?.cartPriceType.isNullOrEmpty()) {
                    item?.priceType
                } else {
                    item?.cartPriceType
                }
                cartItem.storeId = storeId
                cartItem.productType = item?.productType
                cartItem.priceType = item?.priceType
                // A combo item is fixed to a single packet.
                cartItem.packetNo = 1
                cartItem.offerPrice = totalPrice
                cartItem.offerDiscount = totalPrice
                cartItem.packetSize = item?.quantity
                cartItem.checked = false
                cartItem.isFree = false
                cartItem.deleteItemPosition = null
                cartItem.cartOfferPrice = totalPrice
                cartItem.maxPacketCount = 1
                if (item?.images != null) {
                    val imagesList: List<String> = item?.images!!
                    cartItem.images = imagesList
                }
                DataManager.getInstance().setcartApiHit(true)
                // Only "addItem" saves rows. Any other operation builds the rows and discards
                // them.
                if (operation == "addItem") {
                    GlobalScope.launch {
                        saveCartTable(cartItem, this@HomeFragment)
                    }
                }
            }
        }
    }
}
