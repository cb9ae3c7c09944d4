package com.mivivik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.cart.CartResponseData

/**
 * Adapters handle the connection between RecyclerView and items data
 */
class AddChangeCartRemoveAdapter(val context: Context, val deliveryItemList: ArrayList<CartResponseData>, val callback: DeliveryItemCallback) : RecyclerView.Adapter<AddChangeCartRemoveAdapter.ViewHolder>() {
    /**
     * Never changed within this adapter; the checkbox in each row is never wired up here, so no
     * delete count comes from this list.
     */
    var checkCount: Int = 0

    /**
     * Called when RecyclerView needs a new ViewHolder of the
     * given type to represent an item for the different product list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Shares the delivery row layout with DeliveryItemAdapter, so the price, quantity and
        // checkbox views exist even though only name and image are bound.
        val v = LayoutInflater.from(context).inflate(R.layout.deliivery_item_dialog_row, parent, false)
        return ViewHolder(v)
    }

    /**
     * Called by RecyclerView to display the data at the
     * specified position. This method should update the contents of the itemView
     * to reflect the item at the given position.
     */
    override fun onBindViewHolder(holder: AddChangeCartRemoveAdapter.ViewHolder, position: Int) {
        // The name passes through capitalize(), and a null productName leaves the text null.
        holder.itemName.text = deliveryItemList[position].productName?.capitalize()
        // Only the first image is shown, and Glide displays the placeholder while loading; a null
        // or empty images list loads a null model, so the placeholder stays.
        Glide.with(context).load(deliveryItemList[position].images?.firstOrNull()).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)
    }

    /**
     * Return the number of items from the particular list
     */
    override fun getItemCount(): Int {
        return deliveryItemList.size
    }

    /**
     * Looks up every view in the row once when it is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName = view.findViewById<AppCompatTextView>(R.id.tv_item_name)
        val itemPrice = view.findViewById<AppCompatTextView>(R.id.tv_item_price)
        val itemQuantity = view.findViewById<AppCompatTextView>(R.id.tv_item_quantity)
        val checkConfirm = view.findViewById<androidx.appcompat.widget.AppCompatCheckBox>(R.id.check_confirm_delete)
        val img_item = view.findViewById<AppCompatImageView>(R.id.img_item)
    }
}
