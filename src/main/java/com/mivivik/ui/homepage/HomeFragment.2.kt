package com.mivivik.ui.homepage

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.ui.dashboard.category.MainCategoryAdapter
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.imageslider.ImageSlider1
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.salesiqembed.ZohoSalesIQ

/**
 * Home screen fragment. It wires the category grid, offer, deal, last-buy, liked-most and
 * paginated product lists, and answers their adapter callbacks through the implemented listener
 * interfaces.
 */
class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
    ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
    ComboAdapterCallback, PaginationAdapterQuantityListener, MainListNotifyListener,
    onItemNotifyListener {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var txtviewAll: AppCompatTextView
    private lateinit var txt_repeat_order: AppCompatTextView
    private lateinit var recyclerViewOffers: ShimmerRecyclerView
    private lateinit var recyclerViewPagination: RecyclerView
    private lateinit var txtSeeAll: AppCompatTextView
    private lateinit var txtviewAllOfferProduct: AppCompatTextView
    private lateinit var rloffer: RelativeLayout
    private lateinit var rlBuyLat: RelativeLayout
    private lateinit var rlofferProduct: RelativeLayout
    private lateinit var recyclerViewCategory: ShimmerRecyclerView
    private var mPosition: Int? = 0
    private var pageNo: Int = 1
    private var totalPagination: Int = 1
    private lateinit var recyclerViewOfferProduct: ShimmerRecyclerView
    private lateinit var recyclerViewLastBuy: ShimmerRecyclerView
    private var paginationItemsList2: ArrayList<ProductRecords> = ArrayList<ProductRecords>()
    private lateinit var recyclerViewDealsofTheday: ShimmerRecyclerView
    private var selectionId: String = ""
    private lateinit var progressPagination: ProgressBar
    private lateinit var rlPagination: RelativeLayout
    private lateinit var paginationAdapter: PaginationAdapter
    private lateinit var recyclerViewYouLikeMost: ShimmerRecyclerView
    private lateinit var rlYouLikeMost: RelativeLayout
    private lateinit var rlDeliverandCart: RelativeLayout
    private lateinit var imageGif: ImageView
    private lateinit var image_slider: ImageSlider1
    private lateinit var tvYouLike: AppCompatTextView
    private lateinit var progressPaginationFirst: ProgressBar
    private lateinit var llDelivery: LinearLayout
    private lateinit var imageDelivery: ImageView
    private lateinit var llCart: LinearLayout
    private lateinit var llRepeat: LinearLayout
    private lateinit var txtOffer_reffer: AppCompatTextView
    private lateinit var cardViewOffer_referr: RelativeLayout
    private lateinit var recyclerView_referr: RecyclerView
    private lateinit var tvBuyLat: AppCompatTextView
    private lateinit var freeHomeLayout: LinearLayout
    private lateinit var tvdealsoftheday: AppCompatTextView
    private lateinit var tvfree: AppCompatTextView
    private lateinit var homeNestedScroll: NestedScrollView
    private lateinit var rldealsoftheday:RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The fragment instance is kept across configuration changes, so field state such as
        // pageNo survives. The views are still re-inflated and re-bound below.
        retainInstance = true
        val v: View = inflater.inflate(R.layout.home_fragment, container, false)
        ZohoSalesIQ.showLauncher(true)

        // Visitor details are only passed to live chat for a signed-in user, meaning one with a
        // non-empty user id.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            ZohoLiveChat.Visitor.setName(DataManager.getInstance().userName)
            ZohoLiveChat.Visitor.setContactNumber(DataManager.getInstance().userMobile)
        }
        txtviewAll = v.findViewById(R.id.txtviewAll)
        txt_repeat_order = v.findViewById(R.id.txt_repeat_order)
        checkbox_wallet_cart = v.findViewById(R.id.checkbox_wallet_cart)
        llRepeat = v.findViewById(R.id.ll_repeat)
        rloffer = v.findViewById(R.id.rloffer)
        rldealsoftheday = v.findViewById(R.id.rldealsoftheday)
        recyclerViewOffers = v.findViewById(R.id.recyclerViewOffers)
        rlBuyLat = v.findViewById(R.id.rlBuyLat)
        rlofferProduct = v.findViewById(R.id.rlofferProduct)
        rlYouLikeMost = v.findViewById(R.id.rlYouLikeMost)
        txtSeeAll = v.findViewById(R.id.txtSeeAll)
        recyclerViewCategory = v.findViewById(R.id.recyclerViewCategory)
        recyclerViewPagination = v.findViewById(R.id.recyclerViewPagination)
        homeNestedScroll = v.findViewById(R.id.homeNestedScroll)
        progressPagination = v.findViewById(R.id.progressPagination)
        rlPagination = v.findViewById(R.id.rlPagination)
        recyclerViewYouLikeMost = v.findViewById(R.id.recyclerViewYouLikeMost)
        recyclerViewLastBuy = v.findViewById(R.id.recyclerViewLastBuy)
        recyclerViewDealsofTheday = v.findViewById(R.id.recyclerViewDealsofTheday)
        recyclerViewOfferProduct = v.findViewById(R.id.recyclerViewOfferProduct)
        cardViewOffer_referr = v.findViewById(R.id.cardViewOffer_referr)
        tvBuyLat = v.findViewById(R.id.tvBuyLat)
        recyclerView_referr = v.findViewById(R.id.recyclerView_referr)
        rlDeliverandCart = v.findViewById(R.id.rlDeliverandCart)
        imageGif = v.findViewById(R.id.imageGif)
        tvYouLike = v.findViewById(R.id.tvYouLike)
        progressPaginationFirst = v.findViewById(R.id.progressPaginationFirst)
        image_slider = v.findViewById(R.id.image_slider)
        txtviewAllOfferProduct = v.findViewById(R.id.txtviewAllOfferProduct)
        txtOffer_reffer = v.findViewById(R.id.txtOffer_reffer)
        llCart = v.findViewById(R.id.llCart)
        imageDelivery = v.findViewById(R.id.imageDelivery)
        freeHomeLayout = v.findViewById(R.id.freeHomeLayout)
        tvdealsoftheday = v.findViewById(R.id.tvdealsoftheday)
        refreshLayout = v.findViewById(R.id.refreshLayout)
        tvfree = v.findViewById(R.id.tvfree)
        llDelivery = v.findViewById(R.id.llDelivery)
        return v
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun chageAddressRefreshdata() {
        try {
            Log.d("inside_page", "page 0")
            Log.d("inside_addresschange", "inside cahnge address")
            // The paging state is reset before any API call is made, so a load that follows an
            // address change starts again from page 1 with nothing selected.
            pageNo = 1
            totalPagination = 0
            mPosition = 0
            selectionId = ""

            // With no connection, nothing is refreshed and the old data stays on screen.
            if (isInternetAvailable()) {
                PinLatLong()
                hitCouponListApi()
                listeners()
                getCategoryList()
                swipeProductRefresh()
                servicebilityCheck()
                HomeApiOld()
                // The let blocks on non-null lateinit views always run their call. An
                // uninitialised view throws instead, and the surrounding catch absorbs that.
                rldealsoftheday.let { DealsOfTheDayAPI() }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    // The last-buy section is only requested when a user id is present.
                    rlBuyLat.let { BuyLastAPI() }
                }
                rlofferProduct.let { OfferProductAPI() }
                rlYouLikeMost.let { LikeMostAPI(DataManager.getInstance().userId) }
                // The local list and the adapter are both cleared together, so the adapter never
                // shows items the list no longer holds. This runs after the calls above are only
                // started, not after they finish.
                paginationItemsList2.clear()
                paginationAdapter.removeAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCategoryList() {
        try {
            // More than six categories shows "see all". The grid uses three columns, so six fills
            // two rows.
            if (AppUtils.getCategoryModelList().size > 6) {
                txtSeeAll.visibility = View.VISIBLE
            } else {
                txtSeeAll.visibility = View.GONE
            }

            // Index 0 is read without a size check. An empty category list throws here, the catch
            // below swallows it, and the grid adapter below is then never set.
            AppUtils.setGlobalCategoryId(AppUtils.getCategoryModelList()[0]._id.toString())
            AppUtils.setGlobalStoreId(AppUtils.getCategoryModelList()[0].storeId.toString())

            recyclerViewCategory.isNestedScrollingEnabled = false
            recyclerViewCategory.setHasFixedSize(true)
            recyclerViewCategory.showShimmerAdapter()
            recyclerViewCategory.layoutManager = GridLayoutManager(activity, 3,GridLayoutManager.VERTICAL,false)
            // With no attached context the adapter is set to null, and the grid stays empty behind
            // its shimmer.
            recyclerViewCategory.adapter = context?.let {
                MainCategoryAdapter(
                    it,
                    AppUtils.getCategoryModelList(),
                    this@HomeFragment,
                    R.layout.main_categoryadapter
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        try {

            // The floating chat button is shown only for a signed-in user, and is re-evaluated on
            // every resume so it follows sign-in changes.
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                ZohoLiveChat.Chat.setFloatingChatButtonVisibility(true)
            } else {
                ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)

            }
            // The wallet checkbox is unchecked on every resume.
            checkbox_wallet_cart.isChecked = false
            Log.d("inside_homefrag", "servici resume")
            // Serviceability is checked again on every resume, not only when the view is created.
            servicebilityCheck()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
