package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog.AddAddressDialogInterface
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick

/**
 * Every row uses the same layout, main_common_layout, whatever the view type.
 */
class PaginationInsideAdapter(val context: Activity,
                              val callbacks: ProductQtyDialogCommonCallback,
                              val onAdapterClick: ProductAdapterOnClick,
                              val lisHolder:PaginationAdapter.ListViewHolder,
                              val title:String?) :
    RecyclerView.Adapter<PaginationInsideAdapter.ViewHolder>(),
    AddAddressDialogInterface  {
    private var mLastClickTime: Long = 0
    var isList = false
    private var productPrice: String? = null
    private val set = ConstraintSet()
    /**
     * Starts as an empty list rather than null, so the adapter begins with zero items until data
     * is assigned.
     */
    var productListResponseData: ArrayList<ProductResDataItems>? = arrayListOf<ProductResDataItems>()
    var normalPrice=0.0f
    var quantityPrice=0.0f
    private var productOfferPrice: String? = null
    var mainListPosId=""
    var isSwitchView=false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The row is inflated with the parent passed but attachToRoot false, so the parent's
        // layout params apply while the RecyclerView itself decides when to attach the view.
        val  view =
            LayoutInflater.from(context).inflate(
                R.layout.main_common_layout,
                parent,
                false
            )
        return  ViewHolder(
            view
        )
    }

 }
