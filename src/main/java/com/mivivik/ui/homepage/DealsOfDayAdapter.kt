/*
 * Binds deal products into rows of main_common_layout: name, image, pack label, regular and offer
 * price with strike-through and discount badge, the cart counter, and the in-stock or out-of-stock
 * state. Cart counts live on the ProductResDataItems objects in productListResponseData. The add,
 * plus and minus taps change cartItemNo, report the change to ProductAdapterOnClick as "addItem"
 * or "removeItem", and rebind every row through notifyDataSetChanged. setProductData swaps in a
 * new list, then in a coroutine reads the cart rows from the Room DAO, sets every cartItemNo to 0
 * and copies each row's packet size, price type and packet count onto the product with the same
 * productId. Choosing a different pack size goes through ProductQuantityCommonDailog, which
 * receives the callbacks object.
 */
package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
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
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.roomdatabase.allCartItems

/**
 * Shows deal products and copies the cart state from the local database onto each item. It also
 * acts as the AddAddressDialog callback, so adding an address opens AddressActivity.
 *
 * The context is an Activity and is passed to LayoutInflater.from when rows are inflated.
 */
class DealsOfDayAdapter(
    val context: Activity, val callbacks:
    ProductQtyDialogCommonCallback, val onAdapterClick: ProductAdapterOnClick
) : RecyclerView.Adapter<DealsOfDayAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    var isList = false
    /**
     * Flipped and returned by toggleItemViewType. Nothing in onCreateViewHolder or
     * onBindViewHolder reads it, so one row layout is used whatever its value.
     */
    var isSwitchView = false

     /**
      * Backing list for every bind, count and click, always indexed by adapter position.
      * setProductData clears and refills this same instance instead of assigning a new one. The
      * coroutines in setProductData and setProductDataNotify write cart fields onto its items, and
      * clicks hand these same item objects to the callbacks and the dialog, so a change made
      * anywhere shows on the next bind.
      */
     var productListResponseData: ArrayList<ProductResDataItems> = ArrayList()


    /**
     * Per-unit multiplier for the offer price. It is a field, not a local, so it keeps its value
     * between binds. Each pricing branch sets it from the selected pack's unit: Gm divides
     * packSize by 1000, while Kg and Piece use packSize as is. When the unit matches none of the
     * three, the value left by the previous bind is used.
     */
    var quantityPrice: Float = 0.0f
    /**
     * Per-unit multiplier for the regular price, set by the same unit rule as quantityPrice.
     * Example: a 250 Gm pack gives 0.25, and a 2 Kg pack gives 2.0. It also carries over between
     * binds when no unit branch matches.
     */
    var normalPrice: Float = 0.0f

    private val IMAGE_ITEM = 1
    private var LIST_ITEM = 0
    private val set = ConstraintSet()


    /**
     * Two-decimal text of the last regular and offer price worked out during a bind; each is
     * written into a TextView right after it is set.
     */
    private var productPrice: String? = null;
    private var productOfferPrice: String? = null;
    /**
     * One timestamp shared by the dropdown and product_unit listeners of every row. A tap on any
     * row within 1000 ms of an accepted tap on any other row is ignored.
     */
    private var mLastClickTime: Long = 0



    /**
     * getItemViewType is not overridden, so viewType is always the default and every row inflates
     * the same layout. It is attached to parent only by the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.main_common_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binding runs in a fixed order: cart counter, name, the price block (pack-list pricing when
     * nothing is in the cart, cart-based pricing otherwise), stock state, click listeners, image,
     * flag, the final discount styling, the cart button listeners, and last the dropdown and
     * custom pack label. Every !! and index below can throw. The outer catch only prints the
     * trace, so binding stops at that point and the rest of the recycled row keeps what an earlier
     * bind put there.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val productData = productListResponseData!![position]
            // cartItemNo must be non-null here. Its value alone decides whether the counter is
            // shown.
            if (productData.cartItemNo!! > 0) {
                holder.productQuantity?.visibility = View.VISIBLE
                holder.productQuantity?.text = productData.cartItemNo!!.toString()
            } else {
                holder.productQuantity?.visibility = View.GONE
            }

            holder.txtcommon_product_name.text =
                "" + AppUtils.textCapatalizeWords(productData.productName)

            // Pack-list pricing runs only when there is neither a cart packet size nor a cart
            // count above zero. Otherwise the else branch prices the row from the cart fields. A
            // null cartPacketSize throws before the inner try and ends the bind through the outer
            // catch.
            if (productData.cartPacketSize!! <= 0 && productData.cartItemNo!! <= 0) {
                // Pricing failures here are ignored so the rest of the row still binds
                try {
                    // With a showPriceType, the loop tries to find the pack it names. Without one,
                    // the else branch near the end of this try uses the last pack.
                    if (!productData.showPriceType.isNullOrEmpty()) {
                        // Select the pack whose size matches the size part of showPriceType
                        for (i in 0 until productData.packagingSize!!.size) {
                            // packSize is compared as text with showPriceType minus its unit
                            // suffix. Example: "500 Gm" becomes "500" and matches a pack whose
                            // packSize is "500", but not one whose packSize is "500.0".
                            val packSize = productData.packagingSize!![i].packSize.toString()
                            var priceTypeSize = productData.showPriceType.toString()
                            // Only these five spellings are stripped, and removeSuffix only
                            // removes them when they end the string. For any other unit the full
                            // showPriceType is compared and no pack can match.
                            if (productData.showPriceType?.contains(" Gm") == true) {
                                priceTypeSize = priceTypeSize.removeSuffix(" Gm")
                            } else if (productData.showPriceType?.contains(" GM") == true) {
                                priceTypeSize = priceTypeSize.removeSuffix(" GM")
                            } else if (productData.showPriceType?.contains(" Kg") == true) {
                                priceTypeSize = priceTypeSize.removeSuffix(" Kg")
                            } else if (productData.showPriceType?.contains(" kg") == true) {
                                priceTypeSize = priceTypeSize.removeSuffix(" kg")
                            } else if (productData.showPriceType?.contains(" KG") == true) {
                                priceTypeSize = priceTypeSize.removeSuffix(" KG")
                            }

                            // On a match the label shows showPriceType unchanged, not the pack's
                            // own packSize and unit.
                            if (packSize == priceTypeSize) {
                                productData.selectedQuantityPosition = i
                                holder.product_unit?.text = productData.showPriceType.toString()
                                // All three branches compute the same thing: price times the pack
                                // multiplier. Example: unit Gm, packSize 250 and price 120 give
                                // 0.25 × 120, shown as "30.00".
                                if (productData.showPrice != null) {
                                    if (productData.showPrice == 0.0F) {
                                        if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productPrice = String.format("%.2f", productData.price!! * normalPrice)
                                    } else {
                                        if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productPrice = String.format("%.2f", productData.price!! * normalPrice)
                                    }
                                } else {
                                    if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    }
                                    productPrice = String.format("%.2f", productData.price!! * normalPrice)
                                }
                                // R.string.Rs is put in front of every price shown by this
                                // adapter.
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                                // With no discount, only the color and font are set here.
                                // Strike-through and visibility for this case are settled by the
                                // discount block after the stock state.
                                if (productData.offerDiscount == 0.0F) {
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                    val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                    holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                                } else if (productData.showOfferPrice != null) {
                                    // A non-zero showOfferPrice scales offerPrice by the pack
                                    // multiplier. Example: offerPrice 100 with a 500 Gm pack shows
                                    // "50.00". A zero showOfferPrice shows offerPrice unscaled,
                                    // followed by "/" and priceType.
                                    if (productData.showOfferPrice != 0.0F) {
                                        if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                            quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                            quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                            quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                        }
                                        productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                                    } else {
                                        productOfferPrice = String.format("%.2f", productData.offerPrice) + "/" + productData.priceType
                                    }
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                } else {
                                    productOfferPrice = String.format("%.2f", productData.offerPrice) + "/" + productData.priceType
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                // The loop stops at the first matching pack. Each non-matching
                                // index before it runs the fallback below, which renders the row
                                // with the last pack. Example: packs 250, 500 and 1000 Gm with
                                // showPriceType "500 Gm": i = 0 renders the 1000 Gm pack, then i =
                                // 1 matches, overwrites the label and prices, and breaks. When no
                                // pack matches, the row ends up showing the last pack.
                                break
                            }

                            // Fallback for a non-matching index: select the last pack. An empty
                            // packagingSize never enters the loop, so nothing is set for the price
                            // in that case.
                            productData.selectedQuantityPosition = productData.packagingSize!!.size - 1
                            // The label is built from the pack itself as "packSize Unit", with the
                            // unit capitalized, for example "1000 Gm".
                            holder.product_unit?.text =
                                "${productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize} ${productData.packagingSize?.get(productData.selectedQuantityPosition)!!.unit?.capitalize()}"

                            if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            }
                            val price = productData.price!! * normalPrice
                            // paintFlags = 0 clears every paint flag, including the strike-through
                            // a previous bind of this holder may have set.
                            if (productData.offerDiscount == 0.0F) {
                                holder.txt_common_offer_price.visibility = View.GONE
                                holder.common_discount.visibility = View.GONE
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                holder.txt_common_price.paintFlags = 0
                                val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                            } else {
                                holder.common_discount.visibility = View.VISIBLE
                                holder.txt_common_offer_price.visibility = View.VISIBLE
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                            productPrice = String.format("%.2f", price)
                            holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                            // In this fallback a null showOfferPrice leaves the offer text
                            // untouched. A zero one recomputes the regular price with the same
                            // multiplier and then scales offerPrice the same way as the non-zero
                            // case.
                            if (productData.showOfferPrice != null) {
                                if (productData.showOfferPrice != 0.0F) {
                                    if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    }
                                    productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                } else {
                                    if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                        normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    }
                                    productPrice = String.format("%.2f", productData.price!! * normalPrice)
                                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                                    if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                        quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                    }
                                    productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags =
                                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                            }
                        }
                    } else {
                        // No showPriceType: default to the last pack size
                        productData.selectedQuantityPosition = productData.packagingSize!!.size - 1
                        holder.product_unit?.text =
                            "${productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize} ${productData.packagingSize?.get(productData.selectedQuantityPosition)!!.unit?.capitalize()}"

                        // Same unit rule as in the loop, applied to the last pack. An empty
                        // packagingSize makes the index -1, and the inner catch drops the rest of
                        // the price block.
                        if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                        }
                        val price = productData.price!! * normalPrice
                        if (productData.offerDiscount == 0.0F) {
                            holder.txt_common_offer_price.visibility = View.GONE
                            holder.common_discount.visibility = View.GONE
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                            holder.txt_common_price.paintFlags = 0
                            val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                            holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                        } else {
                            holder.common_discount.visibility = View.VISIBLE
                            holder.txt_common_offer_price.visibility = View.VISIBLE
                            holder.txt_common_price.paintFlags =
                                holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                        productPrice = String.format("%.2f", price)
                        holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                        // Unlike the loop fallback, here a null showOfferPrice still produces an
                        // offer price: offerPrice times the pack multiplier. All three cases end
                        // with the regular price struck through and gray. The discount block later
                        // resets that when offerDiscount is 0.
                        if (productData.showOfferPrice != null) {
                            if (productData.showOfferPrice != 0.0F) {
                                if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                                holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            } else {
                                if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                    normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                    normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                    normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productPrice = String.format("%.2f", productData.price!! * normalPrice)
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                                if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                    quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                                }
                                productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                                holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_common_price.paintFlags =
                                    holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                        } else {
                            if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            }
                            productPrice = String.format("%.2f", productData.price!! * normalPrice)
                            holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice

                            if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                                quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                                quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                                quantityPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                            }
                            productOfferPrice = String.format("%.2f", productData.offerPrice!! * quantityPrice)
                            holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                            holder.txt_common_price.paintFlags =
                                holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                    }
                } catch (e: Exception) {
                }
            } else {
                // Cart-based pricing. The counter text is rewritten from cartItemNo, which the
                // first check already required to be non-null.
                productData.cartItemNo = productData.cartItemNo!!
                holder.productQuantity?.text = productData.cartItemNo!!.toString()

                // A non-zero cartPacketSize prices the row from the pack stored with the cart
                // item, not from selectedQuantityPosition. Example: cartPacketSize 500,
                // cartPriceType "Gm", price 120 and offerPrice 100 give a multiplier of 0.5,
                // showing "60.00" struck through and "50.00" as the offer. The prices are per pack
                // and are not multiplied by the count.
                if (productData.cartPacketSize != 0) {
                    holder.product_unit?.text =
                        productData.cartPacketSize.toString() + " " + productData.cartPriceType.toString().capitalize()
                    // cartPriceType is matched against exact spellings. Any other value leaves
                    // normalPrice as the previous bind left it.
                    if (productData.cartPriceType.equals("Gm")) {
                        normalPrice = productData.cartPacketSize!!.toFloat() / 1000
                    } else if (productData.cartPriceType.equals("Kg")) {
                        normalPrice = productData.cartPacketSize!!.toFloat()
                    } else if (productData.cartPriceType.equals("Piece")) {
                        // For Piece the multiplier is the pack size stored with the cart item.
                        normalPrice = productData.cartPacketSize!!.toFloat()
                    }
                    val price = productData.price!! * normalPrice
                    // offerPrice must be non-null here even when the product has no discount, or
                    // the bind stops through the outer catch.
                    quantityPrice = productData.offerPrice!! * normalPrice
                    if (productData.offerDiscount == 0.0F) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                        holder.txt_common_price.paintFlags = 0
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags =
                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    productPrice = String.format("%.2f", price)
                    val offerPriceText = String.format("%.2f", quantityPrice)
                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    // Strike-through and gray are applied here whatever the discount. For
                    // offerDiscount 0, the discount block after the stock state clears the flags
                    // and restores mid_black.
                    holder.txt_common_price.paintFlags =
                        holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                } else {
                    // Reached when cartItemNo is above zero but cartPacketSize is 0. The pack
                    // comes from selectedQuantityPosition as already stored on the item, by an
                    // earlier bind or the quantity dialog. With no packs, normalPrice keeps its
                    // previous value.
                    if (productData.packagingSize!!.isNotEmpty()) {
                        if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Gm")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat() / 1000
                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Kg")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                        } else if (productData.packagingSize?.get(productData.selectedQuantityPosition)?.unit.equals("Piece")) {
                            normalPrice = productData.packagingSize?.get(productData.selectedQuantityPosition)?.packSize!!.toFloat()
                        }
                    }
                    val price = productData.price!! * normalPrice
                    productPrice = String.format("%.2f", price)
                    quantityPrice = productData.offerPrice!! * normalPrice
                    productPrice = String.format("%.2f", price)
                    val offerPriceText = String.format("%.2f", quantityPrice)
                    if (productData.offerDiscount == 0.0F) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.paintFlags = 0
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags =
                            holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    // Indexes packagingSize directly, so an empty list or an out-of-range
                    // selectedQuantityPosition throws. The outer catch then skips the stock state,
                    // the listeners and the image for this row.
                    holder.product_unit?.text =
                        productData.packagingSize!![productData.selectedQuantityPosition].packSize + " " +
                                productData.packagingSize!![productData.selectedQuantityPosition].unit.toString().capitalize()
                }

                // Select the pack that matches the size already in the cart
                for (i in 0 until productData.packagingSize!!.size) {
                    // packSize is text, so toInt() throws on a non-integer value such as "0.5",
                    // and the outer catch ends the bind. There is no break, so the last matching
                    // index wins.
                    if (productData.cartPacketSize == productData.packagingSize?.get(i)?.packSize?.toInt()) {
                        productData.selectedQuantityPosition = i
                    }
                }
            }

            // This log dereferences productName, quantity and threshold with !!. Any of them being
            // null ends the bind here, before the stock state and listeners are set.
            Log.e(
                "inside_click",
                "posTop:- $position, ${productData.productName!!}, ${productData.quantity!!}, ${productData.threshold!!}, ${productData.status}"
            )
            // A product counts as out of stock when quantity is below threshold. Example: quantity
            // 2 and threshold 5 take this branch, while quantity 5 and threshold 5 do not.
            if (productData.quantity!! < productData.threshold!!) {
                // Out of stock
                if (productData.packagingSize?.size!! > 1) {
                    holder.dropdown!!.visibility = View.VISIBLE
                } else {
                    holder.dropdown!!.visibility = View.GONE
                }
                // Out-of-stock rows are dimmed and swap the add and counter controls for the
                // notify control. They get no dropdown or product_unit listener in this bind.
                holder.product_layout?.alpha = 0.4F
                holder.add_item?.visibility = View.GONE
                holder.notify_item?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.GONE
                holder.product_out?.visibility = View.VISIBLE
                holder.product_unit?.visibility = View.GONE
                holder.dropdown?.visibility = View.GONE
            } else {
                if (productData.packagingSize?.size!! > 1) {
                    holder.dropdown!!.visibility = View.VISIBLE
                } else {
                    holder.dropdown!!.visibility = View.GONE
                }
                // This image listener is replaced by the one set after the stock branches, which
                // every row gets.
                holder.common_img_item.setOnClickListener {
                    if (!(productListResponseData!![position].quantity!! < productListResponseData!![position].threshold!!)) {
                        onAdapterClick.onItemClick(productListResponseData!![position])
                    }
                }
                holder.dropdown?.setOnClickListener {
                    // Taps within 1000 ms of the last accepted tap on any row are dropped. This
                    // keeps quick repeated taps from opening several dialogs.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    // The item is read from the list at tap time, using the position captured when
                    // the row was bound. The dialog opens only for products with more than one
                    // pack.
                    if (productListResponseData!![position].packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        // The dialog receives the item, its position and the whole list. Its
                        // selection comes back through callbacks, not through this adapter.
                        ProductQuantityCommonDailog(
                            context, callbacks, productListResponseData!![position], position,
                            productListResponseData!!
                        ).show()
                    }
                }
                holder.product_unit?.setOnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (productListResponseData!![position].packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        ProductQuantityCommonDailog(
                            context, callbacks, productListResponseData!![position], position,
                            productListResponseData!!
                        ).show()
                    }
                }
                // In-stock rows reset everything the out-of-stock branch may have changed on a
                // recycled holder.
                holder.product_layout?.alpha = 1.0F
                holder.notify_item?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.GONE
                holder.product_out?.visibility = View.GONE
                holder.product_unit?.visibility = View.VISIBLE
                // A positive cartItemNo shows the counter; otherwise the Add control is shown.
                // This matches what the add and minus handlers set directly before they rebind.
                if (productData.cartItemNo!! > 0) {
                    Log.d("inside_peod_proaductbuy", "inside_productlist res if:- " + productData.productName)
                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                } else {
                    Log.d("inside_peod_proaductbuy", "inside_productlist res else:- " + productData.productName)
                    holder.add_item?.visibility = View.VISIBLE
                    holder.ll_count_add?.visibility = View.GONE
                }
            }

            // Set for every row and replaces any listener set above. The stock check runs again at
            // tap time against the list entry at the captured position, so an item that went out
            // of stock after binding does not open.
            holder.common_img_item.setOnClickListener {
                if (!(productListResponseData!![position].quantity!! < productListResponseData!![position].threshold!!)) {
                    onAdapterClick.onItemClick(productListResponseData!![position])
                }
            }
            // The row click only logs. Its catch covers a position that is no longer in the list
            // or null fields in the log.
            holder.itemView.setOnClickListener {
                try {
                    if (!(productListResponseData!![position].quantity!! < productListResponseData!![position].threshold!!)) {
                        Log.e(
                            "inside_click",
                            "pos:- $position, ${productListResponseData!![position].productName!!}, ${productListResponseData!![position].quantity!!}, ${productListResponseData!![position].threshold!!}, ${productListResponseData!![position].status}"
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // Only the first image entry is used, parsed as a Uri. ic_harvest serves as both
            // placeholder and error drawable.
            if ((productData.images?.size ?: 0) > 0) {
                Glide.with(context).load(Uri.parse(productData.images?.get(0).toString()))
                    .placeholder(context.getDrawable(R.drawable.ic_harvest))
                    .error(context.getDrawable(R.drawable.ic_harvest))
                    .into(holder.common_img_item)
            } else {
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

            // This block settles the final discount styling after every price branch. With
            // offerDiscount 0 it hides the offer text and badge, restores mid_black and the font,
            // and clears the strike-through the cart branch always applies.
            if (productData.offerDiscount == 0.0F) {
                holder.txt_common_offer_price.visibility = View.GONE
                holder.common_discount.visibility = View.GONE
                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                val font = ResourcesCompat.getFont(context, R.font.poppins_medium)
                holder.txt_common_price.setTypeface(font, Typeface.NORMAL)
                holder.txt_common_price.paintFlags = 0
            } else {
                holder.common_discount.visibility = View.VISIBLE
                holder.txt_common_offer_price.visibility = View.VISIBLE
                // The badge text comes from Float.toString. Example: 12.5 becomes "12.5", which is
                // cut at its last '.' to "12% Off", and 20.0 gives "20% Off".
                val discount = productData.offerDiscount?.toString()
                // Whole-number part of the discount
                holder.common_discount.text = "${discount?.substring(0, discount.lastIndexOf('.'))}% Off"
            }

            // Each handler gets the position captured at bind time and the holder. All three
            // rebind the whole list once they have changed cartItemNo.
            holder.add_item?.setOnClickListener { onBindViewHolderAddClick(this, position, holder, it) }
            holder.increment?.setOnClickListener { onBindViewHolderPlusClick(this, position, holder, it) }
            holder.decrement?.setOnClickListener { onBindViewHolderMinusClick(this, position, holder, it) }
            // An empty listener makes this layout clickable, so taps on it are consumed there and
            // do not reach itemView's listener.
            holder.add_layout?.setOnClickListener { }
            holder.notify_item?.setOnClickListener {
                // A null or empty userId is treated as logged out, and the login dialog opens
                // instead of the notify request.
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    val defaultInstance = CleverTapAPI.getDefaultInstance(context)
                    val eventData = mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "Products Name" to productListResponseData!![position].productName
                    )
                    // The CleverTap event is pushed before onItemNotify is called.
                    // getDefaultInstance can return null, in which case the event is skipped but
                    // the notify callback still runs.
                    defaultInstance?.pushEvent("Out of Stock", eventData)
                    onAdapterClick.onItemNotify(productListResponseData!![position])
                } else {
                    LoginDailog(context).show()
                }
            }

            // Products with several packs show the dropdown and return here. The custom pack label
            // below therefore only applies to products with one pack or none.
            if (productData.packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
                return
            }
            holder.dropdown!!.visibility = View.GONE
            // For a product with at most one pack, isShowPackSize together with a non-empty
            // customPackSize replaces the label set by the price block. customPackType must then
            // be non-null.
            if (productData.isShowPackSize == true) {
                if (productData.customPackSize!!.isNotEmpty()) {
                    holder.product_unit?.text =
                        productData.customPackSize!! + " " + productData.customPackType!!
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first check is login (a non-empty userId), then a delivery address; only after both does
     * the count go up. Without an address, AddAddressDialog opens with this adapter as its
     * callback, so adding one leads to addressAdded. Unlike the plus handler, nothing caps the
     * count here. The holder edits are visible until notifyDataSetChanged rebinds the row from
     * cartItemNo. The callback runs after the count has been incremented.
     */
    private fun onBindViewHolderAddClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        val dataManger = DataManager.getInstance()
        if (!dataManger.userId.isNullOrEmpty()) {
            val address = DataManager.getInstance().userDeliveryAddress
            // a logged-in user without a delivery address has to add one first
            if (address?.address.isNullOrEmpty() && DataManager.getInstance().userId?.isNotEmpty() == true) {
                context?.let { AddAddressDialog(it, this@DealsOfDayAdapter).show() }
            } else {

                CleverTapAPI.getDefaultInstance(context)?.pushEvent(
                    "Add Product", mapOf(
                        "Page" to "Home",
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Product Name" to productListResponseData!![position]?.productName,
                        "Product type" to productListResponseData!![position]?.productType,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "type" to "Deals of the day"
                    )
                )
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE
                // cartItemNo must be non-null. The increment goes straight onto the shared list
                // item, which is the object passed to onAdapteritemClick.
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()
                val anim = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                holder.ll_count_add?.startAnimation(anim)
                notifyDataSetChanged()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position], "addItem")
            }
        } else {
            LoginDailog(context as Activity).show()
        }
    }

    /**
     * The count can rise to maxPacketCount, or to 10 when maxPacketCount is null. A tap at the
     * limit changes nothing and sends no callback. Example: maxPacketCount 3 with cartItemNo 3 is
     * ignored, while cartItemNo 2 becomes 3 and reports "addItem".
     */
    private fun onBindViewHolderPlusClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        if (productListResponseData!![position]?.maxPacketCount != null) {
            if (productListResponseData!![position]?.cartItemNo!! < productListResponseData!![position]?.maxPacketCount!!) {
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo.toString()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position]!!, "addItem")
                notifyDataSetChanged()
            }
        } else {
            if (productListResponseData!![position]?.cartItemNo!! < 10) {
                productListResponseData!![position]?.cartItemNo =
                    productListResponseData!![position]?.cartItemNo!!.plus(
                        1
                    )
                holder.productQuantity?.text = productListResponseData!![position]!!.cartItemNo.toString()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position]!!, "addItem")
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Every tap decrements and reports "removeItem", with no lower bound checked here. Example: a
     * count of 1 becomes 0, and the counter gives way to the Add control with the slide-in
     * animation. A count of 3 becomes 2, and the counter text is updated.
     */
    private fun onBindViewHolderMinusClick(
        adapter: DealsOfDayAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        productListResponseData!![position]?.cartItemNo =
            productListResponseData!![position]?.cartItemNo!!.minus(1)
        if (productListResponseData!![position]?.cartItemNo!! < 1) {
            holder.ll_count_add?.visibility = View.GONE
            holder.add_item?.visibility = View.VISIBLE
            val anim =
                AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
            holder.add_item?.startAnimation(anim)
        } else {
            holder.ll_count_add?.visibility = View.VISIBLE
            holder.add_item?.visibility = View.GONE
            holder.productQuantity?.text =
                productListResponseData!![position].cartItemNo!!.toString()
        }
        onAdapterClick.onAdapteritemClick(productListResponseData!![position], "removeItem")
        notifyDataSetChanged()
    }

    // Returns 4 when the total quantity is zero, otherwise shows the total and returns 0
    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {

        // selectedPacket must be "<value> <unit>" with a single space; without a second part,
        // str[1] throws and nothing here catches it. A Gm value must be integer text because of
        // toInt(), while other units accept decimals.
        val str = selectedPacket.split(" ")
        val measurementType = str[1]
        val selectedPacketValue = str[0]
        var measureValue: Float
        // Grams are turned into kilograms before multiplying, and every unit except Piece is shown
        // as Kg. Example: "250 Gm" with quantity 3 gives 0.25 × 3, shown as "Qty: 0.75 Kg". "2
        // Piece" with quantity 4 shows "Qty: 8 Piece".
        if (measurementType == "Gm") {
            measureValue =
                selectedPacketValue.toInt() / 1000F

        } else {
            measureValue = selectedPacketValue.toFloat()
        }

        measureValue = (measureValue * selectedQuantity)

        // A zero total returns before the TextView is touched, so it keeps its previous text.
        if (measureValue == 0.0f) {
            return 4
        }
        if (measurementType == "Piece") {
            totalQtyTextView.text = "Qty: ${measureValue.toInt()} Piece"
        } else {
            val totalQuantity = String.format("%.2f", measureValue)

            totalQtyTextView.text = "Qty: $totalQuantity Kg"
        }
        return 0

    }

    override fun getItemCount(): Int {
        Log.d(
            "inside_adapter_common", "size:- " +
                    productListResponseData!!.size
        )
        // The count is the current size of the shared list, which setProductData refills in place.
        return productListResponseData!!.size
    }

    /**
     * Copies one product's cartItemNo onto every list item with the same productName. The match is
     * by name, not productId, so all items sharing a name are updated. The loop runs on
     * GlobalScope's background dispatcher, and only the final notifyDataSetChanged moves to the
     * main thread.
     */
    fun setProductDataNotify(productItems: ProductResDataItems) {
        // This try only covers starting the coroutine. An exception thrown inside the coroutine
        // body is not caught by it.
        try {
            Log.e(
                "inside_homefrag_data",
                "getdata_else_deals:- " + productListResponseData?.size
            )
            GlobalScope.launch {
                productListResponseData?.forEach { item ->
                    if (item.productName == productItems.productName) {
                        item.cartItemNo = productItems.cartItemNo
                    }
                }
                withContext(Dispatchers.Main) {
                    notifyDataSetChanged()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The list is cleared before productItems!! is checked. A null argument therefore leaves the
     * list empty, with the trace printed and no notify sent.
     */
    fun setProductData(productItems: ArrayList<ProductResDataItems>?) {

        try {
            productListResponseData!!.clear()
            Log.e("inside_productLast_data_adap","getdata_else_productLast_clear:- ${productItems?.size.toString()}")
            productListResponseData!!.addAll(productItems!!)

            Log.e("inside_productLast_data_adap","getdata_else_deals:- ${productItems.size}")
            // Reset cart counts, then copy cart state from the local database onto matching products
            GlobalScope.launch {
                    // The DAO read runs on GlobalScope's background dispatcher. Everything after
                    // it runs on the main thread, so the list is changed and rows are notified
                    // there.
                    val cartItems = DataManager.getInstance().database.cartDao().allCartItems
                    withContext(Dispatchers.Main) {
                    // Every count is reset before the cart is applied, so a product no longer in
                    // the cart shows none. runOnUiThread runs its block at once when already on
                    // the UI thread, so each notifyItemChanged follows its reset directly.
                    for (i in productListResponseData!!.indices) {
                        productListResponseData!![i].cartItemNo = 0
                        context?.runOnUiThread {
                            Log.e("inside_productLast_data_adap", "getdata_else_productLast_notify:- ${productItems?.size.toString()}")
                            notifyItemChanged(i)
                        }
                    }
                    // Every cart row is compared with every product, so 3 cart rows and 20
                    // products give 60 comparisons. The cart rows are read once from the DAO.
                    for (i in cartItems.indices) {
                        for (j in productListResponseData!!.indices) {

                            try {
                                // Matching is by productId. A cart row with a null productId
                                // throws here; the catch covers only that one pair, and the loops
                                // go on. When two cart rows share a productId, the later row's
                                // values stay.
                                if ((cartItems[i].productId)!! == productListResponseData!![j].productId) {
                                    productListResponseData!![j].cartPriceType = (cartItems[i].cartPriceType)
                                    productListResponseData!![j].cartPacketSize = (cartItems[i].packetSize)
                                    productListResponseData!![j].cartItemNo = (cartItems[i].packetNo)
                                    var itemNos = "${productListResponseData!![j].cartItemNo}"
                                    Log.e("inside_productLast_data_adap", "getdata_else_itemNo_deals:- $itemNos, ${productListResponseData!![j].productName}")
                                    context?.runOnUiThread {
                                        Log.e("inside_productLast_data_adap", "getdata_else_productLast_notify:- ${productItems?.size.toString()}")
                                        notifyItemChanged(j)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }


                    }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the new value of isSwitchView after flipping it, so two calls in a row restore the
     * original value.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Invoked by the AddAddressDialog opened from the add handler. It opens AddressActivity with
     * the "homedeliveryAdd" argument instead of adding the product.
     */
    override fun addressAdded() {
        context.startActivity(context?.let { AddressActivity.newInstance(it, "homedeliveryAdd") })
    }

    /**
     * The id is the adapter position, so a product gets a different id whenever its position in
     * the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up every row view once when a row is inflated. onBindViewHolder and the click handlers
     * then reuse these references for each product bound to the row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var LIST_ITEM = 0


        private val GRID_ITEM = 1

        val txtcommon_product_name: AppCompatTextView
        val txt_common_offer_price: AppCompatTextView
        val common_discount: TextView
        val txt_common_price: AppCompatTextView
        val common_img_item: AppCompatImageView
        val iv_common_flag: AppCompatImageView
        val main_common_layout_grid: CardView
        var ll_count_add: LinearLayout
        var add_item: TextView
        var txt_price: TextView
        var increment: ImageView
        var decrement: ImageView
        var productQuantity: TextView
        var product_unit: TextView
        var card_view: ConstraintLayout
        var add_layout: LinearLayout
        var product_spinner_layout: RelativeLayout
        var dropdown: TextView
        var notify_item: TextView
        var product_out: RelativeLayout
        var outofStockList: TextView
        var product_layout: RelativeLayout

        init {

            txtcommon_product_name = itemView.findViewById(R.id.txtcommon_product_name)
            txt_common_offer_price = itemView.findViewById(R.id.txt_common_offer_price)
            common_discount = itemView.findViewById(R.id.common_discount)
            txt_common_price = itemView.findViewById(R.id.txt_common_price)
            common_img_item = itemView.findViewById(R.id.common_img_item)
            iv_common_flag = itemView.findViewById(R.id.iv_common_flag)
            main_common_layout_grid = itemView.findViewById(R.id.main_common_layout_grid)
            ll_count_add = itemView.findViewById(R.id.ll_common_count_add)
            add_item = itemView.findViewById<AppCompatTextView>(R.id.common_add_item)
            // txt_price is looked up by the same id as txt_common_price, so both fields refer to
            // one view.
            txt_price = itemView.findViewById<AppCompatTextView>(R.id.txt_common_price)
            increment = itemView.findViewById<AppCompatImageView>(R.id.common_increment)
            decrement = itemView.findViewById<AppCompatImageView>(R.id.common_decrement)
            productQuantity = itemView.findViewById<AppCompatTextView>(R.id.common_productQuantity)
            product_unit = itemView.findViewById<AppCompatTextView>(R.id.common_product_unit)
            card_view = itemView.findViewById(R.id.common_card_view)
            add_layout = itemView.findViewById(R.id.common_add_layout)
            product_spinner_layout = itemView.findViewById(R.id.common_product_spinner_layout)
            // The dropdown field holds the view with id common_dropdown_grid. Its visibility is
            // set by the stock branches and again by the pack-count check at the end of
            // onBindViewHolder.
            dropdown = itemView.findViewById<AppCompatTextView>(R.id.common_dropdown_grid)
            notify_item = itemView.findViewById<AppCompatTextView>(R.id.common_notify_item)
            product_out = itemView.findViewById(R.id.common_product_out)
            outofStockList = itemView.findViewById(R.id.common_outofStockListGrid)
            product_layout = itemView.findViewById(R.id.common_product_layout)
        }
    }
}
