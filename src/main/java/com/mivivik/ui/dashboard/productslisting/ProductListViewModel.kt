/*
 * Builds string-keyed parameter maps for product list, product notify and cart update requests and
 * passes each map to a ProductListRepo together with the matching live data, so results come back
 * through that live data. Every live data here is a RichMediatorLiveData subclass whose failure
 * and error observers are read from the two lateinit fields. setGenericListeners must therefore
 * run before any of them asks for an observer, or reading the field throws
 * UninitializedPropertyAccessException. The position live data carries an Int published by
 * updatePostion.
 */
package com.mivivik.ui.dashboard.productslisting

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.ApiCartSent
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.productList.NotifyItemResponse
import com.mivivik.model.productList.ProductListResponse
import com.mivivik.model.request.HawkerRequest
import com.mivivik.roomdatabase.CartTable

class ProductListViewModel : ViewModel() {

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    lateinit var position: RichMediatorLiveData<Int>
    /**
     * updatePostion publishes this value; it starts at 0.
     */
    var position1= 0
    private val mProductListRepo = ProductListRepo()

    //LiveData
    private var mProductListLiveData =
        object : RichMediatorLiveData<CommonResponse<ProductListResponse>>() {
            // Reads the field at call time, so whichever observer setGenericListeners stored last
            // is returned.
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }
        }
    private var mProductNotifyLiveData = object : RichMediatorLiveData<CommonResponse<NotifyItemResponse>>() {
        override fun getFailureObserver(): Observer<FailureResponse>? {
            return mFailureObserver
        }

        override fun getErrorObserver(): Observer<Throwable>? {
            return mErrorObserver
        }
    }

    fun setGenericListeners(
        errorObserver: Observer<Throwable>,
        failureObserver: Observer<FailureResponse>
    ) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    init {
        position = object : RichMediatorLiveData<Int>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable>? {
                return mErrorObserver
            }
        }
    }

    fun getProductListLiveData(): RichMediatorLiveData<CommonResponse<ProductListResponse>> {
        return mProductListLiveData
    }
    /**
     * The JvmName gives this getter a distinct JVM name; without it the property getter and
     * getProductListLiveData would both compile to getProductListLiveData() and clash.
     */
    @get:JvmName("productListLiveData") val productListLiveData get() = getProductListLiveData()

    fun getProductNotifyLiveData():RichMediatorLiveData<CommonResponse<NotifyItemResponse>>{
        return mProductNotifyLiveData
    }

    // Publishes the stored position1; the argument is not used.
    fun updatePostion(position:Int){
        this.position.value=position1
    }


    /**
     * A null id leaves the map empty, and the request is still sent.
     */
    fun getProductNotify(hawkerRequest: String?) {
        val params = HashMap<String, String>()
        if (hawkerRequest != null) {
            params["productId"] = hawkerRequest
        }
        mProductListRepo.hitProductNotifyApi(mProductNotifyLiveData,params)
    }

    fun getProductList(hawkerRequest: HawkerRequest) {
        val params = HashMap<String, String>()
        val accessToken: String? = DataManager.getInstance().getAccessToken()
        // userId is added only when a non-empty access token is stored.
        if (accessToken != null && accessToken.isNotEmpty()) {
            params["userId"] = DataManager.getInstance().getUserId().toString()
        }
        // The !! throws NullPointerException when the max price is null. Both prices are sent only
        // when the max is above 0, e.g. max 0 and min 50 sends neither.
        if (hawkerRequest.getMaxPrice()!! > 0) {
            params["maxPrice"] = hawkerRequest.getMaxPrice().toString()
            params["minPrice"] = hawkerRequest.getMinPrice().toString()
        }
        // Sort keys are added only when sortBy has non-blank text; isBlank already covers the
        // empty case.
        if (hawkerRequest.getSortBy() != null && hawkerRequest.getSortBy()
                .isNotEmpty() && !hawkerRequest.getSortBy().isBlank()) {
            params["sortOrder"] = hawkerRequest.getSortOrder().toString()
            params["sortBy"] = hawkerRequest.getSortBy().toString()
        }
        // These values go through toString, so the check below blocks only ids whose text is
        // empty.
        val categoryId = hawkerRequest.getCategoryId().toString()
        val suCategoryId = hawkerRequest.getSubCategoryId().toString()
        val storeid = hawkerRequest.getStoreId().toString()

        Log.e("inside_homefrag", "list below:- $categoryId, $storeid, $suCategoryId")
        // All three id keys are always put into the map, even when empty, but the map is used only
        // if the check below passes.
        params["categoryId"] = categoryId
        params["subCategoryId"] = suCategoryId
        params["storeId"] = storeid

        Log.e("inside_homefrag", "product:- $categoryId, $storeid, $suCategoryId")

        // If the check fails, no request is made and mProductListLiveData receives nothing, so its
        // observers see no update.
        if (categoryId.isNotEmpty() && storeid.isNotEmpty()) {
            mProductListRepo.hitProductListApi(mProductListLiveData, params)
        }
    }

    //cart
    private var mCartLiveData:
            RichMediatorLiveData<CommonResponse<CartResponse>>

    /**
     * Init blocks and initializers run in declaration order; mCartLiveData has no initializer, so
     * this block must assign it.
     */
    init {
        mCartLiveData =
            object : RichMediatorLiveData<CommonResponse<CartResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse>? {
                    return mFailureObserver
                }
                override fun getErrorObserver(): Observer<Throwable>? {
                    return mErrorObserver
                }
            }
    }

    fun updateCartApi(): RichMediatorLiveData<CommonResponse<CartResponse>> {
        return mCartLiveData
    }

    /**
     * Returns the same instance as the position property.
     */
    fun updatePos():RichMediatorLiveData<Int>{
        return position
    }

    /**
     * Builds one ApiCartSent for each row, in list order.
     */
    fun updateCartList(allCartItems: List<CartTable>) {
        val cartList = ArrayList<ApiCartSent>()
        for (i in allCartItems.indices) {
            val obj_cart = ApiCartSent()
            obj_cart.productId = allCartItems[i].productId
            obj_cart.productName = allCartItems[i].productName
            obj_cart.packetSize = allCartItems[i].packetSize
            obj_cart.storeId = allCartItems[i].storeId
            // capitalize uppercases only the first character, e.g. "piece" becomes "Piece"; a null
            // value stays null.
            obj_cart.cartPriceType = allCartItems[i].cartPriceType?.capitalize()
            obj_cart.priceType = allCartItems[i].priceType?.capitalize()
            obj_cart.packetNo = allCartItems[i].packetNo
            obj_cart.productType = allCartItems[i].productType
            obj_cart.price = allCartItems[i].price
            obj_cart.offerPrice = allCartItems[i].offerPrice
            obj_cart.offerDiscount = allCartItems[i].offerDiscount
            // Only the first image is sent. Rows with null or empty images keep whatever default
            // ApiCartSent gives them.
            if (allCartItems[i].images != null && allCartItems[i].images!!.isNotEmpty()){
                obj_cart.images = listOf(allCartItems[i].images!![0])
            }
            cartList.add(obj_cart)
        }

        val cartParams =
            UpdateCartMddel(cartList)
        Log.e("cartparams : "," "+ cartList)
        // The response arrives in mCartLiveData, the object that updateCartApi returns.
        mProductListRepo.hitUpadteCartListApi(mCartLiveData,cartParams)
    }

}
