/*
 * Lets the user cancel an order: the dialog lists cancel reasons through CancelOrderAdapter,
 * collects free text and a refund choice, then submits the cancellation. The adapter reports the
 * picked reason through setCancelData, which fills cancelReasonid and cancelReasontitle, and
 * submit will not proceed until both are non-empty. On submit the dialog builds a CanceReason
 * holding the order id and a CancelReason made from the picked id, the title and the typed text.
 * It then pushes a CleverTap "Order Cancellation" event and enqueues the cancel request through
 * DataManager. Only a successful response dismisses the dialog and calls dialogCallback.onSubmit
 * with the constructor's position.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.CancelCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.ordersummary.CanceReason
import com.mivivik.ui.dashboard.ordersummary.CancelOrderAdapter
import com.mivivik.ui.dashboard.ordersummary.CancelReason
import com.mivivik.ui.dashboard.ordersummary.CancelReasonListItem
import com.mivivik.ui.imageslider.RecyclerItemClickListenr

class CancelOrderDialog(
    context: Context,
    val dialogCallback: DeleteDialogCallback,
    val CancelReasonList: ArrayList<CancelReasonListItem>,
    val position: Int,
    val orderId: String,
    var cancelReasonid: String,
    var cancelReasontitle: String,
    var cancelreason: String
) : Dialog
    (context), CancelCallback, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener
{
    // Holds the selected refund option. It is "wallet" by default and after the wallet radio is
    // checked, and "paymentmode" after the original-payment radio is checked. In this code it is
    // sent only in the analytics event.
    private var refundType = "wallet"
    private lateinit var conditions: AppCompatTextView
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cancel_order_dialog_layout)

        // set background transparent
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.BOTTOM)
        val btnSubmit: AppCompatButton = findViewById(R.id.btn_submit)
        val btnCancel: AppCompatButton = findViewById(R.id.btn_cancel)
        val rcvCancelReason: RecyclerView = findViewById(R.id.rcv_delivery_items)
        val radCancelwallet: AppCompatRadioButton = findViewById(R.id.radio_wallet)
        val radCancelOriginal: AppCompatRadioButton = findViewById(R.id.radio_Original)
        // Holds the refund conditions text, which is shown only while the original-payment option
        // is selected.
        conditions = findViewById(R.id.tv_condition_refund)

        btnSubmit.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        radCancelwallet.setOnCheckedChangeListener(this)
        radCancelOriginal.setOnCheckedChangeListener(this)

        window!!.attributes.windowAnimations = R.style.DialogAnimation

        rcvCancelReason.layoutManager = LinearLayoutManager(context)
        // Passing this as the CancelCallback is how a reason picked in the list reaches
        // setCancelData.
        rcvCancelReason.adapter = CancelOrderAdapter(context, CancelReasonList, this)

        rcvCancelReason.addOnItemTouchListener(
            RecyclerItemClickListenr(context,
                rcvCancelReason,
                object : RecyclerItemClickListenr.OnItemClickListener
                {
                    override fun onItemClick(view: View, position: Int)
                    {

                    }

                    override fun onItemLongClick(view: View?, position: Int)
                    {

                    }
                })
        )

    }

    override fun onClick(view: View?)
    {
        when (view?.id)
        {
            R.id.btn_cancel ->
            {
                dismiss()
            }
            R.id.btn_submit ->
            {
                // Whatever is typed replaces the constructor's cancelreason, even an empty string;
                // typed text is not required, only a selected reason.
                val edtReasonData: String = findViewById<EditText>(R.id.et_reason).text.toString()
                cancelreason = edtReasonData
                // The reason id and title become non-empty only through the constructor arguments
                // or a setCancelData call from the adapter.
                if (cancelReasonid.isNotEmpty() && cancelReasontitle.isNotEmpty())
                {

                    val cancelOrderData = CanceReason()
                    cancelOrderData.orderId = orderId
                    val cancelReason = CancelReason(
                        cancelReasonid, cancelReasontitle,
                        cancelreason
                    )
                    cancelOrderData.cancelList = cancelReason

                    // CleverTap event
                    val cleverTapDefaultInstance =
                        CleverTapAPI.getDefaultInstance(context)
                    // When user details are null, the Name, Number and Email entries hold null
                    // values.
                    val firebaseEventMap =
                        mapOf(
                            "Name" to DataManager.getInstance().userDetail?.name,
                            "Number" to DataManager.getInstance().userDetail?.mobileNo,
                            "Email" to DataManager.getInstance().userDetail?.email,
                            "OrderId" to orderId,
                            "Refund Mode" to refundType,
                            "Reasons" to cancelReasontitle

                        )
                    // When getDefaultInstance gives null, the event is skipped but the cancel
                    // request is still sent.
                    cleverTapDefaultInstance?.pushEvent("Order Cancellation", firebaseEventMap)

                    // The dialog stays open while the request runs, and the outcome is handled in
                    // hitApiCancelUpdate.
                    hitApiCancelUpdate(cancelOrderData, view)}
                else
                {
                    // Shown when no reason has been chosen; nothing is sent and the dialog stays
                    // open.
                    Toast.makeText(context, "Please select a reason before submit",
                        Toast.LENGTH_SHORT).show()
                }


            }
        }
    }

    // The adapter calls this with the title first and the id second, which is the reverse of the
    // order the fields are passed to CancelReason.
    override fun setCancelData(cancelReasonTitle: String, cancelReasonId: String)
    {
        cancelReasonid = cancelReasonId
        cancelReasontitle = cancelReasonTitle
    }

    private fun hitApiCancelUpdate(cancelOrderData: CanceReason, view: View?)
    {
        DataManager.getInstance().hitApiCancelUpdate(cancelOrderData)
            .enqueue(object : NetworkCallback<CanceReason>()
            {

                override fun onSuccess(response: CanceReason)
                {
                   dismiss()
                    // Dismissal happens before onSubmit, which receives the clicked submit button,
                    // an empty string and the position given at construction.
                    dialogCallback.onSubmit(view!!, "", position)
                }

                // Network errors and failure responses only show a long toast with the object's
                // string form, and the dialog stays open so the user can submit again.
                override fun onError(t: Throwable)
                {

                    Toast.makeText(context, "" + t, Toast.LENGTH_LONG).show()
                }

                override fun onFailure(failureResponse: FailureResponse)
                {

                    Toast.makeText(context, "" + failureResponse, Toast.LENGTH_LONG).show()
                }
            })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    {
        // Uncheck events are ignored, so only the radio that was just checked sets refundType and
        // the visibility of the conditions text.
        if (isChecked)
        {
            if (buttonView?.id == R.id.radio_wallet)
            {
                refundType = "wallet"
                conditions.visibility = View.GONE
            } else if (buttonView?.id == R.id.radio_Original)
            {
                refundType = "paymentmode"
                conditions.visibility = View.VISIBLE
            }
        }

    }

}
