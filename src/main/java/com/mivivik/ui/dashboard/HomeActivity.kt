package com.mivivik.ui.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.miritix.hawker.utils.PermissionUtils
import com.mivivik.R
import com.mivivik.adapters.ViewPagerAdapter
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.constants.AppConstants
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.ui.dashboard.account.AccountFragment
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.category.CategoryListResponse
import com.mivivik.ui.dashboard.hawkers.HawkersFragment
import com.mivivik.ui.dashboard.myongoingorders.MyOngoingOrdersActivity
import com.mivivik.ui.dashboard.offers.OffersFragment
import com.mivivik.ui.dashboard.productslisting.ProductsFragment
import com.mivivik.ui.homepage.HomeFragment
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The dashboard: a pager with the home, VeCart (hawkers), products, offers and account pages, a tab
 * bar under it, and the cart summary strip.
 */
class HomeActivity : BaseActivity(), ProductsFragment.IProductsHost, HawkersFragment.IHawkersHost,
    OffersFragment.IOffersHost, AccountFragment.IAccountHost, PermissionUtils.IGetPermissionListener {

    lateinit var vp_pager: ViewPager
    lateinit var cart_badge: AppCompatTextView
    lateinit var txt_order_ongoing_common: AppCompatTextView
    lateinit var txt_order_amount: AppCompatTextView
    private lateinit var tb_tabLayout: TabLayout
    private lateinit var rl_order_common: View
    private lateinit var iv_toolbar_right: AppCompatImageView
    private lateinit var iv_toolbar_drawer: AppCompatImageView
    private lateinit var mHomeViewModel: HomeViewModel

    /**
     * The adapter gets these same instances, and the activity calls them directly (setLocation,
     * setCategoryToView, setVecartVisbility), so they must stay the pages shown.
     */
    private val homeFragment = HomeFragment.getInstance()
    private val hawkersFragment = HawkersFragment.getInstance()
    private val productsFragment = ProductsFragment.getInstance()
    private val offersFragment = OffersFragment.getInstance()
    private val accountFragment = AccountFragment.getInstance()

    /**
     * Total of the local cart, as last computed by showCartItemsList.
     */
    var totelPriceCart = 0f

    /**
     * The cart the server returned; saveCartListToDatabase copies it into the local cart.
     */
    var cartListViaApi: List<CartResponseData>? = null

    override fun getResourceId(): Int {
        return R.layout.activity_home
    }

    companion object {
        /**
         * Request codes: one for the address screen's result and one for the location permission.
         */
        private const val HAWKER_REQUEST = 31
        private const val LOCATION_REQUEST = 32
        private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // Set before the observers so that errors from the first calls reach the base screen's
        // handlers.
        mHomeViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        initViews()
        setUpPager()
        observers()

        // An empty string is sent when no FCM token is stored yet.
        val deviceToken = DataManager.getInstance().fcmToken ?: ""
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            mHomeViewModel.updateDeviceTokenGuest(AppUtils.getDeviceId(this), deviceToken)
        } else {
            mHomeViewModel.updateDeviceToken(AppUtils.getDeviceId(this), deviceToken)
            // Local changes not yet sent go up first; otherwise the server's cart is fetched.
            if (DataManager.getInstance().getcartApiHit() == true) {
                // Room reads run off the main thread, hence the coroutine.
                GlobalScope.launch {
                    mHomeViewModel.updateCartList(DataManager.getInstance().database.cartDao().getAllCartItems())
                }
            } else {
                mHomeViewModel.getCartList()
            }
            // The hawker requests' dialogs show on this screen (BaseActivity's listeners).
            AppConstants.OBSERVEDATA = true
            AcceptedObserveHawkerRequestsStatus()
            autoRejectObserveRequestsStatus()
            CanceledByHawkerObserveRequestsStatus()
            completedObserveRequestsStatus()
        }
        // The device's location, before the categories are asked for where the user is.
        if (mPermissionUtils.hasPermission(this, LOCATION_PERMISSIONS)) {
            onPermissionsGiven(LOCATION_REQUEST)
            // Asked once the pager has made its pages: the home page loads its sections on the answer's broadcast.
            vp_pager.post { getCategoryList() }
        } else {
            // Asked once the user has answered (onRequestPermissionsResult), so the pages don't load twice.
            mPermissionUtils.requetsPermission(this, LOCATION_PERMISSIONS, LOCATION_REQUEST)
        }
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(gotoShoppingReceiver, IntentFilter("brodcastGotoShopping"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoShoppingReceiver)
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        super.onDestroy()
    }

    /**
     * "Start shopping" on the empty cart screen brings the user to the category grid.
     */
    private val gotoShoppingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            setCategoryFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        showCartItemsList()
    }

    private val mPermissionUtils = PermissionUtils(this)
    /**
     * Set by the first fix and never reset, so only that fix saves the search location and
     * pincode.
     */
    private var hasSearchLocation = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionUtils.setPermissionResult(requestCode, permissions, grantResults)
        // Refused, or given with no fix yet: the categories for the place known so far.
        if (requestCode == LOCATION_REQUEST && !hasSearchLocation) getCategoryList()
    }

    /**
     * Location permission given: the device's last known fix at once, then its updates.
     */
    @SuppressLint("MissingPermission")
    override fun onPermissionsGiven(requestCode: Int) {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers; the newest last-known fix among them is sent to the listener at
        // once.
        val providers = locationManager.getProviders(true)
        providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?.let { locationListener.onLocationChanged(it) }
        // Each provider reports at most once a minute (60000 ms) and only after 100 m of movement.
        providers.forEach { locationManager.requestLocationUpdates(it, 60000L, 100f, locationListener) }
    }

    /**
     * Each fix is the user's current location (the hawkers page follows it); the first one, with its
     * pincode from the geocoder, becomes the search location that the pages ask for.
     */
    private val locationListener = LocationListener { location ->
        AppUtils.setUserCurrentLocation(location)
        if (!hasSearchLocation) {
            hasSearchLocation = true
            DataManager.getInstance().saveSearchLocation(location)
            // A geocoder failure keeps the stored pincode; the search location is saved already.
            try {
                // One result is enough, because only its postal code is used.
                Geocoder(this, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.postalCode?.let {
                        DataManager.getInstance().savePincode(it)
                        DataManager.getInstance().savePincodeCurrent(it)
                    }
            } catch (e: Exception) {
            }
            // A fix that comes after the start (the permission given later): the pages ask again for this place.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) getCategoryList()
        }
        // Every fix goes to the hawkers page, not only the first one.
        hawkersFragment.setLocation(location)
    }

    private fun initViews() {
        vp_pager = findViewById(R.id.vp_pager)
        tb_tabLayout = findViewById(R.id.tb_tabLayout)
        cart_badge = findViewById(R.id.cart_badge)
        txt_order_ongoing_common = findViewById(R.id.txt_order_ongoing_common)
        txt_order_amount = findViewById(R.id.txt_order_amount)
        rl_order_common = findViewById(R.id.rl_order_common)
        iv_toolbar_right = findViewById(R.id.iv_toolbar_right)
        iv_toolbar_drawer = findViewById(R.id.iv_toolbar_drawer)
        rl_order_common.setOnClickListener { startActivity(Intent(this, CartActivity::class.java)) }
        iv_toolbar_right.setOnClickListener { startActivity(Intent(this, CartActivity::class.java)) }
        findViewById<View>(R.id.iv_noti).setOnClickListener {
            startActivity(Intent(this, com.miritix.hawker.ui.notifications.NotificationActivity::class.java))
        }
    }

    /**
     * Page order: 0 home, 1 VeCart (hawkers), 2 products, 3 offers, 4 account. All pages are kept
     * alive, so the products page can be driven from the others.
     */
    private fun setUpPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(homeFragment, "Home")
        adapter.addFragment(hawkersFragment, "VeCart")
        adapter.addFragment(productsFragment, "Delivery")
        adapter.addFragment(offersFragment, "Offers")
        adapter.addFragment(accountFragment, "Account")
        // 5 pages, so a limit of 4 keeps every page alive whichever one is showing.
        vp_pager.offscreenPageLimit = 4
        vp_pager.adapter = adapter
        // Tab titles come from the names given to addFragment.
        tb_tabLayout.setupWithViewPager(vp_pager)
    }

    private fun observers() {
        // Both the fetch and the update answer with the server's cart, and either one replaces the
        // local cart.
        mHomeViewModel.getCartListCartApi().observe(this, Observer { response ->
            saveServerCart(response)
        })
        mHomeViewModel.updateCartApi().observe(this, Observer { response ->
            saveServerCart(response)
        })
        // Only a guest's token update empties the cart; a signed-in user's cart is left alone.
        mHomeViewModel.updateDeviceTokenApi().observe(this, Observer {
            // A guest starts with an empty cart.
            if (DataManager.getInstance().userId.isNullOrEmpty()) {
                GlobalScope.launch {
                    emptyCartOnGuestTokenSuccess()
                }
                setCartItemToNull()
            }
        })
    }

    /**
     * Replaces the local cart with the one the server returned.
     */
    private fun saveServerCart(response: CommonResponse<CartResponse>?) {
        // The server has answered, so the next start fetches the cart instead of sending the local
        // one.
        DataManager.getInstance().setcartApiHit(false)
        cartListViaApi = response?.data?.cart
        GlobalScope.launch {
            try {
                // Emptied before refilling so that items gone from the server do not linger; an
                // exception after this line leaves the local cart empty.
                DataManager.getInstance().database.cartDao().emptyCartData()
                if (cartListViaApi != null) {
                    saveCartListToDatabase()
                } else {
                    // A null cart leaves the local cart empty, and the summary is redrawn from it.
                    showCartItemsList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var categoryAsks = 0

    /**
     * Loads the categories of the store that serves the user's place (the delivery address, else
     * the searched location) into AppUtils.categoryModelList and tells the pages they are there (the
     * products page's grid, the account page's VeCart row, the home page's broadcast).
     */
    fun getCategoryList() {
        // Each call takes a new number, e.g. asks 1 and 2 in flight: the answer to 1 arriving
        // after 2 is dropped. Failures and errors are reported whatever their number.
        val ask = ++categoryAsks
        val map = HashMap<String, String>()
        // A key whose value is not known is left out of the query rather than sent empty.
        DataManager.getInstance().storeId?.let { map["storeId"] = it }
        val (latitude, longitude, pincode) = AppUtils.askedPlace()
        pincode?.let { map["pincode"] = it }
        latitude?.let { map["latitude"] = it }
        longitude?.let { map["longitude"] = it }
        DataManager.getInstance().getCategoryList(map)
            .enqueue(object : NetworkCallback<CommonResponse<CategoryListResponse>>() {
                override fun onSuccess(t: CommonResponse<CategoryListResponse>?) {
                    // An earlier ask (made before the place was known) answered after a later one: the later one stands.
                    if (ask != categoryAsks) return
                    // A reply with no category list keeps the previous list, but the pages are
                    // still told.
                    t?.data?.category?.let {
                        AppUtils.categoryModelList.clear()
                        AppUtils.categoryModelList.addAll(it)
                        DataManager.getInstance().saveCategoriesList(AppUtils.categoryModelList)
                    }
                    // Shows the first category.
                    productsFragment.setCategoryToView(0)
                    accountFragment.setVecartVisbility()
                    LocalBroadcastManager.getInstance(this@HomeActivity)
                        .sendBroadcast(Intent("category_fetch_success"))
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    this@HomeActivity.onFailure(failureResponse)
                }

                override fun onError(throwable: Throwable) {
                    onErrorOccurred(throwable)
                }
            })
    }

    /**
     * Shows the local cart's item count and total. Reads the cart off the main thread, so it may be
     * called from anywhere.
     */
    fun showCartItemsList() {
        // Runs in a coroutine, so totelPriceCart is written off the main thread.
        GlobalScope.launch {
            val cartList = DataManager.getInstance().database.cartDao().getAllCartItems()
            var totalPrice = 0f
            for (cartItem in cartList) {
                try {
                    // A combo costs offerPrice × packetNo, e.g. 50 × 3 = 150. Other items apply
                    // offerDiscount to cartPrice × packetNo. An item missing any of these fields
                    // throws, adds nothing to the total, and still counts in the item count.
                    totalPrice += if (cartItem.productType == "comboOffer") {
                        cartItem.offerPrice!! * cartItem.packetNo!!
                    } else {
                        AppUtils.getOfferDiscountedPrice(
                            cartItem.cartPrice!! * cartItem.packetNo!!,
                            cartItem.offerDiscount!!
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            totelPriceCart = totalPrice
            if (cartList.isEmpty()) {
                // An empty cart hides the summary strip and the badge.
                setCartItemToNull()
            } else {
                runOnUiThread {
                    Log.e("inside_homeactivity", "cart items:- ${cartList.size}, $totalPrice")
                    cart_badge.text = cartList.size.toString()
                    cart_badge.visibility = View.VISIBLE
                    txt_order_ongoing_common.text = "${cartList.size} items"
                    // "%.2f" uses the default locale, so 150.5 shows as "₹ 150.50", with a comma
                    // in locales that use one.
                    txt_order_amount.text = "\u20B9 " + "%.2f".format(totalPrice)
                    rl_order_common.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Clears the cart summary. Posts to the UI thread itself, so it may be called from a coroutine.
     */
    fun setCartItemToNull() {
        runOnUiThread {
            totelPriceCart = 0f
            cart_badge.text = "0"
            cart_badge.visibility = View.GONE
            txt_order_ongoing_common.text = "0 items"
            txt_order_amount.text = "\u20B9 0.00"
            rl_order_common.visibility = View.GONE
        }
    }

    /**
     * Sets the toolbar's cart and search icons; may be called from a coroutine.
     */
    fun setToolbar(cartIcon: Int, searchIcon: Int) {
        runOnUiThread {
            iv_toolbar_right.setImageResource(cartIcon)
            iv_toolbar_drawer.setImageResource(searchIcon)
        }
    }

    fun setHomeFragment() {
        vp_pager.currentItem = 0
    }

    fun setVeCartLayout() {
        vp_pager.currentItem = 1
    }

    /**
     * Opens the products page on its category grid; back from a category returns to the grid.
     */
    fun setCategoryFragment() {
        // 0 sends back to the category grid; setDeliveryFragment and setProductDeliveryFragment
        // set 1, which sends back home.
        AppUtils.globalClickProduct = 0
        vp_pager.currentItem = 2
        productsFragment.callFromHome()
        productsFragment.setCategoryData()
    }

    /**
     * A category picked on the products page's own grid: back returns to the grid.
     */
    fun setCategoryProductFragment() {
        AppUtils.globalClickProduct = 0
        setAddressTabSelected(2)
    }

    /**
     * Opens the products page on a category chosen on the home page; back returns home.
     */
    fun setDeliveryFragment(categoryId: String, storeId: String, position: Int) {
        AppUtils.globalClickProduct = 1
        // Stored before the page is shown, so the products page can read the chosen position.
        DataManager.getInstance().setPosition(position)
        // The products page's resume then skips its refresh for the category it had (homeCatClick).
        productsFragment.homeCatClick = true
        vp_pager.currentItem = 2
        productsFragment.getDataDeliverySection(categoryId, storeId)
    }

    /**
     * Opens the products page on a category and sub-category chosen on the home page; back returns
     * home.
     */
    fun setProductDeliveryFragment(categoryId: String, storeId: String, subCategoryId: String) {
        AppUtils.globalClickProduct = 1
        productsFragment.homeCatClick = true
        vp_pager.currentItem = 2
        productsFragment.getDataFromHome(categoryId, storeId, subCategoryId)
    }

    fun setAddressTabSelected(position: Int) {
        tb_tabLayout.getTabAt(position)?.select()
    }

    override fun onBackPressed() {
        // Page 0 leaves the app, page 2 lets the products page step back, and any other page
        // returns home.
        when (vp_pager.currentItem) {
            0 -> super.onBackPressed()
            2 -> productsFragment.myOnKeyDown(KeyEvent.KEYCODE_BACK)
            else -> setHomeFragment()
        }
    }

    override fun openOrderOngoingScreen() {
        startActivity(Intent(this, MyOngoingOrdersActivity::class.java))
    }

    override fun showAddressScreen(bundle: Bundle?) {
        val intent = Intent(this, AddressActivity::class.java)
        intent.putExtra("BUNDLE", bundle)
        // The answer arrives in onActivityResult under HAWKER_REQUEST.
        startActivityForResult(intent, HAWKER_REQUEST)
    }

    /**
     * A hawker's visit was requested at the picked address: the user waits for a hawker to accept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HAWKER_REQUEST && resultCode == RESULT_OK && data != null) {
            waitingForHawkerDialog(data.getStringExtra("requestId").toString(), data.getStringExtra("requestType").toString())
        }
    }

    /**
     * The location picked on the hawkers map becomes the search location.
     */
    override fun updateAddrees(lat: Double, lng: Double) {
        // The pincode is not looked up here, so the stored pincode stays as it was.
        val location = Location("")
        location.latitude = lat
        location.longitude = lng
        DataManager.getInstance().saveSearchLocation(location)
        // Kept as Double.toString text, e.g. 12.5 becomes "12.5".
        AppUtils.globalLat = lat.toString()
        AppUtils.globalLong = lng.toString()
    }

    /**
     * The session is over (logout or 410): clear it and go back to onboarding.
     */
    override fun showLoginFragmentScreen() {
        logout()
    }
}
