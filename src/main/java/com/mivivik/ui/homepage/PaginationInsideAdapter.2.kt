package com.mivivik.ui.homepage

import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import java.util.ArrayList

/**
 * Adapter for one horizontal product row. It shows each product's price for its selected pack,
 * keeps the selected pack in line with the cart or the shown price type, and switches between
 * in-stock and out-of-stock layouts.
 */
class PaginationInsideAdapter(
    private val context: Activity,
    private val callbacks: ProductQtyDialogCommonCallback,
    private val onAdapterClick: ProductAdapterOnClick,
    private val lisHolder: PaginationAdapter.ListViewHolder,
    private var mainListPosId: String?,
    private var productListResponseData: ArrayList<ProductResDataItems?>?,
) : RecyclerView.Adapter<PaginationInsideAdapter.ViewHolder>(),
    AddAddressDialog.AddAddressDialogInterface {

    /**
     * These price fields are held by the adapter, not by each row, so they hold whatever the last
     * bound row left in them. Every branch below sets them before it reads them.
     */
    private var quantityPrice: Float = 0.0f
    private var productPrice: String? = null
    private var productOfferPrice: String? = null
    private var normalPrice = 0.0f
    /**
     * Shared by the dropdown and unit click listeners, so a tap on either one blocks both for one
     * second.
     */
    private var mLastClickTime: Long = 0


    /**
     * Every value read here is forced with !!, so a missing field throws and jumps to the outer
     * catch. The views that have not been set yet keep what the recycled holder showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The cart count badge shows only when this product is already in the cart.
            if (productListResponseData!![position]?.cartItemNo!! > 0) {
                holder.productQuantity?.visibility = View.VISIBLE
                holder.productQuantity?.text = productListResponseData!![position]?.cartItemNo!!.toString()
            } else {
                holder.productQuantity?.visibility = View.GONE
            }
            holder.txtcommon_product_name.text = "" + AppUtils.textCapatalizeWords(
                productListResponseData!![position]!!.productName)
            // When the product is in the cart, the cart's pack size and price type decide the unit
            // and price. Otherwise the shown price type or the last pack decides them.
            if (productListResponseData!![position]!!.cartPacketSize!! > 0 || productListResponseData!![position]!!.cartItemNo!! > 0) {
                productListResponseData!![position]!!.cartItemNo = productListResponseData!![position]!!.cartItemNo!!
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo!!.toString()
                if (productListResponseData!![position]!!.cartPacketSize != 0) {
                    holder.product_unit?.text = productListResponseData!![position]!!.cartPacketSize
                        .toString() + " " + productListResponseData!![position]!!.cartPriceType.toString().capitalize()
                    // Price is per kilogram, so grams become kilograms. For example, 500 Gm gives
                    // 0.5, and a price of 80 shows as 40.00.
                    if (productListResponseData!![position]!!.cartPriceType == "Gm") {
                        normalPrice = productListResponseData!![position]!!.cartPacketSize!!.toFloat() / 1000
                    } else if (productListResponseData!![position]!!.cartPriceType == "Kg") {
                        normalPrice = productListResponseData!![position]!!.cartPacketSize!!.toFloat()
                    } else if (productListResponseData!![position]!!.cartPriceType == "Piece") {
                        normalPrice =
                            productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.packSize!!.toFloat()
                    }
                    val normalValue = productListResponseData!![position]!!.price!! * normalPrice
                    quantityPrice =
                        productListResponseData!![position]!!.offerPrice!! * normalPrice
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
                    // Two decimals are used for display only. The Float product is not rounded
                    // anywhere else.
                    productPrice = String.format("%.2f", normalValue)
                    holder.txt_common_offer_price.text = context.getString(
                        R.string.Rs) + String.format("%.2f", quantityPrice)
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    holder.txt_common_price.paintFlags =
                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                } else {
                    // With no packs, normalPrice keeps the value from the previous bind.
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
                    // The unit label comes from the selected pack, not from the cart price type.
                    holder.product_unit?.text =
                        productListResponseData!![position]!!.packagingSize!![productListResponseData!![position]!!.selectedQuantityPosition]!!.packSize +
                            " " + productListResponseData!![position]!!.packagingSize!![productListResponseData!![position]!!.selectedQuantityPosition]!!.unit.toString().capitalize()
                }
                // Re-points selectedQuantityPosition at the pack whose size equals the cart pack
                // size. If several packs match, the last one wins. packSize is parsed as an Int,
                // so a non-integer size throws and ends the bind.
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
                    if (!productListResponseData!![position]!!.showPriceType.isNullOrEmpty()) {
                        for (index in 0 until productListResponseData!![position]!!.packagingSize!!.size) {
                            // Select the pack whose size equals the shown price type without its unit suffix
                            val packSize = productListResponseData!![position]!!.packagingSize!![index]!!.packSize.toString()
                            var showPriceType = productListResponseData!![position]!!.showPriceType.toString()
                            // Only these spellings of the unit are stripped. Any other suffix
                            // stays, so that string will never equal a pack size.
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
                            // packSize is compared as text. A pack size of "500" matches the shown
                            // type "500 Gm".
                            if (packSize == showPriceType) {
                                productListResponseData!![position]!!.selectedQuantityPosition = index
                                holder.product_unit?.text = productListResponseData!![position]!!.showPriceType.toString()
                                if (productListResponseData!![position]!!.showPrice != null) {
                                    // Both branches here compute the same regular price. showPrice
                                    // only decides which branch runs.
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
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                // With no discount, the offer price view is left as the previous
                                // bind set it. The visibility calls further down decide whether it
                                // shows.
                                if (productListResponseData!![position]!!.offerDiscount == 0f) {
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                    val typeface = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                    holder.txt_common_price.setTypeface(typeface, Typeface.NORMAL)
                                } else if (productListResponseData!![position]!!.showOfferPrice != null) {
                                    // A non-zero showOfferPrice prices the offer for the whole
                                    // pack. A zero one, or a missing one, shows the raw offer
                                    // price per priceType instead.
                                    if (productListResponseData!![position]!!.showOfferPrice != 0f) {
                                        if (productListResponseData!![position]!!.packagingSize?.get(productListResponseData!![position]!!.selectedQuantityPosition)?.unit == "Gm") {
                                            // quantityPrice is used here as the pack multiplier
                                            // and is then multiplied by offerPrice. It is not an
                                            // amount on its own.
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
                                        // Shown per unit, for example "Rs60.00/Kg", without
                                        // scaling by the pack.
                                        productOfferPrice = String.format("%.2f",
                                            productListResponseData!![position]!!.offerPrice) + "/" + productListResponseData!![position]!!.priceType
                                        holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_common_price.paintFlags =
                                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                } else {
                                    productOfferPrice = String.format("%.2f",
                                        productListResponseData!![position]!!.offerPrice) + "/" + productListResponseData!![position]!!.priceType
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                // The first matching pack stops the search, so the fallback below
                                // does not overwrite it.
                                break
                            } else {
                                // A pack that does not match moves the selection to the last pack
                                // for now. The loop keeps going, so a later match still replaces
                                // this choice.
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
                                // The regular price is always scaled by the pack multiplier before
                                // the offer price is set.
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
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                productPrice = String.format("%.2f", normalValue)
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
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
                                        // With a zero showOfferPrice, both prices are recomputed
                                        // from the selected pack.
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
                        // With no shown price type, the last pack is the default selection.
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
                        // This repeats the pricing of the in-loop fallback, but runs once, for the
                        // last pack.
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
                        // A missing showOfferPrice and a non-zero one both end with a per-pack
                        // offer price. A zero one recomputes both prices first.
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
                } catch (e: Exception) {
                }
            }

            Log.e("inside_click",
                "posTop:- $position, ${productListResponseData!![position]!!.productName!!}, " +
                    "${productListResponseData!![position]?.quantity!!}, " +
                    "${productListResponseData!![position]?.threshold!!}, " +
                    "${productListResponseData!![position]?.status}")
            // A row counts as out of stock when quantity is below threshold. It is dimmed to 40%
            // and offers "notify" instead of "add".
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
                // Hides the dropdown after it was just set above, so out-of-stock rows never show
                // it, even when there are several packs.
                holder.dropdown?.visibility = View.GONE
            } else {
                if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                    holder.dropdown!!.visibility = View.VISIBLE
                } else {
                    holder.dropdown!!.visibility = View.GONE
                }
                // Stock is checked again at click time, because the list item may have changed
                // since the row was bound.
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
                holder.dropdown?.setOnClickListener {
                    // Ignores taps within 1000 ms of the last accepted one, so only one pack
                    // dialog opens.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    // The dialog opens only when there is more than one pack to choose from.
                    if (productListResponseData!![position]!!.packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        // The dialog gets the whole list, this row's holder and the outer row id,
                        // so it can update this adapter and its parent row.
                        ProductQuantityPaginationDailog(context, callbacks, productListResponseData!![position]!!, position,
                            productListResponseData!!, lisHolder, mainListPosId).show()
                    }
                }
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
                // The in-stock state must reset every view that the out-of-stock branch changed,
                // because holders are recycled.
                holder.product_layout?.alpha = 1.0f
                holder.notify_item?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.GONE
                holder.product_out?.visibility = View.GONE
                holder.product_unit?.visibility = View.VISIBLE
                // A product already in the cart shows the counter instead of the add button.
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
            // Set for every row. Out-of-stock rows still ignore taps through the stock check.
            holder.common_img_item.setOnClickListener {
                if (!(productListResponseData!![position]?.quantity!! < productListResponseData!![position]?.threshold!!)) {
                    onAdapterClick.onItemClick(productListResponseData!![position]!!)
                }
            }
            // An empty listener makes the row consume taps without acting on them.
            holder.itemView?.setOnClickListener { }
            // Only the first image is shown.
            if (productListResponseData!![position]!!.images?.size!! > 0) {
                Glide.with(context)
                    .load(Uri.parse(productListResponseData!![position]!!.images?.get(0).toString()))
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .error(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.common_img_item)
            } else {
                // An empty model makes Glide show the error drawable, so rows without images show
                // the placeholder icon.
                Glide.with(context).load("")
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .error(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.common_img_item)
            }
            if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
                holder.iv_common_flag.visibility = View.VISIBLE
            } else {
                holder.iv_common_flag.visibility = View.GONE
            }
            // This runs after all pricing branches and has the final say on whether the discount
            // and offer views show.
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
                // Float.toString always contains '.', so everything before it is kept. For
                // example, 15.0 shows as "15% Off", and 12.5 is cut to "12% Off".
                val offerDiscount = productListResponseData!![position]!!.offerDiscount?.toString()
                holder.common_discount.text =
                    offerDiscount?.substring(0, offerDiscount?.lastIndexOf('.')!!) + "% Off"
            }
            holder.add_item?.setOnClickListener { view -> onAddItemClick(position, holder, view) }
            holder.increment?.setOnClickListener { view -> onIncrementClick(position, holder, view) }
            holder.decrement?.setOnClickListener { view -> onDecrementClick(position, holder, view) }
            holder.add_layout?.setOnClickListener { }
            holder.notify_item?.setOnClickListener {
                // Only a signed-in user can ask to be notified. Otherwise the login dialog opens
                // instead.
                if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
                    val cleverTapInstance = CleverTapAPI.getDefaultInstance(context)
                    // Values missing from the user details go into the event as nulls.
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
            // With a single pack there is no dropdown. A non-empty custom pack label then replaces
            // the unit text set above.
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
            // Any failure while binding only logs. The row stays partly bound, and the rest of the
            // list goes on.
            e.printStackTrace()
        }
    }

}
