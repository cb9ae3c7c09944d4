/*
 * Searches products by text and keeps each shown product in step with the Room cart table. Typing
 * calls getProductsList. The reply comes back through ProductSearchViewModel to setProductData,
 * which merges the cart counts off the main thread and then redraws on it. Row taps from
 * ProductsSearchAdapter reach onAdapteritemClick, which builds a CartTable row and adds, updates
 * or deletes it in background coroutines, while onQtyAdd switches a row to another pack.
 * productListResponseData is the list the adapter holds, so it is changed in place and followed by
 * notifyDataSetChanged. qtySselectedPrice carries a chosen pack price from onQtyAdd into the next
 * cart change.
 */
package com.mivivik.ui.dashboard.productsearch

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.model.request.HawkerRequest
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.homepage.PaginationAdapter
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Product search: every non-empty change of the search text asks for the matching products near
 * the user. Rows show the cart count of each product and can add, change or remove it in the
 * local cart; the cart bar at the bottom shows the cart's item count and total.
 */
class ProductSearchActivity : BaseActivity(), View.OnClickListener, ProductQtyDialogCallback,
    ProductAdapterOnClick {

    private lateinit var productSearchViewModel: ProductSearchViewModel
    /**
     * The adapter holds this same list, so it is cleared and refilled but never replaced.
     */
    private val productListResponseData = ArrayList<ProductResDataItems>()
    private lateinit var productsSearchAdapter: ProductsSearchAdapter
    private lateinit var product_search_recycler: RecyclerView
    private lateinit var search_product_back: AppCompatImageView
    private lateinit var et_product_search: AppCompatEditText
    private lateinit var no_search_item: AppCompatTextView
    private lateinit var rl_product_common: RelativeLayout
    private lateinit var txt_product_ongoing_common: AppCompatTextView
    private lateinit var txt_product_amount: AppCompatTextView
    private lateinit var txt_product_common_detail: AppCompatTextView
    /**
     * The last non-empty cart read by showCartItemsList; it is not cleared when the cart empties.
     */
    private var cartAddedItem = ArrayList<CartTable>()
    /**
     * Price of the chosen pack. 0 means none has been chosen yet, and onAdapteritemClick then
     * works it out from the unit price.
     */
    private var qtySselectedPrice = 0f

    override fun getResourceId() = R.layout.activity_product_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productSearchViewModel =
            ViewModelProviders.of(this).get(ProductSearchViewModel::class.java)
        productSearchViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        product_search_recycler = findViewById(R.id.product_search_recycler)
        search_product_back = findViewById(R.id.search_product_back)
        et_product_search = findViewById(R.id.et_product_search)
        no_search_item = findViewById(R.id.no_search_item)
        rl_product_common = findViewById(R.id.rl_product_common)
        txt_product_ongoing_common = findViewById(R.id.txt_product_ongoing_common)
        txt_product_amount = findViewById(R.id.txt_product_amount)
        txt_product_common_detail = findViewById(R.id.txt_product_common_detail)

        listeners()
        observeData()
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // The cart may have changed on the detail or cart screen: the bar and the counts of the
        // shown rows are read again.
        showCartItemsList()
        if (productListResponseData.isNotEmpty()) {
            // A copy is passed because setProductData clears productListResponseData before adding
            // the items back. refresh picks the layout manager used for the redraw.
            setProductData(ArrayList(productListResponseData), true)
        }
    }

    private fun initViews() {
        product_search_recycler.layoutManager = InitViewsLayoutManager(this)
        productsSearchAdapter = ProductsSearchAdapter(this, this, productListResponseData, this)
        product_search_recycler.adapter = productsSearchAdapter

        search_product_back.setOnClickListener(this)
        txt_product_common_detail.setOnClickListener(this)
        // Starts with the empty-state view until the first search returns results.
        no_search_item.visibility = View.VISIBLE
        product_search_recycler.visibility = View.GONE
    }

    private fun listeners() {
        et_product_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Every non-empty change sends a new search. Clearing the text sends none and
                // only removes the clear icon.
                if (p0.isNotEmpty()) {
                    getProductsList(p0.toString())
                    et_product_search.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_clear_text, 0)
                    // The touch listener is set again on every change; each call replaces the
                    // previous listener.
                    clearText()
                } else {
                    et_product_search.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    /**
     * A tap on the clear icon at the end of the search field empties the field and the results.
     */
    private fun clearText() {
        et_product_search.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable; with no clear icon shown, the touch falls
                // through to normal handling.
                et_product_search.compoundDrawables[2]?.let {
                    val drawableWidth = it.bounds.width()
                    // Example: with right at 1000 and an icon 48 wide, a release at rawX 960
                    // clears the search.
                    if (event.rawX >= (et_product_search.right - drawableWidth)) {
                        // setText("") fires onTextChanged with empty text, which only removes the
                        // clear icon and sends no search.
                        et_product_search.setText("")
                        productListResponseData.clear()
                        productsSearchAdapter.notifyDataSetChanged()
                        no_search_item.visibility = View.VISIBLE
                        product_search_recycler.visibility = View.GONE
                        return@OnTouchListener true
                    }
                }
            }
            false
        })
    }

    private fun observeData() {
        productSearchViewModel.getProductListLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            setProductDataFromResponse(response)
        })

        productSearchViewModel.getProductNotifyLiveData().observe(this, Observer { response ->
            response?.statusCode?.let {
                if (it == 200) {
                    Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun getProductsList(search: String) {
        if (isInternetAvailable()) {
            // The list does not scroll while a search is on its way.
            product_search_recycler.layoutManager = GetProductsListLayoutManager(this)
            val request = HawkerRequest()
            // Where the product list asks (HomeActivity.getCategoryList).
            val (latitude, longitude, pincode) = AppUtils.askedPlace()
            request.latitude = latitude.toString()
            request.longitude = longitude.toString()
            request.pincode = pincode
            // The search holds the whole current text, not just the last change.
            request.setSearch(search)
            productSearchViewModel.getProductList(request)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Shows the products found, each with the packet count, size and unit it has in the local
     * cart; products not in the cart show a count of 0. refresh is true when the rows already on
     * screen are shown again.
     */
    fun setProductData(productItems: ArrayList<ProductResDataItems>?, refresh: Boolean = false) {
        if (productItems.isNullOrEmpty()) {
            productListResponseData.clear()
            productsSearchAdapter.notifyDataSetChanged()
            no_search_item.visibility = View.VISIBLE
            product_search_recycler.visibility = View.GONE
            return
        }
        // The cart is read off the main thread; the views are touched only inside runOnUiThread.
        GlobalScope.launch {
            val cartList = DataManager.getInstance().database.cartDao().getAllCartItems()
            // Counts are reset first, so products no longer in the cart show 0.
            productItems.resetCartItemNumbers()
            // Example: a cart row with productId 7 and packetNo 3 gives the shown product 7 a
            // count of 3, with that row's unit and pack size.
            for (cartItem in cartList) {
                for (item in productItems) {
                    if (cartItem.productId == item.productId) {
                        item.cartPriceType = cartItem.cartPriceType
                        item.cartPacketSize = cartItem.packetSize
                        item.cartItemNo = cartItem.packetNo
                    }
                }
            }
            runOnUiThread {
                // The list is swapped on the main thread right before notifyDataSetChanged, so the
                // adapter never sees it half filled.
                productListResponseData.clear()
                productListResponseData.addAll(productItems)
                product_search_recycler.layoutManager =
                    if (refresh) SetProductDataRefreshLayoutManager(this@ProductSearchActivity)
                    else SetProductDataLayoutManager(this@ProductSearchActivity)
                productsSearchAdapter.notifyDataSetChanged()
                no_search_item.visibility = View.GONE
                product_search_recycler.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the cart bar with the cart's item count and total, or hides it when the cart is
     * empty.
     */
    fun showCartItemsList() {
        GlobalScope.launch {
            val cartList = DataManager.getInstance().database.cartDao().getAllCartItems()
            if (!cartList.isNullOrEmpty()) {
                cartAddedItem = ArrayList(cartList)
                // The count is the number of cart rows, not the sum of their packets.
                val count = cartAddedItem.size
                runOnUiThread {
                    txt_product_ongoing_common.text = "$count items"
                    calculatePrice(cartAddedItem)
                    rl_product_common.visibility = View.VISIBLE
                }
            } else {
                setCartItemToNull()
            }
        }
    }

    /**
     * Combo offers are billed at offerPrice times packetNo; every other row applies offerDiscount
     * to cartPrice times packetNo.
     */
    private fun calculatePrice(cartItem: ArrayList<CartTable>) {
        var totalPrice = 0.0F
        for (product in cartItem) {
            try {
                // Example: a combo row with offerPrice 50 and packetNo 2 adds 100. A row missing a
                // price, count or discount throws on !! and is left out of the total.
                totalPrice += if (product.productType == "comboOffer") {
                    product.offerPrice!! * product.packetNo!!
                } else {
                    AppUtils.getOfferDiscountedPrice(
                        product.cartPrice!! * product.packetNo!!,
                        product.offerDiscount!!
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Shown with two decimals after the currency sign; for example, a total of 100 is shown as
        // 100.00.
        txt_product_amount.text = "\u20B9 " + "%.2f".format(totalPrice)
    }

    /**
     * Posts to the UI thread itself, so it may be called from a background coroutine.
     */
    fun setCartItemToNull() {
        runOnUiThread {
            txt_product_ongoing_common.text = "0 items"
            txt_product_amount.text = "\u20B9 0.00"
            rl_product_common.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_product_back -> onBackPressed()
            R.id.txt_product_common_detail -> startActivity(Intent(this, CartActivity::class.java))
        }
    }

    /**
     * The adapter has already changed the row's cartItemNo: 1 after the first add, more after
     * further adds, and less after a remove, where 0 takes the product out of the cart.
     */
    override fun onAdapteritemClick(productListItem: ProductResDataItems, operation: String) {
        // A price chosen through onQtyAdd is kept; otherwise one is worked out from the unit price
        // and the selected pack.
        if (qtySselectedPrice == 0f) {
            updateSelectedPrice(productListItem)
        }
        val cartTable = CartTable()
        cartTable.productId = productListItem.productId!!
        cartTable.productName = productListItem.productName
        cartTable.price = productListItem.price
        cartTable.maxPacketCount = productListItem.maxPacketCount
        cartTable.productType = productListItem.productType
        cartTable.cartPrice = qtySselectedPrice
        cartTable.offerPrice = productListItem.offerPrice
        cartTable.offerDiscount = productListItem.offerDiscount
        // Unit and pack size come from the pack at selectedQuantityPosition, the same pack the
        // price was worked out for.
        cartTable.cartPriceType =
            productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)?.unit
        cartTable.storeId = productListItem.storeId
        cartTable.priceType = productListItem.priceType
        cartTable.packetNo = productListItem.cartItemNo
        cartTable.packetSize =
            productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)
                ?.packSize?.toInt()
        if (productListItem.images != null) {
            cartTable.images = productListItem.images!!
        }

        // Set on every cart change, as onQtyAdd also does.
        DataManager.getInstance().setcartApiHit(true)
        if (operation == "addItem") {
            // Example: the first add gives cartItemNo 1 and inserts a row; a later add with
            // cartItemNo 3 updates that row; a remove down to 0 deletes it.
            if (productListItem.cartItemNo == 1) {
                GlobalScope.launch { addCartItem(cartTable) }
            } else if (productListItem.cartItemNo!! > 1) {
                GlobalScope.launch { updateCartItem(cartTable) }
            }
        } else if (operation == "removeItem") {
            if (productListItem.cartItemNo!! > 0) {
                GlobalScope.launch { updateCartAndRefresh(cartTable) }
            } else {
                GlobalScope.launch {
                    deleteCartItem(productListItem)
                    // A combo offer cannot stay in a cart that holds nothing else.
                    val cart = DataManager.getInstance().database.cartDao().getAllCartItems()
                    if (cart.isNotEmpty() && cart.all { it.productType == "comboOffer" }) {
                        clearComboOffer()
                    }
                }
            }
        }
        // Reset after every click so the next item never inherits this item's pack price.
        qtySselectedPrice = 0f
    }

    /**
     * Search rows are not paged, so no paged row reports here.
     */
    override fun onAdapteritemPaginationClick(
        productListItem: ProductResDataItems,
        operation: String,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {
    }

    override fun onItemClick(productListItem: ProductResDataItems) {
        if (isInternetAvailable())
            startActivity(
                Intent(this, ProductDetailActivity::class.java)
                    .putExtra("storeId", productListItem.storeId)
                    .putExtra("productId", productListItem.productId)
                    .putExtra("productData", productListItem as Serializable)
            )
        else
            showToastShort(getString(R.string.no_internet))
    }

    override fun onItemNotify(productListItem: ProductResDataItems) {
        if (isInternetAvailable())
            productSearchViewModel.getProductNotify(productListItem.productId)
        else
            showToastShort(getString(R.string.no_internet))
    }

    /**
     * Stores the chosen pack of the product at productListPosition and updates its cart row to
     * that pack's size, unit and price.
     */
    override fun onQtyAdd(mPosition: Int, productID: Int, packSize: Float, alertDialog: ProgressDialog) {
        alertDialog.show()
        DataManager.getInstance().setcartApiHit(true)
        try {
            // productID is used as the row index into productListResponseData.
            val item = productListResponseData[productID]
            item.selectedQuantityPosition = mPosition
            // When the chosen pack has no packPrice, the first pack's price is used. If that is
            // missing too, !! throws and the catch skips the cart update, although
            // selectedQuantityPosition has already changed.
            qtySselectedPrice = item.packagingSize?.get(
                if (item.packagingSize?.get(mPosition)?.packPrice != null) mPosition else 0
            )?.packPrice!!
            // Copied to a local, so the coroutine uses this price even if a click resets
            // qtySselectedPrice in the meantime.
            val price = qtySselectedPrice
            GlobalScope.launch {
                DataManager.getInstance().database.cartDao().updateQuantityCart(
                    item.packagingSize?.get(mPosition)?.packSize?.toInt(),
                    item.packagingSize?.get(mPosition)?.unit!!,
                    item.productId!!,
                    price
                )
                // The cart bar is refreshed in the same coroutine, only after the update has run.
                showCartItemsList()
            }
            productsSearchAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog is dismissed on this same call, before the background update finishes.
        alertDialog.dismiss()
    }

    /**
     * Converts the unit price to the price of the selected pack, as on the product list.
     */
    private fun updateSelectedPrice(productListItem: ProductResDataItems) {
        // Example: priceType Kg, price 200 and a 250 Gm pack give 200 × 250 / 1000 = 50, while a 2
        // Kg pack gives 400. A priceType other than Kg, Gm and Piece leaves the price at 0.
        val pack = productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!
        if (productListItem.priceType!!.equals("Kg", ignoreCase = true)) {
            qtySselectedPrice = if (pack.unit.equals("Gm", ignoreCase = true))
                productListItem.price!! * pack.packSize!!.toFloat() / 1000
            else
                productListItem.price!! * pack.packSize!!.toFloat()
        } else if (productListItem.priceType!!.equals("Gm", ignoreCase = true)) {
            // For Gm pricing, a Kg pack is scaled up by 1000; for example, 0.5 per Gm for a 1 Kg
            // pack gives 500.
            qtySselectedPrice = if (pack.unit.equals("Kg", ignoreCase = true))
                productListItem.price!! * pack.packSize!!.toFloat() * 1000
            else
                productListItem.price!! * pack.packSize!!.toFloat()
        } else if (productListItem.priceType!!.equals("Piece", ignoreCase = true)) {
            // Piece pricing multiplies by packSize; for example, 10 per piece in a pack of 6 gives
            // 60.
            qtySselectedPrice = productListItem.price!! * pack.packSize!!.toFloat()
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        // The search spinner is closed on failure as well as on success.
        showToastShort(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)
    }
}
