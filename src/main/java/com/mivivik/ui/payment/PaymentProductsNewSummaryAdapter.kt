/*
 * Binds each DeliveryProductRes in productList to a summary row showing name, image, quantity,
 * price and, where an offer applies, a second price. The isOrderUpdated flag picks one of two bind
 * paths: one prices the delivered actualQuantity against the ordered packets, the other prices
 * only the ordered packets. onCreateViewHolder inflates the row, ViewHolder caches its views, and
 * onBindViewHolder fills them, calling the getOrignalAmount helpers for cart units that differ
 * from the price unit. Binding also writes refundProductPrice back into the list item, so that
 * value is set for an item once its row has been bound.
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

class PaymentProductsNewSummaryAdapter(
    val context: Context,
    val productList: ArrayList<DeliveryProductRes>,
    val isOrderUpdated: Boolean,
) : RecyclerView.Adapter<PaymentProductsNewSummaryAdapter.ViewHolder>() {

    interface IOrderSummary {
        fun onItemClick(position: DeliveryProductRes, size: Int)
    }

    /**
     * Looks up the six row views once per inflated row so binding does not repeat findViewById;
     * each cast throws if the layout gives that id another view type.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txtproduct_name: AppCompatTextView =
            view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView

        val txt_price: AppCompatTextView =
            view.findViewById<View>(R.id.txt_price) as AppCompatTextView

        val txt_qty: AppCompatTextView =
            view.findViewById<View>(R.id.txt_qty) as AppCompatTextView

        val img_item: AppCompatImageView =
            view.findViewById<View>(R.id.img_item) as AppCompatImageView

        /**
         * Read from the txt_summary_offer_price id; it holds the second price shown beside a
         * struck-through txt_price.
         */
        val txt_offer_price: AppCompatTextView =
            view.findViewById<View>(R.id.txt_summary_offer_price) as AppCompatTextView

        /**
         * Its background border is chosen from productType at the end of each bind path.
         */
        val fl_img: FrameLayout =
            view.findViewById<View>(R.id.fl_img) as FrameLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.hawker_paymentorder_newsummary_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every branch below resets visibility and paint flags it may have changed, because holders
     * are reused across positions.
     */
    override fun onBindViewHolder(holder: PaymentProductsNewSummaryAdapter.ViewHolder, position: Int) {

        // The updated path prices what was actually delivered (actualQuantity, in grams unless the
        // cart unit is Piece) and shows the lower of delivered and ordered amounts.
        if (isOrderUpdated) {
            // A null free flag is treated as not free.
            if (productList[position].free != null && productList[position].free!!) {
                holder.txtproduct_name.text =
                    productList[position].productName?.capitalize() + " " + context.getString(R.string.free_product)

            } else {
                holder.txtproduct_name.text = productList[position].productName?.capitalize()
            }

            // A null or empty image list clears any earlier load and shows the placeholder.
            if (!productList[position].images.isNullOrEmpty()
            ) Glide.with(context)
                .load(productList[position].images?.get(0))
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
            else {
                Glide.with(context).clear(holder.img_item)
                holder.img_item.setImageDrawable(context.getDrawable(R.drawable.ic_harvest))
            }

            // This check is case-sensitive, unlike the equals(..., true) checks below. A piece
            // count is truncated to a whole number, so 2.7 shows as 2 Piece.
            if (productList[position].cartPriceType == "Piece") {
                holder.txt_qty.text = java.lang.String.format(
                    java.lang.String.format(
                        context.getString(R.string.quantity_string_products),
                        productList[position].actualQuantity!!.toInt().toString() + " Piece"
                    )
                )

            } else {
                // Other units treat actualQuantity as grams, so 1250 shows as 1.250 Kg.
                holder.txt_qty.text =
                    ResourceUtils.getInstance().getString(R.string.quantity_value)
                        .toString() + " " + String.format("%.3f",
                        (productList[position].actualQuantity!! / 1000)) + " Kg"
            }

            // orignalAmount is the ordered value and changeAmount the delivered value; if
            // cartPriceType matches no branch below, both stay 0 and the row shows 0.00.
            var orignalAmount = 0.0f
            var changeAmount = 0.0f
            if (productList[position].cartPriceType.equals(
                    productList[position].priceType, true
                )
            ) {
                // Same unit on cart and price: 2 packets of 1 Kg at 80 gives 160, and 1800
                // delivered grams gives 1.8 * 80 = 144.
                orignalAmount =
                    ((productList[position].packetNo!! * productList[position].packetSize!!).toFloat() * productList[position].price!!)
                changeAmount =
                    (if (productList[position].cartPriceType == "Piece") productList[position].actualQuantity!! else productList[position].actualQuantity!! / 1000) * productList[position].price!!

            } else if (productList[position].cartPriceType.equals("Gm", true)) {
                // Gram cart against another price unit: 500 Gm x 2 packets at 80 gives an ordered
                // 80, and 950 delivered grams gives 0.95 * 80 = 76.
                changeAmount = (productList[position].actualQuantity!! / 1000) * productList[position].price!!
                orignalAmount = getOrignalAmountGm(productList[position])

            } else if (productList[position].cartPriceType.equals("Kg", true)) {
                // Kilogram cart against another price unit; the ordered amount comes from
                // getOrignalAmountKg.
                changeAmount = (productList[position].actualQuantity!! / 1000) * productList[position].price!!
                orignalAmount = getOrignalAmountKg(productList[position])

            } else if (productList[position].cartPriceType.equals("Piece", true)) {
                // Piece counts are not divided by 1000, so 3 pieces at 12 gives 36.
                changeAmount = productList[position].actualQuantity!! * productList[position].price!!
                orignalAmount = getOrignalAmountPiece(productList[position])

            }

            // The shown amount never exceeds the order: ordered 160 and delivered 170 shows
            // 160.00, while delivered 144 shows 144.00.
            if (changeAmount > orignalAmount) {
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)
            } else {
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", changeAmount)
            }

            // A comboOffer1 row shows offerPrice per packet times packetNo as the payable price
            // and strikes through txt_price.
            if (productList[position].productType.equals("comboOffer1")) {
                // Clears any strike-through the recycled view may carry, since this text is the
                // price that applies.
                holder.txt_offer_price.paintFlags = 0
                holder.txt_offer_price.visibility = View.VISIBLE
                holder.txt_offer_price.text =
                    context.getString(R.string.Rs) + java.lang.String.format(
                        "%.2f", productList[position].offerPrice!!
                            .toFloat() * productList[position].packetNo!!
                    )
                // OR keeps the view's other paint flags and only adds the strike-through.
                holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            } else if (productList[position].offerDiscount != null && productList[position].offerDiscount != 0.0f) {
                // A zero delivered amount hides the offer row and clears the strike-through, as a
                // row without an offer does.
                if (changeAmount > 0.0f) {
                    // The offer row shows productPrice, which is also recorded as the refund
                    // price.
                    holder.txt_offer_price.visibility = View.VISIBLE
                    holder.txt_offer_price.text =
                        context.getString(R.string.Rs) + java.lang.String.format(
                            "%.2f", productList[position].productPrice!!
                        )
                    productList[position].refundProductPrice = productList[position].productPrice!!
                    holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


                } else {
                    holder.txt_offer_price.visibility = View.GONE
                    // Setting the flags to 0 removes a strike-through left from an earlier row
                    // bound to this holder.
                    holder.txt_price.paintFlags = 0
                    productList[position].refundProductPrice = changeAmount
                }
            } else {
                holder.txt_offer_price.visibility = View.GONE
                holder.txt_price.paintFlags = 0
                productList[position].refundProductPrice = changeAmount
            }



            // Product types not listed here leave fl_img's background as it was.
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
        } else {
            Log.e("inside_payment_summery", "onbindview:- ")

            // The non-updated path prices only the ordered packets; there is no delivered quantity
            // to compare.
            if (productList[position].free != null && productList[position].free!!) {
                holder.txtproduct_name.text =
                    productList[position].productName?.capitalize() + " " + context.getString(R.string.free_product)
            } else {
                holder.txtproduct_name.text = AppUtils.textCapatalizeWords(productList[position].productName)
            }


            if (!productList[position].images.isNullOrEmpty()
            ) Glide.with(context)
                .load(productList[position].images?.get(0))
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
            else {
                Glide.with(context).clear(holder.img_item)
                holder.img_item.setImageDrawable(context.getDrawable(R.drawable.ic_harvest))
            }

            // Quantity reads as packet size, unit and packet count, for example 500 Gm X 2.
            holder.txt_qty.text = java.lang.String.format(
                java.lang.String.format(
                    context.getString(R.string.quantity_string_products),
                    productList[position].packetSize!!.toString() + " " + productList[position].cartPriceType + " X " + productList[position].packetNo!!
                )
            )

            // Stays 0 when cartPriceType matches none of the branches, which then shows 0.00.
            var orignalAmount = 0.0f
            if (productList[position].cartPriceType.equals(
                    productList[position].priceType, true
                )
            ) {
                // Same unit on cart and price: 2 packets of 1 Kg at 80 gives 160.00.
                orignalAmount =
                    ((productList[position].packetNo!! * productList[position].packetSize!!).toFloat() * productList[position].price!!)
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)

            } else if (productList[position].cartPriceType.equals("Gm", true)) {
                // Grams are turned into kilograms for a per-kilogram price: 500 / 1000 * 2 * 80
                // gives 80.00, as getOrignalAmountGm computes.
                orignalAmount =
                    ((productList[position].packetSize!!.toFloat() / 1000) * productList[position].packetNo!!) * productList[position].price!!
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)

            } else if (productList[position].cartPriceType.equals("Kg", true)) {
                // Reached only when the price type is not Kg (a per-gram price), so the kilogram
                // packet size is turned into grams: 1 kg * 2 packets at 0.08 gives 160.00.
                orignalAmount =
                    (productList[position].packetSize!! * 1000).toFloat() * productList[position].packetNo!! * productList[position].price!!
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)

            } else if (productList[position].cartPriceType.equals("Piece", true)) {
                // Pieces multiply directly, as in getOrignalAmountPiece: 3 * 2 * 10 gives 60.00.
                orignalAmount =
                    (productList[position].packetSize!!.toFloat() * (productList[position]
                        .packetNo!!)) * productList[position].price!!
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)
            } else {
                holder.txt_price.text = ResourceUtils.getInstance()
                    .getString(R.string.Rs)
                    .toString() + java.lang.String.format("%.2f", orignalAmount)
            }


            // Same combo handling as the updated path, with offerPrice per packet times packetNo.
            if (productList[position].productType.equals("comboOffer1")) {
                holder.txt_offer_price.paintFlags = 0
                holder.txt_offer_price.visibility = View.VISIBLE
                holder.txt_offer_price.text =
                    context.getString(R.string.Rs) + java.lang.String.format(
                        "%.2f", productList[position].offerPrice!!
                            .toFloat() * productList[position].packetNo!!
                    )
                holder.txt_price.paintFlags =
                    holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if (productList[position].offerDiscount != null && productList[position].offerDiscount != 0.0f) {

                holder.txt_offer_price.visibility = View.VISIBLE
                holder.txt_offer_price.text =
                    context.getString(R.string.Rs) + java.lang.String.format(
                        "%.2f",
                        AppUtils.getOfferDiscountedPrice(
                            orignalAmount, productList[position].offerDiscount!!
                        )
                    )
                productList[position].refundProductPrice =
                    AppUtils.getOfferDiscountedPrice(
                        orignalAmount, productList[position].offerDiscount!!
                    )
                holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            } else {
                holder.txt_offer_price.visibility = View.GONE
                holder.txt_price.paintFlags = 0
                // Without an offer, the refund price is the full ordered amount.
                productList[position].refundProductPrice = orignalAmount
            }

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
        }

        // Runs after either path and replaces the quantity text when a custom pack size is set; a
        // null isShowPackSize counts as false.
        if(productList[position].isShowPackSize ==true){
            if (productList[position].customPackSize.isNullOrEmpty() == false) {
                // Any exception raised here, such as from a null customPackType or packetNo, is
                // caught and ignored, so the quantity text set earlier stays.
                try {
                    holder.txt_qty?.let {
                        it.text = "Quantity : "+productList[position].customPackSize!! + " " + productList[position].customPackType!! + " X " + productList[position].packetNo!!

                    }
                } catch (e: Exception) {
                }
            }
        }

    }

    /**
     * Turns a kilogram packet size into grams for a per-gram price: 2 Kg, 1 packet at 0.05 gives
     * 2000 * 1 * 0.05 = 100.
     */
    private fun getOrignalAmountKg(product: DeliveryProductRes): Float {
        return ((product.packetSize!! * 1000).toFloat() * product.packetNo!!) * product.price!!
    }

    /**
     * packetSize is converted to Float before the division so the fraction is kept: 500 Gm gives
     * 0.5, times 3 packets at 60 gives 90.
     */
    private fun getOrignalAmountGm(product: DeliveryProductRes): Float {
        return ((product.packetSize!!.toFloat() / 1000) * product.packetNo!!) * product.price!!
    }

    /**
     * Pieces per packet times packets times unit price: 4 * 3 * 12.5 gives 150.
     */
    private fun getOrignalAmountPiece(product: DeliveryProductRes): Float {
        return (product.packetSize!!.toFloat() * product.packetNo!!) * product.price!!
    }


    /**
     * One row per list item; the count is logged on each call.
     */
    override fun getItemCount(): Int {
        Log.e("inside_payment_summery", "itemcount:- " + productList.size)
        return productList.size
    }

}
