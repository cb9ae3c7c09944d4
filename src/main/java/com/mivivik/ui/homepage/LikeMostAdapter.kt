package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick

class LikeMostAdapter(
    val context: Activity,
    val callbacks: ProductQtyDialogCommonCallback,
    val onAdapterClick: ProductAdapterOnClick
) :
    RecyclerView.Adapter<LikeMostAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    /**
     * Starts empty rather than null, though the type still allows null.
     */
    var productListResponseData: ArrayList<ProductResDataItems>? = ArrayList<ProductResDataItems>()


    var normalPrice = 0F
    var quantityPrice = 0F

    private var productOfferPrice: String? = null
    private var productPrice: String? = null
    private var mLastClickTime: Long = 0
    var isList = false
    private var LIST_ITEM = 0
    private val IMAGE_ITEM = 1
    private val set = ConstraintSet()
    var isSwitchView = false


    /**
     * Every viewType inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent lets the root's layout params resolve against the RecyclerView, while
        // false leaves attaching to the RecyclerView itself; attaching here would make it fail
        // when adding a view that already has a parent.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.main_common_layout, parent, false)
        return ViewHolder(view)
    }

}
