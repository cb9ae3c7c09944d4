/*
 * Models a whole order summary parsed by Gson from JSON: customer and address details, payment and
 * status strings, totals and refund figures, and nested objects for delivery charges, the Bag, the
 * coupon offer and discounts. Product lines arrive in two lists, products of
 * OrderSummaryProductsResponse and deliveryProducts of DeliveryProductRes, each parsed from its
 * own key. Most fields are nullable vals that Kotlin code can only read, while a few vars such as
 * paymentStatus, paymentMode and deliveryProducts can be reassigned after parsing. An instance can
 * be Java-serialized only if every non-null nested object is Serializable too.
 */
package com.mivivik.model.ordersummary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.coupons.CouponResponseData

import java.io.Serializable

class MyOrderSummaryResponse : Serializable {

    @SerializedName(value = "userFeedback")
    @Expose
    val userFeedback: String? = null

    @SerializedName(value = "hawkerFeedback")
    @Expose
    val hawkerFeedback: String? = null

    @SerializedName(value = "userRate")
    @Expose
    var userRate: Float? = null

    @SerializedName(value = "itemRate")
    @Expose
    var itemRate: Float? = null

    @SerializedName(value = "itemFeedback")
    @Expose
    val itemFeedback: String? = null

    @SerializedName(value = "userLocation")
    @Expose
    val userLocation: List<Double>? = null

    @SerializedName(value = "requestType")
    @Expose
    val requestType: String? = null

    @SerializedName(value = "vehicleName")
    @Expose
    val vehicleName: String? = null

    @SerializedName(value = "createdAt")
    @Expose
    val createdAt: String? = null

    @SerializedName(value = "deliveryProducts")
    @Expose
    var deliveryProducts: List<DeliveryProductRes>? = null

    @SerializedName(value = "transectionId")
    @Expose
    var transectionId: String? = null

    @SerializedName(value = "userId")
    @Expose
    val userId: String? = null

    @SerializedName(value = "offerId")
    @Expose
    val offerId: String? = null

    @SerializedName(value = "paymentStatus")
    @Expose
    var paymentStatus: String? = null

    /**
     * The type here is the lowercase deliveryCharges class of this package, which shares its name
     * with the property.
     */
    @SerializedName(value = "deliveryCharges")
    @Expose
    val deliveryCharges: deliveryCharges? = null

    @SerializedName(value = "bag")
    @Expose
    val bag: Bag? = null

    @SerializedName(value = "jMartId")
    @Expose
    val jMartId: String? = null

    /**
     * These Long values are kept exactly as sent; this class does no conversion on them.
     */
    @SerializedName(value = "orderCreated")
    @Expose
    val orderCreated: Long? = null

    @SerializedName(value = "deliveryDate")
    @Expose
    val deliveryDate: Long? = null

    @SerializedName(value = "paymentMode")
    @Expose
    var paymentMode: String? = null

    @SerializedName(value = "totalPrice")
    @Expose
    val totalPrice: Float? = null

    @SerializedName(value = "totalDiscount")
    @Expose
    val totalDiscount: Float? = null

    @SerializedName(value = "updatedTotalDiscount")
    @Expose
    val updatedTotalDiscount: Float? = null

    @SerializedName(value = "status")
    @Expose
    val status: String? = null

    @SerializedName(value = "grpId")
    @Expose
    val grpId: String? = null

    @SerializedName(value = "hawkerId")
    @Expose
    val hawkerId: String? = null

    @SerializedName(value = "name")
    @Expose
    val name: String? = null

    @SerializedName(value = "mobileNo")
    @Expose
    val mobileNo: String? = null

    @SerializedName(value = "products")
    @Expose
    val products: List<OrderSummaryProductsResponse>? = null

    @SerializedName(value = "created")
    @Expose
    val created: Long? = null

    @SerializedName(value = "pincode")
    @Expose
    val pincode: String? = null

    @SerializedName(value = "landmark")
    @Expose
    val landmark: String? = null

    @SerializedName(value = "address")
    @Expose
    val address: String? = null

    @SerializedName(value = "houseNo")
    @Expose
    val houseNo: String? = null

    @SerializedName(value = "city")
    @Expose
    val city: String? = null

    @SerializedName(value = "id")
    @Expose
    val id: String? = null

    /**
     * The getter is renamed to _id on the JVM because Kotlin would otherwise generate get_id() for
     * this property, which would clash with the explicit function below.
     */
    @SerializedName(value = "_id")
    @Expose
    @get:JvmName("_id") val _id: String? = null
    /**
     * Gives Java callers a get_id() accessor returning the same value as the property.
     */
    fun get_id() = _id

    @SerializedName(value = "countryCode")
    @Expose
    val countryCode: String? = null

    @SerializedName(value = "storeId")
    @Expose
    val storeId: String? = null

    @SerializedName(value = "productType")
    @Expose
    val productType: String? = null

    @SerializedName(value = "scheduleTime")
    @Expose
    val scheduleTime: Long? = null

    @SerializedName(value = "scheduleEndTime")
    @Expose
    val scheduleEndTime: Long? = null

    /**
     * Non-null fields with a literal default keep that value when the key is missing from the
     * JSON, so 0 covers both a real zero and an absent amount.
     */
    @SerializedName(value = "isOrderUpdated")
    @Expose
    var isOrderUpdated: Boolean = false

    @SerializedName(value = "totalRefund")
    @Expose
    var totalRefund: Float = 0F

    @SerializedName(value = "updatedTotalPrice")
    @Expose
    var updatedTotalPrice: Float = 0F

    @SerializedName(value = "updatedRefundAmount")
    @Expose
    var updatedRefundAmount: Float = 0F

    @SerializedName(value = "subTotalPrice")
    @Expose
    val subTotalPrice: Float = 0f

    @SerializedName(value = "updatedTotalWallet")
    @Expose
    var updatedTotalWallet: Float = 0f

    @SerializedName(value = "totalWallet")
    @Expose
    val totalWallet: Float? = 0f

    /**
     * Initialized from totalWallet when the constructor runs, before Gson fills any field, so it
     * starts at 0f. Gson then overwrites it only if "subTotalWallet" is present; the parsed
     * totalWallet is never copied here.
     */
    @SerializedName(value = "subTotalWallet")
    @Expose
    val subTotalWallet: Float? = totalWallet

    @SerializedName(value = "storeCartId")
    @Expose
    val storeCartId: String? = null

    @SerializedName(value = "requestId")
    @Expose
    val requestId: String? = null

    @SerializedName(value = "orderId")
    @Expose
    val orderId: String? = null

    /**
     * The nested offer object is parsed with CouponResponseData's own field mappings.
     */
    @SerializedName(value = "offerDetail")
    @Expose
    val offerDetail: CouponResponseData? = null

    @SerializedName(value = "comboOfferId")
    @Expose
    val comboOfferId: String? = null

    @SerializedName(value = "comboOfferTitle")
    @Expose
    val comboOfferTitle: String? = null

    @SerializedName(value = "discount")
    @Expose
    val discount: DiscountResponseData? = null

}
