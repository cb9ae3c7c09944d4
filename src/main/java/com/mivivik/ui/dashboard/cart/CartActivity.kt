/*
 * Shows the cart, works out the amount to pay and opens the payment screen at checkout. For a
 * logged-in user, onResume sends the local Room cart rows through CartViewModel.updateCartList.
 * The updateCartApi observer then replaces cartAddedItem, and getCartAddedItem sums the subtotal.
 * cartToatalPrice then starts the combo-offer lookup, the delivery-charge request and the
 * time-slot load. Guests read the Room table directly and skip the server sync. The shown total is
 * built from shared fields: totalPrice plus the negative finalCouponAmount and finalVePointAmount
 * plus deliveryCharges. Coupon, wallet and delivery-time state persist in PreferenceManager, and
 * combo state in the "YOUR_PREF_NAME" preferences. Checkout runs a chain of calls in order: an
 * optional combo re-apply, the pincode serviceability check, the minimum-cart check and then
 * PaymentActivityV2. The inner TimeSlotAdapter shows one row per delivery group and records one
 * chosen slot per group in timeSlotModel.
 */
package com.mivivik.ui.dashboard.cart

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.gson.GsonBuilder
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.customviews.CartItemRemoveDialog
import com.mivivik.customviews.DeleteDialog
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.model.TimestampModel
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.cart.MinimumCartResponse
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.model.deliveryoption.TimeSlotResponse
import com.mivivik.model.wallet.DeliveryChargeRes
import com.mivivik.model.wallet.WalletResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.roomdatabase.allCartItems
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.ui.dashboard.coupons.CouponsActivity
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.ui.dashboard.coupons.DateArrayModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils
import com.mivivik.utils.AdaptiveSpacingItemDecoration
import com.zoho.livechat.android.ZohoLiveChat
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Cart screen: wallet / VePoints amount dialog, receiver teardown and
 * applying or clearing a combo offer.
 */
@SuppressLint("NotifyDataSetChanged")
class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
/**
 * Shimmer placeholder for the item list: initViews starts it and cartToatalPrice hides it once a
 * subtotal has been computed, so it stays visible while the first cart sync is pending.
 */
private var mFrameLayout_list: ShimmerFrameLayout? = null
/**
 * Its couponVerifyApply LiveData is observed in listeners; the verified result decides between the
 * corporate and the regular coupon calculation.
 */
lateinit var couponsViewModel: CouponsViewModel
/**
 * updateCartList sends the cart, and the updateCartApi LiveData observed in listeners delivers the
 * server's cart rows back to this screen.
 */
lateinit var mCartViewModel: CartViewModel
/**
 * Row that shows the applied VePoints; it is visible only while points are applied and is hidden
 * by unchecking, by RemoveVePoint and by every cart-item change.
 */
private lateinit var vePointUsedLayout: LinearLayout
/**
 * Coupon section, made visible by the updateCartApi observer once a server cart has arrived.
 */
private lateinit var llcoupon: LinearLayout
/**
 * Shows the applied points as "-" plus the Rs string plus the amount, or the Rs string plus "0.00"
 * when none are applied.
 */
private lateinit var vePointPrice: AppCompatTextView
/**
 * Tapping it opens CouponsActivity when no coupon is applied, or a removal prompt when one is (see
 * onClick).
 */
private lateinit var couponLayout: RelativeLayout
/**
 * Tapping it only checks checkbox_wallet_cart; the checkbox listener does the actual work.
 */
private lateinit var vePointLayout: RelativeLayout
 /**
  * True only after offerAppliedCalculation accepted a coupon that meets its minAmount. onSubmit
  * and the coupon-verify failure path read it to choose between removing the coupon and trying to
  * apply it. It is separate from isCouponChecked, which mirrors the persisted "couponApplied"
  * flag.
  */
 private var couponApplied: Boolean = false
private var enterCorporateAmount: Dialog? = null
private lateinit var iv_back_btn: AppCompatImageView
/**
 * Cart subtotal after per-item offer discounts. getCartAddedItem and getCartAddedItemGuest rebuild
 * it from zero, and item taps add or subtract one unit. Coupon, delivery, wallet and checkout
 * amounts all start from it.
 */
var totalPrice  = 0.0f
/**
 * Subtotal label, written by cartToatalPrice.
 */
private lateinit var text_total_value: AppCompatTextView
 /**
  * Bottom copy of the payable total; every place that sets totalPriceCartAmount sets this to the
  * same text.
  */
 private lateinit var text_total_value_bottom: AppCompatTextView
/**
 * Vertical list of delivery groups, one row per group, driven by slotAdapter.
 */
private lateinit var time_slot_recycler: RecyclerView
/**
 * Created anew in initTimeSlot over dummyGroupSlots; hitTimeslotActivity notifies it after
 * changing that list in place.
 */
private lateinit var slotAdapter: TimeSlotAdapter
/**
 * Disabled in cartToatalPrice and re-enabled only when the time-slot request returns HTTP 200, so
 * checkout waits for slots after every subtotal recompute.
 */
private lateinit var checkout_btn: AppCompatButton
private lateinit var cart_itemsview: LinearLayout
private lateinit var llPricing: LinearLayout
 private lateinit var tv_delivery_address: AppCompatTextView
private lateinit var delivery_full_address: AppCompatTextView
private lateinit var rl_delivery_address: RelativeLayout
var ProductAddedInCart = ""
private var ComboofferID = ""
/**
 * Id of the combo offer that matches offerID, set while hitComboOffer walks the offer list.
 */
private var comboofferID: String? = ""
/**
 * List position of the applied combo. It is stored as "mPosition" in the shared preferences and
 * passed to ComboAdapter to mark the selected card.
 */
var mPosition: Int? = 0
/**
 * Id of the applied combo offer, re-read from the "offerId" preference before most uses; empty
 * means no combo is applied. At checkout it decides whether the combo is re-applied before the
 * pincode check.
 */
var offerID = ""
/**
 * Set to "sddd" when a combo is applied and to "" when it is removed; ComboAdapter receives it
 * with mPosition.
 */
var selectionId = ""
/**
 * Price of the applied combo; null until onResume reads "comboPrice" with a default of 0. The
 * combo calls subtract it from totalPrice with `!!` to get the rest-of-cart amount, so they rely
 * on onResume having run first.
 */
var comboprice: Float? = null
/**
 * Store of the combo offers: taken from the first offer's first storeId in hitComboOffer, or from
 * the storeId passed to hitApplyCombo. It is sent with every combo-apply request.
 */
var StoreID: String? = null
/**
 * Holds one product name at a time while getCartAddedItem builds ProductInCart.
 */
var dd = ""
/**
 * Product names, each preceded by a comma (for example ",Milk,Bread"), sent as "Products in Cart"
 * to CleverTap.
 */
var ProductInCart = ""
/**
 * Delivery charge from the last successful delivery-charge response; null before the first one.
 * Many wallet, coupon and checkout paths dereference it with `!!`, so they assume that request has
 * completed.
 */
var deliveryCharges: Float? = null
/**
 * Products of the combo offer whose id equals offerID, kept by hitComboOffer.
 */
var offerProducts: List<OfferProductsItem>? = ArrayList()
/**
 * Rows shown by CartAdapter; setUpAddedItemAdapter passes this same list instance to the adapter.
 * The updateCartApi observer clears and refills it in place so the adapter sees the change. The
 * guest path replaces the reference instead and builds a new adapter.
 */
var cartAddedItem = ArrayList<CartTable>()
 private lateinit var timeBottomCalender: Calendar
private lateinit var dateBottomCalender: Calendar
/**
 * Starts as the device clock in initTimeSlot and is replaced by server time in hitCurrentTimeAPI;
 * it is sent to the payment screen as "currentTime".
 */
private var currentTimeMillis: Long = 0
/**
 * Formats the date labels of the schedule sheet as "dd MMM, EEE". It uses the same pattern as the
 * adapter's row labels, because openBottomSheet finds the preselected date by comparing the two
 * strings.
 */
private lateinit var customDateBottomFormat: SimpleDateFormat
private lateinit var dateBottomFormat: SimpleDateFormat
private lateinit var timeBottomFormat: SimpleDateFormat
/**
 * Set to server time by hitCurrentTimeAPI; setCurrentDateAndTime reads its year, month and day.
 */
private lateinit var dateCalender: Calendar
private lateinit var todayCalender: Calendar
private lateinit var timeCalender: Calendar
/**
 * Bottom icons, shown by the updateCartApi observer once the server cart has loaded.
 */
private lateinit var llbottomIcons: LinearLayout
/**
 * App version sent as "version" in the pincode update request.
 */
var version = ""
var comboTitleArrayList= ArrayList<String>()
private lateinit var homeTitle: AppCompatTextView

 /**
  * Its change listener applies or clears VePoints. Setting isChecked in code also fires that
  * listener, which is why isCheckBoxCheckFromApi exists.
  */
 private lateinit var checkbox_wallet_cart: AppCompatCheckBox
 /**
  * Banner telling the user how much more to buy for the next combo offer; hitComboOffer shows or
  * hides it.
  */
 private lateinit var rl_orderOffer_value: RelativeLayout
/**
 * Whether points are applied. It is persisted as "walletApplied" and re-read in onCreate and
 * cartToatalPrice.
 */
var isVeWalletCheck: Boolean = false
/**
 * Total wallet balance from the wallet response; the amount dialog shows it when it is above zero.
 */
var walletAmount: Float = 0.0f
/**
 * Set to true just before hitWalletApi checks the box itself, so the listener does not request the
 * wallet again for that change.
 */
var isCheckBoxCheckFromApi: Boolean = false
private var isFirstTimeCartOpen: Boolean = false
/**
 * When true, the next checkbox change only resets it to false and does nothing else.
 */
private var isFirstWalletCheck: Boolean = false


/**
 * Cash-on-delivery flag taken from the minimum-cart response's isCOD and passed as "cod"; it stays
 * true when that response carries no data.
 */
private var cod: Boolean = true
private var number: Int = 10
/**
 * True while the empty-cart view is shown; it suppresses the coupon-invalid toast.
 */
var isCartEmpty: Boolean = false
/**
 * Delivery groups backing slotAdapter. It is deduplicated by groupName after each time-slot
 * response, keeping the first entry of each name.
 */
private var dummyGroupSlots = ArrayList<GroupsItem>()
/**
 * Empty for the first slot load. setSelectedTimeAndDate sets it to a group name, so the next
 * time-slot response replaces that group's row instead of appending. It is also sent as the
 * request type.
 */
private var type = ""
/**
 * Set to "scheduleDevlivery" in onCreate and in hitTimeslotActivity, and passed to the payment
 * screen.
 */
private var deliveryType = ""
/**
 * Set to true by cartToatalPrice and to false by the adapter when a group has no enabled slot;
 * checkout stops with a toast while it is false.
 */
private var isTimeSlotAvailable = false
/**
 * One chosen slot per delivery group; removeExtra keys it by groupId. hitMinimumCartValue keeps
 * the first entry per groupName and sends the result as "scheduleTime".
 */
private var timeSlotModel = java.util.ArrayList<TimeSlotDataModel>()
private var calenderType: String? = null
private var scheduleTimeDailogText: String? = null
private var storeId = ""
private var storeID: String? = null

/**
 * Id of the applied coupon, persisted as "couponSelectedId". The coupon-verify observer compares
 * it with couponResponseData's id to choose the corporate path.
 */
var couponSelectedId: String? = null
/**
 * Corporate coupon id from a CouponsActivity result of code 7; it is stored as the selected
 * coupon.
 */
var sCorporateCouponId: String? = null
/**
 * Corporate coupon code from that result. The coupon-apply result sets it to null, and it names
 * the code in the removal prompt.
 */
var sCouponCode: String? = null




private lateinit var toolbar_heading: AppCompatTextView
 private lateinit var noTimeDelivery: AppCompatTextView

 /**
  * Coupon discount label, shown as "-" plus the amount, or the Rs string plus "0.00" when no
  * coupon is applied.
  */
 private lateinit var couponAppliedCart: AppCompatTextView
/**
 * Payable total label (subtotal, coupon, points and delivery).
 */
private lateinit var totalPriceCartAmount: AppCompatTextView
private lateinit var text_total_value_inclusive: AppCompatTextView
private lateinit var btn_change: AppCompatTextView
/**
 * Spinner shown beside the checkout button while time slots load.
 */
private lateinit var checkout_progress: ProgressBar
private lateinit var button_layout: LinearLayout
/**
 * Empty-cart view. onBackPressed also reads its visibility to decide whether to return to
 * HomeActivity.
 */
private lateinit var empty_cartview: RelativeLayout
private lateinit var start_shopping: AppCompatButton
private lateinit var line_item: View
private lateinit var view_one: View
private lateinit var view_two: View
private lateinit var view_three: View
 /**
  * Text of the rl_orderOffer_value banner.
  */
 private lateinit var txt_offerMin: AppCompatTextView
/**
 * Horizontal list of combo offers; it is hidden when there are no offers or a combo call fails.
 */
private lateinit var rv_combo_added_item: RecyclerView
private lateinit var rv_cart_added_item: RecyclerView
private lateinit var tv_combo: AppCompatTextView
/**
 * Coupon icon, hidden while a coupon is applied and shown again when it is removed.
 */
private lateinit var coupon_image: ImageView
private var mHandler: Handler? = null
/**
 * Points applied to this order; it is passed to the payment screen as "walletAmount" and is 0 when
 * none are applied.
 */
var selectedWalletAmount: Float = 0.0f
/**
 * Most points usable for the current total, taken from the wallet response. The amount dialog
 * rejects larger entries, and hitWalletApi drops stored points above it.
 */
var useableWalletAmount: Float = 0.0f
/**
 * Intermediate amount while coupons or points are applied; showEnterAmountDialog copies it into
 * totalFinalPaybleAmount.
 */
var payableAmount: Float = 0.0f
lateinit var deliveryPrice: AppCompatTextView
/**
 * Number of rows in the last server cart, reported to the analytics events.
 */
var item_add_on_cart: Int = 0
/**
 * Minus the points applied (for example -40 for 40 points), or -0 when none are applied; it is
 * added into every total.
 */
private var finalVePointAmount: Float = 0.0f
/**
 * Minus the coupon discount (for example -100 for a 100-rupee discount), or -0 when no coupon is
 * applied.
 */
private var finalCouponAmount: Float = 0.0f
/**
 * Scratch total reused by the wallet, coupon and reset paths; none of them reads it back later for
 * display.
 */
var finalPayableAmount: Float = 0.0f
/**
 * Displayed payable amount: subtotal plus coupon plus points plus delivery. It is also sent to
 * CleverTap as "Order amount".
 */
private var totalFinalPaybleAmount: Float = 0.0f
/**
 * Points entered in the dialog or restored from "walletPoints"; it is null until one of those
 * happens.
 */
var vePointEnterPoint: Float? = null
/**
 * Created when the activity is constructed. It persists coupon, wallet and delivery-time choices
 * so a reopened cart shows them again.
 */
private var modelPreferencesManager: PreferenceManager = PreferenceManager.getInstance(this)
private var comboMinValueArrayList = ArrayList<String>()
/**
 * GST percentage from the delivery-charge response, passed to the payment screen.
 */
var DeliverGstpercentage: Float? = null
/**
 * Time of the last accepted checkout tap. Removing an item also sets it, so a checkout tap within
 * one second of a removal is ignored.
 */
var mLastClickTime: Long = 0


/**
 * Offers from the combo response. setUpAddedItemAdapterCombo casts it to ArrayList for
 * ComboAdapter.
 */
var comboOfferData: List<ComboOfferListItem>? = ArrayList()
/**
 * Raw server cart rows from the last updateCartApi response.
 */
private var cartListViaApi = ArrayList<CartResponseData>()
/**
 * Subtotal captured by cartToatalPrice. The wallet and coupon reset paths compute from it instead
 * of totalPrice, which item taps change in between.
 */
var walletCartPrice: Float = 0.0f
 /**
  * Coupon row label; its right-hand drawable switches between the arrow and the cancel icon.
  */
 private lateinit var tv_combo_text: AppCompatTextView
/**
 * Set when a group shows no slots and cleared by callUpdateCart.
 */
var isNoTimeSlot: Boolean = false
var itm: CartTable = CartTable()
/**
 * Applied coupon restored from the "couponResponseData" JSON; Gson returns null for a null string,
 * so it is null when nothing is saved. offerAppliedCalculation needs it to be non-null.
 */
private var couponResponseData: CouponResponseData? = null
private var tablesize : Int = 0
/**
 * Saved slot choices reloaded from preferences at every row bind. It is lateinit, so the first
 * bind must find a stored list.
 */
private lateinit var deliveryDateTimeSelected: ArrayList<DeliverySelectedDateTimeModel>
/**
 * Slot choices made in this screen, saved as a whole with setDeliveryTime.
 */
private var putDeliveryDateTimeSelected = ArrayList<DeliverySelectedDateTimeModel>()
/**
 * Created in initViews. getCartAddedItemGuest logs with it, so initViews must run before the guest
 * cart loads.
 */
private lateinit var firebaseAnalytics: FirebaseAnalytics
var hitGetUpadtedCartDb:Boolean=false
/**
 * Coupon discount row, shown while a coupon is applied.
 */
private lateinit var couponAppliedLayout: LinearLayout

/**
 * Year, month and day of the server time, sent to the payment screen. Month is zero-based, as
 * Calendar.MONTH is.
 */
var Year_current: Int = 0
var Month_current: Int = 0
var Days_current: Int = 0
var dayselected: Int = 0
/**
 * Copy of the guest subtotal taken in getCartAddedItemGuest.
 */
var totalPriceCart: Float = 0.0f
/**
 * Coupon discount in rupees as a positive amount, taken from the verify response or the coupon
 * screen. offerAppliedCalculation caps it at maxDiscount and appliedCorporateCoupon caps it at the
 * subtotal.
 */
var discountValueNewAPI: Float =0.0f
/**
 * Corporate discount kept as a string; appliedCorporateCoupon parses it with `!!`, so it must be
 * set before that call.
 */
var sMaxdiscountValueNewAPI: String? = null

/**
 * Set to true once a corporate coupon is applied; it makes recalculatePayableAmount keep the
 * discount.
 */
var corporateCountApplied: Boolean = false

/**
 * Request codes and the shared delivery-option state; onActivityResult compares against the
 * literals 2 and 101, which equal ADDRESS_REQUEST and COUPON_REQUEST.
 */
companion object {
    private const val REQUEST_ADDRESS = 2
    const val COUPON = 101
    const val COUPON_APPLY = "COUPON_APPLY"
    /**
     * Has the same value as REQUEST_ADDRESS and PLACE_ORDER_REQUEST_CODE, so a result for code 2
     * always takes the address branch.
     */
    private const val ADDRESS_REQUEST = 2
    private const val COUPON_REQUEST = 101
        /**
         * Stored on the companion, so every CartActivity instance shares it for the process
         * lifetime.
         */
        var deliveryOptionId: String = ""
        var deliveryOptionModel: ArrayList<DeliveryItemData> = ArrayList()
        const val PLACE_ORDER_REQUEST_CODE = 2
    }

private var sharedPreferencesUserId: SharedPreferences? = null
/**
 * Mirrors the persisted "couponApplied" flag and is re-read in cartToatalPrice. When it is true,
 * the server-cart observer verifies the coupon again and cartToatalPrice leaves the
 * delivery-charge request to the coupon path.
 */
private var isCouponChecked: Boolean = false

    /**
     * Registered for "brodcastEmptyCart" in onCreate; it closes the screen when another screen
     * reports an emptied cart.
     */
    private val emptyCartActicity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The broadcast that onBackPressed sends has no "isEmptyCart" extra, so it reads the
            // default 0 and does not finish this screen.
            if (intent.getIntExtra("isEmptyCart",0)!=0){
                finish()
            }
        }
    }

/**
 * Only shows the confirmation dialog, with this activity as its callbacks; the cart is not changed
 * here.
 */
fun onRemoveItem(table: CartTable, position: Int) {
    CartItemRemoveDialog(this, this, table, "removeItem", position).show()
    hitGetUpadtedCartDb=true
    }


// Reloads the locally stored cart when no user is logged in.
private val addDelivertCartUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    // Registered for "brodcastCartUPdate"; only guests reload here, because a logged-in cart is
    // refreshed from the server instead.
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("inside_productfrag", "onrecieve")
        val userId = DataManager.getInstance().userId
        // Treats both a null and an empty user id as a guest.
        if (userId == null || userId.isEmpty()) {
            showCartItemsListGuest()
            }
        }
    }

/**
 * Same as onRemoveItem: it opens the confirmation dialog.
 */
fun onClickDelete(table: CartTable, position: Int) {
    this.onRemoveItem(table, position)
    }

    /**
     * Process-wide flag shared through the class name; getVeWeb and setVeWeb read and write
     * setTax.
     */
    object SetInclusive {
        private var setTax: Boolean = false
        fun getVeWeb(): Boolean {
            return setTax
            }
        fun setVeWeb(show: Boolean) {
            setTax = show

        }
    }


    /**
     * Binds views, restores coupon and wallet state from preferences, registers the two local
     * receivers and then splits into the logged-in and guest paths. Totals are computed later,
     * when the cart data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getResourceId returns R.layout.fragment_cart; these lookups rely on that layout being in
        // place when super.onCreate returns.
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
        btn_change = findViewById(R.id.btn_change)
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
        // The coupon and wallet choices are restored first so that the first total computation
        // already includes them.
        isCouponChecked =  modelPreferencesManager.getBoolean("couponApplied")
        isVeWalletCheck =  modelPreferencesManager.getBoolean("walletApplied")
        couponSelectedId =  modelPreferencesManager.getString("couponSelectedId")
        val gson = GsonBuilder().create()
        // With no saved JSON the default is null, so couponResponseData becomes null.
        val couponDetail: String? = modelPreferencesManager.sharedPref.getString("couponResponseData", null)
        couponResponseData = gson.fromJson(couponDetail, CouponResponseData::class.java)

        // Restores the applied points: for example, a stored 40 gives finalVePointAmount -40 and
        // selectedWalletAmount 40.
        if( isVeWalletCheck)
        {
            vePointEnterPoint = modelPreferencesManager.getFloat("walletPoints")
            finalVePointAmount = (- vePointEnterPoint!!)
            selectedWalletAmount =  vePointEnterPoint!!.toFloat()
        }
        // ViewModels obtained from this activity survive configuration changes; both share the
        // activity's error and failure observers.
        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)
        mCartViewModel.setGenericListeners(errorObserver,
                failureResponseObserver)
        couponsViewModel = ViewModelProviders.of(this).get(CouponsViewModel::class.java)
        couponsViewModel.setGenericListeners(errorObserver,
                failureResponseObserver)
        deliveryType = "scheduleDevlivery"
        // Local broadcasts only reach receivers in this app process; both receivers are removed in
        // onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(addDelivertCartUpdateReceiver, IntentFilter("brodcastCartUPdate"))
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(emptyCartActicity, IntentFilter("brodcastEmptyCart"))
        // initViews must run before either branch below: it starts the shimmer, reads offerId and
        // mPosition, and creates firebaseAnalytics, which the guest total logging uses.
        setUpToolBar()
        initViews()
        setUpClickListeners()
        // `?.isEmpty() == false` is true only for a non-null, non-empty id, so a null id takes the
        // guest branch.
        if (DataManager.getInstance().userId?.isEmpty() == false) {
            // The adapter starts over the still-empty cartAddedItem, and listeners wires the
            // observers that fill it after onResume's sync.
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
        // The catch swallows any exception from the check change and its listener.
        vePointLayout.setOnClickListener {
            try {
                checkbox_wallet_cart.isChecked = true
            }catch (e: Exception){
            }
        }

        // Also runs when code sets isChecked, such as RemoveVePoint, the amount dialog's cancel
        // paths and every item tap.
        checkbox_wallet_cart.setOnCheckedChangeListener { buttonView, isChecked ->
            if(!isFirstWalletCheck)
            {
                // Checked: a wallet request with "first" fetches the balance and opens the amount
                // dialog. When isCheckBoxCheckFromApi is true, the check came from hitWalletApi
                // itself and no request is made.
                if (isChecked) {
                    isVeWalletCheck = true
                    showProgressDialog(false)
                    Log.d("inside_hitprice", "tit_cehck:- ${isCheckBoxCheckFromApi}")
                    if (!isCheckBoxCheckFromApi) {
                        hitWalletApi("first");
                    }
                } else {
                    // Unchecked: the total is recomputed without points, and the listener's own
                    // condition below can also call RemoveVePoint.
                    isVeWalletCheck = false
                    isCheckBoxCheckFromApi = false
                    vePointUsedLayout.visibility = View.GONE
                    // FLOOR with "#.##" keeps two decimals without rounding up; for example 50.567
                    // becomes 50.56.
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                    df.setRoundingMode(RoundingMode.FLOOR)
                    discountValueNewAPI = df.format(discountValueNewAPI).toFloat()
                    selectedWalletAmount = 0.0f
                    finalVePointAmount = -0.0f
                    // Example: walletCartPrice 455.75 and discount 50.56 (truncated to 50) give
                    // 405.75. The label then shows 405 + delivery 30 (each truncated) = "435.00".
                    finalPayableAmount = walletCartPrice
                    finalPayableAmount -= discountValueNewAPI.toInt()
                    Log.d("inside_checkbox", "finia: $finalPayableAmount")
                    vePointPrice.setText(
                        getString(R.string.Rs) + "0.00"
                    )
                    modelPreferencesManager.putBoolean("walletApplied",false)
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
                    // The box is already unchecked here, so RemoveVePoint setting it to false does
                    // not fire this listener again.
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

    /**
     * Asks the server for the wallet balance and the usable points for the current total. With
     * which == "first" it opens the amount dialog; any other value re-checks stored points against
     * the new usable limit. A missing connection only shows a toast.
     */
    @SuppressLint("SetTextI18n")
    private fun hitWalletApi(which: String) {

        if (isInternetAvailable()) {
            var totalCartPrice: Float? = 0.0f

            // Stays null until a delivery charge is known; the request then carries the string
            // "null".
            val cartprice = deliveryCharges?.let {it + totalPrice }

            // finalCouponAmount is zero or negative, so adding its truncated value subtracts whole
            // rupees. For example, 540 + (-49.6 → -49) = 491.
            if (isCouponChecked) {
             totalCartPrice = cartprice?.plus(finalCouponAmount.toInt())


            } else {
                totalCartPrice = cartprice


            }




            // The total is sent as a string; the response provides both wallet and usableVePoints,
            // and both are required non-null.
            DataManager.getInstance().hitWalletApiByTotalPrice(totalCartPrice.toString())
                .enqueue(object : NetworkCallback<CommonResponse<WalletResponse>>

                () {
                    override fun onSuccess(t: CommonResponse<WalletResponse>?) {
                        Log.e("DATAATA-->", t!!.data.toString())

                        walletAmount = t.data!!.wallet!!
                        useableWalletAmount = t.data!!.usableVePoints!!

                        Log.d("inside_hitprice","tit:- "+cartprice+", "+totalCartPrice+", "+isVeWalletCheck+", "+vePointEnterPoint+", "+useableWalletAmount+", "+which+", "+isCheckBoxCheckFromApi+", "+finalCouponAmount.toInt().toFloat()+", "+isCouponChecked)
                        // Points are handled only while the checkbox state says they are applied;
                        // otherwise the box is unchecked below.
                        if (isVeWalletCheck) {
                            if (which == "first") {
                                showEnterAmountDialog()
                            } else {
                                // The stored points no longer fit the usable limit, so they are
                                // cleared the same way an uncheck clears them, with a toast.
                                if (useableWalletAmount < vePointEnterPoint!!) {
                                    isVeWalletCheck = false
                                    isCheckBoxCheckFromApi = false

                                    vePointUsedLayout.visibility = View.GONE

                                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                                    df.roundingMode = RoundingMode.FLOOR
                                    val computedvalue = df.format(discountValueNewAPI)

                                    discountValueNewAPI = computedvalue.toFloat()

                                    selectedWalletAmount = 0.0f
                                    finalVePointAmount = -0.0f
                                    finalPayableAmount = walletCartPrice
                                    // Unlike the listener, the subtotal is truncated and the
                                    // discount is subtracted with its decimals, before delivery is
                                    // added truncated.
                                    finalPayableAmount = finalPayableAmount.toInt().toFloat() - discountValueNewAPI
                                    Log.d("inside_checkbox","finia: "+finalPayableAmount)

                                    vePointPrice.text = this@CartActivity.getString(R.string.Rs) +  "0.00"
                                    modelPreferencesManager.putBoolean("walletApplied", false)
                                    totalPriceCartAmount.text = this@CartActivity.getString(R.string.Rs) + String.format("%.2f",finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt())
                                    text_total_value_bottom.text = this@CartActivity.getString(R.string.Rs) + String.format("%.2f",finalPayableAmount.toInt().toFloat() + deliveryCharges!!.toInt())

                                    selectedWalletAmount = 0.0f
                                    checkbox_wallet_cart.isChecked

                                    showToastShort("VePoint is greater than cart Value")

                                } else {
                                    Log.d("inside_hitprice","less than else")
                                    // The stored points still fit, so they are persisted again and
                                    // shown.
                                    modelPreferencesManager.putBoolean("walletApplied", true)
                                    modelPreferencesManager.putFloat("walletPoints", vePointEnterPoint!!)

                                    vePointUsedLayout.visibility = View.VISIBLE
                                    vePointPrice.text = "-" + this@CartActivity.getString(R.string.Rs) + vePointEnterPoint

                                    // totalCartPrice already includes delivery and coupon.
                                    // Example: 491 - 40 points = "451.00".
                                    totalPriceCartAmount.text = this@CartActivity.getString(R.string.Rs) + vePointEnterPoint?.toInt()?.let {
                                        String.format(
                                            "%.2f",
                                            totalCartPrice?.toInt()?.toFloat()?.minus(it)
                                        )
                                    }
                                    text_total_value_bottom.text = this@CartActivity.getString(R.string.Rs) + vePointEnterPoint?.toInt()?.let {
                                        String.format(
                                            "%.2f",
                                            totalCartPrice?.toInt()?.toFloat()?.minus(it)
                                        )
                                    }

                                    // Set before checking the box so that the listener does not
                                    // start another wallet request.
                                    isCheckBoxCheckFromApi = true
                                    checkbox_wallet_cart.isChecked = true

                                    // A negative remainder means the points exceed the total, so
                                    // they are removed.
                                    if ((totalCartPrice?.toInt()?.toFloat()!! - (vePointEnterPoint?.toInt()!!))!! < 0){
                                        RemoveVePoint()
                                    }

                                }
                            }

                        } else {
                            // The server answer arrived while points are not applied, so the box
                            // is kept unchecked.
                            checkbox_wallet_cart.isChecked = false

                        }

                        // The progress dialog is hidden on success here and on the failure and
                        // error paths below.
                        hideProgressDialog()
                    }

                    // Failures and errors leave the wallet state unchanged and only show a short
                    // toast.
                    override fun onFailure(
                        failureResponse: FailureResponse
                    ) {
                        hideProgressDialog()
                        showToastShort("failure")
                    }

                    override fun onError(t: Throwable) {
                        hideProgressDialog()
                        showToastShort("error")
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))

        }


    }

    /**
     * Undoes an applied points amount. Unlike the branch in hitWalletApi, the discount is not
     * truncated to whole rupees before subtracting, and delivery is added untruncated.
     */
    private fun RemoveVePoint() {
        // Any exception, such as a null deliveryCharges, abandons the rest silently, possibly
        // after only part of the state was reset.
        try {
            isVeWalletCheck = false
            isCheckBoxCheckFromApi = false

            vePointUsedLayout.visibility = View.GONE

            // Trims the discount to two decimals, rounding down: 12.349 becomes 12.34.
            val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
            df.roundingMode = RoundingMode.FLOOR
            val computedvalue = df.format(discountValueNewAPI)

            // The trimmed discount is written back, so later totals use it too.
            discountValueNewAPI = computedvalue.toFloat()



            selectedWalletAmount = 0.0f
            finalVePointAmount = -0.0f
            finalPayableAmount = walletCartPrice
            // Example: walletCartPrice 455.75 - 50.56 = 405.19, shown as 405 + delivery (for
            // example 30.5) = "435.50".
            finalPayableAmount = finalPayableAmount - discountValueNewAPI
            Log.d("inside_checkbox", "finia: " + finalPayableAmount)

            vePointPrice.text = this@CartActivity.getString(R.string.Rs) +  "0.00"
            modelPreferencesManager.putBoolean("walletApplied", false)
            totalPriceCartAmount.text =this@CartActivity.getString(R.string.Rs) + String.format(
                "%.2f",
                finalPayableAmount.toInt().toFloat() + deliveryCharges!!
            )
            text_total_value_bottom.text =this@CartActivity.getString(R.string.Rs) + String.format(
                "%.2f",
                finalPayableAmount.toInt().toFloat() + deliveryCharges!!
            )

            selectedWalletAmount = 0.0f
            checkbox_wallet_cart.isChecked
            // If the box was still checked, this fires its listener's unchecked branch, which
            // redoes the reset with truncated delivery.
            checkbox_wallet_cart.isChecked = false


        }catch (ignored: java.lang.Exception){

        }
    }

    /**
     * Called from onResume for logged-in users. It sends all local rows with the applied offer id;
     * the reply arrives through the updateCartApi observer.
     */
    private fun hitCartUpdate() {
        val isAvailable = isInternetAvailable()
        if (isAvailable) {
            // "YOUR_PREF_NAME" is the file that holds the combo state (offerId, comboPrice,
            // totalDiscount, mPosition, storeId).
            val prefs: SharedPreferences = this.getSharedPreferences(
                "YOUR_PREF_NAME",
                MODE_PRIVATE
            )
            offerID = (prefs.getString("offerId", ""))
            // GlobalScope keeps the DAO read off the main thread but is not cancelled with the
            // activity.
            GlobalScope.launch {
                mCartViewModel.updateCartList(
                    DataManager.getInstance().database.cartDao().getAllCartItems(),
                    offerID
                )


            }
        } else {
            // Offline, the combo section is hidden and only a toast is shown.
            tv_combo.visibility = View.GONE
            rv_combo_added_item.visibility = View.GONE

            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Fetches the store's combo offers for the rest-of-cart amount, keeps details of the applied
     * one, builds the "shop for more" hint and rebuilds the combo adapter. Failures only hide the
     * combo section.
     */
    private fun hitComboOffer(storeId: String, totalPrice: Float) {
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
        // offerID is re-read from the preferences, because hitApplyCombo or a removal may have
        // changed it since the last read.
        offerID = sharedPreferences.getString("offerId", "")
        Log.e("inside_cartacti", "hit combooffer:- $storeId, $totalPrice")

        if (isInternetAvailable()) {
            DataManager.instance.hitGetCombo(storeId).enqueue(object : NetworkCallback<ComboOfferResponce>() {
                override fun onSuccess(resource: ComboOfferResponce?) {
                    Log.e("inside_cartacti", "combosize responce:- ${resource!!.statusCode}")
                    // Responses with another status code change nothing.
                    if (resource.statusCode == HttpURLConnection.HTTP_OK) {
                        try {
                            val sharedPreferences: SharedPreferences =
                                this@CartActivity.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
                            offerID = sharedPreferences.getString("offerId", "")

                            tv_combo.visibility = View.VISIBLE
                            rv_combo_added_item.visibility = View.VISIBLE

                            resource.data
                            comboOfferData = resource.data?.comboOfferList

                            // A null list makes `!!` throw, and the catch below ends the handler
                            // silently.
                            if (
                                comboOfferData!!.isEmpty()
                            ) {
                                tv_combo.visibility = View.GONE
                                rv_combo_added_item.visibility = View.GONE
                            } else {
                                tv_combo.visibility = View.VISIBLE
                                rv_combo_added_item.visibility = View.VISIBLE
                            }

                            // With an empty list, get(0) throws and the catch ends the handler;
                            // the views were already hidden above.
                            StoreID = resource.data?.comboOfferList?.get(0)?.storeId?.get(0)
                            Log.e("inside_cartacti", "combosize:- ${comboOfferData?.size}")

                            // Ascending minimum amount, so the hint names the cheapest offer the
                            // cart has not reached yet.
                            val list = comboOfferData?.sortedBy { it?.minAmount }
                            Log.e("inside_cartacti", "combosize list:- ${list?.size}")

                            // totalPrice here is the parameter: the subtotal minus the applied
                            // combo's price.
                            val cartTotalPrice = totalPrice
                            // Hint for the first offer whose minimum amount is not reached yet
                            var offerMessage = ""
                            list!!.forEach { comboOfferListItem ->

                                if (comboOfferListItem?.id?.equals(offerID) == true) {
                                    offerProducts = comboOfferListItem?.offerProducts
                                    val comboTitle = comboOfferListItem?.offerTitle
                                    comboofferID = comboOfferListItem?.id
                                    val comboPrice = comboOfferListItem?.price
                                    selectionId = "sddd"
                                    comboprice!!.toFloat()
                                    comboprice = comboOfferListItem?.price
                                }

                                // Example: offers with minAmount 300, 500 and 800 and a cart of
                                // 320 give differences -20, 180 and 480. The first positive one,
                                // 180, yields "Shop for " + Rs + "180.00 more to avail " + the
                                // title of the 500 offer.
                                val newOrderAmount = comboOfferListItem?.minAmount!! - cartTotalPrice
                                val newOrderTitle = comboOfferListItem?.offerTitle
                                // offerMessage only keeps the first unmet offer; later offers
                                // cannot overwrite it.
                                if (newOrderAmount > 0.0f && offerMessage == "") {
                                    val decimal = "%.2f"
                                    val currencyType = this@CartActivity.getString(R.string.Rs)
                                    offerMessage =
                                        "Shop for " + currencyType + String.format(
                                            decimal,
                                            newOrderAmount
                                        ) + " more to avail " + newOrderTitle
                                }

                                // The banner is shown as soon as any offer produced a message, and
                                // is hidden only if none did.
                                if (offerMessage.isNotEmpty()) {
                                    rl_orderOffer_value.visibility = View.VISIBLE
                                    txt_offerMin.text = offerMessage
                                } else {
                                    rl_orderOffer_value.visibility =  View.GONE
                                }
                            }

                            // The adapter is rebuilt only when there are offers, with the updated
                            // offerProducts, price and store.
                            if (comboOfferData.isNullOrEmpty()) {
                                tv_combo.visibility = View.GONE
                                rv_combo_added_item.visibility = View.GONE
                            } else{
                                setUpAddedItemAdapterCombo()
                            }

                        } catch (e: Exception) {

                        }
                    }
                }

                // A failure or error only hides the combo section.
                override fun onFailure(failureResponse: FailureResponse) {
                    tv_combo.visibility = View.GONE
                    rv_combo_added_item.visibility = View.GONE

                }

                override fun onError(t: Throwable) {
                    Log.e("inside_cartacti", "error:- ${t.message}")
                    tv_combo.visibility = View.GONE
                    rv_combo_added_item.visibility = View.GONE
                }
            })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Loads the guest cart from Room off the main thread, then computes totals on the UI thread.
     */
    fun showCartItemsListGuest() {
        GlobalScope.launch {
            val list = DataManager.instance.database.cartDao().allCartItems
            // An empty table leaves the screen as it was, which for guests is the empty view set
            // in onCreate.
            if (!list.isNullOrEmpty()) {
                // The table is queried again and the reference replaced. The adapter made in
                // setUpAddedItemAdapterGuest picks the new list up, but an older adapter keeps the
                // old one.
                cartAddedItem = DataManager.instance.database.cartDao().allCartItems as ArrayList<CartTable>
                Log.e("inside_cartadapter", "showCartitemlistguest:- ${cartAddedItem.size}")

                // The UI work must run on the main thread because the coroutine runs on a
                // background dispatcher.
                runOnUiThread {
                    getCartAddedItemGuest()
                }

            }
        }
    }

    /**
     * Prepares the views that do not depend on the cart: the chat button, the shimmer, the saved
     * combo position and the delivery address.
     */
    private fun initViews() {

        // Hides the Zoho live-chat floating button on this screen.
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        // The shimmer runs until cartToatalPrice hides it.
        mFrameLayout_list!!.startShimmer()
        val sharedPreferences: SharedPreferences =
            this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
        // A missing key yields "", meaning no combo is applied.
        offerID = sharedPreferences.getString("offerId", "")
        mPosition = sharedPreferences.getInt("mPosition", 0)
        firebaseAnalytics = Firebase.analytics

        checkout_btn.setOnClickListener(this)
        start_shopping.setOnClickListener(this)
        couponLayout.setOnClickListener(this)

        // The profile address is the default; a saved delivery address below replaces it.
        delivery_full_address.text = DataManager.instance.userDetail?.addresses?.address
        // With an address type the heading uses R.string.s_deliver_to_home with the capitalized
        // type; otherwise it reads "Delivering to".
        if (DataManager.instance.userDetail?.addresses?.addressType != null) {
            homeTitle.text = String.format(
                resources.getString(
                    R.string.s_deliver_to_home,
                    DataManager.instance.userDetail?.addresses?.addressType?.capitalize()
                )
            )
        }else{
            homeTitle.text  = "Delivering to"
        }
        if (DataManager.instance.userDetail?.addresses?.address.isNullOrEmpty()) {
            DataManager.instance.userDeliveryAddress?.address?.length
        }
        // Example label: "12, Main Road, Near Park" from houseNo, address and landmark. A null
        // part appears as the text "null".
        val data = DataManager.instance.userDeliveryAddress?.address
        if (!data.isNullOrEmpty()) {
            delivery_full_address.text =
                DataManager.instance.userDeliveryAddress?.houseNo + ", " + DataManager.instance.userDeliveryAddress?.address + ", " + DataManager.instance.userDeliveryAddress?.landmark
        }
    }

    /**
     * Wires the two observers that drive the logged-in flow: coupon verification and the server
     * cart. Exceptions while registering are ignored.
     */
    private fun listeners() {

        try {
            // The progress dialog is hidden first, whatever the result.
            couponsViewModel.couponVerifyApply.observe(this) { response ->
                hideProgressDialog()
                // A valid coupon takes the verified discount and then either the corporate or the
                // regular calculation.
                if (response?.data?.valid!!) {
                    discountValueNewAPI = response?.data?.discount!!
                    // A corporate code (resultCode 7) has no coupon data of its own, so its
                    // verified discount is applied as the corporate one.
                    if (couponResponseData?.id != couponSelectedId) {
                        // appliedCorporateCoupon reads the discount back from this string, so it
                        // must be set first.
                        sMaxdiscountValueNewAPI = discountValueNewAPI.toString()
                        appliedCorporateCoupon()
                    } else offerAppliedCalculation()
                } else {
                    // Invalid coupon: its toast is skipped on an empty cart, and all coupon state
                    // is cleared below.
                    if (!isCartEmpty) showToastShort(response?.message)

                    // An applied coupon is removed and the total recomputed; otherwise
                    // offerAppliedCalculation runs with the old response, and its minAmount check
                    // decides whether anything is applied.
                    if (couponApplied) {
                        finalCouponAmount = -0f
                        resetAppliedCoupons()
                        recalculatePayableAmount()
                    } else {
                        offerAppliedCalculation()
                    }

                    // The persisted flags are cleared too, so a reopened cart does not try this
                    // coupon again.
                    couponApplied = false
                    modelPreferencesManager.putBoolean("couponApplied", false)
                    couponSelectedId = ""
                    modelPreferencesManager.putString("couponSelectedId", "")
                    coupon_image.visibility = View.VISIBLE
                    couponAppliedLayout.visibility = View.GONE
                    val dra = ContextCompat.getDrawable(this@CartActivity, R.drawable.ic_arrow_pay)
                    tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        dra,
                        null
                    )
                    couponAppliedCart.text = getString(R.string.Rs) + "0.00"
                    tv_combo_text.text = getString(R.string.s_apply_coupon)
                    // Requests the delivery charge for the undiscounted subtotal, which also
                    // refreshes the shown totals.
                    DeliveryCharges(totalPrice)
                }
            }
            // Receives the server cart after every updateCartList call: it replaces both lists
            // and, after a short delay, recomputes totals and reveals the price sections.
            mCartViewModel.updateCartApi().observe(this, { response ->
                hideProgressDialog()
                // Marks the pending cart changes as sent.
                DataManager.instance!!.setcartApiHit(false)
                // Both lists are cleared in place, so the existing CartAdapter keeps its list
                // reference.
                cartListViaApi!!.clear()
                cartAddedItem!!.clear()

                if (response.data?.cart != null)
                    cartListViaApi!!.addAll(response.data?.cart!!)

                // A response without cart data makes `!!` throw inside the observer.
                item_add_on_cart = response.data?.cart?.size!!
                // saveCartDataIntoDB turns the server rows into CartTable rows, which become the
                // shown list.
                cartAddedItem!!.addAll(mCartViewModel.saveCartDataIntoDB(cartListViaApi!!))

                cartAddedItem!!.distinctBy { it.productId }

                // Runs 200 ms later on the main thread's handler.
                Handler().postDelayed({
                    // The server's rows (with their delivery groups) replace the stored cart,
                    // which checkout reads.
                    GlobalScope.launch { saveCartDataToDb(this@CartActivity) }
                    // getCartAddedItem recomputes the subtotal, which starts the combo, delivery
                    // and time-slot requests.
                    getCartAddedItem()
                    // A persisted coupon is verified again against the new cart, and the coupon
                    // path then requests delivery charges.
                    if (isCouponChecked)
                        hitCouponVerifyApi(couponSelectedId!!)

                    // These sections are revealed only after the first server cart.
                    llPricing.visibility = View.VISIBLE
                    llcoupon.visibility = View.VISIBLE
                    rl_delivery_address.visibility = View.VISIBLE
                    llbottomIcons.visibility = View.VISIBLE
                    view_one.visibility = View.VISIBLE
                    view_two.visibility = View.VISIBLE
                    view_three.visibility = View.VISIBLE
                    hideProgressDialog()
                }, 200)
            })
        } catch (e: Exception) {
        }
    }

    /**
     * The back, checkout and change-address buttons all route to onClick.
     */
    private fun setUpClickListeners() {
        iv_back_btn.setOnClickListener(this)
        checkout_btn.setOnClickListener(this)
        btn_change.setOnClickListener(this)
    }

    /**
     * Rebuilds totalPrice from the logged-in rows, logs the cart to Facebook, Firebase and
     * CleverTap, and updates the empty or list view.
     */
    private fun getCartAddedItem() {
        // Starts from zero, so repeated calls do not accumulate.
        totalPrice = 0f
        ProductInCart = ""
        cartAddedItem!!.distinctBy { it.productId }
        // A row with a null field throws on `!!` and is skipped by the catch, adding nothing to
        // the total.
        for (i in 0 until cartAddedItem!!.size) {
            try {
                dd = cartAddedItem!![i].productName.toString()
                // Each name is appended after a comma.
                ProductInCart = ProductInCart + "," + dd
                // Combo rows count their offerPrice times packetNo; for example, 100 × 1 adds 100.
                if (cartAddedItem!![i].productType == "comboOffer") {
                    val productPriceForMixItem: Float =
                        cartAddedItem!![i].offerPrice!! * cartAddedItem!![i].packetNo!!
                    totalPrice += productPriceForMixItem
                } else {
                    // Other rows pass cartPrice × packetNo (for example 40 × 3 = 120) and
                    // offerDiscount to AppUtils.getOfferDiscountedPrice.
                    val productPriceForMixItem: Float =
                        cartAddedItem!![i].cartPrice!! * cartAddedItem!![i].packetNo!!
                    totalPrice += AppUtils.getOfferDiscountedPrice(
                        productPriceForMixItem,
                        cartAddedItem!![i].offerDiscount!!
                    )
                }
            } catch (e: Exception) {

            }
        }
        // Starts the dependent requests for the new subtotal.
        cartToatalPrice(totalPrice)


        // Each event is logged under both "ADD_TO_CART" and "add_to_cart", to Facebook and to
        // Firebase.
        val logger: AppEventsLogger = AppEventsLogger.newLogger(this)

        val params = Bundle()
        params.putString(
            "name",
            DataManager.instance!!.userDetail?.name
        )
        params.putString(
            "customer_mobile_number",
            DataManager.instance?.userMobile
        )
        params.putString("number_of_items_in_cart", item_add_on_cart.toString())
        params.putString("cart_amount", totalPrice.toString())
        logger.logEvent("ADD_TO_CART", params)

        // A missing name or mobile number is sent as an empty string.
        firebaseAnalytics.logEvent("ADD_TO_CART") {
            param(
                "name",
                DataManager.instance!!.userDetail?.name ?: ""
            )
            param(
                "customer_mobile_number",
                DataManager.instance?.userMobile ?: ""
            )
            param("number_of_items_in_cart", item_add_on_cart.toString())
            param("cart_amount", totalPrice.toString())
        }

        // The lowercase Facebook event reuses the same params Bundle.
        logger.logEvent("add_to_cart", params)

        firebaseAnalytics.logEvent("add_to_cart") {
            param(
                "name",
                DataManager.instance!!.userDetail?.name ?: ""
            )
            param(
                "customer_mobile_number",
                DataManager.instance?.userMobile ?: ""
            )
            param("number_of_items_in_cart", item_add_on_cart.toString())
            param("cart_amount", totalPrice.toString())
        }

        // getDefaultInstance may return null, so the push is skipped then.
        val cleverTapAPI: CleverTapAPI? = CleverTapAPI.getDefaultInstance(this)
        val map: Map<String, Any?> = mapOf(
            "Name" to DataManager.instance!!.userDetail?.name,
            "Number" to DataManager.instance!!.userDetail?.mobileNo,
            "Email" to DataManager.instance!!.userDetail?.email,
            "Products in Cart" to ProductInCart,
            "number_of_items_in_cart" to item_add_on_cart.toString(),
            "Cart value" to totalPrice.toString()

        )
        cleverTapAPI?.pushEvent("Checkout", map)


        // Switches between the list and the empty view from cartAddedItem's size.
        hideShowView()
    }

    /**
     * Guest version of getCartAddedItem: every row uses the regular price formula, and analytics
     * are logged with the name "Guest".
     */
    private fun getCartAddedItemGuest() {
        // Reset first so that reloads do not accumulate.
        totalPrice = 0F
        for (i in cartAddedItem.indices) {
            try {
                // Rows with a null field throw and are skipped.
                totalPrice += AppUtils.getOfferDiscountedPrice(
                    (cartAddedItem[i].cartPrice!!) * (cartAddedItem[i].packetNo!!),
                    cartAddedItem[i].offerDiscount!!
                )
                // totalPriceCart follows the running total after each row.
                totalPriceCart = totalPrice
            } catch (e: Exception) {
            }
        }

        // Guests are reported with an empty mobile number.
        var logger = AppEventsLogger.newLogger(this)
        val params = Bundle()
        params.putString("name", "Guest")
        params.putString(
            "customer_mobile_number",
            ""
        )
        params.putString(
            "number_of_items_in_cart",
            "${item_add_on_cart}"
        )
        params.putString(
            "cart_amount",
            "${totalPrice}"
        )
        logger.logEvent(
            "ADD_TO_CART", params
        )

        firebaseAnalytics.logEvent("ADD_TO_CART") {
            param("name", "Guest")
            param(
                "customer_mobile_number",
                ""
            )
            param(
                "number_of_items_in_cart",
                "${item_add_on_cart}"
            )
            param(
                "cart_amount",
                "${totalPrice}"
            )
        }



        // Guests skip the combo requests in cartToatalPrice but still get delivery charges and
        // time slots.
        cartToatalPrice(totalPrice)
        // hideShowViewGuest calls cartToatalPrice again when rows exist.
        hideShowViewGuest()
    }

    /**
     * The adapter holds the cartAddedItem instance, so later in-place changes appear after a
     * notify.
     */
    private fun setUpAddedItemAdapter() {
        Log.e("inside_cartadapter",
            "setupaddeditemadapter:- ${cartAddedItem.size}")

        rv_cart_added_item.layoutManager = LinearLayoutManager(this)
        // This activity is passed as both listeners the adapter takes.
        val cartAdapter = CartAdapter(this, cartAddedItem, this, this)
        rv_cart_added_item.adapter = cartAdapter
        (rv_cart_added_item.adapter as CartAdapter).notifyDataSetChanged()

    }

    /**
     * Stores each product of an applied combo as its own cart row, so the combo is sent with the
     * rest of the cart.
     */
    private fun onInsertCart(operation: String, productList: List<OfferProductsItem?>?, storeId: String?,comboprice:Float?) {
        // A null list inserts nothing.
        if(productList!=null)
        {
            // Runs on GlobalScope, so it is not cancelled with the activity; the per-item
            // insertCartTable launches below wait for it, so it never deletes their rows.
            val deleted = GlobalScope.launch {
                insertComboCartFromList(productList)
            }

            // One row per offer product.
            for (i in productList)
            {
                val cartTable = CartTable()

                // The combo price is split evenly across its products
                var price:Float?=null
                // Example: a combo priced 300 with 3 products stores 100 per row; a null price
                // leaves the prices null.
                if(comboprice!=null)
                {
                    price = comboprice / productList.size
                }






                // The "Combo-" prefix keeps these rows apart from ordinary rows of the same
                // product.
                cartTable.productId = "Combo-"+i?.productId
                cartTable.productName = i?.productName
                cartTable.price = price
                cartTable.cartPrice = price
                // An empty or missing cartPriceType falls back to the product's priceType.
                if (i?.cartPriceType != null && i.cartPriceType!!.isNotEmpty()) {
                    cartTable.cartPriceType =  i.cartPriceType
                } else {
                    cartTable.cartPriceType = i?.priceType
                }
                cartTable.storeId = storeId
                cartTable.productType = i?.productType
                cartTable.priceType = i?.priceType
                // Combo rows are fixed at one packet, with at most one packet allowed.
                cartTable.packetNo = 1
                cartTable.offerPrice = price
                cartTable.offerDiscount = price
                cartTable.packetSize = i?.quantity
                cartTable.isChecked = false
                cartTable.free = false
                cartTable.deleteItemPosition = null
                cartTable.cartOfferPrice=price
                cartTable.maxPacketCount=1
                if (i?.images != null) {
                    cartTable.images = i?.images!!
                }
                // Marks the cart as changed so the next sync treats it as pending.
                DataManager.getInstance().setcartApiHit(true)



                // Only "addItem" inserts; each insert first waits for the job above.
                if (operation == "addItem") {
                    GlobalScope.launch {
                        deleted.join()
                        insertCartTable(cartTable)
                    }
                }



            }


        }




    }

    /**
     * Applies a chosen combo on the server with "true" and the rest-of-cart amount. On HTTP 200 it
     * saves the combo state, inserts its rows, syncs the cart and marks the offer as selected;
     * other codes are ignored.
     */
    private fun hitApplyCombo(productList: List<OfferProductsItem?>?, storeId: String?, offerId: String?, TotalPrice: Float,comboprice: Float?,offerTitle: String?,position: Int) {
        Log.e("insdie_combo","storeid hit:- $storeId")
        // Offline, only a toast is shown.
        if (isInternetAvailable()) {
            StoreID=storeId
            // TotalPrice is the subtotal minus the previously applied combo's price.
            DataManager.getInstance().hitGApplyCombo(
               storeId, offerId,
                TotalPrice, "true"
            )
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(data: ComboApplyiedResponse?) {
                        when (data!!.statusCode) {
                            HttpURLConnection.HTTP_OK -> {
                                // A missing discount is stored as 0.
                                val totalDiscount = data.data?.totalDiscount ?: 0f
                                val sharedPreferences = this@CartActivity.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                // comboprice must be non-null here, or `!!` throws inside the
                                // callback.
                                editor.putFloat("totalDiscount", totalDiscount)
                                editor.putFloat("comboPrice", comboprice!!)
                                editor.putInt("mPosition", position)
                                editor.putString("offerId", offerId!!)
                                editor.putString("storeId", storeId!!)
                                // commit writes synchronously, so later reads of "offerId" in this
                                // screen see the new combo at once.
                                editor.commit()

                                val getFloatValue = sharedPreferences.getFloat("totalDiscount", 0f)
                                this@CartActivity.comboprice=comboprice
                                val storeValue = sharedPreferences.getString("offerId", "defaultName")
                                //Instantiate object of CleverTapApi class at activity where you plan recording the event.


                                val clevertapsdk = CleverTapAPI.getDefaultInstance(this@CartActivity)

                                //data hashmap key String associated object type.
                                val data: MutableMap<String, Any?> = HashMap()
                                data["Page"] = "Checkout"
                                data["Name"] = DataManager.getInstance().userDetail?.name
                                data["Number"] = DataManager.getInstance().userDetail?.mobileNo
                                data["Email"] = DataManager.getInstance().userDetail?.email
                                data["type"] = "Offer Product"

                                //Pass event name and build a map of all the attributes associated with the event.
                                clevertapsdk?.pushEvent("Add Offer Product", data as Map<String, Any>?)
                                // The rows are inserted before the sync below.
                                if(productList!=null)
                                {
                                    onInsertCart("addItem",productList,storeId,comboprice)
                                }

                                // Wraps the logged-in sync in runOnUiThread.
                                runOnUiThread {


                                    if (DataManager.getInstance().userId != null && DataManager.getInstance().userId?.isNotEmpty()==true)
                                    {
                                        // Sends the updated local rows with the new offer id.
                                        hitUpdateCartlistApi()

                                    }
                                    totalPrice

                                }




                                // Marks the selected card at its position and rebuilds the
                                // adapter.
                                selectionId= "sddd"
                                mPosition = position
                                setUpAddedItemAdapterCombo()
                                rv_combo_added_item.adapter?.notifyDataSetChanged()
                                showToastShort("${AppUtils.textCapatalizeWords(offerTitle)} applied successfully")
                            }
                            else -> {
                            }
                        }
                    }
                    // Failures and errors show a long toast and leave the combo state unchanged.
                    override fun onFailure(
                        failureResponse: FailureResponse
                    ) {

                        Toast.makeText(
                            this@CartActivity,
                            "${failureResponse.errorMessage}",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(t: Throwable) {
                        showToastLong(" $t")

                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Builds a fresh adapter over the current cartAddedItem reference, which
     * showCartItemsListGuest replaced.
     */
    private fun setUpAddedItemAdapterGuest() {



        Log.e("inside_cartadapter",
            "setupaddeditemadapterguest:- ${cartAddedItem.size}")

        rv_cart_added_item.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same listeners as the logged-in list.
        val cartAdapter = CartAdapter(this, cartAddedItem, this, this)
        rv_cart_added_item.adapter = cartAdapter
        (rv_cart_added_item.adapter as CartAdapter).notifyDataSetChanged()

    }

    /**
     * Rebuilds the combo adapter each call with the current offers, store, subtotal, position and
     * selection, so those fields must be updated first.
     */
    private fun setUpAddedItemAdapterCombo() {
        rv_combo_added_item.layoutManager = LinearLayoutManager(this)
        // The horizontal manager replaces the vertical one set on the line above.
        rv_combo_added_item.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // comboOfferData must not be null for the `!!` after the cast.
        val comboAdapter =
            ComboAdapter(
                this,
                (comboOfferData as ArrayList<ComboOfferListItem>?)!!,
                StoreID,
                totalPrice,
                mPosition?.toString()?.toInt(),
                selectionId,
                this
            )
        rv_combo_added_item.adapter = comboAdapter

    }

    private fun setUpToolBar() {
        toolbar_heading.text = getString(R.string.my_cart)
    }

    /**
     * Handles the back, coupon, checkout, start-shopping and change-address buttons.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
            // A coupon that is already applied is removed through DeleteDialog, whose OK path
            // calls onSubmit; otherwise the coupon picker opens.
            R.id.couponLayout -> {

                // Removal prompt for an applied coupon.
                if (couponApplied) {
                    // A regular coupon (it has a code and no corporate code) gets a prompt using
                    // the word "coupon"; with a corporate code set, this branch shows nothing.
                    if (!TextUtils.isEmpty(couponResponseData?.couponCode)) {
                        if (sCouponCode == null) {
                            DeleteDialog(this, this, getString(R.string.ok), getString(R.string.cancel), String.format(getString(R.string.remove_coupon_offer), "coupon"), 0).show()
                        }
                    } else {
                        // No regular code: the prompt names the corporate code, or the response
                        // code when there is none.
                        val couponCode = sCouponCode ?: couponResponseData?.couponCode!!
                        DeleteDialog(this, this, getString(R.string.ok), getString(R.string.cancel), String.format(getString(R.string.remove_coupon_offer), couponCode), 0).show()
                    }
                } else {
                    // The picker receives the subtotal as "cartAmount" so it can judge minimum
                    // amounts; the result returns to onActivityResult with code 101.
                    val intent = Intent(this, CouponsActivity::class.java).putExtra("cartAmount", totalPrice)
                    // storeId is sent only when it is not empty.
                    if(!TextUtils.isEmpty(storeId))
                        intent.putExtra("storeId", storeId)
                    startActivityForResult(intent, COUPON_REQUEST)
                }
            }
            // The checkout chain: debounce, slot check, guest check, address check, then the
            // optional combo re-apply and the pincode check.
            R.id.checkout_btn -> {

                /**
                 * CleverTap Events
                 */
                val cleverTap = CleverTapAPI.getDefaultInstance(this)
                // The event is pushed before the debounce, so repeated taps are still logged.
                cleverTap?.pushEvent("Payment option", mapOf(
                        Pair("Page", "Checkout"),
                        Pair("Name", DataManager.getInstance().userDetail?.name),
                        Pair("Number", DataManager.getInstance().userDetail?.mobileNo),
                        Pair("Email", DataManager.getInstance().userDetail?.email),
                        Pair("type", "Select Payment option button click")))

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                // Only an accepted tap updates the time.
                mLastClickTime = SystemClock.elapsedRealtime()
                // Checkout needs every delivery group to have an enabled slot.
                if (isTimeSlotAvailable) {
                    // Guests only get the product-list refresh flag set.
                    if (DataManager.getInstance().userId.isNullOrEmpty()) {
                        GuestUserIntent()
                    } else {
                        // An empty address label blocks checkout.
                        if (TextUtils.isEmpty(delivery_full_address.text)) {
                            showToastShort(getString(R.string.select_address_to_checkout))
                        } else {
                            // With a combo applied, the combo is re-applied on the server first,
                            // and its HTTP 200 reply then starts the pincode check.
                            if (!TextUtils.isEmpty(offerID)) {
                                // Example: subtotal 800 with a 300 combo sends 500; comboprice
                                // must be non-null.
                                var finalPrice=totalPrice-comboprice!!
                                Log.d("inside_buttonclick", "price is null_top:- "+totalPrice+", "+comboprice+", "
                                        +finalPrice+", "+totalFinalPaybleAmount+", "+deliveryCharges+", "+finalVePointAmount
                                        +", "+finalCouponAmount+", "+payableAmount)
                                if (!finalPrice.equals("") || !(finalPrice==0.0f)) {
                                    hitApplyComboThenUpdatePinLocation(StoreID, offerID, finalPrice)
                                } else {
                                    Log.d("inside_buttonclick", "price is null:- "+totalPrice+", "+comboprice+", "
                                            +finalPrice+", "+totalFinalPaybleAmount+", "+deliveryCharges+", "+finalVePointAmount
                                            +", "+finalCouponAmount+", "+payableAmount)
                                }
                            } else {
                                // Without a combo, checkout goes straight to the pincode check.
                                hitUpdatePinLocation()
                            }
                        }
                    }
                } else {
                    showToastShort("No Time Slot Available")
                }
            }

            // Asks other screens to go shopping, flags the product list for reload and leaves.
            R.id.start_shopping -> {
                // Local broadcast "brodcastGotoShopping".
                val intent = Intent("brodcastGotoShopping")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                DataManager.getInstance().productListApiHit = true
                onBackPressed()

            }
            // Guests get the login prompt; logged-in users pick an address, and the result is
            // handled under request code 2.
            R.id.btn_change -> {
                if (DataManager.getInstance().userId.isNullOrEmpty()) {
                    checkGuestUser()
                } else {
                    // "deliveryAdd" is the mode passed to AddressActivity.newInstance.
                    startActivityForResult(AddressActivity.newInstance(this, "deliveryAdd"), ADDRESS_REQUEST)
                }
            }
        }

    }

    /**
     * Coupon Verify Api
     * @param couponId
     */
    private fun hitCouponVerifyApi(couponId: String) {
        // Starts the coupon check only when online; offline, only a toast is shown.
        if (isInternetAvailable()) {

            // The request runs on GlobalScope, so it is not tied to this screen's lifecycle.
            GlobalScope.launch {
                requestCouponVerify(couponId, this@CartActivity)
            }
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Bottom sheet where the user enters how many points to use. The amount is checked against a
     * minimum of 1, the usable limit and the purchase amount. A valid entry is persisted, the
     * totals are recomputed and the labels updated. Closing the sheet without using points
     * unchecks the box.
     */
    @SuppressLint("SetTextI18n")
    private fun showEnterAmountDialog() {

        // Inflated without a parent; the bottom sheet supplies the container.
        val view: View = layoutInflater.inflate(R.layout.use_wallet_amount_dialog, null)

        // Uses the app's BottomSheetDialog style.
        val mBottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        mBottomSheetDialog.setContentView(view)
        val tv_text_useableAmount: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_text_useableAmount)!!
        val tv_text_wallet: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.tv_text_wallet)!!
        val btn_use: AppCompatTextView =
            mBottomSheetDialog.findViewById<AppCompatTextView>(R.id.btn_use)!!
        val et_amount: AppCompatEditText =
            mBottomSheetDialog.findViewById<AppCompatEditText>(R.id.et_amount)!!


        val walletPopupCancel: ImageView =
            mBottomSheetDialog.findViewById<ImageView>(R.id.walletPopupCancel)!!



        // The balance labels are filled only when the wallet holds more than zero.
        if (walletAmount > 0) {
            tv_text_useableAmount?.text =
                String.format(
                    ResourceUtils.getInstance().getString(R.string.note_useable_wallet).toString(),
                    useableWalletAmount.toInt()
                )
            tv_text_wallet?.text = String.format(
                ResourceUtils.getInstance().getString(R.string.note_wallet).toString(),
                walletAmount.toInt()
            )
        }
        // Back closes the sheet and flips the box; since the sheet opens after a check, this
        // normally unchecks it and runs the listener's reset.
        mBottomSheetDialog.setOnKeyListener(
            DialogInterface.OnKeyListener { _: DialogInterface?, key: Int, _: KeyEvent? ->
                if (key == KeyEvent.KEYCODE_BACK) {
                    mBottomSheetDialog.dismiss()
                    if (checkbox_wallet_cart.isChecked) {
                        checkbox_wallet_cart.isChecked = false
                    } else {
                        checkbox_wallet_cart.isChecked = true
                    }
                    return@OnKeyListener true
                }
                false
            }
        )
        // The cancel icon does the same as back.
        walletPopupCancel.setOnClickListener {
            mBottomSheetDialog.dismiss()
            if (checkbox_wallet_cart.isChecked) {
                checkbox_wallet_cart.isChecked = false
            } else {
                checkbox_wallet_cart.isChecked = true
            }
        }


        // Not cancelable by back or an outside touch; back is handled by the key listener above.
        mBottomSheetDialog.setCancelable(false)
        mBottomSheetDialog.setCanceledOnTouchOutside(false)
        // Recomputes finalPayableAmount if the dialog is ever cancelled.
        mBottomSheetDialog.setOnCancelListener {
            recalculatePayableAmount()
        }


        // Validates the entry and applies it.
        btn_use?.setOnClickListener {
            // Both parts are truncated: 455.75 + 30.5 gives 455 + 30 = 485.
            val purchaseamount = totalPrice.toInt().toFloat() + deliveryCharges!!.toInt()


            // An empty field only shows a toast.
            if (et_amount.text!!.isNotEmpty()) {
                // toInt parses whole numbers only.
                vePointEnterPoint = et_amount.text.toString().toInt().toFloat()
                // The checks run in order: below 1, above the usable limit, then above the
                // purchase amount. Example: limit 100 and purchase 485 reject 150 as more than
                // usable.
                if (et_amount.text.toString().toFloat() < 1) {
                    showToastShort(getString(R.string.error_enter_amount_less))
                } else if (et_amount.text.toString().toFloat() > useableWalletAmount) {
                    showToastShort(getString(R.string.error_enter_amount_is_more))
                } else if (et_amount.text.toString().toFloat() > purchaseamount) {
                    showToastShort(getString(R.string.error_enter_amount_is_more_than_purchase_amount))
                } else {
                    // Example without a coupon: 455 + 30 - 40 = 445. With a 50.56 discount, 50
                    // more is taken off, giving 395.
                    if (discountValueNewAPI == 0f) {
                        finalPayableAmount =
                            walletCartPrice.toInt().toFloat()+deliveryCharges!!.toInt() -  et_amount.text.toString()
                                .toInt()
                        payableAmount = finalPayableAmount.toInt().toFloat()
                    } else {
                        finalPayableAmount =
                            walletCartPrice.toInt().toFloat()+deliveryCharges!!.toInt() - et_amount.text.toString()
                                .toInt()-discountValueNewAPI.toInt()
                        payableAmount = finalPayableAmount.toInt().toFloat()
                    }
                    // The "Apply VePoints" event includes the balance, the old total and the
                    // entry.
                    val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(this)
                    val prodViewedAction = mapOf(
                        "Name" to DataManager.getInstance().userDetail?.name,
                        "Number" to DataManager.getInstance().userDetail?.mobileNo,
                        "Email" to DataManager.getInstance().userDetail?.email,
                        "Avaliable Points" to walletAmount.toInt(),
                        "Order amount" to totalFinalPaybleAmount,
                        "vepoints applied" to et_amount.text.toString()
                    )
                    clevertapDefaultInstance?.pushEvent("Apply VePoints", prodViewedAction)

                    // Stored as a negative amount so that it can be added into totals.
                    finalVePointAmount = -et_amount.text.toString().toInt().toFloat()
                    modelPreferencesManager.putBoolean("walletApplied", true)
                    // Persisted so that onCreate and cartToatalPrice can restore it.
                    modelPreferencesManager.putFloat("walletPoints", et_amount.text.toString().toInt().toFloat())
                    Log.d("inside_fiest","wallet:- "+modelPreferencesManager.getBoolean("walletApplied")+", "+modelPreferencesManager.getFloat("walletPoints"))
                    selectedWalletAmount = et_amount.text.toString().toInt().toFloat()
                    Log.d("inside_vepoints","payamount:- "+payableAmount+", "+finalPayableAmount)
                    // The amount is a Float, so 40 points show as "-" + Rs + "40.0".
                    vePointPrice.text = "-" + getString(R.string.Rs) + selectedWalletAmount
                    vePointUsedLayout.visibility = View.VISIBLE
                    // The shown total is whole rupees, for example "445.00".
                    totalFinalPaybleAmount = payableAmount
                    totalPriceCartAmount.text = getString(R.string.Rs) + String.format(
                        "%.2f",
                        totalFinalPaybleAmount.toInt().toFloat()
                    )
                    text_total_value_bottom.text = getString(R.string.Rs) + String.format(
                        "%.2f",
                        totalFinalPaybleAmount.toInt().toFloat()
                    )
                    mBottomSheetDialog.dismiss()
                    // A negative total means the points exceed it, so they are removed again.
                    if(totalFinalPaybleAmount<0F){
                        RemoveVePoint()
                        isVeWalletCheck=false

                    }
                }
            } else {
                showToastShort(getString(R.string.error_enter_amount))
            }
        }
        mBottomSheetDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both receivers were registered with LocalBroadcastManager in onCreate, so they are
        // unregistered there too.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(addDelivertCartUpdateReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(emptyCartActicity)
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Re-applies the combo with "false" before checkout; only an HTTP 200 reply continues to the
     * pincode check, and failures show a toast and stop checkout.
     */
    private fun hitApplyComboThenUpdatePinLocation(STORE_ID: String?, OFFER_ID: String, totalPrice: Float) {
        if (isInternetAvailable()) {
            // The "false" flag is the only difference from hitApplyCombo's request.
            DataManager.getInstance().hitGApplyCombo(STORE_ID, OFFER_ID, totalPrice, "false")
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(response: ComboApplyiedResponse?) {
                        // Other status codes end the checkout silently.
                        if (response!!.statusCode == HttpURLConnection.HTTP_OK) {
                            hitUpdatePinLocation()
                        }
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        Toast.makeText(
                            this@CartActivity,
                            "" + failureResponse.errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onError(error: Throwable) {
                        showToastLong(" " + error)
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Sends the same re-apply request as the checkout path after a subtotal change; the reply is
     * ignored and only errors show a toast.
     */
    private fun hitApplyComboFirst(STORE_ID: String?, OFFER_ID: String, totalPrice: Float) {
        if (isInternetAvailable()) {

            // The "false" flag matches the checkout re-apply.
            DataManager.getInstance().hitGApplyCombo(STORE_ID, OFFER_ID, totalPrice, "false")
                .enqueue(object : NetworkCallback<ComboApplyiedResponse>() {
                    override fun onSuccess(response: ComboApplyiedResponse?) {
                        when (response!!.statusCode) {
                            HttpURLConnection.HTTP_OK -> {

                            }
                            else -> {

                            }
                        }
                    }

                    override fun onFailure(failureResponse: FailureResponse) {

                    }

                    override fun onError(error: Throwable) {
                        showToastLong(" " + error)
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Clears a combo that no longer has an offer id: its rows, its preference keys and the
     * selection shown in the combo list.
     */
    private fun RemoveComboApplied() {
        // removeComboApplied runs in the background, in parallel with the UI reset.
        GlobalScope.launch {
            removeComboApplied()
        }
        // Called from onResume on the main thread, where runOnUiThread runs the block immediately.
        runOnUiThread {
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.remove("offerId").commit()
            editor.remove("comboPrice").commit()
            editor.remove("totalDiscount").commit()
            editor.commit()
            editor.apply()


            // Zeroing comboprice makes the rest-of-cart amount equal to the whole subtotal.
            comboprice = 0f
            offerID = ""
            selectionId = ""

            setUpAddedItemAdapterCombo()
            rv_combo_added_item.adapter?.notifyDataSetChanged()

        }


    }

    /**
     * Marks the cart as changed and sends the local rows with the offer id; offline it hides the
     * combo section.
     */
    private fun hitUpdateCartlistApiCombo() {
        if (isInternetAvailable()) {
            // The flag is set before the check below, so the sync always runs.
            DataManager.getInstance().setcartApiHit(true)

            GlobalScope.launch {
                if (DataManager.getInstance().getcartApiHit()!!) {
                    mCartViewModel.updateCartList(
                        DataManager.getInstance().database.cartDao()
                            .getAllCartItems(), offerID
                    )
                }
            }
        } else {
            tv_combo.visibility = View.GONE
            rv_combo_added_item.visibility = View.GONE
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Only flags the product list for reload on the way back.
     */
    private fun GuestUserIntent() {
        DataManager.getInstance().productListApiHit = true
    }

    /**
     * Notifies other screens on the way out; an empty cart also returns to HomeActivity.
     */
    override fun onBackPressed() {
        // "notify_adapter_back" is sent on every back press.
        val intent = Intent("notify_adapter_back")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // With the empty view shown, the user is taken to HomeActivity and this screen is finished
        // before the default back handling.
        if (empty_cartview.visibility == View.VISIBLE) {
            Log.d("inside_backpress", "backpressbooadcast")
            // Sent without "isEmptyCart", so this screen's own receiver ignores it.
            val intent = Intent("brodcastEmptyCart")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        // Other screens reload their product lists when the flag is set.
        if (DataManager.getInstance().productListApiHit!!) {
            val intent = Intent("brodcastProductListApi")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        // The default back handling still runs after the finish above.
        super.onBackPressed()
    }

    /**
     * Checks whether the delivery pincode is served. Served areas go on to the minimum-cart check,
     * and other areas get an OK dialog. Both outcomes are logged to Facebook with the address
     * fields.
     */
    fun hitUpdatePinLocation() {
        // The progress dialog is hidden in hitMinimumCartValue's onSuccess and when this request
        // fails or errors. On the non-serviceable path it stays visible until the OK dialog closes.
        showProgressDialog(false)
        // getApplicationVersionNumber must not return null here.
        version = AppUtils.getApplicationVersionNumber(this)!!
        // A missing address makes the pincode the text "null".
        val pinCode = DataManager.getInstance().userDeliveryAddress?.pincode.toString()
        // Coordinates hold the longitude at index 0 and the latitude at index 1.
        val lat = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(1)
        val lon = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(0)

        // A LinkedHashMap keeps the insertion order; it extends HashMap, so the cast below holds.
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["pincode"] = pinCode
        map["latitude"] = lat.toString()
        map["longitude"] = lon.toString()
        map["version"] = version
        map["platform"] = "1"

        // The request body is the pincode, coordinates, version and platform.
        DataManager.getInstance().updateUserPin(map as HashMap<String, String>).enqueue(object : NetworkCallback<PincodeResponse>() {


            override fun onSuccess(t: PincodeResponse?) {
                val response = t!!.data
                val statusCode = t.statusCode
                // Other status codes do nothing, and the progress dialog stays visible.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // delivery must not be null. False means the area is not served, so checkout
                    // stops at the dialog.
                    if (!response!!.delivery!!) {


                        val logger: AppEventsLogger = AppEventsLogger.newLogger(this@CartActivity)
                        val params = Bundle()
                        params.putString("name", DataManager.getInstance().userDetail?.name)
                        params.putString(
                            "pincode",
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                        )
                        params.putString(
                            "address",
                            DataManager.getInstance().userDeliveryAddress?.address.toString()
                        )
                        params.putString(
                            "landmark",
                            DataManager.getInstance().userDeliveryAddress?.landmark.toString()
                        )
                        params.putString(
                            "houseNumber",
                            DataManager.getInstance().userDeliveryAddress?.houseNo.toString()
                        )
                        logger.logEvent("DELIVERY_NON_SERVICEABLE_AREA", params)


                        // The dialog's OK button also hides the progress dialog.
                        showOkDialog(
                            "NON SERVICEABLE AREA",
                            "Delivery Requests are not accepted on this Pincode: $pinCode"
                        )
                    } else {

                        val logger: AppEventsLogger = AppEventsLogger.newLogger(this@CartActivity)
                        val params = Bundle()
                        params.putString("name", DataManager.getInstance().userDetail?.name)
                        params.putString(
                            "pincode",
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                        )
                        params.putString(
                            "address",
                            DataManager.getInstance().userDeliveryAddress?.address.toString()
                        )
                        params.putString(
                            "landmark",
                            DataManager.getInstance().userDeliveryAddress?.landmark.toString()
                        )
                        params.putString(
                            "houseNumber",
                            DataManager.getInstance().userDeliveryAddress?.houseNo.toString()
                        )
                        logger.logEvent("DELIVERY_SERVICEABLE_AREA", params)

                        // Served area: the next step is the minimum-cart check.
                        hitMinimumCartValue()
                    }
                }
            }

            // Errors and failures hide the progress dialog and show a message.
            override fun onError(t: Throwable) {
                hideProgressDialog()
                showToastLong(" " + t)
            }

            override fun onFailure(failureResponse: FailureResponse) {
                hideProgressDialog()
                showToastLong("" + failureResponse.errorMessage)
            }

        })
    }

    /**
     * Final checkout step: it keeps one chosen slot per group, checks the pincode's minimum cart
     * value and opens PaymentActivityV2 with the amounts.
     */
    private fun hitMinimumCartValue() {


        // Debug logging of every recorded slot.
        for (k in 0 until timeSlotModel.size) {

            Log.d(
                "inside_timeadapter_time",
                "inside_acti_cart:- " + timeSlotModel.get(k).groupName + ", " + timeSlotModel.get(k).scheduleTime +
                        ", " + timeSlotModel.get(k).scheduleEndTime + ", " +
                        timeSlotModel.get(k).groupTime + ", " + timeSlotModel.get(k).groupDate
            )
        }
        // keep only the first slot of each group
        val unique = HashSet<String?>()

        // Example: entries for groups "A", "B" and "A" keep the first "A" and the "B".
        val timeslot: ArrayList<TimeSlotDataModel> = ArrayList()
        for (number in timeSlotModel) {
            // HashSet.add returns false for a name it already holds.
            if (unique.add(number.groupName)) {
                timeslot.add(number)
            }
        }


        // Offline, only a toast is shown.
        if (isInternetAvailable()) {
            DataManager.getInstance()
                .hitCheckMinimumCartValueByPincode(DataManager.getInstance().userDeliveryAddress?.pincode.toString())
                .enqueue(object : NetworkCallback<MinimumCartResponse>() {


                    // The progress dialog is hidden before the response is examined.
                    override fun onSuccess(t: MinimumCartResponse?) {
                        hideProgressDialog()

                        val statusCode = t!!.statusCode
                        if (statusCode == HttpURLConnection.HTTP_OK) {

                            val data = t.data


                            var totalAmountPrice: Float = 0.0f
                            // Example: 800 + (-100 coupon) + (-40 points) + 30 delivery = 690,
                            // sent as "cartAmount".
                            totalAmountPrice =
                                totalPrice + finalCouponAmount + finalVePointAmount + deliveryCharges!!.toFloat()

                            Log.d(
                                "inside_price",
                                "pri:- " + totalAmountPrice + ", " + totalPrice + ", " + finalCouponAmount + ", " + finalVePointAmount + ", " + deliveryCharges.toString() + ", " +
                                        DeliverGstpercentage.toString() + ", " + selectedWalletAmount + ", " + discountValueNewAPI + ", " +
                                        couponSelectedId + ", " + timeslot.size

                            )

                            // No minimum data: the payment screen opens with cash on delivery
                            // allowed.
                            if (data == null) {
                                startActivity(
                                    Intent(
                                        this@CartActivity,
                                        PaymentActivityV2::class.java
                                    )
                                        .putExtra("deliveryType", deliveryType)
                                        .putExtra("scheduleTime", timeslot)
                                        .putExtra("currentTime", currentTimeMillis)
                                        .putExtra("year", Year_current)
                                        .putExtra("month", Month_current)
                                        .putExtra("days", Days_current)
                                        .putExtra("cartAmount", totalAmountPrice)
                                        .putExtra("deliveryGstPercentage", DeliverGstpercentage)

                                        .putExtra("deliveryCharges", deliveryCharges!!.toFloat())
                                        .putExtra("walletAmount", selectedWalletAmount)
                                        .putExtra("discountValueApi", discountValueNewAPI)
                                        .putExtra("couponId", couponSelectedId)
                                        .putExtra(
                                            "pincode",
                                            DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                                        )
                                        .putExtra("cod", true)
                                )
                                // Flags the product list for reload when the user returns.
                                DataManager.getInstance().productListApiHit = true

                            } else {
                                // minCartDeliveryValue must be present when data is.
                                val minCartDeliveryValue = data.minCartDeliveryValue!!
                                val value = String.format("%.0f", totalPrice)
                                val value1 = value.toInt()
                                // The subtotal before coupon and points is compared: for example,
                                // a minimum of 199 and a subtotal of 150 show the dialog and stop.
                                if (totalPrice < minCartDeliveryValue) {
                                    showOkDialog("", "Minimum cart value should be ₹$minCartDeliveryValue")
                                } else {
                                    val wzrkApi = CleverTapAPI.getDefaultInstance(this@CartActivity)

                                    val prefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
                                    offerID = prefs.getString("offerId", "")
                                    // An offer counts as added when "offerId" is not empty.
                                    val is_offer = !offerID.isNullOrEmpty()


                                    wzrkApi?.pushEvent(
                                        "Checkout Page",
                                        mapOf(
                                            "Name" to DataManager.getInstance().userDetail?.name,
                                            "Number" to DataManager.getInstance().userDetail?.mobileNo,
                                            "Email" to DataManager.getInstance().userDetail?.email,
                                            "Order amount" to totalFinalPaybleAmount.toString(),
                                            "Offer product Added" to is_offer,
                                        )
                                    )

                                    // cod is read from the response here and passed on to
                                    // PaymentActivityV2.
                                    cod = data.isCOD!!
                                    // The same extras as the branch above, but "cod" comes from
                                    // the response.
                                    startActivity(
                                        Intent(
                                            this@CartActivity,
                                            PaymentActivityV2::class.java
                                        )
                                            .putExtra("deliveryType", deliveryType)
                                            .putExtra("scheduleTime", timeslot)
                                            .putExtra("currentTime", currentTimeMillis)
                                            .putExtra("year", Year_current)
                                            .putExtra("month", Month_current)
                                            .putExtra("days", Days_current)
                                            .putExtra("cartAmount", totalAmountPrice)
                                            .putExtra("deliveryGstPercentage", DeliverGstpercentage)

                                            .putExtra("deliveryCharges", deliveryCharges!!.toFloat())
                                            .putExtra("walletAmount", selectedWalletAmount)
                                            .putExtra("discountValueApi", discountValueNewAPI)
                                            .putExtra("couponId", couponSelectedId)
                                            .putExtra(
                                                "pincode",
                                                DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                                            )
                                            .putExtra("cod", cod)
                                    )
                                    DataManager.getInstance().productListApiHit = true
                                }
                            }
                        }
                    }

                    // As above, a failed minimum-cart call hides the progress dialog, shows a
                    // message and does not open the payment screen.
                    override fun onError(t: Throwable) {
                        hideProgressDialog()
                        showToastLong(" " + t)
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        hideProgressDialog()
                        showToastLong("" + failureResponse.errorMessage)
                    }

                })

        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Shows a title and message with an OK button; it is used for unserved pincodes and for the
     * minimum-cart message.
     */
    fun showOkDialog(title: String, desc: String) {
        try {
            val dialog = Dialog(this@CartActivity)
            // Only the OK button closes it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.minimum_cart_value_ok_dialog_with_iamge)
            val txt_title = dialog.findViewById(R.id.txt_title) as AppCompatTextView
            val txt_content = dialog.findViewById(R.id.txt_content) as AppCompatTextView
            val btn_ok = dialog.findViewById(R.id.btn_ok) as AppCompatButton

            txt_title.text = title
            txt_content.text = desc

            // OK hides the progress dialog left by the checkout chain, closes the dialog and syncs
            // the cart for logged-in users.
            btn_ok.setOnClickListener {
                hideProgressDialog()
                dialog.dismiss()
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            }

            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Guests cannot change the address; they get a login prompt instead.
     */
    private fun checkGuestUser() {

        val alertDialog = ResourcesCompat.getDrawable(resources, R.drawable.ic_canceled_popup, null)
        // No prompt appears if the drawable cannot be loaded.
        if (alertDialog != null) {
            AppUtils.showOkDialogWithImage(
                this, getString(R.string.login_to_cont),
                getString(R.string.request_login), alertDialog, "Login", true
            )
        }
    }

    /**
     * Shows progress and sends all local rows with the current offer id; the updateCartApi
     * observer hides the progress.
     */
    private fun hitUpdateCartlistApi() {
        if (isInternetAvailable()) {
            // The observer or the generic error handlers hide this dialog.
            showProgressDialog(false)

            val sharedPref = getSharedPreferences(
                "YOUR_PREF_NAME", Activity.MODE_PRIVATE)
            // The offer id is re-read because a combo may have been applied or removed since.
            offerID = sharedPref.getString("offerId","")

            // Every branch sends the same request; getcartApiHit must not return null for `!!`.
            GlobalScope.launch {
                if (DataManager.getInstance().getcartApiHit()!!) {
                    if (!offerID.isNullOrEmpty()) {
                        mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)

                    } else {
                        mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)

                    }
                } else {
                    mCartViewModel.updateCartList(DataManager.getInstance().database.cartDao().allCartItems, offerID)
                }
            }
        } else {
                tv_combo.visibility= View.GONE
                rv_combo_added_item.visibility= View.GONE
                showToastShort(getString(R.string.no_internet))
        }
    }

    /**
     * Runs after each subtotal computation. It starts the combo lookup and a delayed re-apply for
     * logged-in users and restores coupon and wallet state. It then requests delivery charges
     * after a second, disables checkout until slots load and reloads the time slots.
     */
    private fun cartToatalPrice(tprice: Float){
        try{
            // Guests skip the combo requests.
            if(!DataManager.getInstance().userId.isNullOrEmpty()){
                // comboprice must be non-null (onResume sets it); otherwise `!!` throws and the
                // catch skips every later step, including the slot load.
                hitComboOffer(AppUtils.getGlobalStoreId(), tprice - comboprice!!)

                // Applies the combo offer once the combo offer call has had time to set offerID
                Handler().postDelayed({
                    if (!offerID.isNullOrEmpty()) {
                        hitApplyComboFirst(StoreID, offerID!!, tprice - comboprice!!)
                    }
                    // The subtotal label is written inside the delayed block for logged-in users.
                    text_total_value.text=this@CartActivity.getString(R.string.Rs)+ String.format("%.2f", tprice)
                }, 400)
            }
            else{
                // Guests get the label immediately.
                text_total_value.text=this@CartActivity.getString(R.string.Rs)+ String.format("%.2f", tprice)
            }
            // The persisted choices are re-read so that later steps use the latest coupon and
            // wallet state.
            isCouponChecked =modelPreferencesManager.getBoolean("couponApplied")
            isVeWalletCheck =modelPreferencesManager.getBoolean("walletApplied")
            couponSelectedId=modelPreferencesManager.getString("couponSelectedId")
            val json = modelPreferencesManager.sharedPref.getString("couponResponseData", null)
            val gson = GsonBuilder().create()
            couponResponseData = gson.fromJson(json, CouponResponseData::class.java)

            // Example: a stored 40 restores finalVePointAmount -40.
            if(isVeWalletCheck){
                vePointEnterPoint=modelPreferencesManager.getFloat("walletPoints")
                finalVePointAmount = (-vePointEnterPoint!!)
                selectedWalletAmount = vePointEnterPoint!!
            }
            Log.d("inside_fiest","check top:- ")

            Log.d("inside_fiest","check:- $isVeWalletCheck, $isCouponChecked")
            // The reset paths compute from this snapshot of the subtotal.
            walletCartPrice = tprice

            // Checkout stays disabled until hitTimeslotActivity gets an HTTP 200 reply.
            checkout_btn.isEnabled = false
            checkout_progress.visibility = View.VISIBLE

            // With a persisted coupon, the coupon-verify path requests delivery charges instead.
            Handler().postDelayed({
                if (!isCouponChecked) {
                    DeliveryCharges(tprice)
                }
            }, 1000)

            // The empty type makes the slot response rebuild every group row.
            type = ""
            // Reset here; the adapter sets it to false if a group has no slot.
            isTimeSlotAvailable = true

            // Reloads server time and every delivery group from scratch.
            initTimeSlot()
            // The shimmer is hidden once the subtotal is known.
            mFrameLayout_list!!.visibility = View.GONE
        }catch (ex: Exception){
            Log.d("inside_fiest","check exception:- ${ex.localizedMessage}")
            ex.printStackTrace()
        }
    }

    /**
     * Requests the delivery charge for an amount at the delivery address's pincode, with type
     * "online".
     */
    private fun DeliveryCharges(finalPayableAmount: Float) {
        val deliveryAddress = DataManager.getInstance().userDeliveryAddress
        // A missing address sends the text "null" as the pincode.
        hitDeliveryCharges(
            finalPayableAmount,
            deliveryAddress?.pincode.toString(),
            "online"
        )
    }

    /**
     * On HTTP 200 it stores the charge and GST, redraws the delivery and total labels and then
     * re-checks points. Failures and errors are ignored and keep the previous charge.
     */
    private fun hitDeliveryCharges(price: Float?, pincode: String, type: String) {
        if (isInternetAvailable()) {
            DataManager.getInstance()
                .hitDeliveryCharges(
                    price,
                    pincode,
                    type
                )
                .enqueue(object :
                    NetworkCallback<DeliveryChargeRes>() {
                    // Other status codes change nothing.
                    override fun onSuccess(t: DeliveryChargeRes?) {
                        when (t!!.statusCode) {
                            HttpURLConnection.HTTP_OK -> {
                                // A response without an amount makes `!!` below throw inside the
                                // callback.
                                deliveryCharges = t.data?.amount
                                deliveryPrice.text = "+" + getString(R.string.Rs) + String.format("%.2f", deliveryCharges)

                                // Example: 800 + (-100) + (-40) + 30 = 690, shown as "690.00".
                                totalFinalPaybleAmount = (totalPrice + finalCouponAmount + finalVePointAmount) + deliveryCharges!!

                                totalPriceCartAmount.text = getString(R.string.Rs) + String.format("%.2f", totalFinalPaybleAmount)

                                text_total_value_bottom.text=this@CartActivity.getString( R.string.Rs) + String.format("%.2f", totalFinalPaybleAmount)

                                // A negative total means the points exceed it, so they are
                                // removed.
                                if (totalFinalPaybleAmount < 0) {
                                    RemoveVePoint()
                                }
                                // Passed to the payment screen.
                                DeliverGstpercentage = t.data?.gstPercentage

                                var totalNetAmount =
                                    if (deliveryCharges == null) null else totalPrice + deliveryCharges!!

                                if (isCouponChecked ) {
                                    totalNetAmount = totalNetAmount?.plus(finalCouponAmount.toInt())
                                }
                                // Applied points are checked against the new total by the wallet
                                // request; otherwise the box is kept unchecked.
                                if (isVeWalletCheck) {
                                    hitWalletApi("")
                                } else {
                                    checkbox_wallet_cart.isChecked = false
                                }
                            }
                        }
                    }

                    // Errors and failures leave deliveryCharges unchanged; it is still null if no
                    // request has succeeded yet.
                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    // Callback when a product is removed from the cart
    override fun passResulRemovetCallback(productType: String?, selectionnId: String?) {
        // Marks the cart as changed, then deletes the combo rows of that type in the background.
        DataManager.getInstance().setcartApiHit(true)
        // deleteComboCartByType needs a non-null productType.
        GlobalScope.launch {
            deleteComboCartByType(productType!!)
        }
        // The combo keys are removed so that onResume and the checkout see no combo.
        val editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit()
        editor.remove("offerId").commit()
        editor.remove("comboPrice").commit()
        editor.remove("totalDiscount").commit()
        editor.commit()
        editor.apply()
        // Zeroing comboprice makes later rest-of-cart amounts equal the whole subtotal.
        comboprice = 0.0f
        selectionId = ""
        setUpAddedItemAdapterCombo()
        rv_combo_added_item.adapter?.notifyDataSetChanged()

        // Logged-in users resync so the server drops the combo.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            hitUpdateCartlistApi()
        }

        showToastShort("Removed successfully")
        if (isVeWalletCheck) {
            Log.d("inside_hitprice", "less than")
        }
        // The total changed, so applied points are cleared; unchecking runs the listener's reset,
        // which needs deliveryCharges.
        checkbox_wallet_cart.isChecked = false
        vePointPrice.text = getString(R.string.Rs) + "0.00"
        vePointUsedLayout.visibility = View.GONE
    }


    // Callback when a combo offer is applied
    override fun passResultCallback(
        productList: List<OfferProductsItem>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        // Applies the combo picked in ComboAdapter and clears any applied points, since the total
        // will change.
        Log.e("insdie_combo", "storeid:- $storeId")
        // Despite its name, this sends the apply request.
        setupComboItemAdapter(productList, offerId, comboPrice, offerTitle, mPosition, storeId)
        if (isVeWalletCheck) {
            Log.d("inside_hitprice", "less than")
        }
        // Unchecking runs the listener's reset path.
        checkbox_wallet_cart.isChecked = false
        vePointPrice.text = getString(R.string.Rs) + "0.00"
        vePointUsedLayout.visibility = View.GONE
    }

    // Callback with a message; nothing is done with it
    override fun passMsgCallback(messge: String) {
        messge.length
    }

    // Method to set up the combo item adapter
    private fun setupComboItemAdapter(
        productList: List<OfferProductsItem?>?,
        offerId: String?,
        comboPrice: Float?,
        offerTitle: String?,
        mPosition: Int,
        storeId: String?
    ) {
        // Applies the chosen combo on the server. The amount sent is the subtotal minus the price
        // of the combo already applied, taken from the comboprice field rather than comboPrice:
        // 800 - 300 = 500.
        val totalPriceloc = totalPrice
        // A null product list sends nothing.
        productList?.let {
            hitApplyCombo(
                it as List<OfferProductsItem>, storeId, offerId,
                totalPriceloc - comboprice!!, comboPrice,
                offerTitle, mPosition
            )
        }

    }

    // Callback when an item is clicked in the cart
    override fun onAdapterItemClick(cartItem: CartTable, operation: String, position: Int) {
        // Quantity change from CartAdapter. It updates the local row, syncs logged-in carts, moves
        // totalPrice by one unit and clears applied points.
        DataManager.getInstance().setcartApiHit(true)

        // "addItem": a count of 1 means a new row is inserted, and a higher count updates the
        // existing row.
        if (operation == "addItem") {
            hideProgressDialog()
            // packetNo must not be null for the comparison below.
            if (cartItem.packetNo == 1) {
                GlobalScope.launch {
                    insertCartItem(cartItem)
                }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            } else if (cartItem.packetNo!! > 1) {
                GlobalScope.launch {
                    updateCartItem(cartItem)
                }
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
            }
            // One unit is added: cartPrice is not multiplied by packetNo. The getCartAddedItem run
            // after the sync recomputes the exact total.
            totalPrice += AppUtils.getOfferDiscountedPrice(
                cartAddedItem!![position].cartPrice!!,
                cartAddedItem!![position].offerDiscount!!
            )

            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            // Unchecking clears the points through the listener.
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        } else if (operation == "removeItem") {
            // Sets the debounce time, so checkout ignores taps for one second after a removal.
            mLastClickTime = SystemClock.elapsedRealtime()
            hideProgressDialog()

            // Removing any combo row removes the whole combo and its preference keys.
            if (cartItem.productType == "comboOffer") {
                DataManager.getInstance().setcartApiHit(true)
                // deleteComboOfferCart runs in the background.
                GlobalScope.launch {
                    deleteComboOfferCart()
                }
                // Same key removal as passResulRemovetCallback.
                val editor = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).edit()
                editor.remove("offerId").commit()
                editor.remove("comboPrice").commit()
                editor.remove("totalDiscount").commit()
                editor.commit()
                editor.apply()
                comboprice = 0.0f
                selectionId = ""
                setUpAddedItemAdapterCombo()
                rv_combo_added_item.adapter?.notifyDataSetChanged()

                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
                showToastShort("Removed successfully")
            } else {
                // A positive count updates the row; zero deletes it.
                if (cartItem.packetNo!! > 0) {
                    GlobalScope.launch {
                        updateCartItemOnClick(cartItem)
                    }
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                } else if (cartItem.packetNo == 0) {
                    // The row is deleted in the background, and the list is refreshed 50 ms later.
                    GlobalScope.launch {
                        deleteCartAndRemoveItem(this@CartActivity, cartItem)
                    }
                    // The delay gives the delete time to change the list before the view
                    // refreshes.
                    Handler().postDelayed({
                        rv_cart_added_item.adapter?.notifyDataSetChanged()
                        hideShowView()
                    }, 50)

                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                }

                // The cart list may no longer hold this position; failures are ignored
                try {
                    totalPrice -= AppUtils.getOfferDiscountedPrice(
                        cartAddedItem!![position].cartPrice!!,
                        cartAddedItem!![position].offerDiscount!!
                    )

                } catch (e: Exception) {
                }
            }
            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            // Points are cleared for every removal.
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        }
    }

    // Callback when a cart item is removed
    override fun cartItemRemoved(cartItem: CartTable?, operation: String, position: Int) {
        // Called from the remove dialog. A count of 0 deletes the row and clears the combo keys
        // when only combo rows remain. The removal is always broadcast and one unit is taken off
        // the subtotal.
        if (cartItem?.packetNo == 0) {
            DataManager.getInstance().setcartApiHit(true)
            GlobalScope.launch {
                removeCartItem(cartItem)
            }

            // Runs 50 ms after the delete has started.
            Handler().postDelayed({
                if ((cartAddedItem?.size!!) > 0) {
                    // Counts the combo rows among the rows left.
                    var comboOffer = 0
                    for (i in cartAddedItem!!.indices) {
                        if (cartAddedItem!![i].productType == "comboOffer") {
                            comboOffer += 1
                        }
                    }
                    // hasComboOffer holds the number of rows that are not combos. Example: rows
                    // [combo, combo] give 2 - 2 = 0, so the combo keys are cleared.
                    val hasComboOffer = cartAddedItem!!.size - comboOffer
                    if (hasComboOffer == 0) {
                        GlobalScope.launch {
                            clearComboOfferPrefs()
                        }
                    }
                }
                // Logged-in users resync after the removal.
                if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                    hitUpdateCartlistApi()
                }
                rv_cart_added_item.adapter?.notifyDataSetChanged()
                hideShowView()
            }, 50)
        }

        // Send a broadcast with the removed item's productId
        val intent = Intent("brodcastRemoveItem")
        // Sent for any count; cartItem must not be null.
        intent.putExtra("productId", cartItem!!.productId)
        LocalBroadcastManager.getInstance(this@CartActivity).sendBroadcast(intent)

        try {
            // An out-of-range position throws here and is ignored by the catch.
            totalPrice -= AppUtils.getOfferDiscountedPrice(
                cartAddedItem!![position].cartPrice!!,
                cartAddedItem!![position].offerDiscount!!
            )

            if (isVeWalletCheck) {
                Log.d("inside_hitprice", "less than")
            }
            // Points are cleared because the total changed.
            checkbox_wallet_cart.isChecked = false
            vePointPrice.text = getString(R.string.Rs) + "0.00"
            vePointUsedLayout.visibility = View.GONE
        } catch (_: Exception) {
        }

    }

    /**
     * Shows the list or the empty view from cartAddedItem's size; an empty cart also clears the
     * persisted coupon, wallet and slot choices.
     */
    private fun hideShowView() {
        // It is called from handlers and observers, so the view work is posted to the UI thread.
        runOnUiThread {
            // An empty list switches to the empty view.
            if (cartAddedItem != null && cartAddedItem!!.size == 0) {
                isCartEmpty = true
                cart_itemsview.visibility = View.GONE
                empty_cartview.visibility = View.VISIBLE
                button_layout.visibility = View.GONE
                // Clearing these keeps a later cart from reusing old choices.
                modelPreferencesManager.putBoolean("couponApplied", false)
                modelPreferencesManager.putBoolean("walletApplied", false)
                modelPreferencesManager.putString(
                        "couponSelectedId",
                        "")
                val deliverySelectedDateTimeModels =
                    ArrayList<DeliverySelectedDateTimeModel>()
                modelPreferencesManager.setDeliveryTime(deliverySelectedDateTimeModels)
            } else {
                // Otherwise the list and the buttons are shown.
                isCartEmpty = false
                cart_itemsview.visibility = View.VISIBLE
                empty_cartview.visibility = View.GONE
                button_layout.visibility = View.VISIBLE
            }
            // Refreshes the list either way.
            if (rv_cart_added_item.adapter != null) {
                rv_cart_added_item.adapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * Guest version: an empty list keeps the empty view from onCreate, and a non-empty one shows
     * the list, the totals and a fresh adapter.
     */
    private fun hideShowViewGuest() {
        runOnUiThread {
            if (cartAddedItem != null && cartAddedItem!!.size == 0) {
                Log.e("inside_cartadapter", "hideshowviewguesr else:- ")
            } else {
                Log.e("inside_cartadapter", "hideshowviewguesr if:- ")
                // cartToatalPrice runs again here, after the call in getCartAddedItemGuest.
                cart_itemsview.visibility = View.VISIBLE
                // Guests' totals skip the combo requests.
                cartToatalPrice(totalPrice)
                hideProgressDialog()
                setUpAddedItemAdapterGuest()
                isCartEmpty = false
                empty_cartview.visibility = View.GONE
                button_layout.visibility = View.VISIBLE
            }

            if (rv_cart_added_item.adapter != null) {
                rv_cart_added_item.adapter!!.notifyDataSetChanged()
            }

        }
    }

    /**
     * Handles the coupon picker (101), the address picker (2) and the result codes 600 and 500.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 101 equals COUPON_REQUEST.
        if (requestCode == 101) {
            when {
                // A regular coupon: it is saved, marked as applied and the discount calculated.
                resultCode == RESULT_OK && intent != null -> {
                    couponResponseData =
                        intent.getSerializableExtra("COUPON_APPLY") as CouponResponseData
                    // A missing "discount" extra counts as 0.
                    discountValueNewAPI = intent.getFloatExtra("discount", 0.0f)
                    couponSelectedId = intent.getStringExtra("couponId")
                    // Clearing the corporate code makes the removal prompt treat this as a regular
                    // coupon.
                    sCouponCode = null
                    isCouponChecked = true
                    // Saved as JSON so that onCreate and cartToatalPrice can restore it.
                    modelPreferencesManager.putList(
                        couponResponseData,
                        "couponResponseData"
                    )
                    if (couponSelectedId != null) {
                        modelPreferencesManager.putString(
                            "couponSelectedId",
                            couponSelectedId!!
                        )
                    }
                    modelPreferencesManager.putBoolean(
                        "couponApplied",
                        true
                    )
                    // Caps the discount at maxDiscount and recomputes the totals.
                    offerAppliedCalculation()
                }
                // Result code 7 carries a corporate coupon as string extras.
                resultCode == 7 -> {
                    // Points are cleared first, since the total changes.
                    checkbox_wallet_cart.isChecked = false
                    // With no coupon data, the verify observer's id comparison later selects the
                    // corporate path.
                    couponResponseData = null

                    // appliedCorporateCoupon parses this string with `!!`.
                    sMaxdiscountValueNewAPI = intent?.getStringExtra("CorporateDiscount")
                    sCouponCode = intent?.getStringExtra("couponcode")
                    sCorporateCouponId = intent?.getStringExtra("couponId")
                    couponSelectedId = intent?.getStringExtra("couponId")
                    // Marks the coupon as applied, for persistence and re-verification.
                    isCouponChecked = true
                    if (sCorporateCouponId != null) {
                        modelPreferencesManager.putString(
                            "couponSelectedId",
                            sCorporateCouponId!!
                        )
                    }
                    modelPreferencesManager.putBoolean(
                        "couponApplied",
                        true
                    )
                    // Applies the corporate discount, capped at the subtotal.
                    appliedCorporateCoupon()
                }
            }
        } else if (requestCode == 2) {
            // Only a successful result with data changes the address.
            if (resultCode == RESULT_OK && intent != null) {
                try {
                    val deliveryAddress =
                        intent.getSerializableExtra("deliveryAddress") as AddressListResponse
                    // Rows that the new address cannot serve, as returned by the address screen.
                    val expandableItems =
                        intent.getSerializableExtra("addresschnageRemoveItems") as ArrayList<CartResponseData>
                    // A missing extra throws, and the catch logs it.
                    val storeId = intent.getStringExtra("storeIdAddressChange")!!

                    // Example label: "12,Main Road".
                    delivery_full_address.text =
                        deliveryAddress.houseNo + "," + deliveryAddress.address
                    // Saved so that pincode, delivery and slot requests use the new address.
                    DataManager.getInstance().saveUserDeliveryAddress(deliveryAddress)
                    DataManager.getInstance().productListApiHit = true
                    // One background delete per listed row.
                    for (i in expandableItems.indices) {
                        GlobalScope.launch {
                            deleteCartAfterAddressChange(expandableItems, i)
                        }
                    }

                    hitGetUpadtedCartDb = true
                    // Marks the cart as changed and resyncs logged-in users.
                    DataManager.getInstance().setcartApiHit(true)
                    if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                        hitUpdateCartlistApi()
                    }
                } catch (ex: Exception) {
                    Log.e("exceptiionnn", "*****" + ex)
                }
            }
        } else if (requestCode == 600 && resultCode == RESULT_OK) {
            // Passes the OK result to the caller and closes.
            setResult(RESULT_OK)
            finish()
        } else if (requestCode == 600 && resultCode == RESULT_CANCELED) {
            // A missing "backpressedPayment" extra throws on `!!`.
            if (intent != null) {
                val backpressedPayment = intent.getStringExtra("backpressedPayment")!!

                // Only an empty value finishes with RESULT_CANCELED; other values keep the cart
                // open.
                if ("" == backpressedPayment) {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
        else if (requestCode == 500 && resultCode == RESULT_OK) {
            // Closes on OK.
            finish()
        } else if (requestCode == 500 && resultCode == RESULT_CANCELED) {
            // A cancelled result resyncs the logged-in cart.
            if (!DataManager.getInstance().userId.isNullOrEmpty()) {
                hitUpdateCartlistApi()
            }
        }
    }

    /**
     * Applies the corporate discount. A discount below the subtotal is taken in full; otherwise it
     * is capped at the subtotal. The delivery charge is then requested for the discounted amount,
     * which redraws the totals.
     */
    private fun appliedCorporateCoupon() {
        // From now on, recalculatePayableAmount keeps the discount.
        corporateCountApplied = true
        payableAmount = totalPrice
        // sMaxdiscountValueNewAPI must be set first.
        discountValueNewAPI = sMaxdiscountValueNewAPI!!.toFloat()

        // Example: subtotal 800 with a 200 discount gives finalCouponAmount -200 and payableAmount
        // 600.
        if (discountValueNewAPI < totalPrice) {
            discountValueNewAPI = sMaxdiscountValueNewAPI!!.toFloat()

            // The discount is subtracted from the subtotal with its decimals.
            finalPayableAmount = totalPrice - discountValueNewAPI
            payableAmount = finalPayableAmount
            couponAppliedLayout.visibility = View.VISIBLE
            val imgcancel =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_coupon_cancel
                )
            coupon_image.visibility = View.GONE
            tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(null, null, imgcancel, null)

            // Negative, so it can be added into totals.
            finalCouponAmount = -discountValueNewAPI
            couponAppliedCart.text = "-" + this.getString(R.string.Rs) + discountValueNewAPI.toInt()
                    .toFloat()
            tv_combo_text.text = "Coupon applied"
            modelPreferencesManager.putBoolean("couponApplied", true)
        } else if (discountValueNewAPI >= totalPrice) {
            // Example: subtotal 300 with a corporate 500 caps the discount at 300, so the goods
            // cost 0 and only delivery is payable.
            discountValueNewAPI = totalPrice.toInt().toFloat()
            finalPayableAmount = totalPrice - totalPrice
            payableAmount = finalPayableAmount.toInt().toFloat()
            // deliveryCharges must be known here.
            payableAmount += deliveryCharges!!
            finalCouponAmount = -discountValueNewAPI
            couponAppliedCart.text = "-" + this.getString(R.string.Rs) + java.lang.String.format(Locale.US, "%.2f",discountValueNewAPI.toInt().toFloat()).toFloat()
            tv_combo_text.text = "Coupon applied"
        }
        // Requests delivery for the discounted subtotal; the response redraws the total with
        // finalCouponAmount.
        DeliveryCharges(totalPrice + finalCouponAmount)

    }

    /**
     * Applies a regular coupon when the subtotal reaches its minAmount, capping the discount at
     * maxDiscount. Delivery is requested again in every case.
     */
    private fun offerAppliedCalculation() {
         payableAmount = totalPrice
        // couponResponseData and its minAmount must be non-null; below the minimum, nothing is
        // applied.
        if (payableAmount >= couponResponseData?.minAmount!!) {
            // Marks the coupon as applied, which onSubmit and the verify failure path read.
            couponApplied = true
            val cleverTap = CleverTapAPI.getDefaultInstance(this)
            val eventData = mapOf("Name" to DataManager.getInstance().userDetail?.name,
                    "Number" to DataManager.getInstance().userDetail?.mobileNo,
                    "Email" to DataManager.getInstance().userDetail?.email,
                    "Coupon" to couponResponseData!!.offerTitle)
            cleverTap?.pushEvent("Apply Coupon", eventData)
            // Recomputes finalPayableAmount before the cap is applied.
            recalculatePayableAmount()
            couponAppliedLayout.visibility = View.VISIBLE
            val icon = ContextCompat.getDrawable(this, R.drawable.ic_coupon_cancel)
            coupon_image.visibility = View.GONE
            tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(  //   text view right drawable -> cross icon
                    null,
                    null,
                    icon,
                    null
            )
            // Example: a discount of 120 with maxDiscount 100 gives finalCouponAmount -100 and the
            // label "-" + Rs + "100.0".
            if (discountValueNewAPI > couponResponseData?.maxDiscount!!) {
                val value = couponResponseData?.maxDiscount
                discountValueNewAPI = value!!
                finalPayableAmount = payableAmount-value
                payableAmount = finalPayableAmount
                Log.d("inside_cart_discount", "finalPay amount:- $finalPayableAmount")
                // The cap is truncated to whole rupees.
                finalCouponAmount = -(couponResponseData?.maxDiscount!!.toInt().toFloat())
                couponAppliedCart.text = "-"+getString(R.string.Rs)+couponResponseData?.maxDiscount!!.toInt().toFloat()
                tv_combo_text.setText("Coupon applied")
                modelPreferencesManager.putBoolean("couponApplied", true)
            } else {
                finalPayableAmount = payableAmount
                Log.d("inside_cart_discount", "finalPay amount_else:- $finalPayableAmount")
                // Example: a 49.8 discount becomes finalCouponAmount -49 and the label "-" + Rs +
                // "49.0".
                finalCouponAmount = -(discountValueNewAPI.toInt().toFloat())
                couponAppliedCart.text = "-"+getString(R.string.Rs)+ String.format(Locale.US, "%.2f",discountValueNewAPI.toInt().toFloat()).toFloat()
                tv_combo_text.setText("Coupon applied")
            }
        }
        // Requests delivery for the discounted subtotal, which redraws the totals.
        DeliveryCharges(totalPrice + finalCouponAmount)
    }

    /**
     * Reloads the combo state, removes a combo without an offer id, syncs the logged-in cart and
     * refreshes the address label.
     */
    override fun onResume() {
        super.onResume()
        val sharedPref: SharedPreferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        offerID = sharedPref.getString("offerId", "")
        // Defaults to 0, so comboprice is non-null from here on.
        comboprice = sharedPref.getFloat("comboPrice", 0F)
        mPosition = sharedPref.getInt("mPosition", 0)
        // A logged-in user without an offer id has any combo rows cleared.
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            if (offerID.isNullOrEmpty()) {
                RemoveComboApplied()
            }
        }
        if (!DataManager.getInstance().userId.isNullOrEmpty()) {
            // Starts the sync whose reply drives the whole pricing chain.
            hitCartUpdate()
        }
        // The saved delivery address replaces the label text.
        if(!DataManager.getInstance().getUserDeliveryAddress()?.address.isNullOrEmpty()){
            delivery_full_address.text = "${DataManager.getInstance().getUserDeliveryAddress()?.houseNo}, ${DataManager.getInstance().getUserDeliveryAddress()?.address}, ${DataManager.getInstance().getUserDeliveryAddress()?.landmark}"
    }
    }

    /**
     * Generic failure hook: it also hides the progress dialog.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
    }

    /**
     * Generic error hook: it hides progress and shows the message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong(throwable.localizedMessage)
    }

    /**
     * Takes the date from the server time and loads every group's slots.
     */
    private fun setCurrentDateAndTime() {
        Year_current = dateCalender[Calendar.YEAR]
        Month_current = dateCalender[Calendar.MONTH]
        Days_current = dateCalender[Calendar.DAY_OF_MONTH]
        // Day 0 asks for the default schedule; hitTimeslotActivity sends it as an empty day.
        hitTimeslotActivity(Year_current, Month_current, 0)
    }

    /**
     * Loads delivery groups for a date. With an empty type, the groups are appended and
     * deduplicated. With a group type, the matching row is replaced by the returned group.
     * Checkout is enabled only on HTTP 200.
     */
    private fun hitTimeslotActivity(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (isInternetAvailable()) {
            var day = ""
            // 0 becomes "", and any other day is sent as its number.
            if (dayOfMonth != 0) {
                day = "" + dayOfMonth
            }
            DataManager.getInstance()
                    .hitCheckTimeslot(
                            DataManager.getInstance().userDeliveryAddress?.pincode.toString(),
                            day,
                            monthOfYear,
                            year,
                            type
                    )
                    .enqueue(object :
                            NetworkCallback<TimeSlotResponse>() {
                        override fun onSuccess(response: TimeSlotResponse?) {
                            // Another status code shows the "no time" text and keeps checkout
                            // disabled.
                            if (response!!.statusCode != HttpURLConnection.HTTP_OK){
                                hideProgressDialog()
                                checkout_btn.setEnabled(false)
                                checkout_progress.visibility = View.GONE
                                noTimeDelivery.visibility = View.VISIBLE
                                time_slot_recycler.visibility = View.GONE
                            }else{
                                noTimeDelivery.visibility = View.GONE
                                time_slot_recycler.visibility = View.VISIBLE
                                Log.e("inside_delivery_loop","tyoe_top:- $type")
                                // A group was just scheduled, so only its row is replaced.
                                if (type != ""){
                                    deliveryType = "scheduleDevlivery"
                                    Log.e("inside_delivery_loop","open calen:- $type")
                                    // The row is found by groupName, then its position by _id.
                                    val groupType = groupExist(dummyGroupSlots, type)
                                    Log.e("inside_delivery_loop","open calen group:- ${groupType}")
                                    if (groupType != null) {
                                        // getGroupPosition returns -1 when no row has that id.
                                        val groupNextDayPos = groupType._id?.let { getGroupPosition(dummyGroupSlots, it) }
                                        Log.e("inside_delivery_loop","open calen group pos:- ${groupNextDayPos!!}")
                                        if (groupNextDayPos != -1){
                                            // The first returned group replaces the row; the
                                            // response must contain one.
                                            dummyGroupSlots.set(groupNextDayPos, response.data?.groups!![0])
                                            Log.e("inside_delivery_loop","open calen group size:- ${dummyGroupSlots.size}")
                                            // Deduplicated by groupName, keeping the first of each
                                            // name.
                                            val groupNextDay = ArrayList(dummyGroupSlots.distinctBy { it.groupName })
                                            dummyGroupSlots.clear()
                                            dummyGroupSlots.addAll(groupNextDay)
                                            Log.e("inside_delivery_loop","open calen group size below:- ${dummyGroupSlots.size}")
                                            slotAdapter.notifyItemChanged(groupNextDayPos)
                                        }
                                    }
                                }else{
                                    // First load: every returned group is appended, then
                                    // deduplicated.
                                    for (group in response.data?.groups!!) {
                                        dummyGroupSlots.add(group)
                                    }
                                    // Example: groups A, B and A keep A and B.
                                    val groupNextDay = ArrayList(dummyGroupSlots.distinctBy { it.groupName })
                                    dummyGroupSlots.clear()
                                    dummyGroupSlots.addAll(groupNextDay)
                                    slotAdapter.notifyDataSetChanged()
                                }
                                hideProgressDialog()
                                time_slot_recycler.visibility = View.VISIBLE
                                // Checkout is enabled only after a successful slot load.
                                checkout_btn.setEnabled(true)
                                checkout_progress.visibility = View.GONE
                            }
                        }

                        // Failures and errors keep checkout disabled.
                        override fun onFailure(error: FailureResponse) {
                            hideProgressDialog()
                            checkout_btn.setEnabled(false)
                        }

                        override fun onError(t: Throwable) {
                            hideProgressDialog()
                            checkout_btn.setEnabled(false)
                        }
                    })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_cart
    }

    /**
     * Returns the first group whose groupName equals name, or null.
     */
    fun groupExist(gropuSlot: ArrayList<GroupsItem>, name: String): GroupsItem? {
        for (groupsItem in gropuSlot) {
            if (groupsItem.groupName.equals(name)) return groupsItem
        }
        return null
    }

    /**
     * Returns the index of the first group whose _id equals id, or -1.
     */
    fun getGroupPosition(gropuSlot: ArrayList<GroupsItem>, id: String): Int? {
        for (groupsItem in gropuSlot) {
            if (groupsItem._id.equals(id)) return gropuSlot.indexOf(groupsItem)
        }
        return -1
    }

    /**
     * Resets the calendars and formats, builds a new adapter over the cleared groups and fetches
     * server time. It runs on every subtotal change, so the slots reload each time.
     */
    fun initTimeSlot() {

        dateBottomCalender = Calendar.getInstance()
        customDateBottomFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
        timeBottomFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        timeBottomCalender = Calendar.getInstance()

        dateBottomFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // The device clock is used until the server time arrives.
        currentTimeMillis = System.currentTimeMillis()
        dateCalender = Calendar.getInstance()
        todayCalender = Calendar.getInstance()
        timeCalender = Calendar.getInstance()






        time_slot_recycler.setHasFixedSize(true)
        time_slot_recycler.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // The adapter holds dummyGroupSlots itself, so in-place changes show after a notify.
        slotAdapter =
            TimeSlotAdapter(this, dummyGroupSlots )
        time_slot_recycler.setAdapter(slotAdapter)

        // Cleared after the adapter is set, so the old rows vanish at the next notify.
        dummyGroupSlots.clear()
        timeSlotModel!!.clear()
        // The server-time reply always continues to the slot load.
        hitCurrentTimeAPI()
    }

    /**
     * Replaces the device time with server time, then loads slots; on failure, error or a bad body
     * it continues with the device time.
     */
    private fun hitCurrentTimeAPI() {
        DataManager.getInstance().hitTimestampAPI().enqueue(object :
            NetworkCallback<CommonResponse<TimestampModel>>() {
            override fun onSuccess(response: CommonResponse<TimestampModel>?) {
                try {
                    hideProgressDialog()
                    // A missing body throws, and the catch keeps the device times.
                    todayCalender.timeInMillis = response!!.data!!.time
                    dateCalender.timeInMillis = response.data!!.time
                    timeCalender.timeInMillis = response.data!!.time
                    currentTimeMillis = response.data!!.time
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called after the try, so it runs even when parsing fails.
                setCurrentDateAndTime()
            }

            // Failures and errors also load slots with the device time.
            override fun onFailure(errorResponse: FailureResponse) {
                hideProgressDialog()
                setCurrentDateAndTime()
            }

            override fun onError(error: Throwable) {
                hideProgressDialog()
                setCurrentDateAndTime()
            }
        })
    }

    override fun onClickBottomSheet(list: java.util.ArrayList<String>) {
        TODO("Not yet implemented")
    }

    /**
     * Loads the slots for the picked date.
     */
    override fun onClickTimeslotActivity(year: Int, month: Int, day: Int) {
        Log.e("inside_delivery", "on hit timeslot")
        hitTimeslotActivity(year, month, day)


    }

    /**
     * Returns a copy of timeCal 30 minutes later, built field by field.
     */
    private fun getHalfHourLaterTime(timeCal: Calendar): Calendar {
        val tempCal = Calendar.getInstance()
        tempCal[Calendar.YEAR] = timeCal.get(Calendar.YEAR)
        tempCal[Calendar.DAY_OF_YEAR] = timeCal.get(Calendar.DAY_OF_YEAR)
        tempCal[Calendar.HOUR_OF_DAY] = timeCal.get(Calendar.HOUR_OF_DAY)
        // Calendar is lenient, so a minute above 59 rolls over: 10:50:15 becomes 11:20:15.
        tempCal[Calendar.MINUTE] = timeCal.get(Calendar.MINUTE) + 30
        tempCal[Calendar.SECOND] = timeCal.get(Calendar.SECOND)
        return tempCal
    }

    /**
     * Clears the no-slot flag and resyncs the cart.
     */
    override fun callUpdateCart() {
        isNoTimeSlot = false
        hitUpdateCartlistApi()
    }

    /**
     * OK in the coupon removal dialog: an applied coupon is removed and the total recomputed;
     * otherwise the coupon calculation is tried.
     */
    override fun onSubmit(view: View, text: String, position: Int) {
        if (couponApplied) {
            finalCouponAmount = -0.0F
            resetAppliedCoupons()
            recalculatePayableAmount()
        } else {
            offerAppliedCalculation()
        }
    }

    /**
     * Cancelling the removal changes nothing.
     */
    override fun onCancel(view: View, text: String, position: Int) {

    }

    /**
     * Sets finalPayableAmount to the snapshot subtotal minus the whole-rupee discount, truncated;
     * it updates no label.
     */
    private fun recalculatePayableAmount() {
        // With no coupon of either kind, the discount is zeroed first.
        if (!couponApplied && !corporateCountApplied) {
            discountValueNewAPI = 0F.toInt().toFloat()
            // Example: 455.75 - 50 = 405.75, which becomes 405.
            finalPayableAmount = (walletCartPrice - discountValueNewAPI.toInt()).toInt().toFloat()
        } else {
            finalPayableAmount = (walletCartPrice - discountValueNewAPI.toInt()).toInt().toFloat()
        }
    }

    /**
     * Clears the coupon from the UI and from preferences, then requests delivery for the full
     * subtotal to redraw the totals.
     */
    private fun resetAppliedCoupons() {
        couponApplied = false
        isCouponChecked = false
        couponAppliedLayout.visibility = View.GONE
        coupon_image.visibility = View.VISIBLE
        val toggleDrawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_pay)
        tv_combo_text.setCompoundDrawablesWithIntrinsicBounds(null, null, toggleDrawable, null)
        couponAppliedCart.text = getString(R.string.Rs) + "0.00"
        tv_combo_text.text = getString(R.string.s_apply_coupon)
        Log.d("inside_resetApplied", "payamount:- $payableAmount")
        // The callers set finalCouponAmount to -0 first; deliveryCharges must be known.
        totalFinalPaybleAmount =
            (totalPrice + finalCouponAmount + finalVePointAmount) + deliveryCharges!!
        modelPreferencesManager.putBoolean("couponApplied", false)
        couponSelectedId = ""
        modelPreferencesManager.putString("couponSelectedId", "")
        // The response redraws the labels without the coupon.
        DeliveryCharges(totalPrice)
    }

    /**
     * An inner class, so it reads and writes the activity's timeSlotModel, isTimeSlotAvailable,
     * type and preferences. It shows one row per group in slotList and records each row's default
     * or saved slot.
     */
    inner class TimeSlotAdapter(val context: Context, val slotList: List<GroupsItem>) :
        RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
        var isTimeSelected: Boolean? = false
        var isDateSelected: Boolean? = false
        private var Year = 0
        private var Month = 0
        private var Days = 0
        private var selectedYear = 0
        private var selectedMonth = 0
        private var selectedDays = 0
        private lateinit var dateCalender: Calendar
        private lateinit var dateFormat: SimpleDateFormat
        private lateinit var customDateFormat: SimpleDateFormat
        /**
         * Index of the chosen time in the sheet's time list.
         */
        var slotpos = 0
        /**
         * Date taps in the schedule sheet, set when it opens.
         */
        lateinit var dateClickInterface: DateClickInterface
        lateinit var timeClickInterface: TimeClickInterface
        /**
         * Receives the id of every enabled slot on each bind.
         */
        private var SlotIdArrayList: java.util.ArrayList<String> = ArrayList()
        /**
         * Label of the date picked in the slot sheet.
         */
        var dateSelected: String? = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.time_slot_availibility_layout, parent, false)
            )
        }

        /**
         * Lists the group's enabled times. It records the saved slot, or else the first time on
         * the group's start day, into timeSlotModel, and wires the tap that opens the schedule
         * sheet.
         */
        override fun onBindViewHolder(holder: TimeSlotAdapter.ViewHolder, position: Int) {

            // The saved choices are reloaded on every bind, so the rows reflect the latest
            // setDeliveryTime.
            modelPreferencesManager.deliveryTime?.let { deliveryDateTimeSelected = it }

            Log.d("inside_timeadapter", "list:- " + deliveryDateTimeSelected.size)
            customDateFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
            dateCalender = Calendar.getInstance()
            dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            // The group id identifies the saved choice for this row.
            var slotListitem = slotList?.get(position)!!._id
            var index = -1
            var slotDate: String? = null
            var slotTime: String? = null

            var slotliststart = slotList?.get(position)?.title
            // A group without a title hides the title text.
            if (slotliststart.isNullOrEmpty()) {
                holder.txt_slot_title.visibility = View.GONE
            } else {
                var res = slotList?.get(position)?.title?.substring(0, 1)?.uppercase(Locale.getDefault())
                var restitle1 = slotList?.get(position)?.title?.substring(1)?.lowercase(Locale.getDefault())
                // The title is shown as sent.
                holder.txt_slot_title.setText(slotList?.get(position)?.title)
            }

            // Time labels of the enabled slots, in slot order.
            var timeSLotArray: ArrayList<String> = ArrayList()
            Log.d("inside_timeadapter", "list else:- ")

            try {
                Log.e("inside_delivery", "slotsize:- " + slotList!![position]!!.slots?.size)
                // one entry per disabled slot; equal sizes mean the group has no usable slot
                var slotAbleArray = ArrayList<Boolean>();

                // slots must not be null; otherwise the catch ends the bind.
                for (slotAvail in slotList[position]!!.slots!!) {
                    if (slotAvail?.enable == false) {
                        slotAbleArray.add(false)
                    }
                    Log.e("inside_delivery", "slotsize inside:- " + slotAvail?.slotId)
                    Log.e("inside_delivery", "enable true:- " + slotAvail?.enable)
                    if (slotAvail?.enable == true) {
                        // Example: start "09:00" and end "11:30" become "09:00 AM - 11:30 AM".
                        var outputTimeFormat =
                            SimpleDateFormat("HH:mm")    //here mm is minute and HH is hour format in 24
                        var inputTimeFormat =
                            SimpleDateFormat("hh:mm a")   //here mm is minute and hh is hour format in 12

                        // Parsing uses the default locale; an unparsable time throws and ends the
                        // bind in the catch.
                        var startTime =
                            inputTimeFormat.format(
                                outputTimeFormat.parse(slotAvail.startTime.toString())
                            )
                                .toString() + " - " + inputTimeFormat.format(
                                outputTimeFormat.parse(
                                    slotAvail.endTime.toString()
                                )
                            ).toString()
                        Log.e("inside_delivery", "enable true inside:- " + startTime)
                        Log.d("inside_timeadapter", "list enable:- " + startTime)
                        // The first enabled time becomes the default below.
                        timeSLotArray.add(
                            startTime
                        )
                        SlotIdArrayList.add(slotAvail.slotId.toString())
                    }


                }

                Log.e(
                    "inside_delivery",
                    "slotSize:- " + slotList!!.size + ", " + slotAbleArray.size
                )
                // The group has at least one enabled slot, so the time row is shown.
                if (slotList[position]!!.slots!!.size != slotAbleArray.size) {
                    holder.rl_time_slot.visibility = View.VISIBLE
                    holder.rl_time_No_slot.visibility = View.GONE

                    // Saved choices exist, so one for this group is reused if present.
                    if (deliveryDateTimeSelected.size > 0) {
                        for (i in 0..deliveryDateTimeSelected.size - 1) {
                            Log.d(
                                "inside_cartEqual",
                                "value exit_data:- " + (deliveryDateTimeSelected[i].slotId)
                            )
                        }

                        // reuse the slot already chosen for this group
                        if (slotListitem != null && isValueExist(deliveryDateTimeSelected, slotListitem) == true) {
                            // The first saved entry for the group supplies the date and time.
                            var valueExists =
                                valueExist(deliveryDateTimeSelected, slotListitem)
                            // The last matching index, used to preselect in the sheet.
                            index = timeSLotPos(deliveryDateTimeSelected, slotListitem)!!
                            Log.d("inside_cartEqual", "value exit:- " + slotListitem + ", " + index)
                            slotDate = valueExists?.deliveryDate
                            slotTime = valueExists?.deliveryTime
                            // Records the saved choice as this group's slot.
                            removeExtra(
                                TimeSlotDataModel(
                                    valueExists?.scheduleEndTime,
                                    valueExists?.scheduleTime,
                                    valueExists?.groupName,
                                    valueExists?.groupId,
                                    valueExists?.deliveryDate,
                                    valueExists?.deliveryTime
                                )
                            )
                            // Label format: "dd MMM, EEE ( time)".
                            holder.txt_slot_time.setText(
                                valueExists?.deliveryDate?.plus(" ( ") + valueExists?.deliveryTime + ")"
                            )

                        } else {

                            // Moves the date forward by the group's start day; for example, 1
                            // means tomorrow.
                            dateCalender.add(Calendar.DATE, slotList!![position]!!.groupStartDay!!);
                            if (timeSLotArray.size != 0) {
                                Year = dateCalender.get(Calendar.YEAR)
                                Month = dateCalender.get(Calendar.MONTH)
                                Days =
                                    dateCalender.get(Calendar.DAY_OF_MONTH) + slotList!![position]!!.groupStartDay!!
                                Log.e(
                                    "inside_datepicker",
                                    "calenderfalse:- " + customDateFormat.format(dateCalender.getTime()) + ", " + timeSLotArray[0] + ", " +
                                            slotList!![position]!!.groupName
                                )
                                // The first enabled time on that date is the default.
                                holder.txt_slot_time.setText(
                                    "" + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + " ( " + timeSLotArray[0] + ")"
                                )
                                // Start and end timestamps from "dd/MM/yyyy" plus either side of
                                // "-" in the label.
                                val timeStamp = AppUtils.converDateTimeToTimestamp(
                                    dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringBefore(
                                        "-"
                                    )
                                ).toString()
                                // The end uses the text after "-".
                                val timeStampEnd =
                                    AppUtils.converDateTimeToTimestamp(
                                        dateFormat.format(
                                            dateCalender.time
                                        ) + " " + timeSLotArray[0].substringAfter(
                                            "-"
                                        )
                                    )
                                        .toString()
                                Log.d(
                                    "inside_timeadapter_time",
                                    "data else:- " + timeStampEnd + ", " + timeStamp + ", " + slotList!![position]!!.groupName + ", " + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + ", " + timeSLotArray[0]
                                )
                                Log.e(
                                    "inside_deliveryslot",
                                    "timeslot calender false tp:- " + slotList!![position]!!.groupName + ", " + position + ", " + customDateFormat.format(
                                        dateCalender.getTime()
                                    ) + ", " + timeSLotArray[0] + ", " + dateFormat.format(dateCalender.time) + ", " + timeSLotArray[0].substringBefore(
                                        "-"
                                    ) + ", " + timeSLotArray[0].substringAfter("-")
                                )
                                // Records the default as this group's slot.
                                removeExtra(
                                    TimeSlotDataModel(
                                        timeStampEnd,
                                        timeStamp,
                                        slotList!![position]!!.groupName,
                                        slotList!![position]!!._id,
                                        customDateFormat.format(
                                            dateCalender.getTime()
                                        ),
                                        timeSLotArray[0]
                                    )
                                )
                            } else {
                                time_slot_recycler.post {
                                    notifyItemRemoved(position)
                                }
                            }
                        }
                    } else {
                        // No saved choices at all: the same default as above.
                        dateCalender.add(Calendar.DATE, slotList!![position]!!.groupStartDay!!);
                        if (timeSLotArray.size != 0) {
                            Year = dateCalender.get(Calendar.YEAR)
                            Month = dateCalender.get(Calendar.MONTH)

                            Days =
                                dateCalender.get(Calendar.DAY_OF_MONTH) + slotList!![position]!!.groupStartDay!!
                            Log.e(
                                "inside_datepicker",
                                "calenderfalse:- " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0] + ", " + slotList!![position]!!.groupName
                            )
                            holder.txt_slot_time.setText(
                                "" + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + " ( " + timeSLotArray[0] + ")"
                            )
                            val timeStamp = AppUtils.converDateTimeToTimestamp(
                                dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringBefore(
                                    "-"
                                )
                            ).toString()
                            val timeStampEnd = AppUtils.converDateTimeToTimestamp(
                                dateFormat.format(dateCalender.time) + " " + timeSLotArray[0].substringAfter(
                                    "-"
                                )
                            ).toString()
                            Log.d(
                                "inside_timeadapter_time",
                                "data else:- " + timeStampEnd + ", " + timeStamp + ", " + slotList!![position]!!.groupName + ", " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0]
                            )
                            Log.e(
                                "inside_deliveryslot",
                                "timeslot calender false tp:- " + slotList!![position]!!.groupName + ", " + position + ", " + customDateFormat.format(
                                    dateCalender.getTime()
                                ) + ", " + timeSLotArray[0] + ", " + dateFormat.format(dateCalender.time) + ", " + timeSLotArray[0].substringBefore(
                                    "-"
                                ) + ", " + timeSLotArray[0].substringAfter("-")
                            )
                            removeExtra(
                                TimeSlotDataModel(
                                    timeStampEnd,
                                    timeStamp,
                                    slotList!![position]!!.groupName,
                                    slotList!![position]!!._id,
                                    customDateFormat.format(
                                        dateCalender.getTime()
                                    ),
                                    timeSLotArray[0]
                                )
                            )
                        } else {
                            time_slot_recycler.post {
                                notifyItemRemoved(position)
                            }
                        }
                    }
                } else {
                    // No enabled slot: the row shows the no-slot view and checkout is blocked.
                    holder.rl_time_slot.visibility = View.GONE
                    holder.rl_time_No_slot.visibility = View.VISIBLE
                    // Cleared again by callUpdateCart.
                    isNoTimeSlot = true
                    isTimeSlotAvailable = false
                }

            } catch (e: Exception) {
                Log.e("inside_delivery", "exception:- " + e.localizedMessage)
                e.printStackTrace()
            }


            // index, slotDate and slotTime are captured at bind time. They stay -1 or null unless
            // the group matched a saved choice; the tap opens the schedule sheet of this group.
            holder.select_slot.setOnClickListener {
                Log.d(
                    "inside_timeadapter",
                    "select slot:- " + slotListitem + ", " + position + ", " + index + ", " + slotDate + ", " + slotTime
                )
                // Opens the schedule sheet with the row's current label, from which the sheet
                // takes its preselected date and time.
                openBottomSheet(slotList[position].groupName, slotListitem, slotList[position].groupStartDay, slotList[position].groupEndDay,
                    holder, holder.txt_slot_time.text.toString(), index, slotListitem, slotDate, slotTime)
            }

        }

        /**
         * One row per group.
         */
        override fun getItemCount(): Int {
            return slotList.size
        }

        /**
         * Upserts a slot into timeSlotModel by groupId, ignoring case: every entry with the same
         * groupId is replaced, otherwise it is appended.
         */
        private fun removeExtra(list: TimeSlotDataModel) {
            var found = false
            // Example: an existing "g1" entry is overwritten; a new "g2" is appended.
            for (cartUpdateProductID in timeSlotModel.indices) {
                if (timeSlotModel[cartUpdateProductID].groupId.equals(
                        list.groupId,
                        true
                    )
                ) {
                    timeSlotModel[cartUpdateProductID] = list
                    found = true
                }
            }
            // Appended only when no entry matched.
            if (!found) {
                timeSlotModel.add(list)
            }
            for (model in timeSlotModel) {
                Log.e(
                    "inside_deliveryslot",
                    "timeslot calender false:- ${model.scheduleEndTime}, " +
                            "${model.scheduleTime}, ${model.groupName}, ${model.groupId}," +
                            " ${model.groupDate}, ${model.groupTime}"
                )
            }

        }

        /**
         * Schedule sheet: it lists dates from startDate to endDate days from today and preselects
         * the saved or shown date. It loads that date's times and hands the shared refs to the
         * date, time and proceed handlers.
         */
        private fun openBottomSheet(
            groupName: String?,
            _id: String?,
            startDate: Int?,
            endDate: Int?,
            holder: ViewHolder,
            dateTime: String,
            deliverySelectedPosition: Int,
            deliverySelectedDateTimeModel: String?,
            deliveryDate: String?,
            deliveryTime: String?
        ) {
            var dateYear: Int? = null
            var dateDay: Int? = null
            var dateMonth: Int? = null
            // Filled with that date's times by the timeslot callback.
            val dateArray = ArrayList<Any>()
            // Both flags start false each time the sheet opens.
            isDateSelected = false
            isTimeSelected = false
            var bottomDateArray = arrayListOf<DateArrayModel>()

            /******* build the selectable dates from startDate to endDate *******/
            if (startDate != null) {
                // Inclusive range: startDate 0 and endDate 2 give three dates. endDate must be set
                // when startDate is.
                for (i in startDate..endDate!!) {
                    dateBottomCalender = Calendar.getInstance()
                    dateBottomCalender.add(Calendar.DATE, i)
                    dateYear = dateBottomCalender.get(Calendar.YEAR)
                    dateMonth = dateBottomCalender.get(Calendar.MONTH)
                    dateDay = dateBottomCalender.get(Calendar.DATE)

                    bottomDateArray.add(
                        DateArrayModel(
                            customDateBottomFormat.format(
                                dateBottomCalender.time
                            ), dateMonth, dateYear, dateDay
                        )
                    )


                    Log.d(
                        "inside_dateTime",
                        "date_init:- ${dateBottomCalender.time}, ${customDateBottomFormat.format(dateBottomCalender.time)}, ${i}, ${dateYear}, ${dateMonth}, ${dateDay}"
                    )
                }
            }

            // Splits "date ( time)" into date and time, for example the label plus "( 09:00 AM -
            // 11:30 AM)".
            val timeSplit = dateTime.split("(")
            val date = timeSplit[0].trim()
            val time = timeSplit[1].split(")")[0].trim()

            // shared with the click handlers and the timeslot callback, which update them
            val selectedDate = Ref.IntRef()
            val selectedTime = Ref.IntRef()

            // With a saved choice, the date is matched by deliveryDate ignoring case; otherwise by
            // the label's date exactly. With no match, the first date stays selected.
            if (deliverySelectedPosition != -1) {
                for (dateSelect in bottomDateArray.indices) {
                    if (bottomDateArray[dateSelect].date != null) {
                        if (bottomDateArray[dateSelect].date.equals(deliveryDate, true)) {
                            selectedDate.element = dateSelect
                        }
                    }
                }
            } else {
                // Exact comparison with the date part of the label.
                for (dateSelect in bottomDateArray.indices) {
                    if (bottomDateArray[dateSelect].date != null) {
                        if (bottomDateArray[dateSelect].date?.contentEquals(date) == true) {
                            selectedDate.element = dateSelect
                        }
                    }
                }
                Log.d("inside_dateTime", "date:- ${date}, ${selectedDate.element}, ${time}")
            }


            // Object refs let the date handler change the date the proceed handler reads.
            val dateDay_select = Ref.ObjectRef<Int?>()
            dateDay_select.element = bottomDateArray[selectedDate.element].day
            val dateMonth_select = Ref.ObjectRef<Int?>()
            dateMonth_select.element = bottomDateArray[selectedDate.element].month
            val dateYear_select = Ref.ObjectRef<Int?>()
            dateYear_select.element = bottomDateArray[selectedDate.element].year

            val popupView = layoutInflater.inflate(R.layout.schedule_delivery_bottomsheet, null)
            // Uses the same BottomSheetDialog style as the amount sheet.
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            dialog.setContentView(popupView)
            val timeRecycler = dialog.findViewById<View>(R.id.timeRecycler) as RecyclerView
            val cancelButton = dialog.findViewById<View>(R.id.shedulePopupCancel) as ImageView
            val loadinLayout = dialog.findViewById<View>(R.id.loadinLayout) as RelativeLayout
            val txt_no_time = dialog.findViewById<View>(R.id.txt_no_time) as AppCompatTextView
            val dateRecycler = dialog.findViewById<View>(R.id.dateRecycler) as RecyclerView
            val proceedButton = dialog.findViewById<View>(R.id.btn_proceed_schdule) as AppCompatButton
            val scheduleType = dialog.findViewById<View>(R.id.txt_scheduletype) as AppCompatTextView
            // Time taps update the adapter through this handler.
            timeClickInterface = OpenBottomSheetTimeClick(this)

            timeRecycler.setHasFixedSize(true)
            // Three time columns.
            timeRecycler.layoutManager = GridLayoutManager(this@CartActivity, 3)
            timeRecycler.addItemDecoration(AdaptiveSpacingItemDecoration(2, true))

            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            // Receives the refs and views so that a date tap can reload times and update the
            // selection.
            dateClickInterface = OpenBottomSheetDateClick(
                this@CartActivity,
                this,
                dateMonth_select,
                dateYear_select,
                dateDay_select,
                loadinLayout,
                timeRecycler,
                txt_no_time,
                groupName,
                dateArray,
                selectedTime
            )
            dateRecycler.setHasFixedSize(true)
            dateRecycler.layoutManager =
                LinearLayoutManager(this@CartActivity, LinearLayoutManager.HORIZONTAL, false)
            // The preselected date is highlighted.
            dateRecycler.adapter = DateAdapter(this@CartActivity, bottomDateArray, dateClickInterface, selectedDate.element)

            // Times are loaded only when there is at least one date.
            if (bottomDateArray.size > 0) {
                dateArray.clear()
                if (isInternetAvailable()) {
                    // groupName must be non-null; it is sent as the request type.
                    DataManager.getInstance().hitCheckTimeslot(
                        (DataManager.getInstance().userDeliveryAddress?.pincode).toString(),
                        (dateDay_select.element).toString(),
                        dateMonth_select.element,
                        dateYear_select.element,
                        groupName!!
                    ).enqueue(
                        OpenBottomSheetTimeslotCallback(
                            dateArray,
                            deliverySelectedPosition,
                            deliveryTime,
                            selectedTime,
                            time,
                            txt_no_time,
                            timeRecycler,
                            loadinLayout,
                            this@CartActivity,
                            this
                        )
                    )

                } else {
                    showToastShort(getString(R.string.no_internet))
                }
            }
            scheduleType.text = getString(R.string.schedule_delivery)
            // Proceed gets every ref, so it reads the final date and time.
            proceedButton.setOnClickListener(
                ScheduleProceedClick(
                    this@CartActivity,
                    this,
                    selectedTime,
                    bottomDateArray,
                    selectedDate,
                    dateMonth_select,
                    dateDay_select,
                    dateYear_select,
                    dateArray,
                    deliverySelectedDateTimeModel,
                    groupName,
                    _id,
                    holder,
                    dialog
                )
            )


            dialog.show()

        }

        /**
         * Stores the chosen date, labels the row with the chosen time and reloads this group's
         * slots.
         */
        private fun setSelectedTimeAndDate(list: ArrayList<String>, groupName: String?, _id: String?, holder: ViewHolder, stDate: String?, selectedDay: Int?, selectedMonth: Int?, selectedYear: Int?) {
            Year = selectedYear!!
            Month = selectedMonth!!
            Days = selectedDay!!
            stDate!!
            // The next slot response replaces this group's row.
            type = groupName!!
            calenderType = groupName
            val seletctTime = timeBottomFormat.format(timeBottomCalender.time)
            val halfHourLaterTime: String = timeBottomFormat.format(getHalfHourLaterTime(timeBottomCalender).time)
            // Label with the chosen time at slotpos.
            holder.txt_slot_time.setText("$stDate ( ${list.get(slotpos)})")
            val fromTime = AppUtils.converDateTimeToTimestamp("${dateBottomFormat.format(dateBottomCalender.time)} ${list.get(slotpos).substringBefore("-")}").toString()
            val toTime = AppUtils.converDateTimeToTimestamp(dateBottomFormat.format(dateBottomCalender.time) + " " + list.get(slotpos).substringAfter("-")).toString()
            Log.e("inside_deliveryslot", "seletctTime:- $stDate, ${list?.get(slotpos!!)}, $_id, $groupName, $toTime, $fromTime, $type, $calenderType")
            scheduleTimeDailogText = seletctTime

            // Reloads slots for the chosen date.
            hitTimeslotActivity(Year, Month, Days)
        }

        // Bottom sheet for picking a delivery slot; the done button stores the chosen slot.
        private fun openBottomSheet(holder: ViewHolder, timeArrayList: ArrayList<String>, dateArray: ArrayList<DateArrayModel>, _id: String?, groupName: String?, id: String?) {
            // Default positions when the user taps nothing.
            var timePos = 0
            var datePos = 0
            var selectedDay: Int? = null
            var selectedMonth: Int? = null
            var selectedYear: Int? = null

            val viewTimeSlotDialog: View = LayoutInflater.from(this@CartActivity).inflate(R.layout.time_slot_dialog, null)

            val mBottomTimeSheetDialog = BottomSheetDialog(this@CartActivity, R.style.MaterialDialogSheet)
            mBottomTimeSheetDialog.setContentView(viewTimeSlotDialog)
            mBottomTimeSheetDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mBottomTimeSheetDialog.show()

            (viewTimeSlotDialog.findViewById(R.id.btnTimeDone) as TextView).setOnClickListener {
                // Offline, the sheet closes with a toast.
                if (isInternetAvailable()) {
                    try {
                        // No time was tapped, so the first time is used.
                        if (isTimeSelected == false) {
                            slotpos = timePos
                        }

                        var timeFilter: String = ""
                        // No date was tapped, so the first date is used.
                        if (isDateSelected == false) {
                            dateSelected = dateArray.get(datePos).date.toString()
                            timeFilter = (dateArray.get(datePos).month?.plus(1)).toString() + "/" + dateArray.get(datePos).day.toString() + "/" + dateArray.get(datePos).year.toString()
                        }
                        timeFilter = selectedDay.toString() + "/" + (selectedMonth?.plus(1)).toString() + "/" + selectedYear.toString()

                        var fromTimeDone = AppUtils.converDateTimeToTimestamp(timeFilter + " " + timeArrayList.get(slotpos).substringBefore("-")).toString()
                        var toTimeDone = AppUtils.converDateTimeToTimestamp(timeFilter + " " + timeArrayList.get(slotpos).substringAfter("-")).toString()
                        // One record for this group's choice.
                        val deliveryDateTimeSelected = DeliverySelectedDateTimeModel(_id, dateSelected, timeArrayList.get(slotpos), toTimeDone, fromTimeDone, groupName, id)

                        // Appended, then every entry with the same slotId is overwritten by it.
                        putDeliveryDateTimeSelected.add(deliveryDateTimeSelected)
                        if (putDeliveryDateTimeSelected.size > 0) {
                            for (indexTime in 0..putDeliveryDateTimeSelected.size - 1) {
                                Log.d("inside_timeadapter", "proceed_loop:- ${putDeliveryDateTimeSelected.get(indexTime!!).slotId}")
                                if (putDeliveryDateTimeSelected.get(indexTime?.toInt()!!)?.slotId.equals(deliveryDateTimeSelected?.slotId, true)) {
                                    putDeliveryDateTimeSelected.set(indexTime, deliveryDateTimeSelected)
                                }
                            }
                        }
                        // Saved so that future binds and reopened carts reuse it.
                        modelPreferencesManager.setDeliveryTime(putDeliveryDateTimeSelected)

                        // Records the choice as this group's slot.
                        removeExtra(TimeSlotDataModel(toTimeDone.toString(), fromTimeDone.toString(), groupName, id, dateSelected, timeArrayList.get(slotpos)))

                        // Labels the row and reloads the group.
                        setSelectedTimeAndDate(timeArrayList, groupName, id, holder, dateSelected, selectedDay, selectedMonth, selectedYear)
                        mBottomTimeSheetDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    mBottomTimeSheetDialog.dismiss()
                    showToastShort(getString(R.string.no_internet))
                }
            }
        }

        /**
         * Views of one group row.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val main_time_slot_view: RelativeLayout = view.findViewById(R.id.main_time_slot_view)
            val txt_slot_time: AppCompatTextView = view.findViewById(R.id.txt_slot_time)
            val select_slot: AppCompatImageView = view.findViewById(R.id.select_slot)
            val rl_time_slot: RelativeLayout = view.findViewById(R.id.rl_time_slot)
            val rl_time_No_slot: RelativeLayout = view.findViewById(R.id.rl_time_No_slot)
            val txt_slot_title: AppCompatTextView = view.findViewById(R.id.txt_slot_title)
        }

        /**
         * Last index whose slotId equals id (case-sensitive), or -1. Example: [a, b, a] for a
         * gives 2.
         */
        fun timeSLotPos(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): Int? {
            var pos: Int? = -1
            for (i in 0..timeSlot.size - 1) {
                if (timeSlot.get(i).slotId.equals(id, ignoreCase = false)) {
                    pos = i
                }
            }
            return pos
        }

        /**
         * First entry whose slotId equals id, or null; with duplicates it can differ from
         * timeSLotPos.
         */
        fun valueExist(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): DeliverySelectedDateTimeModel? {
            for (i in timeSlot) {
                if (i.slotId.equals(id, ignoreCase = false)) {
                    return i
                }
            }
            return null
        }

        /**
         * True when any entry has that slotId.
         */
        fun isValueExist(timeSlot: ArrayList<DeliverySelectedDateTimeModel>, id: String): Boolean? {
            var model: Boolean? = false
            for (i in timeSlot) {
                if (i.slotId.equals(id, ignoreCase = false)) {
                    model = true
                }
            }
            return model
        }

        // Done tap of a slot sheet (SlotClickListener): saves the picked date and time for this
        // row's group as the schedule sheet's proceed button does. groupList holds the date
        // labels; deliveryPos and timePos point at the picked date and time.
        fun onSlotClick(activity: CartActivity, adapter: TimeSlotAdapter, timePos: Ref.IntRef, timeArrayList: ArrayList<String>, deliveryPos: Ref.IntRef, selectedMonth: Ref.ObjectRef<Int?>, selectedYear: Ref.ObjectRef<Int?>, selectedDay: Ref.ObjectRef<Int?>, groupList: ArrayList<String>, deliveryTime: String, time2: String, groupName: String, holder: ViewHolder, dialog: BottomSheetDialog, view: View) {
            // Wraps the date labels as DateArrayModel and the times as a list, then runs
            // ScheduleProceedClick directly. The group is taken from the holder's current adapter
            // position, so the row must still be bound.
            ScheduleProceedClick(activity, adapter, timePos, ArrayList(groupList.map { DateArrayModel(it) }), deliveryPos, selectedMonth, selectedDay, selectedYear, ArrayList<Any>(timeArrayList), deliveryTime, groupName, slotList[holder.adapterPosition]._id, holder, dialog).onClick(view)
        }
    }
}
