/*
 * Starts the contact-us request without waiting for it. HitContactUsCallback later writes the
 * outcome into the caller's live data, and callers watch that object for the result.
 */
package com.mivivik.ui.dashboard.termsandapp

import com.mivivik.base.RichMediatorLiveData
import com.mivivik.data.DataManager
import com.mivivik.model.CommonResponse
import com.mivivik.model.login.LoginResponse

class ContactUsRepo {

    /*
    * Hit Contact Us Api
    */
    fun hitContactUsApi(
        liveData: RichMediatorLiveData<CommonResponse<LoginResponse>?>,
        products: HashMap<String, String>
    ) {
        DataManager.getInstance().hitContactUsApi(products).enqueue(HitContactUsCallback(liveData))
    }

}
