/*
 * Holds five string keys in a named companion object, reachable without an instance as
 * AppFireStoreConstants.USERID and so on.
 */
package com.mivivik.constants

class AppFireStoreConstants
{
    companion object FireStoreConstantsData
    {
        const val USERID= "userId"
        const val HAWKERS = "hawkers"
        const val REQUESTS = "requests"
        const val STATUS = "status"
        const val ORDERID = "orderId"
    }
}
