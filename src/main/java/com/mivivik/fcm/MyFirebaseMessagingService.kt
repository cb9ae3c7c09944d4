/*
 * Turns each incoming data message into a system notification that opens HomeActivity, and reports
 * every refreshed messaging token to the backend. onMessageReceived hands the payload to
 * handlePushNotification, which turns the string map into a NotificationModel through JSON and
 * Gson. showNotification then builds, in order, a back-stack intent, a pending intent, the channel
 * and finally the notification. No state is kept between messages, and the ids for the pending
 * intent and the notification are read from the clock when each is built.
 */
package com.mivivik.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.HomeViewModel
import com.mivivik.utils.AppUtils
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(firebaseToken: String) {
        Log.e("CheckPayload : ", firebaseToken.toString())
        super.onNewToken(firebaseToken)
        // The new token is stored and sent up as HomeActivity sends it: as the user's device token
        // when someone is logged in, else as the guest's.
        DataManager.getInstance().saveFCMToken(firebaseToken)
        // The view model exists only for this call and gets observers that do nothing, so errors
        // and failures from the token upload are discarded.
        val homeViewModel = HomeViewModel().apply { setGenericListeners(Observer<Throwable> {}, Observer<FailureResponse> {}) }
        // A null or empty userId counts as no logged-in user.
        if (DataManager.getInstance().userId.isNullOrEmpty()) {
            homeViewModel.updateDeviceTokenGuest(AppUtils.getDeviceId(this), firebaseToken)
        } else {
            homeViewModel.updateDeviceToken(AppUtils.getDeviceId(this), firebaseToken)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("checkMeasse","***********"+remoteMessage.data.toString())
        val data = remoteMessage.data
        handlePushNotification(data)
    }

    private fun handlePushNotification(data: Map<String, String>) {
        // JSONObject wraps the string map so Gson can map its keys onto NotificationModel fields.
        // Keys with no matching field are ignored, and fields with no matching key stay unset.
        val obj = JSONObject(data)
        val firstorData = Gson().fromJson(obj.toString(), NotificationModel::class.java)
        if (firstorData.notificationType == "requestAutoRejected") {

        }
        showNotification(firstorData)

    }

    private fun showNotification(data: NotificationModel) {
        // addNextIntentWithParentStack places the parent activities declared for HomeActivity
        // beneath it, so Back from the opened screen returns through that stack instead of leaving
        // the app.
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(handleIntent(data))
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing pending intent with the same
        // request code. Because the request code comes from the clock, each notification normally
        // gets its own pending intent with its own extras.
        val pendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                stackBuilder.getPendingIntent(generateUniqueId(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }else{
                stackBuilder.getPendingIntent(generateUniqueId(), PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_one)
        // The notification and its channel must share one id
        val channelId = "channel"
        var builder: NotificationCompat.Builder
        // Only type "2" gets the Cancel action, and that action fires the same pending intent as
        // tapping the body, so both open HomeActivity with the same extras. The two branches are
        // otherwise identical.
        if (data.type=="2"){
             builder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.b_72_app_logo)
                .setAutoCancel(true)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.app_logo_72px))
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.close_fill_1, getString(R.string.cancel), pendingIntent)


        }else{
             builder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.b_72_app_logo)
                .setAutoCancel(true)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.app_logo_72px))
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)
        }

        // On Android 8.0 and later the channel must exist before notify is called, or the
        // notification is not shown.
        createNotificationChannel(data, channelId)
        // This id is read from the clock again, so it can differ from the pending intent's request
        // code. A notification that gets the same id as one already shown replaces it.
        getNotificationManager().notify(generateUniqueId(), builder.build())
    }

    /**
     * HomeActivity reads the action string and the requestId and firestorData extras to recognise
     * a launch from a notification. The whole model travels as an extra, so NotificationModel has
     * to be Serializable or Parcelable for putExtra to accept it.
     */
    private fun handleIntent(data: NotificationModel): Intent {
        return Intent(this, HomeActivity::class.java)
            .setAction("notificationType")
            .putExtra("requestId", data.requestId)
            .putExtra("firestorData", data)
    }

    private fun createNotificationChannel(data: NotificationModel, channelId: String) {
        // Channels exist only from Android 8.0 on; older versions take sound and behaviour from
        // the builder alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val from = data.message

            val importance =
                NotificationManager.IMPORTANCE_DEFAULT

            // Re-creating a channel with an existing id updates only its name and description.
            // Importance, lights and vibration keep the values from its first creation, so later
            // changes to them here do not reach devices where the channel already exists.
            val channel = NotificationChannel(
                channelId,
                "Egreeen",
                importance
            )
            // The channel description is the message text of the latest notification, since
            // each call updates the existing channel.
            channel.description =
                from
            channel.setShowBadge(true)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.lightColor = ContextCompat.getColor(this,R.color.colorPrimary)

            getNotificationManager().createNotificationChannel(channel)
        }
    }

    private fun getNotificationManager(): NotificationManager {
        return getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Keeps the low 32 bits of the millisecond clock, so the value wraps and can be negative. For
     * example, 3,000,000,000 ms becomes -1,294,967,296.
     */
    private fun generateUniqueId() = System.currentTimeMillis().toInt()
}
