package com.mivivik.ui.dashboard.productslisting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems

/**
 * Adapter for product rows that can be shown as a list or as a grid; it also acts as the
 * AddAddressDialog callback.
 */
class ProductsAdapter(
    val context: Context,
    val callbacks: ProductQtyDialogCallback,
    val productListResponseData: ArrayList<ProductResDataItems>?,
    val onAdapterClick: ProductAdapterOnClick,
    val layoutManager: GridLayoutManager? = null,
    val productname: String,
) :
    RecyclerView.Adapter<ProductsAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    // View types: list rows and grid cells
    private var LIST_ITEM = 0
    private val GRID_ITEM = 1
    private val set = ConstraintSet()
    var isList: Boolean = false
    var isSwitchView: Boolean = false

    private var productPrice: String? = null
    var normalPrice = 0f
    var quantityPrice = 0f
    private var productOfferPrice: String? = null
    private var mLastClickTime: Long = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(context)
        val view: View
        // Picks the layout from viewType alone: LIST_ITEM gets the list row, any other value gets
        // the grid cell. isList is also set here, so it holds the type of the most recently
        // created holder, not of any given position.
        view = if (viewType == LIST_ITEM) {
            isList = true
            mInflater.inflate(R.layout.products_adapter, parent, false)
        } else {
            isList = false
            mInflater.inflate(R.layout.products_adapter_grid, parent, false)
        }
        // viewType is passed on so the holder can bind views for the layout it was inflated with.
        return ViewHolder(view, viewType)
    }

}
