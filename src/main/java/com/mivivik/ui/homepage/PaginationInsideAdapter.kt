/*
 * Binds one horizontal strip of products, each shown with a price for its selected pack, a stock
 * state and cart controls. onBindViewHolder picks the pack in one of three ways: from the cart
 * size, from showPriceType, or the last pack. It turns that pack's size into a multiplier, scales
 * price and offerPrice by it, then styles the row by comparing quantity with threshold. The
 * companion click handlers change cartItemNo in place on the list items, report each change to
 * onAdapterClick with lisHolder and mainListPosId, and call notifyDataSetChanged so visible rows
 * are rebound from the new counts. normalPrice, quantityPrice, productPrice and productOfferPrice
 * are adapter-wide scratch fields that each bind overwrites, and mLastClickTime debounces taps
 * across all rows.
 */
package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog.AddAddressDialogInterface
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import java.util.ArrayList
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapter for one horizontal product row. It shows each product's price for its selected pack,
 * keeps the selected pack in line with the cart or the shown price type, and switches between
 * in-stock and out-of-stock layouts.
 *
 * Every row uses the same layout, main_common_layout, whatever the view type.
 */
class PaginationInsideAdapter(val context: Activity,
                              val callbacks: ProductQtyDialogCommonCallback,
                              val onAdapterClick: ProductAdapterOnClick,
                              val lisHolder:PaginationAdapter.ListViewHolder,
                              val title:String?) :
    RecyclerView.Adapter<PaginationInsideAdapter.ViewHolder>(),
    AddAddressDialogInterface  {
    /**
     * One timestamp shared by every row, read from SystemClock.elapsedRealtime, which counts from
     * boot and does not jump when the wall clock changes. A tap on any row's dropdown or unit
     * label within 1000 ms of the last accepted tap on any row is dropped. For example, an
     * accepted tap at 5000 ms blocks every such tap until 6000 ms.
     */
    private var mLastClickTime: Long = 0
    var isList = false
    /**
     * Holds the regular price formatted to two decimals, for example "60.00". Every bind rewrites
     * it and rows share it, so it only holds the current row's value between being set and being
     * written into txt_common_price.
     */
    private var productPrice: String? = null
    private val set = ConstraintSet()
    /**
     * Backing list for the strip. Every read goes through !!, so it must be non-null whenever
     * RecyclerView asks for the count or binds a row. Items are changed in place: cartItemNo by
     * the click handlers and selectedQuantityPosition during binding. The same list object is
     * handed to ProductQuantityPaginationDailog, so the dialog works on these item objects and not
     * on copies.
     */
    var productListResponseData: ArrayList<ProductResDataItems>? = arrayListOf<ProductResDataItems>()
    /**
     * Pack multiplier for the regular price. For Gm the pack size is divided by 1000, and Kg and
     * Piece use the pack size as it is. So "500" Gm gives 0.5, "2" Kg gives 2.0 and "6" Piece
     * gives 6.0. Every bind reassigns it from the pack chosen for that row.
     */
    var normalPrice=0.0f
    /**
     * In the branch where the cart holds a pack size, this is the finished offer amount,
     * offerPrice × multiplier. In every other branch it holds only the multiplier, found by the
     * same Gm/Kg/Piece rule as normalPrice, and offerPrice is multiplied by it afterwards.
     */
    var quantityPrice=0.0f
    /**
     * Formatted offer text. It is either offerPrice × multiplier, such as "25.00", or offerPrice
     * per price type, such as "90.00/Kg" when the shown offer price is zero or absent.
     */
    private var productOfferPrice: String? = null
    /**
     * Id of the outer list entry this strip belongs to. setProductData stores it, and it travels
     * with every addItem/removeItem report and with each quantity dialog opened from this adapter.
     */
    var mainListPosId=""
    /**
     * Flipped by toggleItemViewType.
     */
    var isSwitchView=false
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the returned view itself.
     * viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val  view =
            LayoutInflater.from(context).inflate(
                R.layout.main_common_layout,
                parent,
                false
            )
        return  ViewHolder(
            view
        )
    }

    /**
     * Binding runs in a fixed order. First come the cart badge and name. Then one of three pricing
     * paths runs: a cart pack exists, showPriceType is set, or neither. Then the stock layout with
     * its listeners, the image and flag, the final discount styling, the cart button listeners,
     * and last the dropdown/pack-size label. The whole body sits in one try. A throw at any step,
     * such as a null hit by !!, is printed and the remaining steps are skipped. A recycled holder
     * then keeps whatever views and listeners it had from its previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // cartItemNo must be non-null here. A count of 0 or less hides the badge, and a
            // positive count shows the number.
            if (productListResponseData!![position]?.cartItemNo!! > 0) {
                holder.productQuantity?.visibility = View.VISIBLE
                holder.productQuantity?.text = productListResponseData!![position]?.cartItemNo!!.toString()
            } else {
                holder.productQuantity?.visibility = View.GONE
            }
            // The empty-string prefix forces the capitalised name into a String for the text view.
            holder.txtcommon_product_name.text = "" + AppUtils.textCapatalizeWords(
                productListResponseData!![position]!!.productName)
            // Path one: the product already has a cart entry, either a pack size or a count. The
            // left operand is read with !! first, so a null cartPacketSize throws before the count
            // is checked.
            if (productListResponseData!![position]!!.cartPacketSize!! > 0 || productListResponseData!![position]!!.cartItemNo!! > 0) {
                productListResponseData!![position]!!.cartItemNo = productListResponseData!![position]!!.cartItemNo!!
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo!!.toString()
                // With a known cart pack size, the unit label is built from the cart, for example
                // 500 and "gm" become "500 Gm" because capitalize upper-cases only the first
                // letter. The multiplier comes from cartPriceType. This match is exact and
                // case-sensitive: only "Gm", "Kg" and "Piece" set it.
                if (productListResponseData!![position]!!.cartPacketSize != 0) {
                    holder.product_unit?.text = productListResponseData!![position]!!.cartPacketSize
                        .toString() + " " + productListResponseData!![position]!!.cartPriceType.toString().capitalize()
                    if (productListResponseData!![position]!!.cartPriceType == "Gm") {
                        normalPrice = productListResponseData!![position]!!.cartPacketSize!!.toFloat() / 1000
                    } else if (productListResponseData!![position]!!.cartPriceType == "Kg") {
                        normalPrice = productListResponseData!![position]!!.cartPacketSize!!.toFloat()
                    } else if (productListResponseData!![position]!!.cartPriceType == "Piece") {
                        // For Piece, the multiplier is the packSize of the pack at
                        // selectedQuantityPosition, not cartPacketSize. That position is the one
                        // left from earlier binds, because the sync loop below runs after this
                        // pricing.
                        normalPrice =
                            productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                    }
                    // Worked case: price 120, offerPrice 100, cart 500 Gm. The multiplier is 0.5,
                    // so normalValue is 60.0 and quantityPrice is 50.0. The row shows the Rs
                    // string resource followed by "60.00" as the regular price and by "50.00" as
                    // the offer.
                    val normalValue = productListResponseData!![position]!!.price!! * normalPrice
                    quantityPrice =
                        productListResponseData!![position]!!.offerPrice!! * normalPrice
                    // A discount of exactly 0f hides the offer price and the badge and draws the
                    // regular price in mid_black with poppins_medium. Any other value shows both
                    // and strikes the regular price through. The discount styling at the end of
                    // the bind reapplies this choice.
                    if (productListResponseData!![position]!!.offerDiscount == 0f) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                        holder.txt_common_price.paintFlags = 0
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags =
                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    // String.format without a Locale uses the device default, so the decimal
                    // separator follows the device language.
                    productPrice = String.format("%.2f", normalValue)
                    holder.txt_common_offer_price.text = context.getString(
                        R.string.Rs) + String.format("%.2f", quantityPrice)
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    holder.txt_common_price.paintFlags =
                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                } else {
                    if (productListResponseData!![position]!!.packagingSize!!.isNotEmpty()) {
                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                        }
                    }
                    val normalValue = productListResponseData!![position]!!.price!! * normalPrice
                    productPrice = String.format("%.2f", normalValue)
                    quantityPrice =
                        productListResponseData!![position]!!.offerPrice!! * normalPrice
                    productPrice = String.format("%.2f", normalValue)
                    // Two-decimal offer text, for example 50.0 becomes "50.00". As with the
                    // regular price, the decimal separator follows the device locale.
                    val offerValue = String.format("%.2f", quantityPrice)
                    if (productListResponseData!![position]!!.offerDiscount == 0f) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.paintFlags = 0
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags =
                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + offerValue
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    // The label joins the pack's packSize string and its capitalised unit, for
                    // example "1" and "kg" become "1 Kg". It reads the list with !!, so
                    // packagingSize and the selected entry must exist.
                    holder.product_unit?.text =
                        productListResponseData!![position]!!.packagingSize!![productListResponseData!![position]!!.selectedQuantityPosition]!!.packSize +
                            " " + productListResponseData!![position]!!.packagingSize!![productListResponseData!![position]!!.selectedQuantityPosition]!!.unit.toString().capitalize()
                }
                // Moves selectedQuantityPosition to the pack whose integer size equals
                // cartPacketSize. There is no break, so the last matching index wins, and with no
                // match the position stays as it was. packSize goes through toInt, so a string
                // like "0.5" throws NumberFormatException and the outer catch ends the bind.
                for (index in 0 until productListResponseData!![position]!!.packagingSize!!.size) {
                    if (productListResponseData!![position]!!.cartPacketSize == productListResponseData!![position]!!.packagingSize?.get(index)?.packSize
                            ?.toInt()
                    ) {
                        productListResponseData!![position]!!.selectedQuantityPosition = index
                    }
                }
            } else {
                // Errors while resolving the shown price type are ignored; binding continues below
                try {
                    // Path two: nothing is in the cart and showPriceType is set. The packs are
                    // scanned for the one it names. Path three, the else below, takes the last
                    // pack when showPriceType is null or empty.
                    if (!productListResponseData!![position]!!.showPriceType.isNullOrEmpty()) {
                        // Each pack that does not match falls into the else arm, which selects and
                        // renders the last pack. A later match overwrites that and breaks.
                        // Example: packs "250", "500", "1" with showPriceType "500 Gm". Index 0
                        // misses and renders the last pack, then index 1 matches, selects 1 and
                        // stops.
                        for (index in 0 until productListResponseData!![position]!!.packagingSize!!.size) {
                            // Select the pack whose size equals the shown price type without its unit suffix
                            val packSize = productListResponseData!![position]!!.packagingSize!![index]!!.packSize.toString()
                            // Only the first contained variant among " Gm", " GM", " Kg", " kg"
                            // and " KG" is stripped, and removeSuffix changes nothing unless that
                            // text is at the very end. So "500 Gm" becomes "500", while "6 Piece"
                            // keeps its suffix and can only match a packSize of "6 Piece".
                            var showPriceType = productListResponseData!![position]!!.showPriceType.toString()
                            if (productListResponseData!![position]!!.showPriceType?.contains(" Gm") == true) {
                                showPriceType = showPriceType.removeSuffix(" Gm")
                            } else if (productListResponseData!![position]!!.showPriceType?.contains(" GM") == true) {
                                showPriceType = showPriceType.removeSuffix(" GM")
                            } else if (productListResponseData!![position]!!.showPriceType?.contains(" Kg") == true) {
                                showPriceType = showPriceType.removeSuffix(" Kg")
                            } else if (productListResponseData!![position]!!.showPriceType?.contains(" kg") == true) {
                                showPriceType = showPriceType.removeSuffix(" kg")
                            } else if (productListResponseData!![position]!!.showPriceType?.contains(" KG") == true) {
                                showPriceType = showPriceType.removeSuffix(" KG")
                            }
                            // The comparison is an exact string match, so "500" does not equal
                            // "500.0" or " 500".
                            if (packSize == showPriceType) {
                                productListResponseData!![position]!!.selectedQuantityPosition = index
                                // On a match the label shows showPriceType verbatim, for example
                                // "500 Gm", not the pack's own unit text.
                                holder.product_unit?.text = productListResponseData!![position]!!.showPriceType.toString()
                                // All three arms compute the regular price the same way, price ×
                                // multiplier of the selected pack. showPrice only decides which
                                // arm runs. Example: price 200 per kg with a "250" Gm pack gives
                                // 200 × 0.25 = "50.00".
                                if (productListResponseData!![position]!!.showPrice != null) {
                                    if (productListResponseData!![position]!!.showPrice == 0f) {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.price!! * normalPrice)
                                    } else {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.price!! * normalPrice)
                                    }
                                } else {
                                    if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                        normalPrice =
                                            productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                        normalPrice =
                                            productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                    } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                        normalPrice =
                                            productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                    }
                                    productPrice = String.format("%.2f",
                                        productListResponseData!![position]!!.price!! * normalPrice)
                                }
                                // On this matched path, visibility of the offer price and badge is
                                // not touched. The discount styling at the end of the bind sets
                                // it.
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                // A zero discount gives plain mid_black regular-price styling.
                                // Otherwise the offer text depends on showOfferPrice: a non-zero
                                // value gives a pack-scaled offer, and zero or null gives a
                                // per-unit offer.
                                if (productListResponseData!![position]!!.offerDiscount == 0f) {
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                    val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                    holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                                } else if (productListResponseData!![position]!!.showOfferPrice != null) {
                                    // Pack-scaled offer: offerPrice × multiplier, for example 180
                                    // × 0.25 = "45.00". The regular price is struck through and
                                    // greyed.
                                    if (productListResponseData!![position]!!.showOfferPrice != 0f) {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productOfferPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                                        holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_common_price.paintFlags =
                                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    } else {
                                        productOfferPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.offerPrice) + "/" + productListResponseData!![position]!!.priceType
                                        holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_common_price.paintFlags =
                                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                } else {
                                    // A null showOfferPrice gives the same per-unit text as a zero
                                    // one.
                                    productOfferPrice = String.format("%.2f",
                                        productListResponseData!![position]!!.offerPrice) + "/" + productListResponseData!![position]!!.priceType
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                // Stops the scan at the first match, so selectedQuantityPosition
                                // stays on the matched pack and no later miss can reset it to the
                                // last pack.
                                break
                            } else {
                                // The loop only runs when packagingSize has at least one entry, so
                                // size - 1 is a valid index here.
                                productListResponseData!![position]!!.selectedQuantityPosition =
                                    productListResponseData!![position]!!.packagingSize!!.size - 1
                                // The label comes from the pack itself, for example "1 Kg", unlike
                                // the matched arm, which shows showPriceType verbatim.
                                holder.product_unit?.text =
                                    "${productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize} " +
                                        "${productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)!!.unit?.capitalize()}"
                                if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                // Example: price 150 with the last pack "1" Kg gives a multiplier
                                // of 1.0 and a normalValue of 150.0, shown as "150.00".
                                val normalValue = productListResponseData!![position]!!.price!! * normalPrice
                                // Unlike the matched arm, this arm sets the visibility of the
                                // offer price and badge as well as the styling.
                                if (productListResponseData!![position]!!.offerDiscount == 0f) {
                                    holder.txt_common_offer_price.visibility = View.GONE
                                    holder.common_discount.visibility = View.GONE
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                    holder.txt_common_price.paintFlags = 0
                                    val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                    holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                                } else {
                                    holder.common_discount.visibility = View.VISIBLE
                                    holder.txt_common_offer_price.visibility = View.VISIBLE
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                productPrice = String.format("%.2f", normalValue)
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                // Here a non-zero shown offer price and a zero one both end in a
                                // pack-scaled offer, offerPrice × multiplier. This differs from
                                // the matched arm, where zero gives the "/priceType" text.
                                if (productListResponseData!![position]!!.showOfferPrice != null) {
                                    if (productListResponseData!![position]!!.showOfferPrice != 0f) {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productOfferPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                                        holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_common_price.paintFlags =
                                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    } else {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            normalPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.price!! * normalPrice)
                                        holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                            quantityPrice =
                                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productOfferPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                                        holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_common_price.paintFlags =
                                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                }
                            }
                        }
                    } else {
                        // Path three: with no showPriceType, the last pack is selected, so packs
                        // "250" Gm, "500" Gm, "1" Kg select "1 Kg" with a multiplier of 1.0.
                        // packagingSize must be non-empty, or the index -1 read throws and the
                        // outer catch ends the bind.
                        productListResponseData!![position]!!.selectedQuantityPosition =
                            productListResponseData!![position]!!.packagingSize!!.size - 1
                        holder.product_unit?.text =
                            "${productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize} " +
                                "${productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)!!.unit?.capitalize()}"
                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                        } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                            normalPrice =
                                productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                        }
                        // Regular price for the last pack, for example price 90 × 1.0 = 90.0,
                        // formatted "90.00".
                        val normalValue = productListResponseData!![position]!!.price!! * normalPrice
                        if (productListResponseData!![position]!!.offerDiscount == 0f) {
                            holder.txt_common_offer_price.visibility = View.GONE
                            holder.common_discount.visibility = View.GONE
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                            holder.txt_common_price.paintFlags = 0
                            val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                            holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                        } else {
                            holder.common_discount.visibility = View.VISIBLE
                            holder.txt_common_offer_price.visibility = View.VISIBLE
                            holder.txt_common_price.paintFlags =
                                holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                        productPrice = String.format("%.2f", normalValue)
                        holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                        // A non-zero shown offer price gives offerPrice × multiplier for the last
                        // pack.
                        if (productListResponseData!![position]!!.showOfferPrice != null) {
                            if (productListResponseData!![position]!!.showOfferPrice != 0f) {
                                if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productOfferPrice = String.format("%.2f",
                                    productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                                holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            } else {
                                // When the shown offer price is zero, both the regular and the
                                // offer price are recomputed for the last pack, so the result
                                // matches the non-zero case.
                                if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                    normalPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productPrice = String.format("%.2f",
                                    productListResponseData!![position]!!.price!! * normalPrice)
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                    quantityPrice =
                                        productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productOfferPrice = String.format("%.2f",
                                    productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                                holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                        } else {
                            // On this path a null shown offer price also yields both prices scaled
                            // by the last pack's multiplier, for example offerPrice 80 × 1.0 =
                            // "80.00".
                            if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                normalPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                normalPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                            } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                normalPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                            }
                            productPrice = String.format("%.2f",
                                productListResponseData!![position]!!.price!! * normalPrice)
                            holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                            if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                quantityPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Kg") {
                                quantityPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                            } else if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Piece") {
                                quantityPrice =
                                    productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                            }
                            productOfferPrice = String.format("%.2f",
                                productListResponseData!![position]!!.offerPrice!! * quantityPrice)
                            holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                            holder.txt_common_price.paintFlags =
                                holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Besides logging, this line reads productName, quantity and threshold with !!. A null
            // in any of them throws here, and the outer catch skips the stock layout, listeners
            // and image for that row.
            Log.e("inside_click",
                "posTop:- $position, ${productListResponseData!![position]!!.productName!!}, " +
                    "${productListResponseData!![position]?.quantity!!}, " +
                    "${productListResponseData!![position]?.threshold!!}, " +
                    "${productListResponseData!![position]?.status}")
            // Out of stock means quantity strictly below threshold, for example quantity 3 and
            // threshold 5. Equal values count as in stock. The row is dimmed to 0.4 alpha, the
            // notify button and out-of-stock views are shown, and the add controls and unit label
            // are hidden.
            if (productListResponseData!![position]?.quantity!! < productListResponseData!![position]?.threshold!!) {
                if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                    holder.dropdown!!.visibility = View.VISIBLE
                } else {
                    holder.dropdown!!.visibility = View.GONE
                }
                holder.product_layout?.alpha = 0.4f
                holder.add_item?.visibility = View.GONE
                holder.notify_item?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.GONE
                holder.product_out?.visibility = View.VISIBLE
                holder.product_unit?.visibility = View.GONE
                // This hides the dropdown after the size check above, but the pack-count check at
                // the end of the bind sets it again, so a product with more than one pack still
                // ends with the dropdown visible.
                holder.dropdown?.visibility = View.GONE
            } else {
                // In stock: the name, image, dropdown and unit label get listeners, and the add
                // button or counter is chosen by cartItemNo.
                if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                    holder.dropdown!!.visibility = View.VISIBLE
                } else {
                    holder.dropdown!!.visibility = View.GONE
                }
                // The lambda captures the bound position and reads the list again when tapped, so
                // it acts on whatever item is at that index then. The stock check is repeated for
                // that reason.
                holder.txtcommon_product_name.setOnClickListener {
                    if (!(productListResponseData!![position]?.quantity!! < productListResponseData!![position]?.threshold!!)) {
                        onAdapterClick.onItemClick(productListResponseData!![position]!!)
                    }
                }
                holder.common_img_item.setOnClickListener {
                    if (!(productListResponseData!![position]?.quantity!! < productListResponseData!![position]?.threshold!!)) {
                        onAdapterClick.onItemClick(productListResponseData!![position]!!)
                    }
                }
                // The dropdown opens ProductQuantityPaginationDailog only when there is more than
                // one pack. It passes the item, its position, the whole list, lisHolder and
                // mainListPosId.
                holder.dropdown?.setOnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        ProductQuantityPaginationDailog(context, callbacks, productListResponseData!![position]!!, position,
                            productListResponseData!!, lisHolder, mainListPosId).show()
                    }
                }
                // The unit label opens the same dialog and shares the same debounce timestamp as
                // the dropdown, so a tap on either blocks both for one second.
                holder.product_unit?.setOnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        ProductQuantityPaginationDailog(context, callbacks, productListResponseData!![position]!!, position,
                            productListResponseData!!, lisHolder, mainListPosId).show()
                    }
                }
                // Restores full opacity and the in-stock views, since a recycled holder may have
                // been dimmed for an out-of-stock item.
                holder.product_layout?.alpha = 1.0f
                holder.notify_item?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.GONE
                holder.product_out?.visibility = View.GONE
                holder.product_unit?.visibility = View.VISIBLE
                // A positive count shows the counter in place of the add button, and zero or less
                // shows the add button.
                if (productListResponseData!![position]!!.cartItemNo!! > 0) {
                    Log.d("inside_peod_proadap", "inside_productlist res if")
                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                } else {
                    Log.d("inside_peod_proadap", "inside_productlist res else")
                    holder.add_item?.visibility = View.VISIBLE
                    holder.ll_count_add?.visibility = View.GONE
                }
            }
            // Set after both stock branches, so out-of-stock rows also get an image listener. The
            // stock check inside makes a tap on those rows do nothing.
            holder.common_img_item.setOnClickListener {
                if (!(productListResponseData!![position]?.quantity!! < productListResponseData!![position]?.threshold!!)) {
                    onAdapterClick.onItemClick(productListResponseData!![position]!!)
                }
            }
            // A listener with no action makes the row view clickable, so taps on the row itself
            // are taken without doing anything.
            holder.itemView?.setOnClickListener { }
            // Glide loads the first image URL into the image view, with ic_harvest as both
            // placeholder and error drawable.
            if ((productListResponseData!![position]!!.images?.size ?: 0) > 0) {
                Glide.with(context)
                    .load(Uri.parse(productListResponseData!![position]!!.images?.get(0).toString()))
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .error(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.common_img_item)
            } else {
                // With no images the load still goes through Glide. The ic_harvest drawable then
                // replaces any image a recycled holder was showing, and Glide drops any pending
                // request on that view.
                Glide.with(context).load("")
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .error(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.common_img_item)
            }
            // The flag's visibility follows the boolean from
            // DateAndTimeUtils.checkIfDateiisRepublicDay, checked again on every bind.
            if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
                holder.iv_common_flag.visibility = View.VISIBLE
            } else {
                holder.iv_common_flag.visibility = View.GONE
            }
            // This runs after every pricing path and sets the final discount styling. A zero
            // discount clears any strike-through set earlier and hides the offer and badge. For
            // other values the badge text drops everything from the last '.', so 15.0 becomes "15%
            // Off" and 12.5 becomes "12% Off".
            if (productListResponseData!![position]!!.offerDiscount == 0f) {
                holder.txt_common_offer_price.visibility = View.GONE
                holder.common_discount.visibility = View.GONE
                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                holder.txt_common_price.paintFlags = 0
            } else {
                holder.common_discount.visibility = View.VISIBLE
                holder.txt_common_offer_price.visibility = View.VISIBLE
                val offerDiscount = productListResponseData!![position]!!.offerDiscount?.toString()
                holder.common_discount.text =
                    offerDiscount?.substring(0, offerDiscount?.lastIndexOf('.')!!) + "% Off"
            }
            // The cart handlers live in the companion and get this adapter passed in. They read
            // the list, context and callbacks from it, and the bound position is captured for the
            // tap.
            holder.add_item?.setOnClickListener { view -> onAddClick(this, position, holder, view) }
            holder.increment?.setOnClickListener { view -> onIncrementClick(this, position, holder, view) }
            holder.decrement?.setOnClickListener { view -> onDecrementClick(this, position, holder, view) }
            // The empty listener makes the add container clickable, so taps on it do nothing.
            holder.add_layout?.setOnClickListener { }
            // A user counts as logged in when getUserId is non-empty. A logged-in user's tap
            // pushes an "Out of Stock" CleverTap event with name, number, email and product name,
            // then calls onItemNotify. getDefaultInstance may return null, in which case only the
            // event is skipped. Anyone not logged in gets the login dialog.
            holder.notify_item?.setOnClickListener {
                if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
                    val cleverTapInstance = CleverTapAPI.getDefaultInstance(context)
                    val eventData = mapOf(
                        "Name" to DataManager.getInstance().getUserDetail()?.name,
                        "Number" to DataManager.getInstance().getUserDetail()?.mobileNo,
                        "Email" to DataManager.getInstance().getUserDetail()?.email,
                        "Products Name" to productListResponseData!![position]?.productName
                    )
                    cleverTapInstance?.pushEvent("Out of Stock", eventData)
                    onAdapterClick.onItemNotify(productListResponseData!![position]!!)
                } else {
                    LoginDailog(context).show()
                }
            }
            // Runs last, so this pack-count check is the dropdown's final visibility whatever the
            // stock branch set. For a single-pack product with isShowPackSize true and a non-empty
            // customPackSize, the unit label becomes customPackSize, a space and customPackType.
            // Here customPackType is read with !!, so it must be non-null.
            if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
            } else {
                holder.dropdown!!.visibility = View.GONE
                if (productListResponseData!![position]!!.isShowPackSize == true) {
                    if (productListResponseData!![position]!!.customPackSize!!.isNotEmpty()) {
                        holder.product_unit?.text = productListResponseData!![position]!!.customPackSize!! + " " +
                            productListResponseData!![position]!!.customPackType!!
                    }
                }
            }
        } catch (e: Exception) {
            // Bind failures are only printed. The row stays in whatever state it reached, and
            // RecyclerView is not told of any error.
            e.printStackTrace()
        }
    }

    // Click handlers that add, increase and decrease a product's cart count in the paginated product list.
    companion object {
        /**
         * Add flow: without a user id the login dialog opens. A logged-in user with no delivery
         * address gets AddAddressDialog, with this adapter as its callback. Otherwise an "Add
         * Product" event is pushed, cartItemNo goes up by one, the counter replaces the add button
         * with the enter_from_right animation, and the change is reported as "addItem".
         */
        private fun onAddClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            it: View
        ) {
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                // A user id with a null or empty delivery address sends the user to add an address
                // first. No count changes and nothing is reported.
                if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() && DataManager.getInstance().userId?.isNotEmpty() == true) {

                    adapter.context?.let { AddAddressDialog(it, adapter).show() }
                } else {
                    val clevertap: CleverTapAPI? = CleverTapAPI.getDefaultInstance(adapter.context)
                    val productName = adapter.productListResponseData!![position]?.productName
                    val type = adapter.productListResponseData!![position]?.productType
                    val phone = DataManager.getInstance().userDetail?.mobileNo
                    val email = DataManager.getInstance().userDetail?.email
                    val userDetil = DataManager.getInstance().userDetail
                    // A LinkedHashMap keeps the properties in insertion order. "Page" is always
                    // "Home", and "type" carries the adapter's title, which may be null.
                    val eventProperties: HashMap<String, Any?> = LinkedHashMap()
                    eventProperties["Page"] = "Home"
                    eventProperties["Name"] = userDetil?.name
                    eventProperties["Product Name"] = productName
                    eventProperties["Product type"] = type
                    eventProperties["Number"] = phone
                    eventProperties["Email"] = email
                    eventProperties["type"] = adapter.title
                    clevertap?.pushEvent("Add Product", eventProperties)

                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                    // No upper limit applies here, so a first add takes 0 to 1. The limits are
                    // checked only by onIncrementClick.
                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1

                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    val animation: Animation = AnimationUtils.loadAnimation(
                        adapter.context,
                        R.anim.enter_from_right
                    )
                    holder.ll_count_add?.startAnimation(animation)
                    // notifyDataSetChanged rebinds every visible row from the data, so the add
                    // button versus counter choice is reapplied from cartItemNo. The report is
                    // sent after the count changes, so the receiver gets the item with its new
                    // count.
                    adapter.notifyDataSetChanged()
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )

                }
            } else {
                LoginDailog(adapter.context as Activity).show()
            }
        }

        /**
         * Increases cartItemNo by one up to maxPacketCount, or up to 10 when that is null. With a
         * limit of 3, a count of 3 stays at 3. With no limit, 9 becomes 10 and the next tap does
         * nothing. A tap at the limit sends no report and triggers no rebind.
         */
        private fun onIncrementClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            add: View
        ) {

            if (adapter.productListResponseData!![position]?.maxPacketCount != null) {
                if (adapter.productListResponseData!![position]?.cartItemNo!! < adapter.productListResponseData!![position]?.maxPacketCount!!) {

                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    // In this handler the report goes out before notifyDataSetChanged, the reverse
                    // of the add flow. Both orders send the item with its new count.
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )
                    adapter.notifyDataSetChanged()
                }
            } else {
                if (adapter.productListResponseData!![position].cartItemNo!! < 10) {
                    adapter.productListResponseData!![position]?.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position]?.cartItemNo.toString()
                    adapter.onAdapterClick.onAdapteritemPaginationClick(
                        adapter.productListResponseData!![position],
                        "addItem", adapter.lisHolder, adapter.mainListPosId
                    )
                    adapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Lowers cartItemNo by one with no lower bound, then reports "removeItem" on every tap.
         * When the count drops below 1, for example 1 becomes 0, the counter is swapped for the
         * add button with the enter_from_right animation. Otherwise the new count is shown.
         */
        private fun onDecrementClick(
            adapter: PaginationInsideAdapter,
            position: Int,
            holder: ViewHolder,
            minus: View
        ) {
            adapter.productListResponseData!![position]?.cartItemNo =
                adapter.productListResponseData!![position]?.cartItemNo!! - 1
            if (adapter.productListResponseData!![position]?.cartItemNo!! < 1) {
                holder.ll_count_add?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                val animation: Animation = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                holder.add_item?.startAnimation(animation)
            } else {
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo!!.toString()
            }

            adapter.onAdapterClick.onAdapteritemPaginationClick(
                adapter.productListResponseData!![position],
                "removeItem",
                adapter.lisHolder, adapter.mainListPosId
            )
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Parses a label such as "500 Gm": the unit is the text after the first space and the amount
     * the text before it. Gm amounts are parsed as integers and divided by 1000, and any other
     * unit is parsed as a float. With quantity 3, "500 Gm" gives 1.5 and writes "Qty: 1.50 Kg",
     * while "6 Piece" × 2 writes "Qty: 12 Piece". A product of zero returns 4 and leaves the text
     * view alone, and any other product returns 0.
     */
    fun getTotalQuantitySelected(selectedPacket: String, selectedQuantity: Int, totalQtyTextView: AppCompatTextView): Int {
        // A label with no space throws IndexOutOfBoundsException here. A decimal Gm amount such as
        // "0.5 Gm" throws NumberFormatException in toInt below.
        val measureOfSelectedQty = selectedPacket.split(" ")[1]
        val selectedQuantityGramOrPiece = selectedPacket.split(" ")[0]
        var qtyToReduce = if (measureOfSelectedQty == "Gm") {
            selectedQuantityGramOrPiece.toInt() / 1000f
        } else {
            selectedQuantityGramOrPiece.toFloat()
        }
        qtyToReduce = qtyToReduce * selectedQuantity
        if (qtyToReduce == 0f) {
            return 4
        } else {
            // Units other than "Piece", including "Kg", are shown to two decimals with a "Kg"
            // suffix, so "2 Kg" × 1 writes "Qty: 2.00 Kg".
            if (measureOfSelectedQty == "Piece") {
                totalQtyTextView.text = "Qty: " + qtyToReduce.toInt() + " Piece"
            } else {
                val finalQty = String.format("%.2f", qtyToReduce)
                totalQtyTextView.text = "Qty: $finalQty Kg"
            }
        }
        return 0
    }

    /**
     * RecyclerView calls this often, and each call logs the size. The count is read with !!, so a
     * null list throws here.
     */
    override fun getItemCount(): Int {
        Log.d("inside_adapter_common", "size:- " + productListResponseData!!.size )
        return productListResponseData!!.size
    }

    /**
     * mainListPosId changes at once on the calling thread, while the list swap waits for the
     * main-thread coroutine. A click handled in between reports the new id together with the old
     * list.
     */
    fun setProductData(productItems: ArrayList<ProductResDataItems>? ,mainListId: String) {
        this.mainListPosId = mainListId
        try{
            Log.e("inside_homefrag_data", "getdata_else_deals:- " + productItems?.size)
            // The assignment and notifyDataSetChanged run together on Main, so a layout never
            // sees the new list before the notify. Until then the adapter still reports the old
            // list. The try only catches failures in launching the coroutine, not exceptions
            // thrown inside it.
            GlobalScope.launch(Dispatchers.Main) {
                productListResponseData = productItems
                notifyDataSetChanged()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Flips isSwitchView and returns the new value, so false becomes true on the first call.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Callback from AddAddressDialog, opened by onAddClick with this adapter as its listener. It
     * starts AddressActivity through newInstance with the "homedeliveryAdd" argument.
     */
    override fun addressAdded() {
        context.startActivity(AddressActivity.newInstance(context, "homedeliveryAdd"))
    }

    /**
     * The id is just the position, so an item's id changes whenever it moves to another index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every view is looked up once when the holder is created. The fields have non-null types and
     * several use explicit casts, so a missing id or a different view class in main_common_layout
     * makes construction throw.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        val txtcommon_product_name: AppCompatTextView = itemView.findViewById(R.id.txtcommon_product_name)
        val txt_common_offer_price: AppCompatTextView = itemView.findViewById(R.id.txt_common_offer_price)
        val common_discount: TextView = itemView.findViewById(R.id.common_discount)
        val txt_common_price: AppCompatTextView = itemView.findViewById(R.id.txt_common_price)
        val common_img_item: AppCompatImageView = itemView.findViewById(R.id.common_img_item)
        val iv_common_flag: AppCompatImageView = itemView.findViewById(R.id.iv_common_flag)
        var ll_count_add: LinearLayout = itemView.findViewById(R.id.ll_common_count_add)
        var add_item: TextView = itemView.findViewById<View>(R.id.common_add_item) as AppCompatTextView
        /**
         * This looks up the same id as txt_common_price, so both fields start out as the same view
         * until one of them is reassigned.
         */
        var txt_price: TextView = itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        var increment: ImageView = itemView.findViewById<View>(R.id.common_increment) as AppCompatImageView
        var decrement: ImageView = itemView.findViewById<View>(R.id.common_decrement) as AppCompatImageView
        var productQuantity: TextView = itemView.findViewById<View>(R.id.common_productQuantity) as AppCompatTextView
        var product_unit: TextView = itemView.findViewById<View>(R.id.common_product_unit) as AppCompatTextView
        var card_view: ConstraintLayout = itemView.findViewById(R.id.common_card_view)
        var add_layout: LinearLayout = itemView.findViewById(R.id.common_add_layout)
        var product_spinner_layout: RelativeLayout = itemView.findViewById(R.id.common_product_spinner_layout)
        var dropdown: TextView = itemView.findViewById<View>(R.id.common_dropdown_grid) as AppCompatTextView
        var notify_item: TextView = itemView.findViewById<View>(R.id.common_notify_item) as AppCompatTextView
        var product_out: RelativeLayout = itemView.findViewById(R.id.common_product_out)
        var outofStockList: TextView = itemView.findViewById(R.id.common_outofStockListGrid)
        var product_layout: RelativeLayout = itemView.findViewById(R.id.common_product_layout)

    }
}
