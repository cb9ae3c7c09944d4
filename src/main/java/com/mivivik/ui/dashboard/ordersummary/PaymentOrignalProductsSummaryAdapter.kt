/*
 * Shows each delivered product of an order summary as a RecyclerView row with its name, image,
 * quantity, per-unit price, line price, offer price and a return, returned or requested label.
 * onCreateViewHolder inflates the row layout, the ViewHolder caches its views, and
 * onBindViewHolder reads the DeliveryProductRes at that position and fills the views. The line
 * price is the smaller of the delivered-quantity price and the ordered-packets price; the private
 * helpers give the ordered price for Gm, Kg and Piece cart types. Binding also writes
 * refundProductPrice back onto the list item. Tapping the label of a pending product passes the
 * item and its position to IOrderSummary.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.utils.ResourceUtils

/**
 * productList is shared with the caller: rows read it by position, and binding writes
 * refundProductPrice into its items. isReturn only matters for pending products, where it decides
 * whether the return label can show.
 */
class PaymentOrignalProductsSummaryAdapter(val context: Context, val productList: ArrayList<DeliveryProductRes>, val lis: IOrderSummary, val isReturn: Boolean) :
    RecyclerView.Adapter<PaymentOrignalProductsSummaryAdapter.ViewHolder>() {
    /**
     * Looks up each view once per inflated row. The casts throw if the layout lacks one of these
     * ids or holds a different view type under it.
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

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates without attaching, because RecyclerView adds the row itself. viewType is
        // ignored, so every row uses the same layout.
        val view = LayoutInflater.from(context).inflate(R.layout.hawker_ordersummary_adapter, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label depends on productStatus. Pending shows the return action only when isReturn
        // is set and some quantity was delivered; returned and any other status show fixed texts.
        // Combo offer products get GONE wherever visibility is set.
        if (productList[position].productStatus.equals("pending")) {
            if (isReturn) {
                if (productList[position].cartPriceType.equals("Kg", ignoreCase = true)) {
                    holder.txt_return.text = context.getString(R.string.s_return)
                    // Dividing by 1000 and comparing to 0f hides the label only when
                    // actualQuantity is exactly zero. For example, 0 hides it, while 250 gives
                    // 0.25 and shows it. A cartPriceType other than Kg, Gm or Piece sets neither
                    // the text nor the visibility.
                    if ((productList[position].actualQuantity!! / 1000).equals(0f)) {
                        holder.txt_return.visibility = View.GONE
                    } else if (!(productList[position].actualQuantity!! / 1000).equals(0f)) {
                        if (productList[position].isComboOfferProduct==true){
                            holder.txt_return.visibility = View.GONE
                        } else {
                            holder.txt_return.visibility = View.VISIBLE
                        }
                    }
                } else if (productList[position].cartPriceType.equals("Gm", ignoreCase = true)) {
                    holder.txt_return.text = context.getString(R.string.s_return)
                    if ((productList[position].actualQuantity!! / 1000).equals(0f)) {
                        holder.txt_return.visibility = View.GONE
                    } else if (!(productList[position].actualQuantity!! / 1000).equals(0f)) {
                        if (productList[position].isComboOfferProduct==true){
                            holder.txt_return.visibility = View.GONE
                        } else {
                            holder.txt_return.visibility = View.VISIBLE
                        }
                    }
                } else if (productList[position].cartPriceType.equals("Piece", ignoreCase = true)) {
                    holder.txt_return.text = context.getString(R.string.s_return)
                    if ((productList[position].actualQuantity!! / 1000).equals(0f)) {
                        holder.txt_return.visibility = View.GONE
                    } else if (!(productList[position].actualQuantity!! / 1000).equals(0f)) {
                        if (productList[position].isComboOfferProduct==true){
                            holder.txt_return.visibility = View.GONE
                        } else {
                            holder.txt_return.visibility = View.VISIBLE
                        }
                    }

                }
            } else {
                holder.txt_return.visibility = View.GONE
            }

        } else if (productList[position].productStatus.equals("returned")) {
            if (productList[position].isComboOfferProduct==true){
                holder.txt_return.visibility = View.GONE
                holder.txt_return.text = context.getString(R.string.s_returned)
            } else {
                holder.txt_return.visibility = View.VISIBLE
                holder.txt_return.text = context.getString(R.string.s_returned)
            }
        } else {
            if (productList[position].isComboOfferProduct==true){
                holder.txt_return.visibility = View.GONE
                holder.txt_return.text = context.getString(R.string.s_requested)
            } else {
                holder.txt_return.visibility = View.VISIBLE
                holder.txt_return.text = context.getString(R.string.s_requested)
            }
        }

        // position is captured at bind time. Only pending items reach the listener, so tapping a
        // returned or requested label does nothing.
        holder.txt_return.setOnClickListener {
            if (productList[position].productStatus.equals("pending")) {
                lis.onItemClick(productList[position], position)
            }
        }
        // Free items get the free suffix on the name and no per-unit price line.
        if (productList[position].free != null && productList[position].free==true){
            holder.txtproduct_name.text = "${productList[position].productName?.capitalize()} ${context.getString(R.string.free_product)}"
            holder.txt_qty_per.visibility = View.GONE
        } else {
            holder.txt_qty_per.visibility = View.VISIBLE
            holder.txtproduct_name.text = productList[position].productName?.capitalize()
            holder.txt_qty_per.text = "@"+"${context.getString(R.string.Rs)}${
                String.format(
                    "%.2f",
                    productList[position].offerPrice
                )
            }" + "/" + productList[position].priceType
        }
        // images must be non-null here. When the list is empty, no image load is started.
        if (!productList[position].images!!.isEmpty()){
            Glide.with(context).load(productList[position].images?.get(0)).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)
        }
        // Piece quantities are shown as a truncated whole count. Every other type treats
        // actualQuantity as grams, so 1250 is shown as 1.250 Kg. This Piece check is
        // case-sensitive, unlike the price branches below.
        if (productList[position].cartPriceType== "Piece"){
            holder.txt_qty.text = String.format(
                String.format(
                    context.getString(R.string.quantity_string_products),
                    ("${productList[position].actualQuantity!!.toInt()}" + " " + "Piece")
                )
            )
        } else {
            holder.txt_qty.text = ResourceUtils.getInstance().getString(R.string.quantity_value)
                .toString() + " " + String.format("%.3f", productList[position].actualQuantity!! / 1000) + " " + "Kg"
        }
        // amount: price of the delivered quantity, amount1: price of the ordered packets
        val amount: Float
        val amount1: Float
        // When the cart unit matches the price unit, the ordered amount is packetNo × packetSize ×
        // price with no unit change; otherwise the cart unit picks a helper. Example: a Gm cart
        // priced per Kg, with packetSize 500, packetNo 2 and price 40, gives amount1 = 2 × 0.5 ×
        // 40 = 40. Then actualQuantity 1200 gives amount = 1.2 × 40 = 48.
        if (productList[position].cartPriceType.equals(productList[position].priceType, ignoreCase = true)) {
            amount1 = productList[position].packetNo!! * productList[position].packetSize!! * productList[position].price!!
            amount = if (productList[position].cartPriceType == "Piece") {
                productList[position].actualQuantity!! * productList[position].price!!

            } else {
                productList[position].actualQuantity!! / 1000 * productList[position].price!!

            }
        } else if (productList[position].cartPriceType.equals("Gm", ignoreCase = true)) {
            amount = productList[position].actualQuantity!! / 1000 * productList[position].price!!
            amount1 = getOrignalAmountGm(productList[position])
        } else if (productList[position].cartPriceType.equals("Kg", ignoreCase = true)) {
            amount = productList[position].actualQuantity!! / 1000 * productList[position].price!!
            amount1 = (getOrignalAmountKg(productList[position]))
        } else if (productList[position].cartPriceType.equals("Piece", ignoreCase = true)) {
            amount = productList[position].actualQuantity!! * productList[position].price!!
            amount1 = (getOrignalAmountPiece(productList[position]))
        } else {
            amount = 0f
            amount1 = (0.0).toFloat()
        }
        // Shows the lower of the two amounts, so delivering more than ordered never raises the
        // shown price. In the example above, 40 is shown.
        if (amount > amount1) {
            holder.txt_price.text = ResourceUtils.getInstance().getString(R.string.Rs).toString() + String.format("%.2f", amount1)
        } else {
            holder.txt_price.text = ResourceUtils.getInstance().getString(R.string.Rs).toString() + String.format("%.2f", amount)
        }
        // comboOffer1 rows show offerPrice × packetNo as the offer price and strike through the
        // line price. They do not set refundProductPrice.
        if (productList[position].productType == "comboOffer1") {
            holder.txt_offer_price.paintFlags = 0
            holder.txt_offer_price.visibility = View.VISIBLE
            holder.txt_offer_price.text =
                "${context.getString(R.string.Rs)}" + String.format("%.2f", ((productList[position].offerPrice!! * productList[position].packetNo!!)))
            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else if (productList[position].offerDiscount != null && productList[position].offerDiscount != 0f) {
            // With a discount, three things happen only when amount is positive: productPrice is
            // shown as the offer price, it is stored as the refund price, and the line price is
            // struck through. Otherwise the views and refundProductPrice keep what they had.
            if (amount > 0f)
            {
                holder.txt_offer_price.visibility = View.VISIBLE
                holder.txt_offer_price.text = "${context.getString(R.string.Rs)}" + String.format("%.2f", productList[position].productPrice!!)

                productList[position].refundProductPrice = productList[position].productPrice!!
                holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            // Without an offer, the strike-through is cleared. The refund price is the delivered
            // amount, not the lower value that is displayed.
            holder.txt_offer_price.visibility = View.GONE
            holder.txt_price.paintFlags = 0
            productList[position].refundProductPrice = amount

        }
        // Only the four listed product types get a border; any other type keeps the row's current
        // background.
        when (productList[position].productType) {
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
        // Pack-size display overrides the quantity and per-unit texts set above, using
        // customPackType as the unit.
        if (productList[position].isShowPackSize == true) {
            if (productList[position].customPackSize!!.isNotEmpty()) {
                try {
                    if (productList[position].actualQuantity==0f) {
                        holder.txt_qty?.let {
                            it.text =
                                "Quantity : " + productList[position].customPackSize!! + " " + productList[position].customPackType!! + " X "+"0"
                        }
                        holder.txt_qty_per.text = "@${context.getString(R.string.Rs)}" + String.format(
                            "%.2f",
                            productList[position].offerPrice
                        ) + "/" + productList[position].customPackType
                    }
                    else {
                        // The pack count is actualQuantity / packetSize, truncated. For a cart
                        // type of exactly "Kg" it is then divided by 1000 in integer math.
                        // Example: Piece with actualQuantity 6 and packetSize 2 gives 3; Kg with
                        // 2500 and 1 gives 2500 / 1000 = 2.
                        val pack = if (productList[position].cartPriceType.equals("Kg", ignoreCase = false)) ((productList[position].actualQuantity?.let {
                            it /
                                    productList[position].packetSize!!
                        })!!.toInt()) / 1000 else (productList[position].actualQuantity?.let { it / productList[position].packetSize!! })!!.toInt()
                        holder.txt_qty?.let {
                            it.text =
                                "Quantity : " + productList[position].customPackSize!! + " " + productList[position].customPackType!! + " X " + pack
                        }
                        holder.txt_qty_per.text = "@${context.getString(R.string.Rs)}" + String.format(
                            "%.2f",
                            productList[position].offerPrice
                        ) + "/" + productList[position].customPackType
                    }

                } catch (e: Exception) {
                    // Any failure in this block, such as a null hit by the !! calls, is only
                    // logged, and the texts set before it stay in place.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getOrignalAmountKg(productDTO: DeliveryProductRes): Float {
        // Multiplies packetSize by 1000 before applying packetNo and price, so the result is on
        // the scale of packetSize × 1000.
        val f: Float = (productDTO.packetSize!! * 1000).toFloat() * productDTO.packetNo!!
        return f * productDTO.price!!
    }

    private fun getOrignalAmountGm(productDTO: DeliveryProductRes): Float {
        // Converts packetSize from grams to kilograms before multiplying. For example, packetNo 3,
        // packetSize 250 and price 40 give 3 × 0.25 × 40 = 30.
        return productDTO.packetNo!! * (productDTO.packetSize!!.toFloat() / 1000) * productDTO.price!!
    }

    private fun getOrignalAmountPiece(productDTO: DeliveryProductRes): Float {
        // No unit conversion here: packetNo 2, packetSize 6 and price 5 give 60.
        return productDTO.packetNo!! * productDTO.packetSize!!.toFloat() * productDTO.price!!
    }

    /**
     * Receives taps on a pending product's label; the second argument is the row position.
     */
    interface IOrderSummary {
        fun onItemClick(position: DeliveryProductRes, size: Int)
    }
}
