/*
 * Shows the shopper's coin balance and a list of gifts they can buy with coins, then takes their
 * chosen quantities, checks the total against the balance, collects a delivery address and places
 * a gift order. onCreate starts two requests in a row: hitRedeemList loads the balance into coin,
 * and hitSchemeName loads the current scheme, whose reply stores schemeID and chains to
 * hitCoinValue, which loads that scheme's gifts. The accept button reads the selections from the
 * gift adapter, sums their totals into totalPrice and compares it with coin. It then opens an
 * address dialog whose confirm button builds stList1 and posts the order. A successful order
 * reruns the scheme and balance calls, so the gift list and coin figures are reloaded with fresh
 * values.
 */
package com.mivivik.ui.scheme

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RedeemVegCoinPostValue
import com.mivivik.base.RedeemVegCoinPostValue1
import com.mivivik.data.DataManager
import com.mivivik.marketing_scheme.CoinResponse
import com.mivivik.marketing_scheme.GiftListResponse
import com.mivivik.marketing_scheme.GiftOrderResponse
import com.mivivik.marketing_scheme.PostRedeemVegCoin
import com.mivivik.marketing_scheme.RedeemValueModel
import com.mivivik.marketing_scheme.SchemeAdapteOnClick
import com.mivivik.marketing_scheme.SchemeResponse
import com.mivivik.marketing_scheme.SelectedAdapter
import com.mivivik.marketing_scheme.VeMagicCoin
import com.mivivik.model.FailureResponse
import com.mivivik.utils.AppUtils

/**
 * Acts as the click listener for the back arrow and as the SchemeAdapteOnClick callback, and is
 * handed to RedeemVegCoinAdapter in hitCoinValue as both its first and third argument.
 */
class RedeemVegCoin : BaseActivity(), View.OnClickListener, SchemeAdapteOnClick {
    private lateinit var linearLayoutMagicCoinRedeemed: LinearLayout
    /**
     * Rows for the gift list, rebuilt on each hitCoinValue call; it is cleared first, so reloading
     * after an order does not duplicate rows.
     */
    private val redeemValueArrayList = ArrayList<RedeemValueModel>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var redeemVegCoinAdapter: RedeemVegCoinAdapter
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var btnAcceptandContinue: AppCompatTextView
    private lateinit var selectedAdapter: SelectedAdapter
    /**
     * Holds coin minus totalPrice, which is negative whenever the check fails; the toast strips
     * the minus sign, so coin 50 and total 80 give -30 and "more than 30".
     */
    private var coinRequired: Int? = 0
    /**
     * Set to "Not Select" when nothing was chosen and "Less Select" when the balance is too low.
     */
    private var popString: String? = null
    /**
     * Sum of the selected items' totalPrice values, recomputed from zero on each accept press and
     * again on confirm, and sent with the order.
     */
    private var totalPrice: Int? = 0
    /**
     * Holds one selected item's totalPrice at a time while totalPrice is being summed.
     */
    private var totalQuantityPrice: Int? = 0
    /**
     * A fresh dialog is built each time the accept check passes; it is dismissed by its back arrow
     * and by every order result.
     */
    var addressPopupDialog: Dialog? = null
    /**
     * The four address fields are trimmed copies of the dialog inputs, filled only after
     * validation passes and then passed into the order request.
     */
    private var sHouseNo: String? = null
    private var sStreet: String? = null
    private var sState: String? = null
    private var sPinCode: String? = null
    /**
     * Available coin balance from hitRedeemList; it stays 0 until that reply arrives, so an
     * earlier accept press compares against 0.
     */
    private var coin: Int = 0
    private lateinit var txtMagicCoinAvailable: AppCompatTextView
    private lateinit var txtMagicCoinRedeemed: AppCompatTextView
    private lateinit var txtNoGiftAvailbale: TextView
    /**
     * The adapter's selections after duplicates and unusable entries are removed; rebuilt on
     * accept and again on confirm.
     */
    var stList: List<PostRedeemVegCoin>? = ArrayList()
      /**
       * Request items holding quantity and gift id; cleared when the address dialog opens and
       * filled when confirm passes validation.
       */
      var stList1: ArrayList<RedeemVegCoinPostValue1>? = ArrayList()
    private var storeID: String? = null
    /**
     * Set by hitSchemeName and passed to the gift request in hitCoinValue.
     */
    private var schemeID: String? = null

    /**
     * Returns the redeem_vegcoin layout id, whose views onCreate looks up below.
     */
    override fun getResourceId(): Int {
        return R.layout.redeem_vegcoin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All views are looked up before any request starts, because the reply callbacks write to
        // these views.
        recyclerView=findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        txtNoGiftAvailbale=findViewById(R.id.txtNoGiftAvailbale)
        btnAcceptandContinue=findViewById(R.id.btnAcceptandContinue)
        linearLayoutMagicCoinRedeemed=findViewById(R.id.linearLayoutMagicCoinRedeemed)
        txtMagicCoinAvailable=findViewById(R.id.txtMagicCoinAvailable)
        txtMagicCoinRedeemed=findViewById(R.id.txtMagicCoinRedeemed)
        // The balance and scheme requests are both issued here without waiting, so their replies
        // can arrive in either order.
        hitRedeemList()
        initView()
        setUpToolbar()
        hitSchemeName()
        iv_back_btn.setOnClickListener(this)
        // Tapping the redeemed-coins row opens the VeMagicCoin screen.
        linearLayoutMagicCoinRedeemed.setOnClickListener {
            val intent= Intent(this@RedeemVegCoin, VeMagicCoin::class.java)
            startActivity(intent)

        }
    }

    private fun initView() {
    }
    private  fun setUpToolbar(){
        toolbar_heading.text="Redeem Gifts"
    }


     /**
      * Fetches the scheme for the global store id. Only a reply with status 200 stores schemeID
      * and goes on to load gifts; any other status leaves the gift list as it was. It is also
      * rerun after a successful order.
      */
     fun  hitSchemeName(){
         if (isInternetAvailable()) {
             DataManager.getInstance().hitCheckSchemeValue(AppUtils.getGlobalStoreId()).enqueue(object :
                 NetworkCallback<SchemeResponse>() {
                 override fun onSuccess(t: SchemeResponse?) {
                     hideProgressDialog()
                     if (t?.statusCode==200){
                         schemeID=t?.data?.schemeRule?.schemeId
                         // schemeId is saved only when the 200 reply carries a scheme rule.
                         t?.data?.schemeRule?.schemeId?.let { DataManager.getInstance().saveSchmeId(it) }
                         // The gift request is chained here rather than made in onCreate because
                         // it needs the schemeID just stored.
                         hitCoinValue()

                     }
                 }
                 override fun onError(t: Throwable) {
                 }

                 override fun onFailure(failureResponse: FailureResponse) {
                 }
             })
          } else {
             showToastShort(getString(R.string.no_internet))
         }
     }
     /**
      * Requests the gifts for schemeID, turns each one into a RedeemValueModel row, binds the list
      * adapter and attaches the accept button's handler, which holds the rest of the ordering
      * flow.
      */
     private fun hitCoinValue() {
         if (isInternetAvailable()) {
             // Cleared before the request so rows from a previous load are dropped.
             redeemValueArrayList.clear()
             DataManager.getInstance().hitCheckGiftImage(schemeID).enqueue(object :
                 NetworkCallback<GiftListResponse?>() {
                 override fun onSuccess(t: GiftListResponse?) {
                     hideProgressDialog()
                     if (t!=null){
                         // A reply with no data or giftList lists no gifts, and a gift with null
                         // images is treated as having none; the empty inner loop does nothing.
                         for(i in t?.data?.giftList.orEmpty()){
                             if (i == null) continue
                             for(j in i.images.orEmpty()){
                             }
                             if (!i.images.isNullOrEmpty()){
                                 // A row takes only the first image, and each new row starts with
                                 // quantity 0, not selected and an empty subtotal; toString turns
                                 // a null name or description into the text "null".
                                 val redeemValue= RedeemValueModel(i.images?.get(0).toString(),i.name.toString(),i.coinPrice, subTotal = "",_id = i.id,quantity = 0, isSelected = false, i.description.toString())
                                 redeemValueArrayList.add(redeemValue)
                             }
                             else{
                                 val redeemValue= RedeemValueModel("",i.name.toString(),i.coinPrice, subTotal = "",_id = i.id,quantity = 0, isSelected = false, i.description.toString())
                                 redeemValueArrayList.add(redeemValue)
                             }

                         }


                     }
                     // A non-empty list shows the recycler and the accept button; an empty one
                     // shows the no-gift text and hides the recycler.
                     if (redeemValueArrayList.size!=0){
                         txtNoGiftAvailbale.visibility=View.GONE
                         redeemVegCoinAdapter = RedeemVegCoinAdapter(this@RedeemVegCoin,redeemValueArrayList,this@RedeemVegCoin)
                         recyclerView.adapter  = redeemVegCoinAdapter
                         btnAcceptandContinue.visibility=View.VISIBLE
                     }
                     else{
                         txtNoGiftAvailbale.visibility=View.VISIBLE
                         recyclerView.visibility=View.GONE
                     }

                     // The handler is set again on every gift load and replaces the previous one.
                     btnAcceptandContinue.setOnClickListener {
                         // Duplicates are removed through toSet, which depends on how
                         // PostRedeemVegCoin defines equality. The filter then drops null entries
                         // and any item with quantity 0, a null id or a totalPrice of 0.
                         stList = redeemVegCoinAdapter.getContactsist()
                         stList = stList?.toSet()?.toList()
                         stList = stList?.filter { it != null && it.quantity!= 0 && it._id!=null  && it.totalPrice!=0}
                         totalQuantityPrice=0
                         totalPrice=0
                         // Adds up each item's totalPrice, so totals of 40 and 25 give 65. With an
                         // empty list the range 0..-1 is empty and totalPrice stays 0.
                         for(i in 0..stList!!.size-1){
                             totalQuantityPrice=stList!![i]?.totalPrice
                             totalPrice= totalPrice!! +totalQuantityPrice!!
                         }

                         // No usable selection stops the flow here with a toast.
                         if (stList.isNullOrEmpty()){
                             popString="Not Select"
                             Toast.makeText(this@RedeemVegCoin, "Please Select Quantity", Toast.LENGTH_LONG).show()
                         }
                         else{


                             // A total equal to the balance passes. With coin 60 and total 65 the
                             // order is refused, and coinRequired becomes -5, shown as "more than
                             // 5".
                             if (totalPrice!! >coin){
                                 coinRequired=coin-totalPrice!!
                                 popString="Less Select"
                                 Toast.makeText(this@RedeemVegCoin, "You need more than "+coinRequired.toString().removePrefix("-")+" coins to redeem this gift", Toast.LENGTH_LONG).show()
                             }
                             else{
                                 stList1?.clear()



                                 val context = this@RedeemVegCoin
                                 // Built with the custom dialog style and a white window
                                 // background; a touch outside it cancels it.
                                 addressPopupDialog = Dialog(context, R.style.AlertDialogCustom)
                                 addressPopupDialog!!.window?.setBackgroundDrawableResource(R.color.white)
                                 addressPopupDialog?.setContentView(R.layout.registeraddressscheme)
                                 addressPopupDialog!!.show()
                                 addressPopupDialog?.setCanceledOnTouchOutside(true)

                                 // These locals shadow the activity fields of the same names and
                                 // refer to the dialog's own views.
                                 val toolbar_heading=addressPopupDialog!!.findViewById<AppCompatTextView>(R.id.toolbar_heading)
                                 val iv_back_btn=addressPopupDialog!!.findViewById<AppCompatImageView>(R.id.iv_back_btn)
                                 val txtTermandCondition=addressPopupDialog!!.findViewById<AppCompatTextView>(R.id.txtTermandCondition)
                                 toolbar_heading.text="Register Address"
                                 iv_back_btn.setOnClickListener{
                                     addressPopupDialog?.dismiss()
                                     addressPopupDialog?.cancel()
                                 }
                                 val selectedrecyclerView=addressPopupDialog!!.findViewById<RecyclerView>(R.id.selectedrecyclerView)
                                 selectedrecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                 // Shows the chosen gifts in a horizontal row. The cast depends on
                                 // Kotlin's filter producing an ArrayList at runtime.
                                 selectedAdapter = SelectedAdapter(context,stList as ArrayList<PostRedeemVegCoin>)
                                 selectedrecyclerView.adapter  = selectedAdapter



                                 // Opens the terms page through ACTION_VIEW, which hands the
                                 // address to whichever app handles it.
                                 txtTermandCondition.setOnClickListener {
                                     startActivity(
                                         Intent(
                                             Intent.ACTION_VIEW,
                                             Uri.parse("https://shop.example/marketing-terms-and-condition")
                                         )
                                     )
                                 }
                                 val editText_HouseNo=addressPopupDialog!!.findViewById<AppCompatEditText>(R.id.editText_HouseNo)
                                 val editTextStreetArea=addressPopupDialog!!.findViewById<AppCompatEditText>(R.id.editTextStreetArea)
                                 val editTextState=addressPopupDialog!!.findViewById<AppCompatEditText>(R.id.editTextState)
                                 val editTextPincode=addressPopupDialog!!.findViewById<AppCompatEditText>(R.id.editTextPincode)
                                 val btnConfirm=addressPopupDialog!!.findViewById<AppCompatButton>(R.id.btnConfirm)
                                 val checkBoxAcceptTermandCondition=addressPopupDialog!!.findViewById<AppCompatCheckBox>(R.id.checkBoxAcceptTermandCondition)
                                 // Fields are prefilled from the stored delivery address, if there
                                 // is one.
                                 editText_HouseNo.setText(DataManager.getInstance().userDeliveryAddress?.houseNo)
                                 editTextStreetArea.setText(DataManager.getInstance().userDeliveryAddress?.address)
                                 editTextState.setText(DataManager.getInstance().userDeliveryAddress?.state)
                                 // A stored delivery address without a pincode, or no stored
                                 // address at all, leaves the pincode field empty.
                                 editTextPincode.setText(DataManager.getInstance().userDeliveryAddress?.pincode?.toString())

                                 // Checks run in order and the first failure shows its toast and
                                 // stops. House, street and state need at least 2 characters and
                                 // the pincode at least 6. Lengths are measured before trimming,
                                 // so two spaces pass the length test.
                                 btnConfirm.setOnClickListener {

                                     if(editText_HouseNo.text.toString().length<2) {
                                         Toast.makeText(this@RedeemVegCoin, "Please enter house number", Toast.LENGTH_LONG).show()

                                     }
                                     else if(editTextStreetArea.text.toString().length<2) {
                                         Toast.makeText(this@RedeemVegCoin, "Please enter street/area/locality", Toast.LENGTH_LONG).show()

                                     }
                                     else if(editTextState.text.toString().length<2) {
                                         Toast.makeText(this@RedeemVegCoin, "Please enter state", Toast.LENGTH_LONG).show()
                                     }
                                     else if(editTextPincode.text.toString().length<6) {
                                         Toast.makeText(this@RedeemVegCoin, "Please enter valid pincode", Toast.LENGTH_LONG).show()

                                     }

                                     else if(checkBoxAcceptTermandCondition.isChecked==false) {
                                         Toast.makeText(this@RedeemVegCoin, "Please accept term and condition", Toast.LENGTH_LONG).show()

                                     }

                                     else{
                                         sHouseNo = editText_HouseNo.text.toString().trim()
                                         sStreet = editTextStreetArea.text.toString().trim()
                                         sPinCode = editTextPincode.text.toString().trim()
                                         sState = editTextState.text.toString().trim()

                                          // The selection is rebuilt from the adapter at confirm
                                          // time. This filter keeps items whose totalPrice is 0,
                                          // unlike the check on the accept button.
                                          stList = redeemVegCoinAdapter.getContactsist()
                                         stList = stList?.toSet()?.toList()
                                         stList = stList?.filter { it != null && it.quantity!= 0 && it._id!=null }
                                         totalQuantityPrice=0
                                         totalPrice=0
                                         for(i in 0..stList!!.size-1){
                                             totalQuantityPrice=stList!![i]?.totalPrice
                                             totalPrice= totalPrice!! +totalQuantityPrice!!

                                         }



                                         // Each selection becomes one request item. An item with a
                                         // null quantity throws at the non-null assertion, and the
                                         // catch skips that item.
                                         for( i in 0..stList!!.size-1){
                                             try {
                                                 var item=RedeemVegCoinPostValue1()
                                                 item.quantity= stList!![i]?.quantity!!
                                                 item.giftId = stList!![i]?._id

                                                 stList1?.add(item)



                                             }
                                             catch (e:Exception) {

                                             }
                                         }
                                         Log.d("stList1",stList1.toString())

                                         if (isInternetAvailable()) {
                                             // After giftItems, the arguments are positional:
                                             // pincode, street, state, house number, total and
                                             // store id. Their order must match the constructor of
                                             // RedeemVegCoinPostValue.
                                             val param= RedeemVegCoinPostValue(giftItems = stList1,sPinCode, sStreet,sState, sHouseNo,totalPrice,AppUtils.getGlobalStoreId())

                                             showProgressDialog(true)
                                             DataManager.getInstance().hitGiftOrder(param).enqueue(object :
                                                 NetworkCallback<GiftOrderResponse?>() {
                                                 // Closes the dialog, reloads the scheme and gifts
                                                 // and the coin balance, and shows the server
                                                 // message; a missing reply or message shows the text
                                                 // "null".
                                                 override fun onSuccess(t: GiftOrderResponse?) {
                                                     hideProgressDialog()
                                                     addressPopupDialog?.dismiss()
                                                     addressPopupDialog?.cancel()
                                                     hitSchemeName()
                                                     hitRedeemList()
                                                     Toast.makeText(
                                                         this@RedeemVegCoin,
                                                         "" + t?.message,
                                                         Toast.LENGTH_SHORT
                                                     ).show()


                                                 }

                                                 // A transport error closes the dialog, hides the
                                                 // progress dialog and shows the error message.
                                                 override fun onError(t: Throwable) {
                                                     addressPopupDialog?.dismiss()
                                                     addressPopupDialog?.cancel()
                                                     hideProgressDialog()
                                                     Toast.makeText(
                                                         this@RedeemVegCoin,
                                                         "" + t.message,
                                                         Toast.LENGTH_LONG
                                                     ).show()
                                                 }

                                                 // A server-reported failure closes the dialog and
                                                 // shows the reply's error message.
                                                 override fun onFailure(failureResponse: FailureResponse) {
                                                     addressPopupDialog?.dismiss()
                                                     addressPopupDialog?.cancel()
                                                     hideProgressDialog()
                                                     Toast.makeText(
                                                         this@RedeemVegCoin,
                                                         "" + failureResponse.errorMessage,
                                                         Toast.LENGTH_LONG
                                                     ).show()
                                                 }
                                             })
                                         } else {
                                             showToastShort(getString(R.string.no_internet))
                                         }
                                     }



                                 }

                                 Log.i("stList", totalPrice.toString())
                             }



                         }

                     }
                 }

                 override fun onError(t: Throwable) {
                 }

                 override fun onFailure(failureResponse: FailureResponse) {
                 }
             })
         } else {
             showToastShort(getString(R.string.no_internet))
         }
     }
    /**
     * Fetches the user's coin totals and shows the available and redeemed values with a " Coins"
     * suffix. coinAvailable is stored in coin, which the accept check compares against.
     */
    fun hitRedeemList(){
        if (isInternetAvailable()) {
            DataManager.getInstance().hitUserMagicCoin()
                .enqueue(object : NetworkCallback<CoinResponse?>() {
                    override fun onSuccess(t: CoinResponse?) {
                        hideProgressDialog()
                        txtMagicCoinAvailable.text=t?.data?.coinAvailable.toString()+" Coins"
                        txtMagicCoinRedeemed.text=t?.data?.coinRedeemed.toString()+" Coins"
                        coin= t?.data?.coinAvailable!!
                    }

                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }

    }

    /**
     * Only the back arrow is handled; it acts like the system back action.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.iv_back_btn ->{
                onBackPressed()
            }

        }
    }

    /**
     * Only logs the tapped item; reading its quantity on the next line has no effect.
     */
    override fun onItemClick(productListItem: PostRedeemVegCoin) {
         productListItem.quantity
           Log.i("productListItem", productListItem.toString())


    }
}
