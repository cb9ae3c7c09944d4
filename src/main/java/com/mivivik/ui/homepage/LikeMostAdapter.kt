/*
 * Shows product records as cards in a RecyclerView, with name, image, pack size, price, offer
 * price, discount badge, stock state and cart count, and turns taps into cart, quantity-dialog and
 * notify actions. setData or setProductData fills the shared list. setProductData also reads the
 * cart table on a background coroutine and copies each stored count, packet size and price type
 * onto the matching product, then refreshes those rows on the main thread. onBindViewHolder picks
 * a pack in one of three ways: from the cart fields, from the pack named by showPriceType, or from
 * the last pack. It multiplies price and offerPrice by that pack's size in kg or pieces. The add,
 * increment and decrement handlers change cartItemNo on the shared item, report the change through
 * ProductAdapterOnClick and rebind the whole list.
 */
package com.mivivik.ui.homepage

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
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
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mivivik.roomdatabase.allCartItems

/**
 * Holds the card list and the Activity used for inflating, dialogs and resources. It implements
 * AddAddressDialog.AddAddressDialogInterface so that the address dialog opened from onAddClick can
 * call back into addressAdded.
 */
open class LikeMostAdapter(
    val context: Activity,
    val callbacks: ProductQtyDialogCommonCallback,
    val onAdapterClick: ProductAdapterOnClick
) :
    RecyclerView.Adapter<LikeMostAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    /**
     * Declared nullable but starts as an empty list, and every method reads it through !!, so it
     * must never be set to null. setData replaces the reference, while setProductData clears and
     * refills whatever list is currently held.
     */
    var productListResponseData: ArrayList<ProductResDataItems>? = ArrayList<ProductResDataItems>()


    /**
     * Scratch pack factor shared by all rows. Each pricing step overwrites it with the selected
     * pack size in kg (grams divided by 1000) or in pieces, so a 500 Gm pack gives 0.5 and a 2 Kg
     * pack gives 2. When the unit is none of Gm, Kg or Piece, the when leaves the value from the
     * last assignment.
     */
    var normalPrice = 0F
    /**
     * Shared scratch value as well. setData stores the caller's number here, but binding
     * overwrites it, either with offerPrice times the pack factor or, in the showPriceType paths,
     * with the pack factor alone, which is then multiplied by offerPrice.
     */
    var quantityPrice = 0F

    /**
     * Two-decimal strings built during one bind and used right away for the price texts.
     */
    private var productOfferPrice: String? = null
    private var productPrice: String? = null
    /**
     * Time of the last accepted tap on a dropdown or unit label, taken from
     * SystemClock.elapsedRealtime. One value serves every row, so a tap on any row blocks those
     * taps on all rows for a second.
     */
    private var mLastClickTime: Long = 0
    var isList = false
    private var LIST_ITEM = 0
    private val IMAGE_ITEM = 1
    private val set = ConstraintSet()
    var isSwitchView = false


    /**
     * Every row inflates the same main_common_layout whatever the view type. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.main_common_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
     * It sends no notification, so the caller has to trigger a refresh. The stored quantityPrice
     * lasts only until the next bind overwrites it.
     */
    fun setData(data: ArrayList<ProductResDataItems>, quantityPrice: Float) {
        productListResponseData = data
        this.quantityPrice = quantityPrice
    }

    /**
     * Returns the pack size of the packaging entry at selectedQuantityPosition, or null when
     * packagingSize is null. An index outside the list throws, and inside onBindViewHolder that
     * ends in a catch.
     */
    fun packSizeValue(position: Int): String? {
        return productListResponseData!!.get(position).packagingSize?.get(productListResponseData!!.get(position).selectedQuantityPosition)?.packSize
    }

    /**
     * Returns the unit of the same selected entry. Callers compare it with equals against "Gm",
     * "Kg" and "Piece", so the match is case-sensitive and any other spelling sets no factor.
     */
    fun unitType(position: Int): String? {
        return productListResponseData!!.get(position).packagingSize?.get(productListResponseData!!.get(position).selectedQuantityPosition)?.unit
    }

    /**
     * Returns the number of pack choices for the product, or 0 when packagingSize is null.
     */
    fun getQuantitySize(position: Int): Int {
        return productListResponseData!!.get(position).packagingSize?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // One try covers the whole bind. Any exception, such as a null hit by !!, a bad index or a
        // pack size that is not a number, stops the bind at that point. The rest of the recycled
        // row keeps what it showed for its previous item, including old listeners.
        try {
            val responseData = productListResponseData!!
            // cartItemNo must be non-null here. The count badge shows only for a positive count.
            if (responseData.get(position).cartItemNo!! > 0) {
                holder.productQuantity?.visibility = View.VISIBLE
                holder.productQuantity?.text = responseData.get(position).cartItemNo!!.toString()
            } else {
                holder.productQuantity?.visibility = View.GONE
            }
            holder.txtcommon_product_name.text = "${AppUtils.textCapatalizeWords(responseData.get(position).productName)}"
            // Picks the pricing path. A product with a cart packet size or a cart count is priced
            // from the cart fields or its selected pack. Otherwise, the code below tries
            // showPriceType and then falls back to the last pack.
            if (responseData.get(position).cartPacketSize!! > 0 || responseData.get(position).cartItemNo!! > 0) {
                responseData.get(position).cartItemNo = responseData.get(position).cartItemNo!!
                holder.productQuantity?.text = responseData.get(position).cartItemNo!!.toString()
                // A stored cart packet size sets both the unit label and the factor. For example,
                // 250 with cartPriceType "Gm" gives 0.25, so a price of 80 shows 20.00 and an
                // offerPrice of 60 shows 15.00. price and offerPrice must be non-null.
                if (responseData.get(position).cartPacketSize != 0) {
                    holder.product_unit?.text = "${responseData.get(position).cartPacketSize} ${responseData.get(position).cartPriceType.toString().capitalize()}"
                    // Prices are per kg or per piece, so a size in grams is converted to kg
                    when {
                        responseData.get(position).cartPriceType.equals("Gm") -> {
                            normalPrice = responseData.get(position).cartPacketSize!!.toFloat() / 1000
                        }
                        responseData.get(position).cartPriceType.equals("Kg") -> {
                            normalPrice = responseData.get(position).cartPacketSize!!.toFloat()
                        }
                        responseData.get(position).cartPriceType.equals("Piece") -> {
                            normalPrice = responseData.get(position).cartPacketSize!!.toFloat()
                        }
                    }
                    val price = responseData.get(position).price!! * normalPrice
                    quantityPrice = responseData.get(position).offerPrice!! * normalPrice
                    // An offerDiscount of exactly 0 hides the offer price and badge and shows the
                    // plain price in the medium font. A non-zero discount shows both and strikes
                    // through the plain price in gray.
                    if (responseData.get(position).offerDiscount == 0F) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                        holder.txt_common_price.paintFlags = 0
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    // The "%.2f" format follows the default locale, so the decimal separator can
                    // differ between devices.
                    productPrice = String.format("%.2f", price)
                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + String.format("%.2f", quantityPrice)
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                } else {
                    // With no cart packet size, the selected pack's size and unit set the factor.
                    // An empty packaging list skips that, and normalPrice keeps the value from the
                    // last assignment.
                    if (responseData.get(position).packagingSize!!.isNotEmpty()) {
                        when {
                            unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                            unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                            unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                        }
                    }
                    val price = responseData.get(position).price!! * normalPrice
                    productPrice = String.format("%.2f", price)
                    quantityPrice = responseData.get(position).offerPrice!! * normalPrice
                    productPrice = String.format("%.2f", price)
                    val offerPrice = String.format("%.2f", quantityPrice)
                    if (responseData.get(position).offerDiscount == 0F) {
                        holder.txt_common_offer_price.visibility = View.GONE
                        holder.common_discount.visibility = View.GONE
                        holder.txt_common_price.paintFlags = 0
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                        val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                    } else {
                        holder.common_discount.visibility = View.VISIBLE
                        holder.txt_common_offer_price.visibility = View.VISIBLE
                        holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + offerPrice
                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                    // The unit label shows the selected pack's size followed by its unit with the
                    // first letter capitalised, such as "500 Gm".
                    holder.product_unit?.text = "${responseData.get(position).packagingSize!!.get(responseData.get(position).selectedQuantityPosition).packSize} ${responseData.get(position).packagingSize!!.get(responseData.get(position).selectedQuantityPosition).unit.toString().capitalize()}"
                }
                // Points selectedQuantityPosition at the pack whose integer size equals the cart
                // packet size. If several packs match, the last one wins; if none match, the
                // position is left as it was. This runs after the prices above are drawn, so it
                // affects later binds and packSizeValue and unitType.
                for (i in 0 until responseData.get(position).packagingSize!!.size) {
                    if (responseData.get(position).cartPacketSize == responseData.get(position).packagingSize?.get(i)?.packSize?.toInt()) {
                        responseData.get(position).selectedQuantityPosition = i
                    }
                }
            } else {
                // Errors in this non-cart branch are caught and dropped, so binding goes on to the
                // stock state, listeners and image below.
                try {
                    // showPriceType holds a size plus a unit, such as "500 Gm". The unit suffix is
                    // stripped and the rest is compared as text with each pack's packSize, so
                    // "500" matches a packSize that prints as 500.
                    if (!responseData.get(position).showPriceType.isNullOrEmpty()) {
                        for (i in 0 until responseData.get(position).packagingSize!!.size) {
                            val packSize = responseData.get(position).packagingSize!!.get(i).packSize.toString()
                            var priceType = responseData.get(position).showPriceType.toString()
                            // Strip the unit so the remaining size can be matched with the pack size
                            if (responseData.get(position).showPriceType?.contains(" Gm") == true) {
                                priceType = priceType.removeSuffix(" Gm")
                            } else if (responseData.get(position).showPriceType?.contains(" GM") == true) {
                                priceType = priceType.removeSuffix(" GM")
                            } else if (responseData.get(position).showPriceType?.contains(" Kg") == true) {
                                priceType = priceType.removeSuffix(" Kg")
                            } else if (responseData.get(position).showPriceType?.contains(" kg") == true) {
                                priceType = priceType.removeSuffix(" kg")
                            } else if (responseData.get(position).showPriceType?.contains(" KG") == true) {
                                priceType = priceType.removeSuffix(" KG")
                            }
                            // On a match, that pack becomes selected, the label shows
                            // showPriceType as given, the price is drawn, and the loop ends at one
                            // of the break statements.
                            if (packSize == priceType) {
                                responseData.get(position).selectedQuantityPosition = i
                                holder.product_unit?.text = responseData.get(position).showPriceType.toString()
                                when {
                                    unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                                    unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                                    unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                                }
                                productPrice = String.format("%.2f", responseData.get(position).price!! * normalPrice)
                                holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                // With no discount, only the plain price colour and font are set
                                // before the loop stops. The offer text, badge visibility and
                                // strike-through are settled by the offerDiscount check after the
                                // stock block.
                                if (responseData.get(position).offerDiscount == 0F) {
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                    val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                    holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                                    break
                                }
                                // A non-zero showOfferPrice makes the offer price offerPrice times
                                // the pack factor. Otherwise offerPrice is shown with "/" and
                                // priceType appended, such as "60.00/" followed by the type.
                                if (responseData.get(position).showOfferPrice != null && responseData.get(position).showOfferPrice != 0F) {
                                    when {
                                        unitType(position).equals("Gm") -> quantityPrice = packSizeValue(position)!!.toFloat() / 1000
                                        unitType(position).equals("Kg") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                        unitType(position).equals("Piece") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                    }
                                    productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice!! * quantityPrice)
                                } else {
                                    productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice) + "/" + responseData.get(position).priceType
                                }
                                holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                break
                            }
                            // Runs for each pack that does not match before a match is found. It
                            // selects the last pack and redraws the full price display from it, so
                            // when nothing matches, the last pack stays selected and shown.
                            responseData.get(position).selectedQuantityPosition = responseData.get(position).packagingSize!!.size - 1
                            holder.product_unit?.text = "${packSizeValue(position)} ${responseData.get(position).packagingSize?.get(responseData.get(position).selectedQuantityPosition)!!.unit?.capitalize()}"
                            when {
                                unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                                unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                                unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                            }
                            val price = responseData.get(position).price!! * normalPrice
                            if (responseData.get(position).offerDiscount == 0F) {
                                holder.txt_common_offer_price.visibility = View.GONE
                                holder.common_discount.visibility = View.GONE
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                                holder.txt_common_price.paintFlags = 0
                                val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                            } else {
                                holder.common_discount.visibility = View.VISIBLE
                                holder.txt_common_offer_price.visibility = View.VISIBLE
                                holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                            productPrice = String.format("%.2f", price)
                            holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                            // When showOfferPrice is null, this pass does not set the offer price
                            // text.
                            if (responseData.get(position).showOfferPrice != null) {
                                if (responseData.get(position).showOfferPrice != 0F) {
                                    when {
                                        unitType(position).equals("Gm") -> quantityPrice = packSizeValue(position)!!.toFloat() / 1000
                                        unitType(position).equals("Kg") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                        unitType(position).equals("Piece") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                    }
                                    productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice!! * quantityPrice)
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                } else {
                                    when {
                                        unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                                        unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                                        unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                                    }
                                    productPrice = String.format("%.2f", responseData.get(position).price!! * normalPrice)
                                    holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                                    when {
                                        unitType(position).equals("Gm") -> quantityPrice = packSizeValue(position)!!.toFloat() / 1000
                                        unitType(position).equals("Kg") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                        unitType(position).equals("Piece") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                    }
                                    productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice!! * quantityPrice)
                                    holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                    holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                            }
                        }
                    } else {
                        // Without showPriceType, the last entry of packagingSize is used. An empty
                        // list makes the index -1, and the lookup throws into the silent catch
                        // above.
                        responseData.get(position).selectedQuantityPosition = responseData.get(position).packagingSize!!.size - 1
                        holder.product_unit?.text = "${packSizeValue(position)} ${responseData.get(position).packagingSize?.get(responseData.get(position).selectedQuantityPosition)!!.unit?.capitalize()}"
                        when {
                            unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                            unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                            unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                        }
                        val price = responseData.get(position).price!! * normalPrice
                        if (responseData.get(position).offerDiscount == 0F) {
                            holder.txt_common_offer_price.visibility = View.GONE
                            holder.common_discount.visibility = View.GONE
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                            holder.txt_common_price.paintFlags = 0
                            val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                            holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                        } else {
                            holder.common_discount.visibility = View.VISIBLE
                            holder.txt_common_offer_price.visibility = View.VISIBLE
                            holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                        productPrice = String.format("%.2f", price)
                        holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                        if (responseData.get(position).showOfferPrice != null && responseData.get(position).showOfferPrice != 0F) {
                            when {
                                unitType(position).equals("Gm") -> quantityPrice = packSizeValue(position)!!.toFloat() / 1000
                                unitType(position).equals("Kg") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                unitType(position).equals("Piece") -> quantityPrice = packSizeValue(position)!!.toFloat()
                            }
                            productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice!! * quantityPrice)
                            holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                            holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        } else {
                            when {
                                unitType(position).equals("Gm") -> normalPrice = packSizeValue(position)!!.toFloat() / 1000
                                unitType(position).equals("Kg") -> normalPrice = packSizeValue(position)!!.toFloat()
                                unitType(position).equals("Piece") -> normalPrice = packSizeValue(position)!!.toFloat()
                            }
                            productPrice = String.format("%.2f", responseData.get(position).price!! * normalPrice)
                            holder.txt_common_price.text = context.getString(R.string.Rs) + productPrice
                            when {
                                unitType(position).equals("Gm") -> quantityPrice = packSizeValue(position)!!.toFloat() / 1000
                                unitType(position).equals("Kg") -> quantityPrice = packSizeValue(position)!!.toFloat()
                                unitType(position).equals("Piece") -> quantityPrice = packSizeValue(position)!!.toFloat()
                            }
                            productOfferPrice = String.format("%.2f", responseData.get(position).offerPrice!! * quantityPrice)
                            holder.txt_common_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                            holder.txt_common_price.paintFlags = holder.txt_common_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_common_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                    }
                } catch (e: Exception) {
                }
            }

            Log.e("inside_click", "posTop:- $position, ${responseData.get(position).productName!!}, ${responseData.get(position).quantity!!}, ${responseData.get(position).threshold!!}, ${responseData.get(position).status}")
            // quantity and threshold must both be non-null. Below the threshold the card is drawn
            // out of stock: faded to 40% opacity, notify button and out-of-stock labels shown, and
            // add controls, counter, unit label and dropdown hidden.
            if (responseData.get(position).quantity!! < responseData.get(position).threshold!!) {
                holder.dropdown!!.visibility = if (responseData.get(position).packagingSize?.size!! > 1) View.VISIBLE else View.GONE
                holder.product_layout?.alpha = 0.4F
                holder.add_item?.visibility = View.GONE
                holder.notify_item?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.GONE
                holder.product_out?.visibility = View.VISIBLE
                holder.product_unit?.visibility = View.GONE
                holder.dropdown?.visibility = View.GONE
            } else {
                holder.dropdown!!.visibility = if (responseData.get(position).packagingSize?.size!! > 1) View.VISIBLE else View.GONE
                // The dropdown and the unit label both open ProductQuantityCommonDailog, with the
                // item, its position and the whole list, but only when the item has more than one
                // pack. The lambdas keep the position from bind time and read whatever item sits
                // at that index when tapped.
                holder.dropdown?.setOnClickListener {
                    // Ignore repeated taps within a second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (productListResponseData!!.get(position).packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        ProductQuantityCommonDailog(context, callbacks, productListResponseData!!.get(position), position, productListResponseData!!).show()
                    }
                }
                holder.product_unit?.setOnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    if (productListResponseData!!.get(position).packagingSize?.size!! > 1) {
                        Log.i("callbacks", callbacks.toString())
                        ProductQuantityCommonDailog(context, callbacks, productListResponseData!!.get(position), position, productListResponseData!!).show()
                    }
                }
                holder.product_layout?.alpha = 1.0F
                holder.notify_item?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.outofStockList?.visibility = View.GONE
                holder.product_out?.visibility = View.GONE
                holder.product_unit?.visibility = View.VISIBLE
                // For an in-stock item, a positive cartItemNo shows the counter in place of the
                // add button; zero or less shows the add button.
                if (responseData.get(position).cartItemNo!! > 0) {
                    Log.d("inside_peod_proadap", "inside_productlist res if")
                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                } else {
                    Log.d("inside_peod_proadap", "inside_productlist res else")
                    holder.add_item?.visibility = View.VISIBLE
                    holder.ll_count_add?.visibility = View.GONE
                }
            }
            // Image taps open the item through onAdapterClick.onItemClick only when quantity is
            // not below threshold. The whole-row listener only logs and drops any exception.
            holder.common_img_item.setOnClickListener {
                if (!(productListResponseData!!.get(position).quantity!! < productListResponseData!!.get(position).threshold!!)) {
                    onAdapterClick.onItemClick(productListResponseData!!.get(position))
                }
            }
            holder.itemView.setOnClickListener {
                try {
                    if (!(productListResponseData!!.get(position).quantity!! < productListResponseData!!.get(position).threshold!!)) {
                        Log.e("inside_click", "pos:- $position, ${productListResponseData!!.get(position).productName!!}, ${productListResponseData!!.get(position).quantity!!}, ${productListResponseData!!.get(position).threshold!!}, ${productListResponseData!!.get(position).status}")
                    }
                } catch (e: Exception) {
                }
            }

            // Glide loads the first image URL with ic_harvest as both placeholder and error image.
            // With no images an empty string is loaded, so the row shows ic_harvest rather than
            // keeping a recycled image.
            if ((responseData.get(position).images?.size ?: 0) > 0) {
                Glide.with(context).load(Uri.parse(responseData.get(position).images?.get(0).toString())).placeholder(context.getDrawable(R.drawable.ic_harvest)).error(context.getDrawable(
                    R.drawable.ic_harvest)).into(holder.common_img_item)
            } else {
                Glide.with(context).load("").placeholder(context.getDrawable(R.drawable.ic_harvest)).error(context.getDrawable(R.drawable.ic_harvest)).into(holder.common_img_item)
            }

            // iv_common_flag is visible only while DateAndTimeUtils.checkIfDateiisRepublicDay()
            // returns true.
            if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
                holder.iv_common_flag.visibility = View.VISIBLE
            } else {
                holder.iv_common_flag.visibility = View.GONE
            }

            // Final discount styling, applied after whichever pricing path ran. The badge text
            // cuts the float's string at its last '.', so 12.5 becomes "12% Off" and 15.0 becomes
            // "15% Off".
            if (responseData.get(position).offerDiscount == 0F) {
                holder.txt_common_offer_price.visibility = View.GONE
                holder.common_discount.visibility = View.GONE
                holder.txt_common_price.setTextColor(context.resources.getColor(R.color.mid_black))
                val mediumFont = ResourcesCompat.getFont(context, R.font.poppins_medium)
                holder.txt_common_price.setTypeface(mediumFont, Typeface.NORMAL)
                holder.txt_common_price.paintFlags = 0
            } else {
                holder.common_discount.visibility = View.VISIBLE
                holder.txt_common_offer_price.visibility = View.VISIBLE
                val discount = responseData.get(position).offerDiscount?.toString()
                holder.common_discount.text = discount?.substring(0, discount.lastIndexOf('.')) + "% Off"
            }
            // The cart buttons pass this adapter, the bound position and the holder to the private
            // handlers below.
            holder.add_item?.setOnClickListener {
                onAddClick(this, position, holder, it)
            }
            holder.increment?.setOnClickListener {
                onIncrementClick(this, position, holder, it)
            }
            holder.decrement?.setOnClickListener {
                onDecrementClick(this, position, holder, it)
            }
            // The empty listener makes the add area consume taps, so they do not fall through to
            // the row's own click listener.
            holder.add_layout?.setOnClickListener { }
            holder.notify_item?.setOnClickListener {
                // Notify needs a non-empty user id. It pushes a CleverTap "Out of Stock" event
                // with the user's name, number, email and product name, then calls onItemNotify.
                // Guests get LoginDailog instead.
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                    val userData = DataManager.getInstance().userDetail

                    val prodcutsdata = mapOf(
                        "Name" to userData?.name,
                        "Number" to userData?.mobileNo,
                        "Email" to userData?.email,
                        "Products Name" to productListResponseData!!.get(position).productName
                    )
                    clevertapDefaultInstance?.pushEvent("Out of Stock", prodcutsdata)
                    onAdapterClick.onItemNotify(productListResponseData!!.get(position))
                } else {
                    LoginDailog(context).show()
                }
            }

            // Items with more than one pack return here with the dropdown shown, so the custom
            // pack label below applies only to items with zero or one pack. A null packagingSize
            // throws at !! into the outer catch.
            if (responseData.get(position).packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
                return
            }
            holder.dropdown!!.visibility = View.GONE
            // When isShowPackSize is true and customPackSize is not empty, the unit label becomes
            // customPackSize and customPackType joined by a space. customPackType must be non-null
            // in that case.
            if (responseData.get(position).isShowPackSize == true) {
                if (responseData.get(position).customPackSize!!.isNotEmpty()) {
                    holder.product_unit?.text = responseData.get(position).customPackSize!! + " " + responseData.get(position).customPackType!!
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Logged-in users without a delivery address are asked for one first; guests get the login dialog.
    private fun onAddClick(
        adapter: LikeMostAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        // A non-empty user id is required, otherwise LoginDailog opens. With no saved delivery
        // address, AddAddressDialog opens with this adapter as its listener, and nothing is added
        // to the cart.
        if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
            if (DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty()
                && !DataManager.getInstance().getUserId().isNullOrEmpty()
            ) {
                adapter.context?.let {
                    AddAddressDialog(it, adapter).show()
                }
                return
            }
            // Pushes a CleverTap "Add Product" event, tagged with Page "Home" and type "You like
            // most", before the count changes.
            val cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(adapter.context)
            val eventProps = mapOf(
                "Page" to "Home",
                "Name" to DataManager.getInstance().getUserDetail()?.name,
                "Product Name" to adapter.productListResponseData!![position]?.productName,
                "Product type" to adapter.productListResponseData!![position]?.productType,
                "Number" to DataManager.getInstance().getUserDetail()?.mobileNo,
                "Email" to DataManager.getInstance().getUserDetail()?.email,
                "type" to "You like most"
            )
            cleverTapDefaultInstance?.pushEvent("Add Product", eventProps)
            holder.add_item?.visibility = View.GONE
            holder.ll_count_add?.visibility = View.VISIBLE
            // Raises cartItemNo on the shared item by one, for example from 0 to 1. The counter
            // slides in using the enter_from_right animation.
            adapter.productListResponseData!![position]?.also {
                it.cartItemNo =
                    adapter.productListResponseData!![position]?.cartItemNo!! + 1
            }
            holder.productQuantity?.text =
                adapter.productListResponseData!![position].cartItemNo.toString()
            val animation =
                AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
            holder.ll_count_add?.startAnimation(animation)
            // notifyDataSetChanged rebinds every row from the list, which rebuilds prices,
            // visibility and listeners. onAdapteritemClick then receives the item with "addItem".
            adapter.notifyDataSetChanged()
            adapter.onAdapterClick.onAdapteritemClick(
                adapter.productListResponseData!!.get(position), "addItem"
            )
        } else {
            LoginDailog(adapter.context as Activity).show()
        }
    }

    private fun onIncrementClick(
        adapter: LikeMostAdapter,
        position: Int,
        holder: ViewHolder,
        v: View
    ) {
        // A non-null maxPacketCount caps the count. With a max of 3, for example, a count of 3
        // stays at 3 and no callback or refresh fires.
        if (adapter.productListResponseData!![position]?.maxPacketCount != null) {
            if (adapter.productListResponseData!![position]?.cartItemNo!! < adapter.productListResponseData!![position]?.maxPacketCount!!) {
                adapter.productListResponseData!![position]?.also {
                    it.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                }
                holder.productQuantity?.text =
                    (adapter.productListResponseData!![position].cartItemNo).toString()
                // Only a count that actually went up is reported as "addItem" and followed by a
                // full refresh.
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData!![position]!!, "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        } else {
            // Without a max packet count the quantity is capped at 10.
            if (adapter.productListResponseData!![position]?.cartItemNo!! < 10) {
                adapter.productListResponseData!![position]?.also {
                    it.cartItemNo =
                        adapter.productListResponseData!![position]?.cartItemNo!! + 1
                }
                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData!!.get(position), "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Lowers cartItemNo by one with no lower bound. When the result drops below 1, the add button
     * returns with an animation; otherwise the counter shows the new count. The "removeItem"
     * callback and the full refresh run in both cases, so 1 becomes 0 and is still reported.
     */
    private fun onDecrementClick(adapter: LikeMostAdapter, position: Int,  holder: ViewHolder, v: View) {
        adapter.productListResponseData!![position]?.also {
            it.cartItemNo = adapter.productListResponseData!![position]?.cartItemNo!! - 1
        }
        if (adapter.productListResponseData!![position]?.cartItemNo!! < 1) {
            holder.ll_count_add?.visibility =
                View.GONE
            holder.add_item?.visibility = View.VISIBLE
            val animation =
                AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
            holder.add_item?.startAnimation(animation)
        } else {
            holder.ll_count_add?.visibility =
                View.VISIBLE
            holder.add_item?.visibility = View.GONE
            holder.productQuantity?.text =
                adapter.productListResponseData!![position].cartItemNo!!.toString()
        }
        adapter.onAdapterClick.onAdapteritemClick(
            adapter.productListResponseData!!.get(position), "removeItem"
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * Splits selectedPacket on spaces into size and unit, converts grams to kg, multiplies by
     * selectedQuantity and writes "Qty: ..." into the text view. "250 Gm" with 3 shows "Qty: 0.75
     * Kg", and "2 Piece" with 3 shows "Qty: 6 Piece". Any unit other than Piece is labelled Kg.
     */
    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {
        val selectedQuantityMeasurementUnit = selectedPacket.split(" ")[1]
        val selectedQuantityValue = selectedPacket.split(" ")[0]
        val selectedQuantityUnit =
            if (selectedQuantityMeasurementUnit == "Gm")
                // A Gm size must parse as an integer, while other units may be decimal. A string
                // with no space throws when reading index 1.
                selectedQuantityValue.toInt() / 1000f
            else
                selectedQuantityValue.toFloat()
        val totalQuantity = (selectedQuantityUnit * selectedQuantity)
        // A zero total, from a zero size or a zero quantity, returns 4 without touching the text
        // view. Every other case writes the text and returns 0.
        if (totalQuantity == 0f)
            return 4
        if (selectedQuantityMeasurementUnit == "Piece")
            totalQtyTextView.text = "Qty: " + totalQuantity.toInt() + " " + "Piece"
        else {
            totalQtyTextView.text = "Qty: " + String.format("%.2f", totalQuantity) + " " + "Kg"
        }
        return 0
    }

    /**
     * The row count comes straight from the list, which must be non-null.
     */
    override fun getItemCount(): Int {
        Log.d("inside_adapter_common", "size:- " + productListResponseData!!.size)
        return productListResponseData!!.size
    }

    /**
     * Item ids equal positions, so an id follows the index rather than the product.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setProductData(productItems: ArrayList<ProductResDataItems>?) {
        try {
            // Clears the held list in place. If setData stored a caller's list, that same list is
            // emptied and refilled here.
            productListResponseData!!.clear()
            Log.e(
                "inside_productLast_data_adap",
                "getdata_else_productLast_clear:- " + productItems?.size
            )

            // A null productItems throws at !!. The exception is printed and the list stays empty.
            productListResponseData!!.addAll(productItems!!)
            Log.e(
                "inside_homefrag_data",
                "getdata_else_deals:- " + productItems?.size
            )
            // Cart lookups hit the database, so the cart is read off the main thread; the merge
            // and its adapter notifications are posted back with runOnUiThread.
            GlobalScope.launch {
                // The block inside launch runs after setProductData has returned, so the
                // surrounding try does not cover it. The database must be non-null.
                val cartItems = DataManager.getInstance().database!!.cartDao().allCartItems
                context?.runOnUiThread {
                // Reset every cart count, then copy the quantities stored in the cart database
                for (i in productListResponseData!!.indices) {
                    productListResponseData!![i].cartItemNo = 0

                    // This code already runs on the main thread, so runOnUiThread runs the block
                    // at once.
                    context?.runOnUiThread {


                        Log.e(
                            "inside_productLast_data_adap",
                            "getdata_else_productLast_notify:- " + productItems?.size
                        )

                        // The lambda captures this pass's i, so each call refreshes its own row.
                        notifyItemChanged(i)
                    }
                }



                // allCartItems is read once above; a null result is treated as an empty cart.
                for (i in 0 until (cartItems?.size ?: 0)) {
                    // Every cart row is compared with every product. A product matched by several
                    // cart rows keeps the values of the last one.
                    for (j in productListResponseData!!.indices) {
                        try {


                            // A null cart productId throws inside the per-pair try, which prints
                            // it and goes on to the next pair.
                            if (cartItems!![i].productId!!
                                    .equals(productListResponseData!![j].productId)

                            ) {

                                // cartPriceType, cartPacketSize and cartItemNo are the fields that
                                // onBindViewHolder's cart branch reads to choose the pack and
                                // price the row.
                                productListResponseData!![j].cartPriceType =
                                    cartItems!![i].cartPriceType


                                productListResponseData!![j].cartPacketSize =
                                    cartItems!![i].packetSize


                                productListResponseData!![j].cartItemNo =
                                    cartItems!![i].packetNo
                                Log.e(
                                    "inside_homefrag_data",
                                    "getdata_else_itemNo_deals:- " + productListResponseData!![j].cartItemNo + ", " + productListResponseData!![
                                        j
                                    ].productName
                                )



                                context?.runOnUiThread {


                                    Log.e(
                                        "inside_productLast_data_adap",
                                        "getdata_else_productLast_notify:- " + productItems?.size
                                    )

                                    // Refreshes only the matched row j; rows without a cart entry
                                    // were already refreshed with a count of 0.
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

        } catch (ex: Exception) {
            ex.printStackTrace()
        }


    }

    /**
     * Passes one product and this adapter to likeMostSetProductDataNotify on a background
     * coroutine. The call returns before that work runs, and the try here covers only the launch.
     */
    open fun setProductDataNotify(productItems: ProductResDataItems) {

        try {
            Log.e("inside_likemost_data", "getdata_else_likemost:- " + productListResponseData?.size)

            GlobalScope.launch {
                likeMostSetProductDataNotify(productItems, this@LikeMostAdapter)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Flips isSwitchView and returns the new value.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Called by AddAddressDialog through the interface. It starts AddressActivity, built by
     * newInstance with the string "homedeliveryAdd".
     */
    override fun addressAdded() {
        context?.startActivity(
            AddressActivity.newInstance(
                context,
                "homedeliveryAdd"
            )
        )
    }

    /**
     * Looks up every card view once per inflated row. Each cast must match the view type in
     * main_common_layout, or building the holder throws. txt_price and txt_common_price refer to
     * the same view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtcommon_product_name: AppCompatTextView =
            itemView.findViewById<View>(R.id.txtcommon_product_name) as AppCompatTextView
        val txt_common_offer_price: AppCompatTextView =
            itemView.findViewById<View>(R.id.txt_common_offer_price) as AppCompatTextView
        val common_discount: TextView = itemView.findViewById<View>(R.id.common_discount) as TextView
        val txt_common_price: AppCompatTextView =
            itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        val common_img_item: AppCompatImageView =
            itemView.findViewById<View>(R.id.common_img_item) as AppCompatImageView
        val iv_common_flag: AppCompatImageView =
            itemView.findViewById<View>(R.id.iv_common_flag) as AppCompatImageView
        var ll_count_add: LinearLayout = itemView.findViewById<View>(R.id.ll_common_count_add) as LinearLayout
        var add_item: TextView = itemView.findViewById<View>(R.id.common_add_item) as AppCompatTextView
        var txt_price: TextView = itemView.findViewById<View>(R.id.txt_common_price) as AppCompatTextView
        var increment: ImageView = itemView.findViewById<View>(R.id.common_increment) as AppCompatImageView
        var decrement: ImageView = itemView.findViewById<View>(R.id.common_decrement) as AppCompatImageView
        var productQuantity: TextView =
            itemView.findViewById<View>(R.id.common_productQuantity) as AppCompatTextView
        var product_unit: TextView = itemView.findViewById<View>(R.id.common_product_unit) as AppCompatTextView
        var card_view: ConstraintLayout = itemView.findViewById<View>(R.id.common_card_view) as ConstraintLayout
        var add_layout: LinearLayout = itemView.findViewById<View>(R.id.common_add_layout) as LinearLayout
        var product_spinner_layout: RelativeLayout =
            itemView.findViewById<View>(R.id.common_product_spinner_layout) as RelativeLayout
        var dropdown: TextView = itemView.findViewById<View>(R.id.common_dropdown_grid) as AppCompatTextView
        var notify_item: TextView = itemView.findViewById<View>(R.id.common_notify_item) as AppCompatTextView
        var product_out: RelativeLayout = itemView.findViewById<View>(R.id.common_product_out) as RelativeLayout
        var outofStockList: TextView = itemView.findViewById<View>(R.id.common_outofStockListGrid) as TextView
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        var product_layout: RelativeLayout =
            itemView.findViewById<View>(R.id.common_product_layout) as RelativeLayout
    }
}
