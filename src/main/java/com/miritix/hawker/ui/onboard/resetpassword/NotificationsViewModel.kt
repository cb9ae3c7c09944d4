package com.miritix.hawker.ui.onboard.resetpassword

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.miritix.hawker.model.notificationlist.NotificationListResponse
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.BaseResponse
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse

/**
 * Exposes notification list, clear and read results as separate live data, all sharing one pair of
 * error and failure observers.
 */
class NotificationsViewModel : ViewModel() {

    /**
     * Builds its own repository instead of the shared getInstance one.
     */
    private val notificationRepo = NotificationRepo()

    private lateinit var mErrorObserver: Observer<Throwable>
    private lateinit var mFailureObserver: Observer<FailureResponse>

    /**
     * Must be called before any request result arrives: the live data objects read these lateinit
     * fields and throw if they are unset.
     */
    fun setGenericListeners(mErrorObserver: Observer<Throwable>, mFailureObserver: Observer<FailureResponse>) {
        this.mErrorObserver = mErrorObserver
        this.mFailureObserver = mFailureObserver
    }

    /**
     * The overrides hand the generic observers to RichMediatorLiveData, so failures and errors
     * from every request go to the same listeners.
     */
    val notificationLiveData: RichMediatorLiveData<CommonResponse<NotificationListResponse>> =
            object : RichMediatorLiveData<CommonResponse<NotificationListResponse>>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    Log.e("inside_notificaion", "getnotification failure:- ")
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    Log.e("inside_notificaion", "getnotification error:- ")
                    return mErrorObserver
                }

            }

    /**
     * Returns the same instance every time, so observers attached once receive every later page.
     */
    fun getnotificationLiveData(): RichMediatorLiveData<CommonResponse<NotificationListResponse>> {
        Log.e("inside_notificaion", "getnotificationLive:- ")
        return notificationLiveData
    }

    /**
     * clear notification live data
     *
     * @return RichMediatorLiveData
     */
    val clrNotificationLiveData: RichMediatorLiveData<BaseResponse> =
            object : RichMediatorLiveData<BaseResponse>() {
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }

            }

    /**
     * Each page result replaces the previous value in the live data, so appending pages is left to
     * the observer.
     */
    fun getNotifications(pageNo: Int) {
        Log.e("inside_notificaion", "getnotification:- " + pageNo)
        notificationRepo.hitGetNotificationApi(notificationLiveData, pageNo)
    }

    fun clearNotifications() {
        notificationRepo.hitClearNotificationApi(clrNotificationLiveData)
    }

    /**
     * read notification live data
     *
     * @return RichMediatorLiveData
     */
    val readNotificationLiveData: RichMediatorLiveData<BaseResponse> =
            object : RichMediatorLiveData<BaseResponse>() {
                // Same shared observers as the other live data, so a read failure cannot be told
                // apart from a list failure by listener alone.
                override fun getFailureObserver(): Observer<FailureResponse> {
                    return mFailureObserver
                }

                override fun getErrorObserver(): Observer<Throwable> {
                    return mErrorObserver
                }

            }

    /**
     * On success the stored unread count drops by one, even if this notification was already read.
     */
    fun readNotification(id: String) {
        notificationRepo.hitReadNotificationApi(readNotificationLiveData, id)
    }


}
