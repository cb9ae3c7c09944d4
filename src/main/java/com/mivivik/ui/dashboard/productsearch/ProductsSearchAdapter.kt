/*
 * Binds each product of a shared, mutable list into a search-result row showing stock state, cart
 * counter, pack-size label, regular and offer prices, image, discount badge and type border.
 * onBindViewHolder computes each price as a unit multiplier times the per-unit price or
 * offerPrice, staging values in adapter-level fields that carry over from one bind to the next.
 * Add, increment and decrement taps change cartItemNo in the list itself, report the row to
 * ProductAdapterOnClick as "addItem" or "removeItem", and call notifyDataSetChanged so every row
 * is rebound from the new counts. filterList replaces the list contents in place, and addressAdded
 * follows AddAddressDialog.
 */
package com.mivivik.ui.dashboard.productsearch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import java.util.Locale

/**
 * productListResponseData must be non-null, because getItemCount and the bind force-unwrap it. The
 * adapter writes cartItemNo and selectedQuantityPosition straight into these items, so whoever
 * holds the same list sees those changes. The class implements
 * AddAddressDialog.AddAddressDialogInterface so that the dialog opened from the add button can
 * call back into addressAdded.
 */
class ProductsSearchAdapter(val context: Context,
                            val callbacks: ProductQtyDialogCallback,
                            val productListResponseData: ArrayList<ProductResDataItems>?,
                            val onAdapterClick: ProductAdapterOnClick,
                            ) :
    RecyclerView.Adapter<ProductsSearchAdapter.ViewHolder>(), AddAddressDialog.AddAddressDialogInterface {

    /**
     * Formatted regular price of the row bound most recently, with two decimals. It is rewritten
     * during each bind and is not tied to any one position.
     */
    private var productPrice: String? = null
    /**
     * Formatted offer price of the row bound most recently. Depending on the branch it holds a
     * two-decimal total, a per-unit value followed by "/" and priceType, or a Float string with a
     * trailing zero dropped.
     */
    private var productOfferPrice: String? = null
    /**
     * Unit multiplier for the chosen pack: packSize / 1000 for "Gm" (250 Gm gives 0.25), and
     * packSize unchanged for "Kg" or "Piece". It is not reset at the start of a bind, so a unit
     * outside these three, or a branch that skips the assignment, leaves the value from the
     * previous row.
     */
    private var normalPrice=  0f
    /**
     * In the branches that choose a pack it holds the same unit multiplier as normalPrice, used
     * for the offer. In the branches for a product already in the cart it holds the finished offer
     * total, offerPrice × normalPrice. Like normalPrice, it carries over between binds.
     */
    var quantityPrice = 0f

    /**
     * Looks up every view of an inflated row once. Each cast throws if the layout lacks the id or
     * holds a different widget type.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val add_item = v.findViewById<View>(R.id.add_search_item) as AppCompatTextView
        val ll_count_add = v.findViewById<View>(R.id.ll_count_search_add) as LinearLayout
        val increment = v.findViewById<View>(R.id.increment_search) as AppCompatImageView
        val decrement = v.findViewById<View>(R.id.decrement_search) as AppCompatImageView
        val productQuantity = v.findViewById<View>(R.id.productQuantity_search) as AppCompatTextView
        val Discount = v.findViewById<View>(R.id.discount) as TextView
        val ivProduct = v.findViewById<View>(R.id.card_view_search) as RelativeLayout
        val fl_img = v.findViewById<View>(R.id.fl_img) as FrameLayout
        val txtproduct_name = v.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
        val product_search_out = v.findViewById<View>(R.id.search_main_layout) as RelativeLayout
        val outofStockSearch = v.findViewById<View>(R.id.outofStockSearch) as TextView
        val notify_search_item = v.findViewById<View>(R.id.notify_search_item) as AppCompatTextView
        val txt_quantity = v.findViewById<View>(R.id.txt_quantity) as AppCompatTextView
        val search_product_main = v.findViewById<View>(R.id.search_product_main) as RelativeLayout
        val product_type = v.findViewById<View>(R.id.product_type) as AppCompatTextView
        /**
         * txt_search_offer_price and txt_offer_price below resolve the same id, so a text or
         * visibility change through either name affects the one TextView.
         */
        val txt_search_offer_price= v.findViewById<View>(R.id.txt_search_offer_price) as AppCompatTextView
        val img_item = v.findViewById<View>(R.id.img_item) as AppCompatImageView
        val txt_price = v.findViewById<View>(R.id.txt_price) as AppCompatTextView
        val txt_offer_price = v.findViewById<View>(R.id.txt_search_offer_price) as AppCompatTextView
    }


    /**
     * Inflates products_search_adapter with attachToRoot false, because RecyclerView attaches the
     * row itself. The parent is still passed so that its layout params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.products_search_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * Throws NullPointerException if the adapter was built with a null list.
     */
    override fun getItemCount(): Int {
        return productListResponseData!!.size
    }

    /**
     * The SuppressLint entries cover the context.getDrawable calls and the full-list
     * notifyDataSetChanged calls made inside the click handlers.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "NotifyDataSetChanged")
    override
    /**
     * Sets stock state first, then prices and the pack label inside an inner try, then click
     * listeners, then a second price text, name, image, discount badge, border and an optional
     * custom pack label. Because getItemViewType returns the position, each position is its own
     * view type and RecyclerView reuses a holder only for that same position. The listeners
     * capture position at bind time. They stay correct only because every count change calls
     * notifyDataSetChanged, which rebinds each row.
     */
    fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The outer catch handles only IndexOutOfBoundsException. A null quantity, threshold,
        // price or cartItemNo in the steps outside the inner try throws NullPointerException out
        // of the bind.
        try {
            // A product counts as out of stock when quantity is below threshold, with both
            // compared as Float. For example, quantity 2 and threshold 5 dims the row to 0.4
            // alpha, hides the add button and shows the notify button and the out-of-stock label.
            if (productListResponseData?.get(position)?.quantity!!.toFloat() < productListResponseData?.get(position)?.threshold!!.toFloat()) {
                holder.search_product_main.alpha = 0.4f
                holder.notify_search_item.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.outofStockSearch.visibility = View.VISIBLE
                holder.product_type.visibility = View.GONE

                // A logged-in user, meaning one with a non-empty userId, is sent through
                // onItemNotify. Anyone else gets LoginDailog, and the cast requires the adapter's
                // context to be an Activity.
                holder.notify_search_item.setOnClickListener {
                    if(!DataManager.getInstance().userId.isNullOrEmpty()){
                        onAdapterClick.onItemNotify(productListResponseData?.get(position)!!)
                    }
                    else{
                        LoginDailog(context as Activity).show()
                    }

                }
            } else {

                // The in-stock path restores every view the out-of-stock path changed, because the
                // holder may have been bound earlier in the other state.
                holder.add_item?.visibility = View.VISIBLE
                holder.notify_search_item.visibility = View.GONE
                holder.outofStockSearch.visibility = View.GONE
                holder.search_product_main.alpha = 1.0f

                holder.product_type.visibility = View.VISIBLE
                // cartItemNo above 0 shows the counter in place of the add button. A null
                // cartItemNo throws here.
                if (productListResponseData!! [position].cartItemNo!! > 0) {
                    Log.d("inside_peod_proadap", "inside_productlist res if")
                    holder.add_item?.visibility = View.GONE
                    holder.ll_count_add?.visibility = View.VISIBLE
                } else {
                    Log.d("inside_peod_proadap", "inside_productlist res else")
                    holder.add_item?.visibility = View.VISIBLE
                    holder.ll_count_add?.visibility = View.GONE
                }

            }


            // Swallows any exception raised while choosing the pack and pricing. Views set before
            // the throw keep their new values, and the rest keep what they showed before.
            try {
                // Both cartPacketSize and cartItemNo at or below 0 means the product is not in the
                // cart, so the pack is chosen from showPriceType or by default. Otherwise the row
                // is priced from the cart's own pack.
                if (productListResponseData[position].cartPacketSize !!<= 0 && productListResponseData[position].cartItemNo !!<= 0) {
                    // A non-empty showPriceType names the pack to show, such as "500 Gm". The loop
                    // looks for a packagingSize entry whose packSize equals that text with its
                    // unit suffix removed.
                    if (!productListResponseData[position].showPriceType.isNullOrEmpty()) {
                        // Look for the pack size that matches the displayed price type
                        for (i in 0 until productListResponseData[position].packagingSize!!.size) {
                            // packSize is compared as text, so "500" and "500.0" do not match.
                            val packSize = productListResponseData[position].packagingSize!![i].packSize.toString()
                            var price = productListResponseData[position].showPriceType.toString()

                            // Only the first matching case variant is tried. removeSuffix changes
                            // the text only when the variant sits at the very end, so "500 Gm"
                            // becomes "500" while "500 Gm pack" stays unchanged.
                            if (productListResponseData[position].showPriceType?.contains(" Gm") == true) {
                                price = price.removeSuffix(" Gm")
                            } else if (productListResponseData[position].showPriceType?.contains(" GM") == true) {
                                price = price.removeSuffix(" GM")
                            } else if (productListResponseData[position].showPriceType?.contains(" Kg") == true) {
                                price = price.removeSuffix(" Kg")
                            } else if (productListResponseData[position].showPriceType?.contains(" kg") == true) {
                                price = price.removeSuffix(" kg")
                            } else if (productListResponseData[position].showPriceType?.contains(" KG") == true) {
                                price = price.removeSuffix(" KG")
                            }
                            // A match fixes selectedQuantityPosition and renders that pack, then
                            // the break ends the scan. Each pack checked before the match falls
                            // into the else branch, which renders the last pack first. The match
                            // overwrites that rendering.
                            if (packSize == price) {
                                // selectedQuantityPosition is the index that every later
                                // packagingSize lookup in this bind and in later binds reads.
                                productListResponseData[position].selectedQuantityPosition = i
                                // The label shows showPriceType exactly as received, suffix
                                // included.
                                holder.txt_quantity?.text = productListResponseData[position].showPriceType.toString()
                                // Whether showPrice is non-zero, zero or null, each branch
                                // computes productPrice the same way, as unit multiplier × price.
                                // For example, a 250 Gm pack at price 40 gives 0.25 × 40 =
                                // "10.00".
                                if (productListResponseData[position].showPrice != null) {
                                    if (productListResponseData[position].showPrice!! != 0f) {
                                        when {
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                        }
                                        // String.format without a Locale uses the device's default
                                        // locale, so the decimal separator may be a comma.
                                        productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)
                                    } else {
                                        when {
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                        }
                                        productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)
                                    }
                                } else {
                                    when {
                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                            normalPrice = productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                        }
                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                            normalPrice =
                                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                        }
                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                            normalPrice = productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                        }
                                    }
                                    productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)
                                }

                                // The R.string.Rs text is prepended to every displayed amount.
                                holder.txt_price.text = context.getString(R.string.Rs) + productPrice

                                // With no discount the regular price is shown bold in dark_text.
                                // This branch leaves the offer view's text and visibility
                                // unchanged.
                                if (productListResponseData[position].offerDiscount == 0f) {
                                    holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                                    holder.txt_price.setTypeface(null, Typeface.BOLD)
                                } else {
                                    // A non-zero showOfferPrice prices the offer by pack:
                                    // multiplier × offerPrice. A zero or null showOfferPrice shows
                                    // offerPrice per unit followed by "/" and priceType.
                                    if (productListResponseData[position].showOfferPrice != null) {
                                        if (productListResponseData[position].showOfferPrice != 0f) {
                                            when {
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                    quantityPrice =
                                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                                }
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                    quantityPrice =
                                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                                }
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                    quantityPrice =
                                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                                }
                                            }
                                            // For example, a 250 Gm pack with offerPrice 36 gives
                                            // 0.25 × 36 = "9.00".
                                            productOfferPrice = String.format("%.2f", quantityPrice * productListResponseData[position].offerPrice!!)
                                            holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice

                                            // OR-ing adds strike-through and keeps whatever other
                                            // paint flags the TextView already has.
                                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                        } else {
                                            // The per-unit form puts offerPrice with two decimals,
                                            // then "/", then priceType. The unit multiplier is not
                                            // applied here.
                                            productOfferPrice = String.format("%.2f", productListResponseData[position].offerPrice) + "/" + productListResponseData[position].priceType
                                            holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice


                                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                        }
                                    } else {
                                        productOfferPrice = String.format("%.2f", productListResponseData[position].offerPrice) + "/" + productListResponseData[position].priceType
                                        holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice

                                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                        holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                }
                                // Stops the scan so that packs after the match cannot overwrite
                                // selectedQuantityPosition.
                                break
                            } else {
                                // A non-matching pack renders the last entry of packagingSize as
                                // the default. If no pack matches, this runs once for each entry
                                // and the last pack stays selected.
                                productListResponseData[position].selectedQuantityPosition = productListResponseData[position].packagingSize!!.size - 1
                                // The label is packSize, a space, then the unit with its first
                                // letter upper-cased, for example "1" and "kg" give "1 Kg".
                                holder.txt_quantity?.text = StringBuilder().append(productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize).append(" ").append(productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit?.capitalize()).toString()

                                when {
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                        normalPrice = (productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize)!!.toFloat() / 1000
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                        normalPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                        normalPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                }
                                // Regular price of the default pack, multiplier × price, formatted
                                // just below.
                                val dummycalculatedPrice = normalPrice * productListResponseData[position].price!!

                                // paintFlags is set to 0 so that a strike-through left from an
                                // earlier bind of this holder is cleared when there is no
                                // discount.
                                if (productListResponseData[position].offerDiscount == 0f) {
                                    holder.txt_offer_price.visibility = View.GONE
                                    holder.Discount.visibility = View.GONE
                                    holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                                    holder.txt_price.paintFlags = 0
                                    holder.txt_price.setTypeface(null, Typeface.BOLD)
                                } else {
                                    holder.Discount.visibility = View.VISIBLE
                                    holder.txt_offer_price.visibility = View.VISIBLE
                                    holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                    holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                    holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                }
                                productPrice = String.format("%.2f", dummycalculatedPrice)
                                holder.txt_price.text = context.getString(R.string.Rs) + productPrice
                                // With a null showOfferPrice this branch writes no offer text.
                                // Both inner branches arrive at the same offer total, multiplier ×
                                // offerPrice.
                                if (productListResponseData[position].showOfferPrice != null) {
                                    if (productListResponseData[position].showOfferPrice != 0f) {
                                        when {
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                quantityPrice = productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                quantityPrice = productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                quantityPrice = productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                        }
                                        // For example, a 1 Kg default pack with offerPrice 36
                                        // gives 1 × 36 = "36.00".
                                        val dummyoff = quantityPrice * productListResponseData[position].offerPrice!!
                                        productOfferPrice = String.format("%.2f", dummyoff)
                                        holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                        holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    } else {
                                        // Recomputes the multiplier and the regular price from the
                                        // same selected pack, then computes the offer total the
                                        // same way as the non-zero case.
                                        when {
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                normalPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                        }
                                        productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)
                                        holder.txt_price.text = context.getString(R.string.Rs) + productPrice

                                        when {
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                                quantityPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                                quantityPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                                quantityPrice =
                                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                            }
                                        }
                                        productOfferPrice = String.format("%.2f", quantityPrice * productListResponseData[position].offerPrice!!)
                                        holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice

                                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                        holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                                    }
                                }
                            }
                        }
                    } else {
                        // Without showPriceType the last pack in packagingSize is the default. An
                        // empty packagingSize gives index -1, and the get that follows throws,
                        // which the inner catch absorbs.
                        productListResponseData[position].selectedQuantityPosition = productListResponseData[position].packagingSize!!.size - 1
                        holder.txt_quantity?.text = StringBuilder().append(productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize).append(" ").append(productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit?.capitalize()).toString()

                        when {
                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                normalPrice = (productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize)!!.toFloat() / 1000
                            }
                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                normalPrice =
                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                            }
                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                normalPrice =
                                        productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                            }
                        }
                        // Regular price of the default pack, for example 2 Piece at price 15 gives
                        // 30.00.
                        val dummyproduct = normalPrice * productListResponseData[position].price!!

                        // Sets discount visibility and clears or adds strike-through before the
                        // price text is written. The badge text itself is filled near the end of
                        // the bind.
                        if (productListResponseData[position].offerDiscount == 0f) {
                            holder.txt_offer_price.visibility = View.GONE
                            holder.Discount.visibility = View.GONE
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                            holder.txt_price.setTypeface(null, Typeface.BOLD)
                            holder.txt_price.paintFlags = 0
                        } else {
                            holder.Discount.visibility = View.VISIBLE
                            holder.txt_offer_price.visibility = View.VISIBLE
                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }

                        productPrice = String.format("%.2f", dummyproduct)
                        holder.txt_price.text = context.getString(R.string.Rs) + productPrice
                        // In this branch every path, including a null showOfferPrice, writes the
                        // offer as multiplier × offerPrice.
                        if (productListResponseData[position].showOfferPrice != null) {
                            if (productListResponseData[position].showOfferPrice != 0f) {
                                when {
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                }
                                // For example, a 500 Gm default pack with offerPrice 30 gives 0.5
                                // × 30 = "15.00".
                                val dummyoffer = quantityPrice * productListResponseData[position].offerPrice!!
                                productOfferPrice = String.format("%.2f", dummyoffer)
                                holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice

                                holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            } else {
                                when {
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                        normalPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                        normalPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                        normalPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                }
                                productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)

                                holder.txt_price.text = context.getString(R.string.Rs) + productPrice

                                when {
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                    productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                        quantityPrice =
                                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                    }
                                }
                                val dummyoffer = quantityPrice * productListResponseData[position].offerPrice!!
                                productOfferPrice = String.format("%.2f", dummyoffer)
                                holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                                holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                            }
                        } else {
                            // A null showOfferPrice still prices both the regular and offer text
                            // from the default pack, the same way as the branches above.
                            when {
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                    normalPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                    normalPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                    normalPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                            }
                            productPrice = String.format("%.2f", normalPrice * productListResponseData[position].price!!)

                            holder.txt_price.text = context.getString(R.string.Rs) + productPrice

                            when {
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                    quantityPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat() / 1000
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                    quantityPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                    quantityPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                            }
                            productOfferPrice = String.format("%.2f", quantityPrice * productListResponseData[position].offerPrice!!)
                            holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice

                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }
                    }
                } else {
                    // The product is already in the cart, so the counter shows cartItemNo and the
                    // pack comes from the cart fields rather than showPriceType.
                    Log.d("inside_tabadap_product", "insideadapter:- ${productListResponseData[position].cartItemNo}, ${productListResponseData[position].productName}")
                    holder.productQuantity?.text = productListResponseData[position].cartItemNo!!.toString()

                    // A non-zero cartPacketSize prices the row from the cart's pack, with
                    // cartPriceType as the unit. A zero cartPacketSize uses the pack at
                    // selectedQuantityPosition instead.
                    if (productListResponseData[position].cartPacketSize == null || productListResponseData[position].cartPacketSize != 0) {
                        // The label joins cartPacketSize and cartPriceType with a space,
                        // upper-casing the first letter of the unit.
                        holder.txt_quantity?.text = productListResponseData[position].cartPacketSize.toString() + " " + productListResponseData[position].cartPriceType.toString().capitalize()

                        when {
                            // Gm, Kg and Piece sizes come from cartPacketSize (for example, 250 Gm
                            // gives 0.25).
                            productListResponseData[position].cartPriceType.equals("Gm") -> {
                                normalPrice = (productListResponseData[position].cartPacketSize)!!.toFloat() / 1000
                            }
                            productListResponseData[position].cartPriceType.equals("Kg") -> {
                                normalPrice = (productListResponseData[position].cartPacketSize)!!.toFloat()
                            }
                            productListResponseData[position].cartPriceType.equals("Piece") -> {
                                normalPrice = (productListResponseData[position].cartPacketSize)!!.toFloat()
                            }
                        }
                        // Here quantityPrice becomes the finished offer total, not a multiplier.
                        // For example, a 500 Gm cart pack with price 40 and offerPrice 36 gives
                        // 0.5 × 40 = 20.00 and 0.5 × 36 = 18.00.
                        val dummyPrice = normalPrice * productListResponseData[position].price!!
                        quantityPrice = productListResponseData[position].offerPrice!! * normalPrice
                        if (productListResponseData[position].offerDiscount == 0f) {
                            holder.txt_offer_price.visibility = View.GONE
                            holder.Discount.visibility = View.GONE
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                            holder.txt_price.setTypeface(null, Typeface.BOLD)
                            holder.txt_price.paintFlags = 0
                        } else {
                            holder.Discount.visibility = View.VISIBLE
                            holder.txt_offer_price.visibility = View.VISIBLE
                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }

                        productPrice = String.format("%.2f", dummyPrice)
                        val offerPriceText = String.format("%.2f", quantityPrice)

                        // The offer text is written whatever the discount. When the discount is 0
                        // the view was just hidden, so the text does not show.
                        holder.txt_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                        holder.txt_price.text = context.getString(R.string.Rs) + productPrice
                        // The strike-through added here lasts only when there is a discount. The
                        // final discount pass of the bind resets paintFlags to 0 when
                        // offerDiscount is 0.
                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                        holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                    } else {
                        // An empty packagingSize skips the assignment, and normalPrice keeps its
                        // value from the previous bind. A null selectedQuantityPosition throws,
                        // and the inner catch absorbs it.
                        if (productListResponseData[position].packagingSize!!.isNotEmpty()) {
                            when {
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Gm") -> {
                                    normalPrice = (productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize)!!.toFloat() / 1000
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Kg") -> {
                                    normalPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                                productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.unit.equals("Piece") -> {
                                    normalPrice =
                                            productListResponseData[position].packagingSize?.get(productListResponseData[position].selectedQuantityPosition!!)?.packSize!!.toFloat()
                                }
                            }
                        }

                        // Regular price is multiplier × price, and the offer total is offerPrice ×
                        // multiplier, both formatted to two decimals.
                        val dummyprice = normalPrice * productListResponseData[position].price!!
                        productPrice = String.format("%.2f", dummyprice)

                        quantityPrice = productListResponseData[position].offerPrice!! * normalPrice
                        productPrice = String.format("%.2f", dummyprice)
                        val offerPriceText = String.format("%.2f", quantityPrice)

                        if (productListResponseData[position].offerDiscount == 0f) {
                            holder.txt_offer_price.visibility = View.GONE
                            holder.Discount.visibility = View.GONE
                            holder.txt_price.paintFlags = 0
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                            holder.txt_price.setTypeface(null, Typeface.BOLD)
                        } else {
                            holder.Discount.visibility = View.VISIBLE
                            holder.txt_offer_price.visibility = View.VISIBLE
                            holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                            holder.txt_price.setTextColor(context.resources.getColor(R.color.text_gray))
                        }


                        holder.txt_offer_price.text = context.getString(R.string.Rs) + offerPriceText
                        holder.txt_price.text = context.getString(R.string.Rs) + productPrice
                        // The label is taken from the selected pack, so it matches the multiplier
                        // used just above.
                        holder.txt_quantity?.text = productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition!!].packSize + " " + productListResponseData[position].packagingSize!![productListResponseData[position].selectedQuantityPosition!!].unit.toString().capitalize()
                    }

                    // Points selectedQuantityPosition at the pack whose packSize, converted with
                    // toInt(), equals cartPacketSize. If several match, the last one wins; if none
                    // match, the index stays unchanged. The prices are already computed, so the
                    // effect shows from the next bind on.
                    for (i in 0 until productListResponseData[position].packagingSize!!.size) {
                        if (productListResponseData[position].cartPacketSize == productListResponseData[position].packagingSize?.get(i)?.packSize?.toInt()) {
                            productListResponseData[position].selectedQuantityPosition = i
                        }
                    }
                }
            } catch (e: Exception) {

            }

            holder.itemView.setOnClickListener {
                try {
                    val qty = productListResponseData?.get(position)?.quantity!!.toFloat()
                    val minqty = productListResponseData?.get(position)?.threshold!!.toInt()
                } catch (e: Exception) {

                }
            }

            // Adding needs a non-empty userId, or LoginDailog opens. Inside that check the userId
            // part of the inner condition is false, so adding goes ahead only when a delivery
            // address is saved. Otherwise AddAddressDialog opens with this adapter as listener.
            holder.add_item?.setOnClickListener {
                try {
                    if(!DataManager.getInstance().userId.isNullOrEmpty()){
                        if (!DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty() || (DataManager.getInstance().userId?.length ?: 0) <= 0) {
                            holder.add_item?.visibility = View.GONE
                            holder.ll_count_add?.visibility = View.VISIBLE
                            // cartItemNo is raised in the shared item itself, so the rebind and
                            // the callback both see the new count. A null cartItemNo throws, and
                            // the surrounding catch swallows it.
                            if (productListResponseData?.get(position) != null) productListResponseData[position].cartItemNo = productListResponseData[position].cartItemNo!! + 1
                            holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()


                            // The counter slides in, and notifyDataSetChanged then rebinds every
                            // row from the updated counts before the item is passed on as
                            // "addItem".
                            val slideUp: Animation = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                            holder.ll_count_add?.startAnimation(slideUp)
                            notifyDataSetChanged()
                            onAdapterClick.onAdapteritemClick(productListResponseData[position], "addItem")
                        } else {
                            AddAddressDialog(context ?: return@setOnClickListener, this).show()
                        }
                    }else{
                        // Requires the adapter's context to be an Activity, because LoginDailog is
                        // built from the cast.
                        LoginDailog(context as Activity).show()
                    }

                } catch (e: Exception) {
                }
            }
            // Tapping the image container opens the product through onItemClick. Only
            // IndexOutOfBoundsException is caught, for a position that no longer exists after the
            // list shrinks.
            holder.ivProduct?.setOnClickListener {
                try {
                    onAdapterClick.onItemClick(productListResponseData?.get(position)!!)
                } catch (e: IndexOutOfBoundsException) {

                }
            }
            // Tapping the name does the same as tapping the image container.
            holder.txtproduct_name?.setOnClickListener {
                try {
                    onAdapterClick.onItemClick(productListResponseData?.get(position)!!)
                } catch (e: IndexOutOfBoundsException) {

                }
            }
            // The count can rise only up to maxPacketCount, or up to 10 when maxPacketCount is
            // null. For example, with no maximum, 9 becomes 10, and the next tap does nothing and
            // sends no callback.
            holder.increment?.setOnClickListener {
                try {
                    if (productListResponseData?.get(position)?.maxPacketCount != null && productListResponseData[position].cartItemNo!! < productListResponseData[position].maxPacketCount!!) {
                        // Each successful step updates the shown count, reports "addItem", and
                        // then rebinds all rows.
                        if (productListResponseData?.get(position) != null) productListResponseData[position].cartItemNo = productListResponseData[position].cartItemNo!! + 1
                        holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()
                        onAdapterClick.onAdapteritemClick(productListResponseData!![position], "addItem")
                        notifyDataSetChanged()
                    } else if (productListResponseData?.get(position)?.maxPacketCount == null && productListResponseData!![position].cartItemNo!! < 10) {
                        if (productListResponseData?.get(position) != null) productListResponseData[position].cartItemNo = productListResponseData[position].cartItemNo!! + 1
                        holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()
                        onAdapterClick.onAdapteritemClick(productListResponseData!![position], "addItem")
                        notifyDataSetChanged()
                    }
                } catch (e: Exception) {

                }
            }
            // Lowers cartItemNo by one before checking it. Going from 1 to 0 swaps the counter
            // back to the add button with the slide animation. Any higher count just updates the
            // number.
            holder.decrement?.setOnClickListener {
                try {
                    if (productListResponseData?.get(position) != null) productListResponseData[position].cartItemNo = productListResponseData[position].cartItemNo!! - 1
                    if (productListResponseData?.get(position)?.cartItemNo!! < 1) {
                        holder.ll_count_add?.visibility = View.GONE
                        holder.add_item?.visibility = View.VISIBLE
                        val slideUp: Animation = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                        holder.add_item?.startAnimation(slideUp)

                    } else {
                        holder.ll_count_add?.visibility = View.VISIBLE
                        holder.add_item?.visibility = View.GONE
                        holder.productQuantity?.text = productListResponseData!![position].cartItemNo.toString()

                    }
                    // Every decrement tap is reported as "removeItem", including the one that
                    // empties the count, and then all rows are rebound.
                    onAdapterClick.onAdapteritemClick(productListResponseData!![position], "removeItem")
                    notifyDataSetChanged()
                } catch (e: Exception) {

                }
            }
            // Overwrites the formatted price with a raw Float string built from whatever
            // normalPrice the steps above left, so 0.25 × 40 shows as "10.0". The three branches
            // produce the same text.
            if (productListResponseData?.get(position)?.showPrice != null) {
                if (productListResponseData[position].showPrice!! != 0f) {
                    val canculatedPrice = normalPrice * productListResponseData[position].price!!
                    holder.txt_price.text = context.getString(R.string.Rs) + canculatedPrice
                } else {
                    val product = normalPrice * productListResponseData[position].price!!
                    holder.txt_price.text = context.getString(R.string.Rs) + product
                }
            } else {
                val product = normalPrice * productListResponseData?.get(position)?.price!!
                holder.txt_price.text = context.getString(R.string.Rs) + product
            }


            // AppUtils.textCapatalizeWords formats the product name before it is shown.
            holder.txtproduct_name.text = AppUtils.textCapatalizeWords(productListResponseData!![position].productName)
            // Refreshes the counter from cartItemNo. A null cartItemNo throws
            // NullPointerException, which the outer catch does not handle.
            holder.productQuantity?.text = productListResponseData?.get(position)?.cartItemNo!!.toString()

            // Glide loads the first image as a Uri and shows ic_harvest as the placeholder while
            // it loads. With no images, ic_harvest itself is loaded.
            if (productListResponseData[position].images != null && productListResponseData[position].images!!.isNotEmpty()) {
                Glide.with(context).load(Uri.parse(productListResponseData[position].images?.get(0).toString())).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)
            } else {
                Glide.with(context).load(context.getDrawable(R.drawable.ic_harvest)).into(holder.img_item)
            }

            // The type text is set here but hidden right after, so the visibility set in the stock
            // branches does not last to the end of the bind.
            holder.product_type.text = productListResponseData[position].productType?.capitalize()

            holder.product_type.visibility = View.GONE
            // This final pass decides the discount views and strike-through for every row,
            // overriding the choices made in the pricing branches. With no discount, paintFlags is
            // cleared to 0.
            if (productListResponseData[position].offerDiscount == 0f) {
                holder.txt_search_offer_price.visibility = View.GONE
                holder.txt_price.paintFlags = 0
                holder.Discount.visibility = View.GONE
                holder.txt_price.setTextColor(context.resources.getColor(R.color.dark_text))
                holder.txt_price.setTypeface(null, Typeface.BOLD)
            } else {
                holder.txt_search_offer_price.visibility = View.VISIBLE
                holder.Discount.visibility = View.VISIBLE
                // The badge keeps the text before the last '.', so an offerDiscount of 15.0 reads
                // "15% Off".
                holder.Discount.text = productListResponseData[position].offerDiscount?.toString()?.let { it.substring(0, it.lastIndexOf('.')) } + "% " +
                        "Off"
                if (productListResponseData[position].showOfferPrice != null) {
                    if (productListResponseData[position].showOfferPrice != 0f) {
                        // Formats with Locale.US and then goes back through Float, which drops
                        // trailing zeros. For example, 0.5 × 37 = 18.5 gives "18.50", then 18.5,
                        // then "18.5", and 0.25 × 36 shows as "9.0".
                        productOfferPrice = String.format(Locale.US, "%.2f", productListResponseData[position].offerPrice!! * normalPrice).toFloat().toString()
                        holder.txt_search_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                    } else {
                        productOfferPrice = String.format(Locale.US, "%.2f", productListResponseData[position].offerPrice!! * normalPrice).toFloat().toString()
                        holder.txt_search_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                        holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                    }

                } else {
                    // With a null showOfferPrice the two-decimal string is kept and the default
                    // locale is used, so 0.5 × 37 shows as "18.50".
                    productOfferPrice = String.format("%.2f", productListResponseData[position].offerPrice!! * normalPrice)
                    holder.txt_search_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                    holder.txt_price.paintFlags = holder.txt_price.paintFlags or STRIKE_THRU_TEXT_FLAG
                }
            }
            // Vegetable types get vegetables_border and fruit types get fruits_border. Any other
            // productType sets no background, and the frame keeps whatever it had.
            when (productListResponseData?.get(position)?.productType) {
                "vegetable" -> {
                    holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
                }
                "exoticVegetable" -> {
                    holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
                }
                "fruit" -> {
                    holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
                }
                "exoticFruit" -> {
                    holder.fl_img.setBackgroundResource(R.drawable.fruits_border)
                }
            }

            // With at most one pack, isShowPackSize true and a non-empty customPackSize, the label
            // becomes customPackSize, a space and customPackType, replacing the pack label set
            // earlier.
            if (productListResponseData!![position].packagingSize?.size!! <= 1 && productListResponseData[position].isShowPackSize == true && productListResponseData[position].customPackSize!!.isNotEmpty()) {
                val quantity = "${productListResponseData[position].customPackSize!!} ${productListResponseData[position].customPackType!!}"
                holder.txt_quantity?.text = quantity
            }
        }catch (e: IndexOutOfBoundsException) {

        }

    }

    /**
     * Clears and refills the adapter's own list object, so anyone holding that list sees the
     * filtered contents. Passing that same list as filterlist empties it before the copy, leaving
     * nothing shown.
     */
    fun filterList(filterlist: java.util.ArrayList<ProductResDataItems>) {
        productListResponseData!!.clear()
        productListResponseData.addAll(filterlist)
        notifyDataSetChanged()
    }

    /**
     * Once AddAddressDialog reports an added address, AddressActivity is started through
     * newInstance with the "homedeliveryAdd" argument.
     */
    override fun addressAdded() {
        context.startActivity(context.let { AddressActivity.newInstance(it,"homedeliveryAdd") })

    }

    /**
     * The id is just the position, so after filterList the same id can refer to a different
     * product.
     */
    override fun getItemId(position: Int): Long {
        return (position).toLong()
    }

    /**
     * Each position is its own view type, so RecyclerView inflates a row for each position and
     * never hands a holder from one position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
