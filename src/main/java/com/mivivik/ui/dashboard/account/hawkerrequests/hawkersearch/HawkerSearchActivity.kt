/*
 * Searches hawkers as the user types, lists the results and lets the user add or remove a hawker
 * from their preferred list. Each text change sends a search through the view model, and the list
 * observer refills the shared hawkersearchData list in place before refreshing the adapter.
 * markerClick stores the chosen hawker's ids and row, then either marks it preferred at once or,
 * if it is already preferred, shows a confirmation dialog whose onSubmit sends the removal with
 * those stored ids. Both preferred responses flip the flag on the saved row and redraw the list.
 */
package com.mivivik.ui.dashboard.account.hawkerrequests.hawkersearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.ResendLinkDialog
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.hawker.HawkerSearchResponse
import com.mivivik.model.request.HawkerRequest
import com.mivivik.ui.dashboard.hawkerdetail.HawkerDetailActivity

class HawkerSearchActivity : BaseActivity(), View.OnClickListener, DeleteDialogCallback {

    /**
     * These ids carry the markerClick choice over to removehawkerPreferred, which takes no
     * arguments; they stay empty until a row is clicked.
     */
    private var gethawkerId:String =""
    private var getstoreId:String =""
    private var adapterposition:Int =0
    /**
     * Null when markerClick gets a position outside the current list (getOrNull), in which case
     * the preferred observers only redraw.
     */
    private var selectedHawker: HawkerSearchResponse? = null
    companion object {
        fun newInstance(context: Context): Intent {
            return Intent(context, HawkerSearchActivity::class.java)
        }
    }

    private lateinit var hawkerSearchViewModel: HawkerSearchViewModel
    /**
     * The adapter is given this same list, so clearing and refilling it in place followed by
     * notifyDataSetChanged updates the view without building a new adapter.
     */
    private val hawkersearchData = ArrayList<HawkerSearchResponse>()
    private lateinit var product_search_recycler: RecyclerView
    private lateinit var search_product_back : AppCompatImageView
    private lateinit var et_product_search : AppCompatEditText
    private lateinit var no_search_item : AppCompatTextView

    override fun getResourceId() = R.layout.activity_hawker_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hawkerSearchViewModel =
                ViewModelProviders.of(this).get(HawkerSearchViewModel::class.java)

        // Registered before any request is sent, so errors and failures from the first search
        // reach this screen.
        hawkerSearchViewModel.setGenericListeners(errorObserver, failureResponseObserver)

        product_search_recycler = findViewById(R.id.product_search_recycler)
        search_product_back = findViewById(R.id.search_product_back)
        et_product_search = findViewById(R.id.et_product_search)
        no_search_item = findViewById(R.id.no_search_item)

        listeners()
        observeData()
        initViews()

    }


    private fun initViews(){

        product_search_recycler.layoutManager = LinearLayoutManager(this)
        product_search_recycler.adapter =
                HawkerSearchAdapter(this, hawkersearchData)

        search_product_back.setOnClickListener(this)
        // The list starts empty, so the no-results message is shown until the first non-empty
        // response arrives.
        no_search_item.setVisibility(View.VISIBLE)

    }


    private fun listeners() {
        et_product_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                // Every change to non-empty text sends its own request; typing "abc" sends "a",
                // "ab" and "abc", and each response the observer receives clears and replaces the
                // list.
                if (p0.isNotEmpty()) {
                    getHawkerSearchList(p0.toString())

                    et_product_search.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_clear_text, 0)
                    // The touch listener is set again on each change, and each call replaces the
                    // one set before.
                    clearText()


                } else {
                    // Empty text only hides the clear icon; the last results stay in the list.
                    et_product_search.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

                }

            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })


        // The progress dialog shown by markhawkerPreferred is hidden here once the response
        // arrives.
        hawkerSearchViewModel.getmarkPreferredLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            showToastShort(response?.message)

            // Uses the row saved in markerClick, so a new search that replaces the list between
            // the request and its response does not change which hawker is updated.
            val position = selectedHawker
            position?.setPreffered(true)
            product_search_recycler.adapter?.notifyDataSetChanged()

        })


        // The progress dialog shown by removehawkerPreferred is hidden here once the response
        // arrives.
        hawkerSearchViewModel.deleteRemovePreferredLiveData().observe(this, Observer { response ->
            hideProgressDialog()
            showToastShort(response?.message)

            // Same rule as the preferred observer: the row saved in markerClick is the one whose
            // flag is set back to false.
            val position = selectedHawker
            position?.setPreffered(false)
            product_search_recycler.adapter?.notifyDataSetChanged()

        })

    }


    private fun clearText() {
        et_product_search.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable, which is only set while
                // the text is non-empty, so taps do nothing special when the field is blank.
                et_product_search.compoundDrawables[2]?.let {
                    val drawableWidth = et_product_search.compoundDrawables[2].bounds.width()
                    // A tap counts as hitting the icon when it lands within one drawable width of
                    // the field's right edge; with right = 1000 and a 48-pixel icon, any rawX of
                    // 952 or more clears.
                    if (event.rawX >= (et_product_search.right - drawableWidth)) {
                        //Its function when clear icon is clicked
                        et_product_search.setText("")
                        hawkersearchData?.clear()
                        product_search_recycler.adapter?.notifyDataSetChanged()
                        no_search_item.setVisibility(View.VISIBLE)
                        product_search_recycler.setVisibility(View.GONE)
                        // Returning true consumes the tap so the field does not also treat it as
                        // an edit; every other touch returns false and is handled normally.
                        return@OnTouchListener true
                    }
                }
            }
            false
        })
    }


    private fun observeData(){

        hawkerSearchViewModel.getHawkerListLiveData().observe(this, Observer { response ->

            hideProgressDialog()
            hawkersearchData?.clear()

            // A non-empty result shows the list and hides the message; zero hawkers swaps them
            // back.
            if(response?.data?.prefferedHawker!!.size>0) {
                product_search_recycler.setVisibility(View.VISIBLE)
                no_search_item.setVisibility(View.GONE)
                hawkersearchData?.addAll(response?.data!!.prefferedHawker!!)

            }else{
                no_search_item.setVisibility(View.VISIBLE)
                product_search_recycler.setVisibility(View.GONE)

            }

            product_search_recycler.adapter?.notifyDataSetChanged()

        })


    }


    private fun getHawkerSearchList(search: String) {
        // Offline, only a toast is shown and no request is sent, so the list keeps its old
        // contents.
        if (isInternetAvailable()) {
            val request = HawkerRequest()
            request.setSearch(search)
            hawkerSearchViewModel.getHawkerList(request)

        } else {
            showToastShort(getString(R.string.no_internet))

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_product_back -> {

                onBackPressed()
            }

        }
    }


    /**
     * The detail screen receives the ids under the extra keys "hawkerId" and "storeId".
     */
    fun adapterClick(hawkerId:String,storeId:String){

        val intent = Intent(this, HawkerDetailActivity::class.java)
        intent.putExtra("hawkerId", hawkerId)
        intent.putExtra("storeId", storeId)

        startActivity(intent)

    }


    fun markerClick(hawkerId:String,storeId:String,position:Int,preffered:Boolean){
        gethawkerId =hawkerId
        getstoreId=storeId
        adapterposition = position
        selectedHawker = hawkersearchData.getOrNull(position)


        // Removing a preferred hawker needs confirmation through the dialog, tagged with 1, while
        // adding one is sent right away.
        if(preffered==true){

            ResendLinkDialog(this, this, getString(R.string.ok),
                getString(R.string.cancel),
                getString(R.string.remove_from_preferred),
                getString(R.string.remove_hawker_preferred),
                1)
                .show()

        }else {

            markhawkerPreferred(hawkerId, storeId)
        }


    }


    private fun markhawkerPreferred(hawkerId:String,storeId:String) {
        if (isInternetAvailable()) {
            // Hidden again by the preferred observer, onFailure or onErrorOccurred.
            showProgressDialog(false)
            val request = HawkerRequest()
            request.setHawkerId(hawkerId)
            request.setStoreId(storeId)
            hawkerSearchViewModel.getmarkPreferred(request)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }



    /**
     * Relies on the ids stored by the latest markerClick, so it is only meaningful after a row has
     * been clicked.
     */
    private fun removehawkerPreferred() {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            val request = HawkerRequest()
            request.setHawkerId(gethawkerId)
            request.setStoreId(getstoreId)
            hawkerSearchViewModel.deleteremoveFromPreferred(request)
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }




    /**
     * Hiding the progress dialog here keeps a failed request from leaving it on screen.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
    }

    /**
     * Besides hiding the progress dialog, the throwable's message is shown to the user.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }


    /**
     * Cancelling sends nothing, so the hawker stays preferred.
     */
    override fun onCancel(view: View, text: String, i: Int) {

    }

    /**
     * Confirming the dialog is the only path that sends a removal request.
     */
    override fun onSubmit(view: View, text: String, i: Int) {
        removehawkerPreferred()
    }
}
