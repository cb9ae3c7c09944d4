/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit service interface, so every
 * request is a method call returning a Retrofit Call that sends nothing until the caller runs
 * execute or enqueue. Most paths are relative to the Retrofit base URL, but the home and dashboard
 * paths start with a slash and resolve from the host root instead. Inputs travel as query
 * parameters, form fields, serialized bodies or one multipart part, depending on each method's
 * annotations. Several paths are declared more than once with different parameter or response
 * types, so the method a caller picks decides how the same response is parsed.
 */
package com.mivivik.data.api

import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.miritix.vegeasedrvr.base.HomePageResponse
import com.mivivik.base.RedeemVegCoinPostValue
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
import com.mivivik.ui.splash.CorporateResponse
import com.mivivik.utils.ImageUploadResponse

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit.create builds the working instance of this interface at runtime, and each returned Call
 * can run only once, so a retry needs clone().
 */
interface ApiInterface {

    @Multipart
    @PUT("user/profilePhoto")
    fun uploadImage(@Part file: MultipartBody.Part): Call<ImageUploadResponse>

    @GET("/miritix/api/v1/home")
    fun getHomePage(
        @Query("latitude") latitude: String?,
        @Query("longitude") longitude: String?,
        @Query("pincode") pincode: String?
    ): Call<HomePageResponse>


    /**
     * Calls the same dashboard path as hitPaginationDash, but takes pageNo as text and declares
     * the result as Any, so the body is not bound to a specific model and is whatever the
     * configured converter yields for Any.
     */
    @GET("/egreen/api/v1/home/dashBoard")
    fun hitTest(@Query("latitude") latitude: String?, @Query("longitude") longtitude: String?, @Query("pincode") pincode: String?, @Query("userId") userId: String?, @Query("pageNo") pageNo: String?): Call<Any>


    /**
     * pageNo is an Int here, converted to text for the URL, so 2 becomes pageNo=2. Passing null
     * leaves the page out of the request.
     */
    @GET("/egreen/api/v1/home/dashBoard")
    fun hitPaginationDash(@Query("latitude") latitude: String?, @Query("longitude") longtitude: String?, @Query("pincode") pincode: String?, @Query("userId") userId: String?, @Query("pageNo") pageNo: Int?): Call<PaginationListItems>

    @GET("/egreen/api/v1/home/dealProduct")
    fun hitDealsofTheDay(@Query("latitude") latitude: String?, @Query("longitude") longtitude: String?, @Query("pincode") pincode: String?): Call<DealsofTheDayResponce>

    /**
     * Takes the same three location values as hitDealsofTheDay and sends no userId, unlike
     * hitMostBuying below.
     */
    @GET("/egreen/api/v1/home/lastOrder")
    fun hitLastBuy(@Query("latitude") latitude: String?, @Query("longitude") longtitude: String?, @Query("pincode") pincode: String?): Call<LastBuyListResponse>


    /**
     * This is the only home-section call here besides the dashboard ones that also sends userId.
     */
    @GET("/egreen/api/v1/home/mostBuyingProduct")
    fun hitMostBuying(@Query("latitude") latitude: String?, @Query("longitude") longtitude: String?, @Query("pincode") pincode: String?, @Query("userId") userId: String?): Call<MostBuyingResponce>


    @FormUrlEncoded
    @POST("user/loginWithOtp")
    fun hitLoginApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("user/signup")
    fun hitSignUpApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    /**
     * Here and at common/verify-otp below, two different OTP paths share the same result type, so
     * callers must pick the path that matches the flow they are in.
     */
    @FormUrlEncoded
    @POST("otp/verify")
    fun hitOtpApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("user/mobile-number")
    fun hitPhoneResendOtpApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("common/verify-otp")
    fun hitForgotPassVerifyOtpApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("user/forgot-password")
    fun hitForgotPasswordApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    /**
     * This is the last step of the forgot-password sequence in this group, after
     * user/forgot-password and common/verify-otp. That order follows from the paths and is not
     * enforced by the interface.
     */
    @FormUrlEncoded
    @POST("user/change-forgot-password")
    fun hitResetPasswordApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @POST("user/change-password")
    fun hitChangePasswordApi(@Body cart: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @FormUrlEncoded
    @POST("otp/resend")
    fun hitResendOtpApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    /**
     * Uses the same path as hitPhoneResendOtpApi but with PUT and a serialized body instead of
     * POST with form fields. The verb and the encoding together decide which handler runs.
     */
    @PUT("user/mobile-number")
    fun hitPhoneUpdateOtpApi(@Body map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>


    @FormUrlEncoded
    @POST("user/social-login")
    fun hitSocialLoginApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    @POST("user/check-social-user")
    @FormUrlEncoded
    fun hitCheckSocialUserApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    /**
     * Every map entry becomes a query parameter, so paging or filter keys are set entirely by the
     * caller. This path differs from near-store/products used by hitFindProductApi, and the two
     * return different models.
     */
    @GET("near-store/products-new")
    fun hitProductListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<ProductListResponse>>

    /**
     * Any of the three ids may be null and is then dropped from the query string.
     */
    @GET("user/product")
    fun hitProductDetailsApi(
        @Query("productId") productID: String?,
        @Query("storeId") storeId: String?,
        @Query("userId") user: String?
    ): Call<CommonResponse<ProductResDataItems>>

    @GET("sub-category")
    fun hitSubCategoryListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<SubCategoryListResponse>>

    @GET("category")
    fun hitgetCategoryListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<CategoryListResponse>>

    /**
     * The address calls split their encoding: list and delete use query maps, add uses form
     * fields, and edit uses a serialized body.
     */
    @GET("address")
    fun hitAddressListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<AddressReponseListData>>

    @FormUrlEncoded
    @POST("address")
    fun hitAddAddressApi(@FieldMap map: HashMap<String, String>): Call<CommonResponse<AddressListResponse>>

    @PUT("address")
    fun hitEditAddressApi(@Body map: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>>

    /**
     * The DELETE carries no body, so the map entries, typically identifying the address, go into
     * the URL as query parameters.
     */
    @DELETE("address")
    fun hitDeleteAddressListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>>

    /**
     * Three methods here POST to cart. This one and hitUpadteCartListApi have the same signature
     * and differ only in name. hitgetCartListApi serializes a plain map instead of
     * UpdateCartMddel.
     */
    @POST("cart")
    fun getCartListApi(@Body cart: UpdateCartMddel): Call<CommonResponse<CartResponse>>


    @POST("cart")
    fun hitgetCartListApi(@Body cart: HashMap<String, String>): Call<CommonResponse<CartResponse>>

    @POST("cart")
    fun hitUpadteCartListApi(@Body cart: UpdateCartMddel): Call<CommonResponse<CartResponse>>


    /**
     * Lists offers, while hitApplyCouponsVerify on a different path checks one. Both take every
     * input from the caller's map.
     */
    @GET("user/offers")
    fun hitApplyCouponsApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<CouponsResponse>>

    @GET("user/apply/coupons")
    fun hitApplyCouponsVerify(@QueryMap map: HashMap<String, String>): Call<CommonResponse<CouponVerifyResponse>>

    @GET("user/offers/products")
    fun hitOfferProductListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<OfferProductResponse>>

    /**
     * The ongoing-order list and the order history use separate paths and models, so a screen
     * showing both needs two calls.
     */
    @GET("user/ongoing-order")
    fun hitMyOrderListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<MyOrderListResponse>>

    @GET("user/order/history")
    fun hitAccountOrderListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<OrderHistoryModel>>

    /**
     * The single-order summary and the group summary below use different paths and parse into
     * different models.
     */
    @GET("user/order-summary")
    fun hitMyOrderSummaryApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<MyOrderSummaryResponse>>

    @GET("user/group-order-summary")
    fun hitMyOrderSummaryAllApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<OrderSummeryNewModel>>


    @GET("near-store/products")
    fun hitFindProductApi(@Query("pincode") pincode: String?, @Query("userId") useId: String?): Call<StoreIdResponse>

    //GetImage
    @GET("gift")
    fun hitCheckGiftImage(@Query("schemeId") schemeId: String?): Call<GiftListResponse>


    //Hit Image
    @GET("user/order/gift")
    fun hitGiftImage(@Query("userId") userId: String?): Call<UserOrderGiftResponse>

    ///Hit SchemeValue
    @GET("schemes")
    fun hitCheckSchemeValue(@Query("storeId") storeId: String?): Call<SchemeResponse>

    ///Hit MinimumOrderValue
    @GET("user/pincode/service/check/details")
    fun hitCheckMinimumCartValue(@QueryMap map: HashMap<String, String>): Call<MinimumCartResponse>

    ///Hit MinimumOrderValue
    @GET("user/pincode/service/check/details")
    fun hitCheckMinimumCartValueByPincode(@Query("pincode") pincode: String?): Call<MinimumCartResponse>

    ///Combo offers for dashboard
    @GET("/miritix/api/v1/home/combo-offers?")
    fun hitGetComboDashboard(@QueryMap map: HashMap<String, String>): Call<ComboOfferResponce>


    ///Combo offers for store
    @GET("combo-offers?")
    fun hitGetCombo(@Query("storeId") storeId: String?): Call<ComboOfferResponce>

    /**
     * totalPrice is a non-null Float, so it is always sent, formatted as text; 250f becomes
     * totalOrderPrice=250.0. The other three values are dropped when null.
     */
    @GET("combo-offer/apply?")
    fun hitApplyCombo(@Query("storeId") storeId: String?, @Query("comboOfferId") productID: String?, @Query("totalOrderPrice") totalPrice: Float, @Query("isHome") isHome: String?): Call<ComboApplyiedResponse>

    /**
     * type is the only filter and is omitted when null.
     */
    @GET("user/cancel-reason")
    fun hitCancelReason(@Query("type") type: String?): Call<CancelReasonResponse>

    ///Place gift order
    @POST("gift/order")
    fun hitGiftOrder(@Body task: RedeemVegCoinPostValue): Call<GiftOrderResponse>


    ///Hit TimeSlot
    @GET("slots/availibilty/check?")
    fun hitCheckTimeslot(
        @Query("pincode") pincode: String?, @Query("day") totalPrice: String?,
        @Query("month") month: Int?, @Query("year") year: Int?,
        @Query("type") isHome: String?
    ): Call<TimeSlotResponse>


    ///Update gift order address
    @PATCH("gift/order")
    fun hitGiftOrderAddressUpdate(@Body task: Task): Call<GiftOrderResponse>


    ///Hit Call
    @GET("call/user/start-call")
    fun hitMakeCallApi(@Query("orderId") id: String?): Call<CommonResponse<String>>


    ///Clear notification
    @DELETE("user/notifications")
    fun hitClearNotificationApi(): Call<BaseResponse>

    ///Refund request for cart captain order
    @POST("request/refund")
    fun hitCCreturnOrderApi(@Body orderSummaryProductsResponse: CartCaptianReturnRequest): Call<BaseResponse>

    ///Refund request
    @POST("refund")
    fun hitreturnOrderApi(@Body orderSummaryProductsResponse: ReturnRequest): Call<BaseResponse>


    ///OnOff notification
    @PUT("user/setting")
    fun hitOnOffNotificationsApi(@Body map: HashMap<String, String>): Call<CommonResponse<SettingResponse>>

    /**
     * Both paging values are passed as text. For example, "1" and "20" produce pageNo=1&limit=20,
     * and either one is left out when null.
     */
    @GET("user/notification")
    fun hitGetNotificationApi(
        @Query("pageNo") cart: String?,
        @Query("limit") cart1: String?
    ): Call<CommonResponse<NotificationListResponse>>


    @GET("user/download/invoice?")
    fun hitDownloadLink(@Query("orderId") cart: String?): Call<DownloadLinkResponce>


    /**
     * This is the one call here whose result is wrapped in CommonListResponse rather than
     * CommonResponse, apart from the hawker list.
     */
    @GET("user/ccavenue/payment-details")
    fun hitCcavenueApi(
        @Query("orderId") orderId: String?
    ): Call<CommonListResponse<PaymentResponse>>

    /**
     * The wallet list and the coin transactions take all their paging or filter keys from the
     * caller's map.
     */
    @GET("wallet/list")
    fun hitWalletListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<WalletListResponse>>

    @GET("coin/transactions")
    fun hitMegaCoinListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<MegaCoinListResponse>>

    /**
     * hitWalletApi and hitWalletApiByTotalPrice hit the same endpoint. The second sends only
     * totalPrice, while the first sends whatever the caller puts in the map.
     */
    @GET("wallet")
    fun hitWalletApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<WalletResponse>>

    /**
     * A null totalPrice leaves the query empty, so the request becomes a bare GET wallet.
     */
    @GET("wallet")
    fun hitWalletApiByTotalPrice(@Query("totalPrice") totalPrice: String?): Call<CommonResponse<WalletResponse>>


    @GET("user/referralRule/list")
    fun hitRefeeralRule(): Call<ReferListResponse>

    /**
     * The contact form is sent as a serialized map body, not as form fields.
     */
    @POST("user/contact-us")
    fun hitContactUsApi(@Body cart: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    //device token send
    @PUT("user/device-token")
    fun hitUpdateDeviceToken(@Body map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    //device token send
    @PUT("guest/device-token")
    fun hitUpdateDeviceTokenGuest(@Body map: HashMap<String, String>): Call<CommonResponse<LoginResponse>>

    //paytm checksum
    @POST("user/paytm/checksum")
    fun hitPaytmChecksumApi(@Body map: DeliveryOptionsViewModel.ChecksumModel): Call<CommonResponse<CheckSumResponse>>


    //paytm payment status
    @POST("user/order/payment")
    fun sendPaytmStatus(@Body paytmStatusModel: PaytmStatusModel): Call<CommonResponse<SummaryRes>>


    //cash payment mode
    @PUT("user/order/payment-mode")
    fun sendCashStatus(@Body map: DeliveryOptionsViewModel.CashStatusModel): Call<CommonResponse<SummaryRes>>


    //send user feedback for product
    @PUT("user/feedback")
    fun hitUserFeedbackApi(@Body body: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>>


    @POST("user/logout")
    fun hitLogOutApi(): Call<CommonResponse<LoginResponse>>


    /**
     * Takes no inputs, and the result is parsed as a TimestampModel inside the usual
     * CommonResponse wrapper.
     */
    @GET("common/timestamp")
    fun getCurrentTimestamp(): Call<CommonResponse<TimestampModel>>

    /**
     * The coins path is also used by hitCoinApi, which adds query parameters and parses into a
     * different wrapped model. This variant sends no parameters.
     */
    @GET("coins")
    fun hitUserMagicCoin(): Call<CoinResponse>


    @GET("coins")
    fun hitCoinApi(@QueryMap body: HashMap<String, String>): Call<CommonResponse<MagicCoinResponse>>


    /**
     * The pincode is the only input; a null pincode sends the path with no query.
     */
    @GET("user/check/pincode/service/stores")
    fun hitcheckPinCodeService(@Query("pincode") pincode: String?): Call<Pincodewiseresponse1>


    /**
     * The price is sent as caller-formatted text rather than a number, so its format is whatever
     * string the caller builds.
     */
    @GET("user/offers/apply")
    fun hitCorportaeCoupnCode(@Query("price") price: String?, @Query("couponCode") couponCode: String?): Call<CorporateResponse>


    /**
     * This and hitUserOrdePaymentrApi POST the same body to user/order. The same response is
     * parsed as MyOrderSummaryResponse here and as OrderSummeryNewModel there, so the caller's
     * choice of method decides which fields are read.
     */
    @POST("user/order")
    fun hitUserOrderApi(@Body cart: DeliveryOptionsParameters): Call<CommonResponse<MyOrderSummaryResponse>>

    /**
     * The body type matches hitUserOrderApi exactly; only the response model differs.
     */
    @POST("user/order")
    fun hitUserOrdePaymentrApi(@Body cart: DeliveryOptionsParameters): Call<CommonResponse<OrderSummeryNewModel>>

    //delivery charges
    @GET("deliveryCharges")
    fun hitDeliveryCharges(
        @Query("price") price: Float?, @Query("pincode") pincode: String?,
        @Query("type") type: String?
    ): Call<DeliveryChargeRes>


    //update cancel reason
    @PATCH("update-cancel-reason")
    fun hitApiCancelUpdate(@Body cart: CanceReason?): Call<CanceReason>


    //hawker list api
    @GET("user/hawker-list")
    fun hitHawkerListApi(@QueryMap map: HashMap<String, String>): Call<CommonListResponse<HawkerListResponse>>

    //preferred hawker list api
    @GET("user/preffered-hawker")
    fun hitPreferredHawkerListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>>

    //hawker search api
    @GET("hawker/search")
    fun hitHawkerSearchListApi(@QueryMap map: HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>>

    //API for marking hawker as preferred
    @PUT("user/preffered-hawker")
    fun mmarkPrefferedLiveData(@QueryMap user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>>

    //API for removing hawker from preferred list
    @DELETE("user/preffered-hawker")
    fun removeFromPreferred(@QueryMap user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>>

    //get hawker detail details
    @GET("hawker")
    fun hitHawkerDetailApi(@QueryMap user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>>

    //update user pincode
    @POST("servicability")
    fun updateUserPin(@Body user: HashMap<String, String>): Call<PincodeResponse>

    //get hawker request list
    @GET("user/requests")
    fun hitHawkerRequestsListApi(@QueryMap user: HashMap<String, String>): Call<CommonResponse<HawkerRequesrtsListResponse>>
    //get refund request list
    @GET("refund")
    fun hitRefundListApi(@QueryMap user: HashMap<String, String>): Call<CommonResponse<ReturnResponse>>

    //post a direct qr request to hawker for particular hawker
    @POST("user/request/sacn-qr")
    fun directQrHawkerRequest(@Body user: HashMap<String, String>): Call<CommonResponse<BaseResponse>>

    //get confirmation mail
    @GET("user/resend-mail")
    fun hitResendEmailVerificationApi(@QueryMap user: HashMap<String, String>): Call<CommonResponse<LoginUserData>>

    //api for update profile
    @PUT("user/profile")
    fun hitUpdateAccountApi(@Body user: EditAccountRequest): Call<CommonResponse<LoginUserData>>

    //api count for product
    @POST("user/product-count")
    fun hitProductNotifyApi(@QueryMap user: HashMap<String, String>): Call<CommonResponse<NotifyItemResponse>>

    //api to mark notification as read
    @PUT("user/read-notification")
    fun hitReadNotificationApi(@Query("notificationId") user: String?): Call<BaseResponse>

    /**
     * Takes no parameters and returns VersionData wrapped in CommonResponse.
     */
    @GET("app/verison")
    fun getAppVersion(): Call<CommonResponse<VersionData>>

    //send tocken
    @POST("guest/device-token?")
    fun hitsendTocken(@Query("deviceId") deviceId: String?, @Query("deviceToken") deviceTocken: String?, @Query("platform") platform: Int?): Call<GetGuestTockenResponce>

}
