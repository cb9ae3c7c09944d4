/*
 * Shows products in a RecyclerView as list rows or grid cells, picking the layout from the span
 * count of the given GridLayoutManager, and works out each row's unit label, regular price and
 * offer price before wiring its buttons. Each amount is price or offerPrice times a pack factor
 * taken from the cart packet or from a packaging entry, where Gm sizes are divided by 1000 and Kg
 * or Piece sizes are used as they are. Results are formatted to two decimals behind the
 * R.string.Rs prefix. The add, plus and minus buttons change cartItemNo on the shared
 * ProductResDataItems objects, report the change to onAdapterClick.onAdapteritemClick and rebind
 * the whole list with notifyDataSetChanged. Rows whose quantity is below threshold are dimmed and
 * offer a notify button instead. Notify and add show LoginDailog when no user id is stored, and
 * add asks for a delivery address through AddAddressDialog when none is saved.
 */
package com.mivivik.ui.dashboard.productslisting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.customviews.LoginDailog
import com.mivivik.customviews.ProductQuantityDailog
import com.mivivik.data.DataManager
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import java.util.ArrayList
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mivivik.ui.dashboard.address.AddressActivity
import kotlin.math.roundToInt

/**
 * Adapter for product rows that can be shown as a list or as a grid; it also acts as the
 * AddAddressDialog callback.
 *
 * Binds product rows from productListResponseData and forwards cart, detail and notify actions to
 * onAdapterClick. The list is nullable, but onBindViewHolder dereferences it with !! on every
 * bind, so it must be non-null before any row is bound.
 *
 * Lists products with an add button and a quantity counter. Cart counts are kept in each item's
 * cartItemNo and reported through onAdapterClick.
 */
class ProductsAdapter(
    val context: Context,
    val callbacks: ProductQtyDialogCallback,
    val productListResponseData: ArrayList<ProductResDataItems>?,
    val onAdapterClick: ProductAdapterOnClick,
    val layoutManager: GridLayoutManager? = null,
    val productname: String,
) :
    RecyclerView.Adapter<ProductsAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {
    // View types: list rows and grid cells
    private var LIST_ITEM = 0
    /**
     * Returned by getItemViewType for every span count other than 1, and also when no
     * layoutManager was given. onCreateViewHolder and ViewHolder treat any value other than
     * LIST_ITEM as the grid layout.
     */
    private val GRID_ITEM = 1
    private val set = ConstraintSet()
    /**
     * Set in onCreateViewHolder to whether the most recently created holder used the list layout.
     * It describes that last created holder, not the whole list and not the row currently being
     * bound.
     */
    var isList: Boolean = false
    /**
     * Flipped and returned by toggleItemViewType. The view type itself comes from
     * layoutManager.spanCount in getItemViewType, so flipping this flag alone does not change
     * which layout a row inflates.
     */
    var isSwitchView: Boolean = false

    /**
     * Working value shared by all rows. Each pricing path in onBindViewHolder overwrites it with
     * the regular price, formatted to two decimals, just before writing it into txt_price.
     */
    private var productPrice: String? = null
    /**
     * Pack factor, in kilograms or pieces, for the row being bound; for example 0.25 for a 250 Gm
     * pack or 3 for a 3 Piece pack. It is one field shared by every row, so when a unit matches
     * none of Gm, Kg and Piece, the factor left by the previously bound row is used unchanged.
     */
    var normalPrice = 0f
    /**
     * Used in two ways. In the cart-packet path it holds the full offer amount, offerPrice times
     * normalPrice. In the other paths it first holds the pack factor, and offerPrice times that
     * factor gives the offer amount. Like normalPrice, it carries over between rows when a unit
     * matches no known case.
     */
    var quantityPrice = 0f
    /**
     * Formatted offer amount for the row being bound, written into txt_offer_price right after it
     * is computed.
     */
    private var productOfferPrice: String? = null
    /**
     * Time of the last accepted dropdown or pack-unit tap, read from SystemClock.elapsedRealtime.
     * One value serves every row, so the 1000 ms window also swallows a quick tap on a different
     * row.
     */
    private var mLastClickTime: Long = 0
    /**
     * Inflates products_adapter for LIST_ITEM and products_adapter_grid for any other type. The
     * type is passed on so that ViewHolder looks up the ids that exist only in that layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(context)
        val view: View
        view = if (viewType == LIST_ITEM) {
            isList = true
            mInflater.inflate(R.layout.products_adapter, parent, false)
        } else {
            isList = false
            mInflater.inflate(R.layout.products_adapter_grid, parent, false)
        }
        return ViewHolder(view, viewType)
    }


    /**
     * Fills a row in stages: first the unit label and prices, from either the cart packet or the
     * packaging list; then stock state and tap handlers; then image, flag, discount badge, cart
     * buttons and the pack-size override. Later stages overwrite some views set by earlier ones,
     * so their order matters. Handlers capture position at bind time. Every cart change ends in
     * notifyDataSetChanged, which rebinds the rows and refreshes those captured positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        Log.e(
            "inside_tabadap",
            "getdata_adapter:- ${productListResponseData?.size}, ${productListResponseData?.get(position)?.storeId}"
        )

        // cartItemNo must be non-null for every item, since it is compared with !!. The quantity
        // badge shows only for a positive count: a count of 2 shows "2", while 0 hides the badge.
        if (productListResponseData?.get(position)?.cartItemNo!! > 0) {
            holder.productQuantity?.visibility = View.VISIBLE
            holder.productQuantity?.text = productListResponseData?.get(position)?.cartItemNo!!.toString()
        } else {
            holder.productQuantity?.visibility = View.GONE
        }


        // The display name goes through AppUtils.textCapatalizeWords before it is shown. The
        // empty-string prefix makes the result a String for the TextView.
        holder.txtproduct_name.text =
            "" + AppUtils.textCapatalizeWords(
                productListResponseData!![position].productName
            )

        // Cart branch. It is taken when the item has a cart packet size or a cart count above 0,
        // and the unit and prices then come from cartPacketSize and cartPriceType. cartPacketSize
        // is dereferenced with !! first, so it must be non-null here. This branch is not inside
        // the try that wraps the no-cart branch, so exceptions raised here leave onBindViewHolder.
        if (productListResponseData[position].cartPacketSize!! > 0 || productListResponseData[position].cartItemNo!! > 0) {
            productListResponseData[position].cartItemNo =
                productListResponseData[position].cartItemNo!!
            Log.d(
                "inside_tabadap_product",
                "insideadapter:- ${productListResponseData[position].cartItemNo}, ${productListResponseData[position].productName}"
            )

            // This is set whether or not the count is positive. With cartItemNo 0 and a packet
            // size, the badge stays hidden from the check above but holds "0".
            holder.productQuantity?.text = productListResponseData[position].cartItemNo!!.toString()

            // cartPacketSize is already known to be non-null here, so this reduces to a packet
            // size other than 0. A size of 0, reached with cartItemNo above 0, falls to the else
            // branch, which prices from packagingSize at selectedQuantityPosition.
            if (productListResponseData[position].cartPacketSize == null || productListResponseData[position].cartPacketSize != 0) {
                // Builds a label such as "2 Kg". capitalize() upper-cases only the first letter,
                // while the unit tests below compare case-sensitively. So a cartPriceType of "kg"
                // is shown as "Kg" yet takes none of the three factor branches.
                holder.product_unit?.text =
                    productListResponseData[position].cartPacketSize.toString() + " " + productListResponseData[position].cartPriceType.toString()
                        .capitalize()

                // Grams are converted to kilograms because price is applied per kg. For example, a
                // 500 Gm packet at price 80 gives 0.5 × 80 = "40.00". A "Kg" packet uses its size
                // directly, and so does a "Piece" packet.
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
                        productListResponseData[position].cartPacketSize!!.toFloat()
                }
                normalPrice *= 1f

                // Regular amount for the pack. For example, price 120 for a 2 Kg packet gives
                // 240.00.
                val float = productListResponseData[position].price!! * normalPrice
                // The offer amount uses offerPrice with the same factor; offerPrice 100 for that 2
                // Kg packet gives 200.00. Both price and offerPrice must be non-null, since they
                // are read with !!.
                quantityPrice = productListResponseData[position].offerPrice!! * normalPrice

                // With no discount, only the regular price is shown, in mid_black and
                // poppins_medium. Setting paintFlags to 0 drops any strike-through that a recycled
                // holder may still carry.
                if (productListResponseData[position].offerDiscount == 0.0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.Discount.visibility = View.GONE
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                    val typeface: Typeface? =
                        ResourcesCompat.getFont(context, R.font.poppins_medium)
                    holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                    holder.txt_price!!.paintFlags = 0
                } else {
                    // With a discount, both prices show, and the regular one is struck through in
                    // text_gray.
                    holder.Discount.visibility = View.VISIBLE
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

                // Strike-through and gray are applied here whatever the discount. For a zero
                // offerDiscount, the closing discount check of onBindViewHolder sets paintFlags
                // back to 0 and the color back to mid_black. That check must therefore stay after
                // this block.
                holder.txt_price!!.paintFlags =
                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
            } else {

                // Reached with cartItemNo above 0 and a cartPacketSize of 0. Pricing uses the
                // packaging entry at selectedQuantityPosition. That entry must exist, because the
                // unit label below indexes packagingSize directly with that position.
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
                // Regular amount for the selected packaging entry. For example, price 90 with a
                // 750 Gm entry gives 0.75 × 90 = 67.50.
                val float = productListResponseData[position].price!! * normalPrice
                productPrice = String.format("%.2f", float)
                quantityPrice = productListResponseData[position].offerPrice!! * normalPrice

                productPrice = String.format("%.2f", float)
                val offerPriceText = String.format("%.2f", quantityPrice)
                if (productListResponseData[position].offerDiscount == 0.0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.Discount.visibility = View.GONE
                    holder.txt_price!!.paintFlags = 0
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                    val typeface: Typeface? =
                        ResourcesCompat.getFont(context, R.font.poppins_medium)
                    holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                } else {
                    holder.Discount.visibility = View.VISIBLE
                    holder.txt_offer_price.visibility = View.VISIBLE
                    holder.txt_price!!.paintFlags =
                        holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                }

                holder.txt_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                // The label joins the entry's packSize and its capitalized unit, for example "750
                // Gm".
                holder.product_unit?.text =
                    productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition].packSize + " " +
                            productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition].unit.toString()
                        .capitalize()
            }

            // After pricing, selectedQuantityPosition moves to the last packaging entry whose
            // packSize, read with toInt(), equals cartPacketSize. For example, cartPacketSize 500
            // with pack sizes 250, 500 and 1000 gives index 1. The price above was computed before
            // this update, so a changed index affects only later readers such as the next bind or
            // ProductQuantityDailog. packagingSize must be non-null.
            for (i in 0 until productListResponseData[position].packagingSize!!.size) {
                if (productListResponseData[position].cartPacketSize == productListResponseData[position].packagingSize?.get(
                        i
                    )?.packSize?.toInt()
                ) {
                    productListResponseData[position].selectedQuantityPosition = i
                }

            }
        } else {
            // No-cart branch, wrapped in a try whose catch is empty. An exception anywhere in it,
            // such as from a null price or an empty packagingSize, ends pricing for this row
            // silently. The views then keep whatever the recycled holder showed before.
            try {
                // Without a showPriceType, the row defaults to the last packaging entry. An empty
                // packagingSize gives index -1, and the get below then throws into the empty
                // catch.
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

                    // Pack factor for the default entry: Gm sizes are divided by 1000, and Kg and
                    // Piece sizes are used as they are. For example, a 5 Piece entry gives 5.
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

                    // Regular amount for the default entry. For example, price 40 with a 5 Piece
                    // entry gives 200.00.
                    val float = productListResponseData[position].price!! * normalPrice
                    if (productListResponseData[position].offerDiscount == 0.0f) {
                        holder.txt_offer_price.visibility = View.GONE
                        holder.Discount.visibility = View.GONE
                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                        val typeface: Typeface? =
                            ResourcesCompat.getFont(context, R.font.poppins_medium)
                        holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                        holder.txt_price!!.paintFlags = 0
                    } else {
                        holder.Discount.visibility = View.VISIBLE
                        holder.txt_offer_price.visibility = View.VISIBLE
                        holder.txt_price!!.paintFlags =
                            holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                    }
                    productPrice = String.format("%.2f", float)
                    holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                    // showOfferPrice only decides which branch runs. The non-zero branch, the zero
                    // branch and the null branch below all set the offer text to offerPrice times
                    // the pack factor of the selected entry.
                    if (productListResponseData[position].showOfferPrice != null) {
                        if (productListResponseData[position].showOfferPrice != 0.0f) {
                            if (productListResponseData[position].packagingSize?.get(
                                    productListResponseData[position].selectedQuantityPosition
                                )?.unit.equals("Gm")
                            ) {
                                // quantityPrice holds the pack factor here, not a price.
                                // offerPrice times this factor gives the offer amount; for
                                // example, a 250 Gm entry with offerPrice 80 gives 0.25 × 80 =
                                // 20.00.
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

                            // The strike-through set here is cleared again by the closing discount
                            // check when offerDiscount is 0.0f.
                            holder.txt_price!!.paintFlags =
                                holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                        } else {

                            // With showOfferPrice at 0.0f, the regular price is computed again
                            // from the same entry before the offer amount, which gives the same
                            // figures as above.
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
                        // With no showOfferPrice, the regular and offer amounts are computed the
                        // same way as in the branches above, and the regular price is struck
                        // through.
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

                    // showPriceType is set, so the packaging list is scanned for the entry whose
                    // packSize equals showPriceType with its unit suffix removed. For example,
                    // "500 Gm" becomes "500" and matches an entry whose packSize reads "500".
                    for (i in 0 until productListResponseData[position].packagingSize!!.size) {


                        val slug =
                            productListResponseData[position].packagingSize!![i].packSize.toString()
                        val slug2 =
                            productListResponseData[position].showPriceType.toString()
                        // Only the suffixes " Gm", " GM", " Kg", " kg" and " KG" are stripped, and
                        // only from the end of the text. Any other text, such as "2 Piece", is
                        // compared whole and so matches no plain pack size.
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

                        // On a match, that entry becomes the selected pack. The label shows
                        // showPriceType exactly as given, not the entry's own unit.
                        if (slug == slugGm) {
                            productListResponseData[position].selectedQuantityPosition = i

                            holder.product_unit?.text =
                                productListResponseData[position].showPriceType.toString()

                            // showPrice only decides which branch runs. All three branches set
                            // productPrice to price times the pack factor of the matched entry.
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
                            // For the no-discount case, this path sets only the price color and
                            // font. The visibility of txt_offer_price and Discount is left to the
                            // closing discount check, which runs for every row.
                            if (productListResponseData[position].offerDiscount == 0.0f) {
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                                val typeface: Typeface? =
                                    ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                            } else {
                                // For a discounted row, the offer amount is scaled by the pack
                                // factor when showOfferPrice is non-zero. When showOfferPrice is
                                // 0.0f or null, the unscaled offerPrice is shown per priceType
                                // instead.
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
                                        // Unscaled offer text. For example, offerPrice 60 with
                                        // priceType "Kg" reads "60.00/Kg" after the R.string.Rs
                                        // prefix.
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
                            // Stops the scan at the first match. A later entry with the same
                            // packSize is never selected and its pricing is not applied.
                            break
                        } else {
                            // This default runs for every non-matching index, not only after the
                            // scan ends. Each time, the row is fully labelled and priced for the
                            // last entry, and a later match overwrites that before the break. With
                            // no match at all, the last entry's pricing stays. For example, with
                            // pack sizes 250, 500 and 1000 and showPriceType "1000 Gm", indexes 0
                            // and 1 each render the 1000 entry, then index 2 matches.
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

                            // Regular amount for the default entry. For example, price 200 with a
                            // 1 Kg entry gives 200.00.
                            val float = productListResponseData[position].price!! * normalPrice
                            if (productListResponseData[position].offerDiscount == 0.0f) {
                                holder.txt_offer_price.visibility = View.GONE
                                holder.Discount.visibility = View.GONE
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
                                holder.txt_price!!.paintFlags = 0
                                val typeface: Typeface? =
                                    ResourcesCompat.getFont(context, R.font.poppins_medium)
                                holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
                            } else {
                                holder.Discount.visibility = View.VISIBLE
                                holder.txt_offer_price.visibility = View.VISIBLE
                                holder.txt_price!!.paintFlags =
                                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_price!!.paintFlags =
                                    holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                            productPrice = String.format("%.2f", float)
                            holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                            // Unlike the path for an empty showPriceType, there is no branch here
                            // for a null showOfferPrice. In that case no offer text is set, and
                            // txt_offer_price keeps its previous text.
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

        // productName, quantity and threshold are all dereferenced with !! in this log call, which
        // sits outside any try. Each of them must therefore be non-null for every item.
        Log.e(
            "inside_click",
            "posTop:- $position, ${productListResponseData[position].productName!!}, ${productListResponseData[position].quantity!!}, ${productListResponseData[position].threshold!!}, ${productListResponseData[position].status}"
        )

        // Stock test: a row is out of stock when quantity, as a Float, is below threshold. For
        // example, quantity 3 with threshold 5 is out of stock, while quantity 5 with threshold 5
        // is in stock. The same test gates the name and image taps.
        if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {
            // The dropdown visibility chosen here is replaced at once below. It is then set again
            // by the packaging-size check at the end of onBindViewHolder, which decides it for
            // every row.
            if (productListResponseData[position].packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
            } else {
                holder.dropdown!!.visibility = View.GONE
            }

            // Out-of-stock rows are dimmed to 40% opacity. They swap the add button and counter
            // for the notify button and the out-of-stock labels, and the unit label is hidden as
            // well.
            holder.product_layout?.alpha = 0.4f
            holder.add_item?.visibility = View.GONE
            holder.notify_item?.visibility = View.VISIBLE
            holder.outofStockList?.visibility = View.VISIBLE
            holder.ll_count_add?.visibility = View.GONE
            holder.product_out?.visibility = View.VISIBLE

            holder.dropdown?.visibility = View.GONE
            holder.product_unit?.visibility = View.GONE
        } else {
            // As in the out-of-stock branch, this dropdown choice is final only until the
            // packaging-size check at the end of the bind.
            if (productListResponseData[position].packagingSize?.size!! > 1) {
                holder.dropdown!!.visibility = View.VISIBLE
            } else {
                holder.dropdown!!.visibility = View.GONE
            }
            // setOnClickListener keeps only the last listener. This listener and the image
            // listener below are therefore replaced by the same checks, which are set after this
            // if/else for every row.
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

            // Taps within 1000 ms of the last accepted dropdown or unit tap are ignored. The
            // stored time is updated only when a tap is accepted.
            holder.dropdown?.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // ProductQuantityDailog opens only when there is more than one pack size. The
                // item, its position and the callbacks are passed in when the dialog is
                // constructed.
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

            // The unit label opens the same dialog under the same shared debounce, so either view
            // can be used to change the pack.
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

            // In-stock state is set in full because holders are recycled: an earlier out-of-stock
            // bind may have dimmed the row and hidden the add controls.
            holder.product_layout?.alpha = 1f
            holder.notify_item?.visibility = View.GONE
            holder.add_item?.visibility = View.VISIBLE
            holder.ll_count_add?.visibility = View.VISIBLE
            holder.outofStockList?.visibility = View.GONE
            holder.product_out?.visibility = View.GONE
            holder.product_unit?.visibility = View.VISIBLE
            // The cart count then picks between the add button and the counter, overriding the
            // counter visibility set just above. For example, cartItemNo 1 shows the counter, and
            // 0 shows the add button.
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
        // A tap on the name opens the item through onItemClick only when it is in stock; taps on
        // out-of-stock items do nothing.
        holder.txtproduct_name.setOnClickListener {
            if (productListResponseData[position].quantity!!.toFloat() < productListResponseData[position].threshold!!) {

            } else {
                onAdapterClick.onItemClick(productListResponseData[position])
            }
        }

        // A tap on the image follows the same rule. If the check throws, the exception is printed
        // and the tap is ignored.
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

        // A tap elsewhere on the row only writes a log entry for in-stock items and opens nothing.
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
        // ic_harvest error drawable is shown, as it is for a null list.
        if ((productListResponseData[position].images?.size ?: 0) > 0) {
            // The first image's string form is parsed into a Uri for Glide. ic_harvest shows as a
            // placeholder while loading and as the error drawable if loading fails.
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

        // iv_flag is shown only when DateAndTimeUtils.checkIfDateiisRepublicDay returns true, and
        // hidden otherwise, so a recycled holder never keeps an earlier flag state.
        if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
            holder.iv_flag.visibility = View.VISIBLE
        } else {
            holder.iv_flag.visibility = View.GONE
        }

        // Closing discount check, which runs after every pricing path. With a zero offerDiscount,
        // it hides the offer price and badge and resets txt_price to an unstruck mid_black price,
        // undoing any strike-through set earlier in this bind.
        if (productListResponseData[position].offerDiscount == 0.0f) {
            holder.txt_offer_price.visibility = View.GONE
            holder.Discount.visibility = View.GONE
            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.mid_black))
            val typeface: Typeface? =
                ResourcesCompat.getFont(context, R.font.poppins_medium)
            holder.txt_price!!.setTypeface(typeface, Typeface.NORMAL)
            holder.txt_price!!.paintFlags = 0
        } else {
            holder.Discount.visibility = View.VISIBLE
            holder.txt_offer_price.visibility = View.VISIBLE
            // The badge keeps the digits before the last '.' in the Float's string form, so the
            // value is cut rather than rounded. For example, 15.0 gives "15% Off" and 12.5 gives
            // "12% Off".
            holder.Discount.text =
                "" + productListResponseData[position].offerDiscount?.toString()
                    ?.substring(
                        0,
                        productListResponseData[position].offerDiscount?.toString()
                            ?.lastIndexOf('.')!!
                    ) + "% Off"
        }

        // The cart buttons delegate to the companion helpers, passing this adapter, the bind-time
        // position and the holder.
        holder.add_item?.setOnClickListener { view ->
            addItemClick(this, position, holder, view)
        }

        holder.increment?.setOnClickListener { view ->
            increaseQuantityClick(this, position, holder, view)
        }

        holder.decrement?.setOnClickListener { view ->
            decreaseQuantityClick(this, position, holder, view)
        }

        // Without a stored user id, notify shows LoginDailog, which needs context to be an
        // Activity because it is cast with as. Otherwise, an "Out of Stock" event is pushed to
        // CleverTap when a default instance exists. The event carries the user's name, number and
        // email and the product name, and onItemNotify is called afterwards.
        holder.notify_item?.setOnClickListener {
            if (DataManager.getInstance().userId.isNullOrEmpty()) {
                val addAddressDialog = LoginDailog(context as Activity)
                addAddressDialog.show()
            } else {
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

        // Final say on the dropdown: it is visible only with more than one pack size. For a single
        // pack with isShowPackSize true, customPackSize must be non-null, because it is
        // dereferenced before the empty check. A non-empty value replaces the unit label with
        // customPackSize and customPackType.
        if (productListResponseData[position].packagingSize?.size!! > 1) {
            holder.dropdown!!.visibility = View.VISIBLE
        } else {
            holder.dropdown!!.visibility = View.GONE
            if (productListResponseData[position].isShowPackSize == true) {
                if (!productListResponseData[position].customPackSize!!.isNullOrEmpty())
                    holder.product_unit?.text =
                        productListResponseData[position].customPackSize!! + " " + productListResponseData[position].customPackType!!
            }
        }

    }

    /**
     * The click helpers take the adapter as a parameter because a companion object has no adapter
     * instance of its own. Each one changes cartItemNo on the shared item and then reports the
     * change through onAdapterClick.
     */
    private companion object {
        // "Add" button: asks for login or a delivery address first, otherwise puts one item in the cart
        private fun addItemClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            // Only a stored, non-empty user id lets the item be added. Otherwise the else branch
            // shows LoginDailog, which needs context to be an Activity.
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                // A logged-in user whose delivery address is null or empty gets AddAddressDialog,
                // with this adapter as its AddAddressDialogInterface. The cart count is left
                // unchanged and the method returns.
                if (DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() &&
                    (DataManager.getInstance().userId?.length ?: 0) > 0
                ) {
                    adapter.context?.let { AddAddressDialog(it, adapter).show() }
                    return
                }

                //CleverTap
                val cleverTap = CleverTapAPI.getDefaultInstance(adapter.context)
                val name = DataManager.getInstance().userDetail?.name
                val num = DataManager.getInstance().userDetail?.mobileNo
                val useremail = DataManager.getInstance().userDetail?.email
                // productListResponseData must be non-null here. The product name and type are
                // sent in the event below.
                val title = adapter.productListResponseData!![position]?.productName
                val type = adapter.productListResponseData!![position]?.productType

                // The productname passed to the constructor is reported as the "Sub Category" of
                // the "Add Product" event.
                val addToCart = adapter.productname
                val addToCartData = mapOf(
                    "Page" to "Category",
                    "Name" to name,
                    "Product Name" to title,
                    "Product type" to type,
                    "Sub Category" to addToCart,
                    "Number" to num,
                    "Email" to useremail,
                    "type" to "Products List"
                )
                cleverTap?.pushEvent("Add Product", addToCartData)
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE
                // The count goes up by one, for example from 0 to 1 on a first add. The badge
                // shows the new value at once, before the rebind.
                adapter.productListResponseData?.get(position)?.let {
                    it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                }

                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()

                val slideAnimation1 = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                // The counter slides in with enter_from_right while the add button is hidden.
                holder.ll_count_add?.startAnimation(slideAnimation1)
                // notifyDataSetChanged rebinds every row from the changed cartItemNo before the
                // listener hears about it. The listener then gets the same item object, already
                // incremented, together with "addItem".
                adapter.notifyDataSetChanged()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData?.get(position)!!,
                    "addItem"
                )
            } else {
                // Not logged in: LoginDailog is shown and the cart is not touched.
                LoginDailog(adapter.context as Activity).show()
            }
        }

        // "+" button: raises the quantity up to the product's packet limit, or 10 when it has none
        private fun increaseQuantityClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            // With a maxPacketCount set, the count rises only while it is below that limit. For
            // example, cartItemNo 3 with maxPacketCount 3 leaves everything unchanged, and no
            // callback fires. Without a limit, the cap is 10.
            if (adapter.productListResponseData?.get(position)?.maxPacketCount != null) {
                if (adapter.productListResponseData?.get(position)?.cartItemNo!! <
                    adapter.productListResponseData?.get(position)?.maxPacketCount!!
                ) {
                    adapter.productListResponseData?.get(position)?.let {
                        it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                    }

                    holder.productQuantity?.text =
                        adapter.productListResponseData!![position].cartItemNo.toString()
                    adapter.onAdapterClick.onAdapteritemClick(
                        adapter.productListResponseData?.get(position)!!,
                        "addItem"
                    )
                    // Here the listener is told before the rebind, the reverse of the order in
                    // addItemClick.
                    adapter.notifyDataSetChanged()
                }
            } else if (adapter.productListResponseData?.get(position)?.cartItemNo!! < 10) {
                adapter.productListResponseData?.get(position)?.let {
                    it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! + 1
                }

                holder.productQuantity?.text =
                    adapter.productListResponseData!![position].cartItemNo.toString()
                adapter.onAdapterClick.onAdapteritemClick(
                    adapter.productListResponseData?.get(position)!!,
                    "addItem"
                )
                adapter.notifyDataSetChanged()
            }
        }

        // "-" button: lowers the quantity and shows the "Add" button again when it reaches zero
        private fun decreaseQuantityClick(adapter: ProductsAdapter, position: Int, holder: ViewHolder, view: View) {
            // Subtracts one from the count; this method checks no lower bound.
            adapter.productListResponseData?.get(position)?.let {
                it.cartItemNo = adapter.productListResponseData?.get(position)?.cartItemNo!! - 1
            }

            // When the count drops below 1, the counter gives way to the add button, which slides
            // in with enter_from_right. Otherwise the counter and badge show the new count, for
            // example 3 going to 2.
            if (adapter.productListResponseData?.get(position)?.cartItemNo!! < 1) {
                holder.ll_count_add?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                val slideAnimation1 = AnimationUtils.loadAnimation(
                    adapter.context,
                    R.anim.enter_from_right
                )
                holder.add_item?.startAnimation(slideAnimation1)
            } else {
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.productQuantity?.text =
                    adapter.productListResponseData?.get(position)!!.cartItemNo!!.toString()
            }
            // "removeItem" is reported for every decrement, including the one that takes the count
            // to 0, and the rebind follows.
            adapter.onAdapterClick.onAdapteritemClick(
                adapter.productListResponseData?.get(position)!!,
                "removeItem"
            )
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Works out the total amount for a pack string of the form "<number> <unit>" times a count and
     * writes it to totalQtyTextView. Gm sizes are turned into kilograms, Piece totals are shown as
     * whole pieces, and every other unit is shown as Kg without conversion. For example, "250 Gm"
     * with 6 gives 1.5, shown as "Qty: 1.50 Kg", and "2 Piece" with 3 shows "Qty: 6 Piece". A zero
     * total returns 4 and any other total returns 0.
     */
    fun getTotalQuantitySelected(
        selectedPacket: String,
        selectedQuantity: Int,
        totalQtyTextView: AppCompatTextView
    ): Int {
        // selectedPacket must contain a space, since the second part is read by index. A Gm size
        // must be a whole number because it is parsed with toInt, while other sizes are parsed
        // with toFloat.
        val packeQuantityType = selectedPacket.split(" ")[1]
        var quantityVal = if (packeQuantityType == "Gm")
            selectedPacket.split(" ")[0].toInt() / 1000F else
            selectedPacket.split(" ")[0].toFloat()
        // Scaled by the count; for example, 0.5 kg times 4 gives 2.0.
        quantityVal *= selectedQuantity

        // A zero total, for example from a selectedQuantity of 0, ends here with 4 before the text
        // view is touched.
        if (quantityVal == 0f) {
            return 4
        }
        if (packeQuantityType == "Piece") {
            // toInt drops any fraction of the total, so 2.5 reads "Qty: 2 Piece".
            totalQtyTextView.text = "Qty: ${quantityVal.toInt()} Piece"
        } else {
            // Totals that are not pieces keep two decimals; for example, 0.75 shows as "Qty: 0.75
            // Kg".
            totalQtyTextView.text =
                "Qty: ${String.format("%.2f", quantityVal)} Kg"
        }
        return 0
    }



    /**
     * Looks up each row's views once. Ids shared by both layouts are read first. The dropdown,
     * notify button, out-of-stock views and row container then come from list ids or grid ids,
     * depending on viewType. Each lookup is cast with as, so an id missing from the inflated
     * layout throws while the holder is being created.
     */
    class ViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        /**
         * Must equal the adapter's LIST_ITEM, since the viewType compared against it comes from
         * getItemViewType.
         */
        private var LIST_ITEM = 0
        private val GRID_ITEM = 1
        var txt_offer_price: AppCompatTextView
        var Discount: TextView
        var txtproduct_name: AppCompatTextView
        var img_item: AppCompatImageView
        var iv_flag: AppCompatImageView
        /**
         * These are declared nullable, but init assigns every one of them, down to product_layout,
         * for both layouts. Callers still reach them with ?. or !!.
         */
        var ll_count_add: LinearLayout?
        var add_item: TextView?
        var txt_price: TextView?
        var increment: ImageView?
        var decrement: ImageView?
        var productQuantity: TextView?
        var product_unit: TextView?
        var card_view: ConstraintLayout?
        var product_spinner_layout: RelativeLayout?
        var dropdown: TextView?
        var notify_item: TextView?
        var product_out: RelativeLayout?
        var outofStockList: TextView?
        var product_layout: RelativeLayout?
        var add_layout: LinearLayout? = null
        /**
         * Like add_layout above, this is set only for grid rows and stays null for list rows.
         */
        var main_product_layout: CardView? = null


        init {
            txt_offer_price = view.findViewById<View>(R.id.txt_offer_price) as AppCompatTextView
            Discount = view.findViewById<View>(R.id.Discount) as TextView
            txtproduct_name = view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
            img_item = view.findViewById<View>(R.id.img_item) as AppCompatImageView
            iv_flag = view.findViewById<View>(R.id.iv_flag) as AppCompatImageView
            ll_count_add = view.findViewById<View>(R.id.ll_count_add) as LinearLayout
            add_item = view.findViewById<View>(R.id.add_item) as AppCompatTextView
            txt_price = view.findViewById<View>(R.id.txt_price) as AppCompatTextView
            increment = view.findViewById<View>(R.id.increment) as AppCompatImageView
            decrement = view.findViewById<View>(R.id.decrement) as AppCompatImageView
            productQuantity = view.findViewById<View>(R.id.productQuantity) as AppCompatTextView
            product_unit = view.findViewById<View>(R.id.product_unit) as AppCompatTextView
            card_view = view.findViewById<View>(R.id.card_view) as ConstraintLayout
            product_spinner_layout = view.findViewById<View>(R.id.product_spinner_layout) as RelativeLayout

            // List rows read these views from the list layout's own ids, such as dropdown_list and
            // product_layout_list.
            if (viewType == LIST_ITEM) {
                dropdown = view.findViewById<View>(R.id.dropdown_list) as AppCompatTextView
                notify_item = view.findViewById<View>(R.id.notify_list_item) as AppCompatTextView
                product_out = view.findViewById<View>(R.id.product_list_out) as RelativeLayout
                outofStockList = view.findViewById<View>(R.id.outofStockList) as TextView
                product_layout = view.findViewById<View>(R.id.product_layout_list) as RelativeLayout
            } else {
                // Grid rows read the grid ids instead, and also size the card that wraps the cell.
                add_layout = view.findViewById<View>(R.id.add_layout) as LinearLayout
                dropdown = view.findViewById<View>(R.id.dropdown_grid) as AppCompatTextView
                notify_item = view.findViewById<View>(R.id.notify_item) as AppCompatTextView
                product_out = view.findViewById<View>(R.id.product_out) as RelativeLayout
                outofStockList = view.findViewById<View>(R.id.outofStockListGrid) as TextView
                product_layout = view.findViewById<View>(R.id.product_layout) as RelativeLayout
                main_product_layout = view.findViewById<View>(R.id.main_product_layout_grid) as CardView
                val displayMetrics = view.resources.displayMetrics
                val displayWidth = displayMetrics.widthPixels
                val displayHeight = displayMetrics.heightPixels
                // Grid cards fill the row width and take roughly a third of the screen height
                val params = main_product_layout!!.getLayoutParams()
                params.width =  ViewGroup.LayoutParams.MATCH_PARENT
                // For example, a 2340 px tall screen gives 2340 / 3.5 = 668.57, plus 35 = 703.57,
                // rounded to 704 px.
                params.height = ((displayHeight  / 3.5).toFloat() + 35).roundToInt()
                main_product_layout!!.setLayoutParams(params)

            }
        }
    }

    /**
     * A null list throws here. RecyclerView asks for the count during layout, before any row is
     * bound.
     */
    override fun getItemCount(): Int {
        return productListResponseData!!.size
    }

    /**
     * Ids follow positions, so an item moved to another index reports a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The type is chosen on each call from the layout manager's current span count: 1 gives the
     * list layout, and any other count gives the grid. Without a layout manager, every row is a
     * grid cell. position is not used, so all rows share one type at any time.
     */
    override fun getItemViewType(position: Int): Int {

        if (layoutManager != null) {
            if (layoutManager.spanCount == 1) {
                return LIST_ITEM
            }
        }else{
            return GRID_ITEM
        }

        return GRID_ITEM

    }

    /**
     * Returns the value of isSwitchView after flipping it. Starting from false, two calls in a row
     * return true, then false.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    /**
     * Opens AddressActivity with the intent built by AddressActivity.newInstance, passing context
     * and the tag "homedeliveryAdd".
     */
    override fun addressAdded() {


        context!!.startActivity(
            context.let {
                AddressActivity.newInstance(
                    it,
                    "homedeliveryAdd"
                )
            }
        )
    }

}
