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

class HomeFragment : BaseFragment(),
    MainCategoryClickInterface,
    CouponsAdapterCallback,
    ProductQtyDialogCommonCallback,
    ProductAdapterOnClick,
    PaginationAdapterClickListener, ComboAdapterCallback,
    PaginationAdapterQuantityListener, MainListNotifyListener,onItemNotifyListener {


    /**
     * Price of the quantity currently selected. Starts at 0 until a selection is made.
     */
    var qtySselectedPrice: Float = 0f

    /**
     * Starts at 1 and is reset to 1 when the address changes.
     */
    private var totalPagination: Int = 1

    private var pageNo: Int = 1

    private var sharedPreferences: SharedPreferences? = null
    private var txtviewAll: AppCompatTextView? = null
    private var txtviewAllOfferProduct: AppCompatTextView? = null

    private lateinit var rloffer: RelativeLayout
    private lateinit var rlofferProduct: RelativeLayout
    lateinit var checkbox_wallet_cart:AppCompatCheckBox
    private lateinit var rldealsoftheday: RelativeLayout
    private lateinit var rlBuyLat: RelativeLayout
    private lateinit var rlYouLikeMost: RelativeLayout
    private var rlDeliverandCart: RelativeLayout? = null
    private var txtOffer_reffer:AppCompatTextView?=null
    private var cardViewOffer_referr:RelativeLayout?=null
    private var recyclerView_referr:RecyclerView?=null
    private var rlPagination: RelativeLayout? = null
    private var imageGif: ImageView? = null
    private var freeHomeLayout: LinearLayout? = null
    private var tvBuyLat: AppCompatTextView? = null
    private var tvYouLike: AppCompatTextView? = null
    private var tvfree:AppCompatTextView?=null
    var keyValue:String?=null
    private var tvdealsoftheday: AppCompatTextView? = null
    var urlType: String? = null
    /**
     * Kept as a string flag, starting at "0".
     */
    private var serviceCheck = "0"
    private var sPincode: String? = null
    private var storeID: String? = null
    private var schemeID: String? = null
    private var schemeName: String? = null
    private var mPosition: Int? = 0
    private var selectionId = ""
    private var comboprice: Float? = 0f
    private var offerID = ""
    private lateinit var couponsViewModel: CouponsViewModel
    private var couponResponseData: ArrayList<CouponResponseData> = ArrayList()

    private lateinit var productListViewModel: ProductListViewModel
    private lateinit var mCartViewModel: CartViewModel
    private var isLastPageData = false

    private var isLoadingData = false
    private var productAdapter: PaginationInsideAdapter? = null
    private var recyclerViewCategory: ShimmerRecyclerView? = null
    private var recyclerViewOffers: ShimmerRecyclerView? = null
    private var image_slider: ImageSlider1? = null
    private var recyclerViewDealsofTheday: ShimmerRecyclerView? = null
    private var recyclerViewLastBuy: ShimmerRecyclerView? = null
    private var recyclerViewYouLikeMost: ShimmerRecyclerView? = null
    private var recyclerViewPagination: RecyclerView? = null
    private var recyclerViewOfferProduct: ShimmerRecyclerView? = null
    private var homeNestedScroll: NestedScrollView? = null
    private var offerModelList: ArrayList<OfferModel> = ArrayList()

    private var homeFragmentList: ArrayList<HotModel> = ArrayList()
    private var highLightModelList: ArrayList<HighLightModel> = ArrayList()
    private var dealsoftheDayList: ArrayList<ProductResDataItems> = ArrayList()
    private var dealsoftheDayList2: ArrayList<ProductResDataItems> = ArrayList()
    private var lastBuyList: ArrayList<ProductResDataItems> = ArrayList()

    private var likeMostList: ArrayList<ProductResDataItems> = ArrayList()

    private var lastBuyList2: ArrayList<ProductResDataItems> = ArrayList()

    private var likeMostList2: ArrayList<ProductResDataItems> = ArrayList()


    private var homeFragmentInstance: HomeFragment? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var offerProductAdapter: OfferProductAdapter? = null
    private var productBuyLast: ProductBuyLastAdapter? = null
    private var likeMostAdapter: LikeMostAdapter? = null
    private var dealsOfDayAdapter: DealsOfDayAdapter? = null
    private var imageDelivery: ImageView? = null
    private var llDelivery: LinearLayout? = null
    private var llRepeat: LinearLayout? = null
    private var hotDealAdapter: HotDealAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var progressPagination: ProgressBar? = null
    private var llCart: LinearLayout? = null
    private var progressPaginationFirst: ProgressBar? = null
    private var repeatOrderDialog: Dialog? = null
    private var dialog: Dialog? = null
    private var txt_repeat_order: AppCompatTextView? = null
    private var productsFragment: ProductsFragment? = null
    private var paginationAdapter: PaginationAdapter? = null
    private var txtSeeAll: AppCompatTextView? = null
    private var version = ""

    private var comboOfferList: ArrayList<ComboOfferListItem> = ArrayList()

    var sProductID: String? = null

    private var paginationItemsList2: ArrayList<ProductRecords> = ArrayList()
    private var popUpArrayList: ArrayList<GiftModel> = ArrayList()
    private var popUpAdapter: PopUpAdapter? = null
    private var marketingDialog: Dialog? = null
    var productData = ProductResDataItems()

    var imageList: ArrayList<SlideModel> = ArrayList()


    private val addCategoryAddressChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d("inside_page", "category reciever address change")
            getCategoryList()
            // Pagination restarts from the first page after an address change, because results for
            // the old address no longer apply.
            totalPagination = 1

        }

    }


    private val addCategoryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any exception from the reload chain is caught and printed, so a failing section
            // cannot crash the broadcast dispatch. Calls after the failing one are skipped.
            try {

                Log.d("inside_addcategory", "reciever")
                Log.d("inside_page", "category reciever")
                Log.d("inside_addresschange", "inside category reciever")
                // Offline, the broadcast is ignored entirely: no section is reloaded and no
                // message is shown.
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


                    // The buy-last section is requested only when a user id is stored. Guests
                    // never trigger that call.
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        rlBuyLat.let { BuyLastAPI() }
                    }
                    rlofferProduct.let { OfferProductAPI() }
                    // The user id is passed as stored, even when it is null or empty.
                    rlYouLikeMost.let { LikeMostAPI(DataManager.getInstance().userId) }
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    private val notifyRecycler: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("inside_productfrag_home", "adapter is notify")
            Log.d("inside_addresschange", "inside notify adapter")
            // Combo offers are cleared before the adapters are refreshed, so the refresh never
            // shows stale combos.
            removeComboOffers()
            notifyAdaptersRefresh()
        }
    }

    private val addFragmentCartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("inside_productfrag_home", "onrecieve from cart")
            removeComboOffers()
            notifyAdaptersRefresh()
            // The cast assumes the host is HomeActivity. It runs only while the fragment is
            // attached, because activity is null after detach.
            val hostActivity: Activity? = activity
            if (hostActivity != null && isAdded) {
                (hostActivity as HomeActivity).setCartItemToNull()
            }
        }
    }

    private val removeItemFromCart: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val productId = intent.getStringExtra("productId")
            Log.e("inside_productfrag_home", "onrecieve from cart:-$productId")
            // A broadcast without a "productId" extra is ignored.
            if (productId != null) {
                notifyDataAdapter(productId)
            }
        }
    }

    private var cartAddedProductItem: ArrayList<CartTable> = ArrayList()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        couponsViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        // Scoped to the activity, so this ViewModel instance is shared with other fragments of the
        // same activity. The coupon and cart ViewModels above are scoped to this fragment only.
        productListViewModel = ViewModelProviders.of(requireActivity()).get(ProductListViewModel::class.java)
        productListViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // All receivers go through LocalBroadcastManager, so only broadcasts sent inside this app
        // with these exact action strings reach them.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(addCategoryReceiver, IntentFilter("category_fetch_success")) }

        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(addCategoryAddressChangeReceiver, IntentFilter("category_fetch_success_address_change")) }
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notifyRecycler, IntentFilter("notify_adapter_back")) }
        // requireActivity() throws IllegalStateException if the fragment is not attached. In
        // onCreate the fragment is already attached, so it does not throw here.
        context.let { LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(addFragmentCartReceiver, IntentFilter("brodcastEmptyCart")) }
        context.let { LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(removeItemFromCart, IntentFilter("brodcastRemoveItem")) }

    }

    private fun listeners() {
        // The observer is tied to the host activity's lifecycle, not the fragment's view, so it
        // keeps receiving updates while the activity is alive.
        couponsViewModel.couponListData.observe(requireActivity(), { response ->
            hideProgressDialog()
            // Cleared before refilling so the list always matches the latest response. An empty
            // offers list leaves it empty and hides the whole offers section.
            couponResponseData.clear()

            // Throws a NullPointerException when the response has no data or no offers. With fewer
            // than 4 offers the view-all link is hidden, so 3 offers show it hidden and 4 show it
            // visible.
            if (response.data?.offers?.size!!<4) {
                txtviewAll!!.visibility = View.GONE
            } else {
                txtviewAll!!.visibility = View.VISIBLE
            }
            if (response.data?.offers?.size!! > 0) {
                rloffer.visibility = View.VISIBLE
                response.data?.offers?.let { couponResponseData.addAll(it) }
            } else {
                rloffer.visibility = View.GONE
            }
            recyclerViewOffers!!.adapter?.notifyDataSetChanged()
        })


    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        // Error code 410 wipes all stored preferences before the message is shown. Any other code
        // only shows the server message.
        if (failureResponse.errorCode == 410) {
            DataManager.getInstance().clearPreferences()
        }
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        // Every thrown error shows the same generic text. The throwable itself is handled only by
        // the base class.
        showToastLong("Error")
    }


    private fun hitCouponListApi() {
        // Offline, no request is made and a short no-internet toast is shown instead.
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
         * The message is stored under AlarmClock.EXTRA_MESSAGE and used only as a bundle key. The
         * bundle is sized for this one entry.
         */
        fun newInstance(message: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }

        fun getInstance(): HomeFragment {
            // Returns the stored instance if there is one, otherwise a new fragment without
            // arguments. The new fragment is not stored back, so each call then returns a
            // different instance.
            return homeFragment ?: HomeFragment()
        }

    }




}
