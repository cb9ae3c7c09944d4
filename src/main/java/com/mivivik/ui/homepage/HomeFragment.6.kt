package com.mivivik.ui.homepage

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.coupons.CouponsAdapterHome
import com.mivivik.ui.dashboard.offers.OfferActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
    ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
    ComboAdapterCallback, PaginationAdapterQuantityListener, MainListNotifyListener,
    onItemNotifyListener {

    private var couponResponseData = ArrayList<CouponResponseData>()

    private lateinit var paginationAdapter: PaginationAdapter
    private lateinit var rlDeliverandCart: RelativeLayout
    private lateinit var llDelivery: LinearLayout
    private lateinit var llCart: LinearLayout
    private lateinit var imageDelivery: ImageView
    private lateinit var recyclerView_referr: RecyclerView
    private lateinit var recyclerViewOffers: ShimmerRecyclerView
    private lateinit var recyclerViewLastBuy: ShimmerRecyclerView
    private lateinit var recyclerViewYouLikeMost: ShimmerRecyclerView
    private lateinit var recyclerViewDealsofTheday: ShimmerRecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var txtSeeAll: AppCompatTextView
    private lateinit var txt_repeat_order: AppCompatTextView
    private lateinit var freeHomeLayout: LinearLayout
    private lateinit var tvfree: AppCompatTextView
    private lateinit var imageGif: ImageView
    private var keyValue: String? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var txtviewAll: AppCompatTextView
    private var mPosition: Int? = 0
    private var selectionId = ""

    private var pageNo = 1
    private var totalPagination = 1
    private var paginationItemsList2 = ArrayList<ProductRecords>()


    companion object {
        private var homeFragment: HomeFragment? = null

        fun getInstance(): HomeFragment {
            return homeFragment ?: HomeFragment()
        }

        fun newInstance(msg: String): HomeFragment {
            val homeFragment = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, msg)
            homeFragment.arguments = args
            return homeFragment
        }
    }

    private var version = ""
    private fun servicebilityCheck() {
        try {
            // Both the version lookup and the pin-update request sit inside one try whose catch is
            // empty, so a null version or any other failure here silently skips the whole
            // serviceability request.
            version = AppUtils.getApplicationVersionNumber(requireActivity())!!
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
                        val data = nearByStoreResponse!!.data
                        try {
                            if (nearByStoreResponse.statusCode == 200) {
                                // The cart flag is stored globally before any view is touched, so
                                // other screens see it even if updating the layout below fails.
                                AppUtils.setIsvecart(data!!.cart!!)
                                // The free-delivery banner shows only when isMessage is true and
                                // the message is non-empty; an empty string hides it like a false
                                // flag does.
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

                                // A guest (no userId) never gets the onboarding redirect; only a
                                // logged-in user flagged as new is sent to OnboardActivity, and in
                                // that case the cart row visibility is left unchanged.
                                if (DataManager.getInstance().userId.isNullOrEmpty()) {
                                    // A null cart flag throws here, but setIsvecart above already
                                    // failed on it, so this branch is reached only with a non-null
                                    // value.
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

                    // Network errors and failure responses are ignored, so the banner and cart row
                    // keep whatever state they had before.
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
        // toString() on a null keyValue gives the text "null", so the event is still logged under
        // that name rather than skipped.
        val event = keyValue.toString()
        val bundle = ParametersBuilder().apply {

            // Missing user details are sent as the text "null" for the same reason, not omitted.
            param("customer_name", DataManager.getInstance().userDetail?.name.toString())
            param(
                "customer_mobilenumber",
                DataManager.getInstance().userDetail?.mobileNo.toString()
            )
            param("productId", getSProductID().toString())
            param("UrlType", getUrlType().toString())

        }
        // The instance from getInstance replaces the Firebase.analytics one assigned in initViews;
        // both refer to the same app-wide analytics object.
        firebaseAnalytics.logEvent(event, bundle.bundle)
    }

    private fun initViews() {
        // Each list shows its shimmer placeholder until its API fills real data in.
        recyclerViewOffers.setHasFixedSize(true)
        recyclerViewOffers.showShimmerAdapter()
        recyclerViewOffers.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the couponResponseData list itself, so refreshing the coupons must
        // change this list in place and notify the adapter, not assign a new list.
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
            // The spinner is stopped at once; the reloads below run in the background without it.
            refreshLayout.isRefreshing = false

            Log.d("inside_page", "page 0 on refresh")
            // Paging, selection and position go back to their first-page values before any request
            // starts, so pages loaded afterwards count from page 1.
            pageNo = 1
            totalPagination = 1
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
                DealsOfTheDayAPI()

                // Last-buy data exists only for a logged-in user, so guests skip that request.
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    BuyLastAPI()
                }

                OfferProductAPI()
                LikeMostAPI(DataManager.getInstance().userId)
                // The old product list and adapter rows are cleared after the requests are sent; a
                // response that arrives before this point would be cleared with them.
                paginationItemsList2.clear()
                paginationAdapter.removeAll()

            } else {
                // Without a network nothing is reset in the lists, but the paging counters and
                // selection above are already back to their defaults.
                showToastLong("No Network")
            }
        }

        val mCleverTapAPI = CleverTapAPI.getDefaultInstance(requireActivity())
        // The guest browse event is pushed on every initViews call while no userId is stored, not
        // only once. A null CleverTap instance skips the event.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            val prodViewedAction = mapOf(
                "Device ID" to getDeviceId(),
                "FCM_Tocken" to DataManager.getInstance().fcmToken,
                "guestUserLoaction" to DataManager.getInstance().currentAddress
            )
            mCleverTapAPI?.pushEvent("Browse as a guest", prodViewedAction)
            GlobalScope.launch {
            }
        }
        firebaseAnalytics = Firebase.analytics
        Glide.with(this).load(R.drawable.cart_gif).into(imageGif)

        // These handlers cast the host to HomeActivity, so this fragment only works inside that
        // activity; any other host throws ClassCastException on click.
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
        txtSeeAll.setOnClickListener {
            // Marks the category tab before switching, so the category screen opens on that tab.
            AppUtils.setClickCategoryTab(1)
            (activity as HomeActivity).setCategoryFragment()
        }
        txtviewAll.setOnClickListener {
            startActivity(Intent(requireActivity(), OfferActivity::class.java))
        }
        checkbox_wallet_cart.setOnClickListener {
            try {
                ReorderDialog1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        txt_repeat_order.setOnClickListener {
            try {
                // The repeat-order text ticks the checkbox first, so the dialog sees the same
                // checked state as a direct tap on the checkbox.
                checkbox_wallet_cart.isChecked = true
                ReorderDialog1()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        recyclerView_referr.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        Log.d("inside_page", "init view call")

        // Pagination setup runs last, after the refresh handler that calls
        // paginationAdapter.removeAll has been attached.
        setupPaginationRecyclerView()
    }

}
