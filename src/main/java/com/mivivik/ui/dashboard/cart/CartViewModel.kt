/*
 * Holds cart state for the cart screen. It turns local CartTable rows into an update request,
 * turns API cart lines back into CartTable rows with a computed cartPrice, and replaces the stored
 * cart with those rows. Network work goes through CartRepo, whose results land in mCartLiveData or
 * mMinimumCartValueLiveData. Both send failures and errors to the observers set by
 * setGenericListeners. That setter must run before any live data asks for its observers, because
 * both observer fields are lateinit. Callers reach the results through updateCartApi and
 * minimumCartValueProductsLiveData.
 */
package com.mivivik.ui.dashboard.cart

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.ApiCartSent
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.cart.CartResponseData
import com.mivivik.model.cart.MinimumCartResponse
import com.mivivik.roomdatabase.CartTable

class CartViewModel : ViewModel() {
    /**
     * Only setGenericListeners sets this field, and reading it earlier throws
     * UninitializedPropertyAccessException. All three live data objects below share it.
     */
    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private var context: Context? = null
    private var cartListViaApi=ArrayList<CartResponseData?>()
    private val cartRepo = CartRepo()
    private val mCartMinumumValue = CartRepo()

    private var cartAddedItemsLiveData:
            RichMediatorLiveData<CartTable> =

            object : RichMediatorLiveData<CartTable>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * Both updateCartList and getCartList post here, so observers cannot tell from the value which
     * request produced it.
     */
    private var mCartLiveData:
            RichMediatorLiveData<CommonResponse<CartResponse>> =

            object : RichMediatorLiveData<CommonResponse<CartResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    private var mMinimumCartValueLiveData:
            RichMediatorLiveData<MinimumCartResponse> =

            object : RichMediatorLiveData<MinimumCartResponse>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }
            }

    /**
     * The overrides read these fields on every call, so replacing the observers takes effect on
     * the next lookup.
     */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = errorObserver
        this.mFailureObserver = failureObserver
    }

    val minimumCartValueProductsLiveData: RichMediatorLiveData<MinimumCartResponse>
        get() = mMinimumCartValueLiveData

    /**
     * Sends a one-entry map keyed "pincode", so pincode "123456" gives {pincode=123456}. The
     * answer arrives in minimumCartValueProductsLiveData.
     */
    fun getMinimumCartValue(pincode:String) {
        var minCartValueRequest=HashMap<String,String>()
        minCartValueRequest.put("pincode",pincode)
        this.mCartMinumumValue.hitCheckMinimumCartValue(
            mMinimumCartValueLiveData,
            minCartValueRequest
        )
    }

    fun addItem() {


    }

    fun deleteItem() {

    }

    fun getAllItems() {

    }

    fun updateItem() {


    }

    fun updateCartApi(): RichMediatorLiveData<CommonResponse<CartResponse>> {
        return mCartLiveData
    }

    /**
     * Maps each CartTable row to one ApiCartSent line, in the same order, and an empty list still
     * sends an update with an empty list. Every element must be non-null because each field read
     * uses !!.
     */
    fun updateCartList(allCartItems: List<CartTable>,offerID: String?) {
        var cartListt = ArrayList<ApiCartSent>()
        for(i in allCartItems.indices) {
            val mddel = ApiCartSent()
            mddel.productId=allCartItems[i]!!.productId
            // Only rows whose productType equals "comboOffer" exactly, with matching case, get
            // offerID. All such rows share the same offerID, which may be null.
            if (allCartItems[i]!!.productType == "comboOffer") {mddel.comboOfferId=offerID}
            mddel.productName=allCartItems[i]!!.productName
            mddel.packetSize=allCartItems[i]!!.packetSize
            mddel.storeId=allCartItems[i]!!.storeId
            // capitalize uppercases only the first character, so "kg" becomes "Kg", and null stays
            // null.
            mddel.cartPriceType=allCartItems[i]!!.cartPriceType?.capitalize()
            mddel.priceType=allCartItems[i]!!.priceType?.capitalize()
            mddel.packetNo=allCartItems[i]!!.packetNo
            mddel.productType=allCartItems[i]!!.productType
            mddel.price=allCartItems[i]!!.price
            mddel.offerPrice=allCartItems[i]!!.offerPrice
            mddel.offerDiscount=allCartItems[i]!!.offerDiscount
            // Only the first image is sent, and a null or empty image list leaves mddel.images at
            // its default.
            if(allCartItems[i]!!.images !=null && allCartItems[i]!!.images!!.isNotEmpty()){
                mddel.images=listOf(allCartItems[i]!!.images!![0])
            }
            cartListt.add(mddel)
        }
        val cardSent=UpdateCartMddel(cartListt)
        cartRepo.hitUpadteCartListApi(mCartLiveData,cardSent)
    }

    fun getCartList() {
        // Sends an UpdateCartMddel that holds null instead of a list, and the reply goes into the
        // same mCartLiveData as updateCartList.
        val cardSent=UpdateCartMddel(null)
        cartRepo.hitUpadteCartListApi(mCartLiveData,cardSent)
    }

    /**
     * Builds CartTable rows from API lines without touching the database, and saveDataToDb
     * persists the result. Each element, its productId and its price must be non-null, or !!
     * throws NullPointerException.
     */
    fun saveCartDataIntoDB(
        cartListViaApi: List<CartResponseData?>
    ): ArrayList<CartTable> {
        var cartAddedItem= ArrayList<CartTable>()

        if(cartListViaApi.size>0) {
            for (i in cartListViaApi.indices) {
                val cartRoomDb = CartTable()

                cartRoomDb.productId=cartListViaApi[i]!!.productId!!
                cartRoomDb.productName=cartListViaApi[i]!!.productName
                cartRoomDb.price=cartListViaApi[i]!!.price!!
                cartRoomDb.storeId=cartListViaApi[i]!!.storeId
                cartRoomDb.priceType=cartListViaApi[i]!!.priceType
                cartRoomDb.cartPriceType=cartListViaApi[i]!!.cartPriceType
                cartRoomDb.packetNo=cartListViaApi[i]!!.packetNo
                cartRoomDb.packetSize=cartListViaApi[i]!!.packetSize
                cartRoomDb.productType=cartListViaApi[i]!!.productType
                cartRoomDb.offerDiscount=cartListViaApi[i]!!.offerDiscount
                cartRoomDb.offerPrice=cartListViaApi[i]!!.offerPrice
                cartRoomDb.maxPacketCount=cartListViaApi[i]!!.maxPacketCount

                cartRoomDb.isShowPackSize=cartListViaApi[i]!!.isShowPackSize
                cartRoomDb.customPackSize=cartListViaApi[i]!!.customPackSize
                cartRoomDb.customPackType=cartListViaApi[i]!!.customPackType
                cartRoomDb.categoryId=cartListViaApi[i]!!.categoryId
                cartRoomDb.subCatergoryId=cartListViaApi[i]!!.subCatergoryId
                cartRoomDb.groupId=cartListViaApi[i]!!.groupId
                cartRoomDb.groupName=cartListViaApi[i]!!.groupName
                cartRoomDb.groupStartDay=cartListViaApi[i]!!.groupStartDay
                cartRoomDb.groupEndDay=cartListViaApi[i]!!.groupEndDay
                // A null gstPercentage stays null, and any other value is converted to Float.
                cartRoomDb.gstPercentage=cartListViaApi[i]!!.gstPercentage?.toFloat()
                cartRoomDb.hsn=cartListViaApi[i]!!.hsn


                if(cartListViaApi[i]!!.images!=null && !cartListViaApi[i]!!.images.isNullOrEmpty()){
                    cartRoomDb.images=mutableListOf(cartListViaApi[i]!!.images!![0])
                }
                // cartPrice depends on priceType, the unit the price is quoted in, and
                // cartPriceType, the unit ordered. A priceType other than Kg, Gm or Piece leaves
                // cartPrice at the CartTable default. A null priceType fails this check and then
                // throws at the !! on the Gm check.
                if(cartListViaApi[i]!!.priceType.equals("Kg",ignoreCase = true)){ //input is in kg
                    if(cartListViaApi[i]!!.cartPriceType.equals("Gm",ignoreCase = true)){ // but demand is in gm
                        // For a Kg price with a gram order, price 200 with packetSize 500 gives
                        // 200 * 500 / 1000 = 100, since the multiplication happens before the
                        // division.
                        cartRoomDb.cartPrice=(cartListViaApi[i]!!.price)!! * (cartListViaApi[i]!!.packetSize)!!.toInt()/1000
                    }else // both in kg
                    {
                        // Any cartPriceType other than Gm, including null, multiplies directly, so
                        // price 200 with packetSize 2 gives 400.
                        cartRoomDb.cartPrice=(cartListViaApi[i]!!.price)!! * (cartListViaApi[i]!!.packetSize)!!.toInt()
                    }
                }
                else if(cartListViaApi[i]!!.priceType!!.equals("Gm",ignoreCase = true)){ //cart input price in gm
                    if(cartListViaApi[i]!!.cartPriceType.equals("Kg",ignoreCase = true)){ // but demand is in kg
                        // Price per gram scaled up to a kg demand and multiplied by packet size:
                        // price 2 with packetSize 4 gives 2 * 1000 * 4 = 8000.
                        cartRoomDb.cartPrice=(cartListViaApi[i]!!.price)!! * 1000 *(cartListViaApi[i]!!.packetSize)!!.toInt()
                    }else // both in gm
                    {
                        cartRoomDb.cartPrice=(cartListViaApi[i]!!.price)!! * (cartListViaApi[i]!!.packetSize)!!.toInt()
                    }
                }
                else if(cartListViaApi[i]!!.priceType!!.equals("Piece",ignoreCase = true)){ //simple piece
                    // Piece pricing ignores cartPriceType, so price 15 with packetSize 3 gives 45.
                    cartRoomDb.cartPrice=(cartListViaApi[i]!!.price)!! * (cartListViaApi[i]!!.packetSize)!!.toInt()
                }
                cartAddedItem.add(cartRoomDb)

            }

        }
        return cartAddedItem
    }

    /**
     * Calls emptyCartData once before inserting the rows one at a time in list order, so the
     * inserts always follow the clear. An empty list results in only the emptyCartData call.
     */
    fun saveDataToDb(cartAddedItem: ArrayList<CartTable>)  {
        DataManager.getInstance().database
                .cartDao().emptyCartData()
        for(i in cartAddedItem.indices){
            DataManager.getInstance().database
                    .cartDao().insertCart(cartAddedItem[i])
        }
    }
}
