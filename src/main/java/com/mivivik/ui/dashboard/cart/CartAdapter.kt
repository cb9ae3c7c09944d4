/*
 * Shows cart rows in a RecyclerView, one row for each distinct productId in carttable1, and lets
 * the user change packet counts. onBindViewHolder and getItemCount each rebuild the same
 * deduplicated list from carttable1, so RecyclerView positions index into it. Combo-offer rows get
 * a single remove button, and other rows get plus and minus controls. Computed prices and count
 * changes are written back into the CartTable objects. Count changes are then reported through
 * onAdapterClick, or through CartItemRemoveDialog and cartRemovecallback when the count would drop
 * below one, and one debounce timestamp is shared by all rows.
 */
package com.mivivik.ui.dashboard.cart

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.customviews.CartItemRemoveDialog
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.roomdatabase.CartTable
import com.mivivik.utils.AppUtils

/**
 * onAdapterClick receives "addItem" and "removeItem" actions with the row item and its position,
 * while cartRemovecallback is only passed on to the removal dialog.
 */
class CartAdapter(
    val context: Context,
    val carttable1: List<CartTable>,
    val onAdapterClick: CartAdapterOnClick,
    val cartRemovecallback: CartRemoveItemCallback,
) :
    RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    /**
     * Time of the last accepted plus or minus tap, from SystemClock.elapsedRealtime; it is one
     * value for the whole adapter, so a tap on any row within 1000 ms of an accepted tap on any
     * row is ignored.
     */
    private var mLastClickTime: Long = 0
    private var number: Int = 10
    private var sharedPreferencesUserId: SharedPreferences? = null

    /**
     * Rebuilds the deduplicated list on every bind, scanning all of carttable1 for each row; the
     * outer try covers only the binding itself, not the bodies of the click listeners set here,
     * which run later on taps.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // The cart may hold several rows for one product; each product is shown once
            val uniqueCartItem = mutableListOf<CartTable>()
            for (items in carttable1) {
                // The first row for a productId wins: for A(id 1), B(id 1), C(id 2) the list
                // becomes A, C, so B's fields are never shown.
                if (uniqueCartItem.none { it.productId == items.productId }) {
                    uniqueCartItem.add(items)
                }
            }
            // Both optional containers are hidden first because a recycled view may still show the
            // previous row's layout.
            holder.ll_addg.visibility = GONE
            holder.comboBadge.visibility = GONE

            // A null productType falls through to the ordinary plus and minus layout.
            if (uniqueCartItem!![position].productType != null && "comboOffer" == uniqueCartItem!![position].productType.toString()) {
                holder.ll_addg.visibility = GONE
                holder.ll_remove.visibility = VISIBLE

                holder.comboBadge.visibility = VISIBLE

                // cartPrice is computed only when null and is stored on the CartTable object
                // itself, the same object held in carttable1, so later binds reuse it and do not
                // recompute it.
                if (uniqueCartItem!![position].cartPrice == null) {
                    // priceType is the unit the price is quoted in and cartPriceType the unit of
                    // packetSize; price times packetSize is scaled to bring the two together.
                    if (uniqueCartItem!![position].priceType.toString()
                            .equals("Kg", ignoreCase = true)
                    ) {

                        if (uniqueCartItem!![position].cartPriceType.toString()
                                .equals("Gm", ignoreCase = true)
                        ) {

                            // Priced per Kg but sized in Gm: a price of 200 with packetSize 250
                            // gives 200 * 250 / 1000 = 50.
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!) / 1000

                        } else {
                            // Any cartPriceType other than Gm multiplies directly: 200 with
                            // packetSize 2 gives 400.
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!)

                        }
                    } else if (uniqueCartItem!![position].priceType!!
                            .equals("Gm", ignoreCase = true)
                    ) {
                        if (uniqueCartItem!![position].cartPriceType.toString()
                                .equals("Kg", ignoreCase = true)
                        ) {

                            // The product is priced per Gm but sold in Kg. For example, a price of
                            // 0.05 with packetSize 1 gives 0.05 * 1000 * 1 = 50.
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * 1000) * uniqueCartItem!![position].packetSize!!


                        } else {
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!)

                        }

                    } else if (uniqueCartItem!![position].priceType!!
                            .equals("Piece", ignoreCase = true)
                    ) {
                        // Piece pricing ignores cartPriceType: 15 with packetSize 4 gives 60.
                        uniqueCartItem!![position].cartPrice =
                            uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!

                    }
                }
                holder.itemName.text =
                    AppUtils.textCapatalizeWords(uniqueCartItem[position].productName)

                // If priceType matched none of Kg, Gm or Piece, cartPrice is still null and this
                // throws, as does a null priceType at the Gm check; the outer catch prints it and
                // the rest of the row stays as the recycled view left it.
                holder.itemPrice.text =
                    context.getString(R.string.Rs) + String.format(
                        "%.2f", uniqueCartItem[position].cartPrice!!
                    )

                // Builds the size label, for example packetSize 250 and cartPriceType "gm" give
                // "250 Gm"; it may be replaced at the end by the custom pack size.
                holder.itemQuatity.text =
                    uniqueCartItem[position].packetSize.toString() + " " + uniqueCartItem[position].cartPriceType.toString()
                        .capitalize()

                // packetNo is the packet count, and the plus and minus handlers read the count
                // back from this text.
                holder.productQuantity.text = uniqueCartItem[position].packetNo.toString()

                // Clearing every paint flag and then adding strike-through leaves only
                // strike-through set, whatever the recycled view carried.
                holder.itemPrice.paintFlags = 0

                holder.itemOfferPrice.visibility = VISIBLE

                // Combo rows show offerPrice as stored rather than deriving it from cartPrice;
                // multiplying by 1 leaves the value unchanged.
                holder.itemOfferPrice.text =
                    context.getString(R.string.Rs) + String.format(
                        "%.2f", 1 *
                                uniqueCartItem[position].offerPrice!!
                    )

                holder.itemPrice.paintFlags = holder.itemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


                // Only the first image is loaded, with ic_harvest shown as the placeholder until
                // it arrives.
                if (uniqueCartItem[position].images != null && uniqueCartItem[position].images!!.isNotEmpty()) {
                    Glide.with(context).load(uniqueCartItem[position].images?.get(0))
                        .placeholder(context.getDrawable(R.drawable.ic_harvest))
                        .into(holder.itemImage)
                }
                // Combo rows have no count controls; this button sends "removeItem" with the item
                // and position captured at this bind.
                holder.ll_remove.setOnClickListener(View.OnClickListener {

                    onAdapterClick.onAdapterItemClick(
                        uniqueCartItem[position],
                        "removeItem", position
                    )

                })
            } else {
                // Ordinary rows show the count controls and hide the combo remove button.
                holder.ll_addg.visibility = VISIBLE
                holder.ll_remove.visibility = GONE

                // Same pricing rules as the combo branch, applied only while cartPrice is still
                // null.
                if (uniqueCartItem!![position].cartPrice == null) {

                    if (uniqueCartItem!![position].priceType.toString()
                            .equals("Kg", ignoreCase = true)
                    ) {

                        if (uniqueCartItem!![position].cartPriceType.toString()
                                .equals("Gm", ignoreCase = true)
                        ) {

                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!) / 1000

                        } else {
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!)

                        }
                    } else if (uniqueCartItem!![position].priceType!!
                            .equals("Gm", ignoreCase = true)
                    ) {
                        if (uniqueCartItem!![position].cartPriceType.toString()
                                .equals("Kg", ignoreCase = true)
                        ) {

                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * 1000) * uniqueCartItem!![position].packetSize!!


                        } else {
                            uniqueCartItem!![position].cartPrice =
                                (uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!)

                        }

                    } else if (uniqueCartItem!![position].priceType!!
                            .equals("Piece", ignoreCase = true)
                    ) {
                        uniqueCartItem!![position].cartPrice =
                            uniqueCartItem!![position].price!! * uniqueCartItem!![position].packetSize!!

                    }
                }
                holder.itemName.text =
                    AppUtils.textCapatalizeWords(uniqueCartItem[position].productName)

                    holder.itemPrice.text =
                        context.getString(R.string.Rs) + String.format(
                    "%.2f", uniqueCartItem[position].cartPrice!!)



                holder.itemQuatity.text =
                    uniqueCartItem[position].packetSize.toString() + " " + uniqueCartItem[position].cartPriceType.toString()
                        .capitalize()

                holder.productQuantity.text = uniqueCartItem[position].packetNo.toString()

                // An offerDiscount of exactly 0.0f means no offer, so the offer label is hidden
                // and strike-through removed; a null offerDiscount is not equal to 0.0f and
                // reaches offerDiscount!! below, which throws into the outer catch.
                if (uniqueCartItem[position].offerDiscount == 0.0f) {
                    holder.itemOfferPrice.visibility = GONE
                    holder.itemPrice.paintFlags = 0
                } else {
                    holder.itemOfferPrice.visibility = VISIBLE

                        // The offer price is derived from the cached cartPrice through
                        // AppUtils.getOfferDiscountedPrice, while the full price stays visible and
                        // struck through.
                        holder.itemOfferPrice.text =
                            context.getString(R.string.Rs) + String.format(
                        "%.2f", AppUtils.getOfferDiscountedPrice(
                            1 *
                                    uniqueCartItem[position].cartPrice!!, uniqueCartItem[position].offerDiscount!!
                        ))

                    holder.itemPrice.paintFlags = holder.itemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }


                if (uniqueCartItem[position].images != null && uniqueCartItem[position].images!!.isNotEmpty()) {
                    Glide.with(context).load(uniqueCartItem[position].images?.get(0))
                        .placeholder(context.getDrawable(R.drawable.ic_harvest))
                        .into(holder.itemImage)
                }

                // The listener keeps this bind's list and position; it checks the shared debounce
                // before reading the count.
                holder.increment.setOnClickListener(View.OnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@OnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()

                    // The current count is read back from the displayed text, so the text must
                    // stay a plain integer. A non-numeric value makes the tap do nothing.
                    val number = holder.productQuantity.text.toString().toIntOrNull()
                        ?: return@OnClickListener

                    try {
                        Log.e("inside_cartadapter", "onclick:- " + number + ", " + uniqueCartItem[position].maxPacketCount)

                        // The count rises only while below maxPacketCount: with a maximum of 5 and
                        // 4 shown it becomes 5, and at 5 the tap does nothing and no callback
                        // fires. A null maxPacketCount throws and the inner catch prints it.
                        if (number < uniqueCartItem[position].maxPacketCount!!) {
                            holder.productQuantity.text = (number + 1).toString()
                            // packetNo is stepped apart from the text; a null packetNo stays null
                            // while the shown count still goes up.
                            if (uniqueCartItem[position].packetNo != null) {
                                uniqueCartItem[position].packetNo =
                                    uniqueCartItem[position].packetNo?.plus(1)
                            } else {
                                uniqueCartItem[position].packetNo = null
                            }

                            uniqueCartItem[position].packetNo = uniqueCartItem[position].packetNo

                            // The price text is rewritten with the unchanged cartPrice, so the
                            // shown price is per packet and not multiplied by the count.
                            holder.itemPrice.text =
                                context.getString(R.string.Rs) + String.format(
                                    "%.2f", uniqueCartItem[position].cartPrice!!
                                )

                            // Reports the item after packetNo has been changed in place, so the
                            // receiver sees the new count.
                            onAdapterClick.onAdapterItemClick(
                                uniqueCartItem[position],
                                "addItem", position
                            )
                        }

                    }catch ( e: Exception){

                        e.printStackTrace()
                    }
                })
                // Shares mLastClickTime with the plus button, so a minus tap less than a second
                // after a plus tap is ignored; unlike the plus handler, this body has no try of
                // its own.
                holder.decrement.setOnClickListener(View.OnClickListener {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@OnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()

                    val number = holder.productQuantity.text.toString().toIntOrNull()
                        ?: return@OnClickListener

                    // A count above 1 steps down by one; at 1 the item is left unchanged here and
                    // the dialog takes over.
                    if (number > 1) {
                        holder.productQuantity.text = (number - 1).toString()

                        if (uniqueCartItem[position].packetNo != null) {
                            uniqueCartItem[position].packetNo =
                                uniqueCartItem[position].packetNo?.minus(1)
                        } else {
                            uniqueCartItem[position].packetNo = null
                        }
                        uniqueCartItem[position].packetNo = uniqueCartItem[position].packetNo

                        holder.itemPrice.text =
                            context.getString(R.string.Rs) + String.format(
                                "%.2f",
                                uniqueCartItem[position].cartPrice!!
                            )

                        // The offer label is refreshed only when a discount applies, matching the
                        // label hidden at bind time when it is 0.0f.
                        if (uniqueCartItem[position].offerDiscount !=0.0f) {

                            holder.itemOfferPrice.text =
                                context.getString(R.string.Rs) + String.format(
                            "%.2f", AppUtils.getOfferDiscountedPrice(
                                    1 *
                                            uniqueCartItem[position].cartPrice!!, uniqueCartItem[position].offerDiscount!!
                                ))
                        }
                        // Sends the same "removeItem" action as the combo remove button, but here
                        // it means one packet fewer, with packetNo already reduced.
                        onAdapterClick.onAdapterItemClick(
                            uniqueCartItem[position],
                            "removeItem", position
                        )

                    }else  {
                        // At count 1 the choice goes to CartItemRemoveDialog, which is given
                        // cartRemovecallback instead of onAdapterClick, along with the item and
                        // position.
                        val builder = CartItemRemoveDialog(
                            context,
                            cartRemovecallback,
                            uniqueCartItem[position],
                            "removeItem",
                            position
                        )
                        builder.show()

                    }
                })
            }


            // Runs for both layouts after the rest of the row is bound and overrides the size
            // label, for example customPackSize "2" and customPackType "dozen" give "2 dozen"; a
            // null customPackSize with isShowPackSize true throws into the outer catch after
            // everything else is set.
            if (uniqueCartItem[position].isShowPackSize == true && uniqueCartItem[position].customPackSize!!.isNotEmpty()) {

                holder.itemQuatity.text =
                    uniqueCartItem[position].customPackSize!! + " " + uniqueCartItem[position].customPackType!!
            }

        } catch ( e: Exception){
             e.printStackTrace()
         }
    }


    /**
     * Must use the same productId deduplication as onBindViewHolder so that every position it
     * reports exists in the bound list; for A(id 1), B(id 1), C(id 2) it returns 2.
     */
    override fun getItemCount(): Int {

        val uniqueCartItem = mutableListOf<CartTable>()
        for (items in carttable1){
            if (uniqueCartItem.none { it.productId == items.productId }){
                uniqueCartItem!!.add(items)
            }
        }
        return  uniqueCartItem!!.size
    }

    /**
     * Passes parent only for layout params; attachToRoot is false because RecyclerView adds the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.cart_adapter, parent, false)
        return ViewHolder(view)

    }

    /**
     * Looks up each child view once per inflated row so that every later bind reuses the same
     * references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemQuatity: AppCompatTextView = view.findViewById(R.id.txt_quantity)
        val itemPrice: AppCompatTextView = view.findViewById(R.id.txt_price)
       val itemOfferPrice: AppCompatTextView = view.findViewById(R.id.txt_cart_offer_price)
        val itemName: AppCompatTextView = view.findViewById(R.id.txt_product_name)
        val itemImage: AppCompatImageView = view.findViewById(R.id.img_item)
        val productQuantity: AppCompatTextView = view.findViewById(R.id.productQuantity)
        val increment: AppCompatImageView = view.findViewById(R.id.increment)
        val decrement: AppCompatImageView = view.findViewById(R.id.decrement)
        val txt_quantity_actual:AppCompatTextView = view.findViewById(R.id.txt_quantity_actual)
        val ll_addg: LinearLayout = view.findViewById(R.id._count_add)
        val ll_remove: LinearLayout = view.findViewById(R.id._item_remove)
        val comboBadge: TextView = view.findViewById(R.id.comboBadge)

    }


}
