package com.mivivik.ui.homepage

import android.content.Context
import android.content.Intent
import android.util.Log
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.cart.ComboOfferListItem
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.dashboard.productslisting.ProductListViewModel
import java.io.Serializable

class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
        ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
        ComboAdapterCallback, PaginationAdapterQuantityListener, MainListNotifyListener, onItemNotifyListener {

    private lateinit var productBuyLast: ProductBuyLastAdapter
    private lateinit var dealsOfDayAdapter: DealsOfDayAdapter
    private lateinit var likeMostAdapter: LikeMostAdapter
    private lateinit var paginationAdapter: PaginationAdapter
    private lateinit var recyclerViewOfferProduct: ShimmerRecyclerView

    private var paginationItemsList2 = ArrayList<ProductRecords>()
    private lateinit var productListViewModel: ProductListViewModel

    private var dealsoftheDayList = ArrayList<ProductResDataItems>()
    private var lastBuyList = ArrayList<ProductResDataItems>()
    private var likeMostList = ArrayList<ProductResDataItems>()
    private var likeMostList2: ArrayList<ProductResDataItems> = ArrayList()

    private var comboOfferList = ArrayList<ComboOfferListItem>()

    private var offerID: String? = ""
    private var selectionId = ""
    private var mPosition: Int? = 0

    fun removeComboOffers() {
        Log.d("inside_remove", "list:- " + comboOfferList.size)
        // requireActivity() throws when the fragment is detached, so the activity and isAdded()
        // checks must stay ahead of it. With no combo offers, nothing changes.
        if (comboOfferList.size > 0 && activity != null && isAdded()) {
            // The offer id is read fresh from preferences on every call, so a change made
            // elsewhere is picked up. A missing key reads as an empty string.
            val sharedPreferences = requireActivity()!!.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            offerID = sharedPreferences.getString("offerId", "")
            Log.d("inside_remove", "offerid:- $offerID, $mPosition, $selectionId")
            // Clear the current selection first so the previously marked offer is redrawn
            // unselected. If no offer in the list matches the stored id, the selection stays
            // cleared.
            mPosition = 0
            selectionId = ""
            setupOfferRecyclerview()
            recyclerViewOfferProduct.adapter?.notifyDataSetChanged()
            val size = comboOfferList.size
            for (i in 0 until size) {
                if (comboOfferList[i].id.equals(offerID, ignoreCase = false)) {
                    Log.d("inside_remove", "offerid_true:- " + i + ", " + comboOfferList[i].offerTitle)
                    mPosition = i
                    // Any non-empty value marks an offer as selected, and mPosition gives its
                    // index. The match is case-sensitive, and if several ids match, the last one
                    // wins.
                    selectionId = "sddd"
                    setupOfferRecyclerview()
                    recyclerViewOfferProduct.adapter?.notifyItemChanged(i)
                }
            }
        }

    }

    /**
     * Puts the given item in place of every entry with the same productId in each home section.
     * This keeps the cart count shown the same wherever the product appears. One product may
     * appear in several sections at once.
     */
    private fun removeDataFromList(productListItem: ProductResDataItems) {
        var size = lastBuyList.size
        run {
            var i = 0
            while (i < size) {
                if (lastBuyList[i].productId.equals(productListItem.productId, ignoreCase = false)) {
                    Log.d("inside_removedata", "last:- " + productListItem.productName + ", " + productListItem.cartItemNo + ", " + i)
                    // The replacement keeps the list size the same, so the size read before the
                    // loop stays valid.
                    lastBuyList[i] = productListItem
                    productBuyLast.setProductData(lastBuyList)
                }
                i++
            }
        }
        size = likeMostList.size
        var i = 0


            while (i < size) {
                if (likeMostList[i].productId.equals(productListItem.productId, ignoreCase = false)) {
                    Log.d("inside_removedata", "like:- " + productListItem.productName + ", " + productListItem.cartItemNo + ", " + i)
                    var j = 0
                    val size1 = likeMostList.size
                    while (j < size1) {
                        val s = likeMostList[j].cartItemNo.toString()
                        Log.d(
                            "productRemoved",
                            "data_top_top:- " + s + ", " + likeMostList[j].productName
                        )
                        j++
                    }
                    // The loops before and after this line only log cart counts around the
                    // replacement. They do not change the list.
                    likeMostList[i] = productListItem
                    var k = 0
                    val size2 = likeMostList.size
                    while (k < size2) {
                        val s = likeMostList[k].cartItemNo.toString()
                        Log.d(
                            "productRemoved",
                            "data_top:- " + s + ", " + likeMostList[k].productName
                        )
                        k++
                    }

                    likeMostAdapter.setProductData(likeMostList)
                }
                i++
            }


        run {
            var i = 0
            val size2 = dealsoftheDayList.size
            while (i < size2) {
                if (dealsoftheDayList[i].productId.equals(productListItem.productId, ignoreCase = false)) {
                    Log.d("inside_removedata", "deals:- " + productListItem.productName + ", " + productListItem.cartItemNo + ", " + i)
                    dealsoftheDayList[i] = productListItem
                    dealsOfDayAdapter.setProductData(dealsoftheDayList)
                }
                i++
            }
        }
        val size3 = paginationItemsList2.size
        run {
            var i = 0
            while (i < size3) {
                // Every pagination row must have a non-null products list here, or !! throws. The
                // size is read once per row, which is safe because set() only replaces entries and
                // never changes the count.
                val size4 = paginationItemsList2[i].products!!.size
                var j = 0
                while (j < size4) {

                    if (paginationItemsList2[i].products?.get(j)?.productId.equals(
                                    productListItem.productId,
                                    ignoreCase = false
                            )
                    ) {
                        Log.d(
                                "inside_quan_add",
                                "added_noti:- " + paginationItemsList2[i].products
                                        ?.get(j)?.productId + ", " + paginationItemsList2[i].products?.get(j)?.productName
                        )
                        // Products are nested inside pagination rows, so the outer row index i is
                        // notified, not the product index j. The whole row rebinds for one changed
                        // product.
                        paginationItemsList2[i].products?.set(j, productListItem)
                        paginationAdapter.notifyItemChanged(i)
                    }
                    j++
                }
                i++
            }
        }

    }

    /**
     * Sets cartItemNo to 0 for every entry of productId in all four sections. Each section is
     * notified only at the changed positions.
     */
    fun notifyDataAdapter(productId: String) {
        var size = lastBuyList.size
        val integer = 0
        run {
            var i = 0
            while (i < size) {
                if (lastBuyList[i].productId.equals(productId, ignoreCase = false)) {
                    val items = lastBuyList[i]
                    // This changes the shared item object itself. Any other list that holds the
                    // same instance also sees 0.
                    items.cartItemNo = integer
                    lastBuyList[i] = items
                    productBuyLast.notifyItemChanged(i)
                }
                i++
            }
        }
        size = likeMostList.size
        var i = 0
        while (i < size) {
            if (likeMostList[i].productId.equals(productId, ignoreCase = false)) {
                val items = likeMostList[i]
                items.cartItemNo = integer
                likeMostList[i] = items
                likeMostAdapter.notifyItemChanged(i)
            }
            i++
        }
        run {
            var i = 0
            val size2 = dealsoftheDayList.size
            while (i < size2) {
                if (dealsoftheDayList[i].productId.equals(productId, ignoreCase = false)) {
                    val items = dealsoftheDayList[i]
                    items.cartItemNo = integer
                    dealsoftheDayList[i] = items
                    dealsOfDayAdapter.notifyItemChanged(i)
                }
                i++
            }
        }
        val size3 = paginationItemsList2.size
        run {
            var i = 0
            while (i < size3) {
                val size4 = paginationItemsList2[i].products!!.size
                var j = 0
                while (j < size4) {
                    if (paginationItemsList2[i].products?.get(j)?.productId.equals(
                                    productId,
                                    ignoreCase = false
                            )
                    ) {
                        val items = paginationItemsList2[i].products?.get(j)
                        items?.cartItemNo = integer
                        paginationItemsList2[i].products?.set(j, items)
                        paginationAdapter.notifyItemChanged(i)
                    }
                    j++
                }
                i++
            }
        }
    }

    /**
     * A section with no items is skipped, so its adapter is not touched. Unlike notifyAdapters,
     * this one also refreshes the pagination rows.
     */
    fun allNotifyAdapters(productListItem: ProductResDataItems) {
        Log.d("inside_adapterclick", "notify:- " + likeMostList.size + ", " + lastBuyList.size + ", " + dealsoftheDayList.size + ", " + paginationItemsList2.size)
        if (likeMostList.size > 0) {
            Log.d("inside_adapterclick", "notify likemost:- ")
            likeMostAdapter.setProductDataNotify(productListItem)
        }
        if (lastBuyList.size > 0) {
            Log.d("inside_adapterclick", "notify lastbuy:- ")
            productBuyLast.setProductDataNotify(productListItem)
        }
        if (dealsoftheDayList.size > 0) {
            Log.d("inside_adapterclick", "notify deals:- ")
            dealsOfDayAdapter.setProductDataNotify(productListItem)
        }
        if (paginationItemsList2.size > 0) {
            Log.d("inside_adapterclick", "notify pagination:- ")
            paginationAdapter.notifyPagination(paginationItemsList2)
        }
    }

    /**
     * Same as allNotifyAdapters, except the pagination rows are left as they are.
     */
    fun notifyAdapters(productListItem: ProductResDataItems) {
        Log.d("inside_adapterclick", "notify:- " + likeMostList.size + ", " + lastBuyList.size + ", " + dealsoftheDayList.size + ", " + paginationItemsList2.size)
        if (likeMostList.size > 0) {
            Log.d("inside_adapterclick", "notify likemost:- ")
            likeMostAdapter.setProductDataNotify(productListItem)
        }
        if (lastBuyList.size > 0) {
            Log.d("inside_adapterclick", "notify lastbuy:- ")
            productBuyLast.setProductDataNotify(productListItem)
        }
        if (dealsoftheDayList.size > 0) {
            Log.d("inside_adapterclick", "notify deals:- ")
            dealsOfDayAdapter.setProductDataNotify(productListItem)
        }
    }

    /**
     * Hands each non-empty section's current list back to its adapter. Use this after the lists
     * themselves have changed, rather than a single item.
     */
    fun notifyAdaptersRefresh() {
        Log.d("inside_adapterclick", "notify:- " + likeMostList.size + ", " + lastBuyList.size + ", " + dealsoftheDayList.size + ", " + paginationItemsList2.size)
        if (likeMostList.size > 0) {
            Log.d("inside_adapterclick", "notify likemost:- ")
            likeMostAdapter.setProductData(likeMostList)
        }
        if (lastBuyList.size > 0) {
            Log.d("inside_adapterclick", "notify lastbuy:- ")
            productBuyLast.setProductData(lastBuyList)
        }
        if (dealsoftheDayList.size > 0) {
            Log.d("inside_adapterclick", "notify deals:- ")
            dealsOfDayAdapter.setProductData(dealsoftheDayList)
        }
        if (paginationItemsList2.size > 0) {
            paginationAdapter.notifyPagination(paginationItemsList2)
        }
    }

    /**
     * The whole item travels in the intent as a Serializable extra. The cast throws
     * ClassCastException if the item is not Serializable.
     */
    override fun onItemClick(productListItem: ProductResDataItems) {
        startActivity(
                Intent(activity as Context, ProductDetailActivity::class.java)
                        .putExtra("storeId", productListItem.storeId)
                        .putExtra("productId", productListItem.productId)
                        .putExtra("productData", productListItem as Serializable)
        )
    }

    override fun onItemNotify(productListItem: ProductResDataItems) {
        // The notify request is sent only when a connection is available. Otherwise the user just
        // gets a toast and nothing is queued.
        if (isInternetAvailable()) {
            productListViewModel.getProductNotify(productListItem.productId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }


}
