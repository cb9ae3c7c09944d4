/*
 * Shows the address list as single-choice rows with a radio button each, and passes selection,
 * edit and delete requests to the hosting AddressActivity when the context is one. mSelectedItem
 * holds the chosen row, and every click sets it and redraws all rows so only that row stays
 * checked. Until the first click, isFirst stays true and the row marked as the default address is
 * also drawn checked. Deletion goes through a DeleteDialog, which gets the row index as its id and
 * hands it back to onSubmit.
 */
package com.mivivik.ui.dashboard.address

import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.customviews.DeleteDialog
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.model.address.AddressListResponse

/**
 * Binding reads entries by index and needs a non-null defaultAddress on each one, because the `!!`
 * in onBindViewHolder throws on null.
 */
class AddressAdapter(val context: Context, val addressList: ArrayList<AddressListResponse>) :
    RecyclerView.Adapter<AddressAdapter.ViewHolder>(), DeleteDialogCallback {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val selectType: RadioButton = view.findViewById<View>(R.id.select_type) as RadioButton

        val txt_address: AppCompatTextView = view.findViewById<View>(R.id.txt_address) as AppCompatTextView

        val options: AppCompatImageView = view.findViewById<View>(R.id.img_options) as AppCompatImageView


    }

    /**
     * -1 means no row is picked, because no position ever equals it in the check in
     * onBindViewHolder.
     */
    var mSelectedItem = -1
    /**
     * Stays true until the first row or radio click, and while it is true the default address is
     * also shown checked.
     */
    var isFirst = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val holder = LayoutInflater.from(
            context
        ).inflate(R.layout.address_adapter, parent, false)
        return ViewHolder(holder)
    }




    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Set on every bind because holders are recycled; otherwise a reused holder keeps the
        // check state of its previous row.
        holder.selectType.isChecked = position == mSelectedItem
        // capitalize the first character
        val type= addressList[position].addressType.toString()
            .replaceFirstChar {
                if (it.isLowerCase())
                    it.uppercase()
                else
                    it.toString()

            }
        // For example, "office" is capitalised to "Office" and shown as "Work", while "home" is
        // shown as "Home".
        if (type =="Office"){
            holder.selectType.text = "Work"

        }else{
            holder.selectType.text = type

        }





        // For example, houseNo "12", address "Main St" and landmark "Park" give "12, Main St,
        // Park".
        holder.txt_address.text = addressList[position].houseNo +", "+ addressList[position].address + ", " + addressList[position].landmark


        // A row tap and a radio tap are handled the same way: record the position, redraw all
        // rows, then report the index to the activity.
        holder.itemView.setOnClickListener {
            isFirst = false
            mSelectedItem = position
            // The full refresh is what unchecks the row that was selected before.
            notifyDataSetChanged()
            if (context is AddressActivity){
                (context as AddressActivity).adapteroptionClick(mSelectedItem)
            }
        }


        holder.selectType.setOnClickListener {
            isFirst = false
            mSelectedItem = position
            notifyDataSetChanged()
            if (context is AddressActivity){
                (context as AddressActivity).adapteroptionClick(mSelectedItem)
            }

        }
        // The popup is styled through a ContextThemeWrapper using R.style.PopupMenu.
        holder.options.setOnClickListener { view->
            val wrapper = ContextThemeWrapper(
                context,
                R.style.PopupMenu
            )
            val popup = PopupMenu(wrapper, holder.options)
            popup.inflate(R.menu.address_menu)

            popup.setOnMenuItemClickListener{
                when (it.itemId) {
                    R.id.edit -> {
                        if (context is AddressActivity) {
                            (context as AddressActivity).adapterEditOnClick(
                                position,
                                addressList[position].id
                            )
                        }
                    }
                    R.id.delete -> {
                        // Deletion is offered only while more than one address exists; for the
                        // last address, a toast is shown instead.
                        if (addressList.size>1){
                                // The adapter passes itself as the callback and the row position
                                // as the id, which later arrives in onSubmit or onCancel.
                                val dialog = DeleteDialog(
                                    context,
                                    this@AddressAdapter,
                                    context.getString(R.string.ok),
                                    context.getString(R.string.cancel),
                                    context.getString(R.string.delete_address),
                                    position
                                )
                                dialog.show()




                        }else{
                            Toast.makeText(
                                context,
                                context.getString(R.string.signgle_add_available),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                // Returning true marks every menu click as handled, including item ids not matched
                // above.
                true
            }

            popup.show()
        }

        if (addressList[position].defaultAddress!! && isFirst){
            holder.selectType.isChecked = true

        }


    }

    override fun getItemCount(): Int {
        return addressList.size
    }
    /**
     * Lets the activity preselect a row, but it leaves isFirst unchanged, so the default row may
     * still show as checked until the user clicks.
     */
    fun setSelectedPosition(pos: Int) {
        mSelectedItem = pos
        notifyDataSetChanged()
    }

    /**
     * id is the row position given to DeleteDialog, and it is forwarded with that row's address id
     * to adapterOnClick.
     */
    override fun onSubmit(view: View, text: String, id: Int) {
        if (context is AddressActivity) {
            (context as AddressActivity).adapterOnClick(id,addressList[id].id)
        }
    }

    override fun onCancel(view: View, text: String, id: Int) {
        Log.e("","")

    }


}
