/*
 * Turns a list of order summaries into RecyclerView rows. Each row shows the order id, the item
 * count with a singular or plural label, the discount, a delivery time window and the payment
 * mode, with a nested list of that order's delivery products below. onBindViewHolder reads the
 * order at the position and stores its product list in the adapter-level field. It then gives that
 * list to a new PaymentProductsNewSummaryAdapter on the row's inner RecyclerView. The time text
 * depends on vehicleName and requestType.
 */
package com.mivivik.ui.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.utils.AppUtils

class PaymentSummeryNewAdapter(val context: Context, val productList: ArrayList<MyOrderSummaryResponse>) : RecyclerView.Adapter<PaymentSummeryNewAdapter.ViewHolder>() {
    /**
     * Shared by all rows and overwritten on every bind, so it holds only the most recently bound
     * order's products; the nested adapter receives this same reference.
     */
    private var deliveryproductList: ArrayList<DeliveryProductRes> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.hawker_ordersummary_new_adapter, parent,
            false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast throws ClassCastException if deliveryProducts is not an ArrayList.
        deliveryproductList = productList[position].deliveryProducts as ArrayList<DeliveryProductRes>

        holder.txt_order.text = "Order ID: " + productList[position].orderId
        holder.txt_count_itemorder.text = "" + deliveryproductList.size
        // The !! throws if totalDiscount is null; otherwise it is formatted to two decimals in the
        // default locale, so 12.5 becomes "-", the Rs string, then "12.50".
        holder.discount_text.text = "-" + context.getString(R.string.Rs) + java.lang.String.format("%.2f", productList[position].totalDiscount!!)

        // Only counts above one get "items"; zero and one both show "item".
        if (deliveryproductList.count() > 1) {
            holder.txt_count_order.text = "items"
        } else {
            holder.txt_count_order.text = "item"
        }


        // The comparison is case-sensitive, so "Cart" falls through to the non-cart branch.
        if (productList[position].vehicleName.equals("cart", false)) {
            if (productList[position].requestType.equals("requestNow", false)) {
                holder.delivery_newtime.text = productList[position].created?.let { AppUtils.convertMillisToDate(it) }
                // Pending orders show paymentMode unchanged; any other status capitalizes its
                // first letter, so "cash" becomes "Cash".
                if (productList[position]?.status == "pending") {
                    holder.new_paymentmode.text = productList[position]?.paymentMode
                } else
                    holder.new_paymentmode.text = productList[position]?.paymentMode?.capitalize()
            }
            else if (productList[position].requestType.equals("schedule", false)) {
                // The formatted end time is split on "-" and the second segment becomes the
                // window's end; a null scheduleEndTime or text without "-" throws here.
                val time = productList[position].scheduleEndTime?.let { AppUtils.convertMillisToDate(it).toString() }!!.split("-")
                val from = time[0]
                val to = time[1]
                // If scheduleTime is null, string concatenation puts the text "null" at the start.
                holder.delivery_newtime.text = productList[position].scheduleTime?.let { AppUtils.convertMillisToDate(it) } + " " + "to" + " " + to
                if (productList[position]?.status == "pending") {
                    holder.new_paymentmode.text = productList[position]?.paymentMode
                } else
                    holder.new_paymentmode.text = productList[position]?.paymentMode?.capitalize()
            }
        } else {
            // For non-cart vehicles the !! throws on a null requestType; either spelling opens the
            // scheduled window, compared case-sensitively.
            if (productList[position].requestType!!.equals("scheduleDevlivery") || productList[position].requestType!!.equals("schedule")) {
                val time = productList[position].scheduleEndTime?.let { AppUtils.convertMillisToDate(it).toString() }!!.split("-")
                val from = time[0]
                val to = time[1]
                holder.delivery_newtime.text = productList[position].scheduleTime?.let { AppUtils.convertMillisToDate(it) } + " " + "to" + " " + to
                if (productList[position]?.status == "pending") {
                    holder.new_paymentmode.text = productList[position]?.paymentMode
                } else
                    holder.new_paymentmode.text = productList[position]?.paymentMode?.capitalize()
            } else {
                // Any other request type shows a window from orderCreated to the value
                // convertMillisToDateAddHalfHour returns for the same time.
                holder.delivery_newtime.text = productList[position].orderCreated?.let { AppUtils.convertMillisToDate(it) } + " " + "to" + " " + productList[position].orderCreated?.let { AppUtils.convertMillisToDateAddHalfHour(it) }
                if (productList[position]?.status == "pending") {
                    holder.new_paymentmode.text = productList[position]?.paymentMode
                } else
                    holder.new_paymentmode.text = productList[position]?.paymentMode?.capitalize()

            }

        }

        // A null flag counts as not updated.
        val orderUpdated: Boolean = productList[position]?.isOrderUpdated ?: false

        //items adapter
        holder.productsAdapter.setHasFixedSize(true);
        holder.productsAdapter.layoutManager = LinearLayoutManager(context)
        // Each bind attaches a fresh nested adapter, so no state from the row's previous order is
        // kept.
        holder.productsAdapter.adapter = PaymentProductsNewSummaryAdapter(context, deliveryproductList, orderUpdated)
        holder.productsAdapter.adapter?.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productsAdapter: RecyclerView = view.findViewById(R.id.productsAdapter)
        val txt_order: AppCompatTextView = view.findViewById(R.id.txt_order)
        val txt_count_itemorder: AppCompatTextView = view.findViewById(R.id.txt_count_itemorder)
        val txt_count_order: AppCompatTextView = view.findViewById(R.id.txt_count_order)
        val delivery_newtime: AppCompatTextView = view.findViewById(R.id.delivery_newtime)
        val new_paymentmode: AppCompatTextView = view.findViewById(R.id.new_paymentmode)
        val discount_text: TextView = view.findViewById(R.id.discount_text)

    }
}
