/*
 * Groups order history into today's, weekly and all completed orders, with each list reusing the
 * my-orders item type so one decoder serves all three.
 */
package com.mivivik.model.orderhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mivivik.model.myorders.MyOrderListResponseData

class OrderHistoryModel {
    @SerializedName("todayOrders")
    @Expose
    var todayOrders: List<MyOrderListResponseData>? = null

    @SerializedName("weeklyOrders")
    @Expose
    var weeklyOrders: List<MyOrderListResponseData>? = null

    @SerializedName("allCompletedOrders")
    @Expose
    var allCompletedOrders: List<MyOrderListResponseData>? = null
}
