/*
 * Shows the account screen of the home activity and routes each tap on its rows to another screen,
 * a dialog or a host-activity method. The host context must implement IAccountHost, and several
 * taps cast the activity to HomeActivity. Views are bound in onCreateView, while onViewCreated and
 * onResume fill in user details and set visibility from the login state in DataManager. Logout
 * starts in the dialog callback onSubmit, which clears stored checkout state, logs analytics
 * events and asks AccountViewModel to log out; the result comes back through logoutLiveData to the
 * host. setVecartVisbility resolves a location and pincode, then a serviceability call shows or
 * hides the VeCart entry.
 */
package com.mivivik.ui.dashboard.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.DialogForLogout
import com.mivivik.customviews.LoginDailog
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.LogoutDialogCallback
import com.mivivik.marketing_scheme.MyGift
import com.mivivik.marketing_scheme.SchemeActivity
import com.mivivik.marketing_scheme.VeMagicCoin
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.account.editaccount.EditAccountActivity
import com.mivivik.ui.dashboard.account.hawkerrequests.HawkerRequestsActivity
import com.mivivik.ui.dashboard.account.myorders.MyOrdersActivity
import com.mivivik.ui.dashboard.account.preferredhawker.PreferredHawkerActivity
import com.mivivik.ui.dashboard.account.returnrequests.ReturnRequestsActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.offers.OfferActivity
import com.mivivik.ui.dashboard.payments.PaymentCardListActivity
import com.mivivik.ui.dashboard.settings.SettingsActivity
import com.mivivik.ui.dashboard.termsandapp.AboutAppActivity
import com.mivivik.ui.dashboard.termsandapp.TermsOfUseActivity
import com.mivivik.ui.dashboard.wallet.WalletActivity
import com.mivivik.ui.scanner.ScannerActivity
import com.mivivik.ui.scheme.RedeemVegCoin
import com.mivivik.utils.AppUtils
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.salesiqembed.ZohoSalesIQ
import java.io.File

/**
 * Each field below is bound once in onCreateView, so none of them may be touched before the view
 * exists.
 */
class AccountFragment : BaseFragment(), View.OnClickListener, LogoutDialogCallback {
  private lateinit var tv_Delivery: AppCompatTextView
  private lateinit var ll_account: LinearLayout
  private lateinit var tv_Offer: AppCompatTextView
  private lateinit var tv_Vecart: AppCompatTextView
  private lateinit var view_VeCart: View
  private lateinit var view_VeCartSec: View
  private lateinit var tv_my_wallet: AppCompatTextView
  private lateinit var tv_name: AppCompatTextView
  private lateinit var tv_email: AppCompatTextView
  private lateinit var tv_no: AppCompatTextView
  private lateinit var iv_user: AppCompatImageView
  private lateinit var my_orders: LinearLayout
  private lateinit var hawker_req: LinearLayout
  private lateinit var item_settings: AppCompatTextView
  private lateinit var preferred_hawkers: AppCompatTextView
  private lateinit var toolbar_heading:AppCompatTextView
  private lateinit var btn_logout: AppCompatTextView
  private lateinit var btn_signIn: AppCompatTextView
  private lateinit var iv_back_btn: AppCompatImageView
  private lateinit var iv_logo: AppCompatImageView
  private lateinit var txt_logout: AppCompatTextView
  private lateinit var tv_view_details: AppCompatImageView
  private lateinit var tv_terms_of_use: AppCompatTextView
  private lateinit var tv_delivery_address: AppCompatTextView
  private lateinit var tv_return_requests: AppCompatTextView
  private lateinit var tv_ReferandEarnVepoint: AppCompatTextView
  private lateinit var txt_aboutapp: AppCompatTextView
  private lateinit var txt_contact_us: AppCompatTextView
  private lateinit var txt_saved_cards: AppCompatTextView
  private lateinit var items_redeem_vegcoin: AppCompatTextView
  private lateinit var viewMagicCoin: View
  private lateinit var rl_guestuser: RelativeLayout
  private lateinit var tv_my_magicCoin: AppCompatTextView
  private lateinit var txt_version: AppCompatTextView
  private lateinit var viewMyGift: View
  private lateinit var items_myGift: AppCompatTextView
  private lateinit var viewScheme: View
  private lateinit var items_scheme: AppCompatTextView
  private lateinit var firebaseAnalytics: FirebaseAnalytics
  private lateinit var viewRedeemVegco: AppCompatTextView
  private lateinit var viewRedeemVegcoin: View
  private lateinit var txt_item_scan: AppCompatTextView
  private lateinit var modelPreferencesManager: PreferenceManager
  /**
   * Request code passed to requestPermissions when the scan row needs camera and storage access.
   */
  private val REQUEST_CAMERA_PERMISSIONS = 502
  private var isVeCart = "false"


  private lateinit var mAccountViewModel: AccountViewModel
  /**
   * Set in onAttach; the logout result and a 410 failure both use it to ask the host to show the
   * login screen.
   */
  private var mIAccountHost: IAccountHost? = null

  /**
   * The host must implement this, or onAttach throws and the fragment cannot be attached.
   */
  interface IAccountHost {
    fun showLoginFragmentScreen()
  }

  /**
   * Dispatches every tap registered in updateViews by view id; the view is assumed non-null.
   */
  override fun onClick(v: View?) {
    when (v!!.id) {
      R.id.my_orders -> startActivity(Intent(requireActivity(), MyOrdersActivity::class.java))
      R.id.preferred_hawkers -> {
        startActivity(Intent(requireActivity(), PreferredHawkerActivity::class.java))
      }
      R.id.hawker_req ->startActivity(Intent(requireActivity(), HawkerRequestsActivity::class.java))
      R.id.tv_return_requests -> startActivity(Intent(requireActivity(), ReturnRequestsActivity::class.java))
      R.id.item_settings -> {
        startActivity(Intent(requireActivity(), SettingsActivity::class.java))
      }
      R.id.tv_delivery_address -> addressAdded()
      // Sign-in clears stored preferences, then starts onboarding in a new task with the old task
      // cleared so Back cannot return to the dashboard.
      R.id.btn_signIn -> {
        DataManager.getInstance().clearPreferences()
        val intent = Intent(requireActivity(), OnboardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
      }
      // These branches cast the host to HomeActivity, so the fragment only works inside that
      // activity.
      R.id.iv_back_btn ->
      {
        (activity as HomeActivity).setHomeFragment()
      }
      R.id.tv_view_details ->
         startActivity(Intent(requireActivity(), EditAccountActivity::class.java))
      R.id.tv_Vecart ->
      {
        (activity as HomeActivity).setVeCartLayout()
      }
      R.id.tv_Delivery ->
      {
        (activity as HomeActivity).setCategoryFragment()
      }

      R.id.tv_Offer ->
        startActivity(Intent(requireActivity(), OfferActivity::class.java))
      R.id.tv_my_wallet -> startActivity(Intent(requireActivity(), WalletActivity::class.java))
      R.id.txt_saved_cards -> startActivity(Intent(requireActivity(), PaymentCardListActivity::class.java))
      R.id.tv_terms_of_use -> {
        startActivity(Intent(requireActivity(), TermsOfUseActivity::class.java))
      }
      R.id.btn_logout -> DialogForLogout(requireActivity(), this, "Logout").show()
      // A logged-in user gets the logout confirmation; a user with no id gets the login dialog
      // instead.
      R.id.txt_logout -> {
        if(! DataManager.getInstance().userId.isNullOrEmpty()) {
          DialogForLogout(requireActivity(), this, "Logout").show()
        }
        else
          LoginDailog(requireActivity()).show()

      }
      R.id.iv_logo ->
        {
          (activity as HomeActivity).vp_pager.currentItem =0
        }
      // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of both checks is 0 only
      // when camera and storage are both granted; one denial gives -1, two give -2.
      R.id.txt_item_scan ->
      {
        if (ActivityCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
          ) + ActivityCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          ) != PackageManager.PERMISSION_GRANTED
        ) {
          requestCameraPermission(REQUEST_CAMERA_PERMISSIONS);
        }
        else {
          startActivity(Intent(requireActivity(), ScannerActivity::class.java))
        }
      }
      R.id.items_redeem_vegcoin ->{
        startActivity(Intent(requireActivity(), RedeemVegCoin::class.java))
      }
      R.id.tv_my_magicCoin ->{
        startActivity(Intent(requireActivity(), VeMagicCoin::class.java))
      }

      R.id.items_myGift ->{
        startActivity(Intent(requireActivity(), MyGift::class.java))
      }
      R.id.items_scheme ->
      {
        startActivity(Intent(requireActivity(), SchemeActivity::class.java))
      }
      R.id.rl_guestuser -> LoginDailog(requireActivity()).show()
      R.id.txt_aboutapp -> startActivity(Intent(requireActivity(), AboutAppActivity::class.java))
      // Chat is set up and opened only for a logged-in user, with their name and mobile as the
      // visitor details; any exception from the chat library is swallowed.
      R.id.txt_contact_us -> {
       try{
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
          ZohoSalesIQ.isLiveChatAvailable()
          ZohoLiveChat.Chat.allowStartChatWithFile(true)
          ZohoSalesIQ.syncThemeWithOS(false)
          ZohoLiveChat.Chat.allowChatInOfflineMode(true)
          ZohoSalesIQ.setPlatformName("Android")
          ZohoSalesIQ.Tracking.setPageTitle("Live Chat")
          ZohoLiveChat.Visitor.setName(DataManager.getInstance().userName)
          ZohoLiveChat.Visitor.setContactNumber(DataManager.getInstance().userMobile)
          ZohoLiveChat.Chat.show()
        } else
          LoginDailog(requireActivity()).show()
        }catch (e:Exception){}
      }
      R.id.tv_ReferandEarnVepoint ->  startActivity(Intent(requireActivity(), ReferandEarnActivity::class.java))
    }

  }

  /**
   * Runs before onCreateView, so the preference manager used by onSubmit is ready before any tap.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    modelPreferencesManager = PreferenceManager.getInstance(context)
    if (context is IAccountHost) {
      mIAccountHost = context as IAccountHost
    } else {
      throw IllegalStateException("host must implement ILoginHost")
    }
  }


  /**
   * Inflates the layout and binds every lateinit view; click listeners are attached later in
   * updateViews.
   */
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_account, container, false)
    txt_logout = view.findViewById<View>(R.id.txt_logout) as AppCompatTextView
    items_redeem_vegcoin = view.findViewById<View>(R.id.items_redeem_vegcoin) as AppCompatTextView
    ll_account = view.findViewById<View>(R.id.ll_account) as LinearLayout
    viewScheme = view.findViewById<View>(R.id.viewScheme) as View
    item_settings = view.findViewById<View>(R.id.item_settings) as AppCompatTextView
    tv_Delivery = view.findViewById<View>(R.id.tv_Delivery) as AppCompatTextView
    rl_guestuser = view.findViewById<View>(R.id.rl_guestuser) as RelativeLayout
    tv_view_details = view.findViewById<View>(R.id.tv_view_details) as AppCompatImageView
    tv_Vecart = view.findViewById<View>(R.id.tv_Vecart) as AppCompatTextView
    view_VeCart = view.findViewById<View>(R.id.view_VeCart) as View
    view_VeCartSec = view.findViewById<View>(R.id.view_VeCartSec) as View
    my_orders = view.findViewById<View>(R.id.my_orders) as LinearLayout
    tv_terms_of_use = view.findViewById<View>(R.id.tv_terms_of_use) as AppCompatTextView
    tv_delivery_address = view.findViewById<View>(R.id.tv_delivery_address) as AppCompatTextView
    preferred_hawkers = view.findViewById<View>(R.id.preferred_hawkers) as AppCompatTextView
    tv_return_requests = view.findViewById<View>(R.id.tv_return_requests) as AppCompatTextView
    hawker_req = view.findViewById<View>(R.id.hawker_req) as LinearLayout
    btn_logout = view.findViewById<View>(R.id.btn_logout) as AppCompatTextView
    tv_name = view.findViewById<View>(R.id.tv_name) as AppCompatTextView
    viewMagicCoin = view.findViewById<View>(R.id.viewMagicCoin) as View
    tv_my_magicCoin = view.findViewById<View>(R.id.tv_my_magicCoin) as AppCompatTextView
    items_scheme = view.findViewById<View>(R.id.items_scheme) as AppCompatTextView
    items_myGift = view.findViewById<View>(R.id.items_myGift) as AppCompatTextView
    tv_email = view.findViewById<View>(R.id.tv_email) as AppCompatTextView
    tv_no = view.findViewById<View>(R.id.tv_no) as AppCompatTextView
    iv_user = view.findViewById<View>(R.id.iv_user) as AppCompatImageView
    toolbar_heading = view.findViewById<View>(R.id.toolbar_heading) as AppCompatTextView
    iv_logo = view.findViewById<View>(R.id.iv_logo) as AppCompatImageView
    iv_back_btn = view.findViewById<View>(R.id.iv_back_btn) as AppCompatImageView
    btn_signIn = view.findViewById<View>(R.id.btn_signIn) as AppCompatTextView
    txt_version = view.findViewById<View>(R.id.txt_version) as AppCompatTextView
    viewMyGift = view.findViewById<View>(R.id.viewMyGift) as View
    viewRedeemVegcoin = view.findViewById<View>(R.id.viewRedeemVegcoin) as View
    txt_item_scan = view.findViewById<View>(R.id.txt_item_scan) as AppCompatTextView
    tv_my_wallet = view.findViewById<View>(R.id.tv_my_wallet) as AppCompatTextView
    tv_Offer = view.findViewById<View>(R.id.tv_Offer) as AppCompatTextView
    txt_contact_us = view.findViewById<View>(R.id.txt_contact_us) as AppCompatTextView
    txt_aboutapp = view.findViewById<View>(R.id.txt_aboutapp) as AppCompatTextView
    txt_saved_cards = view.findViewById<View>(R.id.txt_saved_cards) as AppCompatTextView
    tv_ReferandEarnVepoint = view.findViewById<View>(R.id.tv_ReferandEarnVepoint) as AppCompatTextView
    return view
  }

  // Guests use the searched location; logged-in users use their delivery address unless it is unset
  private fun PinLatLong() {
    try {
      var  latti: Double? = 0.0
      var  longi: Double? = 0.0
      val loggedUser = DataManager.getInstance().userId
      val guestUser = loggedUser == null || loggedUser == ""
      if(guestUser){
        val location = Location("")
        location.latitude = DataManager.getInstance().searchLatitude!!
        location.longitude = DataManager.getInstance().searchLongitude!!
        latti = location.latitude
        longi = location.longitude
        AppUtils.setGlobalPInCode(DataManager.getInstance().pincode.toString())
      }
      else{
        if(DataManager.getInstance().userDeliveryAddress?.pincode == 0 && DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty()) {
          val location = Location("")
          location.latitude = DataManager.getInstance().searchLatitude!!
          location.longitude = DataManager.getInstance().searchLongitude!!
          latti = location.latitude
          longi = location.longitude
          AppUtils.setGlobalPInCode(DataManager.getInstance().pincode.toString())
        }
        else{
          // Index 1 of the coordinates list is read as latitude and index 0 as longitude.
          latti = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(1)
          longi = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(0)
          AppUtils.setGlobalPInCode(DataManager.getInstance().userDeliveryAddress?.pincode.toString())

        }
      }

      AppUtils.setGlobalLat(latti.toString())
      AppUtils.setGlobalLong(longi.toString())
      servicebilityCheck()
    }catch (e:java.lang.Exception){}
  }
  private var version = ""
  /**
   * Sends the global pincode and coordinates, plus app version and user mobile, to the pin update
   * call; the reply's cart flag decides if the VeCart entry and its two dividers are visible.
   */
  private  fun servicebilityCheck(){
    try {
      version = AppUtils.getApplicationVersionNumber(requireActivity())!!
     var param : MutableMap<String,String> = mutableMapOf()
      param.put("pincode",AppUtils.getGlobalPInCode())
      param.put("latitude",AppUtils.getGlobalLat())
      param.put("longitude",AppUtils.getGlobalLong())
      param.put("countryCode","91")
      param.put("version",version)
      param.put("platform", "1")
      val phone = DataManager.getInstance().userMobile

      // The mobile number is added only when one is stored; otherwise the request goes without it.
      if (phone != null) {
        param.put("mobileNo", phone)
      }
      // mutableMapOf builds a LinkedHashMap, which is a subclass of HashMap, so this cast
      // succeeds.
      DataManager.getInstance().updateUserPin(param as HashMap<String, String>).enqueue(object :NetworkCallback<PincodeResponse>(){
        override fun onSuccess(response: PincodeResponse?) {
          val data = response!!.data
          try {
            // A status other than 200 leaves the VeCart views as they are.
            if (response.statusCode != 200) {
            } else {
              // A null cart flag throws here and the catch below only prints it, again leaving
              // visibility unchanged.
              if (!data?.cart!!) {

                tv_Vecart.visibility = View.GONE
                view_VeCart.visibility = View.GONE
                view_VeCartSec.visibility = View.GONE

              } else {
                tv_Vecart.visibility = View.VISIBLE
                view_VeCart.visibility = View.VISIBLE
                view_VeCartSec.visibility = View.VISIBLE

              }

            }


          }catch (e:java.lang.Exception){
            e.printStackTrace()
          }
        }

        override fun onError(t: Throwable) {

        }

        override fun onFailure(failureResponse: FailureResponse) {

        }

      })
    }catch (e:java.lang.Exception){}
  }

  /**
   * Fills name, email, phone and profile picture from DataManager; called from onViewCreated and
   * again on each onResume.
   */
  private fun setUserData() {

    when {
      // capitalize returns null only when the name itself is null, so this branch means a name is
      // stored; otherwise the name reads Guest and the email and phone views keep their layout
      // values.
      DataManager.getInstance().userDetail?.name?.capitalize() != null -> {
        tv_name.text = DataManager.getInstance().userDetail?.name?.capitalize()
        if (DataManager.getInstance().userDetail?.email.isNullOrEmpty()){
          tv_email.visibility = View.GONE

        }
        else{
          tv_email.visibility = View.VISIBLE
          tv_email.text = DataManager.getInstance().userDetail?.email
        }
        // The mobile number is shown after a fixed +91- prefix.
        tv_no.text = "+91-${DataManager.getInstance().userMobile}"
      }
      else -> {
        tv_name.text = "Guest"
      }
    }

    // With no local profile file path, the picture is loaded from the user's profilePicture value,
    // with the placeholder shown until it loads.
    if (DataManager.getInstance().userProfile == null) {
      Glide.with(this)
        .load(DataManager.getInstance().userDetail?.profilePicture)
        .apply(RequestOptions.circleCropTransform())
        .placeholder(R.drawable.ic_profile_user)
        .into(iv_user)
    } else {
      // The cache key is built from the file's modified time and size, so Glide reloads after the
      // file changes; a file modified at 5000 with 2048 bytes gets key 5000-2048.
      val version = File(DataManager.getInstance().userProfile!!).let { "${it.lastModified()}-${it.length()}" }
      Glide.with(this)
        .load(DataManager.getInstance().userProfile)
        .signature(ObjectKey(version))
        .apply(RequestOptions.circleCropTransform())
        .placeholder(R.drawable.ic_profile_user)
        .into(iv_user)
    }

  }

  /**
   * The view model is created before listeners() because that method observes its logoutLiveData;
   * the generic listeners send its errors to the base fragment's observers.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mAccountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
    mAccountViewModel.setGenericListeners(errorObserver, failureResponseObserver)
    firebaseAnalytics = Firebase.analytics
    listeners()
    updateViews()
    setUserData()
    setUpToolBar()


    // Both branches below hide the guest row and the logout text and show the account layout; only
    // the edit-details icon depends on the user id.
    txt_logout.visibility = View.GONE
    if( DataManager.getInstance().userId.isNullOrEmpty()){
      Log.d("inside_account", "userid is null and empty")
      tv_view_details.visibility = View.GONE
      ll_account.visibility = View.VISIBLE
      rl_guestuser.visibility = View.GONE
      txt_logout.visibility = View.GONE

    }
    else{
      Log.d("inside_account", "userid is not null and empty")
      ll_account.visibility = View.VISIBLE
      rl_guestuser.visibility = View.GONE
      tv_view_details.visibility = View.VISIBLE
      txt_logout.visibility = View.GONE
    }
  }
  private fun setUpToolBar(){
    toolbar_heading.text = getString(R.string.account)
    iv_logo.visibility = View.VISIBLE

  }
  /**
   * Public, so the host may call it again; setting the same listener again just replaces it.
   */
  fun updateViews() {
    iv_back_btn.visibility = View.VISIBLE
    // The sign-in button appears only without an access token; the logout button is hidden in both
    // cases.
    if (!DataManager.getInstance().accessToken.isNullOrEmpty()) {
      btn_signIn.visibility = View.GONE
      btn_logout.visibility =  View.GONE
    } else {
      btn_logout.visibility =  View.GONE
      btn_signIn.visibility = View.VISIBLE
    }
    val version = AppUtils.getApplicationVersionNumber(context)!!
    txt_version.text = getString(R.string.version) + " " + version
     // A logged-in user sees the scheme row and divider while redeem, gift and magic-coin rows are
     // hidden; without a user id these views keep their layout visibility.
     if (!DataManager.getInstance().userId.isNullOrEmpty()) {
    items_scheme.visibility = View.VISIBLE
    items_redeem_vegcoin.visibility = View.GONE
    items_myGift.visibility = View.GONE
       tv_my_magicCoin.visibility = View.GONE
    viewMagicCoin.visibility = View.GONE
    viewMyGift.visibility = View.GONE
    viewRedeemVegcoin.visibility = View.GONE
    viewScheme.visibility = View.VISIBLE

   }
    btn_logout.setOnClickListener(this)
    iv_back_btn.setOnClickListener(this)
    btn_signIn.setOnClickListener(this)
    item_settings.setOnClickListener(this)
    tv_Delivery.setOnClickListener(this)
    tv_Vecart.setOnClickListener(this)
    tv_view_details.setOnClickListener(this)
    my_orders.setOnClickListener(this)
    hawker_req.setOnClickListener(this)
    tv_return_requests.setOnClickListener(this)
    preferred_hawkers.setOnClickListener(this)

    tv_delivery_address.setOnClickListener(this)
    txt_saved_cards.setOnClickListener(this)
    rl_guestuser.setOnClickListener(this)
    tv_terms_of_use.setOnClickListener(this)
    txt_aboutapp.setOnClickListener(this)
    txt_contact_us.setOnClickListener(this)
    tv_my_wallet.setOnClickListener(this)
    tv_Offer.setOnClickListener(this)
    tv_ReferandEarnVepoint.setOnClickListener(this)
    txt_logout.setOnClickListener(this)
    iv_logo.setOnClickListener(this)
    txt_item_scan.setOnClickListener(this)
    items_scheme.setOnClickListener(this)
    items_redeem_vegcoin.setOnClickListener(this)
    items_myGift.setOnClickListener(this)
    tv_my_magicCoin.setOnClickListener(this)
  }

  /**
   * On each logout result the progress dialog shown by onSubmit is closed, the message is shown
   * and the host switches to login.
   */
  private fun listeners() {
    // Observed with the fragment's view lifecycle, so the observer is removed when this view is
    // destroyed.
    mAccountViewModel.logoutLiveData.observe(viewLifecycleOwner, { t ->
      hideProgressDialog()
      showToastShort(t.message)
      mIAccountHost!!.showLoginFragmentScreen()
    })
  }

  /**
   * Error code 410 sends the user to the login screen and clears stored preferences; the error
   * message is shown whatever the code is.
   */
  override fun onFailure(failureResponse: FailureResponse) {
    super.onFailure(failureResponse)
    hideProgressDialog()
    if (failureResponse.errorCode !=null) {
      if(failureResponse.errorCode == 410)
      {
        mIAccountHost!!.showLoginFragmentScreen()
        DataManager.getInstance().clearPreferences()
      }
    }
    showToastLong(failureResponse.errorMessage)
  }

  override fun onErrorOccurred(throwable: Throwable) {
    super.onErrorOccurred(throwable)
    hideProgressDialog()
    showToastLong("Error")
  }


  /**
   * Called by the logout confirmation dialog. Offer, coupon, wallet, delivery-time and referral
   * values are cleared before the logout request, so the next session starts without them. The
   * request result arrives through logoutLiveData, and failures through onFailure or
   * onErrorOccurred. With no internet, nothing is cleared and only the network error is shown.
   */
  override fun onSubmit(view: View, text: String, requestCode: Int) {
    if (isInternetAvailable) {
      val sharedPreferences =
        context?.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
      val editor = sharedPreferences?.edit()
      editor?.remove("offerId")?.commit()
      editor?.remove("comboPrice")?.commit()
      editor?.remove("totalDiscount")?.commit()
      editor?.commit()
      editor?.apply()
      modelPreferencesManager.putBoolean("couponApplied", false)
      modelPreferencesManager.putBoolean("walletApplied", false)
      modelPreferencesManager.putString("couponSelectedId", "")
      var list: ArrayList<DeliverySelectedDateTimeModel> = ArrayList<DeliverySelectedDateTimeModel>()
      modelPreferencesManager.deliveryTime = list
      val sharedPreference =
        context?.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
      val edit = sharedPreference?.edit()
      edit?.remove("refcode")?.commit()
      edit?.remove("type")?.commit()
      edit?.commit()
      edit?.apply()
      var cleverTap = CleverTapAPI.getDefaultInstance(requireActivity())
      var name = DataManager.getInstance().userDetail?.name
      var phone = DataManager.getInstance().userDetail?.mobileNo
      var email = DataManager.getInstance().userDetail?.email
      // Values may be null when the user detail has no name, mobile or email.
      var parm = mapOf("Name" to name, "Number" to phone, "Email" to email)
      if (cleverTap != null) {
        cleverTap.pushEvent("Logout", parm)
      }
      // A missing name, mobile or email is sent as an empty string.
      val bundle = bundleOf("customer_name"
          to (DataManager.getInstance().userDetail?.name ?: ""),
          "customer_mobile_number" to (DataManager.getInstance().userMobile ?: ""),
          "customer_email" to (DataManager.getInstance().userDetail?.email ?: ""))
      firebaseAnalytics.logEvent("Logout_Android", bundle)
      // This progress dialog is closed by the logoutLiveData observer or by the failure and error
      // handlers.
      showProgressDialog(false)
      mAccountViewModel.logOutButtonClicked()
    } else {

      showNoNetworkError()
    }
  }

  /**
   * Rebuilds user details and login-dependent visibility on each return, so changes from screens
   * such as EditAccountActivity show up; it also hides the floating chat button and asks
   * HomeActivity to reload categories.
   */
  override fun onResume() {
    super.onResume()
    (activity as HomeActivity).getCategoryList()
    ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)

    Log.e("inside_homefrag","account_address_data"+DataManager.getInstance().userDeliveryAddress?.address)
      setUserData()

    if( DataManager.getInstance().userId.isNullOrEmpty()){
      Log.d("inside_account", "on res userid is null and empty")
      tv_view_details.visibility = View.GONE
      ll_account.visibility = View.VISIBLE
      rl_guestuser.visibility = View.GONE
      txt_logout.visibility = View.GONE

    }
    else{
      Log.d("inside_account", "on res userid is not null and empty")
      ll_account.visibility = View.VISIBLE
      rl_guestuser.visibility = View.GONE
      tv_view_details.visibility = View.VISIBLE
      txt_logout.visibility = View.GONE
    }
  }
  // Opens the app's settings page, then asks for camera and storage access
  private fun requestCameraPermission(reqCode:Int) {
    // Only on API 23 and above is the app's system settings page opened first; the permission
    // request below runs on every version.
    if (Build.VERSION.SDK_INT >= 23) {
      val intent = Intent()
      intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
      val uri = Uri.fromParts("package", requireActivity().packageName, null)
      intent.data = uri
      startActivity(intent)
    }
    requestPermissions(arrayOf(
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    ), reqCode)
  }

  /**
   * Adds nothing beyond the superclass handling, so after a grant the user taps the scan row again
   * to open the scanner.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Opens the address screen in the homedeliveryAdd mode; with no context attached, nothing is
   * started.
   */
  fun addressAdded(){
      context?.startActivity(context?.let { AddressActivity.newInstance(it, "homedeliveryAdd") })
  }

  /**
   * Resolves location and pincode, then the serviceability check shows or hides the VeCart entry.
   */
  fun setVecartVisbility(){
    PinLatLong()
  }
  companion object {
    private var accountFragment: AccountFragment? = null
    /**
     * Stores the message in the arguments bundle under the android.intent.extra.alarm.MESSAGE key.
     */
    fun newInstance(message: String): AccountFragment {
      val fragment = AccountFragment()

      val args = Bundle(1)
      args.putString("android.intent.extra.alarm.MESSAGE", message)

      fragment.arguments = args

      return fragment
    }

    /**
     * Returns the stored companion instance when one is set, otherwise a new fragment with no
     * arguments.
     */
    fun getInstance(): AccountFragment {
      return accountFragment ?: AccountFragment()
    }
  }

}
