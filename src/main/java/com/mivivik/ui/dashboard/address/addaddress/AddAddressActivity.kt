/*
 * Lets a user create a new delivery address or edit an existing one, and returns the outcome to
 * the screen that launched it. The form is filled in one of three ways: from an address passed in
 * for editing, from map coordinates reverse-geocoded into street, city, state and pincode, or from
 * the result of a place search it opens itself. Saving checks for a network connection and a
 * logged-in user, builds an AddressRequest and hands it to AddAddressViewModel. The view model's
 * LiveData then closes the screen, either with the created address or with a bare OK result.
 * Failures arrive through the BaseActivity callbacks.
 */
package com.mivivik.ui.dashboard.address.addaddress

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.request.AddressRequest
import com.mivivik.ui.dashboard.address.searchplace.SearchPlaceActivity
import com.mivivik.utils.AppUtils
import java.util.Locale

/**
 * Whether the screen is editing or adding is decided only by whether addressList is non-null.
 */
class AddAddressActivity : BaseActivity(), View.OnClickListener {

    /**
     * Formatted reverse-geocoded address that is shown in et_house_address.
     */
    private var result = ""
    /**
     * Postal code from the last reverse geocode. It starts as "" and stays empty when the geocoder
     * had no postal code, which makes hitAddAddressApi append the typed pincode.
     */
    private var postalnull: String? = ""
    private lateinit var txt_address_heading: AppCompatTextView
    private lateinit var address_back: AppCompatImageView
    private lateinit var et_house_address: AppCompatTextView
    private lateinit var et_city: AppCompatTextView
    private lateinit var et_state: AppCompatTextView
    private lateinit var et_phone_add: AppCompatEditText
    private lateinit var et_flat_no: AppCompatEditText
    private lateinit var et_landmark: AppCompatEditText
    private lateinit var et_pin_num: AppCompatEditText
    private lateinit var btn_save_address: AppCompatButton
    private lateinit var cb_setdeafault: AppCompatCheckBox
    private lateinit var txt_home: AppCompatTextView
    private lateinit var txt_work: AppCompatTextView
    private lateinit var txt_others: AppCompatTextView
    private lateinit var et_phone_num: AppCompatEditText
    private lateinit var ll_flag_add: LinearLayout
    private lateinit var txt_flag_add: AppCompatTextView
    /**
     * Latch that lets the body of showflag run only once per activity instance.
     */
    private var check_frst_time: Boolean = false

    private lateinit var mAddAddressViewModel: AddAddressViewModel

    /**
     * Holds one of the lowercase AddressTypeEnum names, set by the three *Activated methods and
     * sent unchanged in both requests.
     */
    private var addressType: String = ""
    /**
     * Coordinates are kept as strings and written into the request's "[lng,lat]" coordinates text.
     */
    private var addressLat: String = ""
    private var addressLng: String = ""
    /**
     * Address text built for the add request and reused by all three analytics events.
     */
    private var add: String = ""
    private var geocoder: Geocoder? = null
    /**
     * Address being edited, deserialized from the launch intent. It stays null in add mode.
     */
    private var addressList: AddressListResponse? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAddAddressViewModel = ViewModelProviders.of(this).get(AddAddressViewModel::class.java)
        mAddAddressViewModel.setGenericListeners(this.getErrorObserver(), this.getFailureResponseObserver())
        geocoder = Geocoder(this, Locale.getDefault())
        txt_address_heading = findViewById(R.id.txt_address_heading)
        et_phone_add = findViewById(R.id.et_phone_add)
        et_pin_num = findViewById(R.id.et_pin_num)
        et_flat_no = findViewById(R.id.et_flat_no)
        et_landmark = findViewById(R.id.et_landmark)
        btn_save_address = findViewById(R.id.btn_save_address)
        et_house_address = findViewById(R.id.et_house_address)
        et_city = findViewById(R.id.et_city)
        et_state = findViewById(R.id.et_state)
        cb_setdeafault = findViewById(R.id.cb_setdeafault)
        txt_home = findViewById(R.id.txt_home)
        txt_work = findViewById(R.id.txt_work)
        txt_others = findViewById(R.id.txt_others)
        address_back = findViewById(R.id.address_back)
        et_phone_num = findViewById(R.id.et_phone_num)
        ll_flag_add = findViewById(R.id.ll_flag_add)
        txt_flag_add = findViewById(R.id.txt_flag_add)
        // initViews runs before getDataFromIntent, so showflag fills the phone field with the
        // stored user mobile first, and an edited address's own mobile number then overwrites it.
        initViews()
        // Home is the default type. An edited address may switch it afterwards.
        homeActivated()
        listeners()
        // An edit bundle takes precedence over map coordinates; with neither extra the form opens
        // empty with home selected, and the place search opens over it to fill it.
        if (intent.hasExtra("BUNDLE")) {
            getDataFromIntent()
        } else if (intent.hasExtra("latitude")) {
            showAddress(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0))
        } else {
            // The result comes back through onActivityResult under this request code.
            startActivityForResult(Intent(this, SearchPlaceActivity::class.java), REQUEST_ADDRESS_SEARCH)
        }
    }

    /**
     * Fills the form for edit mode from the Serializable "addressData" entry inside the "BUNDLE"
     * extra. Any exception, including a failed cast or a null address type, is swallowed, and
     * fields not yet reached keep their current values.
     */
    private fun getDataFromIntent() {
        try {
            intent.getBundleExtra("BUNDLE")?.let { b ->
                addressList = b.getSerializable("addressData") as AddressListResponse
            }
            if (addressList != null) {
                // This call is a no-op after initViews, because check_frst_time is already set.
                showflag()
                txt_address_heading.text = resources.getString(R.string.edit_address)
                btn_save_address.text = resources.getString(R.string.update_address)
                et_house_address.text = addressList?.address
                et_city.text = addressList?.city
                et_state.text = addressList?.state
                // A null field leaves the input empty.
                et_pin_num.setText(addressList?.pincode?.toString() ?: "")
                et_landmark.setText(addressList?.landmark?.toString() ?: "")
                et_phone_add.setText(addressList?.mobileNo?.toString() ?: "")
                et_flat_no.setText(addressList?.houseNo?.toString() ?: "")
                addressLat = addressList?.latitude.toString()
                addressLng = addressList?.longitude.toString()
                // Moves each cursor to the end of the prefilled text.
                et_flat_no.setSelection(et_flat_no.length())
                et_phone_add.setSelection(et_phone_add.length())
                et_pin_num.setSelection(et_pin_num.length())
                et_landmark.setSelection(et_landmark.length())
                // valueOf(...).name yields the same lowercase string, so this compares the stored
                // type against "home", "office" or "other". Any other value leaves home selected.
                when (addressList?.addressType!!) {
                    AddressTypeEnum.valueOf("home").name -> homeActivated()
                    AddressTypeEnum.valueOf("office").name -> workActivated()
                    AddressTypeEnum.valueOf("other").name -> othersActivated()
                }
                // Only a true flag checks the box. False or null leaves it unchanged.
                when (addressList?.defaultAddress) {
                    true -> cb_setdeafault.isChecked = true
                    else -> {}
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun initViews() {
        txt_home.setOnClickListener(this)
        txt_work.setOnClickListener(this)
        txt_others.setOnClickListener(this)
        address_back.setOnClickListener(this)
        btn_save_address.setOnClickListener(this)
        et_house_address.setOnClickListener(this)

        firebaseAnalytics = Firebase.analytics
        showflag()
        // Touching the phone field calls showflag, which does nothing after its first run. The
        // event is then passed on to the view's normal touch handling.
        et_phone_num.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                showflag()
                return v?.onTouchEvent(event) ?: true
            }
        })
    }

    /**
     * Observers for the three outcomes of the view model. Each one hides the progress dialog that
     * onClick shows before a request.
     */
    private fun listeners() {
        mAddAddressViewModel.addAddressLiveData.observe(this, Observer { response ->
            hideProgressDialog()
            showToastShort(response?.message)
            // The created address is sent back to the caller under ADDRESSADDED. A data field that
            // is not an AddressListResponse throws here.
            returnResult(response.data as AddressListResponse)
        })

        mAddAddressViewModel.editAddressLiveData.observe(this, Observer { response ->
            hideProgressDialog()
            showToastShort(response?.message)
            // An edit returns RESULT_OK with an empty intent, so the caller has no updated object.
            setResult(RESULT_OK, Intent())
            finish()
        })

        // A validation state either re-shows the progress dialog when showDialog is set, or
        // otherwise shows its message as a toast.
        mAddAddressViewModel.mValidateData.observe(this, Observer { state ->
            hideProgressDialog()
            if (state.showDialog)
                showProgressDialog(false)
            else {
                showToastShort(state.message)
            }

        })
    }

    private fun returnResult(data: AddressListResponse) {
        val intent = Intent()
        intent.putExtra(ADDRESSADDED, data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * On the first call it shows the flag row with a slide-in animation, hides et_phone_num and
     * writes the stored user mobile into both phone fields.
     */
    private fun showflag() {
        if (!check_frst_time) {
            check_frst_time = true
            ll_flag_add.visibility = View.VISIBLE
            txt_flag_add.startAnimation(AppUtils.inFromLeftAnimation())
            et_phone_num.visibility = View.GONE
            et_phone_num.setText(DataManager.getInstance().userMobile)
            et_phone_add.setText(DataManager.getInstance().userMobile)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_home -> {
                homeActivated()
            }
            R.id.txt_work -> {
                workActivated()
            }
            R.id.txt_others -> {
                othersActivated()
            }
            // Saving needs both a network connection and a non-empty user id. Without a user id, a
            // login dialog is shown instead of a request.
            R.id.btn_save_address -> {
                if (isInternetAvailable()) {
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        showProgressDialog(false)
                        if (addressList != null)
                            hitEditAddressApi()
                        else
                            hitAddAddressApi()
                    } else {
                        LoginDailog(this).show()
                    }
                } else
                    showToastShort(getString(R.string.no_internet))
            }
            R.id.address_back -> {
                onBackPressed()
            }
            // Tapping the geocoded address field closes the screen without a result.
            R.id.et_house_address -> {
                finish()
            }
        }
    }

    /**
     * Builds the add request and logs the same address details to Facebook, Firebase and CleverTap
     * before handing the request to the view model.
     */
    private fun hitAddAddressApi() {
        // Without a geocoded postal code, the typed pincode is appended to the address
        if (postalnull.isNullOrEmpty()) {
            // For example, an address of "Main Road, North, State -India" with pincode 560001
            // becomes "Main Road, North, State -India,560001".
            add = "${et_house_address.text},${et_pin_num.text}"
        } else
            add = "${et_house_address.text}"

        // The default flag is sent as the text "true" or "false", not as a boolean.
        var defaultAddress = "false"
        if (cb_setdeafault.isChecked)
            defaultAddress = "true"
        val logger = AppEventsLogger.newLogger(this)
        val businessParams = Bundle()
        businessParams.putString("name", DataManager.getInstance()?.userDetail?.name)
        businessParams.putString(
            "customer_mobilenumber",
            DataManager.getInstance()?.userDetail?.mobileNo
        )
        businessParams.putString("pincode", et_pin_num.text.toString())
        businessParams.putString("address", add)
        businessParams.putString("houseNo", et_flat_no.text.toString())
        businessParams.putString("landmark", et_landmark.text.toString())
        businessParams.putString("contact_person_number", et_phone_add.text.toString())
        logger.logEvent("SubmitApplication", businessParams)

        firebaseAnalytics.logEvent("Customer_Add_Address") {
            // Missing user details are logged as empty values.
            param("name", DataManager.getInstance()?.userDetail?.name ?: "")
            param(
                "customer_mobilenumber",
                DataManager.getInstance()?.userDetail?.mobileNo ?: ""
            )
            param("pincode", et_pin_num.text.toString())
            param("address", add)
            param("houseNo", et_flat_no.text.toString())
            param("landmark", et_landmark.text.toString())
            param("contact_person_number", et_phone_add.text.toString())
        }

        val addressRequest = AddressRequest()
        // CleverTapAPI.getDefaultInstance may return null, in which case the event is skipped by
        // the safe call below.
        val cleverTaDefaultInstance: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)

        val prop: Map<String, Any?> = mapOf(
            "Name" to DataManager.getInstance()?.userDetail?.name,
            "Number" to DataManager.getInstance()?.userDetail?.mobileNo,
            "Email" to DataManager.getInstance()?.userDetail?.email,
            "Location" to add,
            "houseNo" to et_flat_no.text.toString(),
            "landmark" to et_landmark.text.toString()
        )
        cleverTaDefaultInstance?.pushEvent("Address Added", prop)

        addressRequest.houseAddress = add
        addressRequest.houseNo = et_flat_no.text.toString().trim()
        addressRequest.landmark = et_landmark.text.toString().trim()
        addressRequest.city = et_city.text.toString().trim()
        addressRequest.state = et_state.text.toString().trim()
        addressRequest.pinNumber = et_pin_num.text.toString().trim()
        addressRequest.phoneNumber = et_phone_add.text.toString().trim()
        // The country code is always sent as "91", whatever the phone number is.
        addressRequest.countryCode = "91"
        addressRequest.addressType = addressType
        addressRequest.setDefaultAddress = defaultAddress
        // Longitude comes first, so latitude 12.9 with longitude 77.6 gives "[77.6,12.9]".
        addressRequest.coordinates = "[$addressLng,$addressLat]"
        mAddAddressViewModel.saveAddressButtonClicked(addressRequest)
    }

    /**
     * Unlike the add path, it sends the address text without appending the pincode, adds the
     * stored address id, and logs no analytics.
     */
    private fun hitEditAddressApi() {
        var defaultAddress = "false"
        if (cb_setdeafault.isChecked)
            defaultAddress = "true"

        val editAddressRequest = AddressRequest()
        editAddressRequest.houseAddress = et_house_address.text.toString().trim()
        editAddressRequest.houseNo = et_flat_no.text.toString().trim()
        editAddressRequest.landmark = et_landmark.text.toString().trim()
        editAddressRequest.city = et_city.text.toString().trim()
        editAddressRequest.state = et_state.text.toString().trim()
        editAddressRequest.pinNumber = et_pin_num.text.toString().trim()
        editAddressRequest.phoneNumber= et_phone_add.text.toString().trim()
        editAddressRequest.countryCode= "91"
        editAddressRequest.addressType = addressType
        editAddressRequest.addressId = addressList?.id
        editAddressRequest.setDefaultAddress = defaultAddress
        editAddressRequest.coordinates = "[$addressLng,$addressLat]"

        mAddAddressViewModel.editAddressButtonClicked(editAddressRequest)
    }


    /**
     * Lowercase constant names double as the wire values for addressType, and the same strings are
     * matched when an address is loaded for editing.
     */
    enum class AddressTypeEnum {
        home,
        office,
        other
    }

    private fun othersActivated() {
        addressType = AddressTypeEnum.other.toString()
        txt_home.isActivated = false
        txt_work.isActivated = false
        txt_others.isActivated = true
        // The selected tab goes first, and the other two follow in any order.
        changeBackground(txt_others, txt_work, txt_home)
    }

    private fun workActivated() {
        addressType = AddressTypeEnum.office.toString()
        txt_home.isActivated = false
        txt_work.isActivated = true
        txt_others.isActivated = false
        changeBackground(txt_work, txt_home, txt_others)
    }

    private fun homeActivated() {
        addressType = AddressTypeEnum.home.toString()
        txt_home.isActivated = true
        txt_work.isActivated = false
        txt_others.isActivated = false
        changeBackground(txt_home, txt_work, txt_others)
    }

    /**
     * The second and third parameters shadow the field names but receive whichever two tabs are
     * not selected. Colours change only when the first tab is activated, which every caller
     * ensures just before the call.
     */
    private fun changeBackground(
        txt: AppCompatTextView,
        txt_work: AppCompatTextView,
        txt_home: AppCompatTextView
    ) {
        if (txt.isActivated) {
            txt.setTextColor(resources.getColor(android.R.color.white, null))
            txt_work.setTextColor(resources.getColor(R.color.hint_color, null))
            txt_home.setTextColor(resources.getColor(R.color.hint_color, null))
        }
    }

    /**
     * Layout resource that BaseActivity uses for this screen.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_add_address
    }

    /**
     * Both error paths hide the progress dialog so a failed save does not leave it on screen.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastShort(failureResponse?.errorMessage)
    }

    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }


    companion object {
        /**
         * Request code that identifies the place-search result in onActivityResult.
         */
        private const val REQUEST_ADDRESS_SEARCH = 1
        /**
         * Extra key under which the created AddressListResponse is returned to the caller.
         */
        const val ADDRESSADDED = "addAddress"
    }


    /**
     * Only a successful place-search result is used. Missing or unparseable
     * "searchLat"/"searchLong" strings throw inside the try and are ignored, which leaves the form
     * empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS_SEARCH && resultCode == Activity.RESULT_OK) {
            try {
                data?.run {
                    val latitude = getStringExtra("searchLat")
                    val longitude = getStringExtra("searchLong")
                    val selectedlocation = Location("")
                    selectedlocation.latitude = latitude!!.toDouble()
                    selectedlocation.longitude = longitude!!.toDouble()
                    showAddress(latitude.toDouble(), longitude.toDouble());
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Stores the coordinates first, so they survive even if geocoding fails. It then
     * reverse-geocodes one result and fills address, city, state, pincode and phone. An empty
     * result list throws on get(0) and is swallowed, which leaves those fields unchanged.
     */
    private fun showAddress(latitude: Double, longitude: Double) {
        addressLat = latitude.toString()
        addressLng = longitude.toString()

        try {
            val listAddresses = geocoder!!.getFromLocation(latitude, longitude, 1)
            val sb: StringBuilder = StringBuilder()
            // Thoroughfare, sub-locality and sub-admin area are each added only when present, each
            // followed by ", ".
            if (listAddresses?.get(0)?.thoroughfare != null)
                sb.append(listAddresses[0]?.thoroughfare).append(", ")
            if (listAddresses?.get(0)?.subLocality != null)
                sb.append(listAddresses[0]?.subLocality).append(", ")
            if (listAddresses?.get(0)?.subAdminArea != null)
                sb.append(listAddresses[0]?.subAdminArea).append(", ")
            // For example, "Main Road", no sub-locality, "North", "State", postal code "560001"
            // and "India" give "Main Road, North, State -560001, India".
            sb.append(listAddresses?.get(0)?.adminArea).append(" -")
            // This is recorded before the check below, so a null postal code leaves postalnull
            // null and the add request then appends the typed pincode.
            postalnull = listAddresses?.get(0)?.postalCode
            if (listAddresses?.get(0)?.postalCode != null)
                // toInt drops leading zeros, and a non-numeric postal code throws here, before any
                // field is filled.
                sb.append(listAddresses[0].postalCode?.toInt()).append(", ")
            sb.append(listAddresses?.get(0)?.countryName)
            result = sb.toString()
            listAddresses?.run {
                val adrs = get(0).getAddressLine(0)
                val city = get(0).locality
                val state = get(0).adminArea
                et_house_address.setText(result)
                et_city.setText(city)
                et_state.setText(state)
                if (get(0).postalCode != null) {
                    et_pin_num.setText(get(0).postalCode)
                } else {
                    // With no geocoded postal code, the pincode field is explicitly enabled for
                    // manual entry.
                    et_pin_num.isEnabled = true
                }
                et_phone_num.setText(DataManager.getInstance().userMobile)
            }
        } catch (e: Exception) {
        }
    }
}
