/*
 * Shows a RecyclerView list of redeemed gifts, each with its coin cost, image and a delivery-step
 * image picked from its status, and lets the user change a gift's delivery address. Tapping a
 * row's edit icon stores that row's gift id in a shared field and opens a dialog. The dialog's
 * confirm button checks the four address fields and the terms checkbox, then postGift sends them
 * through DataManager. The dialog widgets, entered values and gift id live in adapter-level
 * fields, so showAddressUpdatePopup must run before postGift, which reads whatever those fields
 * last held.
 */
package com.mivivik.marketing_scheme

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.changepassword.ChangePasswordViewModel

import java.util.ArrayList

/**
 * Rows map one-to-one, by index, onto userList; context is used for Glide, the address dialog,
 * toasts and the terms link.
 */
class GiftAdapter(val context: Context, val userList : ArrayList<GiftModel>) : RecyclerView.Adapter<GiftAdapter.ViewHolder>() {
    private var changePasswordViewModel: ChangePasswordViewModel? = null


    /**
     * Views are looked up once per inflated row; each cast throws if the giftadapter layout lacks
     * the id or holds a different widget type.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgGift = itemView.findViewById(R.id.imgGift) as ImageView
        val txtCoins = itemView.findViewById(R.id.txtCoins) as AppCompatTextView
        val editAddress = itemView.findViewById(R.id.editAddress) as AppCompatImageView
        val imgGiftStatus = itemView.findViewById(R.id.imgGiftStatus) as AppCompatImageView


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.giftadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = userList[position]

        // A gift with coin 50 shows "50 Magic Coins".
        holder.txtCoins.text = "${model.coin} Magic Coins"

        // gifId is one field shared by every row, so after binding it holds the id of the last row
        // bound, not of any row the user picked.
        gifId=model.giftId.toString()

        // Status is matched exactly and case-sensitively; any other value hides imgGiftStatus.
        if(model.status.equals("packed")){

            holder.imgGiftStatus.visibility=View.VISIBLE
            holder.imgGiftStatus.setImageResource(R.drawable.step_1)
        }else if(model.status.equals("dispatched")){
            holder.imgGiftStatus.visibility=View.VISIBLE
            holder.imgGiftStatus.setImageResource(R.drawable.step_2)

        }else if(model.status.equals("outfordelivery")){
            holder.imgGiftStatus.visibility=View.VISIBLE
            holder.imgGiftStatus.setImageResource(R.drawable.step_3)

        }else if(model.status.equals("delivered")){
            holder.imgGiftStatus.visibility=View.VISIBLE
            holder.imgGiftStatus.setImageResource(R.drawable.step_4)

        }else{
            holder.imgGiftStatus.visibility=View.GONE
        }

        holder.editAddress.setOnClickListener {

            // Resetting gifId here to the tapped row's id is what makes postGift send the right
            // gift, since binding other rows overwrites the field.
            gifId = model.giftId.toString()
            showAddressUpdatePopup()
            
        }

        // Glide replaces any earlier request on the same ImageView, so a recycled row does not
        // keep showing the previous gift's image.
        Glide.with(context)
            .load(model.imgUrl)
            .into(holder.imgGift)

    }

    override fun getItemCount(): Int {

        return userList.size
    }


    private lateinit var btnConfirm: AppCompatButton
    private var editTextPincode: AppCompatEditText? = null
    private var editTextState: AppCompatEditText? = null
    private var editTextStreetArea: AppCompatEditText? = null
    private var editText_HouseNo: AppCompatEditText? = null
    private var imgCancel: AppCompatImageView? = null
    private var houseNo: String = " "
    private var streetArea: String = " "
    private var state: String = " "
    private var pincode: String = " "
    private var checkBoxAcceptTermandCondition: AppCompatCheckBox? = null
    private var gifId: String = ""
    /**
     * "1" means the box is checked; the checked-change listener may set "0", but the click
     * listener then sets "" when the box is unchecked by a tap.
     */
    private var sCheckBox = ""
    /**
     * Rebuilt on each edit tap; the widget fields above are rebound to the newest dialog, so only
     * one dialog's inputs are tracked at a time.
     */
    lateinit var addressUpdatePopup: Dialog
    private fun showAddressUpdatePopup() {
        // Clearing the flag makes every new dialog start with the terms treated as not accepted.
        sCheckBox = ""
        addressUpdatePopup = Dialog(context)
        addressUpdatePopup.window?.setBackgroundDrawableResource(R.color.white)
        addressUpdatePopup.setContentView(R.layout.addressupdatesdialog)
        addressUpdatePopup.show()
        // Tapping outside closes the dialog without validating or posting anything.
        addressUpdatePopup.setCanceledOnTouchOutside(true)
        editTextPincode = addressUpdatePopup.findViewById(R.id.editTextPincode) as AppCompatEditText
        editTextState = addressUpdatePopup.findViewById(R.id.editTextState) as AppCompatEditText
        editTextStreetArea = addressUpdatePopup.findViewById(R.id.editTextStreetArea) as AppCompatEditText
        editText_HouseNo = addressUpdatePopup.findViewById(R.id.editText_HouseNo) as AppCompatEditText
        val txtTermandCondition: AppCompatTextView =
            addressUpdatePopup.findViewById(R.id.txtTermandCondition) as AppCompatTextView
        btnConfirm = addressUpdatePopup.findViewById(R.id.btnConfirm) as AppCompatButton
        checkBoxAcceptTermandCondition =
            addressUpdatePopup.findViewById(R.id.checkBoxAcceptTermandCondition) as AppCompatCheckBox
        imgCancel = addressUpdatePopup.findViewById(R.id.imgCancel) as AppCompatImageView

        imgCancel?.setOnClickListener {
            addressUpdatePopup.cancel()
            addressUpdatePopup.dismiss()
        }
        // Opens the terms page in whatever app handles ACTION_VIEW for that web address.
        txtTermandCondition?.setOnClickListener {
            val url = "https://shop.example/marketing-terms-and-condition"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context?.startActivity(intent)
        }
        checkBoxAcceptTermandCondition!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sCheckBox = "1"

            } else {
                sCheckBox = "0"
            }
        }

        // An empty sCheckBox means the terms have not been accepted
        checkBoxAcceptTermandCondition?.setOnClickListener {
            // On a tap, the checked-change listener has already run, so this listener gets the
            // last word on sCheckBox.
            if (checkBoxAcceptTermandCondition != null && checkBoxAcceptTermandCondition!!.isChecked) {
                sCheckBox = "1"
                Toast.makeText(context, "" + sCheckBox, Toast.LENGTH_LONG).show()


            } else if (checkBoxAcceptTermandCondition != null && !checkBoxAcceptTermandCondition!!.isChecked) {
                sCheckBox = ""
                Toast.makeText(context, "" + sCheckBox, Toast.LENGTH_LONG).show()

            }
        }
        btnConfirm.setOnClickListener {
            // Values are trimmed, so an entry of only spaces counts as empty in the checks below.
            pincode = editTextPincode?.text.toString().trim()
            state = editTextState?.text.toString().trim()
            streetArea = editTextStreetArea?.text.toString().trim()
            houseNo = editText_HouseNo?.text.toString().trim()

            // Checks run in order and stop at the first failure; with both house number and
            // pincode empty, only the house number message appears.
            when {
                // contains("") is true for any string, so this condition reduces to houseNo being
                // empty.
                houseNo.isEmpty() && houseNo.contains("") -> {
                    Toast.makeText(context, "Please Enter House Number", Toast.LENGTH_LONG).show()

                }
                streetArea.length <= 0 -> {
                    Toast.makeText(context, "Please Enter Street Area", Toast.LENGTH_LONG).show()

                }
                state.length <= 0 -> {
                    Toast.makeText(context, "Please Enter State", Toast.LENGTH_LONG).show()

                }
                pincode.length <= 0 -> {
                    Toast.makeText(context, "Please Enter Pincode", Toast.LENGTH_LONG).show()

                }

                sCheckBox == "" -> {
                    Toast.makeText(
                        context,
                        "Please Accept Term and Condition" + sCheckBox,
                        Toast.LENGTH_LONG
                    ).show()

                }

                else -> {
                    // The dialog is closed first; postGift reads the field values assigned above,
                    // not the dialog's widgets.
                    addressUpdatePopup.cancel()
                    addressUpdatePopup.dismiss()
                    postGift()
                }
            }

        }
    }

    /**
     * Reached only from the confirm branch, after every field is non-empty and the terms flag is
     * set.
     */
    private fun postGift() {
        // Task receives its values positionally in this order: gift id, house number, pincode,
        // street area, state.
        val task = Task(gifId, houseNo, pincode, streetArea, state)
        // The request runs asynchronously; the callbacks only show a toast, and neither the
        // response body nor userList is used or updated.
        DataManager.getInstance().hitGiftOrderAddressUpdate(task).enqueue(object : NetworkCallback<GiftOrderResponse>() {
            override fun onSuccess(model: GiftOrderResponse?) {
                Toast.makeText(context, "Address Updated Successfully", Toast.LENGTH_LONG).show()
            }

            // Failures and errors show a message so the user knows the update did not go through.
            override fun onFailure(failureResponse: FailureResponse) {
                Toast.makeText(context, "Address Update Failed", Toast.LENGTH_LONG).show()
            }

            override fun onError(t: Throwable) {
                Toast.makeText(context, "Address Update Failed", Toast.LENGTH_LONG).show()
            }


        })

    }
}
