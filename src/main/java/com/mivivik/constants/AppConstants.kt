/*
 * Collects the string keys, values and web addresses that the app shares between screens, request
 * bodies and broadcasts into one singleton, so that every caller reads the same literal. Most
 * members are compile-time string constants. Several of them carry the same text under different
 * names, so a value written under one name can be read back under another. A few members are
 * mutable booleans held on the object itself, which makes them process-wide state for any code
 * that reads or writes them. Two nested objects keep integer codes apart from the string keys.
 */
package com.mivivik.constants

object AppConstants {
    /**
     * Being a string, this fits string-valued request parameters directly. A caller that needs an
     * int has to parse it, so "10" becomes 10.
     */
    const val PAGINATION_LIMIT = "10"
    const val COUNTRYCODDE_91 = "91"
    /**
     * This has the same text as ORDERID, APIKEY_OrderID and AppFireStoreConstants.ORDERID, so an
     * entry written under any one of them is found under the others. Changing only one of these
     * texts would split them.
     */
    const val KEY_ORDER_ID = "orderId"
    const val APIKEY_IS_PUSH_NOTIFICATION = "isPushNotification"
    const val APP_NAME = "appName"
    const val COUPONID = "couponId"
    const val APIKEY_NOTIFICATION_ID = "notificationId"
    const val URL = "url"
    /**
     * Unlike the keys around them, these four hold whole web addresses rather than key names.
     */
    const val ABOUTAPPURL = "https://shop.example/PrivacyPolicy.html"
    const val PRIVACYPOLICYURL = "https://shop.example/privacy-policy"
    const val TERCMCONDITIONURL = "https://shop.example/tnc"
    const val TERCMCONDITIONURLSCHEME = "https://market.example/marketing-terms-and-condition"
    const val ORDER_DOWNLOAD = "order_download"
    const val PRODUCT_DATA = "productData"
    const val SLOT_ID = "slotid"
    const val SELECTCATEGORY = "selectCategory"
    const val ISORDERUPDATED = "isOrderUpdated"
    const val ORDERSUMMARYBUNDLE = "orderSummaryBundle"
    const val FACEBOOK = "facebook"
    const val GOOGLE = "google"
    const val CANCELBROADCAST = "cancelbroadcast"
    const val UPDATEONGOINGCOUNTBROADCAST = "updateongoingcount"
    const val PRIVACYPOLICY = "privacy"
    const val TERCMCONDITION = "tc"
    const val SCHEDULEREQ = "schedule"
    /**
     * This shares the text "type" with APIKEY_REFERREDTYPE, APIKEY_TYPE and the lower-case type
     * constant, so within one bundle or map all four name the same entry.
     */
    const val CANCEL_TYPE = "type"
    const val DELIVERYADD = "deliveryAdd"
    const val HOMEDELIVERYADD = "homedeliveryAdd"
    const val DELIVERYTYPE = "deliveryType"
    const val DELIEVRYCHARGES = "deliveryCharges"
    const val DELIVERYGSTPERCENTAGE = "deliveryGstPercentage"
    const val DISCOUNTVALUEAPI = "discountValueApi"
    // WalletPoint
    const val WALLET_POINTS = "walletPoints"
    const val WALLET_APPLIED = "walletApplied"
    const val WALLETAMOUNT = "walletAmount"
    const val COUPON_APPLIED = "couponApplied"
    const val COUPON_RESPONCE_DATA = "couponResponseData"
    const val COUPON_SELECTED_ID = "couponSelectedId"

    const val DELIVERY_DATE_TIME = "deliveryDateTime"

    /**
     * APIKEY_MONTH and Month hold equal text, as do APIKEY_YEAR and Year. Days is plural while
     * APIKEY_DAY is singular, so those two day keys name different entries.
     */
    const val APIKEY_MONTH = "month"
    const val APIKEY_YEAR = "year"
    const val APIKEY_DAY = "day"
    const val Year = "year"
    const val Month = "month"
    const val Days = "days"
    const val DOCUMENT = "document"
    const val Id = "Id"
    const val CLASSNAME = "classname"


    // DELIVERY TYPE
    const val NORMAL = "normal"
    const val ASAPREQUEST = "requestNow"
    const val SCHEDULETIME = "scheduleTime"
    const val NEWORDERSUMMRY = "newOrderSummary"
    const val RETURNED = "returned"
    const val RETURN_REQUESTED = "returnRequested"
    const val ISORIGNAL = "isorignal"
    const val ORDERID = "orderId"
    const val ARRIVAL = "ARRIVAL"
    const val DATAREQUESTYPE = "datarequestType"
    const val PENDING = "pending"
    const val HAWKERCLASS = "hawkerClass"
    const val MYORDERSCLASS = "myOrderClass"
    const val MYPAYMENTCLASS = "myPaymentClass"
    const val FIRESTOREDATA = "firestorData"
    const val SENDGOOGLEDATA = "googleData"
    const val ORDERIDCANCEL = "orderIdCancel"
    const val ORDERSUMMARYDATA = "orderSummaryData"
    const val CURRENTTIME = "currentTime"
    const val CUSTOMER_SERVED = "customerServed"
    const val REQUEST = "request"
    const val REQUESTID = "requestId"
    const val REQUESTYPE = "requestType"
    const val RATINGSERVICE = "rate"
    const val RATINGITEMS = "itemRate"

    // Referred Type
    const val APIKEY_REFERREDTYPE = "type"
    const val APIKEY_DEVICEID = "deviceId"
    const val APIKEY_HAWKERID = "hawkerId"
    const val APIKEY_LIMIT = "limit"
    const val APIKEY_PAGE_NO = "pageNo"
    const val APIKEY_OLDPASSWORD = "oldPassword"

    /**
     * This holds the same text as APIKEY_HAWKERID, so the two names can be used interchangeably.
     */
    const val HAWKERID = "hawkerId"


    const val ORDERPLACED = "ORDERPLACED"
    const val PAYMENTID = "paymentId"

    /**
     * From here to URI the texts are upper-case, unlike the camel-case keys elsewhere.
     * PAYTMORDERID ("ORDERID") and ORDERID ("orderId") are therefore separate keys.
     */
    const val CHECKSUMHASH = "CHECKSUMHASH"
    const val PAYMENTMODE = "PAYMENTMODE"
    const val BANKNAME = "BANKNAME"
    const val MID = "MID"
    const val GATEWAYNAME = "GATEWAYNAME"
    const val TXNDATE = "TXNDATE"
    const val TXNAMOUNT = "TXNAMOUNT"
    const val TXNID = "TXNID"
    const val BANKTXNID = "BANKTXNID"
    const val PAYTMORDERID = "ORDERID"
    const val STATUS = "STATUS"
    const val URI = "URI"
    const val SCHEDULEENDTIME = "scheduleEndTime"
    const val APIKEY_SUBCATEGORY_ID = "subCategoryId"

    const val APIKEY_SCHEMEID = "schemeId"
    const val APIKEY_REQUESTID = "requestId"
    const val APIKEY_CATEGORYID = "categoryId"
    /**
     * The constant's name and its text differ, so callers actually send "comboOfferId".
     */
    const val APIKEY_OFFERID = "comboOfferId"
    /**
     * STORE_ID, APIKEY_STORE_ID and APIKEY_STOREID all hold "storeId", so they name one entry.
     */
    const val STORE_ID = "storeId"
    const val APIKEY_STORE_ID = "storeId"
    const val APIKEY_DEFAULTADDRESS = "defaultAddress"
    const val APIKEY_COUPONCODE = "couponCode"
    const val APIKEY_PROFILEPICTURE = "profilePicture"
    const val APIKEY_CART = "cart"
    const val APIKEY_COORDINATES = "coordinates"
    const val APIKEY_USERID= "userId"
    const val APIKEY_OrderID = "orderId"
    const val APIKEY_AGREEMERGE = "agreeMerge"
    const val APIKEY_REFERREDCODE = "referredCode"
    const val APIKEY_EMPLOYEEID = "employeeId"
    const val APIKEY_GROUPID = "groupId"
    const val APIKEY_TOTAL_PRICE = "totalOrderPrice"

    // Address
    const val APIKEY_ADDRESS = "address"
    const val APIKEY_ADDRESSID = "addressId"
    const val APIKEY_HOUSENO = "houseNo"
    const val APIKEY_LANDMARK = "landmark"
    const val APIKEY_CITY = "city"
    const val APIKEY_STATE = "state"
    const val APIKEY_PINCODE = "pincode"
    const val APIKEY_LATITUDE = "latitude"
    /**
     * These lower-case names repeat the text of APIKEY_LATITUDE, APIKEY_LONGITUDE, APIKEY_PAGE_NO,
     * APIKEY_PINCODE, APIKEY_PRICE, APIKEY_TYPE and APIKEY_USERID.
     */
    const val latitude = "latitude"
    const val longitude = "longitude"
    const val pageNo = "pageNo"
    const val pincode = "pincode"
    const val price = "price"
    const val type = "type"
    const val userId = "userId"
    const val APIKEY_LONGITUDE = "longitude"
    const val APIKEY_ADDRESSTYPE = "addressType"

    const val APIKEY_PRICE = "price"
    /**
     * The unit texts are mixed-case, so an exact comparison with "kg" or "gm" would not match
     * them.
     */
    const val APIKEY_PRICE_TYPE_KG = "Kg"
    const val APIKEY_PRICE_TYPE_GM = "Gm"
    const val APIKEY_PRICE_TYPE_PIECE = "Piece"

    // API KEYS
    const val APIKEY_ID = "id"
    const val APIKEY_NAME = "name"
    const val APIKEY_TYPE = "type"

    /**
     * This holds the same text as APIKEY_CATEGORYID, so either name reaches the same entry.
     */
    const val APIKEY_CATEGORY_ID = "categoryId"
    const val APIKEY_STOREID = "storeId"

    // Runtime flags shared across screens
    var FIRSTTYMOBSERVEDATA = false
    const val FIRSTRTAMOUNT = "firstCartAmount"
    const val FIRSTRTAMOUNTGROUP = "firstCartAmountGroup"
    const val PRODUCT_ID = "productId"
    const val CARTAMOUNT = "cartAmount"
    const val ADD = "addItem"
    const val REMOVE = "removeItem"


    /**
     * Nothing in this object resets these flags, so a true value stays until some caller writes
     * false.
     */
    var CANCELOBSERVEDATA = false
    var OBSERVEDATA = false
    var ISONGOINGORDER = false

    /**
     * CATEGORY_FETCH_SUCCESS is a prefix of this text. Only exact matching keeps the two events
     * apart; prefix matching would merge them.
     */
    const val CATEGORY_FETCH_SUCCESS_ADDRESS_CHANGE = "category_fetch_success_address_change"

    const val APIKEY_EMAIL = "email"
    const val APIKEY_MOBLIE = "mobileNo"
    const val APIKEY_PASSWORD = "password"
    const val APIKEY_OTP = "otp"
    const val APIKEY_LOGINOTP = "loginOtp"
    const val APIKEY_DEVICETOKEN = "deviceToken"
    const val APIKEY_COUNTRYCODE = "countryCode"
    const val APIKEY_SOCIALLOGINTYPE = "socialLoginType"
    const val APIKEY_SOCIALID = "socialId"
    const val APIKEY_PLATFORM = "platform"

    // TYPES
    const val APIKEY_PRODUCT_TYPE_FRUITS = "fruit"
    const val APIKEY_PRODUCT_TYPE_VEGETABLES = "vegetable"
    const val APIKEY_PRODUCT_TYPE_EX_FRUITS = "exoticFruit"
    const val APIKEY_PRODUCT_TYPE_EX_VEGETABLES = "exoticVegetable"

    // SORT TYPE
    const val APIKEY_SORT_TYPE = "sortBy"
    const val APIKEY_SORT_ORDER = "sortOrder"
    const val APIKEY_MIN_PRICE = "minPrice"
    const val APIKEY_MAX_PRICE = "maxPrice"
    const val APIKEY_SEARCH = "search"

    // IS HOME TRUE AND FALSE
    const val APIKEY_ISHOME = "isHome"

    // REQUEST CODES
    object RequestCodes
    {
        // The six codes run from 400 to 900 in steps of 100 and are all distinct, so matching a
        // returned code picks out exactly one of them.
        const val REQUEST_FILTER = 400
        const val REQUEST_MYCART = 500
        const val REQUEST_DELIVERY = 600
        const val REQUEST_PAYMENT = 700
        const val REQUEST_FILTER_CLEAR = 800
        const val REQUEST_MYORDER_SUMMARY = 900
    }

    // PERMISSION CODES
    object PermissionCodes
    {
        // 101 and 102 differ from each other and from every RequestCodes value, so a handler that
        // receives both kinds of code can tell them apart.
        const val REQUEST_LOCATION = 101
        const val REQUEST_CALL_PHONE = 102
    }

    // BROADCAST KEY
    const val BROADCAST_CART_UPDATE = "brodcastCartUPdate"
    const val BROADCAST_EMPTY_CART = "brodcastEmptyCart"
    const val BROADCAST_REMOVE_ITEM = "brodcastRemoveItem"
    const val BROADCAST_GOTO_SHOPPING = "brodcastGotoShopping"
    const val BROADCAST_PRODUCT_LIST_API = "brodcastProductListApi"
    const val BROADCAST_CHANGE_ADDRESS = "brodcastChangeAddress"
    const val BROADCAST_CHANGE_ADDRESS_GLOBAL = "brodcastChangeAddressGlobal"
    const val CATEGORY_FETCH_SUCCESS = "category_fetch_success"
    const val CLASS_SOURCE = "class_source"
    const val NOTIFY_ADAPTER_BACK = "notify_adapter_back"
}
