/*
 * Renders each product row of an order summary in a RecyclerView, showing its name, image, unit
 * offer price, line total, quantity and a return label. Each bind first derives a pack price from
 * the item's price unit and cart unit, then computes a line total from its kg, gm or piece fields.
 * The total is written back into the item's purchasedPrice. Tapping the return label reaches the
 * IOrderSummary listener only for items whose status is "pending". The price and quantity fields
 * below are shared by every row and overwritten on each bind.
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

class MyOrignalOrdersSummaryAdapter(
    val context: Context,
    val productList: ArrayList<OrderSummaryProductsResponse>,
    val lis: IOrderSummary,
    val isReturn: Boolean
) : RecyclerView.Adapter<MyOrignalOrdersSummaryAdapter.ViewHolder>() {
    /**
     * Never reset per row, so if priceType is none of "Kg", "Gm" or "Piece", the row shows the
     * total left by the previously bound row, or 0.2 on the first bind.
     */
    private var total = 0.2f
    private var quantityInGm = 0
    private var quantityInKg = 0f
    private var quantityInPiece = 0f
    private var cartPrice: Float = 0f
    private var cartOfferPrice: Float = 0f
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.hawker_ordersummary_adapter,
                parent,
                false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isReturn)
            holder.txt_return.visibility = View.VISIBLE
        else
            holder.txt_return.visibility = View.GONE

        // "pending" shows the return action, "returned" shows the returned text, and any other
        // status, including null, shows the requested text.
        if (productList[position].productStatus == "pending"){
            holder.txt_return.text = context.getString(R.string.s_return)
        }
        else if (productList[position].productStatus == "returned"){
            holder.txt_return.text = context.getString(R.string.s_returned)
        }
        else{
            holder.txt_return.text = context.getString(R.string.s_requested)
        }

        // The lambda captures the bind-time position and passes it as the listener's second
        // argument; it rechecks the status so non-pending rows ignore taps.
        holder.txt_return.setOnClickListener {
            if(productList[position].productStatus == "pending")
            lis.onItemClick(productList[position], position)
        }



        holder.txtproduct_name.text = productList[position].productName?.capitalize()

        // This image may be replaced below when the item has its own productImage list.
        Glide.with(context).load(productList[position].products?.firstOrNull()?.productImage)
            .placeholder(context.getDrawable(R.drawable.ic_orange))
            .into(holder.img_item)

        // Convert the unit price to the cart's pack unit (Kg <-> Gm)
        if(productList[position].priceType == "Kg" && productList[position].cartPriceType == "Kg"){

            // Kg/Kg uses the price as is. Kg price with a gram cart, e.g. price 40 and packetSize
            // 500, gives 40/1000*500 = 20. A gram price with a Kg cart, e.g. 0.05 and packetSize
            // 1, gives 50.
            cartPrice =  productList[position].price!! * productList[position].packetSize!!
            cartOfferPrice =  productList[position].offerPrice!! * productList[position].packetSize!!
        }else if (productList[position].priceType == "Kg"){

            cartPrice =  productList[position].price!!/1000 * productList[position].packetSize!!
            cartOfferPrice =  productList[position].offerPrice!!/1000 * productList[position].packetSize!!
        }else if (productList[position].cartPriceType == "Kg"){

            cartPrice =  productList[position].price!!* 1000 * productList[position].packetSize!!
            cartOfferPrice =  productList[position].offerPrice!!* 1000 * productList[position].packetSize!!
        }else{

            cartPrice =  productList[position].price!! * productList[position].packetSize!!
            cartOfferPrice =  productList[position].offerPrice!! * productList[position].packetSize!!
        }


        // Shows the raw float offer price for the pack, with no rounding, followed by the price
        // unit.
        holder.txt_qty_per.text = "@" + context.getString(R.string.Rs) + cartOfferPrice + "/" + productList[position].priceType

        // For kg = 1 and gm = 250, quantityInGm is 1250 and quantityInKg is 1.25. A "Kg" price of
        // 40 then gives a total of 50.
        quantityInGm = (productList[position].kg!! * 1000) + productList[position].gm!!
        quantityInKg = (productList[position].gm!!.toFloat()/1000) + productList[position].kg!!
        if (productList[position].priceType == "Kg"){
            total = productList[position].price!! * quantityInKg

        }

        else if (productList[position].priceType == "Gm"){
            total = productList[position].price!! * quantityInGm
        }
        else if (productList[position].priceType == "Piece"){
            total = productList[position].price!! * productList[position].piece!!
        }

        // A non-empty productImage list overrides the earlier image with its first entry.
        if (productList[position].productImage!=null && !productList[position].productImage!!.isEmpty()){
            Glide.with(context)
                .load(productList[position].productImage?.get(0))
                .placeholder(context.resources.getDrawable(R.drawable.ic_harvest, null))
                .into(holder.img_item)
        }

        holder.txt_price.text = "${context.getString(R.string.Rs)}${String.format("%.2f", total,)}"
        // Only rows that have been bound hold the computed total. Unbound items keep whatever
        // purchasedPrice they already had.
        productList[position].purchasedPrice = total

        // This check ignores case, unlike the total branches above, which need an exact "Piece".
        if (productList[position].priceType!!.equals("Piece", true))
            holder.txt_qty.text = String.format(String.format(context.getString(R.string.quantity_count),""+productList[position].piece!! + " " + productList[position].priceType))
        else
            holder.txt_qty.text = String.format(String.format(context.getString(R.string.quantity_string), productList[position].kg!!.toString(), productList[position].gm!!.toString()))

        // There is no else branch, so other product types keep the background left on a recycled
        // holder.
        when(productList[position].productType){
            "vegetable" -> {
                holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
            }
            "exoticVegetable" -> {
                holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
            }
            "fruit" -> {
                holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
            }
            "exoticFruit" -> {
                holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
            }
        }

        // For customPackSize "500" and packetNo 2, the quantity reads "Quantity : 500 X 2". The
        // per-unit text then shows offerPrice to two decimals per customPackType, replacing the
        // pack price set above.
        if (productList[position].isShowPackSize == true){
            if(productList[position].customPackSize!!.isNotEmpty()){
                holder.txt_qty?.let {
                    holder.txt_qty?.text = "Quantity : " + productList[position].customPackSize
                        .toString() + " X " +  productList[position].packetNo!!.toString()
                }

                holder.txt_qty_per.text = "@" + context.getString(R.string.Rs) + "${String.format("%.2f", productList[position].offerPrice,)}" + "/" + productList[position].customPackType
            }
        }


    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * Views are looked up once per holder. Each cast fails if the layout gives that id another
     * view type.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtproduct_name = view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
        val txt_price = view.findViewById<View>(R.id.txt_price) as AppCompatTextView
        val txt_qty = view.findViewById<View>(R.id.txt_qty) as AppCompatTextView
        val img_item = view.findViewById<View>(R.id.img_item) as AppCompatImageView
        val txt_qty_per = view.findViewById<View>(R.id.txt_qty_per) as AppCompatTextView
        val txt_return = view.findViewById<View>(R.id.tv_return) as AppCompatTextView
        val fl_img = view.findViewById<View>(R.id.fl_img) as FrameLayout
        val txt_offer_price = view.findViewById<View>(R.id.txt_summary_offer_price) as AppCompatTextView
    }

    /**
     * The second parameter receives the row's adapter position, not a size.
     */
    interface IOrderSummary {
        fun onItemClick(position: OrderSummaryProductsResponse,size : Int)
    }

}
