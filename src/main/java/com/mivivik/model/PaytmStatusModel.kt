package com.mivivik.model

/**
 * Field names match the gateway's upper-case response keys; paymentMode and PAYMENTMODE are
 * separate properties and both stay null unless set.
 */
class PaytmStatusModel {
    var paymentMode: String? = null
    var BANKTXNID: String? = null
    var CHECKSUMHASH: String? = null
    var STATUS: String? = null

    var BANKNAME: String? = null
    var TXNAMOUNT: String? = null
    var MID: String? = null
    var ORDERID: String? = null
    var TXNDATE: String? = null
    var TXNID: String? = null
    var PAYMENTMODE: String? = null
    var GATEWAYNAME: String? = null
    var Id: String? = null
    public var Ids: ArrayList<String>? = null
}
