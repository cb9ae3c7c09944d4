package com.miritix.hawker.ui.onboard.resetpassword

import android.util.Log
import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse

/**
 * Repository for notification calls; each call reports its outcome only through the live data
 * passed in, as value, failure or error.
 */
class NotificationRepo {
    companion object {
        @Volatile
        private var instance: NotificationRepo? = null

        /**
         * Double-checked lazy singleton; the volatile field lets the unlocked first check see a
         * fully built instance published by another thread.
         */
        fun getInstance(): NotificationRepo {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = NotificationRepo()
                    }
                }
            }
            // Non-null here because both checks above leave instance assigned before reaching this
            // line.
            return instance!!
        }
    }

    /**
     * Fetches one page of notifications and stores the server's unread count before publishing the
     * response.
     */
    fun hitGetNotificationApi(
            liveData: RichMediatorLiveData<CommonResponse<NotificationListResponse>>,
            pageNo: Int) {
        DataManager.getInstance().hitGetNotificationApi(pageNo)
                .enqueue(object : NetworkCallback<CommonResponse<NotificationListResponse>>() {
                    override fun onSuccess(t: CommonResponse<NotificationListResponse>?) {
                        Log.e("inside_notificaion", "noti response:- " + t?.data?.notificationList?.data?.size)
                        // Throws if the response, its data or the unread count is null, so in that
                        // case the live data is never set.
                        DataManager.getInstance().saveNotificationUnreadCount(t!!.data!!.notificationUnreadCount!!)
                        // Set after the count is saved, so observers reading the stored count see
                        // the new value.
                        liveData.value = t
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        Log.e("inside_notificaion", "getnotification failure:- " + failureResponse)
                        liveData.failure = failureResponse
                    }

                    override fun onError(t: Throwable) {
                        Log.e("inside_notificaion", "getnotification error:- " + t.message)
                        liveData.error = t
                    }

                })
    }

    fun hitClearNotificationApi(liveData: RichMediatorLiveData<BaseResponse>) {
        DataManager.getInstance().hitClearNotificationApi()
                .enqueue(object : NetworkCallback<BaseResponse>() {
                    override fun onSuccess(t: BaseResponse?) {
                        // A successful clear resets the stored unread count to zero locally
                        // without refetching.
                        DataManager.getInstance().saveNotificationUnreadCount(0)
                        liveData.value = t
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        liveData.failure = failureResponse
                    }

                    override fun onError(t: Throwable) {
                        liveData.error = t
                    }
                })
    }

    fun hitReadNotificationApi(liveData: RichMediatorLiveData<BaseResponse>, id: String) {
        DataManager.getInstance().hitReadNotificationApi(id)
                .enqueue(object : NetworkCallback<BaseResponse>() {
                    override fun onSuccess(t: BaseResponse?) {
                        // Decremented before publishing so observers see the updated count.
                        updateUnreadCounters()
                        liveData.value = t
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        liveData.failure = failureResponse
                    }

                    override fun onError(t: Throwable) {
                        liveData.error = t
                    }
                })
    }

    /**
     * Lowers the stored unread count by one; throws if no count has been stored yet, and nothing
     * here stops it going below zero.
     */
    fun updateUnreadCounters() {
        DataManager.getInstance().saveNotificationUnreadCount(DataManager.getInstance().getNotificationUnreadCount()!! - 1)
    }

}
