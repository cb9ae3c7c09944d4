/*
 * Shows each packaging size of one product as a row in a quantity-picker list, with its pack price
 * and, when an offer discount is set, a struck-through price beside the discounted one. Binding
 * works out the pack price from the product's price type and the pack's unit, writes it back onto
 * the pack, and marks the row matching selectedQuantityPosition as selected. Tapping either add
 * button records that pack on the shared ProductResDataItems, rebinds the row, shows the progress
 * dialog and reports the choice to both callbacks.
 */
package com.mivivik.ui.homepage

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

class ProductsQtyCommonAdapter(
    val context: Context, val dialogCallback: ProductQtyDialogCommonCallback,
    var productsItem: ProductResDataItems,
    val productListPosition: Int, val dialogDismissCallback:ProductQuantityCommonDailog
) : RecyclerView.Adapter<ProductsQtyCommonAdapter.ViewHolder>() {
    /**
     * Reused by every bind, so it only holds the price of the row bound last; the click handlers
     * use rowPrice, captured per bind, instead.
     */
    private var total: Float = 0f
    /**
     * One progress dialog for all rows; the click handlers show it and pass it to both callbacks.
     */
    val mProgressDialog: ProgressDialog = ProgressDialog(context, R.style.MyTheme)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val add_item: AppCompatTextView = view.findViewById(R.id.add_common_item)
        val qty: AppCompatTextView = view.findViewById(R.id.qty_common)
        val price: AppCompatTextView = view.findViewById(R.id.price_common)
        val offerPrice: AppCompatTextView = view.findViewById(R.id.tv_offer_common_price)
        val add_item_selected: AppCompatTextView = view.findViewById(R.id.add_item_common_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.products_qty_common_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.qty.text =
            productsItem.packagingSize?.get(position)?.packSize + " " + productsItem.packagingSize?.get(
                position
            )?.unit?.capitalize()
        // Only the row whose index equals selectedQuantityPosition shows the selected button;
        // every other row shows the plain add button.
        if (position == productsItem.selectedQuantityPosition) {
            holder.add_item.visibility = View.GONE
            holder.add_item_selected.visibility = View.VISIBLE
        } else {
            holder.add_item.visibility = View.VISIBLE
            holder.add_item_selected.visibility = View.GONE
        }

        // Convert the product's unit price into the price of this pack size
        if (productsItem.priceType!!.equals("Kg", true)) {
            // A product priced per Kg sold in a Gm pack is scaled down, e.g. price 200, pack 500
            // Gm gives 200 * 500 / 1000 = 100.
            if (productsItem.packagingSize?.get(position)?.unit.equals("Gm", true)) {
                total = (productsItem.price!! * productsItem.packagingSize?.get(position)?.packSize!!
                    .toFloat()) / 1000
            } else {
                // Any other pack unit is multiplied directly, e.g. price 200, pack 2 gives 400.
                total =
                    productsItem.price!! * productsItem.packagingSize?.get(position)?.packSize!!.toFloat()

            }
        } else if (productsItem.priceType!!.equals("Gm", true)) {
            // A product priced per Gm sold in a Kg pack is scaled up, e.g. price 0.2, pack 1 Kg
            // gives 0.2 * 1000 * 1 = 200.
            if (productsItem.packagingSize?.get(position)?.unit.equals("Kg", true)) {
                total =
                    (productsItem.price!! * 1000) * productsItem.packagingSize?.get(position)?.packSize!!.toFloat()
            } else {
                total =
                    productsItem.price!! * productsItem.packagingSize?.get(position)?.packSize!!.toFloat()
                }
        } else if (productsItem.priceType!!.equals("Piece", true)) {
            // Per-piece pricing is price times the number of pieces in the pack.
            total =
                productsItem.price!! * productsItem.packagingSize?.get(position)?.packSize!!.toFloat()
            }

        // Stores the computed price on the pack itself, so the shared product carries it after
        // binding.
        productsItem.packagingSize?.get(position)?.packPrice = total
        holder.price.text = context.getString(R.string.Rs) + String.format("%.2f", total)
        // Formats this row's pack price as two-decimal text, such as "100.00", so it can be parsed
        // with toFloat() in the click listeners.
        val rowPrice = String.format(Locale.US, "%.2f", total)
        // Offer price comes from AppUtils.getOfferDiscountedPrice using this row's total and the
        // product's offerDiscount, which must be non-null.
        val tofloat =
            AppUtils.getOfferDiscountedPrice(total, productsItem.offerDiscount!!).toString()
        DecimalFormat("#.##").roundingMode = RoundingMode.CEILING
        holder.offerPrice.text = context.getString(R.string.Rs) + String.format("%.2f", tofloat.toFloat())
        // A zero discount hides the offer price and shows the normal price alone.
        if (productsItem.offerDiscount == 0f) {
            holder.offerPrice.visibility = View.GONE
            holder.price.paintFlags = holder.price.paintFlags
        } else {
            holder.offerPrice.visibility = View.VISIBLE
            holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // The plain add button shows the dialog before updating the product and calling the
        // callbacks.
        holder.add_item.setOnClickListener {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
            // The chosen pack's size, converted to Int, and its unit become the product's cart
            // values.
            productsItem.cartPacketSize = productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            // Rebinds this row so it now shows the selected button.
            notifyItemChanged(position)
            dialogCallback.onQtyAdd(position, productListPosition, rowPrice.toFloat(), mProgressDialog, productsItem)
            dialogDismissCallback.onQtyAdd(position, productListPosition, rowPrice.toFloat(), mProgressDialog, productsItem)
        }

        // Does the same updates and callbacks as the add button, but sets the dialog indeterminate
        // and shows it after the callbacks.
        holder.add_item_selected.setOnClickListener {
            productsItem.cartPacketSize = productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            notifyItemChanged(position)
            dialogCallback.onQtyAdd(position, productListPosition, rowPrice.toFloat(), mProgressDialog, productsItem)
            dialogDismissCallback.onQtyAdd(position, productListPosition, rowPrice.toFloat(), mProgressDialog, productsItem)
            mProgressDialog.isIndeterminate = true
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
        }
    }

    override fun getItemCount(): Int {
        // One row per packaging size; the list must be non-null or this throws.
        return productsItem.packagingSize!!.size
    }
}
