/*
 * Shows a list of offers fetched through CouponsViewModel and opens a bottom sheet with the
 * details of any offer the user taps. onCreate binds the views, starts the request, registers the
 * data observer, and then attaches a CouponsAdapter. The adapter and the observer share the
 * couponResponseData list. The observer refills that list and refreshes the adapter. Failures and
 * errors reported by the ViewModel arrive in onFailure and onErrorOccurred. Each of these paths
 * closes the progress dialog that the request opened.
 */
package com.mivivik.ui.dashboard.offers

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.ui.dashboard.coupons.CouponsAdapter
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat

class OfferActivity : BaseActivity(), View.OnClickListener, CouponsAdapterCallback {

    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var iv_logo: AppCompatImageView
    private lateinit var rv_coupons_list: RecyclerView
    private lateinit var empty_coupon_view: RelativeLayout
    private lateinit var couponsViewModel: CouponsViewModel
    private lateinit var dialog: Dialog
    /**
     * The adapter holds this same list object. The observer clears and refills it in place, so
     * notifyDataSetChanged is enough to show the new rows, and reassigning the list would leave
     * the adapter showing the old one.
     */
    private val couponResponseData = ArrayList<CouponResponseData>()

    override fun getResourceId(): Int {
        return R.layout.offeractivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel must exist before the generic listeners are attached and before
        // hitCouponListApi and listeners use it.
        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)

        couponsViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        toolbar_heading = findViewById(R.id.toolbar_heading)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        iv_logo = findViewById(R.id.iv_logo)
        rv_coupons_list = findViewById(R.id.rv_coupons_list)
        empty_coupon_view = findViewById(R.id.empty_coupon_view)
        iv_back_btn.visibility = View.VISIBLE

        setUpToolBar()
        // The observer is registered later in this same onCreate. That still happens before the
        // activity reaches the started state, which is when LiveData starts delivering updates.
        hitCouponListApi()
        listeners()
        initViews()

    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.apply_coupons)
        iv_logo.visibility = View.GONE
        iv_logo.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        rv_coupons_list.adapter?.notifyDataSetChanged()

    }

    private fun initViews() {
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)

        rv_coupons_list.layoutManager = LinearLayoutManager(this)
        rv_coupons_list.adapter = CouponsAdapter(this, this, couponResponseData, 0f, false)

        iv_back_btn.setOnClickListener(this)

        // The empty view starts visible and only the observer can hide it, and only when at least
        // one offer arrives. With no internet, nothing is requested, so the empty view stays
        // shown.
        empty_coupon_view.visibility = View.VISIBLE

    }

    private fun listeners() {

        // Each emission replaces the whole list. For example, 3 offers followed by a response with
        // 0 offers empties the list and shows the empty view again.
        couponsViewModel.getCouponListData().observe(this, Observer {
            hideProgressDialog()
            couponResponseData.clear()
            // A null response payload or offers list counts as zero offers and shows the empty
            // view.
            if ((it.data?.offers?.size ?: 0) > 0) {
                empty_coupon_view.visibility = View.GONE
                it.data?.offers?.let { it1 -> couponResponseData.addAll(it1) }
            } else {
                empty_coupon_view.visibility = View.VISIBLE
            }
            rv_coupons_list.adapter?.notifyDataSetChanged()
        })

    }

    private fun hitCouponListApi() {
        if (isInternetAvailable()) {
            // The dialog cannot be cancelled by the user, so it stays until the observer,
            // onFailure or onErrorOccurred hides it.
            showProgressDialog(cancelable = false)
            couponsViewModel.getCouponList("")
        } else showToastShort(getString(R.string.no_internet))

    }

    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        // A 410 error code also clears the preferences stored by DataManager before the message is
        // shown. Any other code only shows the toast.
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

    override fun coupounViewDetails(position: Int, couponResponseData: CouponResponseData) {
        super.coupounViewDetails(position, couponResponseData)
        openBottomSheet(couponResponseData)
    }

    private fun openBottomSheet(couponResponseData: CouponResponseData) {
        val view = layoutInflater.inflate(R.layout.view_detail_coupon_bottomsheet, null)
        // Each tap builds a new BottomSheetDialog and overwrites the dialog field.
        dialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        dialog.setContentView(view)

        // Each of these casts to a non-null type throws if the inflated layout lacks the id.
        val coupon_title = dialog.findViewById<View>(R.id.coupon_title) as AppCompatTextView
        val coupon_detail = dialog.findViewById<View>(R.id.coupon_detail) as AppCompatTextView
        val point1 = dialog.findViewById<View>(R.id.point1) as AppCompatTextView
        val point2 = dialog.findViewById<View>(R.id.point2) as AppCompatTextView
        val point3 = dialog.findViewById<View>(R.id.point3) as AppCompatTextView
        val point4 = dialog.findViewById<View>(R.id.point4) as AppCompatTextView
        val txt_coupon = dialog.findViewById<View>(R.id.txt_coupon) as AppCompatTextView
        val txt_coupon_apply = dialog.findViewById<View>(R.id.txt_coupon_apply) as AppCompatTextView

        coupon_title.text = couponResponseData.offerTitle

        coupon_detail.text = couponResponseData.details

        // toInt truncates the discount, so 499.9 is shown as 499 after the currency prefix.
        point1.text = String.format(
            getString(R.string.get_upto_discount),
            getString(R.string.Rs) + couponResponseData.maxDiscount?.toInt().toString()
        )
        // Both dates must be non-null, because checkNotNull throws IllegalStateException otherwise
        // and the sheet never opens.
        point2.text = String.format(
            getString(R.string.valid_from_valid_to), AppUtils.convertMillisToDate(
                checkNotNull(couponResponseData.startDate)
            ),
            AppUtils.convertMillisToDate(checkNotNull(couponResponseData.endDate))
        )
        point3.text = String.format(getString(R.string.valid_for_per_user), couponResponseData.userCodeLimit)
        point4.text = String.format(
            getString(R.string.valid_for_min_cart_value),
            getString(R.string.Rs) + couponResponseData.minAmount?.toInt().toString()
        )
        // The sheet here only displays the offer, so its coupon and apply controls are hidden.
        txt_coupon.visibility = View.GONE
        txt_coupon_apply.visibility = View.GONE
        dialog.show()
    }

    override fun onClick(v: View?) {
        // Only the back button id triggers an action. Any other view passed in does nothing.
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
        }
    }

}
