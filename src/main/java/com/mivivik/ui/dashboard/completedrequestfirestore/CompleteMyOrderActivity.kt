/*
 * Shows the summary of an order looked up by a request id from the launching intent, and lets the
 * user pay for it. onCreate binds the views, configures them, registers the LiveData observers and
 * then requests the summary. The summary observer fills the text views and the product list that
 * the adapter renders. Pay now opens PaymentActivityV2 for a result, passing the stored summary. A
 * successful result calls updateRequestData, and when that completes the screen opens
 * MyOrderSummary and finishes.
 */
package com.mivivik.ui.dashboard.completedrequestfirestore

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrdersSummaryAdapter
import com.mivivik.ui.dashboard.ordersummary.OrderSummaryViewModel
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.utils.AppUtils

/**
 * Acts as its own click listener and as the adapter's IOrderSummary callback.
 */
class CompleteMyOrderActivity : BaseActivity() ,
    View.OnClickListener, MyOrdersSummaryAdapter.IOrderSummary {

    private lateinit var myOrdersummaryViewModel: OrderSummaryViewModel
    /**
     * The adapter receives this same list in initviews, and the summary observer appends to it
     * before notifying the adapter.
     */
    private var mProductList: ArrayList<OrderSummaryProductsResponse> = ArrayList()
    /**
     * Taken from the "document" extra; used to fetch the summary, sent as the "requests" payment
     * extra and used as the update target.
     */
    private var requestId = ""
    private var productTpye = ""

    private lateinit var txt_paymentmode: AppCompatTextView
    private lateinit var btn_paynow: AppCompatButton
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var order_id_order: AppCompatTextView
    /**
     * Starts as an empty response until the summary observer stores the emitted one; it is
     * forwarded whole to payment and to MyOrderSummary.
     */
    private var orderSummaryData: CommonResponse<MyOrderSummaryResponse> = CommonResponse()
    private lateinit var txt_address_order: AppCompatTextView
    private lateinit var paymentmode_order: AppCompatTextView
    private lateinit var txt_count_item: AppCompatTextView
    private lateinit var total_amount_complete: AppCompatTextView
    private lateinit var txt_time_order: AppCompatTextView
    private lateinit var recycler_orderItem: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        Log.d("ayu", "1")
        // The launching intent must carry a "document" string extra; the !! throws if it is
        // absent.
        requestId = intent.getStringExtra("document")!!
        myOrdersummaryViewModel =
            ViewModelProviders.of(this).get(OrderSummaryViewModel::class.java)
        // Registers the base activity's error and failure observers with the view model.
        myOrdersummaryViewModel.setGenericListeners(errorObserver, failureResponseObserver)

           // These lateinit views must be bound before initviews and listeners dereference them.
           txt_address_order = findViewById(R.id.txt_address_order)
         order_id_order = findViewById(R.id.order_id_order)
        paymentmode_order = findViewById(R.id.paymentmode_order)
         txt_time_order = findViewById(R.id.txt_time_order)
         txt_count_item = findViewById(R.id.txt_count_item)
         total_amount_complete = findViewById(R.id.total_amount_complete)
         recycler_orderItem = findViewById(R.id.recycler_orderItem)
        txt_paymentmode = findViewById(R.id.txt_paymentmode)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        btn_paynow = findViewById(R.id.btn_paynow)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        // The adapter is attached and the observers registered before the summary request is made.
        initviews()
        listeners()

        hitOrderSummaryApi()

    }

    private fun listeners() {
        myOrdersummaryViewModel.getMyOrderSummaryLiveData().observe(this, Observer {
            hideProgressDialog()

            orderSummaryData = it

            txt_address_order.text = it.data?.address
            order_id_order.text = it.data?.orderId.toString()
            paymentmode_order.text = it.data?.paymentMode
            // orderCreated must be non-null here; the !! throws otherwise, before the product list
            // is filled.
            txt_time_order.text = AppUtils.convertMillisToDate(it.data?.orderCreated!!).toString()

            productTpye = it.data?.productType.toString()

            // products must be non-null. For example, with 3 products and a totalPrice of 120.5,
            // the count shows "3", the list grows by 3 and the total shows the Rs string followed
            // by "120.50".
            if (it.data?.products!!.size > 0) {
                txt_count_item.text = it.data?.products!!.size.toString()
                it.data?.products?.let { it1 -> mProductList.addAll(it1) }
                // Only the first product of the response gets the order-level product type.
                it.data?.products!![0].productType = productTpye
                total_amount_complete.text = getString(R.string.Rs) + String.format("%.2f", it.data?.totalPrice)
            }

            // Runs even when the product list is empty.
            recycler_orderItem.adapter?.notifyDataSetChanged()

        })

        // Fires after updateRequestData completes. It hands the stored summary to MyOrderSummary
        // and finishes, so Back does not return here.
        myOrdersummaryViewModel.updateRequestDataLiveData().observe(this, Observer {
            hideProgressDialog()
            startActivity(Intent(this, MyOrderSummary::class.java).putExtra("orderSummaryData",orderSummaryData))
            finish()
        })
    }

    /**
     * Without connectivity only a toast is shown and neither observer fires.
     */
    private fun hitOrderSummaryApi() {
        if (isInternetAvailable()) {
            myOrdersummaryViewModel.getMyOrderSummary(requestId, "false")
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Both the payment mode label and its value are hidden. The back button is hidden but keeps
     * its click listener.
     */
    private fun initviews() {

        txt_paymentmode.visibility = View.GONE
        paymentmode_order.visibility = View.GONE

        iv_back_btn.apply {
            visibility = View.GONE
            setOnClickListener(this@CompleteMyOrderActivity)
        }

        btn_paynow.apply {
            setOnClickListener(this@CompleteMyOrderActivity)
        }
        toolbar_heading.apply {
            text = getString(R.string.order_summary)
        }


        recycler_orderItem.layoutManager = LinearLayoutManager(this@CompleteMyOrderActivity)
        // The activity is passed both as the context and as the IOrderSummary callback.
        recycler_orderItem.adapter = MyOrdersSummaryAdapter(
            this@CompleteMyOrderActivity,
            mProductList, this@CompleteMyOrderActivity, false
        )

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }

            R.id.btn_paynow -> {
                // Any exception while building or launching the payment intent is caught and
                // ignored, leaving the screen as it was.
                try {
                    if (isInternetAvailable()) {
                        // Sends the total, request type, an empty schedule time, order and store
                        // ids, a one-element list holding the document _id, the request id and the
                        // whole summary. The result comes back under PAYTMFLOWHAWKER.
                        startActivityForResult(
                            Intent(
                                this,
                                PaymentActivityV2::class.java
                            ).putExtra("cartAmount", orderSummaryData.data?.totalPrice)
                                .putExtra("deliveryType", orderSummaryData.data?.requestType)
                                .putExtra("scheduleTime", "")
                                .putExtra("classname", getString(R.string.txt_myorderactivity))
                                .putExtra("orderId", orderSummaryData.data?.orderId)
                                .putExtra("storeId", orderSummaryData.data?.storeId)
                                .putStringArrayListExtra("Id", arrayListOf(orderSummaryData.data?._id.toString()))
                                .putExtra("requests", requestId)
                                .putExtra("orderSummaryData",orderSummaryData),
                            PAYTMFLOWHAWKER
                        )
                    } else {
                        showToastShort(getString(R.string.no_internet))
                    }

                } catch (ex: Exception) {

                }
            }

        }
    }

    /**
     * Supplies the layout resource for this screen to BaseActivity.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_completemyorder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for this request code, with non-null data, updates the request.
        // Cancelled or failed payments leave the screen as it was.
        if (requestCode == PAYTMFLOWHAWKER && resultCode == RESULT_OK) {

            if (data != null) {
                Log.e("payyyyyyyyyyyyyy", "**********")

                // Update payment status of the request
                myOrdersummaryViewModel.updateRequestData("requests", requestId, data.getStringExtra("paymentMode") ?: "cash")
            }
        }

    }


    /**
     * Dismisses any progress dialog so the screen is not left blocked, then shows the failure
     * message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse.errorMessage)
    }

    /**
     * Same handling for thrown errors, showing the throwable's localized message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastShort(throwable.localizedMessage)
    }


    /**
     * Item clicks in the product list are ignored.
     */
    override fun onItemClick(position: OrderSummaryProductsResponse, size: Int) {
    }
    companion object {
        /**
         * Request code that links the payment launch in onClick to its result in onActivityResult.
         */
        private const val PAYTMFLOWHAWKER = 2
    }
}
