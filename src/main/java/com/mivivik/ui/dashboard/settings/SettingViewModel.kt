/*
 * Backs the settings screen with two result streams, one for logout and one for the notification
 * toggle, and forwards user actions to SettingRepo, which fills them. Each stream is an anonymous
 * RichMediatorLiveData whose failure and error observer getters read the lateinit fields.
 * setGenericListeners must run before those getters are called, or reading the unset field throws.
 * The UI can observe a stream before triggering its request.
 */
package com.mivivik.ui.dashboard.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.ValidationResponse
import com.mivivik.model.account.SettingResponse
import com.mivivik.model.login.LoginResponse

class SettingViewModel : ViewModel() {

    private val mLogoutRepo: SettingRepo
    private val mNotificationOnOffLiveData: RichMediatorLiveData<CommonResponse<SettingResponse>>

    val mValidateData by lazy { MutableLiveData<ValidationResponse>() }

    private val mLogoutLiveData: RichMediatorLiveData<CommonResponse<LoginResponse>>

    /**
     * These are read only when the anonymous getters run, not during init, so construction works
     * before they are assigned.
     */
    private lateinit var mFailureObserver: Observer<FailureResponse>
    private lateinit var mErrorObserver: Observer<Throwable>


    init {
        mLogoutRepo = SettingRepo()
        mNotificationOnOffLiveData = object : RichMediatorLiveData<CommonResponse<SettingResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }

        mLogoutLiveData = object : RichMediatorLiveData<CommonResponse<LoginResponse>>() {
            override fun getFailureObserver(): Observer<FailureResponse>? {
                return mFailureObserver
            }

            override fun getErrorObserver(): Observer<Throwable> {
                return mErrorObserver
            }
        }
    }

    /**
     * Both streams share this pair of observers.
     */
    fun setGenericListeners(errorObserver: Observer<Throwable>, failureObserver: Observer<FailureResponse>) {
        mErrorObserver = errorObserver
        mFailureObserver = failureObserver
    }

    /**
     * For example, false becomes the entry isPushNotification to "false", and the result lands in
     * mNotificationOnOffLiveData.
     */
    fun onOffNotifications(isNotficationOn:Boolean) {
        val map= HashMap<String, String>()
        map["isPushNotification"] = isNotficationOn.toString()
        mLogoutRepo.hitOnOffNotificationsApi(mNotificationOnOffLiveData,map)
    }



    /**
     * This overload sends nothing; it only exposes the stream that the toggle call fills.
     */
    fun onOffNotifications(): RichMediatorLiveData<CommonResponse<SettingResponse>> {
        return mNotificationOnOffLiveData
    }

    fun getLogoutLiveData(): RichMediatorLiveData<CommonResponse<LoginResponse>> {
        return mLogoutLiveData
    }
    /**
     * Without the JvmName, this property's getter would compile to getLogoutLiveData and clash
     * with the function above; both return the same object.
     */
    @get:JvmName("logoutLiveData") val logoutLiveData get() = getLogoutLiveData()

    /**
     * On success the repo also clears preferences and the cart before observers act on the result.
     */
    fun logOutButtonClicked() {
        mLogoutRepo.hitLogOutApi(mLogoutLiveData)
    }

}
