/*
 * Shows one hawker's profile and product list, and lets a signed-in user add the hawker to or
 * remove it from their preferred list. onCreate reads the hawker and store ids from the intent and
 * binds the views. initViews then sets up the list and sends the detail request, and listeners
 * subscribes to three LiveData streams from HawkerDetailViewModel. The detail response fills the
 * header, refills mProductList in place and stores hawkerDetail, whose isPreffered flag decides
 * what a tap on the heart does. Each request path shows a progress dialog first, and the matching
 * observer or the failure and error callbacks hide it.
 */
package com.mivivik.ui.dashboard.hawkerdetail

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.hawkerdetail.HawkerProductListDataResponse
import com.mivivik.model.request.HawkerRequest

class HawkerDetailActivity : BaseActivity(), View.OnClickListener, DeleteDialogCallback {


    private lateinit var mHawkerDetailViewModel: HawkerDetailViewModel
    private lateinit var hawker_products_recycler: RecyclerView
    private lateinit var txt_hawker_name: AppCompatTextView
    private lateinit var hawker_rating: AppCompatTextView
    private lateinit var id_markprefer: AppCompatImageView
    private lateinit var txt_customer: AppCompatTextView
    private lateinit var txt_hawker_dl: AppCompatTextView

    private lateinit var no_items:AppCompatTextView

    private lateinit var iv_back: AppCompatImageView

    /**
     * Start as empty strings, but getStringExtra returns null when the extra is absent, so either
     * can become null before any request is built.
     */
    private var hawkerId: String? = ""
    private var storeId: String? = ""

    private lateinit var img_hawker: AppCompatImageView

    /**
     * The adapter is given this exact list instance in initViews, so it is only ever cleared and
     * refilled, never reassigned, for notifyDataSetChanged to show new rows.
     */
    private val mProductList: ArrayList<HawkerProductListDataResponse> = ArrayList()

    /**
     * Replaced by each detail response that carries data, read by onClick to choose between mark
     * and remove, and flipped by the mark and remove observers.
     */
    private var hawkerDetail: HawkerDetailData = HawkerDetailData()
    override fun getResourceId(): Int {
        return R.layout.fragment_hawker_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        try {
            // Read before initViews runs, because initViews sends hawkerId in the first detail
            // request.
            hawkerId = intent.getStringExtra("hawkerId")
            storeId=intent.getStringExtra("storeId")
        } catch (e: Exception) {
            Log.e("exception:", e.localizedMessage)
        }


        mHawkerDetailViewModel =
            ViewModelProviders.of(this@HawkerDetailActivity).get(HawkerDetailViewModel::class.java)
        // Passes the error and failure observers from the base class to the ViewModel, so request
        // errors reach the screen as well as successes.
        mHawkerDetailViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        hawker_products_recycler = findViewById(R.id.hawker_products_recycler)
        txt_hawker_name = findViewById(R.id.txt_hawker_name)
        hawker_rating = findViewById(R.id.hawker_rating)
        id_markprefer = findViewById(R.id.id_markprefer)
        txt_customer = findViewById(R.id.txt_customer)
        txt_hawker_dl = findViewById(R.id.txt_hawker_dl)
        no_items=findViewById(R.id.no_items)
        iv_back = findViewById(R.id.iv_back)
        img_hawker = findViewById(R.id.img_hawker)





        // Must come after the findViewById calls above, since initViews sets the adapter and
        // listeners on those views.
        initViews()

        listeners()

    }

    private fun listeners() {

        /**
         * @property (hawkerDetailLiveData) Hawker Detail Api response
         */

        mHawkerDetailViewModel.hawkerDetailLiveData.observe(
            this as LifecycleOwner,
            Observer { response ->


                hideProgressDialog()
                // Kept even when id is null, although that case closes the screen below.
                response.data?.let { hawkerDetail = it }


                // A response with no hawker id counts as no hawker: the user sees a toast and the
                // activity finishes.
                if (response.data?.id != null) {
                    txt_hawker_name.text = response.data?.name?.capitalize()


                    // Rating is made visible only when both the vehicle number and name exist. Its
                    // text is still set below in every case.
                    if (response.data?.vehicleNo != null && response.data?.vehicleName != null) {
                        hawker_rating.visibility = View.VISIBLE
                    }


                    // One decimal place; for example, a rating of 4.26 is shown as 4.3.
                    hawker_rating.text = String.format(
                        "%.1f",
                        response.data?.rating
                    )


                    // The heart is offered only to users who have an access token; without one it
                    // is hidden and cannot be tapped.
                    if (TextUtils.isEmpty(DataManager.getInstance().accessToken) ) {

                        id_markprefer.visibility = View.GONE

                    } else {

                        id_markprefer.visibility = View.VISIBLE

                        if (response.data?.isPreffered!!) {
                            id_markprefer.setImageDrawable(
                                getDrawable(
                                    R.drawable.ic_favorite_selected
                                )
                            )
                        } else {
                            id_markprefer.setImageDrawable(
                                getDrawable(
                                    R.drawable.ic_favorite
                                )
                            )
                        }

                    }


                    txt_customer.text = "Customers Served: " + response.data?.customerServed


                    // Cleared before the branch, so a hawker with no products leaves the list
                    // empty, not stale.
                    mProductList.clear()

                    if (response.data?.products != null && response.data?.products!!.size > 0) {
                        // The type of the first product labels the whole vehicle. For example,
                        // products [fruit, vegetable] give "Fruit <vehicle> ( <number> )", and any
                        // type other than "fruit" gives "Vegetable".
                        if (response.data?.products!![0].productType.equals("fruit")) {

                            txt_hawker_dl.text =
                                "Fruit " + (response.data?.vehicleName?.capitalize() ?: "") + " ( " + response.data?.vehicleNo + " )"

                        } else {
                            txt_hawker_dl.text =
                                "Vegetable " + (response.data?.vehicleName?.capitalize() ?: "") + " ( " + response.data?.vehicleNo + " )"
                        }


                        no_items.visibility=View.GONE
                        hawker_products_recycler.visibility=View.VISIBLE
                        // Fills the same list the adapter holds; the notify call then redraws the
                        // rows.
                        mProductList.addAll(response.data?.products!!)
                        hawker_products_recycler.adapter?.notifyDataSetChanged()
                    } else {

                        txt_hawker_dl.text =
                            (response.data?.vehicleName?.capitalize() ?: "") + " ( " + response.data?.vehicleNo + " )"

                        no_items.visibility=View.VISIBLE
                        hawker_products_recycler.visibility=View.GONE
                    }

                    // Loads the profile picture circle-cropped, with a placeholder shown until it
                    // loads or if there is none.
                    Glide.with(
                        this@HawkerDetailActivity
                    )
                        .load(response.data?.profilePicture)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_profile_user)
                        .into(img_hawker)
                } else {
                    showToastShort("Cart Capt. not available")
                    finish()

                }

            })





        // Any emission here is treated as success. The icon and local flag are set, so the next
        // tap opens the removal dialog rather than marking again.
        mHawkerDetailViewModel.getmarkPreferredLiveData().observe(
            this as LifecycleOwner,
            Observer { response ->

                hideProgressDialog()
                showToastShort(response?.message)
                id_markprefer.setImageDrawable(
                    getDrawable(
                        R.drawable.ic_favorite_selected
                    )
                )
                hawkerDetail.isPreffered = true



            })

        // Mirror of the mark observer: clearing the flag makes the next tap mark the hawker again
        // without a dialog.
        mHawkerDetailViewModel.deleteRemovePreferredLiveData()
            .observe(
                this as LifecycleOwner,
                Observer { response ->


                    hideProgressDialog()
                    showToastShort(response?.message)
                    id_markprefer.setImageDrawable(
                        getDrawable(
                            R.drawable.ic_favorite
                        )
                    )
                    hawkerDetail.isPreffered = false


                })




    }

    private fun initViews() {



        // A span count of 1 lays the products out in a single column.
        hawker_products_recycler.layoutManager =
            GridLayoutManager(this, 1)


        hawker_products_recycler.adapter = HawkerProductsAdapter(
            this@HawkerDetailActivity,
            mProductList
        )



        iv_back.setOnClickListener(this)


        // When offline, only a toast is shown; nothing retries the request later.
        if (isInternetAvailable) {
            showProgressDialog(false)
            hitHawkerDetailApi(hawkerId)
        } else {
            showToastShort(getString(R.string.no_internet))
        }

        id_markprefer.setOnClickListener(this)
    }


    /**
     * Connectivity is checked again here. The detail request fills the id field, while the mark
     * and remove requests fill hawkerId and storeId.
     */
    private fun hitHawkerDetailApi(id: String?) {
        if (isInternetAvailable) {
            val mHawkerRequest = HawkerRequest()

            mHawkerRequest.id = id
            mHawkerDetailViewModel.getHawkerDetail(mHawkerRequest)
        } else {
            showToastShort(getString(R.string.no_internet))
        }


    }

    /**
     * Hides the progress dialog shown by whichever of the three requests failed.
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

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.id_markprefer -> {
                // A hawker that is not preferred is marked at once. Removal first asks for
                // confirmation in a dialog that calls back onSubmit or onCancel on this activity.
                if (!hawkerDetail.isPreffered!!) {
                    markhawkerPreferred()
                } else {


                    ResendLinkDialog(
                        this@HawkerDetailActivity,
                        this,
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        getString(R.string.remove_from_preferred),
                        getString(R.string.remove_hawker_preferred),
                        1
                    ).show()
                }
            }
        }

    }

    private fun markhawkerPreferred() {

        if (isInternetAvailable) {

            showProgressDialog(false)
            val mHawkerRequest = HawkerRequest()
            mHawkerRequest.hawkerId = hawkerId
            mHawkerRequest.storeId = storeId
            mHawkerDetailViewModel.getmarkPreferred(mHawkerRequest)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun removehawkerPreferred() {

        if (isInternetAvailable) {

            showProgressDialog(false)
            val mHawkerRequest = HawkerRequest()
            mHawkerRequest.hawkerId = hawkerId
            mHawkerRequest.storeId = storeId
            mHawkerDetailViewModel.deleteremoveFromPreferred(mHawkerRequest)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * The dialog's confirm button sends the removal; the view, text and functionState arguments
     * are not used.
     */
    override fun onSubmit(view: View, text: String, functionState: Int) {
        removehawkerPreferred()
    }

    /**
     * Cancelling leaves both the icon and hawkerDetail.isPreffered unchanged.
     */
    override fun onCancel(view: View, text: String, functionState: Int) {
    }

}
