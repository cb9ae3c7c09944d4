/*
 * Holds the home screen's cart and device-token state and turns UI requests into HomeRepo calls.
 * Three RichMediatorLiveData fields are exposed through getter methods: one for cart updates, one
 * for cart fetches and one shared by both token updates. Each of them sends failures and errors to
 * the observers given in setGenericListeners. updateCartList maps Room CartTable rows into
 * ApiCartSent items before posting them, while the token methods build small string maps.
 * setGenericListeners has to run before any live data asks for its observers.
 */
package com.mivivik.ui.dashboard

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.ApiCartSent
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.roomdatabase.CartTable

class HomeViewModel : ViewModel() {
    private val mHomeRepo = HomeRepo()
    /**
     * Both generic observers are lateinit and shared by all three live data objects; reading one
     * before setGenericListeners has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Calling it again swaps the observers for every live data at once, because their getters read
     * these fields each time they are called.
     */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }




    /**
     * Receives the reply to updateCartList; callers observe it through updateCartApi.
     */
    private var mCartLiveData: RichMediatorLiveData<CommonResponse<CartResponse>> =
        object : RichMediatorLiveData<CommonResponse<CartResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }


    fun updateCartApi(): RichMediatorLiveData<CommonResponse<CartResponse>> {
        return mCartLiveData
    }

    /**
     * Receives the reply to getCartList; callers observe it through getCartListCartApi.
     */
    private var mgetCartListLiveData: RichMediatorLiveData<CommonResponse<CartResponse>> =
        object : RichMediatorLiveData<CommonResponse<CartResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    fun getCartListCartApi(): RichMediatorLiveData<CommonResponse<CartResponse>> {
        return mgetCartListLiveData
    }

    /**
     * Shared by updateDeviceToken and updateDeviceTokenGuest, so an observer cannot tell which of
     * the two calls produced a given value.
     */
    private var mgetUpdateDeviceTokenLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>> =
        object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse> {
                return mFailureObserver
            }
            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

    fun updateDeviceTokenApi(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mgetUpdateDeviceTokenLiveData
    }




    /**
     * Builds one ApiCartSent per CartTable row, in the same order, and sends them all in a single
     * UpdateCartMddel; an empty list still sends a request, just with no items.
     */
    fun updateCartList(
        allCartItems: List<CartTable>
    ){

        var apiSentCart =ArrayList<ApiCartSent>()

        for(i in allCartItems.indices){
            var cartSet =ApiCartSent()
            cartSet.productId = allCartItems[i]?.productId
            cartSet.productName = allCartItems[i]?.productName
            cartSet.packetSize = allCartItems[i]?.packetSize
            cartSet.storeId = allCartItems[i]?.storeId
            // capitalize upper-cases only the first character, so "fixed" becomes "Fixed" and
            // "FIXED" stays as is; a null type stays null.
            cartSet.cartPriceType = allCartItems[i]?.cartPriceType?.capitalize()
            cartSet.priceType = allCartItems[i]?.priceType?.capitalize()
            cartSet?.packetNo = allCartItems[i]?.packetNo
            cartSet.productType = allCartItems[i]?.productType
            cartSet.price = allCartItems[i]?.price
            cartSet.offerPrice = allCartItems[i]?.offerPrice
            cartSet.offerDiscount = allCartItems[i]?.offerDiscount
            cartSet.storeId = allCartItems[i]?.storeId
            // Only the first image is sent, as a one-element list. A null first element gives an
            // empty list, and with no images at all the field is not set here.
            if (allCartItems[i]?.images?.isNotEmpty() == true) {
                cartSet.images = (listOfNotNull(allCartItems[i]?.images?.get(0)))
            }
            apiSentCart.add(cartSet)
        }

        val cart=UpdateCartMddel(apiSentCart)

        // Logs each outgoing item's name, price and store at error level before the request is
        // made.
        for (i in apiSentCart)
        {
         Log.e("cartparams_add : ","hit update cartlistapi ${i.productName}, ${i.price}, ${i.storeId}")
        }


        mHomeRepo.hitUpadteCartListApi(mCartLiveData, cart)
    }

    /**
     * Sends an empty parameter map; the reply lands in the live data returned by
     * getCartListCartApi.
     */
    fun getCartList() {
        val hashMap = HashMap<String, String>()
        mHomeRepo.hitgetCartListApi(mgetCartListLiveData, hashMap)
    }

    /**
     * Sends the id and token under the keys "deviceId" and "deviceToken" through the signed-in
     * endpoint, whose failure path can clear the session.
     */
    fun updateDeviceToken(deviceId: String,deviceToken:String) {
        val hashMap = HashMap<String, String>()
        hashMap["deviceId"] = deviceId
        hashMap["deviceToken"] = deviceToken
        mHomeRepo.hitUpdateDeviceToken(mgetUpdateDeviceTokenLiveData, hashMap)
    }

    /**
     * Adds a fixed "platform" entry of "1" to the same two fields and uses the guest endpoint,
     * which does no session or cart clean-up on failure.
     */
    fun updateDeviceTokenGuest(deviceId: String,deviceToken:String) {
        val hashMap = HashMap<String, String>()
        hashMap["deviceId"] = deviceId
        hashMap["deviceToken"] = deviceToken
        hashMap["platform"] = "1"
        mHomeRepo.hitUpdateDeviceTokenGuest(mgetUpdateDeviceTokenLiveData, hashMap)
    }
}
