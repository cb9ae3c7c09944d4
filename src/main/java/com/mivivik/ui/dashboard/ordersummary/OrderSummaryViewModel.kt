/*
 * Drives an order summary screen by forwarding requests to an OrderSummaryRepo and exposing one
 * RichMediatorLiveData per operation for the screen to observe. Each live data object reports
 * failures and errors through the two observers stored by setGenericListeners, so that method has
 * to run before any request whose result reaches those observers. Loading a summary, sending
 * feedback, updating a request document and cancelling each pass the caller's values straight to
 * the repository. Returning a product first builds a request from the summary and the product row,
 * and both return variants deliver into the same live data.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.util.Log

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.model.request.CartCaptianProduct
import com.mivivik.model.request.CartCaptianReturnRequest
import com.mivivik.model.request.Product
import com.mivivik.model.request.ReturnRequest

class OrderSummaryViewModel : ViewModel() {

   /**
    * Created with the view model, so every call here shares one repository instance for the view
    * model's lifetime.
    */
   private val mMyOrdersSummaryRepo : OrderSummaryRepo = OrderSummaryRepo()
  /**
   * Read only through getErrorObserver of the live data objects below; reading it before
   * setGenericListeners has run throws UninitializedPropertyAccessException.
   */
  private  lateinit  var mErrorObserver : Observer<Throwable>
  private  lateinit  var mFailureObserver : Observer<FailureResponse>

    /**
     * Shared by returnOrder and returnOrderCartCaptian, so an observer of retuenorderLiveData
     * cannot tell from the live data alone which call produced a result.
     */
    private var mReturnOrderLiveData = object : RichMediatorLiveData<BaseResponse>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver
        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver

    }

    /**
     * Can be called again: each override reads the fields at call time, so new observers take
     * effect for every live data object at once.
     */
    fun setGenericListeners(
        mErrorObserver: Observer<Throwable>,
        mFailureObserver: Observer<FailureResponse>
    ) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    private var mgetOrderSummaryApiData = object : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver

        override fun getErrorObserver(): Observer<Throwable> = mErrorObserver

    }


    fun getMyOrderSummaryLiveData() : RichMediatorLiveData<CommonResponse<MyOrderSummaryResponse>>
            = mgetOrderSummaryApiData


    /**
     * Both values are sent as strings under the keys requestId and isOriginalOrder, and the result
     * arrives in getMyOrderSummaryLiveData.
     */
    fun getMyOrderSummary(requestId : String,isOriginalOrder: String){
        val params = HashMap<String, String>()
        params["requestId"] = requestId
        params["isOriginalOrder"] = isOriginalOrder
        mMyOrdersSummaryRepo.hitMyOrderSummaryApi(mgetOrderSummaryApiData,params)
    }


    private var mUserFeedbackLiveData =
        object : RichMediatorLiveData<CommonResponse<AddAddressResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver
            override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
        }

    fun getUserFeedbackLiveData(): RichMediatorLiveData<CommonResponse<AddAddressResponse>> =
        mUserFeedbackLiveData


    /**
     * The caller's map is passed on as is, and the response is posted to getUserFeedbackLiveData.
     */
    fun hitUserFeedbackApi(userFeedback: HashMap<String, String>) {
        mMyOrdersSummaryRepo.hitUserFeedbackApi(mUserFeedbackLiveData, userFeedback)
    }



    private var mgUpdateRequestLiveData =
        object : RichMediatorLiveData<String>() {
            override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver
            override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
        }



    /**
     * The three strings reach the repository unchanged, and the outcome is posted to
     * updateRequestDataLiveData as a String.
     */
    fun updateRequestData(collectionPath: String, documentPath: String, updateKey: String) {
        mMyOrdersSummaryRepo.updateRequestData(mgUpdateRequestLiveData,collectionPath, documentPath, updateKey)
    }

    fun updateRequestDataLiveData(): RichMediatorLiveData<String> {
        return mgUpdateRequestLiveData
    }



    private var mcancelOrderLiveData =
        object : RichMediatorLiveData<String>() {
            override fun getFailureObserver(): Observer<FailureResponse> = mFailureObserver
            override fun getErrorObserver(): Observer<Throwable> = mErrorObserver
        }

    fun cancelorderLiveData(): RichMediatorLiveData<String> {
        return mcancelOrderLiveData
    }
    fun retuenorderLiveData(): RichMediatorLiveData<BaseResponse> {
        return mReturnOrderLiveData
    }
    /**
     * Takes the same path, document and key arguments as updateRequestData but reports to
     * cancelorderLiveData instead.
     */
    fun cancelOrder(collectionPath: String, documentPath: String, updateKey: String) {
        mMyOrdersSummaryRepo.cancelOrder(mcancelOrderLiveData,collectionPath, documentPath, updateKey)
    }

    /**
     * size becomes totalCartProduct in the request. The summary may be null, in which case only
     * the product part of the request is filled.
     */
    fun returnOrder(
        orderSummaryProductsResponse: MyOrderSummaryResponse?,
        productData: DeliveryProductRes, size: Int
    ) {

        var request = ReturnRequest()
        val product = Product()
        product.images = productData.images
        product.packetSize = productData.packetSize
        product.storeId = productData.storeId
        product.productId = productData.productId
        product.cartPriceType = productData.cartPriceType
        // Converted to Int, so a fractional price loses its fraction, for example 49.9 becomes 49.
        product.price = productData.price?.toInt()
        product.priceType = productData.priceType
        product.productName = productData.productName
        product.packetNo = productData.packetNo
        product.productType = productData.productType
        product.free = productData.free

        var productPriceValue = 0F

        // For gram-priced items the packet size is in grams. Dividing by 1000 turns it into a
        // per-kilogram amount: price 200, packetNo 2, packetSize 500 gives 200 * 2 * 500 / 1000 =
        // 200. Nothing is computed if price, packetNo or packetSize is null.
        if (productData.cartPriceType.equals("Gm", ignoreCase = true)) {
            if (productData.price != null && productData.packetNo != null && productData.packetSize != null) {
                productPriceValue =
                    (productData.price!! * productData.packetNo!! * productData.packetSize!!) / 1000
                Log.i("productPriceValue",productPriceValue.toString())
            }

        } else if (productData.price != null && productData.packetNo != null) {
            // Other price types are charged per packet: price 50 with packetNo 3 gives 150. Nothing
            // is computed if either value is null.
            productPriceValue =
                (productData.price!! * productData.packetNo!!)
        }
        // The price sent for the return is the refund price taken from the product row.
        product.productPrice = productData.refundProductPrice
        request.product = product


        // Without a summary, the order, store, count and discount fields keep the defaults of
        // ReturnRequest.
        if (orderSummaryProductsResponse != null) {
            request.orderId = orderSummaryProductsResponse._id
            request.storeId = orderSummaryProductsResponse.storeId
            request.jMartId = orderSummaryProductsResponse.jMartId
            request.totalCartProduct = size
            request.orderNumber = orderSummaryProductsResponse.orderId
            request.totalDiscount = orderSummaryProductsResponse.totalDiscount?.toInt()
        }


        mMyOrdersSummaryRepo.returnOrder(
            request,
            mReturnOrderLiveData
        )


    }
    /**
     * Unlike returnOrder, this requires a non-null summary: the !! on the store id throws
     * NullPointerException before any request is sent.
     */
    fun returnOrderCartCaptian(
        orderSummaryProductsResponse: MyOrderSummaryResponse?,
        productData: OrderSummaryProductsResponse, size: Int
    ) {
        var request = CartCaptianReturnRequest()
        val product = CartCaptianProduct()
        product.productId = productData.productId
        // The store id comes from the summary rather than the product row, and the same value is
        // set on the request below.
        product.storeId = orderSummaryProductsResponse!!.storeId
        product.kg = productData.kg
        product.gm = productData.gm
        product.piece = productData.piece
        product.productName = productData.productName
        product.productImage = productData.productImage
        // price carries the purchased price while unitPrice below takes the row's price, so the
        // two fields can differ.
        product.price = productData.purchasedPrice
        // The cart assignment id comes from the summary's storeCartId, not from the product row.
        product.cartAssignId = orderSummaryProductsResponse.storeCartId
        product.priceType = productData.priceType
        // Always sent as 0, whatever quantity the product row holds.
        product.availbleQuantity = 0
        product.unitPrice = productData.price

        request.product = product
        request.orderId = orderSummaryProductsResponse._id
        request.storeId = orderSummaryProductsResponse.storeId
        request.jMartId = orderSummaryProductsResponse.jMartId
        request.totalCartProduct = size
        request.orderNumber = orderSummaryProductsResponse.orderId
        request.totalDiscount = orderSummaryProductsResponse.totalDiscount?.toInt()

        // The result goes to the same live data that returnOrder uses.
        mMyOrdersSummaryRepo.ccReturnOrder(request, mReturnOrderLiveData)
    }

}
