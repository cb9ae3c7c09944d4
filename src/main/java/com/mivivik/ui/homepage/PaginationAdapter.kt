/*
 * Shows a vertical list of product sections held in offerList, each bound as a tinted panel with
 * an optional title, banner image, "view all" link and a horizontal PaginationInsideAdapter of its
 * products. Rows are appended by addAll, replaced by notifyPagination and cleared by removeAll;
 * each append or replace also launches a background cart check on that section's products. Cart
 * actions from the inner adapters come back through onAdapteritemPaginationClick and
 * onQtyAddNotify. These build a CartTable from qtySselectedPrice and the chosen pack, start
 * database work on GlobalScope, and refresh every copy of the product in all sections through
 * setProductCartCheckInsideNotify. List changes are posted with context.runOnUiThread, so rows can
 * be added from background threads.
 */
package com.mivivik.ui.homepage

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.ComboOfferListItem
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.math.roundToInt
import com.mivivik.roomdatabase.allCartItems

/**
 * Passes itself to each inner PaginationInsideAdapter as both click and quantity callback. The
 * inner adapters report back through the overrides below. The casts to HomeActivity (navigation)
 * and BaseActivity (isInternetAvailable) only succeed when context is one of those activities.
 */
class PaginationAdapter(
    val context: Activity,
    val paginationAdapterClick: PaginationAdapterClickListener,
    val paginationQuantityAdd: PaginationAdapterQuantityListener,
    val mainListNotifyListener: MainListNotifyListener,
    val onItemNotifyListe: onItemNotifyListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ProductAdapterOnClick,
    ProductQtyDialogCommonCallback {

    /**
     * View type for a normal section row; getItemViewType returns only this value or LOADING.
     */
    private val ITEM: Int = 1
    private val LOADING: Int = 0
    /**
     * While true, getItemViewType treats the last entry of offerList as the loading footer;
     * removeLoadingFooter resets it to false.
     */
    private var isLoadingAdded: Boolean = false
    /**
     * Price of the chosen pack, set by onQtyAddNotify or updateSelectedPrice and copied into
     * CartTable.cartPrice. A value of 0 means no price is chosen yet, and
     * onAdapteritemPaginationClick puts it back to 0 after each click.
     */
    var qtySselectedPrice: Float = 0F

    /**
     * Backing list for the adapter: one ProductRecords per row, and getItemCount is its size.
     */
    var offerList: ArrayList<ProductRecords>? = ArrayList()

    /**
     * Snapshot of the cart rows read from the database in the removal path of
     * onAdapteritemPaginationClick; it is used to count combo-offer entries.
     */
    private var cartAddedProductItem: ArrayList<CartTable>? =
        ArrayList()

    /**
     * Because getItemViewType yields only ITEM or LOADING, one branch always assigns viewHolder
     * before the non-null assertion.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        var listFreshFruits: View
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM) {
            listFreshFruits =
                inflater.inflate(R.layout.pagination_list_adapter, parent, false)
            viewHolder = ListViewHolder(listFreshFruits)
        } else if (viewType == LOADING) {
            listFreshFruits =
                inflater.inflate(R.layout.item_pagination_progress, parent, false)
            viewHolder = LoadingViewHolder(listFreshFruits)
        }
        return viewHolder!!
    }

    /**
     * Binds one section: its colour, title, view-all link, banner and inner product list. It also
     * wires the banner and view-all clicks to HomeActivity navigation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType: Int = getItemViewType(position)
        if (viewType == ITEM) {
            val item: ListViewHolder = holder as ListViewHolder
            // Any exception while binding, such as a null products list or a malformed colour, is
            // logged and the row is left as it was.
            try {
                Log.d(
                    "inside_pagi_adap",
                    "top:- ${offerList!![position].title}, ${offerList!![position].products?.size}, ${position}, ${offerList?.get(
                        position
                    )?.isViewAll}, ${offerList?.get(position)?.redirectTo}, ${
                        offerList?.get(
                            position
                        )?.valid
                    }"
                )
                // Rows whose valid flag is not true are bound with their panel hidden (GONE)
                // rather than being removed from offerList.
                if (offerList?.get(position)?.valid == true) {
                    item.paginationLayout.visibility = View.VISIBLE
                    // A cmyk value such as "#FF8800" splits into ["", "FF8800"], so index 1 holds
                    // the hex digits without the hash.
                    val colorcmyk: List<String>? = offerList?.get(position)?.color?.cmyk?.split("#")
                    var colorCMYK = colorcmyk?.get(1)
                    try {
                        // a missing opacity gives an invalid colour string and falls back to the default alpha
                        val opacity: Int? = offerList?.get(position)?.color?.opacity?.times(100)?.roundToInt()
                        // Opacity is scaled to a percentage and written in front of the colour
                        // digits as the alpha. For example, opacity 0.5 with cmyk "#FF8800" gives
                        // "#50FF8800".
                        var colorRed = Color.parseColor("#" + opacity + colorCMYK)
                        item.paginationLayout.setBackgroundColor(
                            colorRed
                        )
                    } catch (e: Exception) {
                        // The fallback always uses alpha 30 in front of the same colour digits.
                        var colorRed = Color.parseColor("#30" + colorCMYK)
                        item.paginationLayout.setBackgroundColor(
                            colorRed
                        )
                    }

                    if (offerList!![position].title.isNullOrEmpty())
                        item.linearLayoutTitle.visibility = View.GONE
                    else {
                        item.tvPagination.text = offerList?.get(position)?.title
                        item.linearLayoutTitle.visibility = View.VISIBLE
                    }


                    Log.d(
                        "inside_pagi_adap",
                        "top_2:- ${offerList!![position].title}, ${offerList!![position].products?.size}, ${position}, ${offerList?.get(
                            position
                        )?.isViewAll}, ${offerList?.get(position)?.redirectTo}, ${
                            offerList?.get(
                                position
                            )?.bannerImage
                        }"
                    )
                    // The view-all link shows only when isViewAll is true and redirectTo is 2,
                    // which is the same redirectTo value the click handlers require.
                    if (offerList?.get(position)?.isViewAll == true) {
                        if (offerList?.get(position)?.redirectTo == 2)
                            item.txtviewAllFresh.visibility = View.VISIBLE
                        else
                            item.txtviewAllFresh.visibility = View.GONE
                    } else {
                        item.txtviewAllFresh.visibility = View.GONE
                    }
                    // The banner ImageView is hidden when bannerImage is null or empty. Otherwise
                    // Glide loads the URL, showing ic_harvest until the image arrives.
                    if (!offerList?.get(position)?.bannerImage.isNullOrEmpty()) {
                        item.paginationImageBanner.visibility = View.VISIBLE
                        Glide.with(context)
                            .load(offerList?.get(position)?.bannerImage)
                            .placeholder(context.getDrawable(R.drawable.ic_harvest))
                            .into(item.paginationImageBanner)

                    } else {
                        item.paginationImageBanner.visibility = View.GONE
                    }
                    // The listener reads offerList at the position captured at bind time. It
                    // navigates only when storeId is set, redirectTo is 2, and both first category
                    // ids exist. It resets the category tab to 0 before HomeActivity opens the
                    // product delivery fragment.
                    item.paginationImageBanner.setOnClickListener {
                        if (offerList?.get(position)?.storeId != null) {
                            if (offerList?.get(position)?.redirectTo == 2)
                                if (offerList?.get(position)?.category?.catIds?.get(0) != null)
                                    if (offerList?.get(position)?.category?.subCatIds?.get(0) != null) {
                                        AppUtils.setClickCategoryTab(0)
                                        (context as HomeActivity).setProductDeliveryFragment(
                                            offerList?.get(position)?.category?.catIds?.get(0).toString(),
                                            offerList?.get(position)?.storeId!!,
                                            offerList?.get(position)?.category?.subCatIds?.get(0)
                                                .toString()
                                        )
                                    }

                        }
                    }
                    // Uses the same checks and navigation as the banner click, so both controls
                    // lead to the same category and subcategory of the store.
                    item.txtviewAllFresh.setOnClickListener {
                        Log.d(
                            "inside_viewall",
                            "id:- ${offerList?.get(position)?.storeId}, ${offerList?.get(position)?.redirectTo}, ${
                                offerList?.get(
                                    position
                                )?.category?.catIds?.get(0)
                            }, ${offerList?.get(position)?.category?.subCatIds?.get(0)}"
                        )
                        if (offerList?.get(position)?.storeId != null) {
                            if (offerList?.get(position)?.redirectTo == 2)
                                if (offerList?.get(position)?.category?.catIds?.get(0) != null)
                                    if (offerList?.get(position)?.category?.subCatIds?.get(0) != null) {
                                        AppUtils.setClickCategoryTab(0)
                                        (context as HomeActivity).setProductDeliveryFragment(
                                            offerList?.get(position)?.category?.catIds?.get(0).toString(),
                                            offerList?.get(position)?.storeId!!,
                                            offerList?.get(position)?.category?.subCatIds?.get(0)
                                                .toString()
                                        )
                                    }
                        }
                    }
                    // products is asserted non-null here; a null list throws and is swallowed by
                    // the outer catch, leaving the row's views as they were.
                    if (offerList!![position].products!!.size > 0) {
                        item.recyclerViewPaginationData.visibility = View.VISIBLE
                        item.recyclerViewPaginationData.setHasFixedSize(true)
                        item.recyclerViewPaginationData.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        // A new inner adapter is made on every bind. It receives this adapter as
                        // both callbacks, the holder (which it hands back in callbacks) and the
                        // section title.
                        val paginationInsideAdapter =
                            PaginationInsideAdapter(context,this,this, item, offerList?.get(position)?.title)
                        item.recyclerViewPaginationData.adapter = paginationInsideAdapter
                        // The section _id handed to the inner adapter comes back later as posId,
                        // which is how the callbacks find the row that was touched.
                        paginationInsideAdapter.setProductData(
                            offerList?.get(position)?.products as ArrayList<ProductResDataItems>,
                            offerList?.get(position)?._id!!
                        )
                        paginationInsideAdapter.notifyDataSetChanged()
                    } else {
                        item.recyclerViewPaginationData.visibility = View.GONE
                    }
                } else {
                    Log.d(
                        "inside_pagi_adap",
                        "top_else:- ${offerList!![position].title}, ${offerList!![position].products?.size}, ${position}, ${offerList?.get(
                            position
                        )?.valid}"
                    )
                    item.paginationLayout.visibility = View.GONE
                }

            }catch (e:Exception){
                Log.d("inside_pagi_adap","erxceptiuon:- "+e.localizedMessage)
                e.printStackTrace()
            }
        } else if (viewType == LOADING) {
            // Footer rows only make their progress bar visible; they carry no data.
            val loadingViewHolder: LoadingViewHolder = holder as LoadingViewHolder
            loadingViewHolder.progressBar.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return offerList!!.size!!
    }

    /**
     * Example: with 6 entries and isLoadingAdded true, position 5 is LOADING and positions 0 to 4
     * are ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (offerList != null && position == offerList!!.size!! - 1 && isLoadingAdded) {
            return LOADING
        } else {
            return ITEM
        }
    }

    /**
     * Drops the last entry of offerList and notifies its removal. For example, with 5 rows,
     * position 4 is removed, so the list must not be empty.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = offerList?.size!! - 1
        val result = getItem(position)!!
        if (result != null) {
            offerList?.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Appends the records one at a time through setProductCartCheck. Each append starts its own
     * cart check and posts its own notifyItemInserted.
     */
    fun addAll(moveResults: ArrayList<ProductRecords>) {
        for (result in moveResults) {
            setProductCartCheck(result,"",0)
        }
    }

    fun removeAll(){
        offerList?.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces every row with the given list. It zeroes the cart counts of all products, then
     * passes each section to setProductCartCheckNotify, which rebuilds the row in place.
     */
    fun notifyPagination(paginationItemsList: ArrayList<ProductRecords>) {
        Log.d("inside_pagadapter", "sizedata: " + paginationItemsList.size)
         offerList!!.clear()
        offerList!!.addAll(paginationItemsList)
        // The full refresh is posted to the UI thread, so it runs after this method has already
        // changed offerList, not at the moment it is queued.
        context.runOnUiThread {
            notifyDataSetChanged()
        }
        // Every product's cartItemNo is set to 0 before the cart checks below start. A row changed
        // notification is posted for each section index.
        for (insideProduct in 0 until offerList!!.size) {
            for (product in 0 until offerList!![insideProduct].products!!.size) {
                offerList!![insideProduct].products!![product]!!.cartItemNo = 0
            }
            context.runOnUiThread {
                notifyItemChanged(insideProduct)
            }
        }
        // Indexing paginationItemsList by offerList.indices is valid because offerList was just
        // filled from that same list, so both have the same size.
        for (paginationProduct in offerList!!.indices) {
            setProductCartCheckNotify(paginationItemsList.get(paginationProduct),"noti", paginationProduct)
        }
    }

    /**
     * Starts setProductCartCheckNotify1 in the background for the section's products. It then puts
     * a rebuilt ProductRecords at index i and posts notifyItemChanged without waiting for the
     * background work.
     */
    private fun setProductCartCheckNotify(
        movie: ProductRecords?,
        s: String,
        i: Int
    ) {
        try {
            val products: ArrayList<ProductResDataItems?>? = movie?.products

            Log.e("inside_homefrag_data_pagi", "getdata_else_deals:- ")

            // GlobalScope.launch runs on Dispatchers.Default, so the database work is off the main
            // thread and is not bound to any activity lifecycle.
            GlobalScope.launch {
                try {
                    if (DataManager.getInstance().database != null) {
                        setProductCartCheckNotify1(products)
                    }
                } catch (e: Exception) {
                    // a list changed while it was read is skipped quietly
                    if (e !is ConcurrentModificationException)
                        e.printStackTrace()
                }
            }
            // The rebuilt record copies every field of movie and receives the same products
            // reference that was handed to the background check.
            val movie1: ProductRecords? = ProductRecords(
                movie?.valid,
                products,
                movie?._id,
                movie?.status,
                movie?.title,
                movie?.displayProductCount,
                movie?.isViewAll,
                movie?.isNewPage,
                movie?.score,
                movie?.bannerImage,
                movie?.category,
                movie?.color,
                movie?.redirectTo,
                movie?.storeId?:null
            )
            // i must be an existing index of offerList; if it is not, set throws and the outer
            // catch drops the exception.
            offerList?.set(i,movie1!!)
            context.runOnUiThread {
                notifyItemChanged(i)
            }
        } catch (e: Exception) {
            // failures while refreshing a row are ignored
        }
    }

    /**
     * Runs the background cart check for a section's product list, then refreshes one product
     * (posProduct). If mainListAdapterPos is not -1, meaning the row is the one touched, it
     * notifies the inner adapter held by lisHolder. Otherwise it asks mainListNotifyListener to
     * refresh product posProduct in row psdMainList.
     */
    internal fun setProductCartCheckInsideNotify(
        movie: ArrayList<ProductResDataItems?>?,
        posProduct: Int,
        psdMainList: Int,
        mainListAdapterPos: Int,
        lisHolder: ListViewHolder
    ) {
        Log.e("inside_homefrag_data_pagi", "getdata_else_deals:- ")

        GlobalScope.launch {
            try {
                if (DataManager.getInstance().database != null) {
                    setProductCartCheckInsideNotify1(movie)
                }
            } catch (e: Exception) {
                // a list changed while it was read is skipped quietly
                if (e !is ConcurrentModificationException)
                    e.printStackTrace()
            }
        }
        // Example: a product in rows 2 and 4 is tapped in row 2. Row 2 arrives with
        // mainListAdapterPos 2 and updates lisHolder's inner list; row 4 arrives with -1 and goes
        // through notifyMainAdapter(4, posProduct, lisHolder).
        if(mainListAdapterPos!=-1){
        context.runOnUiThread(Runnable {
            val adapter = lisHolder.recyclerViewPaginationData.adapter
            adapter?.notifyItemChanged(posProduct)
        })
    }
        else {
            mainListNotifyListener.notifyMainAdapter(psdMainList,posProduct,lisHolder)
        }
    }

    fun getItem(position: Int): ProductRecords? {
        return offerList?.get(position)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds only the spinner of the footer row shown while the next page loads.
         */
        val progressBar: ProgressBar = itemView.findViewById(R.id.paginationProgress) as ProgressBar

    }

    /**
     * Caches the views of one section row so onBindViewHolder and the cart callbacks can reach
     * them, including the inner RecyclerView.
     */
    class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val paginationImageBanner: ImageView = itemView.findViewById(R.id.paginationImageBanner) as ImageView
        val recyclerViewPaginationData: RecyclerView = itemView.findViewById(R.id.recyclerViewPaginationData)
        val paginationLayout: RelativeLayout = itemView.findViewById(R.id.rlPagination)
        val tvPagination: AppCompatTextView = itemView.findViewById(R.id.tvPagination)
        val txtviewAllFresh: AppCompatTextView = itemView.findViewById(R.id.txtviewAllFresh)
        val linearLayoutTitle: LinearLayout = itemView.findViewById(R.id.linearLayoutTitle)

        fun bindItems(offerModel: ComboOfferListItem) {


        }
    }

    /**
     * Appends one section to the end of offerList. It starts a background cart check on its
     * products, then posts notifyItemInserted; a null movie throws at the non-null assertion and
     * is only printed.
     */
    fun setProductCartCheck(movie: ProductRecords?, which:String, pos:Int) {
        try {

            Log.d("rec_adapter_top_inner","rec_adapter_top_top:- ${movie?.title}, ${movie?.valid}, ${movie?.products?.size}")

            val products: ArrayList<ProductResDataItems?>? = movie!!.products
            GlobalScope.launch {
                try {
                    if (DataManager.getInstance().database != null) {
                        setProductCartCheck1(products)
                    }
                } catch (e: Exception) {
                    // a list changed while it was read is skipped quietly
                    if (e !is ConcurrentModificationException)
                        e.printStackTrace()
                }
            }
            val movie1: ProductRecords? = ProductRecords(
                movie?.valid,
                products,
                movie?._id,
                movie?.status,
                movie?.title,
                movie?.displayProductCount,
                movie?.isViewAll,
                movie?.isNewPage,
                movie?.score,
                movie?.bannerImage,
                movie?.category,
                movie?.color,
                movie?.redirectTo,
                movie?.storeId?:null
            )
            offerList?.add(movie1!!)
            // The index is taken on the calling thread right after the add, so the posted
            // notification names this row even if more rows are appended before it runs.
            val insertedPos = offerList?.size!! - 1
            Log.d("rec_adapter_top_inner","rec_adapter_top_bottom:- ${movie?.title}, ${movie?.valid}, ${movie?.products?.size}")
            context.runOnUiThread {
                // The index of the appended row is reported with notifyItemInserted.
                notifyItemInserted(insertedPos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles plus and minus taps from an inner adapter. It builds a CartTable for the product,
     * then adds, updates or removes it in background coroutines chosen by operation and
     * cartItemNo. posId is the _id of the section that was tapped.
     */
    override fun onAdapteritemPaginationClick(
        productListItem: ProductResDataItems, operation: String, lisHolder: ListViewHolder,posId:String
    ) {
        // A price of 0 means onQtyAddNotify set no pack price, so one is worked out from priceType
        // and the selected pack.
        if (qtySselectedPrice!!.equals(0F))
            updateSelectedPrice(productListItem)

        // cartPriceType and packetSize come from the packaging entry at selectedQuantityPosition,
        // so that position must index packagingSize. packetNo copies the cartItemNo set by the
        // caller.
        val cartTable: CartTable = CartTable()
        cartTable?.productId = productListItem?.productId!!
        cartTable?.productName = productListItem?.productName
        cartTable?.price = productListItem.price
        productListItem.maxPacketCount
        cartTable?.maxPacketCount = productListItem.maxPacketCount
        cartTable?.productType = productListItem.productType
        cartTable?.cartPrice = qtySselectedPrice
        cartTable?.offerPrice = productListItem.offerPrice
        cartTable?.offerDiscount = productListItem.offerDiscount
        cartTable?.cartPriceType =
            productListItem.packagingSize?.get(productListItem?.selectedQuantityPosition!!)?.unit
        cartTable?.storeId = productListItem.storeId
        cartTable?.priceType = productListItem.priceType
        cartTable?.packetNo = productListItem.cartItemNo
        cartTable?.packetSize =
            productListItem.packagingSize?.get(productListItem.selectedQuantityPosition!!)?.packSize?.toInt()
        if (productListItem?.images != null)
            cartTable?.images = productListItem.images!!

        DataManager.getInstance().setcartApiHit(true)

        // For addItem, cartItemNo 1 adds a new cart row. A higher count first tells
        // paginationAdapterClick, then updates the row; a count of 0 or below does nothing here.
        if (operation.equals("addItem")) {
            Log.d(
                "inside_homefrag_data",
                "adding " + productListItem.productName + ", " + productListItem.price
            )
            if (productListItem.cartItemNo == 1) {

                GlobalScope.launch {
                    addCartAndNotify(cartTable,productListItem,posId,lisHolder)
                }
            } else if (productListItem.cartItemNo!! > 1) {
                paginationAdapterClick!!.onClickPaginationListener(
                    true,
                    false,
                    false,
                    productListItem
                )
                GlobalScope.launch {
                    updateCartAndNotify(cartTable,productListItem,posId,lisHolder)
                }
            }
        } else if (operation.equals("removeItem")) {
            // For removeItem, a positive count updates the row or removes it. A count of 0 runs
            // the full removal below and, separately, onAdapteritemPaginationClick5.
            if (productListItem.cartItemNo!! > 0) {

                GlobalScope.launch {
                    updateCartAndNotifyOrRemove(cartTable,productListItem,posId,lisHolder)
                }
            } else if (productListItem.cartItemNo == 0) {
                Log.e("inside_deletedata", "else item 0")
                // cartAddedProductItem is replaced only when the cart is not empty. Otherwise the
                // snapshot from an earlier call is kept.
                GlobalScope.launch {
                    if (!DataManager.getInstance().database.cartDao().allCartItems.isNullOrEmpty()) {
                        cartAddedProductItem = DataManager.getInstance().database.cartDao().allCartItems as ArrayList<CartTable>
                    }
                    // On the UI thread, every section holding a product with the same productId
                    // gets productListItem in that slot and is refreshed. positionPro marks the
                    // section whose _id equals posId.
                    context!!.runOnUiThread {
                        for (insideProduct in 0 until offerList!!.size) {
                            var positionPro = -1
                            if (offerList!!.get(insideProduct)._id.equals(posId))
                                positionPro = insideProduct
                            for (product in 0 until offerList!![insideProduct].products!!.size) {
                                if (offerList!![insideProduct].products?.get(product)?.productId.equals(
                                        productListItem.productId
                                    )
                                ) {
                                    Log.d(
                                        "inside_adapterpag",
                                        "product_removeed:- ${offerList!![insideProduct].products?.get(product)?.productName}, ${offerList!![insideProduct].title}"
                                    )
                                    offerList!![insideProduct].products?.set(
                                        product,
                                        productListItem
                                    )
                                    setProductCartCheckInsideNotify(
                                        offerList!![insideProduct].products,
                                        product,
                                        insideProduct,
                                        positionPro,
                                        lisHolder
                                    )
                                }
                            }
                        }

                        if (paginationAdapterClick!=null)
                            paginationAdapterClick!!.removeFromDataListListener(productListItem)

                        val cartCount = cartAddedProductItem?.size!!
                        Log.e("inside_deletedata", "runUI:- " + cartCount)
                        // Example: a cart of 3 entries that are all comboOffer gives 3 - 3 = 0, so
                        // the cart is emptied. If one regular product is among them, 3 - 2 = 1 and
                        // the cart stays.
                        if (cartCount > 0) {
                            var comboCount = 0
                            cartAddedProductItem!!.forEach {
                                if (it.productType == "comboOffer")
                                    comboCount = comboCount + 1
                            }

                            // only combo offers left in the cart: clear it
                            if (cartCount - comboCount == 0) {
                                GlobalScope.launch {
                                    DataManager.getInstance().database.cartDao().emptyCartData()
                                }
                            }
                        }
                    }
                }

                // This coroutine runs alongside the removal coroutine above, and neither waits for
                // the other.
                GlobalScope.launch { onAdapteritemPaginationClick5(productListItem) }
            }

        }
        // Reset after every click, so the next click works out its price again unless
        // onQtyAddNotify sets one first; the CartTable built above has already kept the value.
        qtySselectedPrice = 0F
    }

    override fun onAdapteritemClick(
        productListItem: ProductResDataItems,
        operation: String
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Opens ProductDetailActivity with the store id, product id and the whole product as a
     * Serializable extra. The cast throws if the product is not Serializable.
     */
    override fun onItemClick(
        productListItem: ProductResDataItems
    ) {
        context.startActivity(
            Intent(
                context,
                ProductDetailActivity::class.java
            )
                .putExtra("storeId", productListItem.storeId)
                .putExtra("productId", productListItem.productId)
                .putExtra("productData",productListItem as Serializable)
        )

    }

    override fun onItemNotify(productListItem: ProductResDataItems) {
        // Forwards only the productId, and only when it is not null.
        productListItem.productId?.let { onItemNotifyListe?.onItemNotifyListener(it) }
    }

    fun isInternetAvailable(): Boolean {
        // Reads the connection state from the hosting BaseActivity. The non-null assertion throws
        // when context is not one.
        return (context as FragmentActivity as? BaseActivity)?.isInternetAvailable()!!
    }

    /**
     * With priceType "Kg" and a "Gm" pack, price 120 with packSize 500 gives 120 * 500 / 1000 =
     * 60. With priceType "Gm" and a "Kg" pack, price 2 with packSize 4 gives 2 * 1000 * 4 = 8000.
     * Any other priceType leaves qtySselectedPrice unchanged.
     */
    private fun updateSelectedPrice(productListItem: ProductResDataItems) {

        if (productListItem.priceType!!.equals("Kg", true)) {
            // The unit of the chosen packaging entry decides the scale. With priceType "Kg", any
            // unit other than "Gm" multiplies directly, so price 120 with packSize 2 gives 240.
            if (productListItem.packagingSize?.get(productListItem?.selectedQuantityPosition!!)?.unit.equals(
                    "Gm",
                    true
                )
            )
                qtySselectedPrice = productListItem.price!! * productListItem.packagingSize?.get(
                    productListItem.selectedQuantityPosition!!
                )?.packSize!!.toFloat() / 1000
            else
                qtySselectedPrice = productListItem.price!! * productListItem.packagingSize?.get(
                    productListItem.selectedQuantityPosition!!
                )?.packSize!!.toFloat()
        } else if (productListItem.priceType.equals("Gm", ignoreCase = true)) {

            // With priceType "Gm", any unit other than "Kg" also multiplies directly, so price 2
            // with packSize 250 gives 500.
            if (productListItem.packagingSize?.get(productListItem?.selectedQuantityPosition!!)?.unit.equals(
                    "Kg",
                    true
                )
            )
                qtySselectedPrice = productListItem.price!! * 1000 * productListItem.packagingSize?.get(
                    productListItem.selectedQuantityPosition!!
                )?.packSize!!.toFloat()
            else
                qtySselectedPrice = productListItem.price!! * productListItem.packagingSize?.get(
                    productListItem.selectedQuantityPosition!!
                )?.packSize!!.toFloat()
        } else if (productListItem.priceType.equals("Piece", ignoreCase = true)) {
            // Piece prices multiply by the pack size whatever its unit, so price 10 with packSize
            // 6 gives 60.
            qtySselectedPrice = productListItem.price!! * productListItem.packagingSize?.get(
                productListItem?.selectedQuantityPosition!!
            )?.packSize!!.toFloat()
        }
    }

    /**
     * Called when a pack size is picked in the quantity dialog. It stores the choice, takes its
     * packPrice as qtySselectedPrice, starts onQtyAddNotify1 in the background, refreshes every
     * copy of the product, and passes the product and dialog to paginationQuantityAdd.
     */
    override fun onQtyAddNotify(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
        lisHolder: ListViewHolder,
        posId: String
    ) {

        DataManager.getInstance().setcartApiHit(true)
        // Stored on the product so a later onAdapteritemPaginationClick reads the same packaging
        // entry for the unit and pack size.
        productList!!.selectedQuantityPosition = position
        if (productList!!.packagingSize?.get(position)?.packPrice != null)
            // If the chosen entry has no packPrice, the price from entry 0 is used, and that price
            // must be non-null. A non-zero result makes the next click skip updateSelectedPrice.
            qtySselectedPrice = productList.packagingSize?.get(position)?.packPrice!!
        else qtySselectedPrice = productList.packagingSize?.get(0)?.packPrice!!


        GlobalScope.launch {
            onQtyAddNotify1(productList,position)
        }
        // Same scan as in the removal path: each section containing the productId is refreshed,
        // with positionPro marking the section whose _id is posId.
        for (i in 0 until offerList!!.size!!) {
            var positionPro = -1
            if (offerList!!.get(i)._id.equals(posId))
                positionPro = i
            for (j in 0 until offerList!!.get(i).products!!.size!!) {
                if (offerList!!.get(i).products?.get(j)?.productId.equals(
                        productList.productId
                    )
                ) {
                    setProductCartCheckInsideNotify(
                        offerList!!.get(i).products,
                        j,
                        i,
                        positionPro,
                        lisHolder
                    )
                }
            }
        }
        paginationQuantityAdd!!.onAddQuantity(productList, mProgressDialog)


    }

    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems
    ) {
    }
}
