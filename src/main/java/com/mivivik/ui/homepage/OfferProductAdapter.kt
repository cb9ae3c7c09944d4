/*
 * Shows combo offers in a RecyclerView, each row with a title and price, a description, the first
 * image, and an add or a remove button. The constructor's slectioID and position decide which
 * button each row shows. Add clicks need a logged-in user with a delivery address, then pass the
 * chosen offer to ComboAdapterCallback. Remove clicks open ComboCartItemRemoveDialog with the same
 * callback. The last clicked offer's products are kept in offerProducts and read back through
 * getCombolist.
 */
package com.mivivik.ui.homepage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.customviews.AddAddressDialog
import com.mivivik.customviews.ComboCartItemRemoveDialog
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.ComboOfferListItem
import com.mivivik.ui.dashboard.cart.OfferProductsItem
import com.mivivik.utils.AppUtils

class OfferProductAdapter(
    val context: Context,
    val offerList: ArrayList<ComboOfferListItem> ,
    position: Int?,
    var slectioID: String?,
    private val callbackInterface: ComboAdapterCallback
) : RecyclerView.Adapter<OfferProductAdapter.ViewHolder>() , AddAddressDialog.AddAddressDialogInterface {

    var Position: Int? = position
    /**
     * Private copy of the constructor position that decides which row shows remove; nothing in
     * this class reassigns it, so that choice holds for the adapter's lifetime.
     */
    private var mPosition: Int? = position
    private var messge: String = ""
    private var selectedItems = IntArray(offerList.size)
    /**
     * Holds the products of whichever offer row was last clicked, by add or by remove; starts as
     * an empty list.
     */
    var offerProducts: List<OfferProductsItem>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.offer_product_adapter, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemName.text = "${AppUtils.textCapatalizeWords(offerList[position].offerTitle)} @ ₹${offerList[position].price}"
        holder.itemdes.text = offerList[position].description

        // A null or empty image list skips the Glide load.
        if (offerList[position].images?.isNotEmpty() == true) {
            Glide.with(context).load(offerList[position].images?.get(0)).placeholder(context.getDrawable(R.drawable.ic_harvest)).into(holder.itemImage)
        }

        Log.d("inside_remove","adapter_Sel:- $slectioID, $mPosition")
        // Example: with slectioID non-empty and mPosition 2, row 2 shows remove and every other
        // row shows add; a null or empty slectioID shows add on all rows.
        if (slectioID != null && slectioID?.isNotEmpty()== true) {
            if (mPosition == null || mPosition != position) {
                holder.add_offer_item.visibility = View.VISIBLE
                holder.remove_offer_item.visibility = View.GONE
            } else {
                holder.add_offer_item.visibility = View.GONE
                holder.remove_offer_item.visibility = View.VISIBLE
            }
        } else {
            holder.add_offer_item.visibility = View.VISIBLE
            holder.remove_offer_item.visibility = View.GONE
        }

        holder.add_offer_item.setOnClickListener {
            // A non-empty userId counts as logged in; otherwise LoginDailog is shown and nothing
            // reaches the callback.
            if (DataManager.getInstance().userId.isNullOrEmpty().not()) {
                // A logged-in user without a delivery address has to add one first
                if (DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty() && DataManager.getInstance().userId.isNullOrEmpty().not()) {
                    // This adapter is the dialog's listener, so addressAdded below runs when an
                    // address is added.
                    this.context?.let { it1 -> AddAddressDialog(it1, this).show() }
                    return@setOnClickListener
                }
                offerProducts = offerList[position].offerProducts
                // Sends the offer's products, id, price, title, row index and first store id; the
                // store id is null when storeId is null.
                callbackInterface.passResultCallback(offerProducts,offerList[position].id,offerList[position].price,offerList[position].offerTitle,position,offerList[position].storeId?.get(0))
            } else {
                LoginDailog(context as Activity).show()
            }
        }
        holder.remove_offer_item.setOnClickListener {
            offerProducts = offerList[position].offerProducts
            val productType = offerProducts?.get(0)?.productType
            // The remove button is visible only when slectioID is non-empty, so the non-null
            // assertion holds for clicks on it; productType comes from the first offer product.
            ComboCartItemRemoveDialog(this.context, productType,callbackInterface,slectioID!!).show()
            // Rebinds all rows right after the dialog is shown, not after it closes.
            notifyDataSetChanged()
        }
    }

    fun getCombolist():List<OfferProductsItem>?{
        return offerProducts
    }
    override fun getItemCount(): Int {
        return offerList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val itemName  = view.findViewById<View>(R.id.txt_product_offer_name) as AppCompatTextView
        val itemdes   = view.findViewById<View>(R.id.txt_product_offer_des) as AppCompatTextView
        val itemImage = view.findViewById<View>(R.id.img_offer_item) as ImageView
        val add_offer_item = view.findViewById<View>(R.id.add_offer_item) as AppCompatTextView
        val remove_offer_item = view.findViewById<View>(R.id.remove_offer_item) as AppCompatTextView

        fun bindItems(offerModel: ComboOfferListItem) {
            val imageView = itemView.findViewById<View>(R.id.img_offer_item) as ImageView
            Glide.with(itemView.context).load(offerModel.images?.get(0)).placeholder(itemView.context.getDrawable(R.drawable.ic_harvest)).into(imageView)
            Glide.with(itemView.context).load(itemView.context.resources.getDrawable(R.drawable.ic_harvest)).placeholder(itemView.context.resources.getDrawable(R.drawable.ic_harvest)).into(imageView)
        }
    }

    /**
     * AddAddressDialog callback: opens AddressActivity with the string "homedeliveryAdd".
     */
    override fun addressAdded()
    {
        context.startActivity( AddressActivity.newInstance(context,
            "homedeliveryAdd"))
    }
}
