/*
 * Shows the signed-in user's preferred hawkers in a list and lets them open a hawker, go to hawker
 * search, or remove a hawker from the list. The activity finds its views, sets up the toolbar and
 * adapter, and then registers observers on PreferredHawkerViewModel, but only when DataManager has
 * a user id. onResume asks the view model for the list, and the list observer rebuilds hawkerList.
 * A removal starts in markerClick, which saves the selection and opens a confirm dialog. onSubmit
 * then sends the delete request, and the delete observer drops the saved row.
 */
package com.mivivik.ui.dashboard.account.preferredhawker

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.data.DataManager
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.HawkerSearchResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.request.HawkerRequest
import com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch.HawkerSearchActivity
import com.mivivik.ui.dashboard.hawkerdetail.HawkerDetailActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary

class PreferredHawkerActivity :BaseActivity(),View.OnClickListener,DeleteDialogCallback {

    /**
     * Filled in place and never reassigned, so the list given to the adapter in initViews stays
     * the one being updated here.
     */
    private var hawkerList = ArrayList<HawkerSearchResponse>()
    private lateinit var myOrdersViewModel: PreferredHawkerViewModel
    private lateinit var  empty_order_view :RelativeLayout
    private lateinit var txt_empty : AppCompatTextView
    private lateinit var no_orders : AppCompatTextView
    private lateinit var myorders_recycler: RecyclerView
    private lateinit var toolbar_heading : AppCompatTextView
    private lateinit var iv_back_btn : AppCompatImageView
    private lateinit var toolbar_heading_search : AppCompatImageView
    private var orderSummaryData = CommonResponse<MyOrderSummaryResponse>()
    private var gethawkerId = ""
    private var getstoreId = ""
    private var adapterposition = 0
    /**
     * Null when markerClick gets a position outside hawkerList; the delete observer then removes
     * nothing.
     */
    private var selectedHawker: HawkerSearchResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myOrdersViewModel =
            ViewModelProviders.of(this).get(PreferredHawkerViewModel::class.java)
        myOrdersViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())
        empty_order_view=findViewById(R.id.empty_order_view)
        txt_empty=findViewById(R.id.txt_empty)
        no_orders=findViewById(R.id.no_orders)
        myorders_recycler=findViewById(R.id.myorders_recycler)
        toolbar_heading=findViewById(R.id.toolbar_heading)
        toolbar_heading_search=findViewById(R.id.toolbar_heading_search)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        // Must run after the findViewById calls above, because it uses those views.
        initViews()
        // Without a user id no observers are registered, and onResume shows the same empty view
        // instead of fetching.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            empty_order_view.visibility=View.VISIBLE
            txt_empty.text="No pref Cart Capt"
        }else{
            listeners()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_myorders
    }

    private fun getPreferredHawkerList() {
        if (isInternetAvailable()) {
            // The dialog is hidden by whichever callback answers first: a LiveData observer,
            // onFailure or onErrorOccurred.
            showProgressDialog(false)
            myOrdersViewModel.getPreferredHawkerList()
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun listeners() {
        // Each response replaces the whole list. For example, three hawkers hide no_orders and
        // leave hawkerList with three rows, while an empty list leaves it empty and shows the
        // no-preferred message.
        myOrdersViewModel.myOrdersLiveData.observe(this) {
            hideProgressDialog()
            hawkerList.clear()
            if(it.data?.prefferedHawker!!.size>0){
                no_orders.visibility=View.GONE
                hawkerList.addAll(it.data?.prefferedHawker!!)
            }
            else{
                no_orders.visibility=View.VISIBLE
                no_orders.text=getString(R.string.no_preferred_hawkers)
            }
            myorders_recycler.adapter?.notifyDataSetChanged()
        }
        myOrdersViewModel.getMyOrderSummaryLiveData()
            .observe(this) {
                hideProgressDialog()
                this.orderSummaryData = it
                startActivity(
                    Intent(this, MyOrderSummary::class.java).putExtra(
                        "orderSummaryData",
                        this.orderSummaryData
                    ).putExtra("classname", "myOrderClass")
                )
            }
        // Only the local list changes; no refetch follows a successful delete.
        myOrdersViewModel.deleteRemovePreferredLiveData().observe(this) {
            hideProgressDialog()
            showToastShort(it?.message)
            // Removes the row saved in the last markerClick, wherever it sits in hawkerList when
            // the delete response arrives.
            selectedHawker?.let { hawkerList.remove(it) }
            myorders_recycler.adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        if (DataManager.getInstance().userId.isNullOrEmpty()){
            txt_empty.text="No pref Cart Capt"
            empty_order_view.visibility=View.VISIBLE
        }else{
            // Runs on every resume, so returning from search or detail screens reloads the list.
            getPreferredHawkerList()
        }
    }

    private fun initViews() {
        toolbar_heading.text=getString(R.string.preferred_hawkers)
        toolbar_heading_search.visibility=View.VISIBLE
        toolbar_heading_search.setImageDrawable(getDrawable(R.drawable.search))
        iv_back_btn.setOnClickListener(this)
        toolbar_heading_search.setOnClickListener(this)
        myorders_recycler.layoutManager =
            LinearLayoutManager(this)
        myorders_recycler.adapter =
            PreferredHawkerAdapter(this, hawkerList)

    }

    /**
     * Clicks are told apart by view id; only the back button and the search icon are registered in
     * initViews.
     */
    override fun onClick(v: View?) {
        if(v?.id==R.id.iv_back_btn){
            onBackPressed()
        }
        else if(v?.id==R.id.toolbar_heading_search){
            startActivity(
                Intent(this, HawkerSearchActivity::class.java)
            )
        }
    }

    /**
     * Called with the ids of a tapped row; an exception from starting HawkerDetailActivity is
     * caught and only logged.
     */
    fun adapteroptionClick(hawkerId: String,storeId: String) {
        try {
            startActivity(
                Intent(
                    this,
                    HawkerDetailActivity::class.java
                ).apply {
                    this.putExtra("hawkerId", hawkerId)
                    this.putExtra("storeId", storeId)
                }
            )
        }
        catch (e:Exception){
            Log.e("exception","**********")
        }
    }

    /**
     * Hides the progress dialog, since a failed call never reaches the observers that would hide
     * it.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Same as onFailure but for thrown errors, with a longer toast.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * Nothing is removed here; the saved ids and row wait until the user confirms the dialog.
     */
    fun markerClick(hawkerId: String, storeId: String, position: Int, preffered: Boolean) {
        // Remember the selection so a confirmed dialog can remove this hawker
        gethawkerId=hawkerId
        getstoreId=storeId
        adapterposition=position
        selectedHawker = hawkerList.getOrNull(position)
        ResendLinkDialog(this,this,getString(R.string.ok),getString(R.string.cancel),getString(R.string.remove_from_preferred),
            getString(R.string.remove_hawker_preferred),1).show()
    }

    /**
     * The view, text and number are ignored; any confirm sends the delete for the last saved
     * selection.
     */
    override fun onSubmit(view: View, text: String, i: Int) {
       removehawkerPreferred()
    }

    override fun onCancel(view: View, text: String, i: Int) {
    }

    /**
     * Builds the request from the ids saved in markerClick, so a second markerClick before
     * confirming replaces the target.
     */
    private fun removehawkerPreferred() {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            val postRequest = HawkerRequest()
            postRequest.hawkerId = gethawkerId
            postRequest.storeId =getstoreId
            myOrdersViewModel.deleteremoveFromPreferred(postRequest)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

}
