/*
 * Builds the requests for placing a delivery order and its payment steps, hands each one to
 * DeliveryOptionsRepo, and exposes the RichMediatorLiveData holders where the repo publishes the
 * results. All holders report failures and errors through the two observers set by
 * setGenericListeners. That method has to run before any holder asks for them, or reading the
 * lateinit fields throws. sendDeliveryOptionData turns cart rows plus user and address data into
 * one order request. The checksum, Paytm, cash, CCAvenue and Razorpay helpers then build payment
 * payloads keyed by order ids.
 */
package com.mivivik.ui.dashboard.deliveryoptions

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.razorpay.Checkout
import com.mivivik.R
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.ApiCartSent
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.deliveryoption.DeliveryOptionsParameters
import com.mivivik.model.firestoremodel.SummaryRes
import com.mivivik.model.login.LoginUserData
import com.mivivik.model.myorders.OfferProductResponse
import com.mivivik.model.myorders.PaymentResponse
import com.mivivik.model.wallet.DeliveryCharges
import com.mivivik.paytm.CheckSumResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.imageslider.StoreIdResponse

import org.json.JSONObject

class DeliveryOptionsViewModel : ViewModel() {

    /**
     * One repo per view model instance; every request below goes through it.
     */
    private val mDeliveryOptionsRepo = DeliveryOptionsRepo()
    /**
     * Shared by every holder below and assigned only in setGenericListeners.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    /**
     * Starts empty and is written only by the success callback in getSroreId. Inside
     * sendDeliveryOptionData a parameter of the same name hides this field.
     */
    private var storeID:String?=""

    /**
     * Holds the user order response
     */
    private var mDeliveryoptionLiveData: RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>> =

        object : RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>>() {
            // The holder reads the field each time it asks, so it always gets whichever observer
            // setGenericListeners installed last. If it asks before any call to
            // setGenericListeners, this read throws UninitializedPropertyAccessException.
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }
    /**
     * Receives the offer-product list requested by getOfferProductList.
     */
    private var mOfferProductsLiveData: RichMediatorLiveData<CommonResponse<OfferProductResponse>> =

        object : RichMediatorLiveData<CommonResponse<OfferProductResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }

    /**
     * Receives the checksum requested by getChecksum.
     */
    private var mChecksumLiveData: RichMediatorLiveData<CommonResponse<CheckSumResponse>> =

        object : RichMediatorLiveData<CommonResponse<CheckSumResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }

    /**
     * Receives the outcome of sendPaytmStatus. It has the same type as sendCashStatusLiveData but
     * is a separate holder, so observers of one never see the other's results.
     */
    private var sendPaytmStatusLiveData: RichMediatorLiveData<CommonResponse<SummaryRes>> =

        object : RichMediatorLiveData<CommonResponse<SummaryRes>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }

    /**
     * Receives a plain string result from updateRequestData.
     */
    private var mgUpdateRequestLiveData: RichMediatorLiveData<String> =

        object : RichMediatorLiveData<String>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }

    /**
     * Receives a list response for the CCAvenue call made with an order id.
     */
    private var mCcavenueLiveData:RichMediatorLiveData<CommonListResponse<PaymentResponse>> =object:RichMediatorLiveData<CommonListResponse<PaymentResponse>>(){
        override fun getFailureObserver(): Observer<FailureResponse>? {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable>? {
            return  mErrorObserver
        }
    }

    private var sendCashStatusLiveData: RichMediatorLiveData<CommonResponse<SummaryRes>> =

        object : RichMediatorLiveData<CommonResponse<SummaryRes>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }

        }

    /**
     * Method to set generic error and failure listeners here
     * @param errorObserver [Observer] of type [Throwable] for any error that might arise
     * @param failureObserver [Observer] of type [FailureResponse] for any failure that might arise
     */
    fun setGenericListeners(
        errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>
    ) {
        // Calling this again swaps the observers for every holder at once, because the holders
        // read these fields when they need them.
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * Returns the live data holding the user order response
     */
    fun getDeliveryOptionLiveData(): RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>> {
        return mDeliveryoptionLiveData
    }

    fun getOfferProductsLiveData(): RichMediatorLiveData<CommonResponse<OfferProductResponse>> {
        return mOfferProductsLiveData
    }

    /**
     * Both values are sent as strings; for example, cartPrice 250.5f becomes "250.5", and
     * Float.toString writes values of 10,000,000 and above in exponent form, such as "1.0E7".
     */
    fun getOfferProductList(storeId: String, cartPrice: Float) {
        val params = HashMap<String, String>()
        params["storeId"] = storeId
        params["price"] = cartPrice.toString()
        mDeliveryOptionsRepo.hitOfferProductListApi(mOfferProductsLiveData, params)
    }
    fun getCcavenueLiveData():RichMediatorLiveData<CommonListResponse<PaymentResponse>>{
        return mCcavenueLiveData
    }


    /**
     * Converts every cart row into an ApiCartSent, wraps them with user, address, schedule, charge
     * and payment data in DeliveryOptionsParameters, and sends the order. The response arrives in
     * mDeliveryoptionLiveData.
     */
    fun sendDeliveryOptionData(
        userData: LoginUserData?,
        allCartItems: MutableList<CartTable>,
        cartPrice: Float,
        deliveryType: String,
        userDeliveryAddress: AddressListResponse?,
        timeSlotDataModel: MutableList<TimeSlotDataModel>,
        offerId: String,
        discountAmount: String,
        paymentMode: String,
        walletPrice: Float,
        isAgreeValue: Boolean,
        comboOfferId: String?,
        totalDiscount: Float,
        storeID: String?,
        refcode: String?,
        type: String?,
        deliveryCharges: Float?,
        smallOrderFee: Float?

    ) {

        val apiCartSentList: ArrayList<ApiCartSent> = ArrayList()
        val size = allCartItems.size
        // One ApiCartSent per cart row, in cart order; an empty cart sends an empty product list.
        for (i in 0 until size) {
            val apiCartSent = ApiCartSent()
            // Removes every "Combo-" in the id, so "Combo-42" becomes "42". A null productId
            // becomes the text "null" through toString.
            apiCartSent.productId =allCartItems[i].productId?.replace("Combo-","").toString()
            apiCartSent.productName = allCartItems[i].productName
            apiCartSent.packetSize = allCartItems[i].packetSize

            // Compares the storeID parameter with DataManager's id as text. If they differ, the
            // caller's id wins: parameter "S2" with DataManager "S1" gives "S2". A null parameter
            // with a non-null DataManager id also differs, so storeId becomes null here and the
            // fallback below fills it.
            if(storeID!=DataManager.instance.storeId.toString()){
                apiCartSent.storeId=storeID
            }else {
                // Reached only when the two ids match. An empty DataManager id falls back to the
                // row's own storeId.
                if(TextUtils.isEmpty(DataManager.instance.storeId)){
                    apiCartSent.storeId =allCartItems[i].storeId
                }else {
                    apiCartSent.storeId =DataManager.instance.storeId
                }
            }

            // A row whose chosen id came out null or empty takes DataManager's value, and then
            // the row's own store id if that is still empty.
            if (apiCartSent.storeId.isNullOrEmpty()){
                apiCartSent.storeId=DataManager.instance.storeId
            }

            Log.e("CHECK",i.toString())
            Log.e("STORE_ID--->", allCartItems[i].storeId + "----"+ DataManager.instance.storeId)

            apiCartSent.productType = allCartItems[i].productType

            // capitalize upper-cases only the first character, so "kg" becomes "Kg"; null stays
            // null.
            apiCartSent.cartPriceType = allCartItems[i].cartPriceType?.capitalize()
            apiCartSent.priceType = allCartItems[i].priceType?.capitalize()

            apiCartSent.packetNo = allCartItems[i].packetNo
            apiCartSent.free = allCartItems[i].free
            apiCartSent.price = allCartItems[i].price
            apiCartSent.offerPrice = allCartItems[i].offerPrice
            apiCartSent.offerDiscount = allCartItems[i].offerDiscount

            apiCartSent.categoryId = allCartItems[i].categoryId
            apiCartSent.groupId = allCartItems[i].groupId
            apiCartSent.subCatergoryId = allCartItems[i].subCatergoryId
            apiCartSent.groupName = allCartItems[i].groupName
            apiCartSent.groupStartDay = allCartItems[i].groupStartDay
            apiCartSent.groupEndDay = allCartItems[i].groupEndDay
            apiCartSent.gstPercentage = allCartItems[i].gstPercentage
            apiCartSent.hsn = allCartItems[i].hsn
            if (apiCartSent.storeId.isNullOrEmpty()) apiCartSent.storeId = allCartItems[i].storeId
            // Only the first image is sent. A null or empty image list leaves images at the
            // ApiCartSent default.
            allCartItems[i].images?.let { img ->
                if (img.isNotEmpty()) {
                    apiCartSent.images = listOf(img[0])

                }
            }
            apiCartSentList.add(apiCartSent)
        }

        // Order-level fields; deliveryType goes into requestType, separate from the fixed
        // orderType below.
        val deliveryOptionsParameters = DeliveryOptionsParameters()
        deliveryOptionsParameters.requestType = deliveryType
        deliveryOptionsParameters.totalPrice = cartPrice
        deliveryOptionsParameters.totalWallet = walletPrice
        deliveryOptionsParameters.name = userData?.name
        deliveryOptionsParameters.offerId = offerId

        deliveryOptionsParameters.comboOfferId = comboOfferId

        deliveryOptionsParameters.schedule = timeSlotDataModel
        // DeliveryCharges takes the small-order fee first, then the delivery charge; either may be
        // null.
        deliveryOptionsParameters.delcharge= DeliveryCharges(smallOrderFee,deliveryCharges)

        deliveryOptionsParameters.referredCode=refcode
        deliveryOptionsParameters.type=type
        // Filled from the discountAmount string, not from the totalDiscount Float parameter.
        deliveryOptionsParameters.totalDiscount = discountAmount.toString()
        // All address fields, and userLocation below, are null when no delivery address is passed.
        deliveryOptionsParameters.pincode = userDeliveryAddress?.pincode
        deliveryOptionsParameters.houseNo = userDeliveryAddress?.houseNo
        deliveryOptionsParameters.city = userDeliveryAddress?.city
        deliveryOptionsParameters.landmark = userDeliveryAddress?.landmark

        deliveryOptionsParameters.address = userDeliveryAddress?.address


        deliveryOptionsParameters.paymentMode = paymentMode

        // Fixed for every request built here, whatever deliveryType holds.
        deliveryOptionsParameters.orderType = "delivery"

        deliveryOptionsParameters.state = userDeliveryAddress?.state

        deliveryOptionsParameters.mobileNo = userData?.mobileNo

        deliveryOptionsParameters.countryCode = userData?.countryCode
        deliveryOptionsParameters.userLocation = userDeliveryAddress?.coordinates

        deliveryOptionsParameters.deliveryProducts = apiCartSentList
        deliveryOptionsParameters.isAgree = isAgreeValue

        // The repo publishes the order result, or routes a failure or error, through
        // mDeliveryoptionLiveData.
        mDeliveryOptionsRepo.hitUserOrderApi(mDeliveryoptionLiveData, deliveryOptionsParameters)
    }

   /**
    * Looks up a store for the saved delivery address's pincode and stores the returned id in the
    * storeID field. With no saved address the pincode is sent as the text "null". Errors and
    * failures leave storeID unchanged.
    */
   private fun getSroreId(){
       var address = DataManager.instance.getUserDeliveryAddress()

       DataManager.instance.hitFindProductApi(address?.pincode.toString(),DataManager.instance.userId).enqueue(object :
           NetworkCallback<StoreIdResponse>(){
           override fun onSuccess(response: StoreIdResponse?) {
               storeID = response?.data?.storeId
           }

           override fun onError(e: Throwable) {

           }

           override fun onFailure(failureResponse: FailureResponse) {

           }
       })
   }



    /**
     * Request body for the Paytm checksum call: the amount as text, the order id, and the list of
     * ids it covers.
     */
    class ChecksumModel {
        var totalAmount: String? = null
        var orderId: String? = null
        var Ids: ArrayList<String>? = null
    }

    fun getChecksumLiveData(): RichMediatorLiveData<CommonResponse<CheckSumResponse>> {
        return mChecksumLiveData
    }

    fun sendPaytmStatusLiveData(): RichMediatorLiveData<CommonResponse<SummaryRes>> {
        return sendPaytmStatusLiveData
    }
    fun sendCashStatusLiveData(): RichMediatorLiveData<CommonResponse<SummaryRes>> {
        return sendCashStatusLiveData
    }

    
    /**
     * The price is sent as Float text; for example, 499f becomes "499.0". The result lands in
     * mChecksumLiveData.
     */
    fun getChecksum(price: Float, orderId: String, Id: ArrayList<String>) {
        val checksumModel = ChecksumModel()
        checksumModel.Ids = Id
        checksumModel.totalAmount = price.toString()
        checksumModel.orderId = orderId
        mDeliveryOptionsRepo.hitPaytmChecksumApi(mChecksumLiveData, checksumModel)
    }

    /**
     * The model usually comes from one of the onPaymentSuccess builders below.
     */
    fun sendPaytmStatus(paytmStatusModel: PaytmStatusModel) {
        mDeliveryOptionsRepo.sendPaytmStatus(sendPaytmStatusLiveData, paytmStatusModel)
    }

    /**
     * The result lands in mCcavenueLiveData as a list response.
     */
    fun hitCcavenueApi( orderId: String) {
        mDeliveryOptionsRepo.hitCcavenueApi(mCcavenueLiveData, orderId)
    }
    /**
     * Passes the collection path, document path and key straight to the repo. The outcome is
     * published to mgUpdateRequestLiveData.
     */
    fun updateRequestData(collectionPath:String,documentPath:String,updateKey:String){
        mDeliveryOptionsRepo.updateRequestData(mgUpdateRequestLiveData,collectionPath,documentPath,updateKey)
    }

    fun updateRequestDataLiveData():RichMediatorLiveData<String>{
        return mgUpdateRequestLiveData
    }

    /**
     * Request body for sendCashStatus: a payment mode and the ids it applies to.
     */
    class CashStatusModel {
        var paymentMode: String? = null
        var Ids: ArrayList<String>? = null
    }

    /**
     * The list passed as orderId is stored under Ids. The result lands in sendCashStatusLiveData.
     */
    fun sendCashStatus(paymentMode: String, orderId: ArrayList<String>) {
        val cashStatusModel = CashStatusModel()
        cashStatusModel.Ids = orderId
        cashStatusModel.paymentMode = paymentMode
        mDeliveryOptionsRepo.sendCashStatus(sendCashStatusLiveData, cashStatusModel)
    }

    /**
     * Builds the Razorpay Checkout options and opens the payment screen on the given activity.
     * open returns nothing, so the payment outcome does not come back through this method.
     */
    fun startRazorPayment(orderId: String, context: Activity, price: Float, method: String) {

        val activity: Activity = context
        val co = Checkout()
        co.setKeyID("YOUR_RAZORPAY_KEY_ID")
        co.setImage(R.mipmap.ic_launcher);
        Log.e("ORDERID",orderId)


        try {
            val options = JSONObject()
            options.put("name", "Demo Store")
            options.put("description", "Demo Produce")
            options.put("currency", "INR")
            // The amount is in the currency's smallest unit and truncated by toInt; for example,
            // 250.5 becomes 25050.
            options.put("amount", (price * 100).toInt())
            options.put("notes", JSONObject().put("orderId", orderId))
            val prefill = JSONObject()
            // A null user detail throws at !!. That lands in the catch below, which shows a toast
            // instead of opening checkout.
            prefill.put("email", DataManager.instance.getUserDetail()!!.email)
            prefill.put("contact", DataManager.instance.getUserDetail()!!.mobileNo)
            prefill.put("method", method)
            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            // Any failure while building the options or opening checkout is shown to the user as a
            // long toast and logged.
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }

    }

    /**
     * Copies the gateway's Bundle fields into a PaytmStatusModel for sendPaytmStatus. A missing
     * key reads as null and is stored as the text "null".
     */
    fun onPaymentSuccessPaytm(
        inResponse: Bundle,
        ids: ArrayList<String>?,
        paymentMode: String
    ): PaytmStatusModel {
        val paytmStatusModel = PaytmStatusModel()
        paytmStatusModel.Ids = ids
        paytmStatusModel.paymentMode = paymentMode
        paytmStatusModel.setPAYMENTMODE(inResponse["PAYMENTMODE"].toString())
        paytmStatusModel.setORDERID(inResponse["ORDERID"].toString())
        paytmStatusModel.setTXNAMOUNT(inResponse["TXNAMOUNT"].toString())
        paytmStatusModel.setTXNDATE(inResponse["TXNDATE"].toString())
        paytmStatusModel.setBANKTXNID(inResponse["BANKTXNID"].toString())
        paytmStatusModel.setCHECKSUMHASH(inResponse["CHECKSUMHASH"].toString())
        paytmStatusModel.setMID(inResponse["MID"].toString())
        paytmStatusModel.setGATEWAYNAME(inResponse["GATEWAYNAME"].toString())
        paytmStatusModel.setTXNID(inResponse["TXNID"].toString())
        paytmStatusModel.setBANKNAME(inResponse["BANKNAME"].toString())
        paytmStatusModel.setSTATUS(inResponse["STATUS"].toString())

        return paytmStatusModel
    }

    /**
     * Same mapping from a JSONObject. Here the index operator calls JSONObject.get, which throws
     * JSONException when a key is missing instead of yielding "null".
     */
    fun onPaymentSuccessPaytm(
        inResponse: JSONObject,
        id: ArrayList<String>,
        paymentMode: String
    ): PaytmStatusModel {
        val paytmStatusModel = PaytmStatusModel()
        paytmStatusModel.Ids = id
        paytmStatusModel.paymentMode = paymentMode
        paytmStatusModel.setPAYMENTMODE(inResponse["PAYMENTMODE"].toString())
        paytmStatusModel.setORDERID(inResponse["ORDERID"].toString())
        paytmStatusModel.setTXNAMOUNT(inResponse["TXNAMOUNT"].toString())
        paytmStatusModel.setTXNDATE(inResponse["TXNDATE"].toString())
        paytmStatusModel.setBANKTXNID(inResponse["BANKTXNID"].toString())
        paytmStatusModel.setCHECKSUMHASH(inResponse["CHECKSUMHASH"].toString())
        paytmStatusModel.setMID(inResponse["MID"].toString())
        paytmStatusModel.setGATEWAYNAME(inResponse["GATEWAYNAME"].toString())
        paytmStatusModel.setTXNID(inResponse["TXNID"].toString())
        paytmStatusModel.setBANKNAME(inResponse["BANKNAME"].toString())
        paytmStatusModel.setSTATUS(inResponse["STATUS"].toString())
        return paytmStatusModel
    }

    /**
     * Builds a status with only the ids, payment mode and transaction id. The payment mode fills
     * both paymentMode and PAYMENTMODE, and the other gateway fields are left at their defaults.
     */
    fun onPaymentSuccess(id: ArrayList<String>, paymentMode: String,transactionId:String): PaytmStatusModel {
        val paytmStatusModel = PaytmStatusModel()
        paytmStatusModel.Ids = id
        paytmStatusModel.paymentMode = paymentMode
        paytmStatusModel.setPAYMENTMODE(paymentMode)
        paytmStatusModel.setTXNID(transactionId)
        return paytmStatusModel

    }
}
