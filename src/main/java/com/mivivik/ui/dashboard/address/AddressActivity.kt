/*
 * Loads the user's addresses through AddressListViewModel and redraws the list each time its live
 * data answers, while the adapter calls back into adapteroptionClick, adapterEditOnClick and
 * adapterOnClick. A pick either ends the screen with a result, or, when a hawker bundle came in,
 * builds a FireStoreUserModel whose save ends the screen with the new request id. After a delete,
 * or an add or edit that returns RESULT_OK, getAddressList runs again, so the list is fetched anew
 * rather than patched in place. Failures and errors close the progress dialog and show their
 * message as a toast.
 */
package com.mivivik.ui.dashboard.address

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.firestoremodel.FireStoreUserModel
import com.mivivik.model.request.AddressRequest
import com.mivivik.ui.dashboard.address.addaddress.AddAddressActivity
import com.mivivik.utils.AppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The saved addresses of the user. Opened with "deliveryAdd" (pick the delivery address and hand
 * it back to the caller as "deliveryAddress") or "homedeliveryAdd" (pick the address used for
 * delivery from then on). Rows can also be edited or deleted, and new addresses added.
 * Opened from the hawkers screen with "BUNDLE" {requestType, selectCategory, scheduleTime}, the
 * picked address gets a hawker's visit: the request is written to Firestore and its id handed back.
 */
class AddressActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mAddressListViewModel: AddressListViewModel
    private lateinit var address_recycler: RecyclerView
    private lateinit var rl_no_address: RelativeLayout
    private lateinit var btn_add_new: AppCompatButton
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private var addressAdapter: AddressAdapter? = null
    /**
     * The adapter holds this same list instance, so the observer refills it in place and notifies
     * the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private val addressList = ArrayList<AddressListResponse>()
    /**
     * Null when the extra is missing; any value other than "deliveryAdd", null included, takes the
     * save-as-delivery-address branch of adapteroptionClick.
     */
    private var addressType: String? = ""
    /**
     * Non-null only when the caller passed "BUNDLE"; its presence alone sends row picks down the
     * hawker path, and openBottomSheet writes "scheduleTime" into it.
     */
    private var hawkerBundle: Bundle? = null

    /**
     * The time slots shown in the schedule spinner, as "start - end"; filled by
     * OpenBottomSheetTimeSlotCallback.
     */
    var TimeValueArrayList = ArrayList<String>()

    companion object {
        // Request codes that let onActivityResult refetch only after the add or edit form returns.
        private const val ADD_ADDRESS_REQUEST = 1
        private const val EDIT_ADDRESS_REQUEST = 2

        // Builds the intent for the plain address-picking modes; it carries no "BUNDLE", so the
        // hawker path stays off.
        fun newInstance(context: Context, addressType: String): Intent {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra("addressType", addressType)
            return intent
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addressType = intent.getStringExtra("addressType")
        hawkerBundle = intent.getBundleExtra("BUNDLE")
        address_recycler = findViewById(R.id.address_recycler)
        rl_no_address = findViewById(R.id.rl_no_address)
        btn_add_new = findViewById(R.id.btn_add_new)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        toolbar_heading.text = getString(R.string.my_address)
        iv_back_btn.setOnClickListener(this)
        btn_add_new.setOnClickListener(this)

        addressAdapter = AddressAdapter(this, addressList)
        address_recycler.layoutManager = LinearLayoutManager(this)
        address_recycler.adapter = addressAdapter

        mAddressListViewModel = ViewModelProviders.of(this).get(AddressListViewModel::class.java)
        mAddressListViewModel.setGenericListeners(getErrorObserver(), getFailureResponseObserver())

        // Each answer replaces the whole list; a response with no address data leaves it empty,
        // which shows the no-address view and hides the recycler.
        mAddressListViewModel.addressListLiveData.observe(this, Observer {
            hideProgressDialog()
            addressList.clear()
            it?.data?.address?.let { list -> addressList.addAll(list) }
            addressAdapter?.isFirst = true
            addressAdapter?.notifyDataSetChanged()
            rl_no_address.visibility = if (addressList.isEmpty()) View.VISIBLE else View.GONE
            address_recycler.visibility = if (addressList.isEmpty()) View.GONE else View.VISIBLE
        })

        // After a delete the list is fetched again from the server instead of removing the row
        // locally.
        mAddressListViewModel.deleteAddressLiveData.observe(this, Observer {
            hideProgressDialog()
            it?.message?.let { message -> showToastShort(message) }
            getAddressList()
        })

        // The live data carries the id of the saved request; the request type is copied from the
        // incoming bundle so that HomeActivity gets both extras it reads.
        mAddressListViewModel.fireBaseSaveLiveData.observe(this, Observer { requestId ->
            hideProgressDialog()
            setResult(Activity.RESULT_OK, Intent().putExtra("requestId", requestId)
                .putExtra("requestType", hawkerBundle?.getString("requestType")))
            finish()
        })

        getAddressList()
    }

    private fun getAddressList() {
        if (isInternetAvailable()) {
            // The dialog is closed by the list observer, or by onFailure or onErrorOccurred.
            showProgressDialog(false)
            mAddressListViewModel.getAddressList()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * A row was picked. "deliveryAdd" hands the address back to the caller, with no cart items to
     * remove and the current store; "homedeliveryAdd" saves it as the delivery address.
     */
    fun adapteroptionClick(position: Int) {
        // Ignores positions outside the list, such as a click arriving for a row that has just
        // been reloaded away.
        if (position < 0 || position >= addressList.size) return
        val deliveryAddress = addressList[position]
        // The hawker path comes before addressType, so a hawker bundle overrides either mode.
        if (hawkerBundle != null) {
            // A scheduled visit without its time yet gets the day and slot picked here first.
            if (hawkerBundle!!.getString("requestType") == "schedule" && hawkerBundle!!.getString("scheduleTime").isNullOrEmpty()) {
                openBottomSheet(deliveryAddress)
            } else {
                requestHawker(deliveryAddress)
            }
            return
        }
        if (addressType == "deliveryAdd") {
            val intent = Intent()
            intent.putExtra("deliveryAddress", deliveryAddress)
            intent.putExtra("addresschnageRemoveItems", ArrayList<CartResponseData>())
            intent.putExtra("storeIdAddressChange", DataManager.getInstance().getStoreId().toString())
            setResult(Activity.RESULT_OK, intent)
        } else {
            DataManager.getInstance().saveUserDeliveryAddress(deliveryAddress)
            DataManager.getInstance().setProductListApiHit(true)
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * The day (tomorrow unless another is picked) and one of its open slots, which
     * OpenBottomSheetTimeSlotCallback puts in the spinner; submitting requests the visit for the
     * slot's start.
     */
    private fun openBottomSheet(address: AddressListResponse) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.schedule_hawker_visit)
        val txtSelectDate = dialog.findViewById<AppCompatTextView>(R.id.txt_selectdate)!!
        // The spinner is wrapped in an ObjectRef because OpenBottomSheetTimeSlotCallback takes it
        // that way to fill it with slots.
        val txtSelectTime = Ref.ObjectRef<Spinner>().apply { element = dialog.findViewById(R.id.txt_select_time)!! }
        // Calendar.add rolls over month and year ends, so picking on the last day of a month
        // starts on the 1st of the next.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // Shared by the first load and every date change, so the shown date and the slots asked
        // for always come from the same Calendar.
        fun loadSlots() {
            txtSelectDate.text = SimpleDateFormat("dd/MM/yyyy").format(day.time)
            showProgressDialog(false)
            // The month goes in as Calendar gives it, zero-based (January is 0), and the day of
            // the month as text.
            DataManager.getInstance().hitCheckTimeslot(address.pincode.toString(), "" + day.get(Calendar.DAY_OF_MONTH),
                day.get(Calendar.MONTH), day.get(Calendar.YEAR), "").enqueue(OpenBottomSheetTimeSlotCallback(this, txtSelectTime, dialog))
        }
        txtSelectDate.setOnClickListener {
            // DatePickerDialog also reports zero-based months, so day.set receives the same form
            // that Calendar uses.
            DatePickerDialog(this, { _, year, month, dayOfMonth -> day.set(year, month, dayOfMonth); loadSlots() },
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
        }
        dialog.findViewById<View>(R.id.btn_submit_schdule)!!.setOnClickListener {
            // getOrNull turns an empty slot list, or a spinner with no selection (position -1),
            // into null, which brings up the toast instead of a crash.
            val slot = TimeValueArrayList.getOrNull(txtSelectTime.element.selectedItemPosition)
            if (slot == null) {
                showToastLong("No time slots are available !!")
            } else {
                // Only the slot's start is kept: from "10:00 - 11:00" it takes "10:00", appends
                // that to the dd/MM/yyyy date in the text view, and stores the converted timestamp
                // as text.
                hawkerBundle!!.putString("scheduleTime", AppUtils.converDateTimeToTimestamp(txtSelectDate.text.toString() + " " + slot.substringBefore(" - ")).toString())
                dialog.dismiss()
                requestHawker(address)
            }
        }
        dialog.show()
        // Slots are asked for right after the sheet opens, for the default day.
        loadSlots()
    }

    /**
     * The hawker's visit goes to the picked address; the user's details ride along for the hawker.
     */
    private fun requestHawker(address: AddressListResponse) {
        // Only reached from the hawker path in adapteroptionClick or the sheet's submit, where the
        // bundle is set.
        val bundle = hawkerBundle!!
        val request = FireStoreUserModel().apply {
            userId = DataManager.getInstance().userId
            name = DataManager.getInstance().userDetail?.name
            // The address's own mobile number is preferred; the profile number is the fallback.
            mobileNo = address.mobileNo ?: DataManager.getInstance().userDetail?.mobileNo
            requestType = bundle.getString("requestType")
            productType = bundle.getString("selectCategory")
            // A missing or non-numeric scheduleTime becomes 0.
            scheduleTime = bundle.getString("scheduleTime")?.toLongOrNull() ?: 0L
            // Missing parts are dropped: houseNo "12", a null address and landmark "Park" give
            // "12, Park".
            this.address = listOfNotNull(address.houseNo, address.address, address.landmark).joinToString(", ")
            pincode = address.pincode
            // Index 0 of the coordinates is read as longitude and index 1 as latitude; getOrNull
            // leaves either one null when the list is shorter.
            longitude = address.coordinates?.getOrNull(0)
            latitude = address.coordinates?.getOrNull(1)
            status = "pending"
            createdAt = System.currentTimeMillis()
        }
        showProgressDialog(false)
        // The request is saved under the user's id as text; the observer of fireBaseSaveLiveData
        // finishes the screen.
        mAddressListViewModel.saveUserFirebaseData(request, request.userId.toString())
    }

    /**
     * Opens the add-address form with the row, which AddAddressActivity reads as an edit.
     */
    fun adapterEditOnClick(position: Int, addressId: String?) {
        // The whole row is passed as a Serializable under "addressData", and AddAddressActivity
        // treats its presence as an edit.
        val bundle = Bundle()
        bundle.putSerializable("addressData", addressList[position])
        val intent = Intent(this, AddAddressActivity::class.java)
        intent.putExtra("BUNDLE", bundle)
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST)
    }

    /**
     * Delete confirmed in DeleteDialog for the row at position.
     */
    fun adapterOnClick(position: Int, addressId: String?) {
        if (isInternetAvailable()) {
            showProgressDialog(false)
            // The server only needs the address id for a delete.
            val addressRequest = AddressRequest()
            addressRequest.addressId = addressId
            mAddressListViewModel.getDeleteAddress(addressRequest)
        } else {
            showNoNetworkError()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> onBackPressed()
            R.id.btn_add_new -> startActivityForResult(
                Intent(this, AddAddressActivity::class.java),
                ADD_ADDRESS_REQUEST
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form leaves the list as it is.
        if ((requestCode == ADD_ADDRESS_REQUEST || requestCode == EDIT_ADDRESS_REQUEST) && resultCode == Activity.RESULT_OK) {
            getAddressList()
        }
    }

    /**
     * Closes the dialog opened by getAddressList, adapterOnClick or requestHawker when the server
     * answers with an error response.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage.toString())
    }

    /**
     * The same cleanup applies when the call itself fails, for example on a network exception.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage.toString())
    }
}
