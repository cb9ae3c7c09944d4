/*
 * Serves as one shared entry point to three back ends: a key-value preference store for session
 * and user state, the EgreensDatabase handle, and the HTTP API behind ApiManager. Network methods
 * pass their arguments unchanged to ApiManager and hand back the Retrofit Call it builds, so the
 * caller runs the request and handles the reply. Preference methods come in save/get pairs that
 * must use the exact same key string. The user, delivery address and filter are stored as Gson
 * JSON text and rebuilt through AppUtils.fromJson. The companion keeps one instance, and init()
 * must create it before instance or getInstance() is read.
 */
package com.mivivik.data

import android.content.Context
import android.location.Location
import android.util.Log

import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.miritix.vegeasedrvr.base.HomePageResponse
import com.google.gson.Gson
import com.mivivik.base.RedeemVegCoinPostValue
import com.mivivik.data.api.ApiManager
import com.mivivik.data.preferances.PreferenceManager
import com.mivivik.marketing_scheme.CoinResponse
import com.mivivik.marketing_scheme.GiftListResponse
import com.mivivik.marketing_scheme.GiftOrderResponse
import com.mivivik.marketing_scheme.MagicCoinResponse
import com.mivivik.marketing_scheme.SchemeResponse
import com.mivivik.marketing_scheme.Task
import com.mivivik.marketing_scheme.UserOrderGiftResponse
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonListResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FilterModel
import com.mivivik.model.OrderSummeryNewModel
import com.mivivik.model.PaytmStatusModel
import com.mivivik.model.PincodeResponse
import com.mivivik.model.SubCategoryListResponse
import com.mivivik.model.TimestampModel
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.account.HawkerRequesrtsListResponse
import com.mivivik.model.account.SettingResponse
import com.mivivik.model.address.AddAddressResponse
import com.mivivik.model.address.AddressListResponse
import com.mivivik.model.address.AddressReponseListData
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.cart.MinimumCartResponse
import com.mivivik.model.coupons.CouponVerifyResponse
import com.mivivik.model.coupons.CouponsResponse
import com.mivivik.model.deliveryoption.DeliveryOptionsParameters
import com.mivivik.model.deliveryoption.TimeSlotResponse
import com.mivivik.model.firestoremodel.SummaryRes
import com.mivivik.model.hawker.HawkerListResponse
import com.mivivik.model.hawker.PreferredHawkerListResponse
import com.mivivik.model.hawkerdetail.HawkerDetailData
import com.mivivik.model.login.GetGuestTockenResponce
import com.mivivik.model.login.LoginResponse
import com.mivivik.model.login.LoginUserData
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.myorders.OfferProductResponse
import com.mivivik.model.myorders.PaymentResponse
import com.mivivik.model.orderhistory.OrderHistoryModel
import com.mivivik.model.ordersummary.MyOrderSummaryResponse
import com.mivivik.model.productList.NotifyItemResponse
import com.mivivik.model.productList.ProductListResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.model.request.CartCaptianReturnRequest
import com.mivivik.model.request.ReturnRequest
import com.mivivik.model.returnrequest.ReturnResponse
import com.mivivik.model.version.VersionData
import com.mivivik.model.wallet.DeliveryChargeRes
import com.mivivik.model.wallet.WalletListResponse
import com.mivivik.model.wallet.WalletResponse
import com.mivivik.paytm.CheckSumResponse
import com.mivivik.roomdatabase.EgreensDatabase
import com.mivivik.ui.checkpincodewiseservice.Pincodewiseresponse1
import com.mivivik.ui.dashboard.account.ReferListResponse
import com.mivivik.ui.dashboard.account.editaccount.EditAccountRequest
import com.mivivik.ui.dashboard.cart.ComboOfferResponce
import com.mivivik.ui.dashboard.cart.responce.ComboApplyiedResponse
import com.mivivik.ui.dashboard.category.CategoryListResponse
import com.mivivik.ui.dashboard.deliveryoptions.DeliveryOptionsViewModel
import com.mivivik.ui.dashboard.ordersummary.CanceReason
import com.mivivik.ui.dashboard.ordersummary.CancelReasonResponse
import com.mivivik.ui.dashboard.ordersummary.DownloadLinkResponce
import com.mivivik.ui.homepage.DealsofTheDayResponce
import com.mivivik.ui.homepage.LastBuyListResponse
import com.mivivik.ui.homepage.MostBuyingResponce
import com.mivivik.ui.homepage.PaginationListItems
import com.mivivik.ui.imageslider.StoreIdResponse
import com.mivivik.ui.scheme.MegaCoinListResponse
import com.mivivik.ui.splash.CategoryModel
import com.mivivik.ui.splash.CorporateResponse
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ImageUploadResponse

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import okhttp3.MultipartBody

import retrofit2.Call

/**
 * Its only state is the three collaborators assigned in the init block at the bottom. Each
 * preference getter reads the store on every call and keeps no copy, so two reads in a row can
 * differ if something wrote in between.
 */
class DataManager(context: Context) {
    /**
     * Backing store for every save/get/set pair below; because the class is a singleton, a write
     * under a key is seen by every other reader of that key.
     */
    private val mPreferenceManager: PreferenceManager
    /**
     * Taken from ApiManager's own singleton; every network method in this class delegates to it.
     */
    private val mapiManager: ApiManager
    /**
     * Assigned in the init block with a non-null assertion, so construction fails with
     * NullPointerException if EgreensDatabase.getInstance returns null.
     */
    private val egreensDatabase: EgreensDatabase


    /**
     * Plain accessor for the database handle; the database property wraps it.
     */
    fun getDatabase(): EgreensDatabase {
        return egreensDatabase
    }

    // Kotlin callers read these getters as properties, the way Java sees them.
    @get:JvmName("database") val database get() = getDatabase()
    /**
     * Each getter is renamed with JvmName because a property named accessToken would otherwise
     * compile to a JVM method getAccessToken() and clash with the explicit function of that name;
     * the annotation names the getter accessToken() instead.
     */
    @get:JvmName("accessToken") val accessToken get() = getAccessToken()
    @get:JvmName("fcmToken") val fcmToken get() = getFCMToken()
    @get:JvmName("pincode") val pincode get() = getPincode()
    @get:JvmName("referredCode") val referredCode get() = getReferredCode()
    @get:JvmName("searchLatitude") val searchLatitude get() = getSearchLatitude()
    @get:JvmName("searchLongitude") val searchLongitude get() = getSearchLongitude()
    /**
     * userDeliveryAddress, userDetail and filter decode JSON on every access, so reading one of
     * them repeatedly parses the stored text each time.
     */
    @get:JvmName("userDeliveryAddress") val userDeliveryAddress get() = getUserDeliveryAddress()
    @get:JvmName("userDetail") val userDetail get() = getUserDetail()
    @get:JvmName("userId") val userId get() = getUserId()
    @get:JvmName("userMobile") val userMobile get() = getUserMobile()
    @get:JvmName("storeIdList") val storeIdList get() = getStoreIdList()
    @get:JvmName("cancelStoreIdList") val cancelStoreIdList get() = getCancelStoreIdList()
    @get:JvmName("userName") val userName get() = getUserName()
    @get:JvmName("userProfile") val userProfile get() = getUserProfile()
    @get:JvmName("currentAddress") val currentAddress get() = getCurrentAddress()
    @get:JvmName("filter") val filter get() = getFilter()
    @get:JvmName("position") val position get() = getPosition()
    /**
     * The setter asserts non-null, so assigning null throws NullPointerException before anything
     * is written. The getter stays nullable because getProductListApiHit returns Boolean?.
     */
    @get:JvmName("productListApiHit") @set:JvmName("productListApiHit")
    var productListApiHit: Boolean? get() = getProductListApiHit(); set(value) = setProductListApiHit(value!!)
    /**
     * Unlike the Boolean and Int properties, null passes through setStoreId to putString
     * unchanged.
     */
    @get:JvmName("storeId") @set:JvmName("storeId")
    var storeId: String? get() = getStoreId(); set(value) = setStoreId(value)
    @get:JvmName("selectedCategory") @set:JvmName("selectedCategory")
    var selectedCategory: String? get() = getSelectedCategory(); set(value) = setSelectedCategory(value)
    /**
     * Assigning null throws from value!!; a non-null value goes through setOrderOngoingCount,
     * which logs it before storing.
     */
    @get:JvmName("orderOngoingCount") @set:JvmName("orderOngoingCount")
    var orderOngoingCount: Int? get() = getOrderOngoingCount(); set(value) = setOrderOngoingCount(value!!)

    /**
     * Like every network method here, this returns ApiManager's Call without changing the map. The
     * caller runs it with execute or enqueue, and because a Retrofit Call runs only once, a retry
     * needs clone().
     */
    fun hitSignUpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitSignUpApi(user)
    }

    /**
     * Nothing from the reply is stored here; keeping the token and user needs saveAccessToken and
     * saveUserDetails, called by whoever handles the response.
     */
    fun hitLoginApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitLoginApi(user)
    }

    /**
     * Only builds the request; the session values in preferences stay until clearPreferences runs.
     */
    fun hitLogOutApi(): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitLogOutApi()
    }

    fun hitForgotPasswordApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitForgotPasswordApi(user)
    }

    fun hitForgotPassVerifyOtpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitForgotPassVerifyOtpApi(user)
    }

    fun hitResetPasswordApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitResetPasswordApi(user)
    }

    fun hitOtpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitOtpApi(user)
    }

    fun hitPhoneUpdateOtpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitPhoneUpdateOtpApi(user)
    }

    fun hitResendOtpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitResendOtpApi(user)
    }

    fun hitPhoneResendOtpApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitPhoneResendOtpApi(user)
    }

    fun hitSocialLoginApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitSocialLoginApi(user)
    }

    fun hitCheckSocialUserApi(user: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitCheckSocialUserApi(user)
    }

    fun hitHawkerDetailApi(hawkerdata: java.util.HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {

        return mapiManager.hitHawkerDetailApi(hawkerdata);
    }
    fun mmarkPrefferedLiveData(hawkerdata: java.util.HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {

        return mapiManager.mmarkPrefferedLiveData(hawkerdata);
    }

    fun removeFromPreferred(hawkerdata: java.util.HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {

        return mapiManager.removeFromPreferred(hawkerdata);
    }

    fun hitHawkerListApi(hawker: java.util.HashMap<String, String>): Call<CommonListResponse<HawkerListResponse>> {
        return mapiManager.hitHawkerListApi(hawker)
    }

    fun hitHawkerSearchListApi(hawker: java.util.HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>> {
        return mapiManager.hitHawkerSearchListApi(hawker)
    }

    fun hitPreferredHawkerListApi(hawker: java.util.HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>> {
        return mapiManager.hitPreferredHawkerListApi(hawker)
    }

    /**
     * Sends the whole UpdateCartMddel body. The hitCartApi flag in preferences is not touched
     * here, so callers that rely on getcartApiHit must set it themselves.
     */
    fun hitUpadteCartListApi(cart: UpdateCartMddel): Call<CommonResponse<CartResponse>> {
        return mapiManager.hitUpadteCartListApi(cart)
    }
    fun getCartListApi(): Call<CommonResponse<CartResponse>> {
        return mapiManager.getCartListApi()
    }

    fun hitApplyCouponsApi(storeId: java.util.HashMap<String, String>): Call<CommonResponse<CouponsResponse>> {
        return mapiManager.hitApplyCouponsApi(storeId)
    }
    fun hitApplyCouponsVerify(storeId: java.util.HashMap<String, String>): Call<CommonResponse<CouponVerifyResponse>> {
        return mapiManager.hitApplyCouponsVerify(storeId)
    }
    /**
     * Delegates to hitGetCartListApi; getCartListApi above is the variant that takes no
     * parameters.
     */
    fun hitgetCartListApi(cart: java.util.HashMap<String, String>): Call<CommonResponse<CartResponse>> {
        return mapiManager.hitGetCartListApi(cart)
    }

    fun hitUpdateDeviceToken(token: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitUpdateDeviceToken(token)
    }

    fun hitUpdateDeviceTokenGuest(token: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitUpdateDeviceTokenGuest(token)
    }

    fun hitProductListApi(products: java.util.HashMap<String, String>): Call<CommonResponse<ProductListResponse>> {
        return mapiManager.hitProductListApi(products)
    }

    fun hitProductNotifyApi(products: java.util.HashMap<String, String>): Call<CommonResponse<NotifyItemResponse>> {
        return mapiManager.hitProductNotifyApi(products)
    }

    fun hitChangePasswordApi(password: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitChangePasswordApi(password)
    }

    fun hitContactUsApi(password: java.util.HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return mapiManager.hitContactUsApi(password)
    }

    /**
     * Pincode and user id go as two nullable strings instead of a map, and null values are
     * forwarded as they are.
     */
    fun hitFindProductApi(pincode: String?, userId: String?): Call<StoreIdResponse> {
        return mapiManager.hitFindProductApi(pincode, userId)
    }
    /**
     * Delegates to hitFindSubCategoryApi, which is not named the same as this method.
     */
    fun hitSubCategoryApi(categoryId: java.util.HashMap<String, String>): Call<CommonResponse<SubCategoryListResponse>> {
        return mapiManager.hitFindSubCategoryApi(categoryId)
    }

    /**
     * Takes DeliveryOptionsParameters as the request body and returns the same
     * OrderSummeryNewModel shape as hitMyOrderSummaryAllApi.
     */
    fun hitUserOrderApi(products: DeliveryOptionsParameters): Call<CommonResponse<OrderSummeryNewModel>> {
        return mapiManager.hitUserOrderApi(products)

    }

    fun hitOfferProductListApi(products: java.util.HashMap<String, String>): Call<CommonResponse<OfferProductResponse>> {
        return mapiManager.hitOfferProductListApi(products)
    }

    /**
     * There are two ways to ask for the minimum cart value: this one with a parameter map, and
     * hitCheckMinimumCartValueByPincode with one pincode. Both return MinimumCartResponse without
     * the CommonResponse wrapper.
     */
    fun hitCheckMinimumCartValue(
        minimumcartvalue: java.util.HashMap<String, String>
    ): Call<MinimumCartResponse> {
        return mapiManager.hitCheckMinimumCartValue(minimumcartvalue)
    }

    fun hitProductDetailsApi(
        productId: String?,
        storeId: String?
    ): Call<CommonResponse<ProductResDataItems>> {
        return mapiManager.hitProductDetailsApi(productId, storeId)
    }

    fun hitCheckMinimumCartValueByPincode(pincode: String?): Call<MinimumCartResponse> {
        return mapiManager.hitCheckMinimumCartValueByPincode(pincode)
    }

    fun hitCorportaeCoupnCode(price: String?, couponCode: String?): Call<CorporateResponse> {
        return mapiManager.hitCorportaeCoupnCode(price, couponCode)
    }



    fun hitcheckPinCodeService(pincode: String?): Call<Pincodewiseresponse1> {
        return mapiManager.hitcheckPinCodeService(pincode)
    }

    fun hitAddressListApi(address: java.util.HashMap<String, String>): Call<CommonResponse<AddressReponseListData>> {

        return mapiManager.hitAddressListApi(address)
    }

    /**
     * Requests the checksum for an online payment. That payment's result goes back later through
     * the status method below, while cash orders use sendCashStatus instead.
     */
    fun hitPaytmChecksumApi(
        checksum: DeliveryOptionsViewModel.ChecksumModel
    ): Call<CommonResponse<CheckSumResponse>> {

        return mapiManager.hitPaytmChecksumApi(checksum);
    }

    fun sendPaytmStatus(paytmStatusModel: PaytmStatusModel): Call<CommonResponse<SummaryRes>> {
        return mapiManager.sendPaytmStatus(paytmStatusModel)
    }

    fun sendCashStatus(checksum: DeliveryOptionsViewModel.CashStatusModel): Call<CommonResponse<SummaryRes>> {

        return mapiManager.sendCashStatus(checksum);
    }

    /**
     * Returns LoginUserData but stores none of it. Passing the result to saveUserDetails keeps
     * userDetail, userName, userId and phoneNum in step.
     */
    fun hitUpdateAccountApi(editAccountRequest: EditAccountRequest): Call<CommonResponse<LoginUserData>> {
        return mapiManager.hitUpdateAccountApi(editAccountRequest)
    }

    fun hitResendEmailVerificationApi(editAccountRequest: java.util.HashMap<String, String>): Call<CommonResponse<LoginUserData>> {
        return mapiManager.hitResendEmailVerificationApi(editAccountRequest)
    }

    fun hitMyOrderListApi(params: java.util.HashMap<String, String>): Call<CommonResponse<MyOrderListResponse>> {

        return mapiManager.hitMyOrderListApi(params)
    }

    fun hitCallHawkerApi(id: String): Call<CommonResponse<String>> {

        return mapiManager.hitCallHawkerApi(id)
    }

    fun hitAccountOrderListApi(params: java.util.HashMap<String, String>): Call<CommonResponse<OrderHistoryModel>> {

        return mapiManager.hitAccountOrderListApi(params)
    }

    fun hitHawkerRequestsListApi(params: java.util.HashMap<String, String>): Call<CommonResponse<HawkerRequesrtsListResponse>> {

        return mapiManager.hitHawkerRequestsListApi(params)
    }

    fun hitMyOrderSummaryApi(params: java.util.HashMap<String, String>): Call<CommonResponse<MyOrderSummaryResponse>> {
        return mapiManager.hitMyOrderSummaryApi(params)
    }

    fun hitMyOrderSummaryAllApi(params: java.util.HashMap<String, String>): Call<CommonResponse<OrderSummeryNewModel>> {
        return mapiManager.hitMyOrderSummaryAllApi(params)
    }


    /**
     * Delete and edit return AddAddressResponse, while add returns AddressListResponse, the same
     * type that saveUserDeliveryAddress stores.
     */
    fun hitDeleteAddressListApi(address: java.util.HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {
        return mapiManager.hitDeleteAddressListApi(address)

    }

    fun hitAddAddressApi(address: java.util.HashMap<String, String>): Call<CommonResponse<AddressListResponse>> {

        return mapiManager.hitAddAddressApi(address)

    }

    fun hitEditAddressApi(address: java.util.HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {

        return mapiManager.hitEditAddressApi(address)

    }
    fun hitUserFeedbackApi(address: java.util.HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {

        return mapiManager.hitUserFeedbackApi(address)

    }

    /**
     * Read back by getAccessToken and the accessToken property under the same key.
     */
    fun saveAccessToken(accessToken: String) {
        mPreferenceManager.putString("accessToken", accessToken)
    }

    /**
     * Free-text address under the key address. It is separate from the JSON delivery address that
     * saveUserDeliveryAddress keeps.
     */
    fun saveCurrentAddress(currentAddress: String) {
        mPreferenceManager.putString("address", currentAddress)
    }

    fun getCurrentAddress(): String? {
        return mPreferenceManager.getString("address")
    }

    /**
     * Kept under referredcode, apart from the refcode key that setRefferralCodebyLink uses, so the
     * two codes never overwrite each other.
     */
    fun saveReferredCode(referredCode: String) {
        mPreferenceManager.putString("referredcode", referredCode)
    }
     fun getReferredCode():String? {
         return mPreferenceManager.getString("referredcode")
     }

    fun setIsVideo(isVideo: Boolean) {
        mPreferenceManager.putBoolean("isVideo", isVideo)
    }

    /**
     * Store id sets are kept under three separate keys: storeIdList, cancelstoreIdList and
     * completedstoreIdList. Each save passes a whole set for its key.
     */
    fun saveStoreIdList(storeIdList: HashSet<String>) {
        mPreferenceManager.putStringSet("storeIdList", storeIdList)
    }
    fun getStoreIdList(): HashSet<String>? {
        return mPreferenceManager.getStringSet("storeIdList")
    }

    fun saveCancelStoreIdList(storeIdList: HashSet<String>) {
        mPreferenceManager.putStringSet("cancelstoreIdList", storeIdList)
    }
    /**
     * Saved with putListSet and read with getLIstSet under the same catList key.
     */
    fun saveCategoriesList(catList: ArrayList<CategoryModel>) {
        mPreferenceManager.putListSet("catList", catList)
    }
    fun getCategoriesList(): ArrayList<CategoryModel>? {
        return mPreferenceManager.getLIstSet("catList")
    }

    fun getCancelStoreIdList(): HashSet<String>? {
        return mPreferenceManager.getStringSet("cancelstoreIdList")
    }

    fun saveCompltedStoreIdList(storeIdList: HashSet<String>) {
        mPreferenceManager.putStringSet("completedstoreIdList", storeIdList)
    }
    fun getCompletedStoreIdList(): HashSet<String>? {
        return mPreferenceManager.getStringSet("completedstoreIdList")
    }
    fun getAccessToken(): String? {
        return mPreferenceManager.getString("accessToken")
    }
    fun getIsVideo(): Boolean? {
        return mPreferenceManager.getBoolean("isVideo")
    }
    /**
     * Written only by saveUserDetails, and only when the user carries a non-null isNewUser;
     * otherwise the earlier stored value stays.
     */
    fun getIsNewUser(): Boolean? {
        return mPreferenceManager.getBoolean("isNewUser")
    }

    fun getOrderOngoingCount(): Int? {
        return mPreferenceManager.getInt("orderOngoingCount")
    }

    /**
     * Logs each new count at error level under tag COUNT before writing it; the orderOngoingCount
     * property setter routes here too.
     */
    fun setOrderOngoingCount(count: Int) {
        Log.e("COUNT", count.toString())
        mPreferenceManager.putInt("orderOngoingCount", count)
    }
    fun getSelectedCategory(): String? {
        return mPreferenceManager.getString("selectedCategory")
    }
    fun setSelectedCategory(category: String?) {
        mPreferenceManager.putString("selectedCategory", category)
    }
    fun getStoreId(): String? {
        return mPreferenceManager.getString("storeId")
    }
    fun setStoreId(storeId: String?) {
        mPreferenceManager.putString("storeId", storeId)
    }

    /**
     * These link-referral values come as a pair: the code under refcode and its type under the
     * generic key type. Any other writer of type would overwrite it.
     */
    fun setRefferralCodebyLink(refCode: String?) {
        mPreferenceManager.putString( "refcode", refCode);
    }

    fun getRefferalCodebyLink():String?  {
        return mPreferenceManager.getString("refcode");
    }
    fun setRefferralTypebyLink(refType: String?) {
        mPreferenceManager.putString("type", refType);
    }

    fun getRefferalTypebyLink():String?  {
        return mPreferenceManager.getString("type");
    }


    /**
     * Read back by the position property. setPosition asserts non-null, so passing null throws
     * instead of clearing the value.
     */
    fun getPosition(): Int? {
        return mPreferenceManager.getInt("position")
    }
    /**
     * Same non-null assertion as setPosition: null throws NullPointerException and nothing is
     * stored.
     */
    fun setHawkerRequestPopup(position: Int?) {
        mPreferenceManager.putInt("hawkerPopup", position!!)
    }
    fun getHawkerRequestPopup(): Int? {
        return mPreferenceManager.getInt("hawkerPopup")
    }

    fun setPosition(position: Int?) {
        mPreferenceManager.putInt("position", position!!)
    }
    /**
     * setISVEG and setISFR assert non-null the same way, so a null argument throws before the VEG
     * or FR key is written.
     */
    fun getISVEG(): Boolean? {
        return mPreferenceManager.getBoolean("VEG")
    }
    fun setISVEG(category: Boolean?) {
        mPreferenceManager.putBoolean("VEG", category!!)
    }
    fun getISFR(): Boolean? {
        return mPreferenceManager.getBoolean("FR")
    }
    fun setISFR(category: Boolean?) {
        mPreferenceManager.putBoolean("FR", category!!)
    }

    /**
     * A bare flag with no logic here; the callers that set and read it decide whether a cart call
     * is due.
     */
    fun getcartApiHit(): Boolean? {
        return mPreferenceManager.getBoolean("hitCartApi")
    }
    fun setcartApiHit(hit: Boolean) {
        mPreferenceManager.putBoolean("hitCartApi", hit)
    }

    fun getProductListApiHit(): Boolean? {
        return mPreferenceManager.getBoolean("hitProductListApi")
    }
    /**
     * Shares the isAllItemRemovedFromCart key with setAllItemRemovedCart below, even though the
     * two names differ.
     */
    fun getALlItemRemovedFromCart(): Boolean? {
        return mPreferenceManager.getBoolean("isAllItemRemovedFromCart")
    }

    fun setProductListApiHit(hit: Boolean) {
        mPreferenceManager.putBoolean("hitProductListApi", hit)
    }
    fun setAllItemRemovedCart(removed: Boolean) {
        mPreferenceManager.putBoolean("isAllItemRemovedFromCart", removed)
    }

    fun getUserName(): String? {
        return mPreferenceManager.getString("userName")
    }

    /**
     * phoneNum is written by both setUserMobile and saveUserDetails, so the last of the two to run
     * decides the value.
     */
    fun getUserMobile(): String? {
        return mPreferenceManager.getString("phoneNum")
    }
    fun setUserMobile(phone: String) {
        mPreferenceManager.putString("phoneNum", phone)
    }

    fun setUserProfile(image: String) {
        mPreferenceManager.putString("PROFILE", image)
    }
    fun getUserProfile(): String? {
        return mPreferenceManager.getString("PROFILE")
    }
    /**
     * Read back by getSchemeId under the schemeId key.
     */
    fun saveSchmeId(schemeId: String) {
        mPreferenceManager.putString("schemeId", schemeId)
    }

    /**
     * Read by the fcmToken property; saveFCMToken writes the same token key.
     */
    fun getFCMToken(): String? {
        return mPreferenceManager.getString("token")
    }

    fun saveFCMToken(token: String) {
        mPreferenceManager.putString("token", token)
    }

    fun getUserId(): String? {
        return mPreferenceManager.getString("userId")
    }

    /**
     * Writes four plain keys plus the full object as JSON. userName, userId and phoneNum come from
     * toString(), so a null field is stored as the text "null": a user whose id is null leaves
     * getUserId returning "null", not null.
     */
    fun saveUserDetails(user: LoginUserData) {
        user.isNewUser?.let { mPreferenceManager.putBoolean("isNewUser", it) }
        mPreferenceManager.putString("userName", user.name.toString())
        mPreferenceManager.putString("userId", user.id.toString())
        mPreferenceManager.putString("phoneNum", user.mobileNo.toString())
        // getUserDetail decodes this JSON copy, so fields beyond the four plain keys are only
        // available through userDetail.
        val json = Gson().toJson(user)
        mPreferenceManager.putString("userDetails", json)
    }

    /**
     * Decodes the JSON that saveUserDetails wrote. It reflects the last such save, not later
     * setUserMobile or setUserProfile calls, which write only their own keys.
     */
    fun getUserDetail(): LoginUserData? {
        return AppUtils.fromJson(
            mPreferenceManager.getString("userDetails"),
            LoginUserData::class.java
        )
    }
    /**
     * Stored whole as JSON under userDeliveryDetails and decoded again on each
     * getUserDeliveryAddress call.
     */
    fun saveUserDeliveryAddress(address: AddressListResponse) {
        val json = Gson().toJson(address)
        mPreferenceManager.putString("userDeliveryDetails", json)
    }
    fun getUserDeliveryAddress(): AddressListResponse? {
        return AppUtils.fromJson(
            mPreferenceManager.getString("userDeliveryDetails"),
            AddressListResponse::class.java
        )
    }


    /**
     * Day travels as a string while month and year are nullable Ints; type is the only non-null
     * argument.
     */
    fun hitCheckTimeslot(pincode: String?,day:String?,month:Int?,year:Int?,type:String): Call<TimeSlotResponse> {
        return mapiManager.hitCheckTimeslot(pincode,day,month,year,type)
    }

    fun hitCancelReason(type: String): Call<CancelReasonResponse> {
        return mapiManager.hitCancelReason(type)
    }
    fun hitApiCancelUpdate(cancelReason: CanceReason?): Call<CanceReason> {
        return mapiManager.hitApiCancelUpdate(cancelReason)
    }
    fun hitGetCombo(storeId: String?): Call<ComboOfferResponce> {
         return mapiManager.hitGetCombo(storeId)
    }
    /**
     * This dashboard variant takes a parameter map, while hitGetCombo takes only a store id; both
     * return ComboOfferResponce.
     */
    fun hitGetComboDashboard(params: HashMap<String, String>): Call<ComboOfferResponce> {
        return mapiManager.hitGetComboDashboard(params)
    }

    /**
     * The five nullable strings go through unchanged. The response is typed Any, so callers must
     * check and cast the body themselves.
     */
    fun hitTest(testParam1:String?,
                testParam2:String?,
                testParam3:String?,
                testParam4:String?,
                testParam5:String?,): Call<Any> {
        return mapiManager.hitTest(testParam1,testParam2,testParam3,testParam4,testParam5)
    }
    /**
     * Same shape as hitTest, except that the fifth argument is a nullable Int and the reply is
     * typed PaginationListItems.
     */
    fun hitPaginationDash(testParam1:String?,
                          testParam2:String?,
                          testParam3:String?,
                          testParam4:String?,
                          testParam5:Int?,): Call<PaginationListItems> {
        return mapiManager.hitPaginationDash(testParam1,testParam2,testParam3,testParam4,testParam5)
    }
    /**
     * Latitude and longitude go as strings here, while getSearchLatitude and getSearchLongitude
     * return Double?, so callers convert between the two.
     */
    fun hitMostBuying(
        lat:String?,
        longitude:String?,
        pincode:String?,
        userId:String?
    ): Call<MostBuyingResponce> {
        return mapiManager.hitMostBuying(lat,longitude,pincode,userId)
    }

    fun hitLastBuy(latitude:String?,
        longtitude:String?,
        pincode:String?):Call<LastBuyListResponse> {
        return mapiManager.hitLastBuy(latitude,longtitude,pincode)

    }

    fun hitDealsofTheDay(
        latitude:String?,
        longtitude:String?,
        pincode:String?):Call<DealsofTheDayResponce> {
        return mapiManager.hitDealsofTheDay(latitude,longtitude,pincode)
    }
    /**
     * Price is a nullable Float; it is forwarded with pincode and type as given.
     */
    fun hitDeliveryCharges(
        price:Float?,
        pincode:String?,type:String?):Call<DeliveryChargeRes>{
        return mapiManager.hitDeliveryCharges(price,pincode,type)
    }

    fun getSchemeId(): String? {
        return mPreferenceManager.getString("schemeId")
    }

    /**
     * Delegates to hitApplyCombo. totalPrice is a non-null Float and isHome is a String, not a
     * Boolean.
     */
    fun hitGApplyCombo(
        storeId:String?,
        offerId: String?,
        totalPrice: Float,
        isHome: String
    ): Call<ComboApplyiedResponse> {
        return mapiManager.hitApplyCombo(storeId,offerId,totalPrice,isHome);
    }

    /**
     * Calls clearAllPrefs on the single PreferenceManager, the store that every save/get pair here
     * uses. This method does not touch the database or the singleton instance.
     */
    fun clearPreferences() {
        mPreferenceManager.clearAllPrefs()
    }

    /**
     * Coordinates are stored as Double.toString text: a latitude of 12.97 becomes "12.97", and
     * getSearchLatitude parses it back to 12.97.
     */
    fun saveSearchLocation(location: Location) {
        mPreferenceManager.putString("serachLocationLat", location.latitude.toString())
        mPreferenceManager.putString("serachLocationLong", location.longitude.toString())
    }

    fun getSearchLatitude(): Double? {
        val string = mPreferenceManager.getString("serachLocationLat")
        return string?.toDouble()
    }

    fun getSearchLongitude(): Double? {
        val string = mPreferenceManager.getString("serachLocationLong")
        return string?.toDouble()
    }

    fun getPincode(): String? {
        return mPreferenceManager.getString("serachLocationPincode")
    }

    /**
     * pincode.toString() turns null into the text "null", so savePincode(null) makes getPincode
     * and the pincode property return "null", not null.
     */
    fun savePincode(pincode: String?) {
        mPreferenceManager.putString("serachLocationPincode", pincode.toString())
    }

    /**
     * Uses the same null-to-text rule as savePincode but a separate key, so the current pincode
     * and the search pincode are tracked apart.
     */
    fun savePincodeCurrent(pincode: String?) {
        mPreferenceManager.putString("SAVE_PINCODE_CURRENT", pincode.toString())
    }

    fun getPincodeCurrent(): String? {
        return mPreferenceManager.getString("SAVE_PINCODE_CURRENT")
    }

    /**
     * Serializes the filter to JSON under the filter key; getFilter decodes it from there on each
     * read.
     */
    fun saveFilter(filterModel: FilterModel) {
        val fromJson = Gson().toJson(filterModel)
        mPreferenceManager.putString("filter", fromJson)
    }

    fun getFilter(): FilterModel? {
        return AppUtils.fromJson(
            mPreferenceManager.getString("filter"),
            FilterModel::class.java
        )
    }

    fun hitGetNotificationApi(pageNo: Int): Call<CommonResponse<NotificationListResponse>> {
        return mapiManager.hitGetNotificationApi(pageNo)
    }

    fun hitClearNotificationApi(): Call<BaseResponse> {
        return mapiManager.hitClearNotificationApi()
    }

    fun hitReadNotificationApi(id: String?): Call<BaseResponse> {
        return mapiManager.hitReadNotificationApi(id)
    }
    /**
     * The unread count is only local. Nothing here updates it when the read or clear notification
     * calls run, so callers save the new count themselves.
     */
    fun saveNotificationUnreadCount(count: Int) {
        mPreferenceManager.putInt("notificationUnreadCount", count)
    }
    fun getNotificationUnreadCount(): Int? {
        return mPreferenceManager.getInt("notificationUnreadCount")
    }
    fun hitOnOffNotificationsApi(map: java.util.HashMap<String, String>)
            : Call<CommonResponse<SettingResponse>> {
        return mapiManager.hitOnOffNotificationsApi(map)
    }

    /**
     * Two return paths with different request bodies: ReturnRequest here and
     * CartCaptianReturnRequest in hitCCreturnOrderApi. Both reply with BaseResponse.
     */
    fun hitreturnOrderApi(orderSummaryProductsResponse: ReturnRequest): Call<BaseResponse> {
        return mapiManager.hitreturnOrderApi(orderSummaryProductsResponse)
    }

    fun hitCCreturnOrderApi(orderSummaryProductsResponse: CartCaptianReturnRequest): Call<BaseResponse> {
        return mapiManager.hitCCreturnOrderApi(orderSummaryProductsResponse)
    }

    fun hitCcavenueApi(products: String): Call<CommonListResponse<PaymentResponse>> {
        return mapiManager.hitCcavenueApi(products)
    }

    fun hitRefundListApi(params: java.util.HashMap<String, String>) : Call<CommonResponse<ReturnResponse>> {
        return mapiManager.hitRefundListApi(params)
    }

    fun hitWalletApi(params: java.util.HashMap<String, String>) : Call<CommonResponse<WalletResponse>> {
        return mapiManager.hitWalletApi(params)
    }
    fun hitWalletListApi(params: java.util.HashMap<String, String>) : Call<CommonResponse<WalletListResponse>> {
        return mapiManager.hitWalletListApi(params)
    }

    /**
     * Saved as a Long under callKey; getCallTime returns it unchanged, in whatever unit the caller
     * used.
     */
    fun saveCallTime(callTime: Long) {
        mPreferenceManager.putLong("callKey", callTime)
    }
    fun getCallTime(): Long? {
        return mPreferenceManager.getLong("callKey")
    }

    fun updateUserPin(params: java.util.HashMap<String, String>): Call<PincodeResponse> {
        return mapiManager.updateUserPin(params)
    }

    fun directQrHawkerRequest(params: java.util.HashMap<String, String>) :
    Call<CommonResponse<BaseResponse>> {
        return mapiManager.directQrHawkerRequest(params)
    }

    fun hitVersionAPI(): Call<CommonResponse<VersionData>> {
        return mapiManager.hitVersionAPI()
    }

    /**
     * The total price goes as a String here, unlike the Float prices used by the combo and
     * delivery-charge calls.
     */
    fun hitWalletApiByTotalPrice(
        totalPrice: String
    ): Call<CommonResponse<WalletResponse>> {
        return mapiManager.hitWalletApiByTotalPrice(totalPrice)
    }

    fun hitTimestampAPI(): Call<CommonResponse<TimestampModel>> {
        return  mapiManager.hitTimestampAPI()
    }

    fun uploadImage(file: MultipartBody.Part): Call<ImageUploadResponse> {
        return  mapiManager.uploadImage(file)
    }

    /**
     * All three location values are non-null strings here, unlike the nullable ones that
     * hitMostBuying takes.
     */
    fun getHomePage(globalLat: String, globalLong: String, globalPInCode: String):
            Call<HomePageResponse> {
        return mapiManager.getHomePage(globalLat, globalLong, globalPInCode)
    }
    fun getCategoryList(storeId: java.util.HashMap<String, String>): Call<CommonResponse<CategoryListResponse>>{
        return  mapiManager.getCategoryList(storeId);

    }

    fun hitRefeeralRule(): Call<ReferListResponse> {
        return  mapiManager.hitRefeeralRule()
    }

    /**
     * deviceId and deviceToken may be null; platform is a plain non-null Int.
     */
    fun hitsendTocken(deviceId: String?, deviceToken: String?, platform: Int): Call<GetGuestTockenResponce> {
        return mapiManager.hitsendTocken(deviceId, deviceToken, platform)
    }

    /**
     * Declared to return a nullable Call, so callers must check for null before running it.
     */
    fun hitDownloadLinkApi(storeId: String?): Call<DownloadLinkResponce>? {
        return mapiManager.hitDownloadLink(storeId)
    }

    fun hitCheckSchemeValue(storeId: String?): Call<SchemeResponse>{
        return mapiManager.hitCheckSchemeValue(storeId)
    }

    fun hitCheckGiftImage(schemeId: String?): Call<GiftListResponse>{
        return mapiManager.hitCheckGiftImage(schemeId)
    }

    fun hitUserMagicCoin(): Call<CoinResponse>{
        return mapiManager.hitUserMagicCoin()
    }

    /**
     * RedeemVegCoinPostValue is the request body. hitGiftOrderAddressUpdate below sends a nullable
     * Task and gets the same GiftOrderResponse type back.
     */
    fun hitGiftOrder(task: RedeemVegCoinPostValue): Call<GiftOrderResponse>{
        return mapiManager.hitGiftOrder(task)
    }

    fun hitCoinApi(params: java.util.HashMap<String, String>): Call<CommonResponse<MagicCoinResponse>> {
        return mapiManager.hitCoinApi(params)
    }
    fun hitMegaCoinListApi(params: java.util.HashMap<String, String>): Call<CommonResponse<MegaCoinListResponse>> {
        return mapiManager.hitMegaCoinListApi(params)
    }
    fun hitGiftOrderAddressUpdate(task: Task?): Call<GiftOrderResponse>{
        return mapiManager.hitGiftOrderAddressUpdate(task)
    }

    fun hitGiftImage(userId: String?): Call<UserOrderGiftResponse>{
        return mapiManager.hitGiftImage(userId)
    }
    companion object {
        /**
         * Set once by init() and never reset in this class, so it keeps the managers built from
         * the first Context for as long as the class stays loaded.
         */
        private var mInstance: DataManager? = null

        // Must be called once before instance is accessed.
        @Synchronized
        fun init(context: Context): DataManager {
            // Later init calls skip construction and return the first instance, so a different
            // Context passed then is ignored.
            if (mInstance == null) {
                mInstance =DataManager(
                        context
                )
            }
            return mInstance!!
        }

        /**
         * Function form for callers that want getInstance(). It reads the instance property, so
         * before init() it throws the same IllegalStateException.
         */
        fun getInstance() = instance

        /**
         * JvmName keeps this getter from compiling to getInstance(), which would clash with the
         * function just above.
         */
        @get:JvmName("instance")
        val instance: DataManager
            get() {
                // checkNotNull throws IllegalStateException with this message when init() has not
                // run yet.
                checkNotNull(mInstance) { "Call init() before getInstance()" }
                return mInstance!!
            }
    }

    /**
     * The vals above are declared without initializers because this block assigns each one exactly
     * once during construction.
     */
    init {
        // PreferenceManager and EgreensDatabase are built from the Context passed to init();
        // ApiManager takes none.
        mPreferenceManager = PreferenceManager.getInstance(context)
        mapiManager = ApiManager.getInstance()
        egreensDatabase =EgreensDatabase.getInstance(context)!!
    }
}
