/*
 * Lists cart items in a full-width dialog, shows how many there are and the cart total, and
 * removes the checked ones after a second confirmation dialog. onCreate hands the list to
 * DeliveryItemAdapter with this dialog as its DeliveryItemCallback, onDeleteItemCheck switches
 * between the two buttons, and onClick opens the confirmation. Confirming deletes each checked row
 * from the Room cart table in the background, reports it to the outer callback, and subtracts its
 * price from cartPrice. If only combo-offer items are left, the stored combo keys and those items
 * go too, and the outer callback is asked to refresh the cart. deliveryItemList is the caller's
 * own list and is shortened in place, and cartPrice keeps the running total.
 */
package com.mivivik.customviews

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.adapters.DeliveryItemAdapter
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.databinding.ActivityDeliveryItemDialogLayoutBinding
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.FailureResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.utils.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * Acts as its own DeliveryItemCallback for the adapter it builds, while deliveryItemCallback is
 * the outer listener that hears about each deletion and the final cart update.
 */
class DeliveryItemDialog(
    context: Context,
    val deliveryItemList: ArrayList<CartTable>,
    var cartPrice: Float,
    val deliveryItemCallback: DeliveryItemCallback
) : Dialog(context), DeliveryItemCallback, View.OnClickListener {

    /**
     * Recreated on each onDeleteItemCheck call rather than in onCreate, so it is only valid after
     * the first check change.
     */
    private lateinit var bindingActivityDeliveryItemDialogLayoutBinding: ActivityDeliveryItemDialogLayoutBinding
    lateinit  var activity: Activity
    private lateinit var rcv_delivery_items: RecyclerView

    /**
     * Views are looked up from the inflated layout into locals here, so later methods cannot reach
     * them through fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_delivery_item_dialog_layout)
        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        val rcv_delivery_items = findViewById<View>(R.id.rcv_delivery_items) as RecyclerView
        val tv_price = findViewById<View>(R.id.tv_price) as AppCompatTextView
        val btn_remove_confirm = findViewById<View>(R.id.btn_remove_confirm) as AppCompatButton
        val btn_remove = findViewById<View>(R.id.btn_remove) as AppCompatButton
        val total_amnt = findViewById<View>(R.id.total_amnt) as AppCompatTextView

        rcv_delivery_items.layoutManager = LinearLayoutManager(this@DeliveryItemDialog.context)
        rcv_delivery_items!!.adapter =
            DeliveryItemAdapter(this@DeliveryItemDialog.context, deliveryItemList, this)
        val lista_qty = deliveryItemList.size
        // Shows the item count, not a price; for example, three items display as " 3".
        tv_price.text = " " + lista_qty.toString()

        btn_remove_confirm.setOnClickListener(this)
        btn_remove.setOnClickListener(this)

        val currency = context.getString(R.string.Rs)
        // Two decimals are kept, so a cartPrice of 245.5 shows as the currency string followed by
        // 245.50.
        val decimal = "%.2f".format(cartPrice)
        total_amnt.text = " $currency$decimal"
    }

    override fun callUpdateCart() {
        TODO("Not yet implemented")
    }

    /**
     * The confirm button opens the removal confirmation; the plain remove button only tells the
     * user that nothing is selected yet.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_remove_confirm -> showDialog()
            R.id.btn_remove -> {
                Toast.makeText(
                    context,
                    "Please select an item",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }


    private fun showDialog() {
        val dialog = Dialog(context)
        // The confirmation closes only through tv_cancel, tv_remove or the back key, not by
        // tapping outside it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.layout_products_remove)

        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        val tv_remove = dialog.findViewById<View>(R.id.tv_remove) as AppCompatTextView
        val rcv_delivery_items = dialog.findViewById<View>(R.id.rcv_delivery_items) as RecyclerView
        val total_amnt = dialog.findViewById<View>(R.id.total_amnt) as AppCompatTextView
        val btn_remove_confirm = dialog.findViewById<View>(R.id.btn_remove_confirm) as AppCompatButton
        val btn_remove = dialog.findViewById<View>(R.id.btn_remove) as AppCompatButton
        val tv_cancel = dialog.findViewById<View>(R.id.tv_cancel) as AppCompatTextView
        tv_remove.setOnClickListener {
            dialog.dismiss()

            // An explicit iterator is used so checked items can be removed while walking the list,
            // which a for-each over the ArrayList would reject with a
            // ConcurrentModificationException.
            val iterator = deliveryItemList.iterator()
            var i = 0;

            var checkedpacketNOlist: ArrayList<Int> = ArrayList()
            var selectedProductList: ArrayList<CartTable> = ArrayList()
            var totalItemCount: Int = deliveryItemList.size

            while (iterator.hasNext()) {
                val cartItem = iterator.next()
                if (cartItem.isChecked) {
                    i++;
                    selectedProductList.add(cartItem)
                    cartItem.packetSize?.let { it1 -> checkedpacketNOlist.add(it1) }
                    deleteItemFromDb(cartItem.productId.toString())
                    // The second argument is the running count of deletions in this pass, so the
                    // callback receives 1, 2, 3 and so on.
                    deliveryItemCallback.onDeletePriceCartSingle(
                        cartItem,
                        selectedProductList.size
                    )
                    iterator.remove()
                    rcv_delivery_items.adapter?.notifyDataSetChanged();
                    val cartPrice1:Float?
                    if (cartItem.offerDiscount ==  0f) {
                        cartPrice1 =cartItem.cartPrice!!.toFloat() * cartItem.packetNo!!.toFloat()
                    }else{
                        cartPrice1 =  AppUtils.getOfferDiscountedPrice(cartItem.cartPrice!!.toFloat()*cartItem.packetNo!!.toFloat(),cartItem.offerDiscount!!.toFloat())
                    }
                    cartPrice -= cartPrice1
                    total_amnt?.text =
                        context.getString(R.string.Rs) + String.format(
                            "%.2f",
                            cartPrice
                        )
                }
                // Every pass of the loop leaves the confirm button hidden and the plain remove
                // button shown, so after removal the dialog is back in its nothing-selected state.
                btn_remove_confirm.visibility = View.GONE
                btn_remove.visibility = View.VISIBLE
            }
            // Counts combo items still in the list after removal, so checked combo items that were
            // just deleted are not counted twice.
            var combocount=0;
            deliveryItemList.forEach{
                if(it.productType=="comboOffer")
                {
                    combocount++;
                }

            }


            // Only combo items are left: drop the applied combo offer and its items as well
            if(totalItemCount-i-combocount==0){
                // The same three keys are cleared in RemoveComboApplied, and both places use the
                // same preference file name.
                val prefs = context.getSharedPreferences(
                    "YOUR_PREF_NAME",
                    AppCompatActivity.MODE_PRIVATE
                )
                val editor = prefs.edit()
                editor.remove("offerId").commit()
                editor.remove("comboPrice").commit()

                editor.remove("totalDiscount").commit()
                editor.commit()
                editor.apply()


                // The list is reused here, so the count sent to the callback starts again at 1 for
                // the combo deletions.
                selectedProductList.clear()
                deliveryItemList.forEach{
                    if(it.productType=="comboOffer"){
                        selectedProductList.add(it)
                        // Combo items are zeroed and deleted from the database but stay in
                        // deliveryItemList, so the list still holds them after this pass.
                        it.packetSize=0;
                        deleteItemFromDb(it.productId.toString())
                        deliveryItemCallback.onDeletePriceCartSingle(
                            it,
                            selectedProductList.size
                        )
                        rcv_delivery_items.adapter?.notifyDataSetChanged();
                        val cartPrice1:Float?
                        if (it.offerDiscount ==  0f) {
                            cartPrice1 =it.cartPrice!!.toFloat() * it.packetNo!!.toFloat()
                        }else{
                            cartPrice1 =  AppUtils.getOfferDiscountedPrice(it.cartPrice!!.toFloat()*it.packetNo!!.toFloat(),it.offerDiscount!!.toFloat())
                        }
                        cartPrice -= cartPrice1
                        total_amnt?.text =
                            context.getString(R.string.Rs) + String.format(
                                "%.2f",
                                cartPrice
                            )

                    }
                    btn_remove_confirm.visibility = View.GONE
                    btn_remove.visibility = View.VISIBLE


                }



                }

            // Closes this list dialog before the outer callback refreshes the cart, which uses the
            // shortened list and the reduced total.
            dismiss()
            deliveryItemCallback.callUpdateCart()
        }
        tv_cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun hitApplyComboFirst(
        storeId: String,
        offerId: String,
        totalPrice: Float,
        item: CartTable
    ) {
        val dataManager = DataManager.getInstance()
        val call: Call<ComboApplyiedResponse> =
            dataManager.hitGApplyCombo(storeId, offerId, totalPrice, "false")
        call.enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
            override fun onSuccess(t: ComboApplyiedResponse?) {
                val model: ComboApplyiedResponse? = t
                val status = model!!.statusCode

                if (status != null) {
                    status.toInt()
                }
            }

            override fun onFailure(failureResponse: FailureResponse) {
                RemoveComboApplied(item)
            }

            override fun onError(t: Throwable) {
                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun RemoveComboApplied(item: CartTable?) {
        DataManager.getInstance().setcartApiHit(true)
        GlobalScope.launch {
            DataManager.getInstance().database.cartDao()
                .deleteComboCart("comboOffer")

        }

        val prefs =
            context.getSharedPreferences(
                "YOUR_PREF_NAME",
                AppCompatActivity.MODE_PRIVATE
            )
        val editor = prefs.edit()
        editor.remove("offerId").commit()
        editor.remove("comboPrice").commit()

        editor.remove("totalDiscount").commit()
        editor.commit()
        editor.apply()
        rcv_delivery_items.adapter?.notifyDataSetChanged();
    }

    /**
     * Any checked item shows the confirm button and hides the plain one; a count of zero does the
     * reverse.
     */
    override fun onDeleteItemCheck(checkCount: Int) {
        // Binds the dialog's own layout (set in onCreate), not the host Activity's content.
        val dialogRoot = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        bindingActivityDeliveryItemDialogLayoutBinding  =
            ActivityDeliveryItemDialogLayoutBinding(DataBindingUtil.getDefaultComponent(), dialogRoot)


        if (checkCount > 0) {

            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility = View.VISIBLE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility = View.GONE
        } else {
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemoveConfirm.visibility = View.GONE
            bindingActivityDeliveryItemDialogLayoutBinding.btnRemove.visibility = View.VISIBLE
        }
    }

    /**
     * Runs the delete on GlobalScope and returns at once, so the row may still be in the database
     * when the callbacks and dismiss that follow it run.
     */
    private fun deleteItemFromDb(productId: String) {

        GlobalScope.launch {
            DataManager.getInstance().database.cartDao()
                .deleteCart(productId)
        }
    }

}
