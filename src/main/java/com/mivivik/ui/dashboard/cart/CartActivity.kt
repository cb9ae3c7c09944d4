package com.mivivik.ui.dashboard.cart

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mivivik.R
import com.mivivik.adapters.DeliveryClickInterface
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.databinding.ChipCartTimeSlotBinding
import com.mivivik.listeners.CartRemoveItemCallback
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.DeleteDialogCallback
import com.mivivik.listeners.DeliveryItemCallback
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.deliveryoption.GroupsItem
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.coupons.CouponsViewModel
import com.mivivik.ui.dashboard.deliveryoptions.DeliverySelectedDateTimeModel
import com.mivivik.ui.dashboard.deliveryoptions.TimeSlotDataModel
import java.text.SimpleDateFormat
import java.util.Calendar

class CartActivity : BaseActivity(), CartAdapterOnClick, View.OnClickListener, CartRemoveItemCallback, ComboAdapterCallback, DeliveryItemCallback, DeleteDialogCallback, DeliveryClickInterface {
private lateinit var mFrameLayout_list: ShimmerFrameLayout
private var couponsViewModel: CouponsViewModel? = null
private lateinit var mCartViewModel: CartViewModel
private var vePointUsedLayout: LinearLayout? = null
private var llcoupon: LinearLayout? = null
private var vePointPrice: AppCompatTextView? = null
private var couponLayout: RelativeLayout? = null
private var vePointLayout: RelativeLayout? = null
 private var couponApplied: Boolean = false
private var enterCorporateAmount: Dialog? = null
private var iv_back_btn: AppCompatImageView? = null
/**
 * This is a Float total. Values built from repeated additions carry binary rounding, e.g. 0.1f +
 * 0.2f is not exactly 0.3f.
 */
var totalPrice  = 0.0f
private lateinit var text_total_value: AppCompatTextView
 private lateinit var text_total_value_bottom: AppCompatTextView
private lateinit var time_slot_recycler: RecyclerView
private lateinit var slotAdapter: TimeSlotAdapter
private lateinit var checkout_btn: AppCompatButton
private lateinit var cart_itemsview: LinearLayout
private var llPricing: LinearLayout? = null
 private lateinit var tv_delivery_address: AppCompatTextView
private lateinit var delivery_full_address: AppCompatTextView
private lateinit var rl_delivery_address: RelativeLayout
var ProductAddedInCart = ""
private var ComboofferID = ""
var mPosition: Int? = 0
var offerID = ""
var selectionId = ""
var comboprice: Float? = 0.0f
var StoreID: String = ""
var dd = ""
var ProductInCart = ""
var deliveryCharges: Float? = 0.0f
var offerProducts: List<OfferProductsItem>? = ArrayList()
var cartAddedItem = ArrayList<CartTable>()
 private lateinit var timeBottomCalender: Calendar
private lateinit var dateBottomCalender: Calendar
private var currentTimeMillis: Long = 0
private lateinit var customDateBottomFormat: SimpleDateFormat
private lateinit var dateBottomFormat: SimpleDateFormat
private lateinit var timeBottomFormat: SimpleDateFormat
private lateinit var dateCalender: Calendar
private lateinit var todayCalender: Calendar
private lateinit var timeCalender: Calendar
private lateinit var llbottomIcons: LinearLayout
var version = ""
var comboTitleArrayList= ArrayList<String>()
private lateinit var homeTitle: AppCompatTextView

 private lateinit var checkbox_wallet_cart: AppCompatCheckBox
 private lateinit var rl_orderOffer_value: RelativeLayout
var isVeWalletCheck: Boolean = false
var walletAmount: Float = 0.0f
var isCheckBoxCheckFromApi: Boolean = false
private var isFirstTimeCartOpen: Boolean = false
private var isFirstWalletCheck: Boolean = false


private var cod: Boolean = true
private var number: Int = 10
var isCartEmpty: Boolean = false
private var dummyGroupSlots = ArrayList<GroupsItem>()
private var type = ""
private var deliveryType = ""
private var isTimeSlotAvailable = true
private var timeSlotModel = java.util.ArrayList<TimeSlotDataModel>()
private var calenderType = ""
private var scheduleTimeDailogText = "0"
private var storeId = ""

var couponSelectedId: String? = null
var sCorporateCouponId: String? = null
var sCouponCode: String? = null




private var toolbar_heading: AppCompatTextView? = null
 private lateinit var noTimeDelivery: AppCompatTextView

 private var couponAppliedCart: AppCompatTextView? = null
private lateinit var totalPriceCartAmount: AppCompatTextView
private lateinit var text_total_value_inclusive: AppCompatTextView
private lateinit var btn_change: AppCompatTextView
private lateinit var checkout_progress: ProgressBar
private lateinit var button_layout: LinearLayout
private lateinit var empty_cartview: RelativeLayout
private lateinit var start_shopping: AppCompatButton
private lateinit var line_item: View
private lateinit var view_one: View
private lateinit var view_two: View
private lateinit var view_three: View
 private lateinit var txt_offerMin: AppCompatTextView
private lateinit var rv_combo_added_item: RecyclerView
private lateinit var rv_cart_added_item: RecyclerView
private lateinit var tv_combo: AppCompatTextView
private var coupon_image: ImageView? = null
private var mHandler: Handler? = null
var selectedWalletAmount: Float = 0.0f
var useableWalletAmount: Float = 0.0f
var payableAmount: Float = 0.0f
var deliveryPrice: AppCompatTextView? = null
var item_add_on_cart: Int = 0
private var finalVePointAmount: Float = 0.0f
private var finalCouponAmount: Float = 0.0f
var finalPayableAmount: Float = 0.0f
private var totalFinalPaybleAmount: Float = 0.0f
var vePointEnterPoint: Float? = 0.0f
/**
 * This is created during field initialisation, when the activity instance is built, and before
 * onCreate runs.
 */
private var modelPreferencesManager: PreferenceManager = PreferenceManager.getInstance(this)
private var comboMinValueArrayList = ArrayList<String>()
var DeliverGstpercentage: Float? = 0.0f
var mLastClickTime: Long = 0


var comboOfferData: List<ComboOfferListItem>? = ArrayList()
private var cartListViaApi = ArrayList<CartResponseData>()
var walletCartPrice: Float = 0.0f
 private lateinit var tv_combo_text: AppCompatTextView
var isNoTimeSlot: Boolean = false
var itm: CartTable = CartTable()
private var couponResponseData: CouponResponseData? = null
private var tablesize : Int = 0
private lateinit var deliveryDateTimeSelected: ArrayList<DeliverySelectedDateTimeModel>
private var putDeliveryDateTimeSelected = ArrayList<DeliverySelectedDateTimeModel>()
private var firebaseAnalytics: FirebaseAnalytics? = null
/**
 * This is set to true whenever a removal is started. Code that reads it decides whether the cart
 * must be fetched again.
 */
var hitGetUpadtedCartDb:Boolean=false
private lateinit var couponAppliedLayout: LinearLayout

var Year_current: Int = 0
var Month_current: Int = 0
var Days_current: Int = 0
var dayselected: Int = 0
var totalPriceCart: Float = 0.0f
var discountValueNewAPI: Float =0.0f
var sMaxdiscountValueNewAPI: String? = null

var corporateCountApplied: Boolean = false

companion object {
    /**
     * These request codes tell results apart in the activity-result callback, so they must stay
     * distinct from each other and from any other codes this activity uses.
     */
    private const val REQUEST_ADDRESS = 2
    const val COUPON = 101
    const val COUPON_APPLY = "COUPON_APPLY"
    }

private var sharedPreferencesUserId: SharedPreferences? = null
private var isCouponChecked: Boolean = false

/**
 * This receiver only logs and changes no state.
 */
private val emptyCartActicity: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("inside_home_moving", "here")
        }
    }

/**
 * The flag is raised as soon as the dialog is shown, before the user confirms or cancels the
 * delete.
 */
override fun onRemoveItem(table: CartTable, position: Int) {
    deleteDialog(table, position)
    hitGetUpadtedCartDb=true
    }


// Reloads the locally stored cart when no user is logged in.
private val addDelivertCartUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("inside_productfrag", "onrecieve")
        val userId = DataManager.getInstance().userId
        if (userId == null || userId.isEmpty()) {
            showCartItemsListGuest()
            }
        }
    }

class TimeSlotAdapter(
    var context: Context, private var arrayList: ArrayList<TimeSlotDataModel>
) :
    RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {
    var onItemClick: ((TimeSlotDataModel) -> Unit)? = null
    var onItemClick1: ((TimeSlotDataModel) -> Unit)? = null

    /**
     * This keeps the caller's list by reference rather than copying it. Later changes the caller
     * makes, and the slot states this adapter writes, are shared both ways.
     */
    fun setArrayList(arrayList: ArrayList<TimeSlotDataModel>) {
        this.arrayList = arrayList
        notifyDataSetChanged()
        }

    /**
     * This returns the adapter's own list, so callers see and can change the live slot states.
     */
    fun getDataList(): ArrayList<TimeSlotDataModel> {
        return arrayList
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ChipCartTimeSlotBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    /**
     * Binds one time-slot chip. The whole body runs inside a try, so any exception here, including
     * an unset onItemClick, is dropped silently and the row is left as far as it got.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // This text is overwritten on the next line, so the chip always shows "start - end",
            // e.g. "09:00 - 11:00", and never the slot name.
            holder.binding.chipCartTimeSlot.text = arrayList[holder.adapterPosition].deliverySlotsName
            holder.binding.chipCartTimeSlot.text =
                arrayList[holder.adapterPosition].startTime + " - " + arrayList[holder.adapterPosition].endTime

            // This uses the raw position while the lines above use adapterPosition. Both index the
            // same list while the adapter is in step with it.
            if (arrayList[position].slotState) {
                val roundBgDrawable: Drawable =
                    context.resources.getDrawable(R.drawable.square_full_rounded_green)
                    holder.binding.chipCartTimeSlot.background = roundBgDrawable
                    holder.binding.chipCartTimeSlot.setTextColor(context.getColor(R.color.white))
                    holder.binding.chipCartTimeSlot.alpha = 1f
                    // The selected slot reports itself every time it is bound, not only on a tap.
                    // onItemClick must be set before the first bind; if it is not, the styling
                    // above is already applied and the exception is swallowed.
                    onItemClick!!(arrayList[position])
                } else {
                val roundBgDrawable: Drawable =
                    context.resources.getDrawable(R.drawable.square_full_rounded)
                    holder.binding.chipCartTimeSlot.background = roundBgDrawable
                    holder.binding.chipCartTimeSlot.setTextColor(context.getColor(R.color.colorOrange))
                    holder.binding.chipCartTimeSlot.alpha = 1f
                }
            // A tap clears every slot and calls onItemClick with the tapped slot while its state
            // is still false. It then marks that slot as selected. The full rebind that follows
            // fires onItemClick again from the bind path, so each tap reaches the callback twice.
            holder.binding.chipCartTimeSlot.setOnClickListener {
                try {

                    for (i in arrayList.indices) {
                        arrayList[i].slotState = false
                        }
                    onItemClick!!(arrayList[position])
                    // This toggle always ends as true, because the loop above has just set this
                    // slot to false.
                    arrayList[position].slotState = !arrayList[position].slotState
                    notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
        } catch (e: Exception) {
            }
        // This runs after each bind. If any slot is selected, every slot, the selected one
        // included, is set back to false. The green state therefore survives only until the next
        // bind of any row.
        if (arrayList.size > 0) {

            for (j in arrayList.indices) {

            for (i in arrayList.indices) {
                if (arrayList[j].slotState) {
                    arrayList[i].slotState = false
                    }
                }
            }

        }
    }

        fun onSlotClickDate(dashboardResponseData: TimeSlotDataModel) {

    }

    override fun getItemCount(): Int {
        return arrayList.size
        }

    var onRootClick: ((TimeSlotDataModel) -> Unit)? = null

    inner class ViewHolder(val binding: ChipCartTimeSlotBinding) : RecyclerView.ViewHolder(binding.root)
    }

/**
 * This is a public entry point that goes through the same confirm dialog as the callback, so it
 * also raises hitGetUpadtedCartDb.
 */
fun onClickDelete(table: CartTable, position: Int) {
    this.onRemoveItem(table, position)
    }

    /**
     * This is a process-wide singleton. The flag outlives this activity and is shared by every
     * screen that reads it. It starts as false on each process start.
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

   }
