/*
 * Shows a bottom-anchored dialog that lists cancel reasons and sends the chosen one, with the
 * order id, to the backend. The adapter receives this dialog as its CancelCallback and calls
 * setCancelData when a reason is picked. That call fills the reason id and title fields that the
 * constructor first set. Pressing submit reads the optional free text, checks that a reason id and
 * title are present, builds a CanceReason and sends it with hitApiCancelUpdate. Only a successful
 * response closes the dialog and notifies dialogCallback; failures show a toast and leave the
 * dialog open for another attempt.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.CancelCallback
import com.mivivik.listeners.CancelHawkersDialogCallback
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.ordersummary.CanceReason
import com.mivivik.ui.dashboard.ordersummary.CancelOrderAdapter
import com.mivivik.ui.dashboard.ordersummary.CancelReason
import com.mivivik.ui.dashboard.ordersummary.CancelReasonListItem
import com.mivivik.ui.imageslider.RecyclerItemClickListenr

class CancelOrderDialogCommon(context: Context, val dialogCallback: CancelHawkersDialogCallback, var cancelReasonList: ArrayList<CancelReasonListItem>, var orderId: String, var requestId: String,var cancelReasonid: String,var cancelReasontitle: String,var cancelreason: String) : Dialog(context), CancelCallback, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cancel_order_dialog_layout)
        window!!.setBackgroundDrawable(null)
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge
        // of the screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
        val rcvCartItems = findViewById<RecyclerView>(R.id.rcv_delivery_items)
        btnSubmit.setOnClickListener(this)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        rcvCartItems.layoutManager = LinearLayoutManager(context)
        // Passing this as the callback is what lets a tapped row in the adapter reach
        // setCancelData.
        rcvCartItems.adapter = CancelOrderAdapter(context, cancelReasonList,this)
        rcvCartItems.addOnItemTouchListener(RecyclerItemClickListenr(context, rcvCartItems, object : RecyclerItemClickListenr.OnItemClickListener {
            override fun onItemLongClick(view: View, position: Int) {
                TODO("do nothing")
            }

            override fun onItemClick(view: View, position: Int) {
            }
        }))
    }

    override fun onClick(v: View?) {
        if(v?.id==R.id.btn_submit){

            val edtcanrea = findViewById<EditText>(R.id.et_reason).text.toString()
            // This replaces the constructor's cancelreason with the typed text even when it is
            // empty, because the typed text is never checked.
            cancelreason = edtcanrea

            // For example, if the dialog was built with an empty reason id and no row has been
            // tapped, only the toast appears and no request is sent.
            if(cancelReasonid==null||cancelReasonid!!.isEmpty()||cancelReasontitle==null||cancelReasontitle!!.isEmpty()){
                Toast.makeText(context, "Please select a reason", Toast.LENGTH_LONG).show()
            }else{
                val cancelReason = CanceReason()
                cancelReason.orderId=orderId
                cancelReason.cancelList=CancelReason(cancelReasonid,cancelReasontitle,cancelreason)

                hitApiCancelUpdate(cancelReason,v)
            }

        }

    }
    /**
     * The parameter order is title first, then id, which is the reverse of the order in the
     * constructor.
     */
    override fun setCancelData(cancelReasonTitle: String,cancelReasonId: String){
       cancelReasonid = cancelReasonId
        cancelReasontitle = cancelReasonTitle
    }
    private fun hitApiCancelUpdate(cancelReason: CanceReason,view:View) {


        // The request runs asynchronously, so these callbacks fire after onClick has already
        // returned.
        DataManager.getInstance().hitApiCancelUpdate(cancelReason).enqueue(object : NetworkCallback<CanceReason>() {
            override fun onSuccess(t: CanceReason?) {
                dismiss()
                // The dialog is dismissed before the callback runs, and the callback receives
                // requestId rather than orderId.
                dialogCallback.onYes(view,"",1,requestId)

            }

            // The dialog stays open, so the user can tap submit again with the same selection.
            override fun onFailure(failureResponse: FailureResponse) {
                Toast.makeText(context, "$failureResponse", Toast.LENGTH_LONG).show()
            }

            override fun onError(t: Throwable) {
                Toast.makeText(context, "$t", Toast.LENGTH_LONG).show()
            }
        })
    }



}
