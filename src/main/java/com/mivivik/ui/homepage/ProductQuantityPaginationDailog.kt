/*
 * Builds the same bottom-anchored packet-choice dialog as the common variant, but for rows of a
 * paginated list. The constructor stores a PaginationAdapter row holder and a posId. onCreate
 * passes them unchanged to ProductsQtyPaginationAdapter, along with the outer dialogCallback, the
 * product, its list position and this dialog. Both callback methods on the dialog only dismiss it,
 * whatever their arguments. The cancel icon closes it too.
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

/**
 * lisHolder and posId are only stored here and forwarded to the adapter in onCreate.
 */
class ProductQuantityPaginationDailog(
    context: Context, val dialogCallback: ProductQtyDialogCommonCallback,
    val packagingSize: ProductResDataItems, val productListPosition: Int,
    val productList: ArrayList<ProductResDataItems>, val lisHolder: PaginationAdapter.ListViewHolder,
    val posId: String, ) : Dialog(context),
    View.OnClickListener, ProductQtyDialogCommonCallback {

    override fun onQtyAdd(
        position: Int,
        productListPosition: Int,
        total: Float,
        mProgressDialog: ProgressDialog,
        productList: ProductResDataItems
    ) {
        dismiss()
    }

    /**
     * lisHolder and posId arrive again here but are not used; the call only closes the dialog.
     */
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
        // This must come before setContentView, because Android rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.product_quantity_dialog_layout)
        // A null background removes the default dialog frame behind the layout.
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setGravity(Gravity.BOTTOM)
        val tvDetail: AppCompatTextView = findViewById(R.id.tv_detail)
        val recyclerView: RecyclerView = findViewById(R.id.quantity_recycler)
        val cancelButton: ImageView = findViewById(R.id.cancel_button)
        // The header shows the available-packets label, then the capitalised product name on the
        // next line. A null name throws.
        tvDetail.text =
            context.resources.getString(R.string.available_packets) +"\n"+ AppUtils.textCapatalizeWords(packagingSize.productName!!)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Order matters: context, outer listener, product, list position, this dialog, row holder,
        // posId.
        recyclerView.adapter =
            ProductsQtyPaginationAdapter(context, dialogCallback, packagingSize, productListPosition, this, lisHolder, posId)
        cancelButton.setOnClickListener {
            // This is guarded by isShowing, so a second tap on an already closed dialog does
            // nothing.
            if (this.isShowing) this@ProductQuantityPaginationDailog.dismiss()
        }

    }

    override fun onClick(view: View?) {

    }


}
