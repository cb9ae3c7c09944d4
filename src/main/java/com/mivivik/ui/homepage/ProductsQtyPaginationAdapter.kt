/*
 * Lists each packaging size of one product as a selectable row in a quantity dialog. The row price
 * comes from the product's unit price and price type. Binding writes that price into the pack
 * entry, shows a discounted price when there is an offer, and marks the row at
 * selectedQuantityPosition. Tapping either row button records the pack on the shared product item
 * and redraws that row. It then passes the row price, the shared progress dialog and the item to
 * dialogCallback first and dialogDismissCallback second.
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

class ProductsQtyPaginationAdapter(
    val context: Context,
    val dialogCallback: ProductQtyDialogCommonCallback,
    var productsItem: ProductResDataItems,
    val productListPosition: Int,
    val dialogDismissCallback: ProductQuantityPaginationDailog,
    val lisHolder: PaginationAdapter.ListViewHolder,
    val posId: String
) : RecyclerView.Adapter<ProductsQtyPaginationAdapter.ViewHolder>() {

    /**
     * One dialog is created per adapter and shared by every row; each tap hands it to both
     * callbacks along with the row data.
     */
    val mProgressDialog = ProgressDialog(context, R.style.MyTheme)

    /**
     * Each bind overwrites this shared field, so the click listeners use the rowPrice value
     * captured at bind time rather than reading total later.
     */
    private var total: Float = 0f

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val add_item: AppCompatTextView = view.findViewById(R.id.add_common_item)
        val qty: AppCompatTextView = view.findViewById(R.id.qty_common)
        val price: AppCompatTextView = view.findViewById(R.id.price_common)
        val offerPrice: AppCompatTextView = view.findViewById(R.id.tv_offer_common_price)
        val add_item_selected: AppCompatTextView = view.findViewById(R.id.add_item_common_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.products_qty_common_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Builds a label such as "500 Gm" from the pack size and the unit, with the unit's first
        // letter upper-cased.
        holder.qty.text = "${productsItem.packagingSize?.get(position)?.packSize} ${
            productsItem.packagingSize?.get(position)?.unit?.capitalize()
        }"

        // Both visibilities are set in each branch because recycled holders keep the state of the
        // row they showed before.
        if (position == (productsItem.selectedQuantityPosition)) {
            holder.add_item.visibility = View.GONE
            holder.add_item_selected.visibility = View.VISIBLE
        } else {
            holder.add_item.visibility = View.VISIBLE
            holder.add_item_selected.visibility = View.GONE
        }

        // Gram packs priced per Kg are scaled down, so 120 per Kg with a 500 Gm pack gives 120 *
        // 500 / 1000 = 60.00, while a 2 Kg pack gives 120 * 2 = 240.00.
        if(productsItem.priceType!!.equals("Kg", ignoreCase = true)){
            if(productsItem.packagingSize?.get(position)?.unit.equals("Gm", ignoreCase = true)){
                total = productsItem.price!! * productsItem.packagingSize?.get(position)!!.packSize!!.toFloat()/1000
            }else{
                total = (productsItem.price!!) * (productsItem.packagingSize?.get(position)?.packSize!!.toFloat())
            }
        }else if(productsItem.priceType!!.equals("Gm", ignoreCase = true)){
            if(productsItem.packagingSize?.get(position)?.unit.equals("Kg", ignoreCase = true)){
                // Price 2 per Gm with a 2 Kg pack gives 2000 * 2 = 4000.00.
                total = (productsItem.price!!*1000) * (productsItem.packagingSize?.get(position)!!.packSize!!.toFloat())
            }else{
                total = (productsItem.price!!) * (productsItem.packagingSize?.get(position)?.packSize!!.toFloat())
            }
        }
        else if(productsItem.priceType!!.equals("Piece", ignoreCase = true)){
            // Pieces multiply directly, so a price of 10 with a pack of 6 gives 60.00.
            total = (productsItem.price!!) * (productsItem.packagingSize?.get(position)?.packSize!!.toFloat())
        }

        // The pack entry keeps the computed price on the shared product item after the dialog
        // closes.
        productsItem.packagingSize?.get(position)?.packPrice = total
        // The display text uses the default locale, which may print a comma as the decimal
        // separator, so the click path uses the US-formatted rowPrice instead.
        holder.price.text = context.getString(R.string.Rs) + String.format("%.2f",total)
        // Formats this row's pack price as two-decimal text that toFloat() parses on click.
        val rowPrice = String.format(Locale.US, "%.2f", total)

        //To Calculate Offered Price
        val value = AppUtils.getOfferDiscountedPrice(
            total,
            productsItem.offerDiscount!!
        ).toString()
        DecimalFormat("#.##").roundingMode = RoundingMode.CEILING
        // The discounted price is turned into a string and parsed back to a float, then shown with
        // two decimals.
        holder.offerPrice.text = context.getString(R.string.Rs) +  String.format("%.2f",value.toFloat())

        // With no discount the offer price is hidden; otherwise the original price is struck
        // through beside the offer price.
        if (productsItem.offerDiscount == 0.00f) {
            holder.offerPrice.visibility = View.GONE
            holder.price.paintFlags = holder.price.paintFlags
        } else {
            holder.offerPrice.visibility = View.VISIBLE

            holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // For the add button, the progress dialog is shown before the selection is recorded and
        // the callbacks run.
        holder.add_item.setOnClickListener {
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
            productsItem.cartPacketSize = productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            // Only this row is rebound, so it now shows the selected button.
            notifyItemChanged(position)
            dialogCallback.onQtyAddNotify(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog,
                productsItem,
                lisHolder,
                posId
            )

            dialogDismissCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog,
                productsItem
            )
        }
        // Tapping the row that is already selected repeats the same updates and callbacks, but
        // shows the progress dialog only afterwards.
        holder.add_item_selected.setOnClickListener {
            productsItem.cartPacketSize = productsItem.packagingSize?.get(position)?.packSize?.toInt()
            productsItem.cartPriceType = productsItem.packagingSize?.get(position)?.unit
            productsItem.selectedQuantityPosition = position
            notifyItemChanged(position)
            dialogCallback.onQtyAddNotify(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog,
                productsItem,
                lisHolder,
                posId
            )

            dialogDismissCallback.onQtyAdd(
                position,
                productListPosition,
                rowPrice.toFloat(),
                mProgressDialog,
                productsItem
            )

            mProgressDialog.setIndeterminate(true)
            mProgressDialog.setCancelable(false)
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
            mProgressDialog.show()
        }
    }

    /**
     * There is one row per packaging size, and the call throws if the list is null.
     */
    override fun getItemCount(): Int {
        return productsItem.packagingSize!!.size
    }
}
