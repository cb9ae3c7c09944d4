/*
 * Binds each hawker product to a row that shows its name, the quantity on hand, an image, a border
 * chosen by product type and either a plain price or a struck-through price next to an offer
 * price. RecyclerView calls onCreateViewHolder to inflate a row and build a ViewHolder, which
 * looks up its views once. It then calls onBindViewHolder on that holder for each position it
 * shows, and the same holder is reused for other positions. Because rows are reused, each bind
 * resets image, visibility and paint flags that an earlier bind may have changed.
 */
package com.mivivik.ui.dashboard.hawkerdetail

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.hawkerdetail.HawkerProductListDataResponse
import com.mivivik.utils.AppUtils

class HawkerProductsAdapter(
    val context: Context,
    val productList: ArrayList<HawkerProductListDataResponse>
) :
    RecyclerView.Adapter<HawkerProductsAdapter.ViewHolder>() {

    /**
     * Holds only the span text of the latest bind; it is rebuilt on every onBindViewHolder call
     * and used nowhere else.
     */
    var spannable: SpannableString? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.hawker_products_adapter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null productName stays null through the safe capitalize call before it reaches
        // AppUtils.
        holder.txtproduct_name.text = AppUtils.textCapatalizeWords(
            productList[position].productName?.capitalize())

        // For example, a quantity of 2.5 with quantityType kg gives "2.50 kg", which is put into
        // the qty_available format string.
        spannable = SpannableString(
            String.format(
                context.getString(R.string.qty_available),
                String.format("%.2f", productList[position].quantity) + " " + productList[position].quantityType
            )
        )
        // Bold the quantity part that follows the fixed label prefix
        spannable!!.setSpan(
            TypefaceSpan("poppins_semibold"),
            15,
            spannable!!.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        holder.txt_qty.text = spannable


        // Clearing first cancels any load still pending from this holder's earlier position, so a
        // late image cannot land in the reused row.
        Glide.with(context).clear(holder.img_item)
        // The harvest icon stays in place when images is null or empty.
        holder.img_item.setImageDrawable(context.getDrawable(R.drawable.ic_harvest))
        productList[position].images?.let {
            if (productList[position].images!!.size > 0) {
                Glide.with(context).load(productList[position].images?.get(0))
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.img_item)
            }
        }

        // A null or unmatched type does not set a background, so the row keeps the border from its
        // earlier bind.
        productList[position].productType?.let {
            when (productList[position].productType){
                "vegetable"->{
                    holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
                }
                "fruit"->{
                    holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
                }
                "exoticFruit"->{
                    holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
                }
                "exoticVegetable"->{
                    holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
                }
            }
        }

        // Only an exact zero discount counts as no offer.
        if (productList[position].offerDiscount == 0F) {
            holder.txt_OfferDiscount.visibility = View.GONE
            holder.OfferDiscount.visibility = View.GONE
            holder.txt_price.text = context.resources.getString(R.string.Rs) +
                    String.format("%.2f",productList[position].price) + "/" + productList[position].priceType
            // Setting the flags to 0 removes a strike-through left from an earlier bind that had
            // an offer.
            holder.txt_price.paintFlags = 0

        } else {
            // Float toString gives, for example, "10.0 % Off" for a discount of 10.
            holder.OfferDiscount.text = productList[position].offerDiscount.toString()+" % Off"
            holder.txt_OfferDiscount.visibility = View.VISIBLE
            holder.OfferDiscount.visibility = View.VISIBLE
            holder.txt_price.text = context.resources.getString(R.string.Rs) +
                    String.format("%.2f",productList[position].price) + "/" + productList[position].priceType

            holder.txt_OfferDiscount.text = context.resources.getString(R.string.Rs) +
                    String.format("%.2f",productList[position].offerPrice) + "/" + productList[position].priceType
            // The original price is struck through and the offer price in txt_OfferDiscount is
            // shown as the current one.
            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.DITHER_FLAG

        }
    }

    /**
     * Reads the live list size, so any change to productList must be followed by a notify call for
     * the rows to match.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtproduct_name: AppCompatTextView = view.findViewById(R.id.txtproduct_name)
        val txt_price: AppCompatTextView = view.findViewById(R.id.txt_price)
        val txt_qty: AppCompatTextView = view.findViewById(R.id.txt_qty)
        val img_item: AppCompatImageView = view.findViewById(R.id.img_item)
        val fl_img: FrameLayout = view.findViewById(R.id.fl_img)
        val txt_OfferDiscount: AppCompatTextView = view.findViewById(R.id.txt_OfferDiscount)
        val OfferDiscount: TextView = view.findViewById(R.id.OfferDiscount)



    }

}
