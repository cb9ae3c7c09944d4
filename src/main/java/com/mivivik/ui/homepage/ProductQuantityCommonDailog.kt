/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing the packet options for
 * one product. onCreate sets the title text from the product name and fills a RecyclerView with
 * ProductsQtyCommonAdapter. It passes that adapter both the outer dialogCallback and this dialog.
 * The dialog also implements the callback interface, and both of its callback methods simply close
 * it. The cancel icon closes it as well.
 */
package com.mivivik.ui.homepage

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivivik.R
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils

class ProductQuantityCommonDailog(context: Context, val dialogCallback: ProductQtyDialogCommonCallback, val packagingSize: ProductResDataItems, val productListPosition: Int, val productList: ArrayList<ProductResDataItems>) : Dialog(context),
    View.OnClickListener, ProductQtyDialogCommonCallback {

    /**
     * Every argument is ignored; this callback only closes the dialog.
     */
    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems
    ) {
        dismiss()
    }

    override fun onQtyAddNotify(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {
        dismiss()
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.product_quantity_dialog_layout)
        // A null background drops the default window frame, so only the layout's own drawing
        // shows.
        window!!.setBackgroundDrawable(null)
        // Together with bottom gravity, the dialog spans the screen width and grows only as tall
        // as its content.
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setGravity(Gravity.BOTTOM)
        val tvDetail: AppCompatTextView = findViewById(R.id.tv_detail)
        val recyclerView: RecyclerView = findViewById(R.id.quantity_recycler)
        val cancelButton: ImageView = findViewById(R.id.cancel_button)
        // productName must be non-null, or !! throws before the list is built.
        tvDetail.text =
            context.resources.getString(R.string.available_packets) +"\n"+ AppUtils.textCapatalizeWords(packagingSize.productName!!)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter gets the outer listener, the product, its position in the list, and this
        // dialog, in that order.
        recyclerView.adapter =
            ProductsQtyCommonAdapter(context, dialogCallback, packagingSize,productListPosition, this)
        cancelButton.setOnClickListener {
            // The isShowing check avoids dismissing a dialog that is already closed.
            if (this.isShowing) this@ProductQuantityCommonDailog.dismiss()
        }

    }

    override fun onClick(view: View?) {

    }


}
