/*
 * Runs a shopping screen inside HomeActivity that switches between a grid of top-level categories
 * and a product view with subcategory tabs, a banner and a grid or list of products. Picking a
 * category calls hitSubCategoryApi and stores the chosen category, subcategory and store ids in
 * AppUtils. Products then load through getProductsList for guests; for signed-in users the Room
 * cart is first sent through CartViewModel, and that result's observer calls getProductsList. The
 * product response reaches the productListLiveData observer, which saves the filter to
 * DataManager, refreshes the header and banner in setData and hands the items to getProductData.
 * Quantity and add/remove taps write CartTable rows in GlobalScope coroutines and set
 * DataManager's cartApiHit flag, so the next swipeProductRefresh pushes the cart before reloading.
 */
package com.mivivik.ui.dashboard.productslisting

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductListApiCallback
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.FilterModel
import com.mivivik.model.SubCategoryListResponse
import com.mivivik.model.SubCategoryModel
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.model.request.HawkerRequest
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.CartViewModel
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.filter.ProductFilterActivity
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.dashboard.productsearch.ProductSearchActivity
import com.mivivik.ui.homepage.PaginationAdapter
import com.mivivik.ui.splash.CategoryModel
import com.mivivik.utils.AdaptiveSpacingItemDecoration
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat

import java.io.Serializable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives its own toolbar clicks, pull-to-refresh, category and subcategory picks
 * (onClickAdapter), pack-size picks (onQtyAdd) and product taps from ProductsAdapter
 * (onAdapteritemClick, onItemClick, onItemNotify), so every user action on this screen ends in one
 * of the methods below.
 */
class ProductsFragment : BaseFragment(), View.OnClickListener, ProductListApiCallback,
    SwipeRefreshLayout.OnRefreshListener,
    MainCategoryClickInterface, ProductQtyDialogCallback,
    ProductAdapterOnClick {
    /**
     * Fetched with the activity as owner in onViewCreated, so the same instance is shared with
     * anything else in HomeActivity that asks for ProductListViewModel; touching it before
     * onViewCreated throws because it is lateinit.
     */
    private lateinit var productListViewModel: ProductListViewModel
    /**
     * Set in onAttach, which throws when the host activity does not implement IProductsHost, so an
     * attached fragment always has a non-null value here.
     */
    private var mIProductsHost: IProductsHost? = null
    private lateinit var iv_filter: AppCompatImageView
    private lateinit var category_layout: RelativeLayout
    lateinit var productAdapter: ProductsAdapter
    private lateinit var categoryAdapter: ProductCategoryAdapter
    private lateinit var vertiTabAdapter: VerticleRecyclerAdapter
    private lateinit var product_category_name: AppCompatTextView
    private lateinit var total_items: AppCompatTextView
    private lateinit var verticle_recycler: RecyclerView
    private var banner_image: ImageView? = null
    private lateinit var category_recycler: RecyclerView
    private lateinit var product_layout: RelativeLayout
    private lateinit var product_toolbar_category_layout: RelativeLayout
    lateinit var rl_order: RelativeLayout
    private lateinit var changeLayout: LinearLayout
    /**
     * Filter state sent with every product request: sortType, minPrice, maxPrice and
     * priceSortOrder come from the filter screen result or from the FilterModel saved in
     * DataManager, and 0 or empty means no filter for that field.
     */
    private var sortType: String? = null
    private var mIProductsListHost: IProductsListHost? = null
    /**
     * The list instance handed to ProductsAdapter in initViews; it is cleared before each reload
     * so the adapter shows nothing stale, and onQtyAdd indexes into it by adapter position.
     */
    var productListResponseData = ArrayList<ProductResDataItems>()
    private var minPrice = 0
    private var maxPrice = 0
    private var priceSortOrder = 0
    /**
     * Holds the latest productData from the server; setData counts it for the header, and the
     * remove path of onAdapteritemClick patches its entries in place.
     */
    var mainProductListresponse = ArrayList<ProductResDataItems>()
    lateinit var products_recycler: RecyclerView
    private lateinit var idPBLoading: ProgressBar
    private lateinit var recyclerLayoutManager: GridLayoutManager
    private var offerID = ""
    /**
     * Label used in the header as "name (count)"; it starts as the first category's name and is
     * replaced by the selected subcategory's name after each subcategory load or tab pick.
     */
    private var productname = ""
    /**
     * URL for the banner over the product list; an empty value makes setData hide the banner.
     */
    private var bannerImageLink = ""
    /**
     * Exactly one of toggleLinear and toggleGrid is true; the start is grid mode, matching the
     * 2-column layout manager built in initViews, and the pair decides which shimmer placeholder
     * is shown while loading.
     */
    var toggleLinear = false
    var toggleGrid = true
    /**
     * Set true only by addFragmentReceiver, passed to getProductData with the next product
     * response and then reset to false.
     */
    private var flag = false
    private lateinit var no_item_text: AppCompatTextView
    lateinit var getcart_badge: TextView
    var spacingInPixels = 0
    lateinit var mFrameLayout: ShimmerFrameLayout
    lateinit var mFrameLayout_list: ShimmerFrameLayout
    /**
     * Copied from DataManager.position on view creation, resume and refresh; the null checks below
     * turn a missing value into 0.
     */
    private var pos: Int? = 0
    /**
     * Cart lines returned with the last product response; kept unchanged when a response carries
     * no cart, and scanned for combo offers to save.
     */
    private var cartAddedItem = arrayListOf<CartResponseData?>()
    private var filterModel: FilterModel? = null
    /**
     * Price of the currently chosen pack. onQtyAdd sets it from the pack's packPrice,
     * onAdapteritemClick computes it through updateSelectedPrice when it is still 0, and it is
     * reset to 0 after every add or remove.
     */
    private var qtySselectedPrice = 0f
    private lateinit var iv_grid: AppCompatImageView
    private lateinit var progressBarLayout: RelativeLayout
    /**
     * When true, the next onResume skips its refresh once and resets this to false.
     */
    var homeCatClick = false
    private lateinit var toolbar_heading_category: AppCompatTextView
    private lateinit var iv_list: AppCompatImageView
    lateinit var price_text: TextView
    private lateinit var mCartViewModel: CartViewModel
    private var pincode: String? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Snapshot of Room cart rows taken after a product is removed, used to see whether only combo
     * offers remain.
     */
    private var cartAddedProductItem = ArrayList<CartTable>()
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var iv_searchbtn: AppCompatImageView
    private var dialog: ProgressDialog? = null
    /**
     * False until the first onResume, so the first resume does not call swipeProductRefresh; every
     * later resume refreshes unless homeCatClick is set.
     */
    private var isFirstTime = false
    private var storeID: String? = null
    /**
     * Taken from AppUtils.subCategoryModelList in onCreate; the three subcategory loaders clear
     * and refill it, and onClickAdapter looks subcategories up in it by id.
     */
    private lateinit var subCategoryModel: ArrayList<SubCategoryModel>
    lateinit var getorder_ongoing_common: TextView

    companion object {
        /**
         * Builds a fragment whose arguments bundle carries message under the key shown; the
         * single-entry Bundle is sized for that one extra.
         */
        fun newInstance(message: String): ProductsFragment {
            val args = Bundle(1)
            args.putString("android.intent.extra.alarm.MESSAGE", message)
            return ProductsFragment().apply {
                arguments = args
            }
        }

        private var productsFragment: ProductsFragment? = null
        /**
         * Returns productsFragment when it is set, otherwise a new, unattached ProductsFragment
         * that is not stored back into the field.
         */
        fun getInstance(): ProductsFragment {
            return productsFragment ?: ProductsFragment()
        }
    }

    /**
     * v!! throws when called with a null view. Grid and list icons only act when switching to the
     * other mode, so setToggle always flips the column count once per real change.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_grid -> {
                // The icons and both flags are updated before setToggle so the shimmer choice in
                // later loads matches the new mode.
                if (!toggleGrid) {
                    iv_grid.setImageDrawable(activity?.resources?.getDrawable(R.drawable.green_grid))
                    iv_list.setImageDrawable(activity?.resources?.getDrawable(R.drawable.list_grey))
                    toggleLinear = false
                    toggleGrid = true
                    setToggle()
                }
            }
            R.id.iv_list -> {
                if (!toggleLinear) {
                    iv_list.setImageDrawable(activity?.resources?.getDrawable(R.drawable.list_green))
                    iv_grid.setImageDrawable(activity?.resources?.getDrawable(R.drawable.grid_grey))
                    toggleLinear = true
                    toggleGrid = false
                    setToggle()
                }
            }

            // Request code 400 is the one onActivityResult reads filter values for; any other code
            // is ignored there.
            R.id.iv_filter -> {
                startActivityForResult(
                    Intent(
                        this?.activity,
                        ProductFilterActivity::class.java
                    ), 400
                )
            }

            // The argument is not read by myOnKeyDown; only AppUtils flags decide where back goes.
            R.id.iv_back_btn -> myOnKeyDown(0)
            R.id.iv_searchbtn -> startActivity(
                Intent(
                    this?.activity,
                    ProductSearchActivity::class.java
                ))
        }
    }

    /**
     * Assumes spanCount already matches the current mode, since it only flips 1 and 2. Example: 60
     * items in grid mode show the overlay for 5 s and spanCount goes from 2 to 1; 30 items flip
     * with no overlay. notifyItemRangeChanged rebinds every item for the new column count.
     */
    fun setToggle() {
        /**
         * For long lists, show the progress overlay for 5 secs while the layout switches
         */
        if(productListResponseData.size>50) {
            progressBarLayout.visibility = View.VISIBLE
            // The Handler is bound to the main looper because this runs from a click; the overlay
            // hides after 5000 ms whether or not the list has finished laying out.
            Handler().postDelayed({
                progressBarLayout.visibility = View.GONE
            }, 5000)
        }
        /**
         * Switching between the grid (2 columns) and the list (1 column)
         */
        if (recyclerLayoutManager.spanCount == 1) {
            recyclerLayoutManager.spanCount = 2
            productAdapter.notifyItemRangeChanged(0, productAdapter.itemCount)
        } else {
            recyclerLayoutManager.spanCount = 1
            productAdapter.notifyItemRangeChanged(0, productAdapter.itemCount)
        }
    }

    /**
     * Called when back is tapped
     *
     */
    fun myOnKeyDown(key_code: Int) {
        // Three outcomes: globalClickProduct 1 returns to the home fragment; otherwise
        // fromClickProduct, which the subcategory loaders set true, means the user came through a
        // category, so the screen resets to the category grid and HomeActivity shows the category
        // fragment; anything else returns home. The cast throws when the host is not HomeActivity.
        if (AppUtils.globalClickProduct == 1) {
            (activity as HomeActivity).setHomeFragment()
        }
        else {
            if (AppUtils.fromClickProduct) {
                // Both flags are cleared first so a second back press from the category fragment
                // takes the home path instead of repeating this branch.
                AppUtils.fromClickProduct = false
                AppUtils.productLayoutSelected = false
                changeLayoutCategory(0)
                (activity as HomeActivity).setCategoryFragment()
            } else {
                (activity as HomeActivity).setHomeFragment()
            }
        }
    }

    override fun onDestroyView() {
        // Pairs with the two registrations in onViewCreated; each new view registers again, so
        // leaving these out would stack duplicate receivers and repeat every reload.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(addFragmentReceiver)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(addFragmentCartReceiver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Applies or clears the filter returned by the filter screen
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("inside_homefrag","onActivity refresh")
        // Only request 400 is handled: RESULT_OK applies the returned filter, result code 800
        // clears it, and any other result leaves the current filter as it was.
        when (requestCode) {
            400 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        // Missing extras fall back to 0 (and sortType to null), so a partial
                        // result still counts as "no limit" for that field; DataManager's saved
                        // filter is only updated once the product response arrives.
                        minPrice = data.getIntExtra("minPrice", 0)
                        maxPrice = data.getIntExtra("maxPrice", 0)
                        priceSortOrder = data.getIntExtra("sortOrder", 0)
                        sortType = data.getStringExtra("sortBy")
                        // The same choice is used across this class: guests reload the list
                        // directly, while signed-in users go through hitCartUpdate, whose
                        // CartViewModel observer then calls getProductsList.
                        if(DataManager.getInstance().userId.isNullOrEmpty()) {
                            getProductsList()
                        }
                        else
                            hitCartUpdate()
                    }
                }
                // Clears every filter field; sortType becomes an empty string rather than null,
                // which filterIconUpdated does not look at.
                800 -> {
                    minPrice = 0
                    maxPrice = 0
                    priceSortOrder = 0
                    sortType = ""
                    if(DataManager.getInstance().userId.isNullOrEmpty())
                    {
                        getProductsList()
                    }
                    else
                        hitCartUpdate()
                }
            }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("inside_productsfrag","oncreate")
        // Owned by this fragment, unlike productListViewModel which is owned by the activity, so
        // its updateCartApi observer only ever reacts to carts sent from here through
        // hitCartUpdate.
        mCartViewModel =
            ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(
            errorObserver,
            failureResponseObserver
        )
        // Borrows views owned by HomeActivity; when the cast fails the exception is only printed
        // and these lateinit fields stay unset, so later reads of them throw.
        try {
            getcart_badge=(activity as HomeActivity).cart_badge
            getorder_ongoing_common=(activity as HomeActivity).txt_order_ongoing_common
            price_text=(activity as HomeActivity).txt_order_amount
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
        // subCategoryModel must be set before onViewCreated, because the loaders call clear() on
        // it without a null check.
        subCategoryModel=AppUtils.subCategoryModelList
        /**
         * Initialising fields to the object
         */
        spacingInPixels =
            resources.getDimensionPixelSize(R.dimen.spacing)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.e("inside_productsfrag","onAttach")
        // IProductsHost has no members, so this check only enforces which activity can host the
        // fragment; the exception message names a different interface than the one tested.
        mIProductsHost = if (context is IProductsHost) {
            context
        } else {
            throw IllegalStateException("host must implement ILoginHost")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("inside_productsfrag","oncreate view")

        // Keeps the fragment instance across configuration changes, so fields such as filter
        // values and toggles survive while the view is rebuilt.
        retainInstance = true
        val view = inflater.inflate(
            R.layout.activity_product_listing,
            container,
            false
        )
        /**
         * Logging for meta
         */
        val logger = AppEventsLogger.newLogger(requireActivity())
        // Name and mobile number may be null here; putString stores null as-is, while the Firebase
        // block below turns a null into the text "null" through toString.
        val params = Bundle()
        params.putString("name", DataManager.getInstance().userDetail?.name)
        params.putString("mobile_number",DataManager.getInstance().userDetail?.mobileNo)
        logger.logEvent("CUSTOMER_MOVE_TO_DELIVERY", params)

        /**
         * Logging for firebase
         */
        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics?.logEvent("CUSTOMER_MOVE_TO_DELIVERY") {
            param("customer_name", DataManager.getInstance().userDetail?.name.toString())
            param("customer_mobilenumber", DataManager.getInstance().userDetail?.mobileNo.toString())
        }

        // Every lookup below must match an id in activity_product_listing, because later code
        // reads these lateinit views without checks.
        category_recycler = view.findViewById(R.id.category_recycler)
        mFrameLayout = view.findViewById(R.id.shimmerLayout)
        mFrameLayout_list = view.findViewById(R.id.shimmerLayoutList)
        iv_grid = view.findViewById(R.id.iv_grid)
        iv_list = view.findViewById(R.id.iv_list)
        progressBarLayout = view.findViewById(R.id.progressBarLayout)
        products_recycler = view.findViewById(R.id.products_recycler)
        banner_image = view.findViewById(R.id.banner_image)
        verticle_recycler = view.findViewById(R.id.verticle_recycler)
        category_layout = view.findViewById(R.id.category_layout)
        product_category_name = view.findViewById(R.id.product_category_name)
        toolbar_heading_category = view.findViewById(R.id.toolbar_heading_category)
        product_layout = view.findViewById(R.id.product_layout)
        iv_filter = view.findViewById(R.id.iv_filter)
        rl_order = view.findViewById(R.id.rl_order)
        no_item_text = view.findViewById(R.id.no_item_text)
        iv_searchbtn = view.findViewById(R.id.iv_searchbtn)
        total_items = view.findViewById(R.id.total_items)
        iv_back_btn = view.findViewById(R.id.iv_back_btn)
        idPBLoading = view.findViewById(R.id.idPBLoading1)
        changeLayout = view.findViewById(R.id.changeLayout)
        product_toolbar_category_layout=view.findViewById(R.id.product_toolbar_category_layout)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view always opens on the category grid with an empty product list; products only
        // load after a category or subcategory is picked.
        productListResponseData.clear()
        products_recycler.visibility=View.GONE
        changeLayoutCategory(0)
        Log.e("inside_productsfrag","on view create")
        filterModel=DataManager.getInstance().filter
        // Saved prices are restored only when maxPrice is not 0, and sort fields only when
        // sortType is not blank, so a saved all-zero filter leaves the defaults in place.
        if(filterModel!=null && filterModel?.maxPrice!=0) {
            maxPrice=filterModel?.maxPrice!!
            minPrice=filterModel?.minPrice!!
        }
        if(filterModel!=null&&!filterModel?.sortType.isNullOrBlank()){
            sortType=filterModel?.sortType
            priceSortOrder=filterModel?.priceSortOrder!!
        }

        // Other screens trigger a reload through "brodcastProductListApi" and an empty-cart update
        // through "brodcastEmptyCart"; both are unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            addFragmentReceiver,
            IntentFilter("brodcastProductListApi")
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            addFragmentCartReceiver,
            IntentFilter("brodcastEmptyCart")
        )
        // Must be fetched before listeners() because the observers there are attached to this view
        // model.
        productListViewModel =
            ViewModelProviders.of(requireActivity()).get(ProductListViewModel::class.java)
        productListViewModel!!.setGenericListeners(
            errorObserver,
            failureResponseObserver
        )

        // Order matters: initViews builds productAdapter and the layout manager that later
        // callbacks use, listeners() then hooks the observers to viewLifecycleOwner, which exists
        // only from here on.
        initViews()
        listeners()
        setUpClickListeners()
        showCurrentLocation()
        filterIconUpdated()
        // The override below only forwards to the base class, so this call adds no request of its
        // own.
        hitProductListApiCallback(true)
        pos = DataManager.getInstance().position
        setPosition(pos!!)
    }

    /**
     * Used by callers to reset to the category grid; passing 1 makes setCategoryToView switch the
     * layout as well as rebuild the grid.
     */
    fun setCategoryData() {
        setCategoryToView(1)
    }

    /**
     * data 1 also switches to the category layout; any other value only rebinds. A new 3-column
     * adapter is created on every call, so category clicks always come back to this fragment's
     * onClickAdapter.
     */
    fun setCategoryToView(data:Int) {
        if(data==1) {
            changeLayoutCategory(0)
        }
        Log.d("inside_homefrag", "category_list:- "+ AppUtils.categoryModelList.size)
        category_recycler.layoutManager =
            GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)

        // Each category cell calls back into this fragment through MainCategoryClickInterface.
        categoryAdapter = ProductCategoryAdapter(
            requireActivity(),AppUtils.categoryModelList,this,R.layout.main_categoryadapter1)
        // The first category's name becomes the default header label; the !! throws when that
        // category has no name.
        if(AppUtils.categoryModelList.size>0) {
            productname = AppUtils.categoryModelList[0]?.categoryName!!
        }
        category_recycler.adapter = categoryAdapter
        categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Loads the subcategory tabs for a category and then the products of its first subcategory.
     * Before the request it empties the product list, shows the shimmer for the current mode and
     * switches to the product layout; the header shows the category name when the id is found in
     * AppUtils.categoryModelList.
     */
    fun getData(
        categoryId: String,
        storeId: String,
        homeCatClick: Boolean
    ) {
        // Stored for onResume: when true, the next resume skips its automatic refresh, so a
        // category opened from home is not loaded twice.
        this.homeCatClick=homeCatClick
        productListResponseData.clear()
        products_recycler.visibility=View.GONE

        // The list shimmer is used in list mode and the grid shimmer in grid mode, so the
        // placeholder matches the layout the products will use.
        if(toggleLinear) {
            mFrameLayout.stopShimmer()
            mFrameLayout_list.startShimmer()
            mFrameLayout.visibility=View.GONE
            mFrameLayout_list.visibility=View.VISIBLE
        }
        else {
            mFrameLayout.startShimmer()
            mFrameLayout_list.stopShimmer()
            mFrameLayout.visibility=View.VISIBLE
            mFrameLayout_list.visibility=View.GONE
        }
        // The product layout is shown before the request, so the shimmer is visible while
        // subcategories load.
        changeLayoutCategory(1)
        // Cleared so tabs from a previous category never mix with the new response.
        subCategoryModel.clear()
        Log.e("inside_homefrag","getdata:- "+categoryId+", "+storeId)
        val map = HashMap<String, String>()
        map.put("categoryId", categoryId)
        map.put("storeId", storeId)
        if(AppUtils.categoryModelList.size>0) {
            product_category_name.text = findUsingEnhancedCategory(
                categoryId,
                AppUtils.categoryModelList
            )?.categoryName
        }
        // The callback runs after the request completes; if the fragment is detached by then,
        // context is null and the !! below throws, which the catch only prints.
        DataManager.getInstance().hitSubCategoryApi(map).enqueue(object : NetworkCallback<CommonResponse<SubCategoryListResponse>>()
        {
            override fun onSuccess(t: CommonResponse<SubCategoryListResponse>?) {
                try {

                    Log.e("inside_home","subcategory:- "+ t?.data?.subCategory?.size)
                    hideProgressDialog()
                    // Marks that the product view was reached through a category, which
                    // myOnKeyDown uses to go back to the category fragment instead of home.
                    AppUtils.fromClickProduct=true
                    if (t?.data?.subCategory != null) {
                        t!!.data!!.subCategory!!.forEach {
                            // Entries that are null or have a null _id are skipped; for example a
                            // response of three entries where one has no id yields two tabs.
                            val subcat_model = it?._id?.let { it1 ->
                                it?.let { it2 ->
                                    SubCategoryModel(
                                        it1, it2.status, it2.parentId, it2.categoryName,
                                        it2.isParent, it2.image, it2.bannerImage
                                    )
                                }
                            }
                            subcat_model?.let { subCategoryModel.add(it) }
                        }
                        Log.e("inside_homefrag","category:- "+subCategoryModel.size)
                    }
                    // The AppUtils globals set here are what getProductsList reads to build its
                    // request, so they must be set before the load below starts.
                    AppUtils.productLayoutSelected=true
                    AppUtils.globalCategoryId=categoryId
                    verticle_recycler.layoutManager = LinearLayoutManager(activity)
                    // The first subcategory becomes the selected tab, and its id, name and banner
                    // drive the request and the header.
                    if(subCategoryModel.size>0) {
                        vertiTabAdapter = context?.let { VerticleRecyclerAdapter(it, subCategoryModel,this@ProductsFragment) }!!
                        verticle_recycler.adapter = vertiTabAdapter
                        AppUtils.globalSubCategoryId = subCategoryModel[0]?._id!!
                        AppUtils.globalStoreId = storeId
                        productname = subCategoryModel[0]?.categoryName!!
                        bannerImageLink = subCategoryModel[0]?.bannerImage ?: ""
                        Log.e("inside_homefrag", "getdata")
                        if (DataManager.getInstance().userId.isNullOrEmpty())
                            getProductsList()
                        else hitCartUpdate()
                    }
                    else{
                        // With no subcategories no product request is made; the list is emptied
                        // and setData shows the empty state with a count of 0.
                        mainProductListresponse.clear()
                        products_recycler.visibility=View.GONE
                        setData()
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            // Both failure paths only hide the progress dialog; the layout and shimmer stay as set
            // before the request.
            override fun onFailure(failureResponse: FailureResponse) {
                hideProgressDialog()

            }

            override fun onError(t: Throwable) {
                hideProgressDialog()

            }

        })

    }
    /**
     * Same flow as getData, except that homeCatClick is left as it is and products always load
     * through getProductsList, even for a signed-in user, so the Room cart is not sent first.
     */
    fun getDataDeliverySection(
        categoryId: String,
        storeId: String) {
        productListResponseData.clear()
        products_recycler.visibility=View.GONE

        if(toggleLinear) {
            mFrameLayout.stopShimmer()
            mFrameLayout_list.startShimmer()
            mFrameLayout.visibility=View.GONE
            mFrameLayout_list.visibility=View.VISIBLE
        }
        else {
            mFrameLayout.startShimmer()
            mFrameLayout_list.stopShimmer()
            mFrameLayout.visibility=View.VISIBLE
            mFrameLayout_list.visibility=View.GONE
        }
        changeLayoutCategory(1)
        subCategoryModel.clear()
        Log.e("inside_homefrag","getdata:- "+categoryId+", "+storeId)
        val map = HashMap<String, String>()
        map.put("categoryId", categoryId)
        map.put("storeId", storeId)
        if(AppUtils.categoryModelList.size>0) {
            product_category_name.text = findUsingEnhancedCategory(
                categoryId,
                AppUtils.categoryModelList
            )?.categoryName
        }
        DataManager.getInstance().hitSubCategoryApi(map).enqueue(object : NetworkCallback<CommonResponse<SubCategoryListResponse>>()
        {
            override fun onSuccess(t: CommonResponse<SubCategoryListResponse>?) {
                try {

                    Log.e("inside_home","subcategory:- "+ t?.data?.subCategory?.size)
                    hideProgressDialog()
                    AppUtils.fromClickProduct=true
                    if (t?.data?.subCategory != null) {
                        t!!.data!!.subCategory!!.forEach {
                            val subcat_model = it?._id?.let { it1 ->
                                it?.let { it2 ->
                                    SubCategoryModel(
                                        it1, it2.status, it2.parentId, it2.categoryName,
                                        it2.isParent, it2.image, it2.bannerImage
                                    )
                                }
                            }
                            subcat_model?.let { subCategoryModel.add(it) }
                        }
                        Log.e("inside_homefrag","category:- "+subCategoryModel.size)
                    }
                    AppUtils.productLayoutSelected=true
                    AppUtils.globalCategoryId=categoryId
                    verticle_recycler.layoutManager = LinearLayoutManager(activity)
                    if(subCategoryModel.size>0) {
                        vertiTabAdapter = context?.let { VerticleRecyclerAdapter(it, subCategoryModel,this@ProductsFragment) }!!
                        verticle_recycler.adapter = vertiTabAdapter
                        AppUtils.globalSubCategoryId = subCategoryModel[0]?._id!!
                        AppUtils.globalStoreId = storeId
                        productname = subCategoryModel[0]?.categoryName!!
                        bannerImageLink = subCategoryModel[0]?.bannerImage ?: ""
                        Log.e("inside_homefrag", "getdata")
                       getProductsList()
                    }
                    else{
                        mainProductListresponse.clear()
                        products_recycler.visibility=View.GONE
                        setData()
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onFailure(failureResponse: FailureResponse) {
                hideProgressDialog()

            }

            override fun onError(t: Throwable) {
                hideProgressDialog()

            }

        })

    }
    /**
     * Same flow as getData, but the tab whose id equals subcat is selected instead of the first
     * one. The loop does not stop at a match, so with duplicate ids the last match wins; when
     * nothing matches, selectedPosition and the AppUtils subcategory id keep their earlier values.
     */
    fun getDataFromHome(categoryId: String, storeId: String, subcat: String) {

        productListResponseData.clear()
        products_recycler.visibility=View.GONE
        if(toggleLinear) {
            mFrameLayout.stopShimmer()
            mFrameLayout_list.startShimmer()
            mFrameLayout.visibility=View.GONE
            mFrameLayout_list.visibility=View.VISIBLE
        }
        else {
            mFrameLayout.startShimmer()
            mFrameLayout_list.stopShimmer()
            mFrameLayout.visibility=View.VISIBLE
            mFrameLayout_list.visibility=View.GONE
        }
        changeLayoutCategory(1)
        subCategoryModel.clear()
        Log.e("inside_homefrag","getdata:- "+categoryId+", "+storeId)
        val map = HashMap<String, String>()
        map.put("categoryId", categoryId)
        map.put("storeId", storeId)
        if(AppUtils.categoryModelList.size>0) {
            product_category_name.text = findUsingEnhancedCategory(
                categoryId,
                AppUtils.categoryModelList
            )?.categoryName
        }

        DataManager.getInstance().hitSubCategoryApi(map).enqueue(object : NetworkCallback<CommonResponse<SubCategoryListResponse>>()
        {
            override fun onSuccess(t: CommonResponse<SubCategoryListResponse>?) {
                try {

                    Log.e("inside_home","subcategory:- "+ t?.data?.subCategory?.size)
                    hideProgressDialog()
                    AppUtils.fromClickProduct=true
                    if (t?.data?.subCategory != null) {
                        t!!.data!!.subCategory!!.forEach {
                            val subcat_model = it?._id?.let { it1 ->
                                it?.let { it2 ->
                                    SubCategoryModel(
                                        it1, it2.status, it2.parentId, it2.categoryName,
                                        it2.isParent, it2.image, it2.bannerImage
                                    )
                                }
                            }
                            subcat_model?.let { subCategoryModel.add(it) }
                        }
                        Log.e("inside_homefrag","category:- "+subCategoryModel.size)
                    }
                    AppUtils.productLayoutSelected=true
                    AppUtils.globalCategoryId=categoryId
                    verticle_recycler.layoutManager = LinearLayoutManager(activity)
                    if(subCategoryModel.size>0) {
                        vertiTabAdapter =
                            context?.let {
                                VerticleRecyclerAdapter(
                                    it,
                                    subCategoryModel,
                                    this@ProductsFragment
                                )
                            }!!
                        verticle_recycler.adapter = vertiTabAdapter
                        // Select the subcategory that was opened from home
                        for(i in 0 until subCategoryModel.size)
                        {
                            // Example: tabs with ids a, b, c and subcat b give selectedPosition 1,
                            // and b's name and banner drive the header.
                            if(subCategoryModel[i]?._id.equals(subcat))
                            {
                                vertiTabAdapter.selectedPosition = i
                                AppUtils.globalSubCategoryId = subCategoryModel[i]?._id!!
                                AppUtils.globalStoreId = storeId
                                productname = subCategoryModel[i]?.categoryName!!
                                bannerImageLink = subCategoryModel[i]?.bannerImage ?: ""
                            }
                        }

                        Log.e("inside_homefrag", "getdata")
                        // Loading is still guest-or-cart, as in getData, after the matching tab's
                        // ids have been stored.
                        if (DataManager.getInstance().userId.isNullOrEmpty())
                            getProductsList()
                        else hitCartUpdate()
                    }
                    else{
                        mainProductListresponse.clear()
                        products_recycler.visibility=View.GONE
                        setData()
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onFailure(failureResponse: FailureResponse) {
                hideProgressDialog()
            }

            override fun onError(t: Throwable) {
                hideProgressDialog()

            }

        })

    }

    /**
     * 0 shows the category grid with the "All Category" header, 1 shows the product view; any
     * other value changes nothing.
     */
    private fun changeLayoutCategory(which: Int) {
        when(which) {
            0-> {
                // Wrapped in try because callers such as myOnKeyDown and callFromHome can run
                // before onCreateView binds these views, when touching them throws; the error is
                // swallowed and the call does nothing.
                try {
                    category_layout.visibility = View.VISIBLE
                    toolbar_heading_category.visibility=View.GONE
                    product_toolbar_category_layout.visibility=View.VISIBLE
                    product_category_name.text = "All Category"
                    product_layout.visibility = View.GONE
                }
                catch (e: Exception)
                {

                }
            }
            // This branch has no guard, so it must only run after the views are bound.
            1-> {
                category_layout.visibility = View.GONE
                toolbar_heading_category.visibility=View.GONE
                product_toolbar_category_layout.visibility=View.VISIBLE
                product_layout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing when AppUtils has no location; longitude falls back to 0.0 only if the location
     * object has none.
     */
    private fun showCurrentLocation() {
        if (AppUtils.getUserCurrentLocation() != null) {
            val longitude: Double = AppUtils.getUserCurrentLocation()?.longitude?:0.0
            if (AppUtils.getUserCurrentLocation() != null)
                showAddress(AppUtils.getUserCurrentLocation()!!.latitude, longitude)
        }
    }

    private fun showAddress(latitude: Double, longitude: Double) {
        try {
            val geocoder: Geocoder? = null
            val addressList: MutableList<Address>? =
                geocoder!!.getFromLocation(
                    latitude,
                    longitude,
                    1
                )
            addressList!![0].getAddressLine(0)
            if (addressList[0].subLocality != null && !addressList[0].subLocality.isNullOrEmpty()) {
                addressList[0].subLocality
                addressList[0].locality
            } else {
                addressList[0].locality
                addressList[0].adminArea
            }
        } catch (e: Exception) {
        }
    }

    private fun setUpClickListeners() {
        iv_filter.setOnClickListener(this)
        iv_grid.setOnClickListener(this)
        iv_list.setOnClickListener(this)
    }

    /**
     * Must run after onCreateView has bound the views. It starts the grid shimmer, builds the
     * category grid without switching layouts, and creates the product adapter over
     * productListResponseData.
     */
    private fun initViews() {
        productListResponseData.clear()
        products_recycler.visibility=View.GONE
        mFrameLayout.startShimmer()
        mFrameLayout.visibility=View.VISIBLE


        Log.e("inside_productsfrag","initview:- "+ AppUtils.categoryModelList.size)
        setCategoryToView(0)
        category_recycler.addItemDecoration(AdaptiveSpacingItemDecoration(10, false))
        // Starts in 2-column grid mode, matching toggleGrid being true.
        recyclerLayoutManager = GridLayoutManager(activity, 2)
        products_recycler.layoutManager = recyclerLayoutManager
        // productname is passed by value here, so later changes to the field do not reach the
        // adapter.
        productAdapter = ProductsAdapter(
            requireActivity(), this, productListResponseData, this, recyclerLayoutManager, productname
        )

        val horizontal_itemDecoration: DividerItemDecoration =
            DividerItemDecoration(products_recycler.getContext(), GridLayoutManager.HORIZONTAL)
        horizontal_itemDecoration.setDrawable(
            ContextCompat.getDrawable(requireActivity(),R.drawable.vertical_product_divider)!!
        )
        products_recycler.addItemDecoration(horizontal_itemDecoration)

        val vertical_itemDecoration: DividerItemDecoration =
            DividerItemDecoration(products_recycler.getContext(), GridLayoutManager.VERTICAL)
        vertical_itemDecoration.setDrawable(
            ContextCompat.getDrawable(requireActivity(),R.drawable.horizontal_product_divider)!!
        )

        products_recycler.adapter = productAdapter
        rl_order.setOnClickListener(this)
        // The fetching text stays until setData writes the count.
        total_items.text = getString(R.string.fetching_items)
        no_item_text.visibility=View.GONE

        iv_back_btn.setOnClickListener(this)
        iv_searchbtn.setOnClickListener(this)
    }

    /**
     * Builds a HawkerRequest from the filter fields and the AppUtils category, subcategory and
     * store ids and asks ProductListViewModel for the list; the result arrives in the
     * productListLiveData observer set up in listeners(). The ids must be set beforehand by one of
     * the subcategory loaders or a tab pick.
     */
    fun getProductsList() {
        // Cleared before the request so the adapter holds no rows from the previous selection
        // while the shimmer is showing.
        productListResponseData.clear()

        if(toggleLinear) {
            mFrameLayout.stopShimmer()
            mFrameLayout_list.startShimmer()
            mFrameLayout.visibility=View.GONE
            mFrameLayout_list.visibility=View.VISIBLE
        }
        else {
            mFrameLayout.startShimmer()
            mFrameLayout_list.stopShimmer()
            mFrameLayout.visibility=View.VISIBLE
            mFrameLayout_list.visibility=View.GONE
        }
        Log.e("loactioncheck","********** getproductlist "+ DataManager.getInstance().searchLatitude+", "+ DataManager.getInstance().pincode)
        Log.e("inside_homefrag","getproductlist:- ")

        try {
            // The overlay is hidden by the productListLiveData observer when the response arrives.
            progressBarLayout.visibility = View.VISIBLE
            // Offline, no request is made and only a toast is shown.
            if (isInternetAvailable()) {

                // Both branches fill the same fields, so whether a delivery address exists only
                // changes the log lines.
                if(DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty())
                {
                    Log.e("inside_homefrag","getproductlist1 address is null:- "+ DataManager.getInstance().searchLatitude+", "+DataManager.getInstance().searchLongitude+", "+ DataManager.getInstance().pincode)
                    var LatLongRequest= HawkerRequest()
                    Log.e("inside_homefrag","getproductlist1 latlong is not null:- ")
                    LatLongRequest.sortBy = sortType
                    LatLongRequest.maxPrice = maxPrice
                    LatLongRequest.minPrice = minPrice
                    LatLongRequest.sortOrder = priceSortOrder
                    LatLongRequest.categoryId = AppUtils.globalCategoryId
                    LatLongRequest.subCategoryId = AppUtils.globalSubCategoryId
                    LatLongRequest.storeId = AppUtils.globalStoreId
                    // Any exception from building or sending the request is caught below and only
                    // printed.
                    productListViewModel!!.getProductList(LatLongRequest)
                    Log.e("inside_homefrag", "if:- " + LatLongRequest.latitude)

                }
                else {
                    Log.e("inside_homefrag", "getproductlist1 address is not null:- ")
                    var LatLongRequest = HawkerRequest()
                    LatLongRequest.sortBy = sortType
                    LatLongRequest.maxPrice = maxPrice
                    LatLongRequest.minPrice = minPrice
                    LatLongRequest.sortOrder = priceSortOrder
                    LatLongRequest.categoryId = AppUtils.globalCategoryId
                    LatLongRequest.subCategoryId = AppUtils.globalSubCategoryId
                    LatLongRequest.storeId = AppUtils.globalStoreId
                    productListViewModel!!.getProductList(LatLongRequest)
                    Log.e("inside_homefrag", "else:- " + LatLongRequest.latitude)
                }


            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("inside_homefrag", "getproductlistException:- " + e.printStackTrace())
        }
    }

    /**
     * Saves the current filter to DataManager, clears the productListApiHit flag, turns a null pos
     * into 0 and resets flag, the same steps the productListLiveData observer performs.
     */
    private fun setListData() {
        hideProgressDialog()
        val filterModel = FilterModel()
        filterModel.maxPrice = maxPrice
        filterModel.minPrice = minPrice
        filterModel.sortType = sortType
        filterModel.priceSortOrder = priceSortOrder
        DataManager.getInstance().saveFilter(filterModel)
        DataManager.getInstance().setProductListApiHit(false)
        Log.i("SETPOSITION","NORMALPOSITION "+pos)
        if (pos == null) {
            pos = 0
        }
        flag=false
    }

    /**
     * All observers use viewLifecycleOwner, so they are removed with the view and added again when
     * the view is rebuilt. Two cart paths end in a reload: productListViewModel.updateCartApi
     * clears cartApiHit and reloads, and mCartViewModel.updateCartApi calls getProductsList.
     */
    private fun listeners() {
        // Only status 200 shows a toast, using the server's message.
        productListViewModel!!.getProductNotifyLiveData().observe(viewLifecycleOwner,{response->
            response?.statusCode?.let {
                if (it == 200) {
                    Toast.makeText(activity,response.message,Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Fires after hitUpdateCartlistApi sends the Room cart. Clearing cartApiHit stops
        // swipeProductRefresh from sending the cart again; for signed-in users hitCartUpdate then
        // syncs through CartViewModel, whose observer loads the list.
        productListViewModel!!.updateCartApi().observe(viewLifecycleOwner,{ response ->
            hideProgressDialog()
            // Must be cleared before the reload; otherwise the next swipeProductRefresh would take
            // the cart branch again.
            DataManager.getInstance().setcartApiHit(false)
            if(DataManager.getInstance().userId.isNullOrEmpty())
            {
                getProductsList()
            }
            else hitCartUpdate()
        })
        // Completes the signed-in path started by hitCartUpdate: once the cart is synced the
        // product list is requested.
        mCartViewModel.updateCartApi().observe(viewLifecycleOwner, { response ->
            getProductsList()
        })
        // Handles each product list response: persists the filter that was used, updates the
        // filter icon, records cart lines and combo offers, replaces mainProductListresponse,
        // updates header and banner through setData, then hands the list to getProductData with
        // the broadcast flag.
        productListViewModel!!.productListLiveData.observe(
            viewLifecycleOwner,
            { response ->
                progressBarLayout.visibility = View.GONE
                val filterModel = FilterModel()
                filterModel.maxPrice = maxPrice
                filterModel.minPrice = minPrice
                filterModel.sortType = sortType
                filterModel.priceSortOrder = priceSortOrder
                DataManager.getInstance().saveFilter(filterModel)
                DataManager.getInstance().setProductListApiHit(false)

                filterIconUpdated()

                // Cart lines are replaced only when the response carries a cart; otherwise the
                // previous lines stay.
                response.data?.cart?.let {
                    cartAddedItem.clear()
                    cartAddedItem.addAll(it)
                }

                // Remember the combo offer that is already in the cart
                cartAddedItem.forEach {
                    if (it?.productType=="comboOffer") {
                        if (!it?.comboOfferId.isNullOrEmpty()) {
                            // Each combo line overwrites the same "offerId" key, so with several
                            // combo offers the last one in the cart wins; commit writes
                            // synchronously on the main thread.
                            val sharedPreferences: SharedPreferences? = context?.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                            val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
                            editor?.putString("offerId", it?.comboOfferId)
                            editor?.commit()
                        }
                    }
                }
                // A null productData empties the list, which setData then shows as the empty
                // state.
                if (response.data?.productData != null) {
                    response.data?.productData?.let {
                        mainProductListresponse.clear()
                        mainProductListresponse.addAll(it)
                    }
                    Log.e("inside_tabadap_r","main_responmce:- "+ mainProductListresponse.size+", "+ response.data?.productData?.size)
                }
                else
                    mainProductListresponse.clear()


                Log.i("SETPOSITION","NORMALPOSITION "+pos)
                if(pos==null)
                    pos=0
                // setData runs before the list is handed on, so the header count reflects
                // mainProductListresponse even while the product rows are still empty.
                setData()




                // The adapter's list is emptied and the recycler hidden before getProductData
                // runs.
                productListResponseData.clear()
                products_recycler.visibility=View.GONE
               // flag is read here and then reset, so only the response that follows a reload
               // broadcast carries true.
               getProductData(mainProductListresponse,flag)
                flag=false
            }
        )
    }
    /**
     * Updates the header, empty-state text, layout switch row and banner from
     * mainProductListresponse. Any exception, for example reading resources after the fragment is
     * detached, is swallowed, leaving the views as they were.
     */
    private fun setData() {
        try {
        hideProgressDialog()
        // The count text comes from formatting R.string.total_items with the list size, placed
        // inside brackets after productname.
        if (mainProductListresponse.size != 0) {
            val totalItems = resources.getString(R.string.total_items)
            val itemsString = String.format(
                totalItems,
                mainProductListresponse.size
            )
            total_items.text = "$productname ($itemsString)"
            no_item_text.visibility=View.GONE
            changeLayout.visibility=View.VISIBLE
            // The banner loads with Glide only when a link exists; a load setup error is printed
            // and the banner may stay hidden.
            if (bannerImageLink.length > 0) {
                Log.e("inside_productfrag","banner:- "+ bannerImageLink)
                try {
                    Glide.with(requireActivity()).load(bannerImageLink)
                        .placeholder(R.drawable.progress_animation)
                        .into(banner_image!!)
                    banner_image!!.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                banner_image!!.visibility = View.GONE
            }
        } else {
            // Example: productname "Fruits" with no products gives "Fruits (0)", hides the
            // recycler and banner and shows the no-items text; changeLayout is made invisible but
            // keeps its space.
            total_items.text = "$productname (0)"
            products_recycler.visibility=View.GONE
            no_item_text.visibility=View.VISIBLE
            changeLayout.visibility=View.INVISIBLE
            banner_image!!.visibility = View.GONE
        }

        }
        catch (e: Exception)
        {

        }
    }

    /**
     * Stores the position given by the caller as pos.
     */
    fun setPosition(position: Int) {
        this.pos=position
        if(this.pos==null){
            this.pos = 0
        }
    }


    /**
     * Shows the server's error text in addition to the base class handling, and hides any progress
     * dialog.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Only the grid shimmer is stopped here; the list shimmer keeps running.
     */
    override fun onPause() {

        mFrameLayout.stopShimmer()
        super.onPause()
    }

    /**
     * Tells HomeActivity to mark tab 2, refreshes pos, then reloads unless this is the first
     * resume or a home category pick just loaded data. Example: first resume sets isFirstTime true
     * without a refresh; a later resume with homeCatClick false calls swipeProductRefresh.
     */
    override fun onResume() {
        super.onResume()
        // Hides the floating chat button while this screen is visible.
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        mFrameLayout.visibility=View.GONE
        (activity as HomeActivity).setAddressTabSelected(2)
        pos = DataManager.getInstance().position
        hitProductListApiCallback(true)

        // After getData(…, true), the next resume takes the else branch, clears homeCatClick and
        // skips one refresh.
        if(!homeCatClick&&isFirstTime) {
            swipeProductRefresh()
        }
        else {

            homeCatClick=false
            isFirstTime=true
        }
    }
    /**
     * Signed-in path: reads every Room cart row on a background coroutine and sends it through
     * mCartViewModel.updateCartList; the updateCartApi observer in listeners() then calls
     * getProductsList. Offline, nothing happens here.
     */
    private fun hitCartUpdate() {
        mFrameLayout_list.startShimmer()
        productListResponseData.clear()
        if(isInternetAvailable()) {
            // GlobalScope is used so the Room read stays off the main thread; the coroutine is not
            // tied to the fragment and finishes even after the view is gone.
            GlobalScope.launch {
                val cartList =
                    DataManager.getInstance().database.cartDao().allCartItems
                // The empty second argument is passed as-is to the view model.
                mCartViewModel.updateCartList(cartList, "")
            }
        }
    }

    /**
     * Reads the cart off the main thread, then switches back to it to set the toolbar icons;
     * nothing happens when the fragment is detached or the host is not HomeActivity.
     */
    fun showHideCartIcon()
    {
        GlobalScope.launch {
            val cart =
                DataManager.getInstance().database.cartDao().allCartItems
            // runOnUiThread is needed because HomeActivity.setToolbar changes views and this runs
            // in a background coroutine.
            activity?.runOnUiThread {
            if (cart.isNotEmpty()) {
                if (activity is HomeActivity)
                    (activity as HomeActivity).setToolbar(
                        R.drawable.ic_cart,
                        R.drawable.search
                    )
            } else {
                if (activity is HomeActivity)
                    (activity as HomeActivity).setToolbar(
                        R.drawable.cart,
                        R.drawable.search
                    )
            }
            }
        }

    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)

    }

    /**
     * Only forwards to BaseFragment; the product request itself is started by the loaders above.
     */
    override fun hitProductListApiCallback(hitApi: Boolean) {
        super.hitProductListApiCallback(hitApi)


    }

    /**
     * Reloads the product list when the broadcast is received
     *
     */
    private val addFragmentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Sets flag first, so the next product response is handed to getProductData with true even
        // if this receiver does not start the reload.
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("inside_productfrag","onrecieve")
            Log.e("inside_homefrag","onrecieve listener")
            flag=true
            if(isInternetAvailable()) {
                hideProgressDialog()
                // Reloads only when HomeActivity's pager is on item 2; on other pages only flag is
                // set.
                if (activity != null && (activity as HomeActivity).vp_pager != null) {
                    if((activity as HomeActivity).vp_pager.currentItem==2) {
                        if (DataManager.getInstance().userId.isNullOrEmpty()) {
                            getProductsList()
                        }
                        else {
                            hitCartUpdate()
                        }
                    }
                }

            }
            else {
                activity?.runOnUiThread {
                    showToastShort(getString(R.string.no_internet))
                }
            }


        }
    }
    /**
     * Handles "brodcastEmptyCart" by telling HomeActivity to clear its cart item; a failed cast is
     * caught and only printed.
     */
    private val addFragmentCartReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                Log.e("inside_productfrag","onrecieve from cart")
                (activity as HomeActivity).setCartItemToNull()
            }
            catch (e: Exception){
                e.printStackTrace()
            }

    }
    }

    /**
     * Starts a reload, then calls swipeProductRefresh, which can start a second one: the cart push
     * when cartApiHit is set, or another load when the pager is on item 2.
     */
    override fun onRefresh() {
        if(DataManager.getInstance().userId.isNullOrEmpty())
        {
            getProductsList()
        }
        else hitCartUpdate()
        Log.e("inside_homefrag","onrefresh")
        pos = DataManager.getInstance().position

        // pos is refreshed from DataManager before this call.
        swipeProductRefresh()
    }

    private fun filterIconUpdated() {
        // The selected icon shows whenever a saved filter exists and not all of minPrice, maxPrice
        // and priceSortOrder are 0; sortType is not checked. Example: min 0, max 0, order 1 gives
        // the selected icon.
        if(DataManager.getInstance().filter!=null&&!(DataManager.getInstance().filter?.minPrice==0&&DataManager.getInstance().filter?.maxPrice==0&&DataManager.getInstance().filter?.priceSortOrder==0&&DataManager.getInstance().filter?.priceSortOrder==0)) {
            iv_filter.setImageResource(R.drawable.ic_filter_tab_selected)
        }
        else{
            iv_filter.setImageResource(R.drawable.ic_filter_tab)

        }

    }

    /**
     * A pending local cart change takes priority: when cartApiHit is true the cart is sent first
     * and the list reloads from the updateCartApi observer; otherwise the list reloads only while
     * the pager shows item 2.
     */
    private fun swipeProductRefresh() {
        Log.e("inside_productfrag_cart","inside_swipeprod:- "+ DataManager.getInstance().getcartApiHit())
        // The !! throws when DataManager holds no value for the flag.
        if(DataManager.getInstance().getcartApiHit()!!)
            hitUpdateCartlistApi()
        else {
            Log.e("inside_homefrag","onswipeproductrefresh")
            if ((activity as HomeActivity).vp_pager.currentItem == 2) {
                if (DataManager.getInstance().userId.isNullOrEmpty())
                    getProductsList()
                else {
                    hitCartUpdate()
                }
            }
        }

    }
    /**
     * Sends every Room cart row through productListViewModel on a background coroutine; its
     * updateCartApi observer clears cartApiHit and reloads. Offline, a toast is shown on the UI
     * thread.
     */
    private fun hitUpdateCartlistApi() {
        Log.e("inside_productfrag_cart","inside_hitupdatecart")
        GlobalScope.launch {
            if (isInternetAvailable()) {
                productListViewModel.updateCartList(
                    DataManager.getInstance().database.cartDao().allCartItems)
            }
            else
            {
                activity?.runOnUiThread {
                    showToastShort(getString(R.string.no_internet))
                }
            }
        }
    }

    /**
     * pos is an id, not an index. "verticle" comes from a subcategory tab and reloads that
     * subcategory's products; "horizontal" comes from the category grid and loads that category's
     * subcategories through getData. Any other value only starts the list shimmer and empties the
     * list.
     */
    override fun onClickAdapter(pos: String, storeId: String, which: String) {
        mFrameLayout_list.startShimmer()
        productListResponseData.clear()
        when (which) {
            "verticle" -> {
                // The new subcategory id must be stored before getProductsList or hitCartUpdate,
                // which read it from AppUtils.
                AppUtils.globalSubCategoryId = pos
                if (subCategoryModel.size > 0) {
                    // The !! throws when the tapped id is not in subCategoryModel.
                    val model = findUsingEnhancedForLoop(pos, subCategoryModel)!!
                    productname = model.categoryName!!
                    Log.e("inside_homefrag","onclip adapter vertickle:- "+ productname)
                    bannerImageLink = model.bannerImage?:""

                    // Updates the header name and banner right away; the count still shows the
                    // previous list until the new response arrives.
                    setData()
                }
                    Log.e("inside_homefrag", "onclip adapter")
                if (DataManager.getInstance().userId.isNullOrEmpty()) {
                    productListResponseData.clear()
                    getProductsList()
                } else {
                    productListResponseData.clear()
                    hitCartUpdate()
                }

            }

            "horizontal" -> {
                productListResponseData.clear()
                products_recycler.visibility=View.GONE
                // Resets the category tab index kept in AppUtils before switching fragments.
                AppUtils.clickCategoryTab = 0

                // Both !! throw when the category id is unknown or the category has no name.
                productname=findUsingEnhancedCategory(pos,AppUtils.categoryModelList)!!.categoryName!!
                product_category_name.text=productname
                (activity as HomeActivity).setCategoryProductFragment()
                // Reuses the current homeCatClick value, so a grid pick does not change whether
                // the next resume refreshes.
                getData(pos, storeId,homeCatClick)

            }
        }

    }

    /**
     * Linear search by _id that returns the first match, or null when none matches.
     */
    fun findUsingEnhancedForLoop(name: String?, categoryModelList: ArrayList<SubCategoryModel>): SubCategoryModel? {
        for (model in categoryModelList) {
            if (model._id.equals(name)) {
                return model
            }
        }
        return null
    }

    /**
     * Same search as findUsingEnhancedForLoop over top-level categories; the first match wins.
     */
    fun findUsingEnhancedCategory(name: String?, categoryModelList: ArrayList<CategoryModel>): CategoryModel? {
        for (model in categoryModelList) {
            if (model._id.equals(name)) {
                return model
            }
        }
        return null
    }


    /**
     * position is the chosen pack's index and productListPosition the product's index in
     * productListResponseData. The pack is remembered on the product, its price is kept for the
     * next cart row, the Room row's quantity is updated in the background, and the dialog closes
     * after one second.
     */
    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog
    ) {
        // Marks a pending cart change so the next swipeProductRefresh sends the cart to the server
        // before reloading.
        mProgressDialog.show()
        /**
         * Storing the selected pack size and updating its quantity in the cart
         */
        DataManager.getInstance().setcartApiHit( true)

        try {
            // Stored so onAdapteritemClick builds the cart row with this pack's unit and size.
            productListResponseData[productListPosition]?.selectedQuantityPosition = position
            // Falls back to pack 0's price when the chosen pack has none. Example: packs 250 Gm at
            // 40 and 1 Kg with no price, choosing position 1 gives 40. When pack 0 also lacks a
            // price, the !! throws and the catch only prints.
            qtySselectedPrice =
                productListResponseData[productListPosition]?.packagingSize?.get(if (productListResponseData[productListPosition]?.packagingSize?.get(
                        position
                    )?.packPrice != null
                ) position else 0)?.packPrice!!
            // The Room update still uses the chosen pack's size and unit even when the price came
            // from pack 0; the !! on unit or productId throws inside the coroutine, outside the
            // surrounding try.
            GlobalScope.launch {
                val dao =
                    DataManager.getInstance().database.cartDao()
                dao.updateQuantityCart(
                    productListResponseData[productListPosition]?.packagingSize?.get(position)?.packSize?.toInt(),
                    productListResponseData[productListPosition]?.packagingSize?.get(position)?.unit!!,
                    productListResponseData[productListPosition]?.productId!!,
                    qtySselectedPrice
                )
            }
            // The Room write runs concurrently, so this refresh and showCartItemsList are not
            // ordered after it.
            products_recycler.adapter?.notifyDataSetChanged()
            (activity as HomeActivity).showCartItemsList()
            // Keeps the dialog on screen for a fixed 1000 ms regardless of when the write
            // finishes.
            Handler().postDelayed({
                mProgressDialog.dismiss()
            },1000)

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the product-layout flag and switches back to the category grid; because
     * changeLayoutCategory(0) swallows errors, this can be called before the view exists.
     */
    public fun callFromHome() {
        AppUtils.productLayoutSelected =false
        changeLayoutCategory(0)
    }



    /**
     * Passes the items to the single-argument getProductData in a background coroutine, but only
     * when both AppUtils category and subcategory ids are non-empty; a null id throws at !! and
     * the catch only prints.
     */
    fun getProductData(productItems: ArrayList<ProductResDataItems>?, flag: Boolean) {
        try {
            Log.e("inside_tabadap","setproductData:- "+AppUtils.globalCategoryId+", "+AppUtils.globalSubCategoryId)
            if(AppUtils.globalCategoryId!!.isNotEmpty()&&AppUtils.globalSubCategoryId!!.isNotEmpty()) {
                Log.e("inside_tabadap","getdata:- "+ productItems?.size)
                try {
                    Log.e("inside_tabadap","getdata_else:- "+ productItems?.size)
                    // The list is passed by reference, so later clears of mainProductListresponse
                    // can change what the coroutine sees.
                    GlobalScope.launch {
                        getProductData(
                            productItems
                        )
                    }
                }
                catch (e: Exception){
                   e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Turns an adapter tap into a CartTable row and routes it by operation and the product's
     * already updated cartItemNo: 1 adds, above 1 updates, above 0 on removal removes, and 0
     * deletes the row and patches the list. Cart writes run in GlobalScope coroutines.
     */
    override fun onAdapteritemClick(
        productListItem: ProductResDataItems,
        operation: String
    ) {
        // qtySselectedPrice is nonzero only when onQtyAdd ran since the last tap, because the
        // field is reset at the end of this method, so a tap without a pack change prices the row
        // from price and pack size.
        if (qtySselectedPrice == 0f) {
            updateSelectedPrice(productListItem)
        }

        // productId!! throws for a product with no id before any cart work starts.
        val cartTable = CartTable()
        cartTable.productId = productListItem.productId!!
        cartTable.productName = productListItem.productName
        cartTable.price = productListItem.price
        productListItem.maxPacketCount
        cartTable.maxPacketCount = productListItem.maxPacketCount
        cartTable.productType = productListItem.productType
        cartTable.cartPrice = qtySselectedPrice
        cartTable.offerPrice = productListItem.offerPrice
        cartTable.offerDiscount = productListItem.offerDiscount
        // Unit and size come from the pack at selectedQuantityPosition; both stay null when the
        // product has no packagingSize.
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

        // Marks a pending cart change so swipeProductRefresh sends the cart before its next
        // reload.
        DataManager.getInstance().setcartApiHit(true)
        // Operations other than "addItem" and "removeItem" only build the row and reset the price.
        if (operation == "addItem") {


            // A count of 1 means the first unit was just added. Larger counts go through
            // updateCartItem, and a null count throws at the !! below.
            if (productListItem.cartItemNo==1) {
                rl_order.visibility=View.GONE
                GlobalScope.launch {
                    addCartItem(cartTable, productListItem)
                }

            } else if (productListItem.cartItemNo!!>1) {
                // The order button is hidden and HomeActivity's cart item cleared before
                // updateCartItem runs in the background.
                rl_order.visibility=View.GONE
                (activity as HomeActivity).setCartItemToNull()
                GlobalScope.launch {
                    updateCartItem(cartTable, productListItem)
                }

            }
        } else if (operation == "removeItem") {
            // cartItemNo!! throws when the count is null.
            if (productListItem.cartItemNo!! > 0) {
                GlobalScope.launch {
                    removeCartItem(cartTable, productListItem)
                }


            } else {
                // A count of 0 means the last unit was removed. The row is cleared, the list is
                // patched, and the remaining cart is checked for combo-only content.
                if (productListItem.cartItemNo == 0) {
                    Log.e("inside_deletedata","else item 0")
                    GlobalScope.launch() {
                        // The delete must finish before the cart is read again, so both steps
                        // share one coroutine in this order.
                        deleteProductCart(productListItem)
                        // The snapshot is refreshed only when Room still has rows.
                        if(DataManager.getInstance().database.cartDao().getAllCartItems().isNotEmpty())
                            cartAddedProductItem = DataManager.getInstance().database.cartDao().getAllCartItems() as ArrayList<CartTable>
                        // List and adapter changes run on the UI thread. The loop visits every
                        // entry, so each one with the same productId is replaced by the tapped
                        // item, and setProductCartCheckInsideNotify refreshes its cart fields and
                        // row.
                        activity?.runOnUiThread() {
                            var card_size = 0
                            var i = 0
                            while (i < mainProductListresponse.size) {
                                if (mainProductListresponse[i]?.productId == productListItem.productId) {
                                  Log.d("inside_adapterpag","product_removeed:- "+mainProductListresponse[i]?.productName+", "+mainProductListresponse[i]?.cartItemNo)

                                    mainProductListresponse[i] = productListItem
                                    setProductCartCheckInsideNotify(i)

                                }
                                i++
                            }

                            card_size = cartAddedProductItem.size
                            Log.e("inside_deletedata","runUI:- "+ card_size)
                            // When only combo offers remain in the cart, refresh the cart view
                            if (card_size > 0) {
                                i = 0
                                var j = 0
                                while (i < cartAddedProductItem.size) {
                                    if (cartAddedProductItem[i].productType == "comboOffer") {
                                        ++j
                                    }
                                    ++i
                                }

                                // Only non-combo items are counted. For example, 3 cart rows with
                                // 2 combo offers leave 1, so clearComboOfferCart runs only when
                                // every remaining row is a combo offer.
                                card_size -= j
                                if (card_size == 0) {
                                    // Runs in a new coroutine started from the UI thread, so it
                                    // finishes after this block returns.
                                    GlobalScope.launch() {
                                        clearComboOfferCart()
                                    }
                                }
                            }
                        }

                    }



                }
            }
        }
        GlobalScope.launch {

            if(DataManager.getInstance().database.cartDao().allCartItems.isNotEmpty()) {
                if (activity != null && activity is HomeActivity) {
                }
            }
            else
                if (activity != null && activity is HomeActivity) {
            }
        }

        // Reset after every tap so the next tap recomputes its price unless onQtyAdd sets it
        // again.
        qtySselectedPrice = 0f
    }

     /**
      * Copies cart unit, pack size and count from each Room row onto the entries of
      * mainProductListresponse with the same productId, then refreshes adapter row i1.
      */
     fun setProductCartCheckInsideNotify(i1: Int) {
        Log.e("inside_homefrag_data_pagi","getdata_else_deals:- ")
        // The copying runs in a background coroutine and reads allCartItems again for every field;
        // a failure on one pair is printed and the loop goes on.
        GlobalScope.launch {
            for (j in 0 until DataManager.getInstance().database.cartDao().allCartItems.size) {
                for (i in 0 until mainProductListresponse.size) {
                    try {
                        if (DataManager.getInstance().database.cartDao().allCartItems.get(j)!!.productId!!.equals(
                                mainProductListresponse.get(i)?.productId
                            )
                        ) {
                            mainProductListresponse.get(i)?.cartPriceType =
                                DataManager.getInstance().database.cartDao().allCartItems.get(j)!!.cartPriceType
                            mainProductListresponse.get(i)?.cartPacketSize =
                                DataManager.getInstance().database.cartDao().allCartItems.get(j)!!.packetSize
                            mainProductListresponse.get(i)?.cartItemNo =
                                DataManager.getInstance().database.cartDao().allCartItems.get(j)!!.packetNo

                            Log.e(
                                "inside_homefrag_data_pagi",
                                "getdata_else_itemNo_deals_noti:- " + mainProductListresponse[i]?.cartItemNo + ", " + mainProductListresponse[i]?.productName
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Posted right away, not after the coroutine, so the row can redraw before the copied cart
        // fields are set; requireActivity throws when the fragment is detached.
        requireActivity().runOnUiThread {
            productAdapter.notifyItemChanged(i1)
        }

    }

    override fun onAdapteritemPaginationClick(
        productListItem: ProductResDataItems,
        operation: String,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Opens the detail screen with the store id, product id and the whole item; the Serializable
     * cast throws when the item type does not implement it. Offline, only a toast is shown.
     */
    override fun onItemClick(productListItem: ProductResDataItems) {
        Log.e("inside_product","itemclick:- "+ productListItem.productId)
        if(isInternetAvailable())
        startActivity(
            Intent(activity,ProductDetailActivity::class.java)
                .putExtra("storeId",productListItem.storeId)
                .putExtra("productId",productListItem.productId)
                .putExtra("productData",productListItem as Serializable)
        )
        else
        {
                showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * The server's answer reaches the getProductNotifyLiveData observer, which shows a toast on
     * status 200.
     */
    override fun onItemNotify(productListItem: ProductResDataItems) {
        if(isInternetAvailable())
        productListViewModel!!.getProductNotify(productListItem.productId)
        else
        {
            showToastShort(getString(R.string.no_internet))
        }
    }
    /**
     * Prices the pack at selectedQuantityPosition by priceType and pack unit. Types other than Kg,
     * Gm and Piece leave qtySselectedPrice at 0, and a missing price, type, pack list or pack size
     * throws at the !!.
     */
    private fun updateSelectedPrice(productListItem: ProductResDataItems) {
        if (productListItem.priceType!!.equals("Kg", ignoreCase = true)) {
            if (productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.unit.equals("Gm",ignoreCase = true)) {
                // A Kg-priced item in a Gm pack divides by 1000. Example: price 120 per Kg and a
                // 250 Gm pack gives 120 × 250 / 1000 = 30.
                qtySselectedPrice =
                    productListItem.price!! * productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.packSize!!.toFloat() / 1000
            } else {
                // Same unit as the price: price 120 per Kg and a 2 Kg pack gives 240.
                qtySselectedPrice = productListItem.price!! * productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.packSize!!.toFloat()
            }


        } else if (productListItem.priceType!!.equals("Gm", ignoreCase = true)) {
            if (productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.unit.equals("Kg",ignoreCase = true)) {
                // A Gm-priced item sold in Kg packs takes price × 1000 × packSize. For price 0.1
                // and packSize 1 this gives 100.
                qtySselectedPrice =
                    productListItem.price!! * 1000 * productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.packSize!!.toFloat()
            } else {
                // Gm price with a Gm pack multiplies directly: price 0.1 and a 500 Gm pack gives
                // 50.
                qtySselectedPrice = productListItem.price!! * productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.packSize!!.toFloat()
            }
        } else if (productListItem.priceType!!.equals("Piece", ignoreCase = true)) {
            // Piece pricing multiplies by the pack count: price 10 and a pack of 6 gives 60.
            qtySselectedPrice = productListItem.price!!*productListItem.packagingSize!![productListItem.selectedQuantityPosition]!!.packSize!!.toFloat()
        }
    }

    private fun getOfferDiscountedPrice(currentPrice:Float, discountPer:Float):Float{
        return if (discountPer!=0f) {
            currentPrice-currentPrice
        }else{
            currentPrice
        }
    }

    private fun setHomeActivityFirstData(categoryName: String) {
    }

    fun setUpPager() {
    }

    /**
     * Contract for a host that reacts to a product tap with its product id, store id and the full
     * item.
     */
    interface IProductsListHost {
        fun onProductClicked(
            productId: String,
            storeId: String,
            productListItem: ProductResDataItems
        )
    }

    /**
     * Marker interface with no members; onAttach refuses any host that does not implement it.
     */
    interface IProductsHost

}
