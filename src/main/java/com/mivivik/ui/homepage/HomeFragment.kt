/*
 * Drives the home screen: location-scoped sections (coupons, banners and offers, deals of the day,
 * last bought, liked most, combo offers and paged product groups) are fetched through DataManager
 * calls that read the latitude, longitude and pincode PinLatLong stores in AppUtils, so PinLatLong
 * comes first in every reload sequence. Each section keeps its products in a field, and any cart
 * change from an adapter, quantity dialog or local broadcast is copied into all of those lists and
 * adapters. Cart rows go to DataManager's local database from GlobalScope coroutines, and the
 * applied combo is kept in SharedPreferences.
 */
package com.mivivik.ui.homepage

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.homepage.HotDealAdapter
import com.mivivik.homepage.HotModel
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.marketing_scheme.GiftModel
import com.mivivik.marketing_scheme.PopUpAdapter
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.CartViewModel
import com.mivivik.ui.dashboard.cart.ComboOfferListItem
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.dashboard.productslisting.ProductListViewModel
import com.mivivik.ui.dashboard.productslisting.ProductsFragment
import com.mivivik.ui.imageslider.ImageSlider1
import com.mivivik.ui.imageslider.SlideModel
import com.mivivik.ui.splash.OfferModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.mivivik.R
import com.mivivik.ui.dashboard.category.MainCategoryAdapter
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.salesiqembed.ZohoSalesIQ
import android.location.Location
import com.mivivik.base.NetworkCallback
import com.mivivik.ui.dashboard.cart.ComboOfferResponce
import java.util.ArrayList
import java.util.HashMap
import android.annotation.SuppressLint
import com.miritix.vegeasedrvr.base.HomePageResponse
import com.mivivik.ui.imageslider.ScaleTypes
import com.mivivik.ui.splash.OfferAdapter
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mivivik.model.PincodeResponse
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.coupons.CouponsAdapterHome
import com.mivivik.ui.dashboard.offers.OfferActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import java.io.Serializable
import android.app.ProgressDialog
import android.widget.Toast
import com.mivivik.ui.dashboard.cart.OfferProductsItem
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import android.os.Handler
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.roomdatabase.allCartItems

/**
 * Home screen fragment. It wires the category grid, offer, deal, last-buy, liked-most and
 * paginated product lists, and answers their adapter callbacks through the implemented listener
 * interfaces.
 */
// Home screen: keeps the product sections in sync when a quantity changes
// and shows coupon details in a bottom sheet.
class HomeFragment : BaseFragment(),
    MainCategoryClickInterface,
    CouponsAdapterCallback,
    ProductQtyDialogCommonCallback,
    ProductAdapterOnClick,
    PaginationAdapterClickListener, ComboAdapterCallback,
    PaginationAdapterQuantityListener, MainListNotifyListener,onItemNotifyListener {


    /**
     * Price of the selected pack for the next cart row. Set by updateSelectedPrice or onQtyAdd and
     * read when a CartTable is built. Zero means not yet computed: onAdapteritemClick recomputes
     * it only while it is 0, and both onAdapteritemClick and the repeat-order confirm reset it to
     * 0 when they finish.
     */
    var qtySselectedPrice: Float = 0f

    /**
     * Upper bound for pageNo, taken from the last page response's total. The scroll listener loads
     * a page only while pageNo is at most this value. Swipe refresh and the address-change
     * receiver set it to 1 so page 1 can load again, and chageAddressRefreshdata sets it to 0,
     * which holds loads back until one of those resets it.
     */
    private var totalPagination: Int = 1

    /**
     * Next page to request. Starts at 1, goes back to 1 on refresh or address change, and advances
     * only after a page that returned at least one record.
     */
    private var pageNo: Int = 1

    private var sharedPreferences: SharedPreferences? = null
    /**
     * Views bound in onCreateView. Being lateinit, any access before that throws, which is why the
     * broadcast receivers and reload methods run inside try blocks.
     */
    private lateinit var txtviewAll: AppCompatTextView
    private lateinit var txtviewAllOfferProduct: AppCompatTextView

    private lateinit var rloffer: RelativeLayout
    private lateinit var rlofferProduct: RelativeLayout
    /**
     * Tapping it opens the repeat-order dialog. It is unchecked again on resume and when that
     * dialog is cancelled.
     */
    lateinit var checkbox_wallet_cart:AppCompatCheckBox
    private lateinit var rldealsoftheday: RelativeLayout
    private lateinit var rlBuyLat: RelativeLayout
    private lateinit var rlYouLikeMost: RelativeLayout
    private lateinit var rlDeliverandCart: RelativeLayout
    private lateinit var txtOffer_reffer: AppCompatTextView
    private lateinit var cardViewOffer_referr: RelativeLayout
    private lateinit var recyclerView_referr: RecyclerView
    private lateinit var rlPagination: RelativeLayout
    private lateinit var imageGif: ImageView
    private lateinit var freeHomeLayout: LinearLayout
    private lateinit var tvBuyLat: AppCompatTextView
    private lateinit var tvYouLike: AppCompatTextView
    private lateinit var tvfree: AppCompatTextView
    /**
     * Used, through toString, as the Firebase Analytics event name.
     */
    var keyValue:String?=null
    private lateinit var tvdealsoftheday: AppCompatTextView
    /**
     * Sent as the UrlType analytics parameter.
     */
    var urlType: String? = null
    private var serviceCheck = "0"
    private var sPincode: String? = null
    private var storeID: String? = null
    private var schemeID: String? = null
    private var schemeName: String? = null
    /**
     * Index of the combo offer whose id matches the saved offerId. It is handed to
     * OfferProductAdapter when that adapter is built, so a change only shows after
     * setupOfferRecyclerview runs again.
     */
    private var mPosition: Int? = 0
    /**
     * Empty means no combo is marked as selected. It becomes non-empty when a combo's id matches
     * the saved offerId or a combo has just been applied, and it goes back to empty on refresh,
     * address change, combo removal and in removeComboOffers before its rescan.
     */
    private var selectionId = ""
    /**
     * Price of the combo currently applied. setupComboItemAdapter subtracts it from the cart
     * total, so a newly chosen combo is priced without the old one. It is zeroed when the combo is
     * removed.
     */
    private var comboprice: Float? = 0f
    /**
     * Last offerId read from SharedPreferences, defaulting to an empty string when none is saved.
     */
    private var offerID = ""
    private lateinit var couponsViewModel: CouponsViewModel
    /**
     * The same list instance is handed to CouponsAdapterHome in initViews. The coupon observer
     * clears and refills it in place, so notifyDataSetChanged shows the new coupons. Assigning a
     * new list here would leave the adapter on the old one.
     */
    private var couponResponseData: ArrayList<CouponResponseData> = ArrayList()

    private lateinit var productListViewModel: ProductListViewModel
    private lateinit var mCartViewModel: CartViewModel
    private var isLastPageData = false

    private var isLoadingData = false
    private var productAdapter: PaginationInsideAdapter? = null
    private lateinit var recyclerViewCategory: ShimmerRecyclerView
    private lateinit var recyclerViewOffers: ShimmerRecyclerView
    private lateinit var image_slider: ImageSlider1
    private lateinit var recyclerViewDealsofTheday: ShimmerRecyclerView
    private lateinit var recyclerViewLastBuy: ShimmerRecyclerView
    private lateinit var recyclerViewYouLikeMost: ShimmerRecyclerView
    private lateinit var recyclerViewPagination: RecyclerView
    private lateinit var recyclerViewOfferProduct: ShimmerRecyclerView
    private lateinit var homeNestedScroll: NestedScrollView
    /**
     * Refer-and-offer images, rebuilt on each home page response.
     */
    private var offerModelList: ArrayList<OfferModel> = ArrayList()

    /**
     * Hot-deal entries rebuilt on each home page response and wrapped in hotDealAdapter.
     */
    private var homeFragmentList: ArrayList<HotModel> = ArrayList()
    private var highLightModelList: ArrayList<HighLightModel> = ArrayList()
    /**
     * Replaced by the deals-of-the-day response list, then edited in place as cart counts change.
     * Its adapter exists only once a non-empty response arrived, hence the size checks before
     * every dealsOfDayAdapter call.
     */
    private var dealsoftheDayList: ArrayList<ProductResDataItems> = ArrayList()
    private var dealsoftheDayList2: ArrayList<ProductResDataItems> = ArrayList()
    /**
     * Last-bought products. The list is fetched only for logged-in users and is the source of the
     * repeat-order dialog.
     */
    private var lastBuyList: ArrayList<ProductResDataItems> = ArrayList()

    /**
     * Liked-most products, with null entries removed after each response.
     */
    private var likeMostList: ArrayList<ProductResDataItems> = ArrayList()

    private var lastBuyList2: ArrayList<ProductResDataItems> = ArrayList()

    private var likeMostList2: ArrayList<ProductResDataItems> = ArrayList()


    private var homeFragmentInstance: HomeFragment? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var offerProductAdapter: OfferProductAdapter
    private lateinit var productBuyLast: ProductBuyLastAdapter
    private lateinit var likeMostAdapter: LikeMostAdapter
    private lateinit var dealsOfDayAdapter: DealsOfDayAdapter
    private lateinit var imageDelivery: ImageView
    private lateinit var llDelivery: LinearLayout
    private lateinit var llRepeat: LinearLayout
    private var hotDealAdapter: HotDealAdapter? = null
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var progressPagination: ProgressBar
    private lateinit var llCart: LinearLayout
    private lateinit var progressPaginationFirst: ProgressBar
    /**
     * Rebuilt each time showRepeatOrderDialog runs.
     */
    private var repeatOrderDialog: Dialog? = null
    /**
     * Holds the coupon bottom sheet. Assigned in openBottomSheet.
     */
    private lateinit var dialog: Dialog
    private lateinit var txt_repeat_order: AppCompatTextView
    private var productsFragment: ProductsFragment? = null
    private lateinit var paginationAdapter: PaginationAdapter
    private lateinit var txtSeeAll: AppCompatTextView
    /**
     * App version string sent with each serviceability check.
     */
    private var version = ""

    /**
     * Combo offers from the last combo response. It is scanned for the saved offerId, and
     * setupOfferRecyclerview hands it to OfferProductAdapter.
     */
    private var comboOfferList: ArrayList<ComboOfferListItem> = ArrayList()

    /**
     * Sent as the productId analytics parameter.
     */
    var sProductID: String? = null

    /**
     * Every valid record from all loaded pages, appended in the same order as
     * paginationAdapter.addAll and cleared together with paginationAdapter.removeAll. Its indices
     * are passed to paginationAdapter.notifyItemChanged as adapter positions, so both must be
     * appended and cleared together.
     */
    private var paginationItemsList2: ArrayList<ProductRecords> = ArrayList()
    private var popUpArrayList: ArrayList<GiftModel> = ArrayList()
    private var popUpAdapter: PopUpAdapter? = null
    private var marketingDialog: Dialog? = null
    var productData = ProductResDataItems()

    /**
     * Slide models for the banner slider, rebuilt on each home page response.
     */
    var imageList: ArrayList<SlideModel> = ArrayList()


    /**
     * Handles "category_fetch_success_address_change". It only rebuilds the category grid, and
     * sets totalPagination to 1 so the next scroll to the bottom may request a page again.
     */
    private val addCategoryAddressChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("inside_page", "category reciever address change")
            getCategoryList()
            totalPagination = 1

        }

    }


    /**
     * Handles "category_fetch_success" by running the full reload sequence. It is registered in
     * onCreate, before the views exist, so the try block also absorbs lateinit access that happens
     * too early.
     */
    private val addCategoryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {

                Log.d("inside_addcategory", "reciever")
                Log.d("inside_page", "category reciever")
                Log.d("inside_addresschange", "inside category reciever")
                // PinLatLong runs before every call that follows, because they all read the global
                // latitude, longitude and pincode it stores.
                if (isInternetAvailable()) {
                    PinLatLong()
                    hitCouponListApi()
                    listeners()
                    getCategoryList()
                    swipeProductRefresh()
                    servicebilityCheck()
                    HomeApiOld()
                    // each section layout must be set up before its API is called
                    rldealsoftheday.let { DealsOfTheDayAPI() }


                    // The last-bought section is requested only for a logged-in user, meaning a
                    // non-empty userId.
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        rlBuyLat.let { BuyLastAPI() }
                    }
                    rlofferProduct.let { OfferProductAPI() }
                    rlYouLikeMost.let { LikeMostAPI(DataManager.getInstance().userId) }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Handles "notify_adapter_back". It re-derives the combo selection from SharedPreferences,
     * then rebinds every section adapter to its current list.
     */
    private val notifyRecycler: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("inside_productfrag_home", "adapter is notify")
            Log.d("inside_addresschange", "inside notify adapter")
            removeComboOffers()
            notifyAdaptersRefresh()
        }
    }

    /**
     * Handles "brodcastEmptyCart". It does the same refresh as notifyRecycler, then clears
     * HomeActivity's cart item, but only while the fragment is attached to an activity.
     */
    private val addFragmentCartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("inside_productfrag_home", "onrecieve from cart")
            removeComboOffers()
            notifyAdaptersRefresh()
            val hostActivity: Activity? = activity
            if (hostActivity != null && isAdded) {
                (hostActivity as HomeActivity).setCartItemToNull()
            }
        }
    }

    /**
     * Handles "brodcastRemoveItem". The intent's productId extra names the product whose cart
     * count is zeroed in every section. A broadcast without that extra is ignored.
     */
    private val removeItemFromCart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val productId = intent.getStringExtra("productId")
            Log.e("inside_productfrag_home", "onrecieve from cart:-$productId")
            if (productId != null) {
                notifyDataAdapter(productId)
            }
        }
    }

    /**
     * Snapshot of cart rows read after a product delete. It is used on the UI thread to check
     * whether only combo rows remain.
     */
    private var cartAddedProductItem: ArrayList<CartTable> = ArrayList()



    /**
     * Coupons and Cart view models are scoped to this fragment. ProductList is scoped to the host
     * activity, so other fragments of that activity get the same instance. The five receivers
     * registered here are unregistered in onDestroy, and the two lifecycles must stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        couponsViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        productListViewModel = ViewModelProviders.of(requireActivity()).get(ProductListViewModel::class.java)
        productListViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // The first three registrations go through context?.let and the last two through
        // requireActivity(). The intent action strings must match the ones the senders broadcast.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(addCategoryReceiver, IntentFilter("category_fetch_success")) }

        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(addCategoryAddressChangeReceiver, IntentFilter("category_fetch_success_address_change")) }
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notifyRecycler, IntentFilter("notify_adapter_back")) }
        context.let { LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(addFragmentCartReceiver, IntentFilter("brodcastEmptyCart")) }
        context.let { LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(removeItemFromCart, IntentFilter("brodcastRemoveItem")) }

    }

    /**
     * Attaches the coupon-list observer with the activity as lifecycle owner. Results of
     * hitCouponListApi arrive here; they hide the progress dialog and refill couponResponseData in
     * place.
     */
    private fun listeners() {
        couponsViewModel.couponListData.observe(requireActivity(), { response ->
            hideProgressDialog()
            couponResponseData.clear()

            // Fewer than four offers hides "View all". For example, 3 offers hide it and 4 show
            // it.
            if (response.data?.offers?.size!!<4) {
                txtviewAll!!.visibility = View.GONE
            } else {
                txtviewAll!!.visibility = View.VISIBLE
            }
            // The coupon section is shown only when at least one offer came back.
            if (response.data?.offers?.size!! > 0) {
                rloffer.visibility = View.VISIBLE
                response.data?.offers?.let { couponResponseData.addAll(it) }
            } else {
                rloffer.visibility = View.GONE
            }
            recyclerViewOffers!!.adapter?.notifyDataSetChanged()
        })


    }

    /**
     * Error code 410 clears DataManager's stored preferences before the message is shown. Any
     * other code only shows the message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        if (failureResponse.errorCode == 410) {
            DataManager.getInstance().clearPreferences()
        }
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong("Error")
    }


    /**
     * Sends the coupon request with an empty argument. The reply is delivered through
     * couponListData, so listeners() must have attached its observer for the UI to change.
     */
    private fun hitCouponListApi() {
        if (isInternetAvailable()) {
            couponsViewModel.getCouponList("")
        } else {
            showToastShort(getString(com.mivivik.R.string.no_internet))
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    companion object {
        private var homeFragment: HomeFragment? = null


        /**
         * Stores the message in the arguments bundle, using AlarmClock.EXTRA_MESSAGE as the key.
         */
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

    /**
     * retainInstance keeps this fragment object, and so its lists and counters, across
     * configuration changes while the view is inflated again. For logged-in users, the chat
     * visitor name and phone come from DataManager. All views are bound here, before initViews
     * runs in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        retainInstance = true
        val v: View = inflater.inflate(R.layout.home_fragment, container, false)
        ZohoSalesIQ.showLauncher(true)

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

    /**
     * Wiring is done here because initViews relies on every view bound in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Public entry point for an address change. Paging and combo selection are reset, then every
     * section is requested again with the newly chosen location, and the loaded pages are dropped
     * so the list starts over from page 1.
     */
    fun chageAddressRefreshdata() {
        try {
            Log.d("inside_page", "page 0")
            Log.d("inside_addresschange", "inside cahnge address")
            pageNo = 1
            totalPagination = 0
            mPosition = 0
            selectionId = ""

            if (isInternetAvailable()) {
                PinLatLong()
                hitCouponListApi()
                listeners()
                getCategoryList()
                swipeProductRefresh()
                servicebilityCheck()
                HomeApiOld()
                rldealsoftheday.let { DealsOfTheDayAPI() }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    rlBuyLat.let { BuyLastAPI() }
                }
                rlofferProduct.let { OfferProductAPI() }
                rlYouLikeMost.let { LikeMostAPI(DataManager.getInstance().userId) }
                // Both the list and the adapter are emptied together, which keeps their indices
                // aligned for later notifyItemChanged calls.
                paginationItemsList2.clear()
                paginationAdapter.removeAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the three-column category grid from AppUtils' category list. More than six categories
     * show "See all": 7 show it, 6 hide it. The first category's id and store id become the global
     * defaults, so an empty list throws at that point and the catch leaves the grid untouched.
     */
    fun getCategoryList() {
        try {
            if (AppUtils.getCategoryModelList().size > 6) {
                txtSeeAll.visibility = View.VISIBLE
            } else {
                txtSeeAll.visibility = View.GONE
            }

            AppUtils.setGlobalCategoryId(AppUtils.getCategoryModelList()[0]._id.toString())
            AppUtils.setGlobalStoreId(AppUtils.getCategoryModelList()[0].storeId.toString())

            recyclerViewCategory.isNestedScrollingEnabled = false
            recyclerViewCategory.setHasFixedSize(true)
            recyclerViewCategory.showShimmerAdapter()
            // Three columns, scrolling vertically inside the outer scroll view, with nested
            // scrolling off.
            recyclerViewCategory.layoutManager = GridLayoutManager(activity, 3,GridLayoutManager.VERTICAL,false)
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

    /**
     * Unregisters the five receivers registered in onCreate. Otherwise they would keep this
     * fragment reachable and keep calling into it after destruction.
     */
    override fun onDestroy() {
        context?.let {
            val manager = LocalBroadcastManager.getInstance(it)
            manager.unregisterReceiver(addCategoryReceiver)
            manager.unregisterReceiver(addCategoryAddressChangeReceiver)
            manager.unregisterReceiver(notifyRecycler)
            manager.unregisterReceiver(addFragmentCartReceiver)
            manager.unregisterReceiver(removeItemFromCart)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The floating chat button is shown only to logged-in users. The wallet checkbox is reset, and
     * serviceability is checked again on every resume so cart availability follows the current
     * location.
     */
    override fun onResume() {
        super.onResume()

        try {

            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                ZohoLiveChat.Chat.setFloatingChatButtonVisibility(true)
            } else {
                ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)

            }
            checkbox_wallet_cart.isChecked = false
            Log.d("inside_homefrag", "servici resume")
            servicebilityCheck()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The inner list has nested scrolling off, so the outer NestedScrollView does all the
     * scrolling and decides when to page. The adapter gets this fragment for all four of its
     * listener parameters.
     */
    private fun setupPaginationRecyclerView() {
        Log.d("inside_homefragment", "pagination recycler")
        recyclerViewPagination.setHasFixedSize(false)
        linearLayoutManager = LinearLayoutManager(activity)
        recyclerViewPagination.setLayoutManager(linearLayoutManager)
        paginationAdapter =
            PaginationAdapter(requireActivity(), this, this, this, this)

        recyclerViewPagination.setNestedScrollingEnabled(false)
        recyclerViewPagination.setAdapter(paginationAdapter)
        // Fires only when the scroll position is exactly at the bottom: with content 3000 px tall
        // and a 1200 px viewport, that is scrollY 1800. With pageNo 1 and totalPagination 3, pages
        // load on each bottom hit until pageNo reaches 4, after which the spinner is hidden.
        homeNestedScroll.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                Log.d(
                    "inside_scrol",
                    "page:- $pageNo, $totalPagination"
                )

                Log.d(
                    "inside_page",
                    "page:- $pageNo, $totalPagination"
                )
                if (pageNo <= totalPagination) {
                    // The first page also shows the top progress bar, because no products are on
                    // screen yet.
                    if (pageNo == 1) {
                        progressPaginationFirst.visibility = View.VISIBLE
                    }
                    progressPagination.visibility = View.VISIBLE
                    PaginationAPI(DataManager.instance?.userId)
                    // Blocks further page loads until the response sets the new total
                    totalPagination = 0
                } else {
                    progressPagination.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Chooses the delivery location every section API reads. Guests, and logged-in users whose
     * saved address has pincode 0 and no address text, use the search latitude, longitude and
     * stored pincode. Otherwise the saved delivery address is used. Values are stored as strings
     * in AppUtils, and any exception leaves the previous globals in place.
     */
    private fun PinLatLong() {
        try {
            var pincode = ""
            var myLat: Double? =0.0
            var myLong: Any? =0.0

            if (DataManager.instance?.userId.isNullOrEmpty()) {

                val targetLocation = Location("")//provider name is unecessary
                targetLocation.latitude =
                    DataManager.instance?.searchLatitude!!
                targetLocation.longitude =
                    DataManager.instance?.searchLongitude!!


                myLat = targetLocation.latitude
                myLong = targetLocation.longitude
                pincode = DataManager.instance?.pincode.toString()


            } else {
                if (DataManager.instance?.userDeliveryAddress?.pincode == 0
                    && DataManager.instance?.userDeliveryAddress?.address.isNullOrEmpty()
                ) {
                    val targetLocation = Location("")//provider name is unecessary
                    targetLocation.latitude =
                        DataManager.instance?.searchLatitude!!
                    targetLocation.longitude =
                        DataManager.instance?.searchLongitude!!


                    myLat = targetLocation.latitude
                    myLong = targetLocation.longitude
                    pincode = DataManager.instance?.pincode.toString()

                } else {

                    pincode = DataManager.instance?.userDeliveryAddress?.pincode.toString()
                    // The saved coordinates hold longitude at index 0 and latitude at index 1. If
                    // they are missing, toString on the null gives the text "null", which is what
                    // gets stored.
                    myLat = DataManager.instance?.userDeliveryAddress?.coordinates?.get(1)
                    myLong = DataManager.instance?.userDeliveryAddress?.coordinates?.get(0)


                }
            }





            AppUtils.setGlobalPInCode(
                pincode.toString()
            )
            AppUtils.setGlobalLat(
                myLat.toString()
            )
            AppUtils.setGlobalLong(
                myLong.toString()
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Requests page pageNo for the current location. On a 200 reply with records, it keeps only
     * valid ones and appends them to both paginationItemsList2 and the adapter, advances pageNo
     * and stores the reply's total. An empty page changes neither counter, so totalPagination
     * stays at the 0 the scroll listener set and no further pages load.
     */
    private fun PaginationAPI(userId: String?) {
        try {
            if (isInternetAvailable()) {

                DataManager.instance!!.hitPaginationDash(AppUtils.getGlobalLat(),
                    AppUtils.getGlobalLong(),
                    AppUtils.getGlobalPInCode(),
                    userId,
                    pageNo
                )
                    .enqueue(object : NetworkCallback<PaginationListItems?>() {
                        override fun onSuccess(model: PaginationListItems?) {
                            if (model!!.statusCode == 200) {
                                if (model.data?.records!!.size > 0) {
                                    rlPagination.visibility = View.VISIBLE

                                    // toSet drops records equal to one earlier in the same page,
                                    // by ProductRecords' equals, and keeps the first one's order.
                                    val fdata =
                                        model.data?.records!!.toSet()


                                    val data = ArrayList<ProductRecords>()
                                    fdata
                                        .forEach { item ->
                                            if (item.valid == true) {

                                                paginationItemsList2.add(item)
                                                data.addAll(listOf(item))
                                            }

                                        }

                                    Log.d(
                                        "inside_page",
                                        "size_fdata:- " + data.size.toString() + ", " + paginationItemsList2.size.toString()
                                    )
                                    paginationAdapter.addAll(data)

                                    // For example, after page 2 of a reply with total 3, pageNo
                                    // becomes 3, so one more bottom hit loads page 3.
                                    pageNo += 1
                                    totalPagination = model.data?.total!!
                                    Log.d(
                                        "inside_scrol",
                                        "page_inside_below:- " + pageNo + ", " + totalPagination
                                    )
                                }
                                progressPagination.visibility = View.GONE
                                progressPaginationFirst.visibility = View.GONE

                            } else {
                                progressPagination.visibility = View.GONE
                                progressPaginationFirst.visibility = View.GONE
                            }
                        }

                        override fun onError(e: Throwable) {}
                        // A failure hides both spinners. No counter changes, so totalPagination
                        // stays 0 until a refresh or an address change resets it.
                        override fun onFailure(failureResponse: FailureResponse) {
                            progressPagination.visibility = View.GONE
                            progressPaginationFirst.visibility = View.GONE
                        }
                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The liked-most section is shown only for a 200 reply whose data is marked valid and holds at
     * least one product. Every other outcome, including failure and error, hides the section. The
     * reply's title becomes the section heading.
     */
    private fun LikeMostAPI(userId: String?) {
        try {
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitMostBuying(AppUtils.globalLat,AppUtils.globalLong,AppUtils.globalPInCode,userId).enqueue(object :
                        NetworkCallback<MostBuyingResponce>() {
                        override fun onSuccess(response: MostBuyingResponce?) {
                            if (response!!.statusCode?.toInt() == 200) {
                                if (response.data!!.valid!!){
                                    rlYouLikeMost.visibility = View.VISIBLE
                                    likeMostList.clear()
                                    // The cast makes likeMostList the reply's own list object. The
                                    // in-place edits done later change that object.
                                    likeMostList = response.data?.products as ArrayList<ProductResDataItems>
                                    tvYouLike.text = response.data?.title
                                    Log.d("inside_homefrag_data", "inside_likemost api:- "+likeMostList.size )
                                    if (likeMostList.isNotEmpty()){
                                      for (j in 0  until likeMostList.size){
                                          Log.d("topLikeMost", "top:- "+likeMostList.get(j).productName +", "+likeMostList.get(j).id )
                                      }
                                        // filterNotNull copies the non-null entries, and clear
                                        // plus addAll puts them back into the same list instance,
                                        // so any adapter already holding it sees the result.
                                        val list: List<ProductResDataItems> = likeMostList.filterNotNull()
                                        likeMostList.clear()
                                        likeMostList.addAll(list)
                                        for (j in 0  until likeMostList.size){
                                            Log.d("topLikeMost", "bott:- "+likeMostList.get(j).productName +", "+likeMostList.get(j).id )
                                        }
                                        rlYouLikeMost.visibility = View.VISIBLE
                                            setupLikeMostRecyclerview()

                                    }
                                    else{
                                        rlYouLikeMost.visibility = View.GONE
                                    }
                                }
                                else{
                                    rlYouLikeMost.visibility = View.GONE
                                }

                            }else{
                                rlYouLikeMost.visibility = View.GONE
                            }

                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rlYouLikeMost.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rlYouLikeMost.visibility = View.GONE
                        }
                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A new adapter is created for every reply, then given the list. Errors such as
     * requireActivity on a detached fragment are swallowed, and the section keeps its old content.
     */
    private fun setupLikeMostRecyclerview() {
try{
        recyclerViewYouLikeMost.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
        likeMostAdapter = LikeMostAdapter(requireActivity(),this,this)
        recyclerViewYouLikeMost.adapter = likeMostAdapter
        likeMostAdapter.setProductData(likeMostList)

}catch (e: Exception){}
    }

    /**
     * Same pattern as setupLikeMostRecyclerview, for the last-bought list.
     */
    private fun setupProductBuyLastRecyclerview() {
    try {
            recyclerViewLastBuy.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
            productBuyLast = ProductBuyLastAdapter(requireActivity(),this,this)
            recyclerViewLastBuy.adapter = productBuyLast
            productBuyLast.setProductData(lastBuyList)
        }catch (e: Exception){}
    }

    /**
     * OfferProductAdapter receives comboOfferList, mPosition and selectionId when it is
     * constructed. That is why every change to the combo selection calls this method again instead
     * of only notifying the adapter.
     */
    private fun setupOfferRecyclerview() {
        try {
                recyclerViewOfferProduct.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
                offerProductAdapter = OfferProductAdapter(requireActivity(), comboOfferList, mPosition,selectionId,this)
                recyclerViewOfferProduct.adapter = offerProductAdapter

        }catch (e: Exception){}
    }

    /**
     * Same pattern as the other horizontal sections, for the deals-of-the-day list.
     */
    private fun setupDealOfDayRecyclerview() {
try{
        recyclerViewDealsofTheday.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
        val  productResDataItems: ProductResDataItems = ProductResDataItems()
        productResDataItems.imageShowStatus = 1
        dealsOfDayAdapter = DealsOfDayAdapter(requireActivity(),this,this)
        recyclerViewDealsofTheday.adapter = dealsOfDayAdapter
        dealsOfDayAdapter.setProductData(dealsoftheDayList)

}catch (e: Exception){}
    }

    /**
     * Fetches combo offers for the current location. On a 200 reply it replaces comboOfferList and
     * shows the section only if the list is not empty. It then re-selects the combo whose id
     * equals the saved offerId: if that id matches index 2, mPosition becomes 2 and comboprice
     * takes that combo's price. When several match, the last one wins.
     */
    private fun OfferProductAPI() {
        try {

            // Reads the saved combo id before the request. The value is read again inside the
            // reply, because an apply or a removal may change it in the meantime.
            offerID = requireActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                .getString("offerId", "")

            if (isInternetAvailable()) {
                // The request carries only the location keys read from AppUtils, so PinLatLong
                // must have run first.
                val map = HashMap<String, String>()
                map.put("latitude", AppUtils.globalLat)
                map.put("longitude", AppUtils.globalLong)
                map.put("pincode", AppUtils.globalPInCode)
                DataManager.getInstance().hitGetComboDashboard(map)
                    .enqueue(object : NetworkCallback<ComboOfferResponce>() {
                        override fun onSuccess(response: ComboOfferResponce?) {
                            Log.e("inside_cartacti", "combosize responce:- "+response!!.data )
                            if (response.statusCode?.toInt() == 200) {
                                comboOfferList.clear()
                                comboOfferList = response.data?.comboOfferList as ArrayList<ComboOfferListItem>

                                if (comboOfferList.isNullOrEmpty()) {
                                    rlofferProduct.visibility = View.GONE
                                } else {
                                    rlofferProduct.visibility = View.VISIBLE
                                }
                                if (comboOfferList.size > 1) {
                                    txtviewAllOfferProduct.visibility = View.GONE
                                } else {
                                    txtviewAllOfferProduct.visibility = View.GONE
                                }
                                val sharedPreferences = requireActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)

                                offerID = sharedPreferences.getString("offerId", "")
                                for (k in 0 until comboOfferList.size) {
                                    if (comboOfferList[k].id.equals(offerID)) {
                                        Log.d("inside_remove", "offerid_true:- " + k + ", " + comboOfferList[k].offerTitle)
                                        mPosition = k
                                        selectionId = "sddd"
                                        comboprice = comboOfferList[k]?.price
                                    }
                                }

                                    // The adapter is rebuilt even when no combo matched. mPosition
                                    // and selectionId then keep the values set before the reply
                                    // arrived.
                                    setupOfferRecyclerview()
                            }
                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rlofferProduct.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            Log.e("inside_cartacti", "error:- "+t.message )
                            rlofferProduct.visibility = View.GONE
                        }
                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
        }
}

    /**
     * Last-bought products for the current location. The section shows only for a 200 reply with
     * valid data and at least one product. A null status counts as a failure, because of the "==
     * true" comparison.
     */
    @SuppressLint("RestrictedApi")
    private fun BuyLastAPI() {
        try {
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitLastBuy(
                        AppUtils.getGlobalLat(),
                        AppUtils.getGlobalLong(),
                        AppUtils.getGlobalPInCode()
                    )
                    .enqueue(object : NetworkCallback<LastBuyListResponse>() {

                        override fun onSuccess(t: LastBuyListResponse?) {
                            if (t!!.statusCode?.equals(200) == true) {
                                if (t.data!!.valid!!) {
                                    rlBuyLat.visibility = View.VISIBLE
                                    lastBuyList.clear()
                                    // The cast makes lastBuyList the reply's own list object, and
                                    // the repeat-order dialog later edits cart counts directly on
                                    // its items.
                                    lastBuyList = t.data?.products as ArrayList<ProductResDataItems>
                                    tvBuyLat.text = t.data?.title
                                    Log.d("inside_buylast", "" + lastBuyList.size)
                                    if (lastBuyList.isNotEmpty()) {
                                        rlBuyLat.visibility = View.VISIBLE
                                        setupProductBuyLastRecyclerview()
                                    } else {
                                        rlBuyLat.visibility = View.GONE
                                    }

                                } else {
                                    rlBuyLat.visibility = View.GONE
                                }

                            } else {
                                rlBuyLat.visibility = View.GONE
                            }


                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rlBuyLat.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rlBuyLat.visibility = View.GONE
                        }

                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Deals of the day for the current location, with the same status, validity and emptiness
     * rules as BuyLastAPI. Unlike the other sections, no null entries are filtered out.
     */
    private fun DealsOfTheDayAPI() {
        try {
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitDealsofTheDay(
                        AppUtils.getGlobalLat(),
                        AppUtils.getGlobalLong(),
                        AppUtils.getGlobalPInCode()
                    )
                    .enqueue(object : NetworkCallback<DealsofTheDayResponce>() {

                        override fun onSuccess(t: DealsofTheDayResponce?) {
                            Log.d("inside_deal", "data: " + t!!.data)
                            if (t.statusCode?.equals(200) == true) {
                                if (t.data!!.valid!!) {
                                    rldealsoftheday.visibility = View.VISIBLE
                                    dealsoftheDayList.clear()
                                    dealsoftheDayList = t.data?.products as ArrayList<ProductResDataItems>
                                    tvdealsoftheday.text = t.data?.title
                                    if (dealsoftheDayList.isNotEmpty()) {
                                        rldealsoftheday.visibility = View.VISIBLE
                                        setupDealOfDayRecyclerview()
                                    } else {
                                        rldealsoftheday.visibility = View.GONE
                                    }
                                } else {
                                    rldealsoftheday.visibility = View.GONE
                                }

                            } else {
                                rldealsoftheday.visibility = View.GONE
                            }

                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rldealsoftheday.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rldealsoftheday.visibility = View.GONE
                        }

                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * Loads hot deals, refer-and-offer images and banners in one request. Unlike the other loaders
     * it runs without a connectivity check. All four lists are cleared first, so each reply
     * replaces the previous content instead of adding to it.
     */
    private fun HomeApiOld() {
        try {
            DataManager.getInstance().getHomePage(
                AppUtils.getGlobalLat(),
                AppUtils.getGlobalLong(),
                AppUtils.getGlobalPInCode()
            ).enqueue(object : NetworkCallback<HomePageResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(t: HomePageResponse?) {

                    try {
                        Log.i("RESPONSE", t.toString())
                        offerModelList.clear()
                        homeFragmentList.clear()
                        highLightModelList.clear()
                        imageList.clear()

                        Log.e("DATAATA-->", t!!.data.toString())
                        //Hot Deals
                        if (t?.data?.hotDeals != null) {
                            // Every hot deal becomes a HotModel made of its image path, url and
                            // productId.
                            for (i in t.data.hotDeals) {
                                val model = HotModel(
                                    "https://cdn.shop.example/" + i?.image,
                                    i?.url.toString(),
                                    i?.productId.toString()
                                )
                                homeFragmentList.add(model)
                            }
                            hotDealAdapter = HotDealAdapter(homeFragmentList)
                            if (t.data != null && t.data.hotDeals != null)
                                t.data.hotDeals.size
                        }
                        //refer & offer
                        if (t?.data != null && t.data.offer != null) {
                            // Section visibility is set inside the loop, so a non-null but empty
                            // offer list leaves it as it was while still binding an empty adapter.
                            for (i in t.data.offer) {
                                txtOffer_reffer.visibility = View.GONE
                                recyclerView_referr.visibility = View.VISIBLE
                                cardViewOffer_referr.visibility = View.VISIBLE
                                Log.i("offerResponse", i.toString())
                                val model1 = OfferModel(
                                    "https://cdn.shop.example/" + i?.image
                                )
                                offerModelList.add(model1)
                            }
                            val adapter1 =
                                OfferAdapter(offerModelList, requireActivity())
                            recyclerView_referr.adapter = adapter1
                            adapter1.notifyDataSetChanged()
                        }
                        if (t?.data?.offer == null) {
                            txtOffer_reffer.visibility = View.GONE
                            recyclerView_referr.visibility = View.GONE
                            cardViewOffer_referr.visibility = View.GONE
                        }
                        // An empty banner list hides the slider. A non-empty one builds one slide
                        // per banner, carrying the redirect fields the click listener reads.
                        if (t?.data?.banner != null && t.data.banner.isEmpty()) {
                            image_slider.visibility = View.GONE
                        } else {

                            for (i in t?.data?.banner!!) {
                                image_slider.visibility = View.VISIBLE
                                val model = SlideModel(
                                    "https://cdn.shop.example/" + i?.image,
                                    i?.title.toString(),
                                    i?.url.toString(),
                                    i?.productId,
                                    i?.storeId,
                                    i?.redirectTo,
                                    i?.categoryId,
                                    i?.subCategoryId,
                                    ScaleTypes.FIT
                                )
                                imageList.add(model)
                            }
                            // The slider is handed the full list after the loop, with clicks
                            // routed back to this fragment through HomeItemClickListener.
                            image_slider.setImageList(imageList)
                            image_slider.visibility = View.VISIBLE
                            image_slider.setItemClickListener(HomeItemClickListener(this@HomeFragment))
                        }
                        // A 400 status hides the slider after everything else was applied.
                        if (t?.statusCode != null && t.statusCode == 400) image_slider.visibility =
                            View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(failureResponse: FailureResponse) {
                }

                // Only an error hides the slider. A failure response leaves it as it was.
                override fun onError(t: Throwable) {
                    image_slider.visibility = View.GONE
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sequence number of the latest serviceability request. For example, if the resume check takes
     * 1 and the broadcast check takes 2, a reply to 1 arriving after 2 started is dropped.
     */
    private var servicebilityAsks = 0

    /**
     * Sends the current pincode, latitude, longitude, a fixed country code, the app version, a
     * fixed platform value and, when known, the user's mobile number. A 200 reply stores the cart
     * flag in AppUtils, shows the message banner only when isMessage is true and the message is
     * not empty, and toggles the cart entry layout.
     */
    private fun servicebilityCheck() {
        val ask = ++servicebilityAsks
        try {
            // If the version lookup returns null, the !! throws and the outer catch skips the
            // request entirely.
            version = AppUtils.getApplicationVersionNumber(requireActivity())!!
            // A LinkedHashMap keeps the keys in the order they are inserted here.
            val hashMapPinCode = LinkedHashMap<String, String>()
            hashMapPinCode["pincode"] = AppUtils.getGlobalPInCode()
            hashMapPinCode["latitude"] = AppUtils.getGlobalLat()
            hashMapPinCode["longitude"] = AppUtils.getGlobalLong()
            hashMapPinCode["countryCode"] = "91"
            hashMapPinCode["version"] = version
            hashMapPinCode["platform"] = "1"
            val userMobile = DataManager.getInstance().userMobile
            if (userMobile != null) {
                hashMapPinCode["mobileNo"] = userMobile
            }
            DataManager.getInstance().updateUserPin(hashMapPinCode)
                .enqueue(object : NetworkCallback<PincodeResponse>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(nearByStoreResponse: PincodeResponse?) {
                        // The resume's check and the category broadcast's one can answer out of order: the latest stands.
                        if (ask != servicebilityAsks) return
                        val data = nearByStoreResponse!!.data
                        try {
                            if (nearByStoreResponse.statusCode == 200) {
                                AppUtils.setIsvecart(data!!.cart!!)
                                if (data.isMessage!!) {
                                    if (data.message != "") {
                                        freeHomeLayout.visibility = View.VISIBLE
                                        tvfree.text = data.message
                                    } else {
                                        freeHomeLayout.visibility = View.GONE
                                    }
                                } else {
                                    freeHomeLayout.visibility = View.GONE
                                }

                                // Guests only get the cart layout toggled. A logged-in new user is
                                // sent to OnboardActivity with fromPopup set, and the layout is
                                // not touched. An existing user gets the same toggle as a guest.
                                if (DataManager.getInstance().userId.isNullOrEmpty()) {
                                    if (!data.cart!!) {
                                        rlDeliverandCart.visibility = View.GONE
                                    } else {
                                        rlDeliverandCart.visibility = View.VISIBLE
                                    }
                                } else if (nearByStoreResponse.isNewUser!!) {
                                    startActivity(
                                        Intent(context, OnboardActivity::class.java)
                                            .putExtra("fromPopup", "true")
                                    )
                                } else {
                                    if (!data.cart!!) {
                                        rlDeliverandCart.visibility = View.GONE
                                    } else {
                                        rlDeliverandCart.visibility = View.VISIBLE
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onFailure(nearByStoreResponse: FailureResponse) {}
                })
        } catch (ignored: Exception) {

        }
    }

    fun storeId() {
        GlobalScope.launch {
        }
    }

    @SuppressLint("SetTextI18n")
    private fun pushData_toFirebase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val event = keyValue.toString()
        val bundle = ParametersBuilder().apply {

            param("customer_name", DataManager.getInstance().userDetail?.name.toString())
            param(
                "customer_mobilenumber",
                DataManager.getInstance().userDetail?.mobileNo.toString()
            )
            param("productId", sProductID.toString())
            param("UrlType", urlType.toString())

        }
        firebaseAnalytics.logEvent(event, bundle.bundle)
    }

    /**
     * Binds the coupon list to the shared couponResponseData and shows shimmer placeholders until
     * data arrives. It also wires swipe refresh and the click handlers. The handlers cast the host
     * to HomeActivity, so the fragment must live in that activity. Pagination is set up last.
     */
    private fun initViews() {
        recyclerViewOffers.setHasFixedSize(true)
        recyclerViewOffers.showShimmerAdapter()
        recyclerViewOffers.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewOffers.adapter = CouponsAdapterHome(
            requireContext(),
            this,
            couponResponseData,
            0.0f,
            false
        )

        recyclerViewDealsofTheday.showShimmerAdapter()
        recyclerViewLastBuy.setHasFixedSize(true)
        recyclerViewLastBuy.showShimmerAdapter()
        recyclerViewYouLikeMost.setHasFixedSize(true)
        recyclerViewYouLikeMost.showShimmerAdapter()

        refreshLayout.setOnRefreshListener {
            // The spinner is stopped at once rather than when the replies arrive, since each
            // section shows its own loading state.
            refreshLayout.isRefreshing = false

            Log.d("inside_page", "page 0 on refresh")
            // Page 1 and total 1 allow the first page to load on the next scroll to the bottom,
            // after the old pages are cleared below.
            pageNo = 1
            totalPagination = 1
            mPosition = 0
            selectionId = ""

            // Same reload order as the broadcast receiver and chageAddressRefreshdata, with
            // PinLatLong first.
            if (isInternetAvailable()) {
                PinLatLong()
                hitCouponListApi()
                listeners()
                getCategoryList()
                swipeProductRefresh()
                servicebilityCheck()
                HomeApiOld()
                DealsOfTheDayAPI()

                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    BuyLastAPI()
                }

                OfferProductAPI()
                LikeMostAPI(DataManager.getInstance().userId)
                // The loaded pages are cleared only with a connection. Offline, the old products
                // stay on screen.
                paginationItemsList2.clear()
                paginationAdapter.removeAll()

            } else {
                showToastLong("No Network")
            }
        }

        // A guest session is reported to CleverTap with the device id, FCM token and current
        // address.
        val mCleverTapAPI = CleverTapAPI.getDefaultInstance(requireActivity())
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            val prodViewedAction = mapOf(
                "Device ID" to AppUtils.getDeviceId(requireContext()),
                "FCM_Tocken" to DataManager.getInstance().fcmToken,
                "guestUserLoaction" to DataManager.getInstance().currentAddress
            )
            mCleverTapAPI?.pushEvent("Browse as a guest", prodViewedAction)
            GlobalScope.launch {
            }
        }
        firebaseAnalytics = Firebase.analytics
        // Glide loads the cart image resource into imageGif.
        Glide.with(this).load(R.drawable.cart_gif).into(imageGif)

        // Both the cart layout and the cart image open HomeActivity's cart view, and both the
        // delivery layout and its image open the category screen.
        llCart.setOnClickListener {
            (activity as HomeActivity).setVeCartLayout()
        }

        llDelivery.setOnClickListener {
            (activity as HomeActivity).setCategoryFragment()
        }

        imageDelivery.setOnClickListener {
            (activity as HomeActivity).setCategoryFragment()
        }
        imageGif.setOnClickListener {
            (activity as HomeActivity).setVeCartLayout()
        }
        // The category tab index is set before switching, so the category screen opens on tab 1.
        txtSeeAll.setOnClickListener {
            AppUtils.setClickCategoryTab(1)
            (activity as HomeActivity).setCategoryFragment()
        }
        txtviewAll.setOnClickListener {
            startActivity(Intent(requireActivity(), OfferActivity::class.java))
        }
        // Tapping the checkbox already toggles it, while tapping the label checks it explicitly.
        // Either way it stays checked until the dialog's cancel button unchecks it.
        checkbox_wallet_cart.setOnClickListener {
            try {
                showRepeatOrderDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        txt_repeat_order.setOnClickListener {
            try {
                checkbox_wallet_cart.isChecked = true
                showRepeatOrderDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        recyclerView_referr.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        Log.d("inside_page", "init view call")

        setupPaginationRecyclerView()
    }

    /**
     * Asks whether to add the last-bought products to the cart. It reuses the cart-remove dialog
     * layout with the confirm button relabelled, and cannot be dismissed by tapping outside it.
     */
    private fun showRepeatOrderDialog() {
        repeatOrderDialog = Dialog(requireContext())
        repeatOrderDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        repeatOrderDialog?.setContentView(com.mivivik.R.layout.cart_item_remove_dialog)
        val tv_detail_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.tv_detail_cart) as AppCompatTextView
        val btn_cancel_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.btn_cancel_viewcart) as AppCompatTextView
        val btn_remove_cart = repeatOrderDialog!!.findViewById<View>(com.mivivik.R.id.btn_remove_itemscart) as AppCompatTextView
        btn_remove_cart.setText("Yes")
        tv_detail_cart.setText(getString(com.mivivik.R.string.do_you_want_to_Add_to_cart))
        repeatOrderDialog!!.show()
        repeatOrderDialog!!.setCancelable(false)
        // Cancelling unchecks the repeat-order checkbox and writes nothing to the cart.
        btn_cancel_cart.setOnClickListener {
            checkbox_wallet_cart.isChecked = false
            repeatOrderDialog!!.dismiss()
        }
        // Only last-bought items not yet in the cart, meaning a count below 1, are added, each
        // with one unit. Items already in the cart keep their counts. Afterwards the cart screen
        // opens.
        btn_remove_cart.setOnClickListener {
            for (item in lastBuyList) {
                if (item.cartItemNo!! < 1) {
                    val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                    val productAddedAction = mapOf(
                        "Page" to "Home",
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Product Name" to item.productName,
                        "Product type" to item.productType,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "type" to "Repeat Order"
                    )
                    cleverTapDefaultInstance?.pushEvent("Add Product", productAddedAction)
                    // Setting the count on the shared item also updates the last-bought adapter's
                    // view of it, since both hold the same object.
                    item.cartItemNo = 1
                    val table = CartTable()
                    table.productId = (item.productId!!)
                    table.productName = (item.productName)
                    table.price = (item.price)
                    // The item's own pack price, as a tap on its add button computes it.
                    updateSelectedPrice(item)
                    table.cartPrice = (qtySselectedPrice)
                    // Unit and pack size come from the pack at the item's selected position, the
                    // same one updateSelectedPrice priced.
                    table.cartPriceType = (item.packagingSize?.get(item.selectedQuantityPosition)?.unit)
                    table.storeId = (item.storeId)
                    table.productType = (item.productType)
                    table.priceType = (item.priceType)
                    table.packetNo = (item.cartItemNo)
                    table.offerPrice = (item.offerPrice)
                    table.offerDiscount = (item.offerDiscount)
                    table.packetSize = (item.packagingSize?.get(item.selectedQuantityPosition)?.packSize?.toInt())
                    if (item.images != null) {
                        table.images = (item.images!!)
                    }
                    // Marks the cart for a server sync, which swipeProductRefresh performs on the
                    // next reload.
                    DataManager.getInstance().setcartApiHit(true)
                    // Each insert runs on its own coroutine.
                    GlobalScope.launch {
                        insertReorderCart(table)
                    }
                }
            }
            // Resets the price so the next add computes its own.
            qtySselectedPrice = 0.0f
            val moveToCart = Intent(context, CartActivity::class.java)
            requireActivity().startActivity(moveToCart)
            repeatOrderDialog!!.dismiss()
        }
    }

    /**
     * Only taps reported as "horizontal" act: they select category tab 0 and open the delivery
     * fragment for that category and store. Other values are ignored.
     */
    override fun onClickAdapter(catId: String, storeId: String, which: String) {
        Log.d("inside_homeactivity", "onclicj adapter:- $catId, $which")
        if (which == "horizontal") {
            AppUtils.setClickCategoryTab(0)
            (activity as HomeActivity).setDeliveryFragment( catId,storeId,0)
        }
    }

    /**
     * Pushes the local cart to the server only when an earlier cart write set the flag. Otherwise
     * it only logs.
     */
    private fun swipeProductRefresh() {
        Log.e("inside_homefrag_cart", "inside_swipeprod:- " + DataManager.getInstance().getcartApiHit())
        if (DataManager.getInstance().getcartApiHit()!!) {
            hitUpdateCartlistApi()
        } else {
            Log.e("inside_homefrag", "onswipeproductrefresh")
        }
    }

    /**
     * GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the cart read
     * happens off the main thread and the no-internet toast is posted back with runOnUiThread.
     */
    private fun hitUpdateCartlistApi() {
        Log.e("inside_productfrag_cart", "inside_hitupdatecart")
        GlobalScope.launch {
            if (isInternetAvailable()) {
                productListViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems)
            } else {
                activity?.runOnUiThread { showToastShort(getString(com.mivivik.R.string.no_internet)) }
            }
        }
    }

    /**
     * Mirrors one add or remove tap into the local cart. A row is built from the item's selected
     * pack. On "addItem", a count of exactly 1 inserts via addCartItemAndRefresh and a count above
     * 1 updates via updateCartItemAndRefresh. On "removeItem", a count above 0 updates and a count
     * of 0 deletes. Any other operation writes nothing.
     */
    override fun onAdapteritemClick( productListItem: ProductResDataItems, operation: String) {
        // A price already set, for example by onQtyAdd, is kept. The reset at the end makes the
        // next tap compute its own.
        if (qtySselectedPrice == 0.0f) {
            updateSelectedPrice(productListItem)
        }
        val table = CartTable()
        table.productId = (productListItem.productId!!)
        table.productName = (productListItem.productName)
        table.price = (productListItem.price)
        table.maxPacketCount = (productListItem.maxPacketCount)
        table.productType = (productListItem.productType)
        table.cartPrice = (qtySselectedPrice)
        table.offerPrice = (productListItem.offerPrice)
        table.offerDiscount = (productListItem.offerDiscount)
        table.cartPriceType = (productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)?.unit)
        table.storeId = (productListItem.storeId)
        table.priceType = (productListItem.priceType)
        table.packetNo = (productListItem.cartItemNo)
        table.packetSize = (productListItem.packagingSize?.get(productListItem.selectedQuantityPosition)?.packSize?.toInt())
        if (productListItem.images != null) {
            table.images = (productListItem.images!!)
        }
        Log.d("inside_adapterclick", "nadapter_click:- " + productListItem.productName.toString() + ", " + productListItem.cartItemNo + ", " + productListItem.id)
        // Any add or remove marks the cart for the next server sync.
        DataManager.getInstance().setcartApiHit(true)
        if (operation == "addItem") {
            Log.d("inside_homefrag_data", "adding " + productListItem.productName.toString() + ", " + productListItem.price)
             if (productListItem.cartItemNo == 1) {
                 GlobalScope.launch {
                     addCartItemAndRefresh(
                         table, this@HomeFragment,
                         productListItem
                     )
                 }
            } else if (productListItem.cartItemNo!! > 1) {
                (activity as HomeActivity).setCartItemToNull()
                 GlobalScope.launch {
                     updateCartItemAndRefresh(
                         table,
                         this@HomeFragment,
                         productListItem
                     )
                 }
            }
        } else if (operation == "removeItem") {
             if (productListItem.cartItemNo!! > 0) {
                GlobalScope.launch {
                    updateCartAndRefresh(
                        table, this@HomeFragment,
                        productListItem
                    )
                }
            } else if (productListItem.cartItemNo != null && productListItem.cartItemNo == 0) {
                // A zero count means the last unit was removed, so the row is deleted rather than
                // updated.
                Log.e("inside_deletedata", "else item 0")
                 // The delete runs first; the cart is read only after it has finished.
                 GlobalScope.launch {
                     deleteProductFromCart(productListItem)
                     if (!DataManager.getInstance().database.cartDao().allCartItems.isNullOrEmpty()) {
                         cartAddedProductItem =
                             DataManager.getInstance().database.cartDao().allCartItems as ArrayList<CartTable>
                     }

                     activity?.runOnUiThread {

                         // Runs on the UI thread because it notifies adapters.
                         removeDataFromList(productListItem)
                         val cartSize = cartAddedProductItem.size
                         Log.e("inside_deletedata", "runUI:- $cartSize")
                         // For example, with 3 rows left of which 3 are combo rows, 3 − 3 = 0 and
                         // the combos are cleared. With 4 rows and 3 combos, nothing happens.
                         if (cartSize > 0) {
                             var comboProdSize = 0
                             for (product in  cartAddedProductItem) {
                                 if (product.productType.equals("comboOffer")) {
                                     ++comboProdSize
                                 }
                             }
                             // only combo offers are left in the cart
                             if ((cartSize-comboProdSize)==0) {
                                 GlobalScope.launch { clearComboOffers(this@HomeFragment) }
                             }
                         }
                     }
                 }

            }
        }
        qtySselectedPrice = 0.0f
    }

    /**
     * Re-derives the combo highlight from the saved offerId. The adapter is first rebuilt with no
     * selection, then rebuilt for each matching index. If the saved id matches index 1, mPosition
     * ends at 1. With no match, mPosition 0 and an empty selectionId mean nothing is selected. It
     * does nothing while detached or while there are no combos.
     */
    fun removeComboOffers() {
        Log.d("inside_remove", "list:- " + comboOfferList.size)
        if (comboOfferList.size > 0 && activity != null && isAdded()) {
            val sharedPreferences = requireActivity()!!.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            offerID = sharedPreferences.getString("offerId", "")
            Log.d("inside_remove", "offerid:- $offerID, $mPosition, $selectionId")
            mPosition = 0
            selectionId = ""
            setupOfferRecyclerview()
            recyclerViewOfferProduct.adapter?.notifyDataSetChanged()
            val size = comboOfferList.size
            for (i in 0 until size) {
                if (comboOfferList[i].id.equals(offerID, ignoreCase = false)) {
                    Log.d("inside_remove", "offerid_true:- " + i + ", " + comboOfferList[i].offerTitle)
                    mPosition = i
                    selectionId = "sddd"
                    setupOfferRecyclerview()
                    recyclerViewOfferProduct.adapter?.notifyItemChanged(i)
                }
            }
        }

    }

    /**
     * Puts the given product object into every section where an entry has the same productId
     * (case-sensitive). After this, the sections share one instance, so a later change to that
     * object shows everywhere. Two null ids also match, because Kotlin's String?.equals treats
     * null and null as equal.
     */
    private fun removeDataFromList(productListItem: ProductResDataItems) {
        var size = lastBuyList.size
        run {
            var i = 0
            while (i < size) {
                if (lastBuyList[i].productId.equals(productListItem.productId, ignoreCase = false)) {
                    Log.d("inside_removedata", "last:- " + productListItem.productName + ", " + productListItem.cartItemNo + ", " + i)
                    // Each match hands the whole list to the adapter again, not just the changed
                    // position.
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
                    // The loops before and after this replacement only log counts; the replacement
                    // is the only change.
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
        // Each paged record holds several products. A match inside record i refreshes adapter
        // position i, which relies on paginationItemsList2 staying aligned with the adapter.
        val size3 = paginationItemsList2.size
        run {
            var i = 0
            while (i < size3) {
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
     * Zeroes the cart count of every entry with this productId in all sections and refreshes only
     * the changed positions. The item is changed in place, so any other list holding the same
     * object, as removeDataFromList arranges, sees the zero too.
     */
    fun notifyDataAdapter(productId: String) {
        var size = lastBuyList.size
        val integer = 0
        run {
            var i = 0
            while (i < size) {
                if (lastBuyList[i].productId.equals(productId, ignoreCase = false)) {
                    val items = lastBuyList[i]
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
     * Each adapter is touched only when its list is non-empty, because the lateinit adapters are
     * created only after a non-empty reply. Sections get the single product, while the paged list
     * gets the whole record list.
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
     * Same as allNotifyAdapters without the paged list, which the pagination adapter updates
     * itself.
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
     * Rebinds every section to its current list rather than one product, as used after broadcasts
     * from the cart.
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
     * Opens the product screen with the store id, the product id and the whole item as a
     * Serializable extra. The cast requires ProductResDataItems to implement Serializable.
     */
    override fun onItemClick(productListItem: ProductResDataItems) {
        startActivity(
                Intent(activity as Context, ProductDetailActivity::class.java)
                        .putExtra("storeId", productListItem.storeId)
                        .putExtra("productId", productListItem.productId)
                        .putExtra("productData", productListItem as Serializable)
        )
    }

    /**
     * Asks the shared product-list view model to register a notification for this product. Offline
     * it only shows a toast.
     */
    override fun onItemNotify(productListItem: ProductResDataItems) {
        if (isInternetAvailable()) {
            productListViewModel.getProductNotify(productListItem.productId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * The pagination adapter tells the fragment which follow-ups to run: clearing HomeActivity's
     * cart item, showing the cart list on the UI thread, and copying the product into the other
     * sections.
     */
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

    /**
     * Pagination-side removals reach the other sections through notifyAdapters.
     */
    override fun removeFromDataListListener(productListItem: ProductResDataItems) {
        notifyAdapters(productListItem!!)
    }

    /**
     * Price of the selected pack, from price type and pack unit, all matched case-insensitively. A
     * per-Kg price with a Gm pack divides by 1000: 80 per Kg with a 500 Gm pack gives 40. A per-Kg
     * price with any other unit multiplies directly: 80 × 2 = 160. A per-Piece price multiplies:
     * 10 × 6 = 60. Any other price type leaves the previous value untouched.
     */
    private fun updateSelectedPrice(productListItem: ProductResDataItems) {
        if (productListItem!!.priceType!!.equals("Kg", true)) {
            if (productListItem?.packagingSize?.get(productListItem!!.selectedQuantityPosition)?.unit.equals(
                    "Gm",
                    true
                )
            ) {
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
                // * 1000 * 4 = 8000.
                qtySselectedPrice =
                    ((productListItem!!.price!! * 1000) * (productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat()))
            } else {
                // A per-Gm price with a Gm pack multiplies directly, for example 0.5 × 250 = 125.
                qtySselectedPrice =
                    (productListItem!!.price!! * productListItem?.packagingSize?.get(
                        productListItem!!.selectedQuantityPosition
                    )?.packSize!!.toFloat())
            }
        } else if (productListItem!!.priceType!!.equals("Piece", true)) {
            qtySselectedPrice =
                (productListItem!!.price!! * productListItem?.packagingSize?.get(
                    productListItem!!.selectedQuantityPosition
                )?.packSize!!.toFloat())
        }
    }

    /**
     * Applies a pack change from the quantity dialog. The chosen position is stored on the item,
     * and the price is that pack's packPrice, or the first pack's when it has none. The cart row
     * is updated on a coroutine that is not awaited, and the change is mirrored into every section
     * at once.
     */
    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
    ) {
        mProgressDialog.show()
        DataManager.getInstance().setcartApiHit(true)
        productList!!.selectedQuantityPosition = position
        if (productList?.packagingSize?.get(position)?.packPrice != null) {
            qtySselectedPrice =
                productList?.packagingSize?.get(position)?.packPrice!!.toFloat()
        } else {
            qtySselectedPrice =
                productList?.packagingSize?.get(0)?.packPrice!!.toFloat()
        }
        GlobalScope.launch {
            updateCartQuantity(
                productList,
                position
            )
        }
        // itemAddQuantity also dismisses the progress dialog shown above, one second later.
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
        TODO("Not yet implemented")
    }

    // Removed Added product to the cart :-
    override fun passResulRemovetCallback(productType: String?, offerID: String?) {
        // Removes the applied combo. Its cart rows are deleted by product type on a coroutine, and
        // the three saved combo keys are removed. The selection and price are reset and the offer
        // list is rebuilt without a highlight. For logged-in users the server cart is synced, and
        // the cart list is refreshed.
        DataManager.getInstance().setcartApiHit(true)
        GlobalScope.launch {
            removeComboCart(productType)
        }
        val sharedPreferences = requireActivity().getSharedPreferences("YOUR_PREF_NAME", 0)
        val editor = sharedPreferences.edit()
        editor.remove("offerId").commit()
        editor.remove("comboPrice").commit()
        editor.remove("totalDiscount").commit()
        editor.commit()
        editor.apply()
        // With comboprice at 0, the next combo is priced against the full cart total.
        comboprice = 0.0f
        selectionId = ""
        setupOfferRecyclerview()
        (recyclerViewOffers?.adapter)?.notifyDataSetChanged()
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            hitUpdateCartlistApi()
        }
        activity?.runOnUiThread {
            (activity as HomeActivity).showCartItemsList()
        }
        showToastShort("Removed successfully")
    }

    /**
     * Forwards a combo chosen in OfferProductAdapter, copying the product list into a mutable one.
     */
    override fun passResultCallback(
        productList: List<OfferProductsItem>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        Log.e("insdie_combo", "storeid:- ${storeId}")
        setupComboItemAdapter(productList?.toMutableList(), offerId, comboPrice, offerTitle, mPosition, storeId)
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
            // For example, a cart total of 500 with an applied combo of 120 sends 380 as the
            // amount to apply against.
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

    /**
     * Asks the server to apply the combo to the given amount. Only a 200 reply has any effect: the
     * discount is saved (0 when absent), along with the combo price, position, offerId and
     * storeId; comboprice is updated; the event is reported; the combo rows are written; and the
     * combo is marked selected. Failures and errors only show a toast.
     */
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

                        if (vegaServiceResponse!!.statusCode == 200) {
                            val totalDiscount = vegaServiceResponse.data?.totalDiscount ?: 0.0F
                            // Save the data to SharedPreferences

                            // Get SharedPreferences instance
                            val sharedPreferences =
                                requireActivity().getSharedPreferences("YOUR_PREF_NAME", 0)
                            // commit writes synchronously, so OfferProductAPI and
                            // removeComboOffers read the new offerId right away.
                            val editor = sharedPreferences.edit()
                            editor.putFloat("totalDiscount", totalDiscount)
                            editor.putFloat("comboPrice", comboPrice!!)
                            editor.putInt("mPosition", position)
                            editor.putString("offerId", offerId!!)
                            editor.putString("storeId", storeId!!)
                            editor.commit()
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

                            // Writes the combo's products as cart rows before the selection is
                            // shown, replacing rows from any earlier combo.
                            onInsertCart("addItem", productList, storeId, comboPrice)
                            requireActivity().runOnUiThread {
                                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                                    hitUpdateCartlistApi()
                                }
                            }
                            // Marks the applied combo as selected; the rebuilt adapter gets the
                            // new position.
                            selectionId = "sddd"
                            this@HomeFragment.mPosition = position
                            setupOfferRecyclerview()
                            (recyclerViewOfferProduct?.adapter)?.notifyDataSetChanged()

                            showToastShort(AppUtils.textCapatalizeWords(offerTitle) + " applied successfully")
                        }
                    }

                    override fun onFailure(error: FailureResponse) {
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

    /**
     * Turns each combo product into its own cart row with one packet and a maximum of one. The
     * combo price is split evenly among the rows, and that share is used as price, cart price,
     * offer price, offer discount and cart offer price. Only "addItem" inserts rows; any other
     * operation only runs the delete.
     */
    private fun onInsertCart(
        operation: String,
        productList: MutableList<OfferProductsItem>,
        storeId: String?,
        comboPrice: Float?,
    ) {
        if (productList != null) {
            // The whole list goes through deleteComboCartItem, and each item is also saved separately
            // through insertCartItem, on GlobalScope; each insert waits for the delete.
            val deleted = GlobalScope.launch {
                deleteComboCartItem(productList)
            }
            for (item in productList) {
                val cartItem = CartTable()
                // For example, a combo price of 300 over 3 products gives each row 100. A null
                // combo price leaves all those amounts null.
                val totalPrice: Float? = if (comboPrice != null) {
                    comboPrice / productList.size.toFloat() // Dividing by the length of the list
                } else {
                    null // Handle null case for comboPrice
                }
                // The prefix keeps combo rows apart from ordinary rows of the same product in the
                // cart table.
                cartItem.productId = "Combo-" + item?.productId
                cartItem.productName = item?.productName
                cartItem.price = totalPrice
                cartItem.cartPrice = totalPrice
                // Falls back to the product's price type when no cart price type is given.
                cartItem.cartPriceType = if (item?.cartPriceType.isNullOrEmpty()) {
                    item?.priceType
                } else {
                    item?.cartPriceType
                }
                cartItem.storeId = storeId
                cartItem.productType = item?.productType
                cartItem.priceType = item?.priceType
                cartItem.packetNo = 1
                cartItem.offerPrice = totalPrice
                cartItem.offerDiscount = totalPrice
                cartItem.packetSize = item?.quantity
                cartItem.isChecked = false
                cartItem.free = false
                cartItem.deleteItemPosition = null
                cartItem.cartOfferPrice = totalPrice
                cartItem.maxPacketCount = 1
                if (item?.images != null) {
                    val imagesList: List<String> = item?.images!!
                    cartItem.images = imagesList
                }
                DataManager.getInstance().setcartApiHit(true)
                if (operation == "addItem") {
                    GlobalScope.launch {
                        deleted.join()
                        insertCartItem(cartItem)
                    }
                }
            }
        }
    }

    /**
     * Puts the updated product into every section that lists it: the three horizontal sections
     * through setProductDataNotify, called once per matching entry, and the paged records by
     * direct replacement plus notifyItemChanged. It then refreshes HomeActivity's cart list and
     * dismisses the progress dialog after 1000 ms.
     */
    fun itemAddQuantity(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        val tenDigitRandomNum = productList.productId
        /**
         * like most product update
         */
        if (likeMostList.size > 0) {
            for (i in likeMostList.indices) {
                if (likeMostList[i].productId.equals(tenDigitRandomNum)) {
                    likeMostAdapter.setProductDataNotify(productList)
                }
            }
        }
        /**
         * last buy products update
         */
        if (lastBuyList.size > 0) {
            for (i in lastBuyList.indices) {
                if (lastBuyList[i].productId.equals(tenDigitRandomNum)) {
                    productBuyLast.setProductDataNotify(productList)
                }
            }
        }
        /**
         * deals of the offer of day
         */
        if (dealsoftheDayList.size > 0) {
            for (i in dealsoftheDayList.indices) {
                if (dealsoftheDayList[i].productId.equals(tenDigitRandomNum)) {
                    dealsOfDayAdapter.setProductDataNotify(productList)
                }
            }
        }

        // replace the matching product inside the paged product groups
        for (i in paginationItemsList2.indices) {
            // Record i's position is refreshed once for each matching product inside it.
            for (j in paginationItemsList2[i].products!!.indices) {
                if (paginationItemsList2[i].products?.get(j)?.productId.equals(tenDigitRandomNum)) {
                    Log.d(
                        "inside_quan_add",
                        "added_noti:- " + paginationItemsList2[i].products?.get(j)?.productId + ", " + paginationItemsList2[i].products?.get(
                            j
                        )?.productName
                    )
                    paginationItemsList2[i].products?.set(j, productList)
                    paginationAdapter.notifyItemChanged(i)
                }
            }
        }
        try {
            (activity as HomeActivity).showCartItemsList()
            // Handler() with no looper binds to the current thread's looper, so this must run on
            // the main thread for the dismiss to be posted there.
            Handler().postDelayed({
                mProgressDialog.dismiss()
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as itemAddQuantity but leaves the paged records alone. It is used when the change comes
     * from a section adapter.
     */
    fun itemAddQuantityAdapter(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        val tenDigitRandomNum = productList.productId
        /**
         * like most product update
         */
        if (likeMostList.size > 0) {
            for (i in likeMostList.indices) {
                if (likeMostList[i].productId.equals(tenDigitRandomNum)) {
                    likeMostAdapter.setProductDataNotify(productList)
                }
            }
        }
        /**
         * last buy products update
         */
        if (lastBuyList.size > 0) {
            for (i in lastBuyList.indices) {
                if (lastBuyList[i].productId.equals(tenDigitRandomNum)) {
                    productBuyLast.setProductDataNotify(productList)
                }
            }
        }
        /**
         * deals of the offer of day
         */
        if (dealsoftheDayList.size > 0) {
            for (i in dealsoftheDayList.indices) {
                if (dealsoftheDayList[i].productId.equals(tenDigitRandomNum)) {
                    dealsOfDayAdapter.setProductDataNotify(productList)
                }
            }
        }
        try {
            (activity as HomeActivity).showCartItemsList()
            Handler().postDelayed({
                mProgressDialog.dismiss()
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Quantity changes from a section adapter go through the version that does not touch the paged
     * records.
     */
    override fun onAddQuantity(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        itemAddQuantityAdapter(productList, mProgressDialog)
    }

    /**
     * Refreshes the outer row on the UI thread, so callers may report from a background thread.
     * Nothing happens before any page has loaded.
     */
    override fun notifyMainAdapter(posMain: Int, posInner: Int, lisHolder: PaginationAdapter.ListViewHolder) {
        if (paginationItemsList2.size > 0) {
            requireActivity().runOnUiThread {
                paginationAdapter.notifyItemChanged(posMain)
            }
        }
    }

    /**
     * Opens the coupon's details sheet after the base handling.
     */
    override fun coupounViewDetails(position: Int, couponResponseData: CouponResponseData) {
        super.coupounViewDetails(position, couponResponseData)
        openBottomSheet(couponResponseData)
    }

    /**
     * Fills a bottom sheet with the coupon's title, details and four formatted lines: maximum
     * discount, validity dates, per-user limit and minimum cart value. Amounts are truncated by
     * toInt, so 99.9 shows as 99. The code and apply views are hidden, so the sheet offers no
     * apply action from this screen.
     */
    private fun openBottomSheet(couponResponseData: CouponResponseData) {

        val inflater = layoutInflater
        val dialogView =
            inflater.inflate(R.layout.view_detail_coupon_bottomsheet, null)

        dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        dialog.setContentView(dialogView)

        val couponTitle = dialog.findViewById<View>(R.id.coupon_title) as AppCompatTextView
        val couponDetail = dialog.findViewById<View>(R.id.coupon_detail) as AppCompatTextView
        val point1 = dialog.findViewById<View>(R.id.point1) as AppCompatTextView
        val point2 = dialog.findViewById<View>(R.id.point2) as AppCompatTextView
        val point3 = dialog.findViewById<View>(R.id.point3) as AppCompatTextView
        val point4 = dialog.findViewById<View>(R.id.point4) as AppCompatTextView

        val couponCode = dialog.findViewById<View>(R.id.txt_coupon) as AppCompatTextView
        val couponApply = dialog.findViewById<View>(R.id.txt_coupon_apply) as AppCompatTextView

        couponTitle.text = couponResponseData.offerTitle
        couponDetail.text = couponResponseData.details

        point1.text = String.format(
            getString(R.string.get_upto_discount),
            getString(R.string.Rs) + couponResponseData.maxDiscount?.toInt()
        )
        // Start and end dates are millisecond values converted by AppUtils. Both are unwrapped
        // with !!, so a null date throws.
        point2.text = String.format(
            getString(R.string.valid_from_valid_to),
            AppUtils.convertMillisToDate(couponResponseData.startDate!!),
            AppUtils.convertMillisToDate(couponResponseData.endDate!!)
        )
        point3.text =
            String.format(getString(R.string.valid_for_per_user), couponResponseData.userCodeLimit)
        point4.text = String.format(
            getString(R.string.valid_for_min_cart_value),
            getString(R.string.Rs) +   couponResponseData.minAmount?.toInt()
        )
        couponCode.visibility = View.GONE
        couponApply.visibility = View.GONE

        dialog.show()

    }

    /**
     * Same as onItemNotify, but it receives the product id directly.
     */
    override fun onItemNotifyListener(productListItem: String) {
        if (isInternetAvailable()) {
            productListViewModel.getProductNotify(productListItem)
        } else {
            showToastShort(getString(R.string.no_internet))
        }

    }

    override fun passMsgCallback(messge: String) {
    }

    override fun onAdapteritemPaginationClick(
        productListItem: ProductResDataItems,
        operation: String,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {

    }
}
