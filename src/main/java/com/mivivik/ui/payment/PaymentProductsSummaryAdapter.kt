/*
 * Binds each DeliveryProductRes to an order-summary row showing name, image, quantity, line price,
 * an optional offer price, a category border and a return label. onBindViewHolder computes the
 * line price from packet count, packet size and unit price. It scales the size by 1000 when the
 * cart unit is Gm or Kg and differs from the price unit, then writes the final price back into the
 * item's refundProductPrice. initReturn sets the return label from productStatus, isUpdated and
 * isReturn, and initClickListener passes taps to IOrderSummary only for pending products.
 */
package com.mivivik.ui.payment

import android.content.Context
import android.graphics.Paint
import android.util.Log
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
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

/**
 * productList is the caller's list, and binding writes refundProductPrice back into its items;
 * isReturn enables the return action for pending products.
 */
class PaymentProductsSummaryAdapter(
    val context: Context,
    val productList: ArrayList<DeliveryProductRes>,
    val lis: IOrderSummary,
    val isReturn: Boolean
) : RecyclerView.Adapter<PaymentProductsSummaryAdapter.ViewHolder>() {

    /**
     * Each row inflates the same layout, and its ViewHolder looks the views up once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.hawker_ordersummary_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs for each visible position, often on a recycled row, so any view a branch does not set
     * keeps the value from the row's previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("inside_payment_summery", "onbindview:- ")
        initReturn(holder, position)
        initClickListener(holder, position)
        // A free item shows its name with the free label and hides the per-unit price; false or
        // null goes through initProduct.
        if (productList[position].free != null) {
            if (productList[position].free!!) {
                holder.txtproduct_name.text =
                    productList[position].productName?.capitalize() + " " + context.getString(R.string.free_product)
                holder.txt_qty_per.visibility = View.GONE
            } else {
                initProduct(holder, position)
            }
        } else {
            initProduct(holder, position)
        }
        // A null or empty image list clears any earlier load and shows the placeholder.
        if (!productList[position].images.isNullOrEmpty()) {
            Glide.with(context).load(productList[position].images?.get(0))
                .placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)
        } else {
            Glide.with(context).clear(holder.img_item)
            holder.img_item.setImageDrawable(context.getDrawable(R.drawable.ic_harvest))
        }
        // Quantity shown as packet size, cart unit and packet count, e.g. 500, Gm and 2 give "500
        // Gm X 2" inside the quantity string; packetSize and packetNo are asserted non-null.
        holder.txt_qty.text = String.format(
            String.format(
                context.getString(R.string.quantity_string_products),
                "${productList[position].packetSize!!} ${productList[position].cartPriceType} X ${productList[position].packetNo!!}"
            )
        )

        // Stays 0 when the cart unit differs from the price unit and is none of Gm, Kg or Piece,
        // so the row shows 0.00.
        var pricePerQty =0.0f

        // Same unit, compared ignoring case: packets × size × price, e.g. 2 × 3 × 10.0 = 60.00.
        if (productList[position].cartPriceType.equals(productList[position].priceType, true)) {
             pricePerQty =
                (productList[position].packetNo!! * productList[position].packetSize!!).toFloat() * (productList[position].price)!!
            holder.txt_price.text =
                ResourceUtils.instance.getString(R.string.Rs)
                    .toString() + String.format("%.2f", pricePerQty)
        } else {
            if (productList[position].cartPriceType.equals("Gm", true)) {
                // Gm: size divided by 1000, e.g. 2 × 500/1000 × 80.0 = 80.00.
                pricePerQty =
                    productList[position].packetNo!! * (productList[position].packetSize!!
                        .toFloat()/1000) * (productList[position].price)!!
            } else if (productList[position].cartPriceType.equals("Kg", true)) {
                 // Kg: size multiplied by 1000, e.g. 1 × 1000 × 0.08 = 80.00.
                 pricePerQty =
                    productList[position].packetNo!! * (productList[position].packetSize!!
                        *1000).toFloat() * (productList[position].price)!!
            } else if (productList[position].cartPriceType.equals("Piece", true)) {
                 // Piece: no scaling, the same formula as for a matching unit.
                 pricePerQty =
                    productList[position].packetNo!! * (productList[position].packetSize!!
                        .toFloat()) * (productList[position].price)!!
            }
            holder.txt_price.text =
                ResourceUtils.instance.getString(R.string.Rs)
                    .toString() + String.format("%.2f", pricePerQty)
        }
        // comboOffer1 rows show offerPrice × packetNo as the offer price and strike out the
        // computed price; this branch leaves refundProductPrice unchanged.
        if (productList[position].productType == "comboOffer1") {
            holder.txt_offer_price.paintFlags = 0
            holder.txt_offer_price.visibility = View.VISIBLE
            holder.txt_offer_price.text =
                context.getString(R.string.Rs) + String.format(
                    "%.2f",
                    productList[position].offerPrice!! * productList[position].packetNo!!
                )
            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else if (productList[position].offerDiscount != null && productList[position].offerDiscount != 0.0f) {
            // A non-zero offerDiscount shows the discounted price from
            // AppUtils.getOfferDiscountedPrice, stores it as the refund price and strikes out the
            // full price.
            holder.txt_offer_price.visibility = View.VISIBLE
            holder.txt_offer_price.text =
                context.getString(R.string.Rs) + String.format(
                    "%.2f",
                    AppUtils.getOfferDiscountedPrice(pricePerQty, productList[position].offerDiscount!!)
                )
            productList[position].refundProductPrice =
                AppUtils.getOfferDiscountedPrice(pricePerQty, productList[position].offerDiscount!!)
            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // No offer: the offer line is hidden and the strike-through, which a recycled row may
            // still carry, is cleared; the full price becomes the refund price.
            holder.txt_offer_price.visibility = View.GONE
            holder.txt_price.paintFlags = 0
            productList[position].refundProductPrice = pricePerQty
        }
        // Only these four types set a border; any other type keeps the recycled row's background.
        when (productList[position].productType) {
            "vegetable" -> {
                holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
            }
            "fruit" -> {
                holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
            }
            "exoticFruit" -> {
                holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
            }
            "exoticVegetable" -> {
                holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
            }
        }
        // A custom pack replaces the quantity and per-unit texts set above. E.g. pack 250, type
        // Gm, 2 packets and offerPrice 40.0 give "Quantity : 250 Gm X 2", plus "@", the Rs string
        // and "40.00/Gm".
        if (productList[position].isShowPackSize == true) {
            if (productList[position].customPackSize!!.isNotEmpty()) {
                try {
                    if (productList[position].customPackSize!!.isNotEmpty()) {
                        if (holder.txt_qty != null) {
                            holder.txt_qty.text =
                                "Quantity : ${productList[position].customPackSize!!} ${productList[position].customPackType!!} X ${productList[position].packetNo!!}"
                        }
                        holder.txt_qty_per.text =
                            "@" + context.getString(R.string.Rs) + String.format(
                                "%.2f",
                                productList[position].offerPrice
                            ) + "/${productList[position].customPackType}"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Regular row: the name's words are capitalized through AppUtils, and the per-unit line is
     * built from offerPrice and priceType, e.g. 40.0 and Kg give 40.00/Kg after "@" and the Rs
     * string.
     */
    private fun initProduct(holder: ViewHolder, position: Int) {
        holder.txt_qty_per.visibility = View.VISIBLE
        holder.txtproduct_name.text =
            AppUtils.textCapatalizeWords(productList[position].productName)

        holder.txt_qty_per.text =
            "@" + context.getString(R.string.Rs) + String.format(
                "%.2f",
                productList[position].offerPrice
            ) + "/${productList[position].priceType}"
    }


    /**
     * The label is shown only for items that are neither updated nor combo products: pending ones
     * with isReturn show return, returned ones show returned, and returnRequested ones show
     * requested. Any other status leaves the label as the recycled row had it.
     */
    private fun initReturn(holder: ViewHolder, position: Int) {
        if (productList[position].productStatus.equals("pending")) {
            //only pending products can be returned
            if (isReturn) {
                if (!productList[position].isUpdated){
                    if (productList[position].isComboOfferProduct == true){
                        holder.txt_return.text = context.getString(R.string.s_return)
                        holder.txt_return.visibility = View.GONE
                    }else{
                        holder.txt_return.text = context.getString(R.string.s_return)
                        holder.txt_return.visibility = View.VISIBLE
                    }

                }else if (productList[position].isUpdated){
                    holder.txt_return.text = context.getString(R.string.s_return)
                    holder.txt_return.visibility = View.GONE
                }
            } else {
                holder.txt_return.visibility = View.GONE
            }
        } else {
            if (productList[position].productStatus.equals("returned")) {
                //if a product is already returned
                if (!productList[position].isUpdated){
                    if (productList[position].isComboOfferProduct == true){
                        holder.txt_return.text = context.getString(R.string.s_return)
                        holder.txt_return.visibility = View.GONE
                    }else{
                        holder.txt_return.visibility = View.VISIBLE
                        holder.txt_return.text = context.getString(R.string.s_returned)
                    }
                }else if (productList[position].isUpdated){
                    holder.txt_return.visibility = View.GONE
                    holder.txt_return.text = context.getString(R.string.s_returned)
                }else{
                    holder.txt_return.visibility = View.GONE
                }
            } else if (productList[position].productStatus.equals("returnRequested")) {
                //if a product is already requested
                if (!productList[position].isUpdated){
                    if (productList[position].isComboOfferProduct == true){
                        holder.txt_return.visibility = View.GONE
                        holder.txt_return.text = context.getString(R.string.s_requested)

                    }else{
                        holder.txt_return.visibility = View.VISIBLE
                        holder.txt_return.text = context.getString(R.string.s_requested)
                    }
                }else if (productList[position].isUpdated){
                    holder.txt_return.visibility = View.GONE
                    holder.txt_return.text = context.getString(R.string.s_requested)
                }else{
                    holder.txt_return.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Row count is the current size of productList; changes to the list show only after the caller
     * notifies the adapter.
     */
    override fun getItemCount(): Int {
        Log.e("inside_payment_summery", "itemcount:- ${productList.size}")
        return productList.size
    }

    /**
     * Each bind replaces the previous listener. The status is checked again at tap time, so only a
     * product that is still pending reaches onItemClick.
     */
    private fun initClickListener(holder: ViewHolder, position: Int) {
        holder.txt_return.setOnClickListener {
            if (productList[position].productStatus.equals("pending")) {
                lis.onItemClick(productList[position], position)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtproduct_name = view.findViewById(R.id.txtproduct_name) as AppCompatTextView
        val txt_price = view.findViewById(R.id.txt_price) as AppCompatTextView
        val txt_qty = view.findViewById(R.id.txt_qty) as AppCompatTextView
        val img_item = view.findViewById(R.id.img_item) as AppCompatImageView
        val txt_qty_per = view.findViewById(R.id.txt_qty_per) as AppCompatTextView
        val txt_return = view.findViewById(R.id.tv_return) as AppCompatTextView
        val fl_img = view.findViewById(R.id.fl_img) as FrameLayout
        val txt_offer_price = view.findViewById(R.id.txt_summary_offer_price) as AppCompatTextView
    }

    /**
     * The first argument is the tapped product and the second its bound position, as
     * initClickListener passes them.
     */
    interface IOrderSummary {
        fun onItemClick(position: DeliveryProductRes, size: Int)
    }
}
