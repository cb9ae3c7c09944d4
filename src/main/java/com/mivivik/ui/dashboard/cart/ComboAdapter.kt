/*
 * Shows each combo offer's title, price, description and first image, and routes the row's two
 * buttons to the cart. Add either reports how much more must be spent, or passes the offer's
 * products, id, price, title, row position and store to passResultCallback. Remove opens
 * ComboCartItemRemoveDialog with the same callback and the selection id. The cart total, the
 * applied position and the selection id are fixed at construction, so any change to them shows
 * only in a newly built adapter.
 */
package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.customviews.ComboCartItemRemoveDialog
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.utils.AppUtils

/**
 * Combo offers of the cart's store. When a selection id is set, the offer at position is the
 * applied one and shows remove instead of add. An offer whose minimum amount the cart total has
 * not reached reports a "shop for more" message instead of applying.
 */
class ComboAdapter(
    val context: Context,
    val offerList: ArrayList<ComboOfferListItem>,
    private val storeId: String?,
    private val totalPrice: Float,
    private val position: Int?,
    private val selectionId: String?,
    private val callbackInterface: ComboAdapterCallback
) : RecyclerView.Adapter<ComboAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.combo_offer_adapter, parent, false)
        )
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val offer = offerList[position]
        // The price is interpolated as stored, with no number formatting.
        holder.itemName.text = "${AppUtils.textCapatalizeWords(offer.offerTitle)} @ ₹${offer.price}"
        holder.itemdes.text = offer.description
        // Only the first image is loaded; the ic_harvest drawable shows while it loads.
        if (offer.images?.isNotEmpty() == true) {
            Glide.with(context).load(offer.images[0]).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.itemImage)
        }

        // this.position is the constructor's applied-offer index, compared with the row being
        // bound. It counts only when selectionId is non-empty, so a null or empty id shows add on
        // every row.
        if (!selectionId.isNullOrEmpty() && this.position == position) {
            holder.add_offer_item.visibility = View.GONE
            holder.remove_offer_item.visibility = View.VISIBLE
        } else {
            holder.add_offer_item.visibility = View.VISIBLE
            holder.remove_offer_item.visibility = View.GONE
        }

        holder.add_offer_item.setOnClickListener {
            // A null minAmount counts as 0, so that offer always applies. Example: minAmount 300
            // with totalPrice 245.5 leaves 54.5, reported as 54.50 after the Rs string. A total of
            // exactly 300 leaves 0, and the offer applies.
            val remaining = (offer.minAmount ?: 0) - totalPrice
            if (remaining > 0f) {
                callbackInterface.passMsgCallback(
                    "Shop for " + context.getString(R.string.Rs) + String.format("%.2f", remaining) + " more to avail " + offer.offerTitle
                )
            } else {
                callbackInterface.passResultCallback(
                    offer.offerProducts, offer.id, offer.price, offer.offerTitle, position,
                    offer.storeId?.get(0) ?: storeId
                )
            }
        }
        holder.remove_offer_item.setOnClickListener {
            // The dialog gets the product type of the offer's first product, or null when
            // offerProducts is null.
            ComboCartItemRemoveDialog(context, offer.offerProducts?.get(0)?.productType, callbackInterface, selectionId).show()
        }
    }

    override fun getItemCount(): Int {
        return offerList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: AppCompatTextView = view.findViewById(R.id.txt_product_offer_name)
        val itemdes: AppCompatTextView = view.findViewById(R.id.txt_product_offer_des)
        val itemImage: ImageView = view.findViewById(R.id.img_offer_item)
        val add_offer_item: AppCompatTextView = view.findViewById(R.id.add_offer_item)
        val remove_offer_item: AppCompatTextView = view.findViewById(R.id.remove_offer_item)
    }
}
