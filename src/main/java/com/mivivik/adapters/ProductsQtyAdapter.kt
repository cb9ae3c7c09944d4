/*
 * Lists the pack sizes of one product, prices each pack from the product's unit price, and lets
 * the user pick one pack. onBindViewHolder computes each row's price into the shared total field,
 * writes it back into that pack's packPrice, and shows it with an optional struck-through
 * discount. Either button in a row records that pack as the product's cart choice by mutating
 * productsItem in place. It then rebinds the row and reports the position, list position and price
 * to both callbacks, handing them the single progress dialog.
 */
package com.mivivik.adapters

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.ProductQuantityDailog
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

class ProductsQtyAdapter(
    val context: Context,
    val dialogCallback: ProductQtyDialogCallback,
    var productsItem: ProductResDataItems,
    val productListPosition: Int,
    val dialogDismissCallback: ProductQuantityDailog,
) :
    RecyclerView.Adapter<ProductsQtyAdapter.ViewHolder>() {

    /**
     * Caches the row's views; add_item and add_item_selected occupy the same slot and only one is
     * visible at a time.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val add_item = view.findViewById<AppCompatTextView>(R.id.add_item)
        val qty = view.findViewById<AppCompatTextView>(R.id.qty)
        val price = view.findViewById<AppCompatTextView>(R.id.price)
        val offerPrice = view.findViewById<AppCompatTextView>(R.id.tv_offer_price)
        val add_item_selected = view.findViewById<AppCompatTextView>(R.id.add_item_selected)
    }
    /**
     * One dialog per adapter, shared by every row and passed to both callbacks, which receive it
     * already showing or about to be shown.
     */
    val mProgressDialog = ProgressDialog(context, R.style.MyTheme)

    /**
     * Overwritten on each bind; if priceType matches none of the three branches below, the row
     * keeps the value from the previously bound row.
     */
    private var total = 0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.products_qty_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.qty.text = "${productsItem.packagingSize?.get(position)?.packSize} ${
            productsItem.packagingSize?.get(position)?.unit?.capitalize()
        }"
        // The product's selectedQuantityPosition is the single source of which row shows the
        // selected button.
        if (position == productsItem.selectedQuantityPosition) {
            holder.add_item.visibility = View.GONE
            holder.add_item_selected.visibility = View.VISIBLE
        } else { holder.add_item.visibility = View.VISIBLE
            holder.add_item_selected.visibility = View.GONE }

        // Convert the unit price to the price of this pack size
        if (productsItem.priceType!!.equals("Kg", true)) {
            // With a per-Kg price and a gram pack, price 200 and pack 500 Gm give 200 × 500 / 1000
            // = 100; any other unit is taken as kilograms, so a 2 Kg pack gives 400.
            total = if (productsItem.packagingSize?.get(position)?.unit.equals("Gm", true)) {
                (productsItem.price?.times(productsItem.packagingSize?.get(position)?.packSize!!.toFloat()))!!.div(
                    1000
                )
            } else {
               (productsItem.price?.times(productsItem.packagingSize?.get(position)?.packSize!!.toFloat()))!!
            }
        } else if (productsItem.priceType!!.equals("Gm", true)) {
            // With a per-Gm price and a kilogram pack, price 0.2 and pack 2 Kg give 0.2 × 1000 × 2
            // = 400; other units multiply directly.
            total = if (productsItem.packagingSize?.get(position)?.unit.equals("Kg", true)) {
                ((productsItem.price?.times(1000))!!.times(productsItem.packagingSize?.get(position)?.packSize!!.toFloat()))
            } else {
                (productsItem.price?.times(productsItem.packagingSize?.get(position)?.packSize!!.toFloat()))!!
            }
        } else if (productsItem.priceType!!.equals("Piece", true)) {
            // Per-piece pricing ignores the unit: price 10 and pack 6 give 60.
            total = (productsItem.price?.times(productsItem.packagingSize?.get(position)?.packSize!!.toFloat()))!!
        }

        // Stores the computed pack price on the model, so it persists after the row scrolls away.
        productsItem.packagingSize?.get(position)?.packPrice = total

        holder.price.text =
            context.getString(R.string.Rs) + String.format("%.2f", total).toString()
        // This row's pack price as two-decimal text that the click handlers parse with toFloat.
        val rowPrice = String.format(Locale.US, "%.2f", total)
         // Throws if offerDiscount is null; the discounted value round-trips through a string
         // before it is formatted.
         var offerprice=AppUtils.getOfferDiscountedPrice(total, productsItem.offerDiscount!!).toString()
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        holder.offerPrice.text = context.getString(R.string.Rs) + String.format("%.2f",offerprice.toFloat()).toString()
        // A zero discount hides the offer price; any other value shows it and strikes through the
        // regular price.
        if (productsItem.offerDiscount==0.0f){
            holder.offerPrice.visibility=View.GONE
            holder.price.setPaintFlags(holder.price.getPaintFlags())
        }else{
            holder.offerPrice.visibility=View.VISIBLE
            holder.price.setPaintFlags(holder.price.getPaintFlags()  or  Paint.STRIKE_THRU_TEXT_FLAG)
        }


        // Shows the dialog before updating the model and notifying the callbacks.
        holder.add_item.setOnClickListener {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
            productsItem.cartPacketSize =
                productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            // Only this row is rebound here, so the row selected before is not redrawn by this
            // call.
            notifyItemChanged(position)
            dialogCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog
            )
            dialogDismissCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog
            )
        }

        // Performs the same updates and callbacks as add_item, but shows the dialog only after
        // both callbacks return.
        holder.add_item_selected.setOnClickListener {
            productsItem.cartPacketSize =
                productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            notifyItemChanged(position)
            dialogCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog
            )
            dialogDismissCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog
            )
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
        }
    }

    override fun getItemCount(): Int {
        // Throws if the product has no packagingSize list.
        return productsItem.packagingSize!!.size
    }

}
