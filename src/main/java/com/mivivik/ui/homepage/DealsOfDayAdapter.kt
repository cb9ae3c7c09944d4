package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick

/**
 * The context is an Activity and is passed to LayoutInflater.from when rows are inflated.
 */
class DealsOfDayAdapter(
    val context: Activity, val callbacks:
    ProductQtyDialogCommonCallback, val onAdapterClick: ProductAdapterOnClick
) : RecyclerView.Adapter<DealsOfDayAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    var isList = false
    var isSwitchView = false

     /**
      * Starts empty rather than null, so the list can be read before any data is assigned.
      */
     var productListResponseData: ArrayList<ProductResDataItems> = ArrayList()


    var quantityPrice: Float = 0.0f
    var normalPrice: Float = 0.0f

    private val IMAGE_ITEM = 1
    private var LIST_ITEM = 0
    private val set = ConstraintSet()


    private var productPrice: String? = null;
    private var productOfferPrice: String? = null;
    private var mLastClickTime: Long = 0



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every view type inflates main_common_layout, so IMAGE_ITEM and LIST_ITEM never select a
        // different layout here. attachToRoot is false because RecyclerView attaches the row
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.main_common_layout, parent, false)
        return ViewHolder(view)
    }

}
