/*
 * Binds each product of an order summary into a row showing its name, image, unit price, quantity,
 * line total and a return label. onBindViewHolder reads one OrderSummaryProductsResponse per
 * position, works out a total from price, priceType and the kg, gm or piece fields, and writes
 * that total back into the item's purchasedPrice. The label text comes from productStatus, and a
 * tap on it reaches the IOrderSummary listener only for pending items. The quantity and total
 * fields are adapter-wide and are overwritten on every bind.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.utils.AppUtils

class MyOrdersSummaryAdapter_Hawker(
    val context: Context,
    val productList: ArrayList<OrderSummaryProductsResponse>,
    val lis: IOrderSummary,
    val isReturn: Boolean
) : RecyclerView.Adapter<MyOrdersSummaryAdapter_Hawker.ViewHolder>() {
    /**
     * Shared by all rows instead of being locals, so each holds whatever the most recent bind
     * computed.
     */
    private var quantityInGm = 0
    private var quantityInKg = 0f
    private var quantityInPiece = 0f
    /**
     * Reassigned only when priceType is exactly "Kg", "Gm" or "Piece".
     */
    private var total = 0.2f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.activity_ordersummary_adapter_hawker, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // isReturn only decides whether the label is visible; its text and click handler are still
        // set when it is hidden.
        if (isReturn) {
            holder.txt_return!!.visibility = View.VISIBLE
        } else {
            holder.txt_return!!.visibility = View.GONE
        }
        // "pending" maps to s_return and "returned" to s_returned; any other status, null
        // included, maps to s_requested.
        if (productList[position].productStatus == "pending") {
            holder.txt_return!!.text = context.getString(R.string.s_return)
        } else if (productList[position].productStatus == "returned") {
            holder.txt_return!!.text = context.getString(R.string.s_returned)
        } else {
            holder.txt_return!!.text = context.getString(R.string.s_requested)
        }
        // The lambda captures the position from bind time and rereads the status on each tap, so
        // only items still pending call onItemClick.
        holder.txt_return!!.setOnClickListener { //do return
            if (productList[position].productStatus == "pending") {
                lis.onItemClick(productList[position], position)
            }
        }
        holder.txtproduct_name!!.text = AppUtils.textCapatalizeWords(productList[position].productName)
        // The first nested product image is loaded first, and the productImage load further down
        // replaces this request on the same view whenever that list is non-empty.
        Glide.with(context)
            .load(productList[position].products?.firstOrNull()?.productImage)
            .placeholder(context.getDrawable(R.drawable.ic_orange))
            .into(holder.img_item!!)

        holder.txt_qty_per!!.text =
            "@" + context.getString(R.string.Rs) + productList[position].price + "/" + productList[position].priceType
        // Both units are derived from kg and gm. For example, kg=1 and gm=250 give 1250 grams and
        // 1.25 kg, so a price of 40 with type "Kg" yields a total of 50.0.
        quantityInGm = productList[position].kg!! * 1000 + productList[position].gm!!
        quantityInKg = productList[position].gm!! / 1000.0f + productList[position].kg!!
        // These comparisons are case-sensitive, unlike the ignoreCase check on "Piece" used for
        // the quantity text.
        if (productList[position].priceType == "Kg") {
            total = productList[position].price!! * quantityInKg
        } else if (productList[position].priceType == "Gm") {
            total = productList[position].price!! * quantityInGm
        } else if (productList[position].priceType == "Piece") {
            total =
                productList[position].price!!.toFloat() * productList[position].piece!!.toFloat()
        }

        if (productList[position].productImage != null) {
            if (productList[position].productImage!!.isNotEmpty()) {
                Glide.with(context)
                    .load(productList[position].productImage!![0])
                    .placeholder(context.resources.getDrawable(R.drawable.ic_harvest, null))
                    .into(holder.img_item!!)
            }
        }
        holder.txt_price!!.text =
            context.getString(R.string.Rs) + String.format("%.2f", total)
        // Storing the total in the list item lets the object passed to onItemClick carry the
        // amount shown in this row.
        productList[position].purchasedPrice=total
        // Piece rows show the count followed by the unit; every other type shows kg and gm through
        // the quantity_string format.
        if (productList[position].priceType!!.equals("Piece", ignoreCase = true)) {
            holder.txt_qty!!.text = String.format(
                context.getString(R.string.quantity_count),
                productList[position].piece!!.toString() + " " + productList[position].priceType
            )
                .let { String.format(it) }
        } else {
            holder.txt_qty!!.text= String.format(context.getString(R.string.quantity_string),productList[position].kg!!.toString(),productList[position].gm!!.toString()).let { String.format(it) }
        }

        // frame border by product type
        when(productList[position].productType){
            "vegetable" -> holder.fl_img!!.setBackgroundResource(R.drawable.vegetables_border)
            "fruit" -> holder.fl_img!!.setBackgroundResource(R.drawable.fruits_border)
            "exoticVegetable" -> holder.fl_img!!.setBackgroundResource(R.drawable.vegetables_border)
            "exoticFruit" -> holder.fl_img!!.setBackgroundResource(R.drawable.fruits_border)

        }


    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * Child views are looked up once when the holder is created and then reused on each rebind.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val txtproduct_name: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txtproduct_name)
        val txt_price: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txt_price)
        val txt_qty: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txt_qty)
        val img_item: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.img_item)
        val txt_qty_per: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.txt_qty_per)
        val txt_return: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tv_return)
        val fl_img: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_img)


    }

    /**
     * Implemented by the caller to handle return taps on pending items; it receives the item and
     * its adapter position.
     */
    interface IOrderSummary {
        fun onItemClick( data: OrderSummaryProductsResponse, pos: Int)
    }
}
