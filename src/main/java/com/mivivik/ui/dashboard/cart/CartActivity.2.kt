package com.mivivik.ui.dashboard.cart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.GsonBuilder
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import java.math.RoundingMode
import java.text.DecimalFormat

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback,
        ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {

    private var modelPreferencesManager: PreferenceManager = PreferenceManager.instance

    companion object

    lateinit var mCartViewModel: CartViewModel
    lateinit var couponsViewModel: CouponsViewModel
    private var isFirstWalletCheck : Boolean=false
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var rl_orderOffer_value: RelativeLayout
    private lateinit var rv_combo_added_item: RecyclerView
    private var isCartEmpty = false
    private lateinit var delivery_full_address: AppCompatTextView
    private var mHandler: Handler?=null
    private var finalVePointAmount = 0.0F
    private var selectedWalletAmount = 0.0F
    private var couponSelectedId: String? = null
    private var isCheckBoxCheckFromApi: Boolean = false
    private var isCouponChecked: Boolean = false
    private var isVeWalletCheck: Boolean = false
    private var discountValueNewAPI = 0.0F
    private var finalPayableAmount = 0.0F
    private var walletCartPrice = 0.0F
    private var deliveryCharges: Float? = null
    private var vePointEnterPoint: Float? = null
    private var deliveryType: String? = null
    private lateinit var tv_combo: AppCompatTextView
    private lateinit var cart_itemsview: LinearLayout
    private lateinit var empty_cartview: RelativeLayout
    private lateinit var txt_offerMin: AppCompatTextView
    private lateinit var homeTitle: AppCompatTextView
    private lateinit var checkout_btn: AppCompatButton
    private lateinit var start_shopping: AppCompatButton
    private lateinit var rv_cart_added_item: RecyclerView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var totalPriceCartAmount: AppCompatTextView
    private lateinit var vePointPrice: AppCompatTextView
    private lateinit var view_one: View
    private lateinit var view_two: View
    private lateinit var view_three: View
    private lateinit var llPricing: LinearLayout
    private lateinit var llbottomIcons: LinearLayout
    private lateinit var llcoupon: LinearLayout
    private lateinit var vePointUsedLayout: LinearLayout
    private lateinit var rl_delivery_address: RelativeLayout
    private lateinit var couponAppliedCart: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iv_back_btn = findViewById(R.id.iv_back_btn)
        rl_orderOffer_value = findViewById(R.id.rl_orderOffer_value)
        tv_combo = findViewById(R.id.tv_combo)
        rv_combo_added_item = findViewById(R.id.rv_combo_added_item)
        cart_itemsview = findViewById(R.id.cart_itemsview)
        empty_cartview = findViewById(R.id.empty_cartview)
        txt_offerMin = findViewById(R.id.txt_offerMin)
        homeTitle = findViewById(R.id.homeTitle)
        checkout_btn = findViewById(R.id.checkout_btn)
        start_shopping = findViewById(R.id.start_shopping)
        delivery_full_address = findViewById(R.id.delivery_full_address)
        rv_cart_added_item = findViewById(R.id.rv_cart_added_item)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        totalPriceCartAmount = findViewById(R.id.totalPriceCartAmount)
        vePointPrice = findViewById(R.id.vePointPrice)
        view_one = findViewById(R.id.view_one)
        view_two = findViewById(R.id.view_two)
        view_three = findViewById(R.id.view_three)
        vePointLayout = findViewById(R.id.vePointLayout)
        llPricing = findViewById(R.id.llPricing)
        llbottomIcons = findViewById(R.id.llbottomIcons)
        llcoupon = findViewById(R.id.llcoupon)
        vePointUsedLayout = findViewById(R.id.vePointUsedLayout)
        couponAppliedLayout = findViewById(R.id.couponAppliedLayout)
        rl_delivery_address = findViewById(R.id.rl_delivery_address)
        coupon_image = findViewById(R.id.coupon_image)
        couponLayout = findViewById(R.id.couponLayout)
        mFrameLayout_list = findViewById(R.id.shimmerLayoutList)
        tv_combo_text = findViewById(R.id.tv_combo_text)
        noTimeDelivery = findViewById(R.id.noTimeDelivery)
        checkout_progress = findViewById(R.id.checkout_progress)
        deliveryPrice = findViewById(R.id.deliveryPrice)
        button_layout = findViewById(R.id.button_layout)
        text_total_value = findViewById(R.id.text_total_value)
        text_total_value_bottom = findViewById(R.id.text_total_value_bottom)
        couponAppliedCart = findViewById(R.id.couponAppliedCart)
        time_slot_recycler = findViewById(R.id.time_slot_recycler)
        checkbox_wallet_cart = findViewById(R.id.checkbox_wallet_cart)
        mHandler = Handler()
        // The coupon and wallet choices are read back from preferences, so a selection made
        // earlier carries into this screen.
        isCouponChecked =  modelPreferencesManager.getBoolean("couponApplied")
        isVeWalletCheck =  modelPreferencesManager.getBoolean("walletApplied")
        couponSelectedId =  modelPreferencesManager.getString("couponSelectedId")
        val gson = GsonBuilder().create()
        val couponDetail: String? = modelPreferencesManager.getSharedPref().getString("couponResponseData", null)
        // When nothing is saved, couponDetail is null and couponResponseData ends up null, so
        // later uses must handle a missing coupon.
        couponResponseData = gson.fromJson(couponDetail, CouponResponseData::class.java)

        if( isVeWalletCheck)
        {
            // This only runs when the wallet was applied earlier, so a saved "walletPoints" value
            // is expected to go with the "walletApplied" flag.
            vePointEnterPoint = modelPreferencesManager.getFloat("walletPoints")
            // The wallet amount is kept negative because it is shown as a deduction. For example,
            // 25 stored points give finalVePointAmount -25.0 and selectedWalletAmount 25.0.
            finalVePointAmount = (- vePointEnterPoint!!)
            selectedWalletAmount =  vePointEnterPoint!!.toFloat()
        }
        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(errorObserver,
                failureResponseObserver)
        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        couponsViewModel.setGenericListeners(errorObserver,
                failureResponseObserver)
        // Scheduled delivery is the starting delivery type for every cart opened here.
        deliveryType = "scheduleDevlivery"
        // Both receivers are registered before the cart is loaded, so updates sent while the cart
        // loads are not missed. Their action strings must match the senders exactly, misspellings
        // included.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(addDelivertCartUpdateReceiver, IntentFilter("brodcastCartUPdate"))
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(emptyCartActicity, IntentFilter("brodcastEmptyCart"))
        setUpToolBar()
        initViews()
        setUpClickListeners()
        // Only a signed-in user (non-empty userId) gets the cart adapter and its observers. A null
        // or empty userId takes the guest branch.
        if (DataManager.getInstance().userId?.isEmpty() == false) {
            setUpAddedItemAdapter()
            listeners()
        }else {
            tv_combo.visibility = View.GONE
            rv_combo_added_item.visibility = View.GONE
            cart_itemsview.visibility = View.GONE
            empty_cartview.visibility = View.VISIBLE
            button_layout.visibility = View.GONE
            isCartEmpty = true
            modelPreferencesManager.putBoolean("couponApplied",false)
            modelPreferencesManager.putBoolean("walletApplied",false)
            modelPreferencesManager.putString("couponSelectedId","")
            var deliveryTimeModelArrayList = ArrayList<DeliverySelectedDateTimeModel>()
            modelPreferencesManager.setDeliveryTime(deliveryTimeModelArrayList)
            showCartItemsListGuest()
        }
        // Tapping the wallet row only ticks the box. All pricing work happens in the checkbox
        // listener below.
        vePointLayout.setOnClickListener {
            try {
                checkbox_wallet_cart.isChecked = true
            }catch (e: Exception){
            }
        }

        // The first change after isFirstWalletCheck is set is taken as a programmatic tick. It
        // only clears the flag and changes no prices, so restoring the box state does not trigger
        // the wallet API or a recalculation.
        checkbox_wallet_cart.setOnCheckedChangeListener { buttonView, isChecked ->
            if(!isFirstWalletCheck)
            {
                if (isChecked) {
                    isVeWalletCheck = true
                    showProgressDialog(false)
                    Log.d("inside_hitprice", "tit_cehck:- ${isCheckBoxCheckFromApi}")
                    // The wallet API is only called when the tick came from the user. When the API
                    // itself sets the box, isCheckBoxCheckFromApi is true, so the call is skipped
                    // and the API is not hit in a loop.
                    if (!isCheckBoxCheckFromApi) {
                        hitWalletApi1("first");
                    }
                } else {
                    isVeWalletCheck = false
                    isCheckBoxCheckFromApi = false
                    vePointUsedLayout.visibility = View.GONE
                    val df = DecimalFormat("#.##")
                    df.setRoundingMode(RoundingMode.FLOOR)
                    // The discount is floored to two decimals before use. For example, 12.347
                    // becomes 12.34, so rounding never raises the discount.
                    discountValueNewAPI = df.format(discountValueNewAPI).toFloat()
                    selectedWalletAmount = 0.0f
                    finalVePointAmount = -0.0f
                    // Unticking rebuilds the payable amount from walletCartPrice minus the
                    // discount. Only the integer part of the discount is taken off, so 12.34
                    // removes 12.
                    finalPayableAmount = walletCartPrice
                    finalPayableAmount -= discountValueNewAPI.toInt()
                    Log.d("inside_checkbox", "finia: $finalPayableAmount")
                    vePointPrice.setText(
                        getString(R.string.Rs) + "0.00"
                    )
                    modelPreferencesManager.putBoolean("walletApplied",false)
                    // The shown total uses whole-number parts of both the payable amount and the
                    // delivery charge. For example, 180.9 and 30.5 show as "210.00".
                    // deliveryCharges must already be set here, or the !! throws.
                    totalPriceCartAmount.setText(
                        getString(R.string.Rs) + (String.format(
                            "%.2f",
                            finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt()
                        ))
                    )
                    text_total_value_bottom.setText(
                        getString(R.string.Rs) + (String.format(
                            "%.2f",
                            finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt()
                        ))
                    )
                    selectedWalletAmount = 0.0f
                    // If the recalculated total goes below zero once the wallet is removed,
                    // RemoveVePoint is called to clear the points deduction.
                    if (!checkbox_wallet_cart.isChecked && finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt() < 0F) {
                        RemoveVePoint()
                    }
                }
            }else{
                isFirstWalletCheck=false

                if (checkbox_wallet_cart.isChecked) {
                } else {
                }
            }
        }
    }

    private var noTimeDelivery: AppCompatTextView? = null
    private var checkout_progress: ProgressBar? = null
    private lateinit var deliveryPrice: AppCompatTextView
    private lateinit var button_layout: LinearLayout
    private lateinit var text_total_value: AppCompatTextView
    private lateinit var text_total_value_bottom: AppCompatTextView

    private lateinit var checkbox_wallet_cart: AppCompatCheckBox

    private lateinit var time_slot_recycler: RecyclerView

    private lateinit var tv_combo_text: AppCompatTextView
    private var mFrameLayout_list: ShimmerFrameLayout? = null

    private var couponAppliedLayout: LinearLayout? = null
    private var couponLayout: RelativeLayout? = null
    private var coupon_image: ImageView? = null

    private lateinit var vePointLayout: RelativeLayout

    private var couponResponseData: CouponResponseData? = null

    /**
     * This receiver handles two messages. An address update re-reads the geocoded address. Any
     * other intent that has extras clears the cart data through EmptyData.
     */
    private val addDelivertCartUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.extras?.let {
                // EmptyData runs only when extras are present and "address_update" is false. An
                // intent with no extras does neither step.
                if (!intent.getBooleanExtra("address_update",false))
                    EmptyData()
            }
            if(intent?.getBooleanExtra("address_update",false) == true)
            {
                getGeocoderAddress(narasingDa, maseengDa)
            }
        }
    }

    /**
     * Every "brodcastEmptyCart" broadcast clears the cart data, whatever extras it carries.
     */
    private val emptyCartActicity: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            EmptyData()
        }
    }
}
