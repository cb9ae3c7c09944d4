/*
 * Shows a bottom-anchored, full-width dialog that lists a product's packaging choices in a
 * RecyclerView. The adapter receives the caller's callback and also this dialog as a second
 * ProductQtyDialogCallback. The dialog implements that interface only so that onQtyAdd closes it.
 * The cancel icon closes it too.
 */
package com.mivivik.customviews

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivivik.R
import com.mivivik.adapters.ProductsQtyAdapter
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils

class ProductQuantityDailog(

    context: Context,
    val dialogCallback: ProductQtyDialogCallback,
    val packagingSize: ProductResDataItems,
    val productListPosition: Int,
) : Dialog(context), View.OnClickListener, ProductQtyDialogCallback {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.product_quantity_dialog_layout)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setGravity(Gravity.BOTTOM)

        val tvDetail: AppCompatTextView = findViewById(R.id.tv_detail)

        val quantityRecycler: RecyclerView = findViewById(R.id.quantity_recycler)
        val cancelButton: ImageView = findViewById(R.id.cancel_button)

        val heading = context.resources.getString(R.string.available_packets)
        // productName must not be null here, or the !! throws while the dialog is being created.
        tvDetail.text =
            heading + "\n" + AppUtils.textCapatalizeWords(packagingSize.productName!!)
        quantityRecycler.layoutManager = LinearLayoutManager(context)


        // Passing this lets the adapter report a chosen quantity back to the dialog, which then
        // closes itself.
        quantityRecycler.adapter =
            ProductsQtyAdapter(context, dialogCallback, packagingSize,productListPosition,this)




        cancelButton.setOnClickListener {
            // The isShowing check makes a repeated tap a no-op.
            if (isShowing) {
                dismiss()
            }
        }

    }

    /**
     * Left empty: the cancel icon's lambda and the adapter handle every tap.
     */
    override fun onClick(view: View?) {
    }

    /**
     * Dismisses whenever the adapter reports a quantity; this dialog ignores the position, total
     * and progress dialog.
     */
    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog
    ) {
            dismiss()
    }
}
