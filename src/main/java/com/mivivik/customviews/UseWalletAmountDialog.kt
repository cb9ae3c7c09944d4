/*
 * Asks how much of the wallet balance to apply and shows the available amount as a note. A valid
 * entry closes the dialog and sends the entered text through cartItemRemoved. Cancelling sends "0"
 * through the same call, so the caller gets one answer each time the dialog closes. An invalid
 * entry keeps the dialog open and shows a toast.
 */
package com.mivivik.customviews

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.mivivik.R
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.DeliveryItemCallback

class UseWalletAmountDialog(context: Context, private var amount:Float, private val callback:CartRemoveItemCallback) :
    Dialog(context), DeliveryItemCallback , View.OnClickListener {
    private lateinit var tv_text_wallet: AppCompatTextView
    private lateinit var btn_use: AppCompatTextView
    private lateinit var et_amount: AppCompatEditText

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.use_wallet_amount_dialog)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation

        tv_text_wallet = findViewById(R.id.tv_text_wallet)
        btn_use = findViewById(R.id.btn_use)
        et_amount = findViewById(R.id.et_amount)

        // The balance is printed with Float's toString, so a balance of 150 appears as "150.0"
        // after the R.string.Rs text.
        tv_text_wallet.text = "Note* Available wallet amount ${context.getString(R.string.Rs)}$amount"

        btn_use.setOnClickListener(this)

        // This runs on a back press, an outside touch or cancel(), but not on the dismiss() in
        // onClick, so a valid entry is never followed by a "0".
        setOnCancelListener {
            callback.cartItemRemoved(null,"0",0)
        }

        setOnDismissListener{

        }

    }

    override fun callUpdateCart() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_use ->{
                // Non-numeric input such as "." shows the toast. Equal to the balance is
                // allowed: with amount 150.0, "150" passes and "150.5" shows the toast.
                if(!TextUtils.isEmpty(et_amount.text.toString()) && et_amount.text.toString().toFloatOrNull()?.let { it<=amount } == true){
                    dismiss()
                    // The raw string is passed rather than the parsed Float, so the receiver has
                    // to parse it again, and the position argument here is always 0.
                    callback.cartItemRemoved(null,et_amount.text.toString(),0)
                }else{
                    Toast.makeText(context,"Can't use more than wallet amount",
                        Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
