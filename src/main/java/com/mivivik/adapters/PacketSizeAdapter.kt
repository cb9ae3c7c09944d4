/*
 * Shows a row of selectable pack sizes for one product, with the chosen size drawn in green with
 * white text and every other size drawn in black. Selection lives in mSelectedItem, which starts
 * at selectedQuantityPosition and is reset to it once, on the first bind, through the first flag.
 * A tap stores the tapped position, rebinds every row so only one stays highlighted, then passes
 * the position, size and unit to the callback.
 */
package com.mivivik.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.listeners.ProductDetailQtyItemCallback
import com.mivivik.model.productList.PackagingSize
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.ResourceUtils

class PacketSizeAdapter(
    var productDetailData: ProductResDataItems,
    val packetSizeList: List<PackagingSize>,
    val onItemClick: ProductDetailQtyItemCallback,
    val selectedQuantityPosition: Int,
    var first: Boolean
) : RecyclerView.Adapter<PacketSizeAdapter.ViewHolder>() {
    /**
     * Position of the highlighted row, compared with each bound position in onBindViewHolder.
     */
    var mSelectedItem: Int = selectedQuantityPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_packetsize, parent, false))
        return holder
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // With more than one size the list labels win; with one entry, isShowPackSize set to true
        // swaps in the product's custom size and type.
        if(packetSizeList.size >1){
            holder.itemName.text = "${packetSizeList[position].packSize} ${packetSizeList[position].unit}"
        }else if(productDetailData.isShowPackSize == true){
            if(productDetailData.customPackSize!!.isNotEmpty()){
                holder.itemName?.text = "${productDetailData.customPackSize!!}"
                holder.itemName?.text = "${productDetailData.customPackSize!!} ${productDetailData.customPackType!!}"

            }
        }else {
            holder.itemName.text = "${packetSizeList[position].packSize} ${packetSizeList[position].unit}"
        }
        // Runs only on the first bind, so later binds keep the user's tapped selection.
        if(first){
            mSelectedItem =selectedQuantityPosition
            first = false
        }
        holder.itemView.setOnClickListener {

            mSelectedItem = position
            // Every row is rebound so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged()
            // The callback gets the list entry's size and unit, even when the row shows the custom
            // label.
            onItemClick.onAdapterClick(position,packetSizeList[position].packSize,packetSizeList[position].unit)
        }

        if (mSelectedItem == position) {
            holder.itemName.background =  ResourceUtils.getInstance().getDrawable(R.drawable.green_rectangular_background_qty)
            holder.itemName.setTextColor (ResourceUtils.getInstance().getColor(android.R.color.white))
        } else {
            holder.itemName.background =   ResourceUtils.getInstance().getDrawable(R.drawable.black_rectangular_background)
            holder.itemName.setTextColor (ResourceUtils.getInstance().getColor(android.R.color.black))

        }
    }

    override fun getItemCount(): Int {
        return packetSizeList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: AppCompatTextView = view.findViewById(R.id.tv_name)
    }
}
