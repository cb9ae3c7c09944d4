/*
 * Binds a list of product records into grid cards and turns taps on them into cart and navigation
 * callbacks. Each card shows the name, image, pack size, regular and offer price, discount and the
 * in-cart count. onBindViewHolder first picks the pack size to show: the cart entry, the one
 * matching showPriceType, or the last packaging size. It multiplies the per-unit price and offer
 * price by the factor from packPrice and writes them as two-decimal strings. Cart taps change
 * cartItemNo on the list items directly, report through ProductAdapterOnClick and then call
 * notifyDataSetChanged so every row is rebound. The price fields and the click timestamp live on
 * the adapter, so all rows share them and they carry over from one bind to the next.
 */
package com.mivivik.ui.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.customviews.ProductQuantityDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ProductQtyDialogCallback
import com.mivivik.model.login.LoginUserData
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import kotlin.math.roundToInt
import kotlin.text.removeSuffix

/**
 * The list passed in is the one that is read and changed, and it must be non-null once
 * RecyclerView asks for the count or binds a row. The class implements
 * AddAddressDialog.AddAddressDialogInterface so that the address dialog opened from the add button
 * can call back into addressAdded.
 */
class ProductsLikeMostAdapter(val context: Context,
                              val callbacks: ProductQtyDialogCallback,
                              val productListResponseData: List<ProductResDataItems>?,
                              val onAdapterClick: ProductAdapterOnClick,
                              val layoutManager: LinearLayoutManager? = null
) :
    RecyclerView.Adapter<ProductsLikeMostAdapter.ViewHolder>(),
    AddAddressDialog.AddAddressDialogInterface {
    /**
     * Pack factor for the regular price, rewritten by binds. When a unit isn't recognized,
     * packPrice returns this value unchanged, so the factor left by the row bound before is used.
     * Example: a 500 Gm pack gives 0.5.
     */
    var normalPrice = 0.0f
    /**
     * Pack factor for the offer price, set the same way as normalPrice and likewise kept between
     * binds when a unit isn't recognized.
     */
    var quantityPrice: Float = 0f
    /**
     * Last formatted regular price, such as "40.00". It is written and read within a single bind.
     */
    private var productPrice: String? = null
    private var productOfferPrice: String? = null
    /**
     * SystemClock.elapsedRealtime of the last accepted tap on a dropdown or unit label. There is
     * one value for all rows, so a tap on any row within 1000 ms of the last accepted tap on any
     * row is ignored.
     */
    private var mLastClickTime: Long = 0
    private val set: ConstraintSet = ConstraintSet()

    /**
     * Writes the total quantity for [selectedQuantity] packets of [selectedPacket]
     * (e.g. "250 Gm", "2 Kg", "1 Piece") into [totalQtyTextView].
     * Returns 4 when the total is zero, otherwise 0.
     */
    fun getTotalQuantitySelected(selectedPacket: String, selectedQuantity: Int, totalQtyTextView: AppCompatTextView): Int {
        // Expects "<amount> <unit>" separated by a single space. Without a space, pktQty[1] throws
        // IndexOutOfBoundsException. For Gm the amount must be an integer string, or toInt throws
        // NumberFormatException.
        val pktQty = selectedPacket.split(" ")
        val unit = pktQty[1]
        // Grams are turned into kilograms and every other unit is used as it is. Example: "250 Gm"
        // with 3 packets gives 0.25 * 3 = 0.75 and the text "Qty: 0.75 Kg".
        val selectedQty = if (unit == "Gm") {
            pktQty[0].toInt() / 1000.0f
        } else {
            pktQty[0].toFloat()
        }
        val totalQty = selectedQty * selectedQuantity
        // A zero total returns before any text is written, so the view keeps its previous text and
        // the caller can tell this case by the 4.
        if (totalQty == 0f) {
            return 4
        }

        // Pieces are truncated to a whole number: "2 Piece" times 3 gives "Qty: 6 Piece". Every
        // other unit, including Kg or an unknown one, is shown in Kg with two decimals.
        if (unit == "Piece") {
            totalQtyTextView.text = "Qty: ${totalQty.toInt()} Piece"
        } else {
            // String.format without a Locale uses the default locale, so the decimal separator can
            // be a comma on some devices.
            val qtyString = String.format("%.2f", totalQty)
            totalQtyTextView.text = "Qty: $qtyString Kg"
        }
        return 0
    }

    /**
     * Price multiplier of the packaging size at [packIndex]: grams are converted to
     * kilograms, kilograms and pieces are used as they are. Any other unit keeps [current].
     */
    private fun ProductResDataItems.packPrice(packIndex: Int, current: Float): Float {
        // get throws if packIndex is out of range. If the entry is null, size?.unit is null, none
        // of the three equals checks match, and current is returned. For a recognized unit,
        // packSize must be non-null or the !! throws.
        val size = packagingSize?.get(packIndex)
        return when {
            // Example: a per-kg price of 80 and a 250 Gm pack give a factor of 0.25, which the
            // caller turns into 80 * 0.25 = 20.00.
            size?.unit.equals("Gm") -> size?.packSize!!.toFloat() / 1000
            size?.unit.equals("Kg") -> size?.packSize!!.toFloat()
            size?.unit.equals("Piece") -> size?.packSize!!.toFloat()
            else -> current
        }
    }

    /**
     * The !! requires a non-null list and throws NullPointerException otherwise.
     */
    override fun getItemCount(): Int {
        return productListResponseData!!.size

    }

    /**
     * Ids are positions, so an id follows the slot in the list rather than the product in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductsLikeMostAdapter.ViewHolder, position: Int) {
        // This is the caller's own object, so changes to cartItemNo and selectedQuantityPosition
        // below stay in the list after the bind.
        val data: ProductResDataItems =
            productListResponseData!![position]

        Log.e("inside_tabadap", "getdata_adapter:- ${productListResponseData?.size}, ${data.storeId}")
        // cartItemNo must be non-null here, since this check sits outside any try.
        if (data.cartItemNo!! > 0) {
            holder.productQuantity?.visibility = View.VISIBLE
            holder.productQuantity?.text = data.cartItemNo.toString()
        } else {
            holder.productQuantity?.visibility = View.GONE
        }

        holder.txtproduct_name.text = "" + AppUtils.textCapatalizeWords(data.productName)
        // Nothing of this product is in the cart, so a pack size is chosen for display.
        // cartPacketSize and cartItemNo must be non-null, because a null throws here, outside the
        // try.
        if (data.cartPacketSize!! <= 0 && data.cartItemNo!! <= 0) {
           // Any exception in this block, such as a null price or an empty packagingSize, is
           // caught and ignored. The row then keeps what the block had already written, plus
           // whatever the recycled holder showed before.
           try {
               if (!data.showPriceType.isNullOrEmpty()){

                   // Select the packaging size whose amount matches showPriceType (unit suffix stripped).
                   for (valueIndex in 0 until data.packagingSize!!.size) {
                       val packSizeText = data.packagingSize!![valueIndex]!!.packSize.toString()
                       val showPriceType = data.showPriceType.toString()
                       // Only these five suffixes are stripped, tried in this order. A value such
                       // as "500 gm" keeps its suffix and can never equal a pack size's text.
                       val priceTypeText = when {
                           data.showPriceType?.contains(" Gm") == true -> showPriceType.removeSuffix(" Gm")
                           data.showPriceType?.contains(" GM") == true -> showPriceType.removeSuffix(" GM")
                           data.showPriceType?.contains(" Kg") == true -> showPriceType.removeSuffix(" Kg")
                           data.showPriceType?.contains(" kg") == true -> showPriceType.removeSuffix(" kg")
                           data.showPriceType?.contains(" KG") == true -> showPriceType.removeSuffix(" KG")
                           else -> showPriceType
                       }
                       // The comparison is on text, so "500" matches a packSize whose toString
                       // gives "500" but not one that gives "500.0".
                       if (packSizeText == priceTypeText) {
                           data.selectedQuantityPosition = valueIndex
                           holder.product_unit?.text = data.showPriceType.toString()

                           // Regular price equals the per-unit price times the pack factor.
                           // Example: price 80 with a 500 Gm pack gives 80 * 0.5 = "40.00".
                           normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                           productPrice = String.format("%.2f", data.price!! * normalPrice)
                           holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                           // This branch doesn't set the visibility of the offer price or the
                           // discount label. The offerDiscount block near the end of the bind sets
                           // both.
                           if (data.offerDiscount == 0f) {

                               holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
                               holder.txt_price!!.setTypeface(null, Typeface.BOLD);
                           }
                           else if (data.showOfferPrice != null && data.showOfferPrice != 0f) {

                               quantityPrice = data.packPrice(data.selectedQuantityPosition, quantityPrice)
                               productOfferPrice = String.format("%.2f", data.offerPrice!! * quantityPrice)
                               holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                               //Strike line
                               holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                               holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                           }
                           else {
                               // Here the offer price is shown unscaled with the price type
                               // appended. Example: offerPrice 60 and priceType Kg give
                               // "60.00/Kg".
                               productOfferPrice = String.format("%.2f", data.offerPrice) + "/" + data.priceType
                               holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                               //Strike line
                               holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                               holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                           }
                           break
                       } else {
                           // Provisional choice of the last packaging size, which holds unless a
                           // later index matches.
                           data.selectedQuantityPosition = data.packagingSize!!.size - 1
                           // The unit is capitalized for display, so "kg" becomes "Kg" and the
                           // label reads, for example, "1 Kg".
                           holder.product_unit?.text =
                               "${data.packagingSize?.get(data.selectedQuantityPosition)?.packSize} ${data.packagingSize?.get(data.selectedQuantityPosition)!!.unit?.capitalize()}"

                           normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                           val price = data.price!! * normalPrice
                           if (data.offerDiscount == 0f) {
                               holder.txt_offer_price.visibility = View.GONE
                               holder.Discount.visibility = View.GONE
                               holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
                               holder.txt_price!!.paintFlags = 0 //it will remove line from compleat normal price.
                               holder.txt_price!!.setTypeface(null, Typeface.BOLD);
                           } else {
                               holder.Discount.visibility = View.VISIBLE
                               holder.txt_offer_price.visibility = View.VISIBLE
                               //Strike line
                               holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                               holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                           }
                           productPrice = String.format("%.2f", price)
                           holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                           // When showOfferPrice is null, this branch doesn't write the offer
                           // text, which keeps its earlier content.
                           if (data.showOfferPrice != null) {
                               if (data.showOfferPrice != 0f) {
                                   quantityPrice = data.packPrice(data.selectedQuantityPosition, quantityPrice)
                                   productOfferPrice = String.format("%.2f", data.offerPrice!! * quantityPrice)
                                   holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                   holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
                                   holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                               } else {
                                   // With a zero showOfferPrice, both prices are recomputed with
                                   // the pack factor, and the offer price is shown scaled rather
                                   // than with a price-type suffix.
                                   normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                                   productPrice = String.format("%.2f", data.price!! * normalPrice)
                                   holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                                   quantityPrice = data.packPrice(data.selectedQuantityPosition, quantityPrice)
                                   productOfferPrice = String.format("%.2f", data.offerPrice!! * quantityPrice)
                                   holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                                   holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
                                   holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                               }
                           }
                       }


                   }
               }else{
                   // Without showPriceType the last packaging size is shown.
                   data.selectedQuantityPosition = data.packagingSize!!.size - 1
                   // With an empty packagingSize, the index is -1, so get throws and the
                   // surrounding catch ends the block.
                   holder.product_unit?.text =
                       "${data.packagingSize?.get(data.selectedQuantityPosition)?.packSize} ${data.packagingSize?.get(data.selectedQuantityPosition)!!.unit?.capitalize()}"

                   normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                   val price = data.price!! * normalPrice
                   if (data.offerDiscount == 0f) {
                       holder.txt_offer_price.visibility = View.GONE
                       holder.Discount.visibility = View.GONE
                       holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
                       holder.txt_price!!.paintFlags = 0 //it will remove line from compleat normal price.
                       holder.txt_price!!.setTypeface(null, Typeface.BOLD);

                   } else {
                       holder.Discount.visibility = View.VISIBLE
                       holder.txt_offer_price.visibility = View.VISIBLE
                       //Strike line

                       holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                       holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                   }
                   productPrice = String.format("%.2f", price)
                   holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                   // Both branches write the offer price as offerPrice times the pack factor. Only
                   // the first also rewrites the regular price, with the same factor as above.
                   if (data.showOfferPrice == null || data.showOfferPrice == 0f) {
                       normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                       productPrice = String.format("%.2f", data.price!! * normalPrice)
                       holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                       quantityPrice = data.packPrice(data.selectedQuantityPosition, quantityPrice)
                       productOfferPrice = String.format("%.2f", data.offerPrice!! * quantityPrice)
                       holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                       holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
                       holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                   } else {
                       quantityPrice = data.packPrice(data.selectedQuantityPosition, quantityPrice)
                       productOfferPrice = String.format("%.2f", data.offerPrice!! * quantityPrice)

                       holder.txt_offer_price.text = context.getString(R.string.Rs) + productOfferPrice
                       holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
                       holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                   }

               }
           } catch (e:Exception){


           }
        } else {

            data.cartItemNo  = data.cartItemNo!!
            holder.productQuantity?.setText(data.cartItemNo.toString())

            // A non-zero cart packet size means the pack shown and priced comes from the cart
            // entry rather than from packagingSize. cartPacketSize can't be null here, because the
            // check at the top of the bind already used !! on it.
            if (data.cartPacketSize == null || data.cartPacketSize != 0) {
                val totalQuantity = data.cartPacketSize.toString();
                // Example: cartPacketSize 500 and cartPriceType "gm" give the label "500 Gm".
                holder.product_unit?.text =totalQuantity + " " + data.cartPriceType.toString().capitalize()

                // Grams, kilograms and pieces are taken from the cart packet size itself; any
                // other price type reuses the previous normalPrice.
                if (data.cartPriceType.equals("Gm")) {
                    // Only the exact strings "Gm", "Kg" and "Piece" match here. Any other cart
                    // price type reuses the factor left by the previous bind.
                    normalPrice = data.cartPacketSize!!.toFloat() / 1000
                } else if (data.cartPriceType.equals("Kg")) {
                    normalPrice = data.cartPacketSize!!.toFloat()
                } else if (data.cartPriceType.equals("Piece")) {
                    normalPrice = data.cartPacketSize!!.toFloat()
                }
                // Both prices use normalPrice in this branch. Example: price 80, offerPrice 60 and
                // 500 Gm give "40.00" and "30.00".
                val price = data.price!! * normalPrice
                quantityPrice = data.offerPrice!! * normalPrice
                if (data.offerDiscount == 0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.Discount.visibility = View.GONE
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
                    holder.txt_price!!.setTypeface(null, Typeface.BOLD);
                    holder.txt_price!!.paintFlags = 0
                }
                else {
                    holder.Discount.visibility = View.VISIBLE
                    holder.txt_offer_price.visibility = View.VISIBLE
                    //Strike line
                    holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));

                }
                // Strike-through is applied here whatever the discount. For a zero offerDiscount,
                // the block near the end of the bind clears it again by setting paintFlags to 0.
                productPrice = String.format("%.2f", price)
                val offerPrice = String.format("%.2f", quantityPrice);
                holder.txt_offer_price.text = context.getString(R.string.Rs) + offerPrice
                holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice
                //Strike line
                holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
                holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));

            } else{

                // A zero cart packet size prices the pack at selectedQuantityPosition, which was
                // stored by an earlier bind or by the loop below. If packagingSize is empty, the
                // factor from the previous bind is kept.
                if (data.packagingSize!!.isNotEmpty()) {
                    normalPrice = data.packPrice(data.selectedQuantityPosition, normalPrice)
                }
                val price = data.price!! * normalPrice
                productPrice = String.format("%.2f", price)
                quantityPrice = data.offerPrice!! * normalPrice

                if (data.offerDiscount == 0f) {
                    holder.txt_offer_price.visibility = View.GONE
                    holder.Discount.visibility = View.GONE
                    holder.txt_price!!.paintFlags = 0 //it will remove line from compleat normal price.
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
                    holder.txt_price!!.setTypeface(null, Typeface.BOLD);



                } else {
                    holder.Discount.visibility = View.VISIBLE
                    holder.txt_offer_price.visibility = View.VISIBLE
                    //Strike line
                    holder.txt_price!!.paintFlags = holder.txt_price!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.txt_price!!.setTextColor(context.resources.getColor(R.color.text_gray));
                }

                holder.txt_offer_price.text = context.getString(R.string.Rs) + String.format("%.2f", quantityPrice)
                holder.txt_price!!.text = context.getString(R.string.Rs) + productPrice

                holder.product_unit?.text =
                    "${data.packagingSize!![data.selectedQuantityPosition]!!.packSize} ${data.packagingSize!![data.selectedQuantityPosition]!!.unit.toString().capitalize()}"
            }

            // Picks the index whose packSize, as an Int, equals the cart packet size. The last
            // match wins, and if none match the index is left as it was. Because this runs after
            // pricing, it affects later binds and not the prices just written.
            for (i in 0 until data.packagingSize!!.size) {
                if (data.cartPacketSize == data.packagingSize?.get(i)?.packSize?.toInt()) {
                    data.selectedQuantityPosition = i
                }
            }
        }
        Log.e("inside_click", "posTop:- $position, ${data.productName!!}, ${data.quantity!!}, ${data.threshold!!}, ${data.status}")

        // A product is out of stock when quantity is below threshold, and both values must be
        // non-null. The row is dimmed to 0.4 alpha, the add and counter controls are hidden, the
        // notify and out-of-stock labels are shown, and the later GONE overrides the dropdown
        // visibility set just before.
        if (productListResponseData[position].quantity!! < productListResponseData[position].threshold!!) {
            holder.dropdown!!.setVisibility(if (data.packagingSize?.size!! > 1) View.VISIBLE else View.GONE)
            holder.product_layout?.alpha = 0.4f
            holder.add_item?.setVisibility(View.GONE)
            holder.notify_item?.setVisibility(View.VISIBLE)
            holder.outofStockList?.setVisibility(View.VISIBLE)
            holder.ll_count_add?.setVisibility(View.GONE)
            holder.product_out?.setVisibility(View.VISIBLE)
            holder.product_unit?.setVisibility(View.GONE)
            holder.dropdown?.setVisibility(View.GONE)
        } else {
            // The pack-size dropdown appears only when there is more than one packaging size.
            holder.dropdown!!.setVisibility(if (data.packagingSize?.size!! > 1) View.VISIBLE else View.GONE)

            // The stock check is repeated when the tap happens, because the item may have changed
            // since this bind.
            holder.txtproduct_name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if ((productListResponseData!![position].quantity!! < productListResponseData[position].threshold!!)) {
                        return
                    }
                    onAdapterClick.onItemClick(productListResponseData[position])

                }
            })
            holder.img_item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if ((productListResponseData!![position].quantity!! < productListResponseData[position].threshold!!)) {
                        return

                    }
                    onAdapterClick.onItemClick(productListResponseData[position])
                }
            })
            // Both the dropdown and the unit label open ProductQuantityDailog with the callbacks
            // and the position, but only when there is more than one size and the shared 1000 ms
            // window has passed.
            holder.dropdown?.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }

                mLastClickTime = SystemClock.elapsedRealtime()

                if (productListResponseData!![position].packagingSize!!.size > 1) {
                    Log.i("callbacks", "$callbacks")
                    ProductQuantityDailog(context, callbacks, productListResponseData[position], position).show()
                }
            }
            holder.product_unit?.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                if (productListResponseData!![position].packagingSize!!.size > 1) {
                    Log.i("callbacks", "$callbacks")
                    ProductQuantityDailog(context, callbacks, productListResponseData[position], position).show()
                }
            }


            holder.product_layout?.alpha = 1.0f
            holder.notify_item?.setVisibility(View.GONE)
            holder.add_item?.setVisibility(View.VISIBLE)
            holder.ll_count_add?.setVisibility(View.VISIBLE)
            holder.outofStockList?.setVisibility(View.GONE)
            holder.product_out?.setVisibility(View.GONE)
            holder.product_unit?.setVisibility(View.VISIBLE)
            // The counter replaces the add button once at least one packet is in the cart.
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

        // These listeners are set for every row, out-of-stock rows included. Because a view holds
        // one click listener, they replace the ones set in the in-stock branch, and out-of-stock
        // rows return at tap time.
        holder.txtproduct_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if ((productListResponseData!![position].quantity!! < productListResponseData[position].threshold!!)) {
                    return
                }
                onAdapterClick.onItemClick(productListResponseData[position])

            }
        })
        holder.img_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if ((productListResponseData!![position].quantity!! < productListResponseData[position].threshold!!)) {
                    return

                }
                onAdapterClick.onItemClick(productListResponseData[position])
            }
        })

        // Tapping the whole card opens the product if it is in stock. Any exception raised in the
        // handler is caught and ignored.
        holder.itemView.setOnClickListener {
            try {
                if ((productListResponseData!![position].quantity!! < productListResponseData[position].threshold!!)) {
                    return@setOnClickListener
                }

                Log.e("inside_click", "pos:- $position, ${data.productName!!}, ${data.quantity!!}, ${data.threshold!!}, ${data.status}")

                onAdapterClick.onItemClick(productListResponseData[position])
            } catch (e:Exception){

            }
        }


        // Only the first image is used. When there are no images an empty string is loaded, with
        // ic_harvest set as both the placeholder and the error drawable.
        if ((data.images?.size ?: 0) > 0) {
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

        // The flag icon is shown only while DateAndTimeUtils.checkIfDateiisRepublicDay returns
        // true.
        if (DateAndTimeUtils.checkIfDateiisRepublicDay()) {
            holder.iv_flag.visibility = View.VISIBLE
        } else {
            holder.iv_flag.visibility = View.GONE
        }

        // This block runs after all the price branches, so it decides last on the offer price and
        // discount visibility. A zero offerDiscount also clears the strike-through set earlier.
        if (data.offerDiscount == 0f) {
            holder.txt_offer_price.visibility = View.GONE
            holder.Discount.visibility = View.GONE
            holder.txt_price!!.setTextColor(context.resources.getColor(R.color.dark_text));
            holder.txt_price!!.setTypeface(null, Typeface.BOLD);
            holder.txt_price!!.paintFlags = 0
        }
        else {
            holder.Discount.visibility = View.VISIBLE
            holder.txt_offer_price.visibility = View.VISIBLE

            // The percentage is the Float's text cut at its last '.', so 15.0 gives "15% Off" and
            // 12.5 gives "12% Off", truncated rather than rounded.
            val discount: String? = productListResponseData[position].offerDiscount?.toString()
            val dot = discount?.lastIndexOf('.')
            holder.Discount.text = "${discount?.substring(0, dot!!)}% Off"
        }

        // A logged-out user gets LoginDailog, which needs the context to be an Activity or the
        // cast throws. A logged-in user with no delivery address gets AddAddressDialog, which
        // leads to addressAdded. Otherwise one packet is added and reported as "addItem".
        holder.add_item?.setOnClickListener {
            if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
                if (DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty()
                    && DataManager.getInstance().getUserId()?.isNotEmpty() == true
                ) {
                    AddAddressDialog(context, this@ProductsLikeMostAdapter).show()
                    return@setOnClickListener
                }
                holder.add_item?.visibility = View.GONE
                holder.ll_count_add?.visibility = View.VISIBLE

                data.cartItemNo = data.cartItemNo!! + 1
                holder.productQuantity?.setText(productListResponseData!![position].cartItemNo.toString())
                val animation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                holder.ll_count_add?.startAnimation(animation)
                // notifyDataSetChanged rebinds every row, which reapplies the counter and
                // add-button visibility from the updated cartItemNo.
                notifyDataSetChanged()
                onAdapterClick.onAdapteritemClick(productListResponseData!![position], "addItem")
            } else {
                LoginDailog(context as Activity).show()
            }
        }

        holder.increment?.setOnClickListener {
            // The count is capped at maxPacketCount, or 10 when that is null. A tap at the cap
            // does nothing and shows no message.
            if (productListResponseData!![position].cartItemNo!! < (productListResponseData[position].maxPacketCount ?: 10)) {
                productListResponseData[position].cartItemNo =
                    productListResponseData[position].cartItemNo!! + 1;
                holder.productQuantity?.text = productListResponseData[position].cartItemNo.toString()
                onAdapterClick.onAdapteritemClick(productListResponseData[position], "addItem")
                notifyDataSetChanged()
            }
        }

        // Each tap removes one packet and reports "removeItem". Going from 1 to 0 brings back the
        // add button with the enter animation.
        holder.decrement?.setOnClickListener {
            productListResponseData!![position].cartItemNo =
                productListResponseData[position].cartItemNo!! - 1;
            if (productListResponseData[position].cartItemNo!! < 1) {
                holder.ll_count_add?.visibility = View.GONE
                holder.add_item?.visibility = View.VISIBLE
                val animation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.enter_from_right)
                holder.add_item?.startAnimation(animation)
            } else {
                holder.ll_count_add?.visibility = View.VISIBLE
                holder.add_item?.visibility = View.GONE
                holder.productQuantity?.text =
                    productListResponseData[position].cartItemNo!!.toString()
            }
            onAdapterClick.onAdapteritemClick(productListResponseData[position], "removeItem")
            notifyDataSetChanged()
        }
        // Consumes clicks on the add area so they don't open the product.
        holder.add_layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        // For a logged-in user, a CleverTap "Out of Stock" event is pushed with the user's name,
        // mobile number and email, which are null when no user detail is stored, plus the product
        // name. onItemNotify is called next. Logged-out users get the login dialog.
        holder.notify_item?.setOnClickListener {
            if (!DataManager.getInstance().getUserId().isNullOrEmpty()) {
                val clevertapDefaultInstance =
                    CleverTapAPI.getDefaultInstance(context)
                val loginDetail: LoginUserData? = DataManager.getInstance().getUserDetail()

                clevertapDefaultInstance?.pushEvent(
                    "Out of Stock",
                    mapOf(
                        "Name" to loginDetail?.name,
                        "Number" to loginDetail?.mobileNo,
                        "Email" to loginDetail?.email,
                        "Products Name" to productListResponseData!![position].productName
                    )
                )
                onAdapterClick.onItemNotify(productListResponseData!![position])
            } else {
                LoginDailog(context as Activity).show()
            }
        }

    }

    /**
     * Looks up every view once per holder. Each cast must match the type in products_adapter_grid,
     * or creating the holder throws ClassCastException.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        private var LIST_ITEM: Int = 0
        private val GRID_ITEM: Int = 1
        var txt_offer_price: AppCompatTextView
        var txtproduct_name: AppCompatTextView
        var Discount: TextView
        var img_item: AppCompatImageView
        var iv_flag: AppCompatImageView
        var ll_count_add: LinearLayout? = null
        var add_item: TextView? = null
        var txt_price: TextView? = null
        var increment: ImageView? = null
        var decrement: ImageView? = null
        var productQuantity: TextView? = null
        var product_unit: TextView? = null
        var card_view: ConstraintLayout? = null
        var add_layout: LinearLayout? = null
        var product_spinner_layout: RelativeLayout? = null
        var dropdown: TextView? = null
        var notify_item: TextView? = null
        var product_out: RelativeLayout? = null
        var outofStockList: TextView? = null
        var product_layout: RelativeLayout? = null
        var main_product_layout:CardView?=null
        init {

            txt_offer_price = view.findViewById<View>(R.id.txt_offer_price) as AppCompatTextView
            txtproduct_name = view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
            Discount = view.findViewById<View>(R.id.Discount) as TextView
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
            add_layout = view.findViewById<View>(R.id.add_layout) as LinearLayout
            product_spinner_layout = view.findViewById<View>(R.id.product_spinner_layout) as RelativeLayout
            dropdown = view.findViewById<View>(R.id.dropdown_grid) as AppCompatTextView
            notify_item = view.findViewById<View>(R.id.notify_item) as AppCompatTextView
            product_out = view.findViewById<View>(R.id.product_out) as RelativeLayout
            outofStockList = view.findViewById<View>(R.id.outofStockListGrid) as TextView
            product_layout = view.findViewById<View>(R.id.product_layout) as RelativeLayout
            main_product_layout = view.findViewById<View>(R.id.main_product_layout_grid) as CardView

            // Get device dimensions
            val displayMetrics = view.resources.displayMetrics
            val deviceWidth = displayMetrics.widthPixels
            val deviceHeight = displayMetrics.heightPixels

            // Set width of the layout to match screen width
            val layoutParams = main_product_layout!!.layoutParams
            // The card fills the parent's width, and its height is fixed from the screen height,
            // not from its content.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            // The height is screen height / 3.5 + 40 px, rounded. Example: a 2400 px screen gives
            // 685.71 + 40 = 725.71, which rounds to 726.
            layoutParams.height = ((deviceHeight / 3.5).toFloat() + 40).roundToInt()
            main_product_layout!!.layoutParams = layoutParams
        }


    }

    /**
     * Every view type is inflated from the same grid layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater0: View = LayoutInflater.from(context)
            .inflate(R.layout.products_adapter_grid, parent, false)
        return ViewHolder(inflater0)
    }

    override fun addressAdded() {
        // Called by AddAddressDialog once an address has been added. It opens AddressActivity with
        // the "homedeliveryAdd" argument, started from the adapter's context.
        context.startActivity(AddressActivity.newInstance(context, "homedeliveryAdd"))

    }

}
