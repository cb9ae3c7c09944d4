/*
 * Checks which services one fixed pincode offers and reports the answer on screen. On creation the
 * activity finds the submit button and runs the check once; each later tap on that button runs it
 * again if a connection is available. The check goes through DataManager's hitcheckPinCodeService
 * call, and its success callback reads the type list from the returned Data. That list picks
 * either a dialog or one of three toasts, and showOkDialog builds the dialog for the case where no
 * list arrives.
 */
package com.mivivik.ui.checkpincodewiseservice

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse

class PincodeWiseService: BaseActivity(), View.OnClickListener {
    private lateinit var btn_Submit: AppCompatButton
    override fun getResourceId(): Int {
        return  R.layout.pincodewiseservice
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btn_Submit = findViewById<View>(R.id.btn_Submit) as AppCompatButton
        // The check runs at startup without waiting for a tap; the click listener is only attached
        // afterwards.
        checkPinCode()

        btn_Submit.setOnClickListener(this)

    }



     /**
      * Builds a one-button dialog from its layout and fills in the title and body text; tapping
      * outside also closes it.
      */
     fun showOkDialog(title: String, desc: String) {
        try {
            val dialog = Dialog(this)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.minimum_cart_value_ok_dialog_with_iamge)
            val txt_title = dialog.findViewById<View>(R.id.txt_title) as AppCompatTextView
            val txt_content =
                dialog.findViewById<View>(R.id.txt_content) as AppCompatTextView
            val btn_ok = dialog.findViewById<View>(R.id.btn_ok) as AppCompatButton
            txt_title.setText(title)
            txt_content.setText(desc)
            // Besides closing the dialog, OK also hides any progress dialog that is still showing.
            btn_ok.setOnClickListener {
                hideProgressDialog()
                dialog.dismiss()
            }
            dialog.show()
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * Checks the connection before calling checkPinCode, so the no-network message here comes from
     * showNoNetworkError rather than the toast inside checkPinCode.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_Submit -> {
                if (isInternetAvailable()) {

                    checkPinCode()
                } else {
                        showNoNetworkError()

                }
            }
        }

    }

    private fun checkPinCode() {
        if (isInternetAvailable()) {

            DataManager.getInstance().hitcheckPinCodeService("110092").enqueue(object :
                NetworkCallback<Pincodewiseresponse1>() {

                override fun onSuccess(et: Pincodewiseresponse1?) {
                    hideProgressDialog()
                    // Only a statusCode of 200 goes on to read the data; any other code, or a null
                    // one, shows nothing.
                    if (et!!.statusCode != null && et.statusCode == 200) {

                        val options = et.data?.type

                        // A null list, whether data or type is missing, gets the dialog; a list
                        // with neither label gets no message at all.
                        if (options==null){
                            showOkDialog("Jordan","Jordan")

                        }else if(options.contains("delivery") && options.contains("cart")){

                            // The list is appended through its toString, so ["delivery", "cart"]
                            // shows as "Both are true[delivery, cart]".
                            Toast.makeText(this@PincodeWiseService,"Both are true$options",Toast.LENGTH_LONG).show()
                        }else if(options.contains("delivery") && !options.contains("cart")){
                            Toast.makeText(this@PincodeWiseService,"Delivery$options",Toast.LENGTH_LONG).show()


                        }else if(!options.contains("delivery") && options.contains("cart")){
                           Toast.makeText(this@PincodeWiseService,"cart$options",Toast.LENGTH_LONG).show()


                        }



                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onFailure(failureResponse: FailureResponse) {

                }
            })

        } else {
            // Offline, the lookup is skipped and only a short toast is shown.
            showToastShort(getString(R.string.no_internet))

        }

    }

}
