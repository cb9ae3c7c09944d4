/*
 * Shows the coupon offers returned by CouponsViewModel as a list, with an empty-state placeholder
 * when there are none, and opens a bottom sheet with the details of a tapped coupon. onViewCreated
 * gets the view model, registers the LiveData observer and then builds the toolbar and
 * RecyclerView. onResume and the refresh icon request the list and show a progress dialog, which
 * the observer or the failure and error callbacks hide. The observer refills couponResponseData in
 * place, and the adapter reads from that same list. Each screen view is logged to Firebase,
 * Facebook app events and CleverTap, and a 410 failure sends the host back to login.
 */
package com.mivivik.ui.dashboard.offers

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.data.DataManager
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.listeners.LogoutDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.ui.dashboard.coupons.CouponsAdapter
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.utils.AppUtils

class OffersFragment : BaseFragment(), View.OnClickListener, LogoutDialogCallback,
    CouponsAdapterCallback {
    /**
     * The adapter receives this exact list instance in initViews, so updates must use clear and
     * addAll on it; assigning a new list would leave the adapter showing the old contents.
     */
    private var couponResponseData: ArrayList<CouponResponseData> = arrayListOf()

    private lateinit var empty_coupon_view: RelativeLayout
    private lateinit var rv_coupons_list: RecyclerView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_logo: AppCompatImageView
    private lateinit var img_refresh: AppCompatImageView

    private lateinit var couponsViewModel: CouponsViewModel
    /**
     * Assigned in onAttach. onFailure dereferences it with !!.
     */
    private var mIAccountHost: IOffersHost? = null
    /**
     * Replaced each time openBottomSheet runs, so it only refers to the most recently opened
     * sheet.
     */
    private lateinit var dialog : Dialog
    private lateinit var firebaseAnalytics: FirebaseAnalytics



    /**
     * Only the refresh icon has a branch here. Clicks on the logo, which setUpToolBar also routes
     * to this listener, match nothing and do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_refresh -> {
               hitCouponListApi()
            }
        }
    }

    companion object {
        private var accountFragment: OffersFragment? = null

        /**
         * Stores the message in the fragment arguments under a fixed key. No code in this class
         * reads it back.
         */
        fun newInstance(message: String): OffersFragment {
            val fragment = OffersFragment()
            val args = Bundle(1)
            args.putString("android.intent.extra.alarm.MESSAGE", message)
            fragment.arguments = args
            return fragment
        }

        fun getInstance(): OffersFragment {
            // Returns the stored instance when one exists; otherwise it builds a new fragment
            // without arguments.
            return if (accountFragment != null) accountFragment!! else OffersFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement IOffersHost throws, so mIAccountHost is
        // non-null whenever the fragment is attached.
        if (context is IOffersHost) {
            mIAccountHost = context as IOffersHost?
        } else {
            throw IllegalStateException("host must implement ILoginHost")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit views are bound here, so no method that touches them may run before
        // onCreateView.
        val root = inflater.inflate(R.layout.fragment_offer, container, false)
        firebaseAnalytics = Firebase.analytics
        toolbar_heading = root.findViewById(R.id.toolbar_heading)
        iv_logo = root.findViewById(R.id.iv_logo)
        img_refresh = root.findViewById(R.id.img_refresh)
        rv_coupons_list = root.findViewById(R.id.rv_coupons_list)
        empty_coupon_view = root.findViewById(R.id.empty_coupon_view)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must be assigned before listeners(), which observes its couponListData.
        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        couponsViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        setUpToolBar()
        listeners()
        // initViews installs the adapter that the observer registered just above will notify.
        initViews()

        val logger = AppEventsLogger.newLogger(requireActivity())
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())

//      CUSTOM EVENT
        firebaseAnalytics.logEvent("customer_at_offer_screen") {
            // If userDetail is null, the safe call yields null and toString() turns it into the
            // text "null", so the event is still logged.
            param("customer_name", DataManager.getInstance().userDetail?.name.toString())
            param("customer_mobilenumber", DataManager.getInstance().userDetail?.mobileNo.toString())

        }

        // The same customer name and number are sent to Facebook app events under a different
        // event name.
        val params = Bundle()
        params.putString("customer_name", DataManager.getInstance().userDetail?.name.toString())
        params.putString("customer_mobilenumber", DataManager.getInstance().userDetail?.mobileNo.toString())

        logger.logEvent("user_move_to_offer_screen", params)
    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.apply_coupons)
        iv_logo.visibility = View.VISIBLE
        iv_logo.setOnClickListener(this)
        img_refresh.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched again on every resume. The notify call redraws whatever the list
        // already holds before the new response arrives.
        hitCouponListApi()
        rv_coupons_list.adapter?.notifyDataSetChanged()
    }

    private fun initViews() {
        rv_coupons_list.layoutManager = LinearLayoutManager(requireActivity())
        rv_coupons_list.adapter = CouponsAdapter(
            requireActivity(),
            this,
            couponResponseData,
            0f,
            false
        )

        // The placeholder stays visible until the observer receives at least one offer.
        empty_coupon_view.visibility = View.VISIBLE

        // A null or empty userId is treated as a guest, who is logged with device, token and
        // location. Otherwise the event carries the user's name, number and email.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            val cleverTapAPI = CleverTapAPI.getDefaultInstance(context)
            val map = mapOf(
                "Device ID" to deviceId,
                "FCM_Tocken" to DataManager.getInstance().fcmToken,
                "guestUserLoaction" to DataManager.getInstance().currentAddress
            )
            cleverTapAPI?.pushEvent("OfferPageViewByGuest", map)
        } else {
            val cleverTapAPI = CleverTapAPI.getDefaultInstance(context)
            val d = mapOf(
                "Name" to DataManager.getInstance().userDetail?.name,
                "Number" to DataManager.getInstance().userDetail?.mobileNo,
                "Email" to DataManager.getInstance().userDetail?.email
            )
            cleverTapAPI?.pushEvent("OfferPageView", d)
        }
    }

    private fun listeners() {
        // The observer is bound to the fragment's view lifecycle, so it is removed when this view
        // is destroyed.
        couponsViewModel.couponListData.observe(viewLifecycleOwner, Observer {
            // Every emission closes the progress dialog that hitCouponListApi opened.
            hideProgressDialog()
            couponResponseData.clear()
            // A null data or offers counts as size 0 and shows the placeholder. For example, 3
            // offers hide the placeholder and leave 3 items in couponResponseData.
            if ((it.data?.offers?.size ?: 0) > 0) {
                empty_coupon_view.visibility = View.GONE
                it.data?.offers?.let { couponResponseData.addAll(it) }
            } else {
                empty_coupon_view.visibility = View.VISIBLE
            }
            rv_coupons_list.adapter?.notifyDataSetChanged()
        })
    }

    private fun hitCouponListApi() {
        if (isInternetAvailable()) {
            // The dialog is closed by the couponListData observer, onFailure or onErrorOccurred,
            // whichever runs.
            showProgressDialog(false)
            couponsViewModel.getCouponList("")
        } else {
            // When offline, no request is made and no dialog is shown, so the list keeps its
            // previous contents.
            showToastShort(getString(R.string.no_internet))
        }
    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        // Error code 410 sends the user to the login screen through the host and clears stored
        // preferences. The toast with the error message appears for every failure code.
        if (failureResponse.errorCode == 410) {
            mIAccountHost!!.showLoginFragmentScreen()
            DataManager.getInstance().clearPreferences()
        }
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        // Only a generic message is shown; the throwable's details are not displayed.
        showToastLong("Error")
    }

    /**
     * The host activity must implement this interface, as onAttach enforces.
     */
    interface IOffersHost {
        fun showLoginFragmentScreen()
    }

    /**
     * Intentionally empty; this screen takes no text input from the adapter.
     */
    override fun onSubmit(view: View, text: String, position: Int) {

    }

    /**
     * Applying a coupon does nothing here beyond the default callback behaviour.
     */
    override fun coupounApplyClick(position: Int, couponResponseData: CouponResponseData) {
        super.coupounApplyClick(position, couponResponseData)
    }

    override fun coupounViewDetails(position: Int, couponResponseData: CouponResponseData) {
        super.coupounViewDetails(position, couponResponseData)
        // Viewing details opens a read-only bottom sheet for the chosen coupon.
        openBottomSheet(couponResponseData)


    }

    private fun openBottomSheet(couponResponseData: CouponResponseData) {

        val inflater: LayoutInflater = layoutInflater
        // The layout is inflated without a parent and then set as the dialog content, which is why
        // the later lookups go through dialog.findViewById.
        val dialogLayout: View = inflater.inflate(R.layout.view_detail_coupon_bottomsheet, null)
        dialog = BottomSheetDialog(
            requireActivity(),
            R.style.BottomSheetDialog
        )
        dialog.setContentView(dialogLayout)

        // Each !! throws if the sheet layout lacks that id.
        val couponTitle: AppCompatTextView = dialog.findViewById(R.id.coupon_title)!!
        val couponDetail: AppCompatTextView = dialog.findViewById(R.id.coupon_detail)!!
        val point1: AppCompatTextView = dialog.findViewById(R.id.point1)!!
        val point2: AppCompatTextView = dialog.findViewById(R.id.point2)!!
        val point3: AppCompatTextView = dialog.findViewById(R.id.point3)!!
        val point4: AppCompatTextView = dialog.findViewById(R.id.point4)!!
        val txtCoupon: AppCompatTextView = dialog.findViewById(R.id.txt_coupon)!!
        val txtCouponApply: AppCompatTextView =
            dialog.findViewById(R.id.txt_coupon_apply)!!

        couponTitle.text = couponResponseData.offerTitle
        couponDetail.text = couponResponseData.details
        // toInt() truncates the discount, so 150.75 becomes "150" after the currency prefix. A
        // null maxDiscount prints as "null".
        point1.text = String.format(
            getString(R.string.get_upto_discount), getString(R.string.Rs)
                    + couponResponseData.maxDiscount?.toInt()
        )
        // A null startDate or endDate throws at the !!, before the sheet is shown.
        point2.text = String.format(
            getString(R.string.valid_from_valid_to),
            AppUtils.convertMillisToDate(couponResponseData.startDate!!),
            AppUtils.convertMillisToDate(couponResponseData.endDate!!)
        )
        point3.text = String.format(
            getString(R.string.valid_for_per_user),
            couponResponseData.userCodeLimit
        )
        point4.text = String.format(getString(R.string.valid_for_min_cart_value),
            getString(R.string.Rs) + couponResponseData.minAmount?.toInt()
        )
        // The coupon code and apply action are hidden, so the sheet only shows information here.
        txtCoupon.visibility = View.GONE
        txtCouponApply.visibility = View.GONE
        dialog.show()
    }

}
