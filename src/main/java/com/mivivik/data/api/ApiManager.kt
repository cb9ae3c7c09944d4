/*
 * Wraps ApiInterface in two configured Retrofit clients and exposes one method per server call,
 * each returning a Retrofit Call that the caller must still execute or enqueue. Construction
 * builds both clients once in init. apiClient attaches the user's bearer token whenever
 * DataManager holds a non-empty access token, and falls back to basic auth otherwise.
 * apiClientWithoutAccessToken always sends basic auth. Both add the same fixed api_key, platform,
 * timezone and version headers, use 120-second timeouts and parse JSON with Gson. Each wrapper
 * picks one of the two clients, so moving a method between them changes whether the server can see
 * who the user is.
 */
package com.mivivik.data.api

import android.util.Base64

import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.miritix.vegeasedrvr.base.HomePageResponse
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.mivivik.base.RedeemVegCoinPostValue
import com.mivivik.data.DataManager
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

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiManager {

    /**
     * Built once in init from retrofitService. Its interceptor reads the token on each request, so
     * logging in or out after construction changes the Authorization header of later calls without
     * rebuilding this client.
     */
    private var apiClient: ApiInterface
    /**
     * Built once in init. Requests through it carry basic auth even when the user is logged in, so
     * endpoints routed here never identify the user through a token.
     */
    private var apiClientWithoutAccessToken: ApiInterface
    /**
     * Both getters join this and the password as username:password and Base64-encode the result
     * into the basic Authorization value, so changing either one changes the fallback auth of both
     * clients.
     */
    private val basicAuthUsername = "<BASIC_AUTH_USERNAME>"
    private val basicAuthPassword = "<BASIC_AUTH_PASSWORD>"

    /**
     * Custom getter, so every read constructs a fresh OkHttp client, interceptor and Retrofit
     * proxy; init reads it exactly once per ApiManager.
     */
    private val retrofitService: ApiInterface
        get() {
            // Read, connect and write timeouts are each 120 seconds, so a stalled phase can wait
            // up to two minutes before failing with an IOException. Stetho is added as a network
            // interceptor, which OkHttp runs after application interceptors, so it sees the
            // headers added below.
            val httpClient = OkHttpClient.Builder().readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
                .addNetworkInterceptor(StethoInterceptor())
            val credentials = "$basicAuthUsername:$basicAuthPassword"
            // NO_WRAP keeps the Base64 output on one line, as a header value requires; for
            // example, credentials user:pass give Basic dXNlcjpwYXNz.
            val basicAuth =
                "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
            // Application interceptor: it runs once per call before the request goes out and
            // rewrites headers on a copy built from the original request.
            httpClient.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // header() replaces any existing value of the same name, so a caller-supplied
                    // api_key, platform, timezone or android_customer_version header is
                    // overwritten by these fixed values.
                    val requestBuilder = original.newBuilder()
                        .header("api_key", "<API_KEY>")
                        .header("platform", "1")
                        .header("timezone", "0")
                        .header("android_customer_version", "20")

                    // Read from the DataManager singleton on every request rather than at
                    // construction, so the header follows the current login state.
                    val accesstocken = DataManager.getInstance().accessToken
                    // Bearer token when logged in, basic auth otherwise
                    if (accesstocken != null && !accesstocken.isEmpty()) {
                        // OkHttp compares header names without regard to case, so this lowercase
                        // name and the capitalized one in the else branch set the same header.
                        requestBuilder.header("authorization", "Bearer $accesstocken")
                    } else {
                        // Null and empty tokens both take this branch. Method and body are copied
                        // from the original request, so only the headers differ.
                        requestBuilder.header("Authorization", basicAuth)
                            .method(original.method, original.body)
                    }

                    val request = requestBuilder.build()
                    // proceed can throw IOException on network failure; that surfaces as a failure
                    // of the Call, not as a response.
                    return chain.proceed(request)
                }
            })

            // BASE_URL is read here, so the property must be set before the ApiManager is
            // constructed. Retrofit rejects a base URL whose path does not end in a slash.
            val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .build()

            // create returns a dynamic proxy whose methods build Calls; nothing is sent until a
            // Call is executed or enqueued.
            return retrofit.create(ApiInterface::class.java)
        }

    /**
     * Built the same way as retrofitService, except that the interceptor never consults
     * DataManager. It is also rebuilt on every read and read once in init.
     */
    private val retrofitServiceWithoutAccessToken: ApiInterface
        get() {
            val httpClient = OkHttpClient.Builder().readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
                .addNetworkInterceptor(StethoInterceptor())

            val credentials = "$basicAuthUsername:$basicAuthPassword";
            val basicAuth =
                "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
            httpClient.addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Authorization is set unconditionally here, so a token stored in DataManager
                    // never reaches requests made through this client.
                    val original = chain.request()
                    // Basic Auth Config
                    val requestBuilder = original.newBuilder()
                        .header("Authorization", basicAuth)
                        .header("api_key", "<API_KEY>")
                        .header("platform", "1")
                        .header("timezone", "0")
                        .header("android_customer_version", "20")
                        .method(original.method, original.body)
                    val request = requestBuilder.build()
                    return chain.proceed(request)
                }
            })

            val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(httpClient.build())
                .build()

            return retrofit.create(ApiInterface::class.java)
        }

    /**
     * Both clients are built eagerly, so every ApiManager pays for two client builds even if only
     * one is used.
     */
    init {
        apiClient = retrofitService
        apiClientWithoutAccessToken = retrofitServiceWithoutAccessToken
    }

    companion object {
        /** The server's address: the setting mivivik.api.url where it is given (tests, the start command). */
        val BASE_URL: String
            get() = System.getProperty("mivivik.api.url") ?: "https://api.produce-market.example/store/api/v1/"

        /**
         * Each call of getInstance constructs a new ApiManager, which builds two new OkHttp clients
         * and Retrofit instances. Callers that need a shared client should keep the returned
         * object.
         */
        fun getInstance() = ApiManager()
    }

    /**
     * Sign-up and the login calls below use apiClient: before login they carry basic auth, and
     * afterwards the stored bearer token. Each map is handed to ApiInterface unchanged.
     */
    fun hitSignUpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitSignUpApi(user)
    }

    fun hitLoginApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitLoginApi(user)
    }

    /**
     * Takes no arguments; the only per-user data this class attaches is the Authorization header
     * the interceptor adds.
     */
    fun hitLogOutApi(): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitLogOutApi()
    }

    fun hitForgotPassVerifyOtpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitForgotPassVerifyOtpApi(user)
    }

    /**
     * Forgot, reset and verify password calls share the LoginResponse wrapper type, so a change to
     * that model affects all of them.
     */
    fun hitForgotPasswordApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitForgotPasswordApi(user)
    }

    fun hitResetPasswordApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitResetPasswordApi(user)
    }

    fun hitOtpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitOtpApi(user)
    }

    /**
     * Phone-update OTP and its resend variant go through apiClient like the other OTP calls.
     */
    fun hitPhoneUpdateOtpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitPhoneUpdateOtpApi(user)
    }

    fun hitResendOtpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitResendOtpApi(user)
    }

    fun hitPhoneResendOtpApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitPhoneResendOtpApi(user)
    }

    fun hitSocialLoginApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitSocialLoginApi(user)
    }

    fun hitCheckSocialUserApi(user: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitCheckSocialUserApi(user)
    }

    /**
     * Routed through apiClientWithoutAccessToken, so the server receives basic auth and no user
     * token even for a logged-in user.
     */
    fun hitHawkerDetailApi(user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {
        return apiClientWithoutAccessToken.hitHawkerDetailApi(user)
    }

    /**
     * Marking and removing a preferred hawker use apiClient, so these requests carry the bearer
     * token when one is stored.
     */
    fun mmarkPrefferedLiveData(user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {
        return apiClient.mmarkPrefferedLiveData(user)
    }

    fun removeFromPreferred(user: HashMap<String, String>): Call<CommonResponse<HawkerDetailData>> {
        return apiClient.removeFromPreferred(user)
    }

    /**
     * Listing uses the basic-auth client, while search and preferred lists below use apiClient;
     * moving one changes whether user identity is sent.
     */
    fun hitHawkerListApi(hawker: HashMap<String, String>): Call<CommonListResponse<HawkerListResponse>> {
        return apiClientWithoutAccessToken.hitHawkerListApi(hawker)
    }

    fun hitHawkerSearchListApi(hawker: HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>> {
        return apiClient.hitHawkerSearchListApi(hawker)
    }

    fun hitPreferredHawkerListApi(hawker: HashMap<String, String>): Call<CommonResponse<PreferredHawkerListResponse>> {
        return apiClient.hitPreferredHawkerListApi(hawker)
    }

    /**
     * Product lists go through the basic-auth client, while the notify request below uses
     * apiClient.
     */
    fun hitProductListApi(products: HashMap<String, String>): Call<CommonResponse<ProductListResponse>> {
        return apiClientWithoutAccessToken.hitProductListApi(products)
    }

    fun hitProductNotifyApi(products: HashMap<String, String>): Call<CommonResponse<NotifyItemResponse>> {
        return apiClient.hitProductNotifyApi(products)
    }

    fun hitChangePasswordApi(products: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitChangePasswordApi(products)
    }

    fun hitContactUsApi(products: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitContactUsApi(products)
    }

    fun hitOfferProductListApi(products: HashMap<String, String>): Call<CommonResponse<OfferProductResponse>> {
        return apiClient.hitOfferProductListApi(products)
    }

    /**
     * Returns MinimumCartResponse directly, not wrapped in CommonResponse; the pincode variant
     * below parses into the same type.
     */
    fun hitCheckMinimumCartValue(minimumcartvalue: HashMap<String, String>): Call<MinimumCartResponse> {
        return apiClient.hitCheckMinimumCartValue(minimumcartvalue)
    }

    /**
     * Delegates to hitUserOrdePaymentrApi on ApiInterface, a different name from this wrapper;
     * search for that name when tracing the endpoint.
     */
    fun hitUserOrderApi(products: DeliveryOptionsParameters): Call<CommonResponse<OrderSummeryNewModel>> {
        return apiClient.hitUserOrdePaymentrApi(products)
    }

    /**
     * Both arguments may be null and are forwarded as they are to the basic-auth client.
     */
    fun hitFindProductApi(
        pincode: String?,
        userid: String?
    ): Call<StoreIdResponse> {
        return apiClientWithoutAccessToken.hitFindProductApi(pincode, userid)
    }


    /**
     * The !! asserts that the interface returned a Call; if it returned null, this throws
     * NullPointerException instead of returning.
     */
    fun hitFindSubCategoryApi(pincode: HashMap<String, String>): Call<CommonResponse<SubCategoryListResponse>> {
        return apiClientWithoutAccessToken.hitSubCategoryListApi(pincode)!!
    }

    /**
     * productId!! throws NullPointerException before any request when productId is null, while
     * storeId may stay null. The user id is read from DataManager at call time rather than passed
     * in.
     */
    fun hitProductDetailsApi(
        productId: String?,
        storeId: String?
    ): Call<CommonResponse<ProductResDataItems>> {
        return apiClientWithoutAccessToken.hitProductDetailsApi(
            productId!!,
            storeId,
            DataManager.getInstance().userId
        )
    }

    /**
     * Each !! here and in the wrappers below throws NullPointerException synchronously on a null
     * argument, before any Call exists, so callers must check nullable values first.
     */
    fun hitCheckMinimumCartValueByPincode(pincode: String?): Call<MinimumCartResponse> {
        return apiClient.hitCheckMinimumCartValueByPincode(pincode!!)
    }

    fun hitCorportaeCoupnCode(price: String?, couponCode: String?): Call<CorporateResponse> {
        return apiClient.hitCorportaeCoupnCode(price!!, couponCode!!)
    }

    fun hitcheckPinCodeService(pincode: String?): Call<Pincodewiseresponse1> {
        return apiClient.hitcheckPinCodeService(pincode!!)
    }

    /**
     * The multipart part is forwarded untouched, so its form name and content type are whatever
     * the caller built into it.
     */
    fun uploadImage(file: MultipartBody.Part): Call<ImageUploadResponse> {
        return apiClient.uploadImage(file)
    }

    fun hitAddressListApi(hawker: HashMap<String, String>): Call<CommonResponse<AddressReponseListData>> {
        return apiClient.hitAddressListApi(hawker)
    }

    /**
     * pincode, day, month and year are all forced non-null with !!, so any null among them throws
     * before the request is built; type is already non-null.
     */
    fun hitCheckTimeslot(
        pincode: String?,
        day: String?,
        month: Int?,
        year: Int?,
        type: String
    ): Call<TimeSlotResponse> {
        return apiClient.hitCheckTimeslot(pincode!!, day!!, month!!, year!!, type)
    }

    /**
     * The reason object may be null and is forwarded as given; the reply is deserialized into the
     * same CanceReason type.
     */
    fun hitApiCancelUpdate(cancelReason: CanceReason?): Call<CanceReason> {
        return apiClient.hitApiCancelUpdate(cancelReason)
    }

    fun hitCancelReason(type: String): Call<CancelReasonResponse> {
        return apiClient.hitCancelReason(type)
    }

    /**
     * All five nullable parameters are forwarded in order. Because the response type is Any, Gson
     * yields generic maps, lists or primitives rather than a model class.
     */
    fun hitTest(
        testParam1: String?,
        testParam2: String?,
        testParam3: String?,
        testParam4: String?,
        testParam5: String?
    ): Call<Any> {
        return apiClientWithoutAccessToken.hitTest(
            testParam1,
            testParam2,
            testParam3,
            testParam4,
            testParam5
        )
    }

    /**
     * Same shape as hitTest, but the fifth argument is an Int and the reply is parsed into
     * PaginationListItems.
     */
    fun hitPaginationDash(
        testParam1: String?,
        testParam2: String?,
        testParam3: String?,
        testParam4: String?,
        testParam5: Int?
    ): Call<PaginationListItems> {
        return apiClientWithoutAccessToken.hitPaginationDash(
            testParam1,
            testParam2,
            testParam3,
            testParam4,
            testParam5
        )
    }

    /**
     * Sends the user id as an explicit argument through the basic-auth client; hitLastBuy below
     * takes no user id and goes through apiClient instead.
     */
    fun hitMostBuying(
        lat: String?,
        lng: String?,
        pincode: String?,
        userId: String?
    ): Call<MostBuyingResponce> {
        return apiClientWithoutAccessToken.hitMostBuying(lat, lng, pincode, userId)
    }

    fun hitLastBuy(
        latitude: String?,
        longtitude: String?,
        pincode: String?
    ): Call<LastBuyListResponse> {
        return apiClient.hitLastBuy(latitude, longtitude, pincode)
    }

    fun hitDealsofTheDay(
        latitude: String?,
        longtitude: String?,
        pincode: String?
    ): Call<DealsofTheDayResponce> {
        return apiClientWithoutAccessToken.hitDealsofTheDay(latitude, longtitude, pincode)
    }

    /**
     * price is a nullable Float and is forwarded without checks.
     */
    fun hitDeliveryCharges(
        price: Float?,
        pincode: String?,
        type: String?
    ): Call<DeliveryChargeRes> {
        return apiClient.hitDeliveryCharges(price, pincode, type)
    }

    /**
     * storeId and offerId throw NullPointerException when null; totalPrice and isHome are already
     * non-null in the signature.
     */
    fun hitApplyCombo(
        storeId: String?,
        offerId: String?,
        totalPrice: Float,
        isHome: String
    ): Call<ComboApplyiedResponse> {
        return apiClient.hitApplyCombo(storeId!!, offerId!!, totalPrice, isHome)
    }

    /**
     * deviceId and deviceToken are asserted non-null. platform is an Int argument, separate from
     * the fixed platform header the interceptor adds.
     */
    fun hitsendTocken(
        deviceId: String?,
        deviceToken: String?,
        platform: Int
    ): Call<GetGuestTockenResponce> {
        return apiClient.hitsendTocken(deviceId!!, deviceToken!!, platform)
    }

    /**
     * The checksum, payment-status and cash-status calls all go through apiClient and pass their
     * model objects straight to ApiInterface.
     */
    fun hitPaytmChecksumApi(checksum: DeliveryOptionsViewModel.ChecksumModel): Call<CommonResponse<CheckSumResponse>> {
        return apiClient.hitPaytmChecksumApi(checksum)
    }

    fun sendPaytmStatus(paytmStatusModel: PaytmStatusModel): Call<CommonResponse<SummaryRes>> {
        return apiClient.sendPaytmStatus(paytmStatusModel)
    }

    fun sendCashStatus(checksum: DeliveryOptionsViewModel.CashStatusModel): Call<CommonResponse<SummaryRes>> {
        return apiClient.sendCashStatus(checksum)
    }

    fun hitUpdateAccountApi(editAccountRequest: EditAccountRequest): Call<CommonResponse<LoginUserData>> {
        return apiClient.hitUpdateAccountApi(editAccountRequest)
    }

    fun hitResendEmailVerificationApi(editAccountRequest: HashMap<String, String>): Call<CommonResponse<LoginUserData>> {
        return apiClient.hitResendEmailVerificationApi(editAccountRequest)
    }

    fun hitMyOrderListApi(params: HashMap<String, String>): Call<CommonResponse<MyOrderListResponse>> {
        return apiClient.hitMyOrderListApi(params)
    }

    /**
     * Delegates to hitMakeCallApi with the id unchanged; the payload is a plain String inside
     * CommonResponse.
     */
    fun hitCallHawkerApi(id: String): Call<CommonResponse<String>> {
        return apiClient.hitMakeCallApi(id)
    }

    fun hitAccountOrderListApi(params: HashMap<String, String>): Call<CommonResponse<OrderHistoryModel>> {
        return apiClient.hitAccountOrderListApi(params)
    }

    fun hitHawkerRequestsListApi(params: HashMap<String, String>): Call<CommonResponse<HawkerRequesrtsListResponse>> {
        return apiClient.hitHawkerRequestsListApi(params)
    }

    fun hitMyOrderSummaryApi(params: HashMap<String, String>): Call<CommonResponse<MyOrderSummaryResponse>> {
        return apiClient.hitMyOrderSummaryApi(params)
    }

    /**
     * Parses into OrderSummeryNewModel, the same type hitUserOrderApi returns, so a change to that
     * model affects both.
     */
    fun hitMyOrderSummaryAllApi(params: HashMap<String, String>): Call<CommonResponse<OrderSummeryNewModel>> {
        return apiClient.hitMyOrderSummaryAllApi(params)
    }

    fun hitAddAddressApi(address: HashMap<String, String>): Call<CommonResponse<AddressListResponse>> {
        return apiClient.hitAddAddressApi(address)
    }

    fun hitEditAddressApi(address: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {
        return apiClient.hitEditAddressApi(address)
    }

    fun hitUserFeedbackApi(address: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {
        return apiClient.hitUserFeedbackApi(address)
    }

    fun hitDeleteAddressListApi(address: HashMap<String, String>): Call<CommonResponse<AddAddressResponse>> {
        return apiClient.hitDeleteAddressListApi(address)
    }

    /**
     * Update and fetch both send an UpdateCartMddel body through apiClient.
     */
    fun hitUpadteCartListApi(cart: UpdateCartMddel): Call<CommonResponse<CartResponse>> {
        return apiClient.hitUpadteCartListApi(cart)
    }

    /**
     * Fetching builds an UpdateCartMddel whose single constructor argument is null and sends it as
     * the body.
     */
    fun getCartListApi(): Call<CommonResponse<CartResponse>> {
        val mddel=UpdateCartMddel(null)
        return apiClient.getCartListApi(mddel)
    }

    /**
     * Coupon listing uses the basic-auth client, but verifying a coupon below uses apiClient.
     */
    fun hitApplyCouponsApi(storeId: HashMap<String, String>): Call<CommonResponse<CouponsResponse>> {
        return apiClientWithoutAccessToken.hitApplyCouponsApi(storeId)
    }

    fun hitApplyCouponsVerify(storeId: HashMap<String, String>): Call<CommonResponse<CouponVerifyResponse>> {
        return apiClient.hitApplyCouponsVerify(storeId)
    }

    fun hitGetCartListApi(cart: HashMap<String, String>): Call<CommonResponse<CartResponse>> {
        return apiClient.hitgetCartListApi(cart)
    }

    /**
     * Both device-token updates use apiClient, so the Guest variant still adds a bearer token if
     * DataManager holds one.
     */
    fun hitUpdateDeviceToken(token: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitUpdateDeviceToken(token)
    }

    fun hitUpdateDeviceTokenGuest(token: HashMap<String, String>): Call<CommonResponse<LoginResponse>> {
        return apiClient.hitUpdateDeviceTokenGuest(token)
    }

    /**
     * The page number is sent as its decimal string, and the second argument is always the string
     * 10; for pageNo 3 the interface receives 3 and 10.
     */
    fun hitGetNotificationApi(pageNo: Int): Call<CommonResponse<NotificationListResponse>> {
        return apiClient.hitGetNotificationApi(pageNo.toString(), "10")
    }

    fun hitClearNotificationApi(): Call<BaseResponse> {
        return apiClient.hitClearNotificationApi()
    }

    /**
     * id may be null and is forwarded unchanged.
     */
    fun hitReadNotificationApi(id: String?): Call<BaseResponse> {
        return apiClient.hitReadNotificationApi(id)
    }

    fun hitOnOffNotificationsApi(map: HashMap<String, String>): Call<CommonResponse<SettingResponse>> {
        return apiClient.hitOnOffNotificationsApi(map)
    }

    /**
     * Both return-order calls post a request model and parse only a BaseResponse; the CC variant
     * takes CartCaptianReturnRequest instead of ReturnRequest.
     */
    fun hitreturnOrderApi(orderSummaryProductsResponse: ReturnRequest): Call<BaseResponse> {
        return apiClient.hitreturnOrderApi(orderSummaryProductsResponse)
    }

    fun hitCCreturnOrderApi(orderSummaryProductsResponse: CartCaptianReturnRequest): Call<BaseResponse> {
        return apiClient.hitCCreturnOrderApi(orderSummaryProductsResponse)
    }

    /**
     * Takes only the order id and parses into a CommonListResponse of PaymentResponse.
     */
    fun hitCcavenueApi(orderId: String): Call<CommonListResponse<PaymentResponse>> {
        return apiClient.hitCcavenueApi(orderId)
    }

    fun hitRefundListApi(params: HashMap<String, String>): Call<CommonResponse<ReturnResponse>> {
        return apiClient.hitRefundListApi(params)
    }

    fun hitWalletApi(params: HashMap<String, String>): Call<CommonResponse<WalletResponse>> {
        return apiClient.hitWalletApi(params)
    }

    fun hitWalletListApi(params: HashMap<String, String>): Call<CommonResponse<WalletListResponse>> {
        return apiClient.hitWalletListApi(params)
    }

    /**
     * Parses into PincodeResponse directly, unlike the CommonResponse-wrapped wallet calls around
     * it.
     */
    fun updateUserPin(params: HashMap<String, String>): Call<PincodeResponse> {
        return apiClient.updateUserPin(params)
    }

    fun directQrHawkerRequest(params: HashMap<String, String>): Call<CommonResponse<BaseResponse>> {
        return apiClient.directQrHawkerRequest(params)
    }

    /**
     * Uses the basic-auth client, so the request does not depend on a stored token; it delegates
     * to getAppVersion.
     */
    fun hitVersionAPI(): Call<CommonResponse<VersionData>> {
        return apiClientWithoutAccessToken.getAppVersion()
    }

    /**
     * The total arrives already formatted as a String, so number formatting is left to the caller.
     */
    fun hitWalletApiByTotalPrice(totalPrice: String): Call<CommonResponse<WalletResponse>> {
        return apiClient.hitWalletApiByTotalPrice(totalPrice)
    }

    fun hitTimestampAPI(): Call<CommonResponse<TimestampModel>> {
        return apiClient.getCurrentTimestamp()
    }
    /**
     * Home page, category list and combo dashboard all use the basic-auth client; the three
     * location strings are non-null in the signature.
     */
    fun getHomePage(
        globalLat: String,
        globalLong: String,
        globalPInCode: String
    ): Call<HomePageResponse> {
        return apiClientWithoutAccessToken.getHomePage(globalLat, globalLong, globalPInCode)
    }

    fun getCategoryList(storeId: HashMap<String,String>): Call<CommonResponse<CategoryListResponse>> {
        return apiClientWithoutAccessToken.hitgetCategoryListApi(storeId)
    }

    fun hitRefeeralRule(): Call<ReferListResponse> {
        return apiClient.hitRefeeralRule()
    }

    /**
     * Asserts storeId non-null and uses apiClient, while the dashboard variant below takes a
     * parameter map and goes through the basic-auth client.
     */
    fun hitGetCombo(storeId: String?): Call<ComboOfferResponce> {
        return apiClient.hitGetCombo(storeId!!)
    }
    fun hitGetComboDashboard(params: HashMap<String, String>): Call<ComboOfferResponce> {
        return apiClientWithoutAccessToken.hitGetComboDashboard(params)
    }
    /**
     * The single nullable String is asserted non-null before forwarding.
     */
    fun hitDownloadLink(params: String?): Call<DownloadLinkResponce> {
        return apiClient.hitDownloadLink(params!!)
    }

    /**
     * Scheme, gift image, coin and gift order calls all use apiClient; storeId and schemeId may be
     * null and are forwarded unchanged.
     */
    fun hitCheckSchemeValue(storeId: String?): Call<SchemeResponse> {
        return apiClient.hitCheckSchemeValue(storeId)
    }

    fun hitCheckGiftImage(schemeId: String?): Call<GiftListResponse> {
        return apiClient.hitCheckGiftImage(schemeId)
    }
    fun hitUserMagicCoin(): Call<CoinResponse> {
        return apiClient.hitUserMagicCoin()
    }
     /**
      * The RedeemVegCoinPostValue body is sent as given; this call and hitGiftOrderAddressUpdate
      * both parse into GiftOrderResponse.
      */
     fun hitGiftOrder(task: RedeemVegCoinPostValue):Call<GiftOrderResponse>{
        return apiClient.hitGiftOrder(task)
    }


    fun hitCoinApi(params: HashMap<String, String>): Call<CommonResponse<MagicCoinResponse>> {
        return apiClient.hitCoinApi(params)
    }

    fun hitMegaCoinListApi(params: HashMap<String, String>): Call<CommonResponse<MegaCoinListResponse>> {
        return apiClient.hitMegaCoinListApi(params)
    }

    /**
     * Task is nullable in the signature but asserted with !!, so a null task throws
     * NullPointerException before a Call is built.
     */
    fun hitGiftOrderAddressUpdate(task: Task?): Call<GiftOrderResponse> {
        return apiClient.hitGiftOrderAddressUpdate(task!!)
    }

    /**
     * userId is passed explicitly and asserted non-null, while the request also carries the bearer
     * token when one is stored.
     */
    fun hitGiftImage(userId: String?):Call<UserOrderGiftResponse> {
        return apiClient.hitGiftImage(userId!!)
    }
}
