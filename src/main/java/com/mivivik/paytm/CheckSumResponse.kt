/*
 * Describes a checksum response that Gson fills from JSON. Each private field is bound to an
 * upper-case JSON key through @SerializedName, and @Expose keeps it in when Gson is set to handle
 * exposed fields only. There are no setters, so values arrive only through deserialization, and
 * callers read them through the getX() methods. Any key missing from the JSON leaves its field
 * null.
 */
package com.mivivik.paytm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable, so an instance can be written with Java serialization as long as every
 * field stays a String.
 */
class CheckSumResponse : Serializable {

    @SerializedName("INDUSTRY_TYPE_ID")
    @Expose
    private var iNDUSTRYTYPEID: String? = null

    @SerializedName("MID")
    @Expose
    private var mID: String? = null

    /**
     * TXN_TOKEN is the one key stored under a camel-case field name, and it is read through
     * getTxnToken().
     */
    @SerializedName("TXN_TOKEN")
    @Expose
    private var txnToken: String? = null

    @SerializedName("CHANNEL_ID")
    @Expose
    private var cHANNELID: String? = null

    @SerializedName("WEBSITE")
    @Expose
    private var wEBSITE: String? = null

    @SerializedName("CALLBACK_URL")
    @Expose
    private var cALLBACKURL: String? = null

    @SerializedName("ORDER_ID")
    @Expose
    private var oRDERID: String? = null

    @SerializedName("CUST_ID")
    @Expose
    private var cUSTID: String? = null

    /**
     * The amount is kept as text exactly as the JSON gives it, with no numeric parsing, so
     * formatting such as "100.12" is kept as sent.
     */
    @SerializedName("TXN_AMOUNT")
    @Expose
    private var tXNAMOUNT: String? = null


    @SerializedName("CHECKSUMHASH")
    @Expose
    private var cHECKSUMHASH: String? = null

    /**
     * Like every getter here, this returns the raw field, so it gives null when MID was absent.
     */
    fun getMID(): String? {
        return mID
    }

    /**
     *
     * @return
     * The wEBSITE
     */
    fun getWEBSITE(): String? {
        return wEBSITE
    }

    /**
     *
     * @return
     * The cHANNELID
     */
    fun getCHANNELID(): String? {
        return cHANNELID
    }

    /**
     *
     * @return
     * The iNDUSTRYTYPEID
     */
    fun getINDUSTRYTYPEID(): String? {
        return iNDUSTRYTYPEID
    }

    /**
     *
     * @return
     * The cALLBACKURL
     */
    fun getCALLBACKURL(): String? {
        return cALLBACKURL
    }


    /**
     *
     * @return
     * The oRDERID
     */
    fun getORDERID(): String? {
        return oRDERID
    }


    /**
     *
     * @return
     * The cUSTID
     */
    fun getCUSTID(): String? {
        return cUSTID
    }


    /**
     *
     * @return
     * The tXNAMOUNT
     */
    fun getTXNAMOUNT(): String? {
        return tXNAMOUNT
    }


    /**
     *
     * @return
     * The cHECKSUMHASH
     */
    fun getCHECKSUMHASH(): String? {
        return cHECKSUMHASH
    }

    /**
     *
     * @return
     * The txnToken
     */
    fun getTxnToken():String?{
        return txnToken
    }

}
