/*
 * Fills RecyclerView rows from a list of CartTable entries, showing name, image, quantity line,
 * line price and, where one applies, a combo or discounted price. Each bind reads the entry at its
 * position. Ticking a row's checkbox writes isChecked and deleteItemPosition back into that entry
 * and reports the running count of ticked rows through the callback's onDeleteItemCheck. The count
 * is held by the adapter, so it spans all rows and survives rebinding.
 */
package com.mivivik.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.roomdatabase.CartTable
import com.mivivik.utils.AppUtils

/**
 * Adapters handle the connection between RecyclerView and items data
 */
class DeliveryItemAdapter(val context: Context, val deliveryItemList: ArrayList<CartTable>, val callback: DeliveryItemCallback) : RecyclerView.Adapter<DeliveryItemAdapter.ViewHolder>() {
    /**
     * Shared by every row: a tick adds 1, an untick subtracts 1, and nothing else resets it.
     */
    var checkCount: Int = 0

    /**
     * Called when RecyclerView needs a new ViewHolder of the
     * given type to represent an item for the different product list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.deliivery_item_dialog_row, parent, false)
        return ViewHolder(v)
    }

    /**
     * Called by RecyclerView to display the data at the
     * specified position. This method should update the contents of the itemView
     * to reflect the item at the given position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Combo rows hide the checkbox and show the badge instead, so they cannot be ticked.
        if (deliveryItemList[position].productType != "comboOffer"){
            holder.delIcon.visibility = View.VISIBLE
            holder.comboBadge.visibility = View.GONE
        } else {
            holder.delIcon.visibility = View.GONE
            holder.comboBadge.visibility = View.VISIBLE
        }
        holder.itemName.text = AppUtils.textCapatalizeWords(deliveryItemList[position].productName)
        // Line price is cartPrice times packetNo to two decimals, e.g. 40.0 × 3 gives "120.00"
        // after the currency string; both fields must be non-null.
        holder.itemPrice.text = context.getString(R.string.Rs) + String.format("%.2f", (deliveryItemList[position].cartPrice!! * deliveryItemList[position].packetNo!!))
        // Built as packetSize, cartPriceType, " X " and packetNo, then "@" with the unit price to
        // two decimals, "/" and priceType.
        holder.itemQuantity.text = String.format(deliveryItemList[position].packetSize!!.toString() + " " + deliveryItemList[position].cartPriceType + " X " + deliveryItemList[position].packetNo!! + "  " + " @" + context.getString(R.string.Rs) + String.format("%.2f", deliveryItemList[position].price) + "/" + deliveryItemList[position].priceType)
        // Loads the first image only when the list has at least one entry; otherwise no load is
        // started.
        if (deliveryItemList[position].images != null && deliveryItemList[position].images!!.isNotEmpty())Glide.with(context).load(deliveryItemList[position].images?.get(0)).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)


        // A combo's offer text is offerPrice × packetNo, e.g. 35.0 × 2 gives "70.00". Flags are
        // cleared first, so the line price ends up with only the strike-through.
        if (deliveryItemList[position].productType != null && deliveryItemList[position].productType.equals("comboOffer")){
            holder.itemPrice.paintFlags = 0
            holder.itemOfferPrice.visibility = View.VISIBLE
            holder.itemOfferPrice.text = context.getString(R.string.Rs) + String.format("%.2f", (deliveryItemList[position].offerPrice!! * deliveryItemList[position].packetNo!!))
            holder.itemPrice.paintFlags = holder.itemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else if(deliveryItemList[position].offerDiscount == 0f) {
            holder.itemOfferPrice.visibility = View.GONE
            holder.itemPrice.paintFlags = 0
        } else {
            holder.itemOfferPrice.visibility = View.VISIBLE
            // The discounted figure comes from AppUtils.getOfferDiscountedPrice, applied to the
            // whole line total rather than the unit price.
            holder.itemOfferPrice.text = context.getString(R.string.Rs) + String.format("%.2f", AppUtils.getOfferDiscountedPrice((deliveryItemList[position].cartPrice!! * deliveryItemList[position].packetNo!!), deliveryItemList[position].offerDiscount!!))
            holder.itemPrice.paintFlags = holder.itemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // The listener captures the position at bind time and is replaced on every bind.
        holder.checkConfirm.setOnClickListener{
            if (holder.checkConfirm.isChecked){
                checkCount++
                deliveryItemList[position].isChecked = true
                callback.onDeleteItemCheck(checkCount)
                deliveryItemList[position].isChecked = true
                deliveryItemList[position].deleteItemPosition = position
            } else {
                // Unticking writes the position too, so deleteItemPosition is set whichever way
                // the box moves.
                checkCount--
                deliveryItemList[position].isChecked = false
                callback.onDeleteItemCheck(checkCount)
                deliveryItemList[position].deleteItemPosition = position
            }
        }
    }

    /**
     * Return the number of items from the particular list
     */
    override fun getItemCount(): Int {
        return deliveryItemList.size
    }

    /**
     * The ID equals the position, so it changes whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView never reuses one row's holder at
     * another position, while onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class ViewHolder(view: View) :  RecyclerView.ViewHolder(view){
        val itemName = view.findViewById<AppCompatTextView>(R.id.tv_item_name)
        val itemPrice = view.findViewById<AppCompatTextView>(R.id.tv_item_price)
        val itemQuantity = view.findViewById<AppCompatTextView>(R.id.tv_item_quantity)
        val checkConfirm = view.findViewById<androidx.appcompat.widget.AppCompatCheckBox>(R.id.check_confirm_delete)
        val img_item = view.findViewById<AppCompatImageView>(R.id.img_item)
        val itemOfferPrice: AppCompatTextView = view.findViewById(R.id.tv_offer_item_price)
        /**
         * Same view id as checkConfirm, so both fields refer to one checkbox.
         */
        val delIcon: androidx.appcompat.widget.AppCompatCheckBox = view.findViewById(R.id.check_confirm_delete)
        val comboBadge: AppCompatTextView = view.findViewById(R.id.comboBadge2)
    }
}
