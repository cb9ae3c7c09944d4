/*
 * Shows the coupons for a store and hands the chosen one back to the caller through setResult.
 * onCreate reads the cart amount and optional store id from the intent, loads the list through
 * CouponsViewModel and observes its two live data in listeners: the list fills couponResponseData,
 * which CouponsAdapter shares and redraws, and a valid verify result ends the activity with the
 * coupon kept in couponResponseDataApplied. A typed code goes straight to DataManager instead and,
 * if valid, ends with result code 7. The adapter row and the detail sheet both store the coupon
 * first and then start the verify request.
 */
package com.mivivik.ui.dashboard.coupons

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.coupons.CouponsResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.splash.CorporateResponse
import com.mivivik.utils.AppUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Top-level, so it is shared across the whole file; each openBottomSheet call replaces it with a
 * new sheet.
 */
lateinit var dialog: Dialog

class CouponsActivity : BaseActivity(), CouponsAdapterCallback, View.OnClickListener {

    override fun getResourceId(): Int {
        return R.layout.activity_coupons
    }
    private lateinit var empty_coupon_view: RelativeLayout
    private lateinit var txtAvailableCoupon: AppCompatTextView
    private lateinit var couponsViewModel: CouponsViewModel
    private lateinit var rv_coupons_list:RecyclerView
    private lateinit var txt_apply:AppCompatTextView
    private lateinit var editTextEnterCouponCode:AppCompatEditText
    private lateinit var toolbar_heading:AppCompatTextView
    private lateinit var iv_back_btn:AppCompatImageView
    /**
     * Set by an apply tap before the verify request, and read by the verify observer, which passes
     * it to returnResult.
     */
    private var couponResponseDataApplied: CouponResponseData? = null
    /**
     * Sent back as the couponId extra by returnResult.
     */
    private var couponId: String? = null
    /**
     * Empty means no storeId extra came in, and hitCouponListApi then takes the store id from the
     * cart table.
     */
    private var storeId:String=""
    /**
     * Cart total from the cartAmount extra, 0 when absent; sent as text to both verify requests
     * and compared with each coupon's minAmount.
     */
    var cartPrice:Float=0f
    /**
     * The same list object is handed to CouponsAdapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private var couponResponseData = ArrayList<CouponResponseData>()
    private var sEditTextValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        couponsViewModel = ViewModelProviders.of(this)[CouponsViewModel::class.java]
        // Observers are handed to the view model before any request below is started.
        couponsViewModel.setGenericListeners(errorObserver,failureResponseObserver)
        cartPrice = intent!!.getFloatExtra("cartAmount",0f)
        if(intent.hasExtra("storeId")){
            storeId=intent.getStringExtra("storeId")!!
        }
        txt_apply=findViewById(R.id.txt_apply)
        editTextEnterCouponCode=findViewById(R.id.editTextEnterCouponCode)
        empty_coupon_view=findViewById(R.id.empty_coupon_view)
        txtAvailableCoupon=findViewById(R.id.txtAvailableCoupon)
        rv_coupons_list=findViewById(R.id.rv_coupons_list)
        iv_back_btn=findViewById(R.id.iv_back_btn)
        toolbar_heading=findViewById(R.id.toolbar_heading)
        setUpToolBar()
        initViews()
        hitCouponListApi()
        listeners()

        txt_apply.setOnClickListener {
            sEditTextValue = editTextEnterCouponCode.text.toString().trim()
            // The code is trimmed first, so " AB12C " counts as five characters and is rejected;
            // six or more go to the server.
            if (sEditTextValue!!.length < 6) {
                Toast.makeText(this@CouponsActivity, "Please Enter Valid Coupon Code", Toast.LENGTH_SHORT).show()
            } else {
                hitCorporateCoupon()
            }
        }

    }

    /**
     * Checks a typed corporate code against the cart amount without going through the view model;
     * no progress dialog is shown here, though success hides one.
     */
    private fun hitCorporateCoupon() {
        if (isInternetAvailable()) {
            val covidFightersRestcall = DataManager.getInstance().hitCorportaeCoupnCode(cartPrice.toString(),sEditTextValue)

            covidFightersRestcall.enqueue(object : NetworkCallback<CorporateResponse>() {
                override fun onSuccess(corporatecouponresponse: CorporateResponse?) {
                    hideProgressDialog()
                    Log.i("RESPONSE",corporatecouponresponse.toString())
                    // Only valid == true counts; a null data block falls to the else branch and
                    // shows the server message.
                    if (corporatecouponresponse!!.data?.valid == true) {
                        var intent=Intent()
                        intent.putExtra("CorporateDiscount",corporatecouponresponse.data?.discount.toString())
                        intent.putExtra("couponcode",sEditTextValue)
                        intent.putExtra("couponId",corporatecouponresponse.data?.offerId)

                        // Result code 7, not RESULT_OK, marks a corporate code; its discount
                        // travels as a String, while returnResult sends a Float.
                        setResult(7, intent);
                        finish()//finishing activity
                        Toast.makeText(this@CouponsActivity, corporatecouponresponse.message, Toast.LENGTH_LONG).show()

                    }
                    else{
                        Toast.makeText(this@CouponsActivity, corporatecouponresponse.message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(failureResponse: FailureResponse) {
                    Toast.makeText(this@CouponsActivity,failureResponse.errorMessage ,Toast.LENGTH_LONG).show()
                }
                override fun onError(t: Throwable) {
                    Toast.makeText(this@CouponsActivity,t.message,Toast.LENGTH_LONG).show()
                }
            })
        }
        else {
            showToastShort(getString(R.string.no_internet))
        }
    }


    private fun listeners() {
        couponsViewModel.couponListData.observe(this, Observer {
            hideProgressDialog()
            // Cleared first so each delivered response replaces the list rather than adding to it.
            couponResponseData.clear()
            val couponsResponse:CouponsResponse? = it.data
           // A null response or null offers list shows the empty view, as an empty list does.
           if((couponsResponse?.offers?.size ?: 0) >0)
           {
               empty_coupon_view.visibility = View.GONE
               txtAvailableCoupon.visibility = View.GONE
               couponsResponse?.offers?.let { it1 -> couponResponseData.addAll(it1) }
           }
            else
           {
               empty_coupon_view.visibility = View.VISIBLE
               txtAvailableCoupon.visibility = View.GONE

           }
            // The adapter holds couponResponseData itself, so this redraws it with the new
            // contents.
            rv_coupons_list.adapter?.notifyDataSetChanged()

        })
        couponsViewModel.couponVerifyApply.observe(this, Observer {
            hideProgressDialog()
            // A valid result returns the coupon saved by the last apply tap with the server's
            // discount; otherwise the server message is shown and the screen stays open.
            if (it?.data?.valid!!){
                returnResult(couponResponseDataApplied, it?.data?.discount!!)
            }
            else{
                showToastShort(it?.message)
            }
        })
    }
    /**
     * Runs in GlobalScope so the cart table read happens off the main thread; with an empty
     * storeId the first cart row's store is used, and if that row has no store id no request is
     * sent.
     */
    private fun hitCouponListApi() {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            GlobalScope.launch {
                if (TextUtils.isEmpty(storeId)) {

                    val storeitems:List<CartTable> = DataManager.getInstance().database.cartDao().allCartItems
                    storeitems[0].storeId?.let { couponsViewModel.getCouponList(it) }
                } else {
                    couponsViewModel.getCouponList(storeId)
                }

            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * A null id sends nothing; the progress dialog shown first is hidden by the verify observer or
     * by the failure overrides.
     */
    private fun hitCouponVerifyApi(id: String?) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            GlobalScope.launch {
                id?.let { couponsViewModel.getCouponVerifyApply(it, cartPrice.toString()) }
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun initViews() {
        rv_coupons_list.layoutManager = LinearLayoutManager(this)
        // isApply is true here, so each row shows or hides its apply button by cart price and
        // online offer.
        rv_coupons_list.adapter = CouponsAdapter(this, this, couponResponseData, cartPrice, true)
        iv_back_btn.setOnClickListener(this)
    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.apply_coupons)
    }

    /**
     * This and onErrorOccurred hide the progress dialog left open by a failed request and show its
     * message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    override fun coupounViewDetails(position: Int, couponResponseData: CouponResponseData) {
        super.coupounViewDetails(position, couponResponseData)
        openBottomSheet(couponResponseData, position)
    }

    /**
     * The coupon and its id are stored before the request so the verify observer and returnResult
     * can use them.
     */
    override fun coupounApplyClick(position: Int, couponResponseData: CouponResponseData) {


        couponResponseDataApplied = couponResponseData
        couponId = couponResponseData.id
        hitCouponVerifyApi(couponResponseData.id)
    }

    /**
     * Ends with RESULT_OK carrying the whole coupon, the Float discount and couponId; data is cast
     * to non-null, so an apply tap must have set it.
     */
    private fun returnResult(data: CouponResponseData?, discount: Float) {
        val returnIntent = Intent()
        returnIntent.putExtra("COUPON_APPLY", data as CouponResponseData)
        returnIntent.putExtra("discount", discount)
        returnIntent.putExtra("couponId", couponId)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Builds a new bottom sheet on each call, fills its texts from the coupon and lets its apply
     * row start the same verify flow as the adapter.
     */
    private fun openBottomSheet(couponResponseData: CouponResponseData, adapterPosition: Int) {

        val bottomSheetView: View =
            layoutInflater.inflate(R.layout.view_detail_coupon_bottomsheet, null)
        dialog = BottomSheetDialog(this,
            R.style.BottomSheetDialog)
        dialog.setContentView(bottomSheetView)

        val couponTitle = dialog.findViewById<View>(R.id.coupon_title) as AppCompatTextView
        val couponDetail = dialog.findViewById<View>(R.id.coupon_detail) as AppCompatTextView
        val point1 = dialog.findViewById<View>(R.id.point1) as AppCompatTextView
        val point2 = dialog.findViewById<View>(R.id.point2) as AppCompatTextView
        val point3 = dialog.findViewById<View>(R.id.point3) as AppCompatTextView
        val point4 = dialog.findViewById<View>(R.id.point4) as AppCompatTextView
        val llApplyCoupon = dialog.findViewById<View>(R.id.ll_apply_coupon) as LinearLayout
        val txtCoupon = dialog.findViewById<View>(R.id.txt_coupon) as AppCompatTextView

        couponTitle.text = couponResponseData.offerTitle
        couponDetail.text = couponResponseData.details
        // maxDiscount is cut to an Int, so 150.75 shows as 150 after the Rs string.
        point1.text = String.format(
            getString(R.string.get_upto_discount),
            getString(R.string.Rs) + couponResponseData.maxDiscount?.toInt()
        )
        // Start and end dates are millisecond values turned into text by AppUtils.
        point2.text = String.format(
            getString(R.string.valid_from_valid_to),
            AppUtils.convertMillisToDate(couponResponseData.startDate!!),
            AppUtils.convertMillisToDate(couponResponseData.endDate!!)
        )
        point3.text = String.format(
            getString(R.string.valid_for_per_user),
            couponResponseData.userCodeLimit
        )
        point4.text = String.format(
            getString(R.string.valid_for_min_cart_value),
            getString(R.string.Rs) + couponResponseData.minAmount?.toInt()
        )

        if (couponResponseData.offerOn != null) {
            llApplyCoupon.isEnabled = checkIfOnlineOffer(couponResponseData.offerOn!!)
        }

        // Enabled only when the cart reaches the minimum: a cart of 499 with minAmount 500
        // disables it, while 500 enables it.
        llApplyCoupon.isEnabled = cartPrice >= couponResponseData.minAmount!!
        txtCoupon.text = couponResponseData.offerTitle
        llApplyCoupon.setOnClickListener {
            couponResponseDataApplied = couponResponseData
            couponId = couponResponseData.id
            hitCouponVerifyApi(couponResponseData.id)
        }

        dialog.show()
    }


    /**
     * Matches only the exact strings online and Online, so ONLINE or an empty list give false.
     */
    private fun checkIfOnlineOffer(offerOn: List<String>): Boolean {
        for (name in offerOn) {
            if (name == "online" || name == "Online") {
                return true
            }
        }
        return false
    }

    /**
     * Only the back button is registered here, and it behaves like the system back.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()

        }
    }
}
