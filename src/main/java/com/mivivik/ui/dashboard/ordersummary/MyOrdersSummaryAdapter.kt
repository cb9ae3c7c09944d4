/*
 * Renders each product of an order summary as a RecyclerView row with name, image, quantity, line
 * total, per-unit offer price, discount styling and a return label. onBindViewHolder reads one
 * OrderSummaryProductsResponse, computes per-pack prices and the line total into adapter-level
 * fields, writes the total back to the model, then fills the views. Tapping the return label calls
 * IOrderSummary.onItemClick only while the product status is "pending". The price and quantity
 * fields are shared by all rows and are overwritten on every bind.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.utils.AppUtils

class MyOrdersSummaryAdapter(val context: Context,
                             val productList: ArrayList<OrderSummaryProductsResponse>,
                             val lis: IOrderSummary,isReturn:Boolean) : RecyclerView.Adapter<MyOrdersSummaryAdapter.ViewHolder>() {
    /**
     * Scratch values for the row being bound; after a bind they hold that row's numbers, not
     * values for any particular visible row.
     */
    private var quantityInKg = 0f
    private var quantityInGm = 0
    private var quantityInPiece = 0f
    val isReturn: Boolean
    private var total = 0f
    private var cartOfferPrice = 0f
    private var cartPrice = 0f
    /**
     * Callback through which the host handles a return request for the tapped product and its
     * adapter position.
     */
    interface IOrderSummary {
        fun onItemClick(`object`: OrderSummaryProductsResponse, pos: Int)
    }

    init {
        this.isReturn = isReturn
    }
    /**
     * Looks up each child view once per inflated row so rebinding reuses them; each cast assumes
     * the layout id has that widget type.
     */
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val txtproduct_name: AppCompatTextView = view.findViewById<View>(R.id.txtproduct_name) as AppCompatTextView
            get() = field
        val txt_price: AppCompatTextView = view.findViewById<View>(R.id.txt_price) as AppCompatTextView
            get() = field
        val txt_qty: AppCompatTextView = view.findViewById<View>(R.id.txt_qty) as AppCompatTextView
            get() = field
        val img_item: AppCompatImageView = view.findViewById<View>(R.id.img_item) as AppCompatImageView
            get() = field
        val txt_qty_per: AppCompatTextView = view.findViewById<View>(R.id.txt_qty_per) as AppCompatTextView
            get() = field
        val txt_return: AppCompatTextView = view.findViewById<View>(R.id.tv_return) as AppCompatTextView
            get() = field
        val fl_img: FrameLayout = view.findViewById<View>(R.id.fl_img) as FrameLayout
            get() = field
        val txt_offer_price: AppCompatTextView = view.findViewById<View>(R.id.txt_summary_offer_price) as AppCompatTextView
            get() = field

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        val view: View = LayoutInflater.from(context).inflate(R.layout.hawker_ordersummary_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The return label is shown only in return mode and never for combo-offer products.
        if (isReturn) {
            if (productList[position].isComboOfferProduct == true) holder.txt_return
                .visibility = View.GONE else holder.txt_return.visibility = View.VISIBLE
        } else holder.txt_return.visibility = View.GONE
        // Comparisons are case-sensitive; any status other than "pending" or "returned" shows the
        // requested text.
        if (productList[position].productStatus.equals("pending", ignoreCase = false)) {
            holder.txt_return.text = context.getString(R.string.s_return)
        } else if (productList[position].productStatus.equals("returned", ignoreCase = false)) {
            holder.txt_return.text =  context.getString(R.string.s_returned)
        } else {
            holder.txt_return.text = context.getString(R.string.s_requested)
        }
        // The listener captures this bind's position and checks the status when tapped, so only
        // pending items trigger the callback.
        holder.txt_return.setOnClickListener {
            if (productList[position].productStatus.equals("pending", ignoreCase = false)
            ) {  lis.onItemClick(productList[position], position) }
        }

        holder.txtproduct_name.text = AppUtils.textCapatalizeWords(productList[position].productName)
        // This first image can be replaced below when the row has its own productImage list.
        Glide.with(context)
            .load(productList[position].products?.firstOrNull()?.productImage)
            .placeholder(context.getDrawable(R.drawable.ic_orange))
            .into(holder.img_item)
        // Price per pack, converted between Kg and Gm price types
        if (productList[position].priceType.equals("Kg",false)) {
            // Example: price 100 per Kg with packetSize 0.5 gives 50; with a Gm cart type and
            // packetSize 500, 100/1000 × 500 also gives 50.
            if (productList[position].cartPriceType.equals("Kg",false)) {
                cartPrice = productList[position].price!!.toFloat() * productList[position].packetSize!!
                cartOfferPrice = productList[position].offerPrice!!.toFloat() * productList[position].packetSize!!
            } else {
                cartPrice =productList[position].price!!.toFloat()/1000 * productList[position].packetSize!!
                cartOfferPrice = productList[position].offerPrice!!.toFloat()/1000 * productList[position].packetSize!!
            }
        } else {
            // Example: price 0.1 with a Kg cart type and packetSize 0.5 gives 0.1 × 1000 × 0.5 =
            // 50.
            if (productList[position].cartPriceType.equals("Kg",false)){
                cartPrice = productList[position].price!! * 1000 *productList[position].packetSize!!
                cartOfferPrice = productList[position].offerPrice!!*1000 * productList[position].packetSize!!
            }
            else{
                cartPrice = productList[position].price!!.toFloat() * productList[position].packetSize!!
                cartOfferPrice = productList[position].offerPrice!!.toFloat() * productList[position].packetSize!!
            }
        }
        // The value is shown with Float's default text, not rounded; the custom-pack branch below
        // rewrites it with two decimals.
        holder.txt_qty_per.setText("@" + context.getString(R.string.Rs) + cartOfferPrice + "/" + productList[position].priceType)


        // Example: kg 1 and gm 250 give 1250 grams and 1.25 kilograms; at price 80 per Kg the
        // total is 100.
        quantityInGm =
                ((productList[position].kg!! * 1000) + productList[position].gm!!)
        quantityInKg = ((productList[position].gm!!.toFloat() / 1000) + productList[position].kg!!)
        if (productList[position].priceType.equals("Kg", ignoreCase = false)) {
            total = productList[position].price!!
                    .toFloat() * quantityInKg
        } else if (productList[position].priceType.equals("Gm", ignoreCase = false)) {
            total = productList[position].price!!
                    .toFloat() * quantityInGm
        } else if (productList[position].priceType.equals("Piece", ignoreCase = false)) {
            total = productList[position].price!!.toFloat() * productList[position].piece!!
        }


        // A non-empty productImage list replaces the image loaded above with its first entry and a
        // different placeholder.
        if (productList[position].productImage != null && !productList[position].productImage!!.isEmpty()) {
            Glide.with(context).load(productList[position].productImage!![0])
                    .placeholder(context.resources.getDrawable(R.drawable.ic_harvest, null))
                    .into(holder.img_item)
        }
        holder.txt_price.text = (context.getString(R.string.Rs)
                + String.format("%.2f", total))
        // Storing the total on the model lets code that reads productList later use the computed
        // price.
        productList[position].purchasedPrice = total
        // Piece items show the piece count with its unit; other items show kilograms and grams
        // through quantity_string.
        if (productList[position].priceType!!.equals("Piece", ignoreCase = true)) {
            holder.txt_qty.text = String.format(
                    String.format(
                            context.getString(R.string.quantity_count),
                            productList[position].piece!!.toString() + " " + productList[position].priceType
                    )
            )
        } else {
            holder.txt_qty.text = String.format(
                    String.format(
                            context.getString(R.string.quantity_string), productList[position].kg!!.toString(),
                            productList[position].gm!!.toString()
                    )
            )
        }

        // Flags on the offer label are reset because a recycled row may carry a previous row's
        // strike-through; the regular price is struck through to mark the offer.
        if(productList[position].productType=="comboOffer1"){
            holder.txt_offer_price.paintFlags= 0
            holder.txt_offer_price.visibility=View.VISIBLE
            holder.txt_offer_price.text  =context.getString(R.string.Rs)+String.format("%.2f", productList[position].offerPrice)
            holder.txt_price.paintFlags = holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else if(productList[position].offerDiscount!=null&&productList[position].offerDiscount!=0f){
            holder.txt_offer_price.visibility = View.VISIBLE
            holder.txt_offer_price.setText(context.getString(R.string.Rs)+String.format("%.2f", AppUtils.getOfferDiscountedPrice(total,productList[position].offerDiscount!!)))
            holder.txt_price.paintFlags =
                holder.txt_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            // Rows without an offer hide the offer label and clear the strike-through left by a
            // recycled row.
            holder.txt_offer_price.visibility=View.GONE
            holder.txt_price.paintFlags=0
        }

        // Only the fruit and vegetable types set a border; other types set no background here.
        productList[position].productType?.let {  type ->
            when(type){
                "fruit","exoticFruit" -> {
                    holder.fl_img.setBackgroundResource(R.drawable.fruits_border)

                }
                "vegetable","exoticVegetable" ->{
                    holder.fl_img.setBackgroundResource(R.drawable.vegetables_border)
                }
            }
        }

        // Custom pack sizes replace the quantity and per-unit price text
        if(productList[position].isShowPackSize == true){
            if(productList[position].customPackSize!!.isNotEmpty()){
               try {
                   if(productList[position].customPackSize!!.isNotEmpty()){
                       if (holder.txt_qty!=null){
                           // Example: pack size 500, type pk and packetNo 2 give "Quantity : 500
                           // pk X 2".
                           var customPackSize=productList[position].customPackSize !!
                           var customPackType=productList[position].customPackType!!
                           var packetNo =productList[position].packetNo!!
                           var packSize="Quantity : $customPackSize $customPackType X $packetNo"
                           holder.txt_qty.text=packSize
                       }
                       // With a custom pack, the per-unit text uses the custom pack type and the
                       // cart offer price rounded to two decimals.
                       holder.txt_qty_per.text = ("@" + context.getString(R.string.Rs) +String.format(
                               "%.2f",
                               cartOfferPrice
                       ) + "/" + productList[position].customPackType)
                   }
               }catch (e:Exception){
                   // If a required field is null and its !! throws, the error is printed and the
                   // row keeps the quantity and per-unit text set earlier.
                   e.printStackTrace()
               }
            }
        }
    }

    /**
     * One row per entry in productList.
     */
    override fun getItemCount(): Int {
        return productList.size
    }
}
