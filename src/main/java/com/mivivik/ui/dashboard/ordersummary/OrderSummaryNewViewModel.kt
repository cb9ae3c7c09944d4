/*
 * Order summary screen logic: each user action (loading a summary by group id, sending feedback,
 * updating or cancelling request documents, returning a product) is passed to one OrderSummaryRepo
 * together with a RichMediatorLiveData that the repo fills with the result. Every live data object
 * gets its error and failure observers from two lateinit fields. setGenericListeners must
 * therefore run before any of them asks for an observer. Both return paths report into the same
 * live data.
 */
package com.mivivik.ui.dashboard.ordersummary

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.ordersummary.DeliveryProductRes
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.ordersummary.OrderSummaryProductsResponse
import com.mivivik.model.request.CartCaptianProduct
import com.mivivik.model.request.CartCaptianReturnRequest
import com.mivivik.model.request.Product
import com.mivivik.model.request.ReturnRequest

class OrderSummaryNewViewModel : ViewModel() {

    /**
     * One repository instance serves every call made by this ViewModel.
     */
    private val mMyOrdersSummaryRepo = OrderSummaryRepo()
    /**
     * Shared by returnOrder and returnOrderCartCaptian, so an observer here gets the result of
     * whichever return was sent last.
     */
    private val mReturnOrderLiveData =
        object :
            RichMediatorLiveData<BaseResponse>() {
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
        }

    private val mgetOrderSummaryApiData =
        object :
            RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>>() {
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
        }

    private val mgUpdateRequestLiveData = object : RichMediatorLiveData<String>() {
        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }
    }
    private val mcancelOrderLiveData = object : RichMediatorLiveData<String>() {
        override fun getErrorObserver(): Observer<Throwable> {
            return mErrorObserver
        }

        override fun getFailureObserver(): Observer<FailureResponse> {
            return mFailureObserver
        }
    }


    private val mUserFeedbackLiveData =
        object :
            RichMediatorLiveData<CommonResponse<AddAddressResponse>>() {
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }

            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
        }


    /**
     * Reading this before setGenericListeners has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>

    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * The overrides read the fields at call time, so calling this again switches the observers for
     * all five live data objects at once.
     */
    fun setGenericListeners(
        mErrorObserver: Observer<Throwable>,
        mFailureObserver: Observer<FailureResponse>
    ) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    fun getMyOrderSummaryLiveData(): RichMediatorLiveData<CommonResponse<OrderSummeryNewModel>> {
        return mgetOrderSummaryApiData

    }

    /**
     * The id is sent in the request body under the key "groupId", and the reply arrives in the
     * live data returned by getMyOrderSummaryLiveData.
     */
    fun getMyOrderSummary(requestId: String) {
        val body = HashMap<String, String>()
        body["groupId"] = requestId
        mMyOrdersSummaryRepo.hitMyOrderSummaryAllApi(mgetOrderSummaryApiData, body)

    }

    fun getUserFeedbackLiveData(): RichMediatorLiveData<CommonResponse<AddAddressResponse>> {
        return mUserFeedbackLiveData

    }

    /**
     * The caller's map is forwarded as the request body without changes.
     */
    fun hitUserFeedbackApi(userFeedback: HashMap<String, String>) {
        mMyOrdersSummaryRepo.hitUserFeedbackApi(mUserFeedbackLiveData, userFeedback)
    }

    /**
     * The three strings go to the repository unchanged, and its String result is posted to the
     * live data returned by updateRequestDataLiveData.
     */
    fun updateRequestData(
        collectionPath: String,
        documentPath: String,
        updateKey: String
    ) {
        mMyOrdersSummaryRepo.updateRequestData(
            mgUpdateRequestLiveData, collectionPath,
            documentPath, updateKey
        )
    }

    fun updateRequestDataLiveData(): RichMediatorLiveData<String> {
        return mgUpdateRequestLiveData
    }
    fun cancelorderLiveData(): RichMediatorLiveData<String> {
        return mcancelOrderLiveData
    }
    fun retuenorderLiveData() : RichMediatorLiveData<BaseResponse>{
        return mReturnOrderLiveData
    }

    /**
     * documentPath is a list, so a single call can cancel several documents, with one result
     * posted to cancelorderLiveData.
     */
    fun cancelOrder(
        collectionPath: String,
        documentPath: ArrayList<String>,
        updateKey: String
    ) {
        mMyOrdersSummaryRepo.cancelNewOrder(
            mcancelOrderLiveData, collectionPath,
            documentPath, updateKey
        )
    }

    /**
     * Builds a ReturnRequest from a delivered product and, when present, its order. The price is
     * converted with toInt, so it loses any fraction.
     */
    fun returnOrder(
        orderSummaryProductsResponse: MyOrderSummaryResponse?,
        productData: DeliveryProductRes,
         size: Int) {
        val mReturnRequest = ReturnRequest()
        val product = Product()
        product.images = productData.images
        product.packetSize = productData.packetSize
        product.storeId = productData!!.storeId
        product.productId = productData!!.productId
        product.cartPriceType = productData.cartPriceType
        product.price = productData.price?.toInt()
        product.priceType = productData.priceType
        product.productName = productData!!.productName
        product.packetNo = productData!!.packetNo
        product.productType = productData!!.productType
        product.free = productData.free
        // The match ignores case. For gram pricing the value is price × packets × packet size ÷
        // 1000 and is written to the log, e.g. 200 × 2 × 500 / 1000 = 200. Any null among these
        // fields makes !! throw NullPointerException.
        if (productData.cartPriceType.equals("Gm",true)) {
            var productPriceValue = productData.price!! * productData.packetNo!! *
                    productData.packetSize!!
            productPriceValue = productPriceValue/1000
            Log.i("productPriceValue",productPriceValue.toString())
        } else {
            // This line also throws if price or packetNo is null.
            var productPriceValue = productData.price!! * productData.packetNo!!
        }

        // The refunded amount comes from refundProductPrice, not from the values worked out above.
        product.productPrice = (productData.refundProductPrice)
        mReturnRequest.product = product
        // With a null order, the request carries only the product and leaves the order fields
        // unset.
        if (orderSummaryProductsResponse != null) {
            mReturnRequest.orderId = orderSummaryProductsResponse._id
            mReturnRequest.storeId = orderSummaryProductsResponse.storeId
            mReturnRequest.jMartId = orderSummaryProductsResponse.jMartId
            mReturnRequest.totalCartProduct =size
            mReturnRequest.orderNumber = orderSummaryProductsResponse!!.orderId
            // A null discount stays null, and a non-null one is converted with toInt.
            mReturnRequest.totalDiscount = orderSummaryProductsResponse.totalDiscount?.toInt()
        }
        mMyOrdersSummaryRepo.returnOrder(mReturnRequest, mReturnOrderLiveData)


    }
    /**
     * Returns a product of the other order type as a CartCaptianReturnRequest, sent through
     * ccReturnOrder.
     */
    fun returnOrderCartCaptian(
        orderSummaryProductsResponse: MyOrderSummaryResponse?,
        productData: OrderSummaryProductsResponse,
        size: Int) {
        val mReturnRequest = CartCaptianReturnRequest()
        val product = CartCaptianProduct()

        product.productId = productData.productId
        // The !! throws if the order is null, so this variant needs a non-null order even though
        // the parameter is nullable.
        product.storeId = orderSummaryProductsResponse!!.storeId
        product.kg = productData.kg
        product.gm = productData.gm
        product.piece = productData.piece
        product.productName = productData.productName
        product.productImage = productData.productImage
        // price takes the purchased price, while unitPrice below takes the catalogue price.
        product.price = productData.purchasedPrice
        product.cartAssignId = orderSummaryProductsResponse!!.storeCartId
        product.priceType = productData.priceType
        // Every return built here sets this quantity to 0.
        product.availbleQuantity = 0
        product.unitPrice = productData.price
        mReturnRequest.product = product
        if (orderSummaryProductsResponse != null) {
            mReturnRequest.orderId = orderSummaryProductsResponse._id
            mReturnRequest.storeId = orderSummaryProductsResponse.storeId
            mReturnRequest.jMartId = orderSummaryProductsResponse.jMartId
            mReturnRequest.totalCartProduct =size
            mReturnRequest.orderNumber = orderSummaryProductsResponse!!.orderId
            mReturnRequest.totalDiscount = orderSummaryProductsResponse.totalDiscount?.toInt()

        }
        // The result is posted to the same live data as returnOrder, so retuenorderLiveData
        // observers handle both kinds of return.
        mMyOrdersSummaryRepo.ccReturnOrder(mReturnRequest, mReturnOrderLiveData)


    }
}
