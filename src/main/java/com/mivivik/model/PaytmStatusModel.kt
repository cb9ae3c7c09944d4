/*
 * Collects a payment status reply in nullable properties, all null until they are assigned
 * directly or through the explicit set-prefixed functions, each of which only stores its argument.
 */
package com.mivivik.model

class PaytmStatusModel {
    /**
     * Separate from PAYMENTMODE; assigning one leaves the other unchanged.
     */
    var paymentMode: String? = null
    /**
     * Renaming the generated JVM setter to the bare key frees the name setBANKTXNID for the
     * explicit function below, and without it the two would clash. Each uppercase key repeats this
     * pattern.
     */
    @set:JvmName("BANKTXNID") var BANKTXNID: String? = null
    @set:JvmName("CHECKSUMHASH") var CHECKSUMHASH: String? = null
    @set:JvmName("STATUS") var STATUS: String? = null

    @set:JvmName("BANKNAME") var BANKNAME: String? = null
    @set:JvmName("TXNAMOUNT") var TXNAMOUNT: String? = null
    @set:JvmName("MID") var MID: String? = null
    @set:JvmName("ORDERID") var ORDERID: String? = null
    @set:JvmName("TXNDATE") var TXNDATE: String? = null
    @set:JvmName("TXNID") var TXNID: String? = null
    @set:JvmName("PAYMENTMODE") var PAYMENTMODE: String? = null
    @set:JvmName("GATEWAYNAME") var GATEWAYNAME: String? = null
    var Id: String? = null
    public var Ids: ArrayList<String>? = null

    // Callers also set the gateway's keys through Java-style setters.
    fun setBANKTXNID(value: String?) { BANKTXNID = value }
    fun setCHECKSUMHASH(value: String?) { CHECKSUMHASH = value }
    fun setSTATUS(value: String?) { STATUS = value }
    fun setBANKNAME(value: String?) { BANKNAME = value }
    fun setTXNAMOUNT(value: String?) { TXNAMOUNT = value }
    fun setMID(value: String?) { MID = value }
    fun setORDERID(value: String?) { ORDERID = value }
    fun setTXNDATE(value: String?) { TXNDATE = value }
    fun setTXNID(value: String?) { TXNID = value }
    fun setPAYMENTMODE(value: String?) { PAYMENTMODE = value }
    fun setGATEWAYNAME(value: String?) { GATEWAYNAME = value }
}
