/*
 * Shows one product fetched by id and store through ProductDetailsViewModel, lets the user pick a
 * packet size and a quantity, and mirrors each change into the local cart table reached through
 * DataManager's database. onCreate binds the views, registers the LiveData observer and only then
 * sends the request, so the reply always lands in setDataOnui. setDataOnui merges the cart state
 * carried in the intent's productData into the server copy held in productDetailData. Every price
 * block writes qtySselectedPrice, and onItemsUpdated and onItemsUpdatedAdapter copy that value
 * into the CartTable rows they build. Database work runs in GlobalScope coroutines that hop back
 * with runOnUiThread for view changes, and onResume re-reads the cart to refresh the quantity and
 * the summary bar.
 */
package com.mivivik.ui.dashboard.productDetail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pixelcan.inkpageindicator.InkPageIndicator
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.productslisting.ProductDetailsViewModel
import com.zoho.livechat.android.ZohoLiveChat
import android.content.Intent
import androidx.core.content.ContextCompat
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.adapters.ImagesPagerAdapter
import com.mivivik.adapters.PacketSizeAdapter
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.mivivik.model.FailureResponse
import unnamed.ExpandableTextView
import android.annotation.SuppressLint
import kotlinx.coroutines.DelicateCoroutinesApi

/**
 * Product detail screen: it handles its own clicks, quantity changes from the packet size list and
 * callbacks from the add address dialog.
 *
 * Product detail screen: shows one product's description, benefits, usage and info sections, each
 * expandable, and lets the user change quantity and add it to the cart, requiring login and a
 * delivery address first.
 *
 * Product detail screen. It shows one product's text, images, packet sizes and per-size prices,
 * and swaps the add button for a quantity counter once the item is in the cart.
 *
 * The click listener, quantity callback and address dialog callback all go through this activity.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ProductDetailQtyItemCallback,
    AddAddressDialog.AddAddressDialogInterface {

    /**
     * Obtained in onCreate and scoped to this activity; it must exist before listeners() observes
     * productListLiveData and before getProductsList() calls getProductDetails.
     */
    private lateinit var productDetailsViewModel: ProductDetailsViewModel
    /**
     * Price of one packet at the selected size: pack size times price, with a "Gm" pack size
     * divided by 1000 first. Every price block rewrites it, and the rows built in onItemsUpdated
     * and onItemsUpdatedAdapter store it as cartPrice. Example: 500 Gm at price 80 gives 0.5 × 80
     * = 40.0.
     */
    private var qtySselectedPrice: Float = 0.0F
    /**
     * Despite its name it holds a money amount: two offer branches store the offer price for the
     * selected size here, instead of in a local, before showing it.
     */
    var offerQuantity: Float = 0.0F
    private lateinit var tv_product_name: AppCompatTextView
    private lateinit var tv_price: AppCompatTextView
    private lateinit var tv_product_info: TextView
    private lateinit var iv_product_info: AppCompatImageView
    private lateinit var rl_main: RelativeLayout
    private lateinit var rl_product_common: RelativeLayout
    private lateinit var tv_benefit: TextView
    private lateinit var tv_details_offer_price: AppCompatTextView
    private lateinit var tv_about: TextView
    private lateinit var ip_indicator: InkPageIndicator
    /**
     * Filled in onResume, and only when the saved delivery address has text.
     */
    private lateinit var delivery_full_detail_address: AppCompatTextView
    private lateinit var add_item: AppCompatTextView
    /**
     * Shows the cart count for this product; the +/− handlers, setDataOnui and getDataAndUpdate
     * all write it.
     */
    private lateinit var productQuantity: AppCompatTextView
    private lateinit var tv_view_how_to_use: TextView
    private lateinit var iv_view_how_to_use: AppCompatImageView
    private lateinit var iv_view_about: AppCompatImageView
    private lateinit var iv_view_benefits: AppCompatImageView
    /**
     * The counter row that takes add_item's place whenever cartItemNo is above 0; the two views
     * are always switched together.
     */
    private lateinit var ll_count_add_detail: LinearLayout
    /**
     * Cart total in the summary bar, written by calculatePrice and reset to zero by
     * setCartItemToNull.
     */
    private lateinit var txt_product_amount: AppCompatTextView
    private lateinit var txt_product_common_detail: AppCompatTextView
    /**
     * Read from the launching intent and passed unchanged to getProductDetails together with
     * storeId; a null value is sent as it is.
     */
    var productId: String? = null
    var storeId: String? = null
    /**
     * This flag and isBenifitsMore, isHowToUseMore and isProductInfoMore are the section toggles:
     * true means the section is collapsed and the next tap expands it. onClick flips the flag
     * after each tap.
     */
    var isAboutMore: Boolean = true
    var isBenifitsMore: Boolean = true
    private lateinit var decrement: AppCompatImageView
    private lateinit var increment: AppCompatImageView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var txt_product_ongoing_common: AppCompatTextView
    private lateinit var btn_submit: AppCompatButton
    private lateinit var iv_cart_detail: AppCompatImageView
    /**
     * Snapshot of every cart row from the last showCartItemsList query, which calculatePrice
     * totals. It is assigned on a background coroutine and read on the UI thread.
     */
    private var cartAddedItem: ArrayList<CartTable> = arrayListOf()
    /**
     * Cart rows for the combo check in the delete path. It is only replaced when the database
     * returns rows, so an empty cart leaves the previous list in place.
     */
    private var cartAddedProductItem: ArrayList<CartTable> = arrayListOf()
    var isHowToUseMore: Boolean = true
    var isProductInfoMore: Boolean = true
    /**
     * Copy passed in the intent. In setDataOnui its cartItemNo, cartPacketSize and cartPriceType
     * override the server copy, and its selectedQuantityPosition is the index the first price
     * blocks read.
     */
    var productData: ProductResDataItems = ProductResDataItems()
    private lateinit var vp_images: ViewPager
    /**
     * Server copy set by the observer in listeners(); until that reply arrives it is a
     * default-constructed object. All click handlers and cart writes read this object.
     */
    var productDetailData: ProductResDataItems = ProductResDataItems()
    private var selectednewposition: Int = 0
    private lateinit var rv_packet_size: RecyclerView
    private var isInsert: Boolean = false
    /**
     * True only for the first PacketSizeAdapter that setDataOnui builds; it is set to false right
     * after, so later replies build the adapter with false.
     */
    private var isFirst: Boolean = true
    /**
     * Last cart total from calculatePrice, kept alongside the text shown in txt_product_amount.
     */
    private var cartTotalPrice: Float = 0F


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /*initializing viewmodel for -ProductDetailsViewModel- class to perform action
         and other functionalities*/
        productDetailsViewModel = ViewModelProviders.of(this).get(ProductDetailsViewModel::class.java)

        //generic listeners
        productDetailsViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        // The extras must be read before getProductsList uses productId and storeId. The cast of
        // productData needs that extra to be present, because a missing one fails the non-null
        // cast and ends onCreate with an exception.
        productId = intent.getStringExtra("productId")
        storeId = intent.getStringExtra("storeId")
        productData = intent.getSerializableExtra("productData") as ProductResDataItems

        // Every view is looked up before listeners(), setListeners() and setUI() run, since they
        // touch these lateinit fields and reading one that is still unset throws.
        tv_about = findViewById(R.id.tv_about)
        tv_benefit = findViewById(R.id.tv_benefit)
        iv_view_about = findViewById(R.id.iv_view_about)
        iv_view_benefits = findViewById(R.id.iv_view_benefits)
        tv_view_how_to_use = findViewById(R.id.tv_view_how_to_use)
        iv_view_how_to_use = findViewById(R.id.iv_view_how_to_use)
        tv_product_info = findViewById(R.id.tv_product_info)
        iv_product_info = findViewById(R.id.iv_product_info)

        rl_main = findViewById(R.id.rl_main)
        rl_product_common = findViewById(R.id.rl_product_common)

        tv_product_name = findViewById(R.id.tv_product_name)
        ip_indicator = findViewById(R.id.ip_indicator)
        delivery_full_detail_address = findViewById(R.id.delivery_full_detail_address)
        tv_price = findViewById(R.id.tv_price)
        tv_details_offer_price = findViewById(R.id.tv_details_offer_price)
        vp_images = findViewById(R.id.vp_images)
        add_item = findViewById(R.id.add_item)
        ll_count_add_detail = findViewById(R.id.ll_count_add_detail)
        productQuantity = findViewById(R.id.productQuantity)
        rv_packet_size = findViewById(R.id.rv_packet_size)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        txt_product_ongoing_common = findViewById(R.id.txt_product_ongoing_common)
        decrement = findViewById(R.id.decrement)
        increment = findViewById(R.id.increment)
        btn_submit = findViewById(R.id.btn_submit)
        txt_product_amount = findViewById(R.id.txt_product_amount)
        iv_cart_detail = findViewById(R.id.iv_cart_detail)
        txt_product_common_detail = findViewById(R.id.txt_product_common_detail)
        // Order matters here: the observer is registered before getProductsList sends the request,
        // setListeners wires the clicks, and setUI collapses the four sections to two lines while
        // they are still empty.
        listeners()
        setListeners()
        setUI()
        getProductsList()
        // Hides the floating chat button while this screen is open.
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        // Sets the cart icon from the database rows; the intent's count is passed in, but
        // showHideCartIcon decides only from the rows it reads.
        showHideCartIcon(productData.cartItemNo)

    }


    /**
     * Every click listener set in setListeners lands here and is chosen by view id; a null view
     * does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.iv_view_about -> {
                    // Each section toggle reloads the full text from productDetailData and then
                    // applies -1 lines when expanding or 2 when collapsing. It also sets mid_black
                    // or hint_color, swaps ic_minus or ic_plus, and finally flips its flag.
                    // Example: the first tap, with isAboutMore true, shows ic_minus and calls
                    // setUptextViews(-1, tv_about).
                    tv_about.setText(productDetailData.description, TextView.BufferType.SPANNABLE)
                    tv_about.invalidate()
                    if (isAboutMore) {
                        tv_about.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_about.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_about)
                    } else {
                        tv_about.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_about.setImageResource(R.drawable.ic_plus)
                        setUptextViews(2, tv_about)
                    }
                    isAboutMore = !isAboutMore
                }
                // Goes through onBackPressed so the notify_adapter_back broadcast is sent as well.
                R.id.iv_back_btn -> {
                   onBackPressed()
                }
                // Both this summary text and the cart icon open CartActivity.
                R.id.txt_product_common_detail -> {
                    startActivity(Intent(this, CartActivity::class.java))
                }
                R.id.iv_view_benefits -> {
                    tv_benefit.setText(productDetailData.benefit, TextView.BufferType.SPANNABLE)
                    tv_benefit.invalidate()
                    if (isBenifitsMore) {
                        tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_benefits.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_benefit)
                    } else {
                        tv_benefit.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_benefits.setImageResource(R.drawable.ic_plus)
                        setUptextViews(2, tv_benefit)
                    }
                    isBenifitsMore = !isBenifitsMore
                }
                R.id.iv_view_how_to_use -> {
                    tv_view_how_to_use.setText(productDetailData.howToUse, TextView.BufferType.SPANNABLE)
                    tv_view_how_to_use.invalidate()
                    if (isHowToUseMore) {
                        tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_view_how_to_use.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_view_how_to_use)
                    } else {
                        tv_view_how_to_use.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_view_how_to_use.setImageResource(R.drawable.ic_plus)
                         setUptextViews(2, tv_view_how_to_use)
                    }
                    isHowToUseMore = !isHowToUseMore
                }
                R.id.iv_product_info -> {
                    // Unlike the other three sections, the product info text is read from
                    // tv_about's tag, not from a field of productDetailData.
                    tv_product_info.setText(tv_about.tag.toString(), TextView.BufferType.SPANNABLE)
                    tv_product_info.invalidate()
                    if (isProductInfoMore) {
                        tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.mid_black))
                        iv_product_info.setImageResource(R.drawable.ic_minus)
                        setUptextViews(-1, tv_product_info)
                    } else {
                        tv_product_info.setTextColor(ContextCompat.getColor(this, R.color.hint_color))
                        iv_product_info.setImageResource(R.drawable.ic_plus)
                         setUptextViews(2, tv_product_info)
                    }
                    isProductInfoMore = !isProductInfoMore
                }
                R.id.add_item -> {
                    // Guests get the login dialog. A logged-in user with no delivery address gets
                    // AddAddressDialog, and only a user with both reaches addItems.
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        // a logged-in user without a delivery address is asked to add one first
                        if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() &&
                            DataManager.getInstance().userId?.isNotEmpty() == true) {
                            // The return keeps the item out of the cart; the dialog calls back
                            // into addressAdded.
                            AddAddressDialog(this, this).show()
                            return
                        }
                        addItems()
                    } else {
                        LoginDailog(this).show()
                    }
                }
                // itemsIncement stops at maxPacketCount, yet the row is still written with
                // whatever count results, so a tap at the cap rewrites the same count. Example:
                // with max 5 and count 5 the count stays 5 and the row is updated with 5.
                R.id.increment -> {
                    itemsIncement()
                    onItemsUpdated("addItem")
                    // Every cart change on this screen also sets productListApiHit in DataManager,
                    // as addItems and onAdapterClick do.
                    DataManager.getInstance().setProductListApiHit(true)
                }
                // The count is lowered first and the row written after. A count falling from 1 to
                // 0 sends removeItem into the delete path of onItemsUpdated, while counts still
                // above 0 go to onItemsUpdatedCheckCart.
                R.id.decrement -> {
                    itemsDeceremnet()
                    onItemsUpdated("removeItem")
                    DataManager.getInstance().setProductListApiHit(true)
                }
                R.id.iv_cart_detail -> {
                    startActivity(Intent(this, CartActivity::class.java))
                }
                // Submit needs a connection and a count above 0, and a null cartItemNo throws at
                // the !!. It writes the current count again as addItem and sets RESULT_OK for the
                // caller without finishing. With a count of 1 the addItem path takes the insert
                // branch.
                R.id.btn_submit -> {
                    if(isInternetAvailable()){
                        if(productDetailData.cartItemNo!! > 0){
                            onItemsUpdated("addItem")
                            DataManager.getInstance().setProductListApiHit(true)
                            setResult(RESULT_OK)
                        }else
                            showToastShort(getString(R.string.add_quantity_of_product))
                    }else{
                        showToastShort(getString(R.string.no_internet))
                    }
                }
            }
        }
    }

    /**
     * Called by AddAddressDialog. It opens AddressActivity for home delivery with request code 2,
     * and the !! fails if newInstance returns null.
     */
    override fun addressAdded() {
        val intent = AddressActivity.newInstance(this, "homedeliveryAdd")
        startActivityForResult(intent!!, 2)
    }
    /**
     * Runs each time the screen returns, so changes made on the address or cart screens show here.
     */
    override fun onResume() {
        super.onResume()
        // An empty or missing address leaves the previous text. A null house number or landmark
        // appears in the joined text as "null", as Kotlin string templates print it.
        if (!DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty())
            delivery_full_detail_address.text = "${DataManager.getInstance().userDeliveryAddress?.houseNo}, ${DataManager.getInstance().userDeliveryAddress?.address}, ${DataManager.getInstance().userDeliveryAddress?.landmark}"
        // The quantity is refreshed from the cart table first, then the summary bar; both work on
        // background coroutines.
        getDataAndUpdate()
        showCartItemsList()
    }

    /**
     * Finds this product's row in the cart table and shows its packetNo. The list is fetched once
     * for its size and again for each index. An index error, such as a row removed between
     * queries, is caught and printed. Before the server reply, productDetailData's productId may
     * match no row, and then the quantity text stays as it is.
     */
    private fun getDataAndUpdate() {
        GlobalScope.launch() {
            val size =
                DataManager.getInstance().database.cartDao().getAllCartItems().size

            for (i in 0 until size) {
                try {
                    val productList =
                        DataManager.getInstance().database.cartDao().getAllCartItems()

                    if (productList[i].productId!!.equals(productDetailData!!.productId)) {
                        // The text is built on the coroutine's thread, so the UI block only
                        // touches the view.
                        val qtyText = productList[i].packetNo.toString()
                        runOnUiThread { productQuantity.text = qtyText }
                    }
                } catch (e: java.lang.Exception) {
                    // A failure at one index is printed and the loop goes on with the next index.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Loads all cart rows on a GlobalScope coroutine and updates the summary bar on the UI thread.
     * A non-empty cart shows "N items" with the total from calculatePrice and makes the bar
     * visible, while an empty or null result hides the bar.
     */
    fun showCartItemsList() {
        var count: Int = 0
        GlobalScope.launch() {

            var cartList = DataManager.getInstance().database.cartDao().getAllCartItems()

            if (!cartList.isNullOrEmpty()) {
                // The cast needs the DAO's list to be an ArrayList at runtime; any other List type
                // throws ClassCastException inside the coroutine.
                cartAddedItem = cartList as java.util.ArrayList<CartTable>
                count = cartAddedItem.size
                runOnUiThread {

                    Log.e("inside_calculated" , "homeUi_top:- ${count}, ${cartAddedItem.size}")

                    // cartList is non-empty here, so count is at least 1 and the first case is
                    // never taken. The two remaining cases take the same steps. Example: three
                    // rows show "3 items" and their total.
                    when {
                        count == 0 -> {
                            rl_product_common.visibility = View.GONE
                        }

                        count > 1 -> {
                            Log.e("inside_deletedata" , "homepage_if:- ${count}, ${cartAddedItem.size}")
                            txt_product_ongoing_common.text = "$count items"
                            calculatePrice(cartAddedItem, txt_product_amount)
                        }

                        else -> {
                            Log.e("inside_deletedata" , "homepage_else:- ${count}, ${cartAddedItem.size}")
                            txt_product_ongoing_common.text = "$count items"
                            calculatePrice(cartAddedItem, txt_product_amount)
                        }
                    }
                    // Set after the when, so the bar ends up visible for every non-empty cart.
                    rl_product_common.visibility = View.VISIBLE

                }
            }
            else{
                // A null or empty cart hides the bar without touching the count or total texts.
                runOnUiThread {
                    rl_product_common.visibility = View.GONE
                }
            }
        }
    }

    /**
     * After the normal back handling, sends a local broadcast that only receivers in this process
     * registered with LocalBroadcastManager can get.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val localIntent = Intent("notify_adapter_back")
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
    }

    /**
     * Totals the cart. Combo rows cost offerPrice times packetNo. Other rows pass cartPrice times
     * packetNo, together with offerDiscount, to AppUtils.getOfferDiscountedPrice. Example: a combo
     * at 99 with 2 packets adds 198, and a row with cartPrice 40 and 3 packets passes 120 with its
     * discount. A row with a null field throws inside the try and is left out of the total, while
     * a null list throws before the loop.
     */
    private fun calculatePrice(
        cartItem: ArrayList<CartTable>?,
        txtOrderAmount: AppCompatTextView?
    ) {
        var totalPrice: Float = 0.0F
        for (product in 0 until cartItem!!.size) {
            try {
                val itemPrice: Float
                if (cartItem[product].productType == "comboOffer") {
                    itemPrice = cartItem[product].offerPrice!! * cartItem[product].packetNo!!
                } else {
                    itemPrice = AppUtils.getOfferDiscountedPrice(
                        cartItem[product].cartPrice!! * cartItem[product].packetNo!!,
                        cartItem[product].offerDiscount!!
                    )
                    Log.d(
                        "inside_calculated",
                        "totalPrice: " + itemPrice + ", " + totalPrice
                    )
                }
                totalPrice += itemPrice
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Stored even when no view is given, so cartTotalPrice always holds the last computed
        // total.
        cartTotalPrice = totalPrice

        // The total is shown as the rupee sign and two decimals, so 158.5 becomes "₹ 158.50".
        if (txtOrderAmount != null) {
            txtOrderAmount.text = "\u20B9 " + "%.2f".format(totalPrice)
        }
    }

    /**
     * Each listed product type paints rl_main white; any other type, or a null one, leaves the
     * background as it is.
     */
    private fun setBackgroundColor(data: ProductResDataItems) {
        when (data.productType) {
            "vegetable" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "fruit" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "exoticFruit" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }

            "exoticVegetable" -> {
                rl_main.setBackgroundColor(
                    ResourceUtils.getInstance()
                        .getColor(R.color.white)
                )
            }
        }
    }

    /**
     * Opens the progress dialog and requests the product; the observer, onFailure or
     * onErrorOccurred closes it. When offline, only a toast shows and no request is sent, so the
     * screen gets no product data.
     */
    private fun getProductsList() {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            productDetailsViewModel.getProductDetails(productId, storeId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        // The reply is stored in productDetailData before setDataOnui runs, because setDataOnui
        // reads that field as well as its argument. Both then refer to the same object, and a
        // reply with null data throws at the !!.
        productDetailsViewModel.productListLiveData.observe(this) { response ->
            hideProgressDialog()
            val data = response?.data!!
            productDetailData = data
            setDataOnui(data)
        }
    }

    private fun setupRecyclerview() {
        TODO("Not yet implemented")
    }

    /**
     * Fills the screen from the server copy: texts, the price for the selected packet size, the
     * offer price, images, cart state merged from productData, the packet size list and an
     * analytics event. Many branches compute the same value. What changes the result is the index
     * read, the exact "Gm" unit test and whether the offer amount is shown.
     */
    private fun setDataOnui(data: ProductResDataItems?) {
        tv_product_name.text = AppUtils.textCapatalizeWords(data?.productName)
        tv_about.text = data?.description
        tv_benefit.text = data?.benefit
        tv_view_how_to_use.text = data?.howToUse

        // Re-applies the two-line collapse now that the texts are set.
        setUI()

        // Only exactly one image hides the page indicator; zero images or a null list still show
        // it.
        if (data?.images?.size == 1) {
            ip_indicator.visibility = View.GONE
        } else {
            ip_indicator.visibility = View.VISIBLE
        }

        // Prices the size at productData's selectedQuantityPosition, the index from the intent.
        // Every showPrice case computes pack size times price and divides by 1000 only when the
        // unit is exactly "Gm". Example: 250 Gm at 120 gives 0.25 × 120 = 30, and 2 Kg at 50 gives
        // 100. A null packagingSize, position, packSize or price throws at its !!.
        if (productDetailData.showPrice != null)
        {
            if (productDetailData.showPrice == 0.0f)
            {
                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice =
                        (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                // The amount follows the currency string from resources with two decimals;
                // String.format uses the device's default locale for the decimal mark.
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            } else {

                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice = (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            }
        } else {
            if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
            {
                qtySselectedPrice = (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
            } else {
                qtySselectedPrice = productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
            }
            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
        }


        // With a zero discount the same value is computed and written again, so tv_price does not
        // change.
        if (productDetailData.offerDiscount == 0.0f)
        {
            if (productDetailData.showPrice != null) {
                if (productDetailData.showPrice == 0.0f) {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                }
            } else {
                if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                {
                    qtySselectedPrice =
                        (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            }
        }

        // Any discount other than exactly 0, including a null one, counts as an offer. When
        // showOfferPrice is set, the regular price is recomputed and the offer amount, pack size
        // times offerPrice, appears beside it while tv_price is struck through. Example: 500 Gm,
        // price 80 and offerPrice 60 show 40.00 struck and 30.00 as the offer.
        if (productDetailData.offerDiscount != 0.0f)
        {
            if (productDetailData.showOfferPrice != null) {
                if (productDetailData.showPrice != null) {
                    if (productDetailData.showPrice == 0.0f) {
                        if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                        {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    } else {
                        if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                        {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        qtySselectedPrice =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                }
                // Both showOfferPrice cases below compute and show the same offer amount.
                if (productDetailData.showOfferPrice != 0.0f) {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        val offerAmount =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        // The strike flag is OR-ed into the existing paint flags, so the other
                        // flags on tv_price are kept.
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerAmount =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                } else {
                    if (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].unit == "Gm")
                    {
                        val offerAmount =
                            (productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerAmount =
                            productDetailData.packagingSize!![productData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerAmount)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
            }
        } else {
            // A discount of exactly 0 hides the offer price view.
            tv_details_offer_price.visibility = View.GONE
        }
        // The pager adapter is set before the indicator is bound to the pager.
        vp_images.adapter = ImagesPagerAdapter(this@ProductDetailActivity, data?.images)
        ip_indicator.setViewPager(vp_images)
        // The count from the intent replaces the server's count, so the cart state passed by the
        // caller wins; a null count in productData throws at the !!.
        if (productData.cartItemNo!! != productDetailData.cartItemNo) {
            productDetailData.cartItemNo = productData.cartItemNo
        }
        // The packet size and unit from the intent also replace the server's whenever their joined
        // text differs, ignoring case. Example: "500Gm" from the intent against "1Kg" from the
        // server copies 500 and "Gm" over.
        if (!(productData.cartPacketSize.toString().plus(productData.cartPriceType.toString()))
                .equals(productDetailData.cartPacketSize.toString().plus(productDetailData.cartPriceType.toString()), true)
        ) {
            productDetailData.cartPacketSize = productData.cartPacketSize
            productDetailData.cartPriceType = productData.cartPriceType
        }

        if (productDetailData.cartItemNo != null && productDetailData.cartItemNo == 0) {
            isInsert = true
        }
        // Shows either the add button or the counter, never both.
        if (productDetailData.cartItemNo!! > 0) {
            add_item.visibility = View.GONE
            ll_count_add_detail.visibility = View.VISIBLE
        } else {
            add_item.visibility = View.VISIBLE
            ll_count_add_detail.visibility = View.GONE
        }

        val size: Int
        // When the merged count or cart packet size is above 0, the selection becomes the index
        // whose packSize plus unit equals cartPacketSize plus cartPriceType, ignoring case. With
        // no match the position stays as it was. Example: a cart "500" + "Gm" against sizes 250 Gm
        // and 500 Gm selects index 1. No price is computed in this branch, so tv_price keeps the
        // amount computed above.
        if (productDetailData.cartPacketSize!! > 0 || productDetailData.cartItemNo!! > 0) {
            // Already in the cart: select the packet size stored with the cart item
            productDetailData.cartItemNo = productDetailData.cartItemNo!!
            productQuantity.text =
                productDetailData.cartItemNo!!.toString()
            size = productDetailData.packagingSize!!.size

            for (i in 0 until size) {


                if (productDetailData.cartPacketSize.toString().plus(productDetailData.cartPriceType.toString())
                        .equals(
                            productDetailData.packagingSize!![i].packSize
                                .plus(productDetailData.packagingSize!![i].unit), true
                        )
                ) {
                    // Later matches overwrite earlier ones, so with duplicate size entries the
                    // last one is selected.
                    productDetailData.selectedQuantityPosition = i
                }
            }
        } else {
            // Not in the cart: select the packet size matching the shown price type,
            // falling back to the last packet size
            size = productDetailData.packagingSize!!.size
            for (i in 0 until size) {
                val packSize = productDetailData.packagingSize!![i].packSize.toString()
                // A trailing " Gm", " GM", " Kg", " kg" or " KG" is removed so showPriceType can
                // be compared with the bare packSize text, and "500 Gm" becomes "500". A unit
                // without the leading space, like "500Gm", passes the contains test, but
                // removeSuffix leaves it whole, so it matches no size.
                var showPriceType = productDetailData.showPriceType.toString()
                if (productDetailData.showPriceType?.contains("Gm") == true) {
                    showPriceType = showPriceType.removeSuffix(" Gm")
                } else if (productDetailData.showPriceType?.contains("GM") == true) {
                    showPriceType = showPriceType.removeSuffix(" GM")
                } else if (productDetailData.showPriceType?.contains("Kg") == true) {
                    showPriceType = showPriceType.removeSuffix(" Kg")
                } else if (productDetailData.showPriceType?.contains("kg") == true) {
                    showPriceType = showPriceType.removeSuffix(" kg")
                } else if (productDetailData.showPriceType?.contains("KG") == true) {
                    showPriceType = showPriceType.removeSuffix(" KG")
                }
                // A match selects index i, prices it from data, which is productDetailData itself,
                // and stops the loop. Each mismatch before it selects and prices the last index.
                // Example: for sizes 250, 500 and 1000 with "500 Gm", i = 0 prices index 2, then i
                // = 1 matches, prices index 1 and breaks.
                if (packSize == showPriceType) {
                    productDetailData.selectedQuantityPosition = i
                    if (data?.showPrice != null) {
                        if (data?.showPrice == 0.0f) {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    } else {
                        if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                        }
                        tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                    // With a zero discount, index i is set again and the same price is computed
                    // and shown again.
                    if (data?.offerDiscount == 0.0f) {
                        productDetailData.selectedQuantityPosition = i
                        if (data?.showPrice != null) {
                            if (data?.showPrice == 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    }
                    // A non-zero or null discount shows the offer amount, pack size times
                    // offerPrice with grams divided by 1000, and strikes through the regular price
                    // left from above. Example: 1 Kg at offerPrice 55 shows 55.00.
                    if (data?.offerDiscount != 0.0f) {
                        if (data?.showOfferPrice != null) {
                            if (data?.showOfferPrice != 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    // Stores the amount in the offerQuantity field rather than a
                                    // local; the text shown is the same as in the other branches.
                                    offerQuantity =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerQuantity)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                val offerAmount =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            } else {
                                val offerAmount =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }
                    } else {
                        // A discount of exactly 0 hides the offer price for the matched size.
                        tv_details_offer_price.visibility = View.GONE
                    }
                    // Stops at the first match, so later sizes cannot reset the selection to the
                    // last index.
                    break
                } else {
                    // The blocks in this branch mirror the match branch but read the last size.
                    // When every size mismatches, the screen ends with the last size selected and
                    // priced.
                    productDetailData.selectedQuantityPosition = productDetailData.packagingSize!!.size - 1
                    if (data?.showPrice != null) {
                        if (data?.showPrice == 0.0f) {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    } else {
                        if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                        }
                        tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    }
                    if (data?.offerDiscount == 0.0f) {
                        if (data?.showPrice != null) {
                            if (data?.showPrice == 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                qtySselectedPrice =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                            } else {
                                qtySselectedPrice =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                            }
                            tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        }
                    }
                    // With a discount and a showOfferPrice, the regular price is written once more
                    // before the offer amount. Without showOfferPrice, the offer amount is shown
                    // straight away.
                    if (data?.offerDiscount != 0.0f) {
                        if (data?.showOfferPrice != null) {
                            if (data?.showPrice != null) {
                                if (data?.showPrice == 0.0f) {
                                    if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                        qtySselectedPrice =
                                            (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                    } else {
                                        qtySselectedPrice =
                                            productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                    }
                                    tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                                } else {
                                    if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                        qtySselectedPrice =
                                            (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                    } else {
                                        qtySselectedPrice =
                                            productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                    }
                                    tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    qtySselectedPrice =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.price!!
                                } else {
                                    qtySselectedPrice =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.price!!
                                }
                                tv_price.text = getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                            }
                            if (data?.showOfferPrice != 0.0f) {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            } else {
                                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                    val offerAmount =
                                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                } else {
                                    val offerAmount =
                                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                    tv_details_offer_price.visibility = View.VISIBLE
                                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                }
                            }
                        } else {
                            if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm") {
                                val offerAmount =
                                    (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            } else {
                                val offerAmount =
                                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * data?.offerPrice!!
                                tv_details_offer_price.visibility = View.VISIBLE
                                tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                        }
                    } else {
                        tv_details_offer_price.visibility = View.GONE
                    }
                }
            }
        }
        // Builds the horizontal packet size list around the selected index. This activity is
        // passed as the callback, so a tap on a size reaches onAdapterClick, and a null
        // packagingSize in data throws at the !!.
        rv_packet_size.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_packet_size.adapter =
            PacketSizeAdapter(productDetailData, data?.packagingSize!!, this, productDetailData.selectedQuantityPosition!!, isFirst)
        // From here on, every adapter rebuilt by a later reply gets false.
        isFirst = false
        if (productDetailData.offerDiscount != 0.0f) {
            // This covers a discount with no showOfferPrice, which the block at line 139 skipped.
            // The unit and the pack size are both read at productDetailData's selected index.
            if (productDetailData.showOfferPrice == null) {
                if (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].unit == "Gm")
                {
                    // Example: 250 Gm with offerPrice 200 shows 0.25 × 200 = 50.00 as the offer.
                    val offerAmount =
                        (productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() / 1000) * productDetailData.offerPrice!!
                    tv_details_offer_price.visibility = View.VISIBLE
                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    val offerAmount =
                        productDetailData.packagingSize!![productDetailData.selectedQuantityPosition!!].packSize!!.toFloat() * productDetailData.offerPrice!!
                    tv_details_offer_price.visibility = View.VISIBLE
                    tv_details_offer_price.text = getString(R.string.Rs) + String.format("%.2f", offerAmount)
                    tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        } else {
            tv_details_offer_price.visibility = View.GONE
        }
        // Applied last, after prices and cart state are set.
        if (data != null) {
            setBackgroundColor(data)
        }
        // Guests send an analytics event with the device id, the FCM token and the current
        // address, while logged-in users send one with only the product fields. Only the user
        // event is inside a try, so an exception from the guest event propagates out of
        // setDataOnui.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            CleverTapAPI.getDefaultInstance(this@ProductDetailActivity)?.pushEvent("product viwed by guest",
                mapOf(
                    "Device ID" to AppUtils.getDeviceId(this@ProductDetailActivity),
                    "Product Name" to AppUtils.textCapatalizeWords(data?.productName),
                    "Product Id" to AppUtils.textCapatalizeWords(data?.productId),
                    "Product type" to AppUtils.textCapatalizeWords(data?.productType),
                    "FCM_Tocken" to DataManager.getInstance().getFCMToken(),
                    "guestUserLoaction" to DataManager.getInstance().currentAddress
                ))

        } else {
            try {
                CleverTapAPI.getDefaultInstance(this@ProductDetailActivity)?.pushEvent("product viwed by user",
                    mapOf(
                        "Product Name" to AppUtils.textCapatalizeWords(data?.productName),
                        "Product Id" to AppUtils.textCapatalizeWords(data?.productId),
                        "Product type" to AppUtils.textCapatalizeWords(data?.productType)
                    ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A failure reply never reaches the observer, so the progress dialog opened by getProductsList
     * is closed here before the server's error message is toasted.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Thrown errors are handled the same way, closing the dialog and toasting the throwable's
     * localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)
    }

    /**
     * Collapses all four text sections to two lines. It runs in onCreate while they are empty, and
     * again in setDataOnui after their text is set.
     */
    private fun setUI() {
        setUptextViews(2, tv_about)
        setUptextViews(2, tv_product_info)
        setUptextViews(2, tv_benefit)
        setUptextViews(2, tv_view_how_to_use)
    }

    /**
     * Passes the line count straight to ExpandableTextView.makeTextViewResizable; this screen uses
     * 2 when collapsed and -1 when expanded.
     */
    private fun setUptextViews(line: Int, tv:TextView){
        ExpandableTextView.makeTextViewResizable(tv,line)
    }

    /**
     * Each listener is this activity, so all these taps go through onClick; taps on packet sizes
     * arrive through onAdapterClick instead.
     */
    private fun setListeners() {
        iv_view_about.setOnClickListener(this)
        iv_view_benefits.setOnClickListener(this)
        iv_view_how_to_use.setOnClickListener(this)
        iv_product_info.setOnClickListener(this)
        iv_back_btn.setOnClickListener(this)
        add_item.setOnClickListener(this)
        decrement.setOnClickListener(this)
        increment.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        iv_cart_detail.setOnClickListener(this)
        txt_product_common_detail.setOnClickListener(this)
    }

    /**
     * Lowers the count by one with no floor. From 1 to 0 the counter is hidden, add_item slides
     * back in and the icon is refreshed; otherwise only the number changes. The cart write comes
     * after this in onClick, so showHideCartIcon here still sees the rows from before the change.
     */
    private fun itemsDeceremnet() {
        productDetailData.cartItemNo = productDetailData.cartItemNo!! - 1
        if (productDetailData.cartItemNo!! < 1) {
            ll_count_add_detail.visibility = View.GONE
            add_item.visibility = View.VISIBLE
            val slideAnimation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.enter_from_right)
            // The slide animation plays on add_item as it comes back.
            add_item.startAnimation(slideAnimation)
            showHideCartIcon(productData.cartItemNo)

        } else {
            productQuantity.text = productDetailData.cartItemNo!!.toString()
        }
        showHideCartIcon(productDetailData.cartItemNo!!)

    }

    private fun itemsIncement() {
        productDetailData.maxPacketCount
        // Raises the count only while it is below maxPacketCount. Example: with max 3, count 2
        // becomes 3, and a further tap leaves 3 and the text unchanged.
        if (productDetailData.cartItemNo!! < productDetailData.maxPacketCount) {
            productDetailData.cartItemNo = productDetailData.cartItemNo!! + 1
            productQuantity.text = productDetailData.cartItemNo.toString()
        }

    }

    /**
     * First add from the button: hides it, shows the counter, raises the count and writes the row.
     * From 0 the count becomes 1, so onItemsUpdated takes the insert branch.
     */
    private fun addItems() {
        add_item.visibility = View.GONE
        ll_count_add_detail.visibility = View.VISIBLE
        productDetailData.cartItemNo = productDetailData.cartItemNo!! + 1
        productQuantity.text = productDetailData.cartItemNo.toString()
        val slideAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.enter_from_right)
        // The counter slides in with the enter_from_right animation.
        ll_count_add_detail.startAnimation(slideAnimation)

        showHideCartIcon(productDetailData.cartItemNo!!)

        // The row is written only after the views and the icon are updated.
        onItemsUpdated("addItem")

        DataManager.getInstance().productListApiHit = true
    }




    /**
     * Builds a CartTable row from productDetailData at the selected packet size, with
     * qtySselectedPrice as cartPrice and cartItemNo as packetNo. It then inserts, updates or
     * deletes that row on GlobalScope coroutines, which keep running after the screen closes.
     * packetSize goes through Integer.parseInt, so a pack size like "0.5" throws
     * NumberFormatException before any write.
     */
    @DelicateCoroutinesApi
    @SuppressLint("NewApi")
    private fun onItemsUpdated(event: String) {
        val data = CartTable()
        // A null productId throws here, before any database work starts.
        data.productId = productDetailData!!.productId!!
        data.productName = productDetailData!!.productName
        data.price = productDetailData!!.price
        data.cartPrice = qtySselectedPrice
        // cartPriceType takes the selected pack's unit and packetSize its size, both read at
        // selectedQuantityPosition; a null packagingSize leaves both null.
        data.cartPriceType = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.unit
        data.storeId = productDetailData!!.storeId
        data.productType = productDetailData!!.productType
        data.priceType = productDetailData!!.priceType
        data.packetNo = productDetailData!!.cartItemNo
        data.offerPrice = productDetailData!!.offerPrice
        data.offerDiscount = productDetailData!!.offerDiscount
        data.packetSize = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.packSize?.let { Integer.parseInt(it) }
        // Images are copied only when present, so a null list leaves the row's default.
        if (productDetailData!!.images != null) {
            data.images = productDetailData!!.images!!
        }
        // Set for every event, before the branch on event.
        DataManager.instance.setcartApiHit(true)
        // Each add pushes an Add Product analytics event with the user's name, number and email,
        // and null values go into the map as they are.
        if(event.equals("addItem")){

            val clevertapDefaultInstance: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)

            val prodObj = HashMap<String, Any?>()
            prodObj["Page"] = "Product deatil"

            prodObj["Name"] = DataManager.instance.userDetail?.name
            prodObj["Product Name"] = productDetailData!!.productName
            prodObj["Product type"] = productDetailData!!.productType
            prodObj["Number"] = DataManager.instance.userDetail?.mobileNo
            prodObj["Email"] = DataManager.instance.userDetail?.email
            prodObj["type"] = "Add Product"

            // The event is pushed before the database write, and a null analytics instance skips
            // it.
            clevertapDefaultInstance?.pushEvent("Add Product", prodObj)


            // A count of exactly 1 means this is the first unit, so it is inserted, while higher
            // counts update the existing row. A null count is not caught by this check and throws
            // at the next branch.
            if (productDetailData!!.cartItemNo != null && productDetailData!!.cartItemNo == 1) {

                GlobalScope.launch {
                    onItemsUpdatedInsertCart(data)

                }

            } else if (productDetailData!!.cartItemNo!! > 1) {


                GlobalScope.launch {
                    onItemsUpdatedUpdateCart(data)

                }
            }

        }
        else if(event.equals("removeItem")){
            // A count still above 0 hands the row to onItemsUpdatedCheckCart, and exactly 0
            // deletes this product. A negative count matches neither branch, so nothing is
            // written.
            if (productDetailData!!.cartItemNo!! > 0) {

                GlobalScope.launch {
                    onItemsUpdatedCheckCart(data)

                }
            } else if (productDetailData!!.cartItemNo!=null &&  productDetailData!!.cartItemNo == 0) {
                Log.e("inside_deletedata","else item 0")


                // This block starts lazily and is joined by the delete block below after the
                // delete, so the combo check reads the cart once this product is deleted.
                val comboCheck = GlobalScope.launch(start = CoroutineStart.LAZY) {
                  // Counts the comboOffer rows among what is left. When every remaining row is a
                  // combo, clearComboOffer runs on a new coroutine. Example: two combo rows give 2
                  // − 2 = 0 and the combos are cleared, while one combo and one other row give 1
                  // and nothing is cleared.
                  var cartItems   =  DataManager.instance.database?.cartDao()?.getAllCartItems()

                    if(cartItems!=null && cartItems.isNotEmpty()) {
                      cartAddedProductItem = DataManager.instance.database?.cartDao()?.getAllCartItems() as ArrayList<CartTable>
                    }
                    // Captured in a local so the UI block reads this snapshot, not the field that
                    // later coroutines may replace.
                    val itemsSnapshot = cartAddedProductItem
                    this@ProductDetailActivity.runOnUiThread {
                        var itemSize = itemsSnapshot.size
                        Log.e("inside_deletedata","runUI:- "+itemSize)
                        if(itemSize>0) {
                            var comboitemcount = 0

                            for(cartItems in itemsSnapshot){
                                if(cartItems.productType.equals("comboOffer")){
                                  comboitemcount++
                                }
                            }
                     // only combo offers are left in the cart
                     if(itemSize - comboitemcount==0){
                        GlobalScope.launch {
                            clearComboOffer()
                        }
                     }
                        }
                        }
                }
                // Deletes the row and then joins the lazy combo check. It reloads the cart
                // afterwards: rows left refresh the summary through showCartItemsList, and an
                // empty cart zeroes it with setCartItemToNull. clearComboOffer runs in its own
                // coroutine that nothing joins, so this reload can still see combo rows.
                GlobalScope.launch {
                    if(productDetailData!!.productId!=null) {
                        DataManager.instance.database?.cartDao()
                            ?.deleteCart(productDetailData!!.productId!!)
                        Log.e("inside_deletedata","delete cart done")
                        // Joining a lazy job starts it, so the combo check runs only now, after
                        // deleteCart has returned.
                        comboCheck.join()
                        var cartItems   =  DataManager.instance.database?.cartDao()?.getAllCartItems()

                        if(cartItems!=null && cartItems.isNotEmpty()) {
                            Log.e("inside_deletedata","if null")
                            (DataManager.instance.database?.cartDao()?.getAllCartItems() as ArrayList<CartTable>).size
                            this@ProductDetailActivity.runOnUiThread{
                              // showCartItemsList launches its own coroutine, so only the launch
                              // happens on the UI thread.
                              showCartItemsList()
                            }
                        }else{
                                    Log.e("inside_deletedata","else is null")
                                    this@ProductDetailActivity.runOnUiThread {
                                       // setCartItemToNull posts to the UI thread itself, so this
                                       // block and its own runOnUiThread both run there.
                                       setCartItemToNull()
                                    }
                                }
                    }
                    }

                Log.d("inside_productseatc","id:- "+productDetailData!!.productId)

                val returnIntent = Intent("brodcastRemoveItem")
                returnIntent.putExtra("productId", productDetailData!!.productId)
            }


        }
    }

    /**
     * Same row building as onItemsUpdated, but only addItem is handled and it always updates the
     * row via onItemsUpdatedAdapterUpdateCart, whatever the count; other events do nothing beyond setting the cart
     * API flag.
     */
    @SuppressLint("NewApi")
    private fun onItemsUpdatedAdapter(event: String) {
        val data = CartTable()
        data.productId = productDetailData!!.productId!!
        data.productName = productDetailData!!.productName
        data.price = productDetailData!!.price
        data.cartPrice = qtySselectedPrice
        data.cartPriceType = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.unit
        data.storeId = productDetailData!!.storeId
        data.productType = productDetailData!!.productType
        data.priceType = productDetailData!!.priceType
        data.packetNo = productDetailData!!.cartItemNo
        data.offerPrice = productDetailData!!.offerPrice
        data.offerDiscount = productDetailData!!.offerDiscount
        data.packetSize = productDetailData!!.packagingSize?.let {
            productDetailData!!.packagingSize!![productDetailData!!.selectedQuantityPosition]
        }?.packSize?.let { Integer.parseInt(it) }
        if (productDetailData!!.images != null) {
            data.images = productDetailData!!.images!!
        }
        DataManager.instance.setcartApiHit(true)
        if(event.equals("addItem")){

                GlobalScope.launch {
                    onItemsUpdatedAdapterUpdateCart(data)

                }

        }

    }




    /**
     * Resets the summary bar to "0 items" and "₹ 0.00" and hides it. runOnUiThread runs the block
     * at once when already on the UI thread and posts it otherwise.
     */
    internal fun setCartItemToNull(){
        this@ProductDetailActivity.runOnUiThread {
            Log.e("inside_productfrag","cart null")
            // These fixed strings match the formats that showCartItemsList and calculatePrice
            // produce for an empty cart.
            txt_product_ongoing_common.text = "0 items"
            txt_product_amount.text = "₹ 0.00"
            rl_product_common.visibility = View.GONE

        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateSelectedPrice(productDetailData: ProductResDataItems) {
        if (productDetailData.priceType!!.equals(
                "Kg",
                true
            )
        ) {
            if (productDetailData.packagingSize?.let {
                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition]
                }?.unit.equals(
                    "Gm",
                    true
                )
            ) {
                qtySselectedPrice = (productDetailData.price!!
                    .times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )).div(1000)
            } else {
                qtySselectedPrice =
                    productDetailData.price!!.times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
            }
        } else if (productDetailData.priceType!!.equals(
                "Gm",
                true
            )
        ) {

            if (productDetailData.packagingSize?.let {
                    productDetailData.packagingSize!![productDetailData.selectedQuantityPosition]
                }?.unit.equals(
                    "Kg",
                    true
                )
            ) {
                qtySselectedPrice = ((productDetailData.price!!
                    .times(1000))
                    .times(productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!))
            } else {
                qtySselectedPrice =
                    productDetailData.price!!.times(
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
            }
        } else if (productDetailData.priceType!!.equals(
                "Piece",
                true
            )
        ) {

                qtySselectedPrice = productDetailData.price!!
                    .times(productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)!!.packSize?.toFloat()!!
                    )
        }
    }

    /**
     * Layout id for this screen, handed to BaseActivity.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_product_detail
    }

    /**
     * Called by PacketSizeAdapter through ProductDetailQtyItemCallback when a size is tapped. The
     * new index is stored first, so every block below reads the tapped size. Each block recomputes
     * the price with the setDataOnui formula and rewrites the row through onItemsUpdatedAdapter,
     * even when the product's count is 0.
     */
    override fun onAdapterClick(position: Int, packSize: String?, unit: String?) {
        //This used for whenever user click on size category then update price
        productDetailData.selectedQuantityPosition = position
        // Every showPrice case gives the same price: pack size times price, divided by 1000 only
        // for the exact unit "Gm". Example: tapping 1 Kg at price 80 shows 80.00, and 250 Gm at 80
        // shows 20.00.
        if (productDetailData.showPrice != null)
            if (productDetailData.showPrice == 0.00f) {
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true

            } else {
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        else {
            if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                qtySselectedPrice =
                    (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
            } else {
                qtySselectedPrice =
                    productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
            }
            tv_price.text =
                getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
            //update price
            onItemsUpdatedAdapter("addItem")
            DataManager.getInstance().productListApiHit = true
        }
        //update price
        if (productDetailData.offerDiscount == 0.00f) {
            if (productDetailData.showPrice != null) {
                if (productDetailData.showPrice == 0.00f) {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true

                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
            } else {
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    qtySselectedPrice =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                } else {
                    qtySselectedPrice =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                }
                tv_price.text =
                    getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                //update price
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        }
        //show offer price
        if (!(productDetailData.offerDiscount == 0.00f)) {
            if (productDetailData.showOfferPrice != null) {
                if (productDetailData.showPrice != null) {
                    if (productDetailData.showPrice == 0.00f) {
                        if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        //update price
                        onItemsUpdatedAdapter("addItem")
                        DataManager.getInstance().productListApiHit = true

                    } else {
                        if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                            qtySselectedPrice =
                                (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                        } else {
                            qtySselectedPrice =
                                productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                        }
                        tv_price.text =
                            getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                        //update price
                        onItemsUpdatedAdapter("addItem")
                        DataManager.getInstance().productListApiHit = true
                    }
                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        qtySselectedPrice =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.price!!
                    } else {
                        qtySselectedPrice =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.price!!
                    }
                    tv_price.text =
                        getString(R.string.Rs) + String.format("%.2f", qtySselectedPrice)
                    //update price
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
                // Both showOfferPrice cases show the same amount and each writes the row once
                // more.
                if (productDetailData.showOfferPrice != 0.00f) {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        val offerPriceTotal =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerPriceTotal =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                } else {
                    if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                        val offerPriceTotal =
                            (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        val offerPriceTotal =
                            productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                        tv_details_offer_price.visibility = View.VISIBLE
                        tv_details_offer_price.text =
                            getString(R.string.Rs) + String.format("%.2f", offerPriceTotal)
                        tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    onItemsUpdatedAdapter("addItem")
                    DataManager.getInstance().productListApiHit = true
                }
            } else {
                // Without showOfferPrice, the offer amount goes into the offerQuantity field
                // before it is shown. Example: 500 Gm with offerPrice 60 shows 30.00.
                if (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.unit == "Gm") {
                    offerQuantity =
                        (productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000f) * productDetailData.offerPrice!!
                } else {
                    offerQuantity =
                        productDetailData.packagingSize?.get(productDetailData.selectedQuantityPosition)?.packSize!!.toFloat() * productDetailData.offerPrice!!
                }
                tv_details_offer_price.visibility = View.VISIBLE
                tv_details_offer_price.text =
                    getString(R.string.Rs) + String.format("%.2f", offerQuantity)
                tv_price.paintFlags = tv_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                onItemsUpdatedAdapter("addItem")
                DataManager.getInstance().productListApiHit = true
            }
        } else {
            // A discount of exactly 0 hides the offer price view.
            tv_details_offer_price.visibility = View.GONE
        }
    }

    /**
     * Picks the cart icon from the database rows, not from the count passed in: ic_cart while any
     * row exists, cart when the table is empty. The query runs on the calling thread, and any
     * exception is swallowed, leaving the icon as it was.
     */
    fun showHideCartIcon(cartItemNo: Int?){
        //This used for which product is added inside cart (check cart screen product size)
        try {
            val size =
                DataManager.getInstance().database.cartDao().getAllCartItems()
            // Only whether rows exist matters; the rows themselves are not inspected.
            val flag: Boolean = size.isNotEmpty()
            if (flag) {
                iv_cart_detail.setImageResource(R.drawable.ic_cart)
            } else {
                iv_cart_detail.setImageResource(R.drawable.cart)
            }
        } catch (e: Exception) {

        }
    }


}
