/*
 * Sends the home screen's cart, device-token and cancel-reason requests through DataManager and
 * routes each asynchronous answer back to the caller. The cart and token methods take a
 * RichMediatorLiveData from the caller and, in their NetworkCallback, put a success into value, a
 * FailureResponse into failure and a Throwable into error; the repository keeps no state for them.
 * The signed-in token update does more on a bad outcome, clearing stored preferences and, on a
 * server failure, the Room cart table as well. The cancel-reason call instead talks to the UI
 * directly, opening a dialog on success or showing a toast otherwise.
 */
package com.mivivik.ui.dashboard

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.mivivik.base.NetworkCallback
import com.mivivik.base.RichMediatorLiveData
import com.mivivik.customviews.CancelOrderDialogCommon
import com.mivivik.data.DataManager
import com.mivivik.listeners.CancelHawkersDialogCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.UpdateCartMddel
import com.mivivik.model.cart.CartResponse
import com.mivivik.model.login.LoginResponse
import com.mivivik.ui.dashboard.ordersummary.CancelReasonListItem
import com.mivivik.ui.dashboard.ordersummary.CancelReasonResponse
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeRepo {

    /**
     * Holds the cancel-reason list from the last 200 reply to hitCancelReasonAPI; it is replaced
     * on each such reply and read only to build the dialog.
     */
    private var CancelReasonList: List<CancelReasonListItem>? = ArrayList()

    /**
     * Posts the given cart body; each outcome lands in one of liveData's value, failure or error
     * slots, so an observer has to watch all three to see every result.
     */
    fun hitUpadteCartListApi(
        liveData: RichMediatorLiveData<CommonResponse<CartResponse>>,
        hawker: UpdateCartMddel
    ){
        val call = DataManager.getInstance().hitUpadteCartListApi(hawker)
        call.enqueue(object : NetworkCallback<CommonResponse<CartResponse>>() {
            override fun onSuccess(t: CommonResponse<CartResponse>?) {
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
     * Routes its outcomes the same way as hitUpadteCartListApi. The map goes to DataManager
     * unchanged, so the empty map from HomeViewModel adds no parameters of its own.
     */
    fun hitgetCartListApi(
        liveData: RichMediatorLiveData<CommonResponse<CartResponse>>,
        cart: HashMap<String, String>
    ) {

        val call = DataManager.getInstance().hitgetCartListApi(cart)
        call.enqueue(object : NetworkCallback<CommonResponse<CartResponse>>() {
            override fun onSuccess(t: CommonResponse<CartResponse>?) {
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
     * Unlike the other methods here, its failure and error paths also clear the stored session, so
     * a bad reply can leave the app signed out.
     */
    fun hitUpdateDeviceToken(
        liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
        token: HashMap<String, String>
    ) {
        Log.e("inside_homeactivi","hit update device token")
        val call = DataManager.getInstance().hitUpdateDeviceToken(token)
        call.enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {

            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
                liveData.value = t
            }

            override fun onFailure(failureResponse: FailureResponse) {
                // A server's refusal of the token update drops the stored session and the local
                // cart, so the user ends up signed out with an empty cart. A timeout or an
                // unknown host (NO_INTERNET) keeps both.
                liveData.failure = failureResponse
                if (failureResponse.errorCode == NetworkCallback.NO_INTERNET) return
                // Clear the stored session and the local cart
                DataManager.getInstance().clearPreferences()
                // The cart wipe runs on a GlobalScope coroutine rather than inside the callback,
                // so it is tied to no screen's lifecycle and may finish after the callback returns
                // and after the preferences are already cleared.
                GlobalScope.launch {
                    DataManager.getInstance().database.cartDao().emptyCartData()
                }
            }

            override fun onError(t: Throwable) {
                liveData.error = t
                // A network error is no answer from the server, so the session is kept; any
                // other error clears the preferences, and the local cart is kept.
                if (t !is IOException) DataManager.getInstance().clearPreferences()
            }
        })
    }


     /**
      * Routes outcomes like hitUpdateDeviceToken but leaves the preferences and the local cart
      * untouched on failure and on error.
      */
     fun hitUpdateDeviceTokenGuest(
        liveData: RichMediatorLiveData<CommonResponse<LoginResponse>>,
        token: HashMap<String, String>
    ) {
        val call = DataManager.getInstance().hitUpdateDeviceTokenGuest(token)
        call.enqueue(object : NetworkCallback<CommonResponse<LoginResponse>>() {

            override fun onSuccess(t: CommonResponse<LoginResponse>?) {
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
     * Always asks for the "cart" reason type; requestId and order_Id are not sent with the request
     * and are only handed to the dialog, together with the activity and the callback.
     */
    fun hitCancelReasonAPI(
        requestId: String,order_Id:String,myOrdersActivity: Activity,
        dialogCallback: CancelHawkersDialogCallback
    ) {
        val call =
            DataManager.getInstance().hitCancelReason("cart")
        call.enqueue(object : NetworkCallback<CancelReasonResponse>() {
            override fun onSuccess(t: CancelReasonResponse?) {
                // Only a statusCode of 200 opens the dialog; any other code in a successful reply
                // shows nothing. The dialog gets the fetched list, the order and request ids, and
                // three empty strings.
                if (t!!.statusCode == 200) {
                    CancelReasonList = t.data?.cancelReasonList
                   CancelOrderDialogCommon( myOrdersActivity, dialogCallback,
                       CancelReasonList as ArrayList<CancelReasonListItem>, order_Id, requestId, "", "", "" )
                        .show()
                }
            }

            // Failure and error are both shown as a long toast with the object's toString text, on
            // the activity that was passed in.
            override fun onFailure(failureResponse: FailureResponse) {
                Toast.makeText(myOrdersActivity, failureResponse.toString(), Toast.LENGTH_LONG)
                    .show()
            }

            override fun onError(t: Throwable) {
                Toast.makeText(myOrdersActivity, t.toString(), Toast.LENGTH_LONG)
                    .show()

            }
        })
    }




}
