package com.mivivik.ui.dashboard.productslisting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.customviews.ProductQuantityDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import java.util.ArrayList

/**
 * Binds product rows from productListResponseData and forwards cart, detail and notify actions to
 * onAdapterClick. The list is nullable, but onBindViewHolder dereferences it with !! on every
 * bind, so it must be non-null before any row is bound.
 */
class ProductsAdapter(
    private val context: Context,
    private val callbacks: ProductQtyDialogCallback,
    private val productListResponseData: ArrayList<ProductResDataItems>?,
    private val onAdapterClick: ProductAdapterOnClick
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val txtproduct_name: AppCompatTextView = itemview.findViewById(R.id.txtproduct_name)
        val txt_price: TextView? = itemview.findViewById(R.id.txt_price)
        val txt_offer_price: AppCompatTextView = itemview.findViewById(R.id.txt_offer_price)
        val increment: ImageView? = itemview.findViewById(R.id.increment)
        val decrement: ImageView? = itemview.findViewById(R.id.decrement)
        val add_item: TextView? = itemview.findViewById(R.id.add_item)
        val ll_count_add: LinearLayout? = itemview.findViewById(R.id.ll_count_add)
        val dropdown: TextView? = itemview.findViewById(R.id.dropdown)
        val productQuantity: TextView? = itemview.findViewById(R.id.productQuantity)
        val product_unit: TextView? = itemview.findViewById(R.id.product_unit)
        val product_out: RelativeLayout? = itemview.findViewById(R.id.product_out)
        val img_item: ImageView = itemview.findViewById(R.id.img_item)
        val product_layout: RelativeLayout? = itemview.findViewById(R.id.product_layout)
        val notify_item: TextView? = itemview.findViewById(R.id.notify_item)
        val outofStockList: TextView? = itemview.findViewById(R.id.outofStockList)
        val discount: TextView = itemview.findViewById(R.id.discount)
        val iv_flag: ImageView = itemview.findViewById(R.id.iv_flag)
    }

    /**
     * These fields are shared by every row and hold scratch values from the last bind.
     * mLastClickTime is also shared, so a tap on one row within 1000 ms of a tap on another row is
     * ignored.
     */
    private var mLastClickTime: Long = 0
    private var productPrice: String? = null
    private var productOfferPrice: String? = null
    /**
     * normalPrice and quantityPrice are quantity multipliers in kg or pieces. If a pack's unit is
     * none of "Gm", "Kg" or "Piece", no branch assigns them, and they keep the value from the
     * previously bound row.
     */
    private var normalPrice = 0f
    private var quantityPrice = 0f

    /**
     * Listeners set here capture the position at bind time. If items move without a rebind, a
     * later tap acts on whatever item is now at that index.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        Log.e(
            "inside_tabadap",
            "getdata_adapter:- ${productListResponseData?.size}, ${productListResponseData?.get(position)?.storeId}"
        )

        // cartItemNo is dereferenced with !!, so a product whose cartItemNo is null throws here
        // before anything else in the row is set.
        if (productListResponseData?.get(position)?.cartItemNo!! > 0) {
            holder.productQuantity?.visibility = View.VISIBLE
            holder.productQuantity?.text = productListResponseData?.get(position)?.cartItemNo!!.toString()
        } else {
            holder.productQuantity?.visibility = View.GONE
        }


        holder.txtproduct_name.text =
            "" + AppUtils.textCapatalizeWords(
                productListResponseData!![position].productName
            )

        // Product already in the cart. The price and unit come from the cart's packet size and
        // price type when a packet size is set, and from the selected pack otherwise.
        // cartPacketSize is dereferenced with !! here, so a null value throws before the branch
        // below.
        if (productListResponseData[position].cartPacketSize!! > 0 || productListResponseData[position].cartItemNo!! > 0) {
            productListResponseData[position].cartItemNo =
                productListResponseData[position].cartItemNo!!
            Log.d(
                "inside_tabadap_product",
                "insideadapter:- ${productListResponseData[position].cartItemNo}, ${productListResponseData[position].productName}"
            )

            holder.productQuantity?.text = productListResponseData[position].cartItemNo!!.toString()

            // After the !! on line 87, cartPacketSize cannot be null here. In practice this branch
            // means "the cart has a non-zero packet size".
            if (productListResponseData[position].cartPacketSize == null || productListResponseData[position].cartPacketSize != 0) {
                holder.product_unit?.text =
                    productListResponseData[position].cartPacketSize.toString() + " " + productListResponseData[position].cartPriceType.toString()
                        .capitalize()

                // Grams are converted to kilograms because price is applied per kg. For example, a
                // 500 Gm packet at price 80 gives 0.5 × 80 = "40.00". A "Kg" packet uses its size
                // directly. For "Piece", the size comes from the selected pack rather than from
                // the cart.
                if (productListResponseData[position].cartPriceType.equals("Gm")) {
                    normalPrice =
                        productListResponseData[position].cartPacketSize!!.toFloat() / 1000
                } else if (productListResponseData[position].cartPriceType.equals(
                        "Kg"
                    )
                ) {
                    normalPrice =
                        productListResponseData[position].cartPacketSize!!.toFloat()
                } else if (productListResponseData[position].cartPriceType.equals(
                        "Piece"
                    )
                ) {
                    normalPrice =
                        productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat()
                }
                // Multiplying by 1f leaves the value unchanged.
                normalPrice *= 1f

                val float = productListResponseData[position].price!! * normalPrice
                quantityPrice = productListResponseData[position].offerPrice!! * normalPrice

                // A zero offerDiscount hides the offer price and the discount badge, and clears
                // all paint flags, which removes the strike-through. Any other value shows both
                // views and strikes through the regular price.
                if (productListResponseData[position].offerDiscount == 0.0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.discount.visibility = View.GONE
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                    val typeface: Typeface? =
                        ResourcesCompat.getFont(context, R.font.poppins_medium)
                    holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                    holder.txt_price!!.paintFlags = 0
                } else {
                    holder.discount.visibility = View.VISIBLE
                    holder.txt_offer_price.visibility = View.VISIBLE
                    holder.txt_price!!.paintFlags =
                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                }
                productPrice = String.format("%.2f", float)
                val offerPriceText = String.format("%.2f", quantityPrice)
                holder.txt_offer_price.text =
                    context.getString(R.string.Rs) + offerPriceText

                holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice

                // This applies the strike-through and gray colour after the branch above. As a
                // result, the regular price ends up struck through even when offerDiscount is 0.
                holder.txt_price!!.paintFlags =
                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
            } else {

                // An empty packagingSize skips the unit conversion, and normalPrice keeps the
                // previous row's value. The !! and the index lookups here still need packagingSize
                // to be non-null, and selectedQuantityPosition to be a valid index.
                if (productListResponseData[position].packagingSize!!
                        .isNotEmpty()
                ) {
                    if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals("Gm")
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat() / 1000
                    } else if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals(
                            "Kg"
                        )
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat()
                    } else if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals(
                            "Piece"
                        )
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat()
                    }
                }
                normalPrice *= 1f
                val float = productListResponseData[position].price!! * normalPrice
                productPrice = String.format("%.2f", float)
                quantityPrice = productListResponseData[position].offerPrice!! * normalPrice

                productPrice = String.format("%.2f", float)
                val offerPriceText = String.format("%.2f", quantityPrice)
                if (productListResponseData[position].offerDiscount == 0.0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.discount.visibility = View.GONE
                    holder.txt_price!!.paintFlags = 0
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                    val typeface: Typeface? =
                        ResourcesCompat.getFont(context, R.font.poppins_medium)
                    holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                } else {
                    holder.discount.visibility = View.VISIBLE
                    holder.txt_offer_price.visibility = View.VISIBLE
                    holder.txt_price!!.paintFlags =
                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                }

                holder.txt_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                // The unit label comes from the selected pack, for example "500 Gm". The unit is
                // capitalized, but the pack size is left as stored.
                holder.product_unit?.text =
                    productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition].packSize + " " +
                            productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition].unit.toString()
                        .capitalize()
            }

            // This re-selects the pack whose size equals the cart packet size, and the last match
            // wins. The prices above were computed with the index from before this loop, so a
            // change here only shows on the next bind. A packSize that is not an integer string
            // makes toInt throw.
            for (i in 0 until productListResponseData[position].packagingSize!!.size) {
                if (productListResponseData[position].cartPacketSize == productListResponseData[position].packagingSize?.get(
                        i
                    )?.packSize?.toInt()
                ) {
                    productListResponseData[position].selectedQuantityPosition = i
                }

            }
        } else {
            // Any exception in this block is swallowed. The row then keeps whatever texts and
            // visibilities the recycled views already held.
            try {
                // With no showPriceType, the last pack becomes the default selection. This needs
                // packagingSize to be non-empty: with an empty list the index is -1 and the get
                // below throws, which the catch swallows.
                if (productListResponseData[position].showPriceType.isNullOrEmpty()) {
                    productListResponseData[position].selectedQuantityPosition =
                        productListResponseData[position].packagingSize!!.size - 1
                    holder.product_unit?.text =
                        "${
                            productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize
                        } ${
                            productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )!!.unit?.capitalize()
                        }"

                    if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals("Gm")
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat() / 1000
                    } else if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals("Kg")
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat()
                    } else if (productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.unit.equals("Piece")
                    ) {
                        normalPrice = productListResponseData[position].packagingSize?.get(
                            productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toFloat()
                    }
                    normalPrice *= 1f

                    // This is the regular price for the default pack, for example 2 Kg at price 60
                    // gives "120.00".
                    val float = productListResponseData[position].price!! * normalPrice
                    if (productListResponseData[position].offerDiscount == 0.0f) {
                        holder.txt_offer_price.visibility = View.GONE
                        holder.discount.visibility = View.GONE
                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                        val typeface: Typeface? =
                            ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                        holder.txt_price!!.paintFlags = 0
                    } else {
                        holder.discount.visibility = View.VISIBLE
                        holder.txt_offer_price.visibility = View.VISIBLE
                        holder.txt_price!!.paintFlags =
                            holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    productPrice = String.format("%.2f", float)
                    holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                    // The offer price is the per-unit offerPrice multiplied by the pack quantity.
                    // For example, 250 Gm at an offerPrice of 100 gives 0.25 × 100 = "25.00".
                    // Whether showOfferPrice is null, zero or non-zero, this branch computes the
                    // same value.
                    if (productListResponseData[position].showOfferPrice != null) {
                        if (productListResponseData[position].showOfferPrice != 0.0f) {
                            if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Gm")
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Kg"
                                )
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Piece"
                                )
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            }
                            quantityPrice *= 1f
                            val offerPrice =
                                productListResponseData[position].offerPrice!! * quantityPrice
                            productOfferPrice = String.format("%.2f", offerPrice)
                            holder.txt_offer_price.text =
                                context.getString(R.string.Rs) + productOfferPrice

                            holder.txt_price!!.paintFlags =
                                holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                        } else {

                            // Recomputes the regular price the same way as above before computing
                            // the offer price. The result matches the value already shown.
                            if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Gm")
                            ) {
                                normalPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Kg"
                                )
                            ) {
                                normalPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Piece"
                                )
                            ) {
                                normalPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            }
                            normalPrice *= 1f
                            productPrice = String.format(
                                "%.2f",
                                productListResponseData[position].price!! * normalPrice
                            )
                            holder.txt_price!!.text =
                                context.getString(R.string.Rs) + productPrice
                            if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Gm")
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Kg"
                                )
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals(
                                    "Piece"
                                )
                            ) {
                                quantityPrice =
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize!!.toFloat()
                            }
                            quantityPrice *= 1f
                            val offerPrice =
                                productListResponseData[position].offerPrice!! * quantityPrice
                            productOfferPrice = String.format("%.2f", offerPrice)
                            holder.txt_offer_price.text =
                                context.getString(R.string.Rs) + productOfferPrice

                            holder.txt_price!!.paintFlags =
                                holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                    } else {
                        if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals("Gm")
                        ) {
                            normalPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat() / 1000
                        } else if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals(
                                "Kg"
                            )
                        ) {
                            normalPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat()
                        } else if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals(
                                "Piece"
                            )
                        ) {
                            normalPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat()
                        }
                        normalPrice *= 1f
                        productPrice = String.format(
                            "%.2f",
                            productListResponseData[position].price!! * normalPrice
                        )
                        holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                        if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals("Gm")
                        ) {
                            quantityPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat() / 1000
                        } else if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals(
                                "Kg"
                            )
                        ) {
                            quantityPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat()
                        } else if (productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.unit.equals(
                                "Piece"
                            )
                        ) {
                            quantityPrice = productListResponseData[position].packagingSize?.get(
                                productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toFloat()
                        }
                        quantityPrice *= 1f
                        val offerPrice =
                            productListResponseData[position].offerPrice!! * quantityPrice
                        productOfferPrice = String.format("%.2f", offerPrice)
                        holder.txt_offer_price.text =
                            context.getString(R.string.Rs) + productOfferPrice

                        holder.txt_price!!.paintFlags =
                            holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                } else {

                    // Looks for the pack whose packSize text equals showPriceType with its unit
                    // suffix removed. For example, "500 Gm" becomes "500", which matches packSize
                    // "500".
                    for (i in 0 until productListResponseData[position].packagingSize!!.size) {


                        val slug =
                            productListResponseData[position].packagingSize!![i].packSize.toString()
                        val slug2 =
                            productListResponseData[position].showPriceType.toString()
                        val isGmUnit =
                            productListResponseData[position].showPriceType?.contains(
                                " Gm"
                            ) == true
                        // Strip the unit suffix so the shown price type can be compared with a pack size
                        val slugGm = if (isGmUnit) {
                            slug2.removeSuffix(" Gm")
                        } else {
                            if ((productListResponseData[position].showPriceType?.contains(
                                    " GM"
                                ) == true)
                            ) {
                                slug2.removeSuffix(" GM")
                            } else {
                                if ((productListResponseData[position].showPriceType?.contains(
                                        " Kg"
                                    ) == true)
                                ) {
                                    slug2.removeSuffix(" Kg")
                                } else {
                                    if ((productListResponseData[position].showPriceType?.contains(
                                            " kg"
                                        ) == true)
                                    ) {
                                        slug2.removeSuffix(" kg")
                                    } else {
                                        if ((productListResponseData[position].showPriceType?.contains(
                                                " KG"
                                            ) == true)
                                        ) {
                                            slug2.removeSuffix(" KG")
                                        } else {
                                            slug2
                                        }
                                    }
                                }
                            }
                        }

                        // On a match, the label shows showPriceType exactly as received, and the
                        // loop stops at the break below.
                        if (slug == slugGm) {
                            productListResponseData[position].selectedQuantityPosition = i

                            holder.product_unit?.text =
                                productListResponseData[position].showPriceType.toString()

                            // The three branches below compute the same regular price. showPrice
                            // itself is never used in the amount.
                            if (productListResponseData[position].showPrice != null) {
                                if (productListResponseData[position].showPrice == 0.0f
                                ) {
                                    if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Gm")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Kg")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Piece")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    }
                                    normalPrice *= 1f
                                    productPrice = String.format(
                                        "%.2f",
                                        productListResponseData[position].price!! * normalPrice
                                    )
                                } else {
                                    if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Gm")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Kg")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Piece")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    }
                                    normalPrice *= 1f
                                    productPrice = String.format(
                                        "%.2f",
                                        productListResponseData[position].price!! * normalPrice
                                    )
                                }
                            } else {
                                if (productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.unit.equals("Gm")
                                ) {
                                    normalPrice =
                                        productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.packSize!!.toFloat() / 1000
                                } else if (productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.unit.equals("Kg")
                                ) {
                                    normalPrice =
                                        productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.packSize!!.toFloat()
                                } else if (productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.unit.equals("Piece")
                                ) {
                                    normalPrice =
                                        productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.packSize!!.toFloat()
                                }
                                normalPrice *= 1f
                                productPrice = String.format(
                                    "%.2f",
                                    productListResponseData[position].price!! * normalPrice
                                )
                            }

                            holder.txt_price!!.text =
                                context.getString(R.string.Rs) + productPrice
                            // With no discount, only the colour and font are reset here.
                            // Visibility and paint flags are left as set by earlier binds, and
                            // they are corrected again after the try block.
                            if (productListResponseData[position].offerDiscount == 0.0f) {
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                                val typeface: Typeface? =
                                    ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                            } else {
                                if (productListResponseData[position].showOfferPrice != null) {
                                    if (productListResponseData[position].showOfferPrice != 0.0f) {
                                        if (productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.unit.equals("Gm")
                                        ) {
                                            quantityPrice =
                                                productListResponseData[position].packagingSize?.get(
                                                    productListResponseData[position].selectedQuantityPosition
                                                )?.packSize!!.toFloat() / 1000
                                        } else if (productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.unit.equals(
                                                "Kg"
                                            )
                                        ) {
                                            quantityPrice =
                                                productListResponseData[position].packagingSize?.get(
                                                    productListResponseData[position].selectedQuantityPosition
                                                )?.packSize!!.toFloat()
                                        } else if (productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.unit.equals("Piece")
                                        ) {
                                            quantityPrice =
                                                productListResponseData[position].packagingSize?.get(
                                                    productListResponseData[position].selectedQuantityPosition
                                                )?.packSize!!.toFloat()
                                        }
                                        quantityPrice *= 1f
                                        val offerPrice =
                                            productListResponseData[position].offerPrice!! * quantityPrice
                                        productOfferPrice = String.format("%.2f", offerPrice)
                                        holder.txt_offer_price.text =
                                            context.getString(R.string.Rs) + productOfferPrice

                                        holder.txt_price!!.paintFlags =
                                            holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                                    } else {
                                        // When showOfferPrice is 0 or null, the offer text is the
                                        // raw per-unit offer price followed by priceType, for
                                        // example "45.00/Kg". It is not multiplied by the pack
                                        // quantity.
                                        productOfferPrice = String.format(
                                            "%.2f",
                                            productListResponseData[position].offerPrice
                                        ) + "/" + productListResponseData[position].priceType
                                        holder.txt_offer_price.text =
                                            context.getString(R.string.Rs) + productOfferPrice

                                        holder.txt_price!!.paintFlags =
                                            holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                } else {
                                    productOfferPrice = String.format(
                                        "%.2f",
                                        productListResponseData[position].offerPrice
                                    ) + "/" + productListResponseData[position].priceType
                                    holder.txt_offer_price.text =
                                        context.getString(R.string.Rs) + productOfferPrice

                                    holder.txt_price!!.paintFlags =
                                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                            }
                            break
                        } else {
                            // This runs for every pack that does not match, not only after the
                            // loop has finished. If an earlier pack misses, the default last-pack
                            // view is drawn first, and a later match overwrites it before break.
                            // If nothing matches, the row shows the last pack.
                            productListResponseData[position].selectedQuantityPosition =
                                productListResponseData[position].packagingSize!!.size - 1
                            holder.product_unit?.text =
                                "${
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )?.packSize
                                } ${
                                    productListResponseData[position].packagingSize?.get(
                                        productListResponseData[position].selectedQuantityPosition
                                    )!!.unit?.capitalize()
                                }"

                            if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Gm")
                            ) {
                                normalPrice = productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.packSize!!.toFloat() / 1000
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Kg")
                            ) {
                                normalPrice = productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.packSize!!.toFloat()
                            } else if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Piece")
                            ) {
                                normalPrice = productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.packSize!!.toFloat()
                            }
                            normalPrice *= 1f

                            val float = productListResponseData[position].price!! * normalPrice
                            if (productListResponseData[position].offerDiscount == 0.0f) {
                                holder.txt_offer_price.visibility = View.GONE
                                holder.discount.visibility = View.GONE
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                                holder.txt_price!!.paintFlags = 0
                                val typeface: Typeface? =
                                    ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                            } else {
                                holder.discount.visibility = View.VISIBLE
                                holder.txt_offer_price.visibility = View.VISIBLE
                                // The strike-through flag is set twice, and the second OR has no
                                // further effect.
                                holder.txt_price!!.paintFlags =
                                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_price!!.paintFlags =
                                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                            productPrice = String.format("%.2f", float)
                            holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                            if (productListResponseData[position].showOfferPrice != null) {
                                if (productListResponseData[position].showOfferPrice != 0.0f) {
                                    if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Gm")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Kg")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Piece")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    }
                                    quantityPrice *= 1f
                                    val offerPrice =
                                        productListResponseData[position].offerPrice!! * quantityPrice
                                    productOfferPrice = String.format("%.2f", offerPrice)
                                    holder.txt_offer_price.text =
                                        context.getString(R.string.Rs) + productOfferPrice

                                    holder.txt_price!!.paintFlags =
                                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                                } else {
                                    if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Gm")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Kg")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Piece")
                                    ) {
                                        normalPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    }
                                    normalPrice *= 1f
                                    productPrice = String.format(
                                        "%.2f",
                                        productListResponseData[position].price!! * normalPrice
                                    )
                                    holder.txt_price!!.text =
                                        context.getString(R.string.Rs) + productPrice
                                    if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Gm")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat() / 1000
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Kg")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    } else if (productListResponseData[position].packagingSize?.get(
                                            productListResponseData[position].selectedQuantityPosition
                                        )?.unit.equals("Piece")
                                    ) {
                                        quantityPrice =
                                            productListResponseData[position].packagingSize?.get(
                                                productListResponseData[position].selectedQuantityPosition
                                            )?.packSize!!.toFloat()
                                    }
                                    quantityPrice *= 1f
                                    val offerPrice =
                                        productListResponseData[position].offerPrice!! * quantityPrice
                                    productOfferPrice = String.format("%.2f", offerPrice)
                                    holder.txt_offer_price.text =
                                        context.getString(R.string.Rs) + productOfferPrice

                                    holder.txt_price!!.paintFlags =
                                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        // quantity, threshold and productName are dereferenced with !!, so a product missing any
        // of them throws here, outside the try block.
        Log.e(
            "inside_click",
            "posTop:- $position, ${productListResponseData[position].productName!!}, ${productListResponseData[position].quantity!!}, ${productListResponseData[position].threshold!!}, ${productListResponseData[position].status}"
        )

        // A product is out of stock when quantity is strictly less than threshold. A quantity
        // equal to threshold counts as in stock.
        if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {
            if (productListResponseData[position].packagingSize?.size!! > 1) {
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

            // Hiding the dropdown here is later undone by the pack-count check at the end of
            // onBindViewHolder. That check shows the dropdown again when there is more than one
            // pack.
            holder.dropdown?.visibility = View.GONE
            holder.product_unit?.visibility = View.GONE
        } else {
            if (productListResponseData[position].packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
            } else {
                holder.dropdown!!.visibility = View.GONE
            }
            // These two listeners are replaced by the ones set after this if/else, because a view
            // holds only one click listener.
            holder.txtproduct_name.setOnClickListener {
                if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

                } else {
                    onAdapterClick.onItemClick(productListResponseData[position])
                }
            }
            holder.img_item.setOnClickListener {
                if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

                } else {
                    onAdapterClick.onItemClick(productListResponseData[position])
                }
            }

            holder.dropdown?.setOnClickListener {
                // A tap within 1000 ms of the previous tap on any row is ignored. This stops two
                // quantity dialogs from opening.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // The quantity dialog opens only when there is more than one pack to choose from.
                // It receives the item and its position so the callbacks can report the choice
                // back.
                if (productListResponseData[position].packagingSize?.size!! > 1) {
                    Log.i("callbacks", callbacks.toString())
                    val productQuantityDailog =
                        context.let { it1 ->
                            ProductQuantityDailog(
                                it1,
                                callbacks,
                                productListResponseData[position], position
                            )
                        }
                    productQuantityDailog.show()
                }
            }

            holder.product_unit?.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                if (productListResponseData[position].packagingSize?.size!! > 1) {
                    Log.i("callbacks", callbacks.toString())
                    val productQuantityDailog =
                        context.let { it1 ->
                            ProductQuantityDailog(
                                it1,
                                callbacks,
                                productListResponseData[position], position
                            )
                        }
                    productQuantityDailog.show()
                }
            }

            holder.product_layout?.alpha = 1f
            holder.notify_item?.visibility = View.GONE
            holder.add_item?.visibility = View.VISIBLE
            holder.ll_count_add?.visibility = View.VISIBLE
            holder.outofStockList?.visibility = View.GONE
            holder.product_out?.visibility = View.GONE
            holder.product_unit?.visibility = View.VISIBLE
            // An item already in the cart shows the count controls. Otherwise it shows the add
            // button.
            if (productListResponseData[position].cartItemNo!! > 0) {
                Log.d("inside_peod_proadap", "inside_productlist res if")
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE
            } else {
                Log.d("inside_peod_proadap", "inside_productlist res else")
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.GONE
            }
        }
        // This listener is set for every row. An out-of-stock tap does nothing, and any other tap
        // opens the item through onItemClick.
        holder.txtproduct_name.setOnClickListener {
            if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

            } else {
                onAdapterClick.onItemClick(productListResponseData[position])
            }
        }

        holder.img_item.setOnClickListener {
            try {
                if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

                } else {
                    onAdapterClick.onItemClick(productListResponseData[position])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The row itself only logs the tap. Any exception is swallowed.
        holder.itemView.setOnClickListener {
            try {
                if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

                } else {
                    Log.e(
                        "inside_click",
                        "pos:- $position, ${productListResponseData[position].productName!!}, ${productListResponseData[position].quantity!!}, ${productListResponseData[position].threshold!!}, ${productListResponseData[position].status}"
                    )
                }
            } catch (e: Exception) {
            }
        }

        // Only the first image is loaded. With no images, an empty string is loaded and the
        // ic_harvest error drawable is shown. images is dereferenced with !!, so a null list
        // throws.
        if (productListResponseData[position].images?.size!! > 0) {
            Glide.with(context)
                .load(Uri.parse(productListResponseData[position].images?.get(0).toString()))
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .error(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
        } else {
            Glide.with(context)
                .load("")
                .placeholder(context.getDrawable(R.drawable.ic_harvest))
                .error(context.getDrawable(R.drawable.ic_harvest))
                .into(holder.img_item)
        }

        // The flag badge depends only on DateAndTimeUtils.checkIfDateiisRepublicDay and not on the
        // product.
        if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
            holder.iv_flag.visibility = View.VISIBLE
        } else {
            holder.iv_flag.visibility = View.GONE
        }

        // This runs after all the pricing branches, so its visibility settings are the ones that
        // remain. With a non-zero discount, the paint flags and colour are left as the branches
        // above set them.
        if (productListResponseData[position].offerDiscount == 0.0f) {
            holder.txt_offer_price.visibility = View.GONE
            holder.discount.visibility = View.GONE
            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
            val typeface: Typeface? =
                ResourcesCompat.getFont(context, R.font.poppins_medium)
            holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
            holder.txt_price!!.paintFlags = 0
        } else {
            holder.discount.visibility = View.VISIBLE
            holder.txt_offer_price.visibility = View.VISIBLE
            // The badge cuts the float text at its last '.', which truncates rather than rounds.
            // For example, 15.0 becomes "15% Off" and 12.5 becomes "12% Off".
            holder.discount.text =
                "" + productListResponseData[position].offerDiscount?.toString()
                    ?.substring(
                        0,
                        productListResponseData[position].offerDiscount?.toString()
                            ?.lastIndexOf('.')!!
                    ) + "% Off"
        }

        holder.add_item?.setOnClickListener { view ->
            onBindViewHolderLambda8(this, position, holder, view)
        }

        holder.increment?.setOnClickListener { view ->
            onBindViewHolderLambda9(this, position, holder, view)
        }

        holder.decrement?.setOnClickListener { view ->
            onBindViewHolderLambda10(this, position, holder, view)
        }

        holder.notify_item?.setOnClickListener {
            // A signed-out user gets the login dialog. This cast requires the adapter's context to
            // be an Activity, otherwise it throws ClassCastException.
            if (DataManager.getInstance().userId.isNullOrEmpty()) {
                val addAddressDialog = LoginDailog(context as Activity)
                addAddressDialog.show()
            } else {
                // The event is pushed only if CleverTap has a default instance. onItemNotify is
                // called either way.
                val defaultInstance = CleverTapAPI.getDefaultInstance(context)
                defaultInstance?.pushEvent(
                    "Out of Stock", mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "Products Name" to productListResponseData[position].productName
                    )
                )
                onAdapterClick.onItemNotify(productListResponseData[position])
            }
        }

        // This final check decides whether the dropdown is shown, for both in-stock and
        // out-of-stock rows.
        if (productListResponseData[position].packagingSize?.size!! > 1) {
            holder.dropdown!!.visibility = View.VISIBLE
        } else {
            holder.dropdown!!.visibility = View.GONE
            // A single-pack product with isShowPackSize set replaces the unit label with
            // customPackSize and customPackType. customPackSize is dereferenced with !! before the
            // empty check, so a null value throws.
            if (productListResponseData[position].isShowPackSize == true) {
                if (!productListResponseData[position].customPackSize!!.isNullOrEmpty())
                    holder.product_unit?.text =
                        productListResponseData[position].customPackSize!! + " " + productListResponseData[position].customPackType!!
            }
        }

    }

    /**
     * Handles the add button. The taps are debounced, taps on out-of-stock items are ignored, and
     * signed-out users are asked to log in. Otherwise the row switches to the count view and the
     * cart callback is called.
     */
    private fun onBindViewHolderLambda8(
        adapter: ProductsAdapter,
        position: Int,
        holder: ViewHolder,
        view: View
    ) {
        val productsAdapter: ProductsAdapter = adapter

        // A value of 0 means no tap has been recorded yet, so the first tap always goes through.
        if (productsAdapter.mLastClickTime.toInt() == 0) {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - productsAdapter.mLastClickTime < 1000) {
            return
        } else {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        }

        if (productsAdapter.productListResponseData!![position].quantity!!.toFloat() < productsAdapter.productListResponseData[position].threshold!!) {

        } else {
            if (DataManager.getInstance().userId.isNullOrEmpty()) {

                val addAddressDialog = LoginDailog(productsAdapter.context as Activity)
                addAddressDialog.show()

            } else {

                // The view is switched to the count controls before the callback runs. Nothing
                // here switches it back if adding fails.
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE

                // When the cart has no packet size, the selected pack's size is sent as the last
                // argument, for example 500 for a 500 Gm pack. Otherwise the selected index is
                // sent. A pack size of 0 also falls back to the index.
                var pos1 = 0
                if (productsAdapter.productListResponseData[position].cartPacketSize == 0) {
                    if (productsAdapter.productListResponseData[position].packagingSize!!
                            .isNotEmpty()
                    ) {
                        pos1 = productsAdapter.productListResponseData[position].packagingSize?.get(
                            productsAdapter.productListResponseData[position].selectedQuantityPosition
                        )?.packSize!!.toInt()
                    }
                }

                if (productsAdapter.productListResponseData[position].cartPacketSize == 0 && pos1 != 0) {

                    productsAdapter.onAdapterClick.onCartItemsCall(
                        productsAdapter.productListResponseData[position],
                        productsAdapter.productListResponseData[position],
                        position,
                        pos1
                    )

                } else {
                    productsAdapter.onAdapterClick.onCartItemsCall(
                        productsAdapter.productListResponseData[position],
                        productsAdapter.productListResponseData[position],
                        position,
                        productsAdapter.productListResponseData[position].selectedQuantityPosition
                    )

                }

            }
        }
    }

    /**
     * Handles the increment control. It only acts on items already in the cart. When cartItemNo is
     * 0, nothing happens, and the add button handles that case.
     */
    private fun onBindViewHolderLambda9(
        adapter: ProductsAdapter,
        position: Int,
        holder: ViewHolder,
        view: View
    ) {
        val productsAdapter: ProductsAdapter = adapter
        if (productsAdapter.mLastClickTime.toInt() == 0) {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - productsAdapter.mLastClickTime < 1000) {
            return
        } else {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        }
        if (productsAdapter.productListResponseData!![position].quantity!!.toFloat() < productsAdapter.productListResponseData[position].threshold!!) {

        } else {
            // The count is capped at quantity divided by the pack size. For example, quantity 10
            // with packSize 2 allows counts up to 5. Any further tap shows the cart limit toast
            // instead.
            if (productsAdapter.productListResponseData[position].cartItemNo!! < productsAdapter.productListResponseData[position].quantity!! / productsAdapter.productListResponseData[position].packagingSize?.get(
                    productsAdapter.productListResponseData[position].selectedQuantityPosition
                )?.packSize!!.toFloat()
            ) {

                val cartItemNo: Float =
                    productsAdapter.productListResponseData[position].cartItemNo!!.toFloat() + 1
                if (productsAdapter.productListResponseData[position].cartItemNo != 0) {
                    // The Float is shown as text, so a new count of 3 appears as "3.0" until the
                    // row is rebound. The model's cartItemNo is not changed here; only the new
                    // count is passed to the callback.
                    holder.productQuantity?.text = cartItemNo.toString()

                    var pos1 = 0
                    if (productsAdapter.productListResponseData[position].cartPacketSize == 0) {
                        if (productsAdapter.productListResponseData[position].packagingSize!!
                                .isNotEmpty()
                        ) {
                            pos1 =
                                productsAdapter.productListResponseData[position].packagingSize?.get(
                                    productsAdapter.productListResponseData[position].selectedQuantityPosition
                                )?.packSize!!.toInt()
                        }
                    }
                    if (productsAdapter.productListResponseData[position].cartPacketSize == 0 && pos1 != 0) {
                        productsAdapter.onAdapterClick.onCartInsertDecrementhandler(
                            productsAdapter.productListResponseData[position],
                            productsAdapter.productListResponseData[position],
                            position,
                            cartItemNo.toInt(),
                            pos1
                        )

                    } else {
                        productsAdapter.onAdapterClick.onCartInsertDecrementhandler(
                            productsAdapter.productListResponseData[position],
                            productsAdapter.productListResponseData[position],
                            position,
                            cartItemNo.toInt(),
                            productsAdapter.productListResponseData[position].selectedQuantityPosition
                        )
                    }
                }
            } else {
                Toast.makeText(
                    productsAdapter.context,
                    productsAdapter.context.getString(R.string.cart_limit_quantity),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Handles the decrement control. The count sent to the callback is cartItemNo - 1, and the
     * model itself is not updated here.
     */
    private fun onBindViewHolderLambda10(
        adapter: ProductsAdapter,
        position: Int,
        holder: ViewHolder,
        view: View
    ) {
        val productsAdapter: ProductsAdapter = adapter
        if (productsAdapter.mLastClickTime.toInt() == 0) {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - productsAdapter.mLastClickTime < 1000) {
            return
        } else {
            productsAdapter.mLastClickTime = SystemClock.elapsedRealtime()
        }

        if (productsAdapter.productListResponseData!![position].quantity!!.toFloat() < productsAdapter.productListResponseData[position].threshold!!) {

        } else {
            // When the count would reach zero, the add button replaces the count controls before
            // the callback runs.
            if (productsAdapter.productListResponseData[position].cartItemNo!! - 1 == 0) {
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.GONE
            }

            val cartItemNo: Float =
                productsAdapter.productListResponseData[position].cartItemNo!!.toFloat() - 1
            // This checks the count before decrementing. When cartItemNo is 1, a count of 0 is
            // still sent to the callback. When it is already 0, nothing is sent.
            if (productsAdapter.productListResponseData[position].cartItemNo != 0) {
                holder.productQuantity?.text = cartItemNo.toString()

                var pos1 = 0
                if (productsAdapter.productListResponseData[position].cartPacketSize == 0) {
                    if (productsAdapter.productListResponseData[position].packagingSize!!
                            .isNotEmpty()
                    ) {
                        pos1 =
                            productsAdapter.productListResponseData[position].packagingSize?.get(
                                productsAdapter.productListResponseData[position].selectedQuantityPosition
                            )?.packSize!!.toInt()
                    }
                }
                if (productsAdapter.productListResponseData[position].cartPacketSize == 0 && pos1 != 0) {
                    productsAdapter.onAdapterClick.onCartInsertDecrementhandler(
                        productsAdapter.productListResponseData[position],
                        productsAdapter.productListResponseData[position],
                        position,
                        cartItemNo.toInt(),
                        pos1
                    )

                } else {
                    productsAdapter.onAdapterClick.onCartInsertDecrementhandler(
                        productsAdapter.productListResponseData[position],
                        productsAdapter.productListResponseData[position],
                        position,
                        cartItemNo.toInt(),
                        productsAdapter.productListResponseData[position].selectedQuantityPosition
                    )
                }
            }
        }
    }
}
