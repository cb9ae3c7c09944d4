/*
 * A set of static helpers and process-wide state kept in the AppUtils companion object. Most
 * dialogs inflate the same ok_dialog_with_image layout, fill its title, text and image, and use
 * the OK button to dismiss and sometimes to finish or restart activities. Other helpers report app
 * and device details, format epoch milliseconds with SimpleDateFormat, convert dp and px, and
 * parse JSON through one shared Gson. Mutable fields hold shared state: one location dialog, a
 * progress-dialog reference, the last known location, and category, store and position selections
 * that screens set and read through the accessors at the bottom.
 */
package com.mivivik.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.data.DataManager
import com.mivivik.model.SubCategoryModel
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.cart.CartActivity
import com.mivivik.ui.dashboard.ordersummary.MyOrderNewSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrderSummary
import com.mivivik.ui.dashboard.ordersummary.MyOrignalOrderSummary
import com.mivivik.ui.splash.CategoryModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.TimeZone

/**
 * Every member sits in the companion object, so callers use AppUtils.x directly and never need an
 * instance.
 */
class AppUtils {

    companion object {

        /**
         * The setter is renamed so the JVM name does not clash with the explicit
         * setClickCategoryTab function further down.
         */
        @set:JvmName("clickCategoryTab") var clickCategoryTab = 0;
        private val TAG = "AppUtils"
        /**
         * Written only by setUserCurrentLocation and read by getUserCurrentLocation; it stays null
         * until a location is first stored.
         */
        internal var mlastLocation: Location? = null
        /**
         * JvmOverloads gives Java callers a two-argument form that uses the long duration by
         * default.
         */
        @JvmOverloads
        fun showToast(ctx: Context, msg: CharSequence, duration: Int = Toast.LENGTH_LONG): Toast {
            // The toast is built with the short length and then given the caller's duration, so
            // the duration argument decides how long it stays.
            val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
            toast.duration = duration
            toast.show()
            return toast
        }

        /**
         * The one location-permission dialog shared by all callers, so a new request replaces the
         * old dialog rather than stacking another one on top.
         */
        var locationDialog: Dialog? = null
        /**
         * One shared Gson instance, used by fromJson.
         */
        val gson = Gson()
        const val BACKPRESSED_PAYMENT = "backpressedPayment"

        fun showGenericOkDialog(title: String, desc: String, context: Context){
            // Any exception while inflating or showing the dialog is caught and dropped, so the
            // caller gets no signal that nothing appeared.
            try {
                val dialog = Dialog(context)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setContentView(R.layout.ok_dialog_with_image)
                // The icon view is looked up but left alone, so the layout's default image shows.
                val icon = dialog.findViewById<AppCompatImageView>(R.id.img_icon)
                val txt_title = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = dialog.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = dialog.findViewById<AppCompatButton>(R.id.btn_ok)
                txt_title.text = title
                txt_content.text = desc

                ok.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }catch (e:Exception){}
        }

        /**
         * Dismisses and forgets any location dialog that is showing; afterwards locationDialog
         * holds a fresh dialog that was never shown, and showLocationPermissionDialog will dismiss
         * it before building its own.
         */
        fun dismissLocationPermissionDialog(context: Context){
            try {
                if (locationDialog!=null){
                    locationDialog!!.dismiss()
                    locationDialog = null
                }
                locationDialog = Dialog(context)
                locationDialog!!.setCanceledOnTouchOutside(true)
                locationDialog!!.dismiss()
            }catch (e:Exception){}
        }

        fun showLocationPermissionDialog(title: String, desc: String, context: Context){
            try {
                // An earlier dialog is dismissed first so that only one permission dialog is on
                // screen at a time.
                if (locationDialog!=null){
                    locationDialog!!.dismiss()
                    locationDialog = null
                }
                locationDialog = Dialog(context)
                locationDialog!!.setCanceledOnTouchOutside(true)
                locationDialog!!.setContentView(R.layout.ok_dialog_with_image)
                val icon = locationDialog!!.findViewById<AppCompatImageView>(R.id.img_icon)
                val txt_title = locationDialog!!.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = locationDialog!!.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = locationDialog!!.findViewById<AppCompatButton>(R.id.btn_ok)
                txt_title.text = title
                txt_content.text = desc

                // On OK, devices at API 23 or above open this app's system details page, where the
                // user can grant the permission; on older devices the button only closes the
                // dialog.
                ok.setOnClickListener {
                    if (Build.VERSION.SDK_INT >= 23) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", context.packageName, null)
                        intent.data = uri
                        context.startActivity(intent)
                    }
                    // The listener reads the shared field when the button is clicked, so it
                    // dismisses whichever dialog the field holds at that moment.
                    locationDialog!!.dismiss()
                }
                locationDialog!!.show()
            }catch (e:Exception){}
        }

        fun orderPlacedSuccessfullyDialog(title: String, desc: String, context: Context){
            try {
                val dialog = Dialog(context)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setContentView(R.layout.ok_dialog_with_image)
                val icon = dialog.findViewById<AppCompatImageView>(R.id.img_icon)
                val txt_title = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = dialog.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = dialog.findViewById<AppCompatButton>(R.id.btn_ok)
                txt_title.text = title
                txt_content.text = desc

                // Shows the same layout as showGenericOkDialog but with the order-placed icon.
                icon.setImageResource(R.drawable.ic_orderplaced)

                ok.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }catch (e:Exception){}
        }

        fun showOkDialogNoHawker(title: String, desc: String, context: Context){
            try {
                val dialog = Dialog(context)
                // Tapping outside does not close this dialog, so the OK handler below always runs
                // before it goes away.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.ok_dialog_with_image)
                val txt_title = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = dialog.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = dialog.findViewById<AppCompatButton>(R.id.btn_ok)

                txt_title.text = title
                txt_content.text = desc


                // When the host is one of the three order-summary activities, OK sets RESULT_OK
                // and finishes it so the screen that opened it can react; any other context only
                // has the dialog closed.
                ok.setOnClickListener {
                    if (context is MyOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }else if (context is MyOrignalOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                    else if (context is MyOrderNewSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }catch (e:Exception){}
        }

        /**
         * The title is hidden, so only the message and the order-placed icon show.
         */
        fun showOkDialogNoHawkerOrderPlaced( desc: String, context: Context){
            try {
                val dialog = Dialog(context)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.ok_dialog_with_image)
                val icon = dialog.findViewById<AppCompatImageView>(R.id.img_icon)
                val txt_title = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = dialog.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = dialog.findViewById<AppCompatButton>(R.id.btn_ok)

                icon.setImageResource(R.drawable.ic_orderplaced)
                txt_title.visibility = View.GONE
                txt_content.text = desc

                // Only MyOrderSummary and MyOrignalOrderSummary are finished with RESULT_OK here;
                // a MyOrderNewSummary host only has the dialog dismissed.
                ok.setOnClickListener {
                    if (context is MyOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }else if (context is MyOrignalOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }catch (e:Exception){}
        }


        fun showOkDialogNoHawkerCanceled( desc: String, context: Context){
            try {
                val dialog = Dialog(context)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(R.layout.ok_dialog_with_image)
                val icon = dialog.findViewById<AppCompatImageView>(R.id.img_icon)
                val txt_title = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
                val txt_content = dialog.findViewById<AppCompatTextView>(R.id.txt_content)
                val ok = dialog.findViewById<AppCompatButton>(R.id.btn_ok)

                // Same flow as showOkDialogNoHawkerOrderPlaced but with the cancel image instead of
                // the order-placed image.
                icon.setImageResource(R.drawable.ic_canceled_popup)
                txt_title.visibility = View.GONE
                txt_content.text = desc

                ok.setOnClickListener {
                    if (context is MyOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }else if (context is MyOrignalOrderSummary){
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }catch (e:Exception){}
        }

        /**
         * Returns null when the context is null or the package lookup fails; otherwise it returns
         * the versionName from the package info.
         */
        fun getApplicationVersionNumber(context: Context?): String? {
            if (context == null)
                return null
            var currentVersion: String? = null
            try {
                currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return currentVersion
        }



        /**
         * The token arrives asynchronously: the listener stores it in DataManager once the task
         * succeeds, and logs a warning on failure without storing anything. The catch covers only
         * errors thrown while the request is being started.
         */
        fun getFCMToken(context: Context){
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        DataManager.instance!!.saveFCMToken(task.result)
                    } else {
                        Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                        return@addOnCompleteListener
                    }
                }

            }catch (e:Exception){ e.printStackTrace()}
        }

        fun getDeviceId(context: Context): String {
            var device_id = ""
            // Returns the system ANDROID_ID value as the device id.
            device_id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            return device_id
        }

        fun showDialog(ctx: Context, message: String, positiveBtnLabel: String, negativeBtnLabel: String, dialogClickListener: DialogInterface.OnClickListener) {
            // A null listener fails here with that message before any dialog is built; the same
            // listener then handles both buttons and can tell them apart by the which argument.
            Objects.requireNonNull(dialogClickListener, "Action listener cannot be null")
            val builder = AlertDialog.Builder(ctx)
            builder.setMessage(message)
                    .setPositiveButton(positiveBtnLabel, dialogClickListener)
                    .setNegativeButton(negativeBtnLabel, dialogClickListener).show()
        }

        /**
         * Tapping outside closes the dialog only when setCancelable is true. OK dismisses it,
         * clears the whole task first when the host is HomeActivity or CartActivity, then starts
         * OnboardActivity and finishes the host.
         */
        fun showOkDialogWithImage(context: Activity, title: String, description: String, dailogImageView: Drawable, ok: String, setCancelable: Boolean) {
            val dialog = Dialog(context)
            dialog.setCanceledOnTouchOutside(setCancelable)
            dialog.setContentView(R.layout.ok_dialog_with_image)

            // Makes the window background transparent, so only the layout's own drawn shape is
            // visible.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val imageView = dialog.findViewById<View>(R.id.img_icon) as AppCompatImageView
            val txt_title = dialog.findViewById<View>(R.id.txt_title) as AppCompatTextView
            val txt_content = dialog.findViewById<View>(R.id.txt_content) as AppCompatTextView
            val txt_ok = dialog.findViewById<View>(R.id.btn_ok) as AppCompatButton

            txt_title.text = title
            txt_content.text = description
            imageView.setImageDrawable(dailogImageView)
            txt_ok.text = ok
            txt_ok.setOnClickListener {
                dialog.dismiss()
                if (context is HomeActivity){context.finishAffinity()}
                if (context is CartActivity){context.finishAffinity()}
                context.startActivity(Intent(context, OnboardActivity::class.java))
                context.finish()
            }

            dialog.show()
        }

        fun showOkDialogWithImageWithBAck(context: Context, title: String, description: String, dailogImageView: Drawable, ok: String, setCancelable: Boolean) {
            // The context must be a BaseActivity; any other type throws ClassCastException, and
            // there is no try block here to catch it.
            val dialog = Dialog(context as BaseActivity)
            dialog.setCanceledOnTouchOutside(setCancelable)
            dialog.setContentView(R.layout.ok_dialog_with_image)

            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val imageView = dialog.findViewById<View>(R.id.img_icon) as AppCompatImageView
            val txt_title = dialog.findViewById<View>(R.id.txt_title) as AppCompatTextView
            val txt_content = dialog.findViewById<View>(R.id.txt_content) as AppCompatTextView
            val txt_ok = dialog.findViewById<View>(R.id.btn_ok) as AppCompatButton

            txt_title.text = title
            txt_content.text = description
            imageView.setImageDrawable(dailogImageView)
            txt_ok.setOnClickListener {
                dialog.dismiss()
                // Lowers the stored ongoing-order count by one, for example from 3 to 2, before
                // going back to HomeActivity. A null count throws at the !!.
                DataManager.instance!!.orderOngoingCount = DataManager.instance!!.orderOngoingCount!! -1
                context.startActivity(Intent(context, HomeActivity::class.java))
                (context as BaseActivity).finish()
            }

            dialog.show()
        }

        /**
         * A click handler that does nothing.
         */
        val positiveButtonClick = { dialog: DialogInterface, which: Int -> }

        /**
         * JvmOverloads lets Java callers leave out the labels, which then default to Yes and No.
         */
        @JvmOverloads
        fun showConfirmDialog(ctx: Context, message: String, yesListener: DialogInterface.OnClickListener?, noListener: DialogInterface.OnClickListener?, yesLabel: String = "Yes", noLabel: String = "No") {
            val builder = AlertDialog.Builder(ctx)
            var mYesListener = yesListener
            // A null listener is replaced by one that only dismisses the dialog, so both buttons
            // always close it.
            if (yesListener == null) {
                mYesListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            }
            var mNoListener = noListener
            if (noListener == null) {
                mNoListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            }
            builder.setMessage(message).setPositiveButton(yesLabel, mYesListener).setNegativeButton(noLabel, mNoListener).show()
        }


        /**
         * Only dismissProgressDialog touches this reference in the shown code; it is cleared
         * there, so a null value means no dialog is being tracked.
         */
        internal var mProgressDialog: ProgressDialog? = null

        /**
         * True whenever a reference is held; the dialog's isShowing state is not checked.
         */
        val isProgressDialogVisible: Boolean
            get() = mProgressDialog != null

        fun dismissProgressDialog() {
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
            // Cleared even when nothing was showing, so calling this twice does no harm.
            mProgressDialog = null
        }

        /**
         * Returns 0 when the package lookup fails.
         */
        fun getApplicationVersionCode(ctx: Context): Int {
            var versionCode = 0
            try {
                versionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

        fun getOsVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * A missing phone permission (SecurityException) and a null id both give an empty string,
         * so callers never receive null.
         */
        fun getDeviceImei(ctx: Context): String {
            val telephonyManager = ctx.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return try {
                telephonyManager.deviceId ?: ""
            } catch (e: SecurityException) {
                ""
            }
        }

        /**
         * Sends plain text with a subject through the system chooser, whose heading is title.
         */
        fun share(ctx: Context, sharingMsg: String, emailSubject: String, title: String) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharingMsg)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            ctx.startActivity(Intent.createChooser(shareIntent, title))
        }

        fun setUserCurrentLocation(lastLocation: Location) {
            mlastLocation = lastLocation
        }

        fun getUserCurrentLocation(): Location? {
            return mlastLocation
        }

        /**
         * The place the pages ask the server for (latitude, longitude, pincode): the delivery address,
         * else the search location; a value not stored is null.
         */
        fun askedPlace(): Triple<String?, String?, String?> {
            val address = DataManager.getInstance().userDeliveryAddress
            // Exactly two coordinates are needed: index 1 fills the latitude slot and index 0 the
            // longitude slot. Any other size, or no address at all, falls back to the stored
            // search latitude, longitude and pincode.
            return if (address?.coordinates?.size == 2) {
                Triple(address.coordinates!![1].toString(), address.coordinates!![0].toString(), address.pincode.toString())
            } else {
                Triple(DataManager.getInstance().searchLatitude?.toString(), DataManager.getInstance().searchLongitude?.toString(),
                    DataManager.getInstance().pincode)
            }
        }

        fun hideSoftKeyboard(activity: Activity) {
            val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Closes the soft keyboard for the activity's window; the flags value 0 means no extra
            // options.
            inputManager.hideSoftInputFromWindow(activity.window.decorView.applicationWindowToken, 0)
        }

        public fun converDateTimeToTimestamp(dateMain:String) :Long{

            // The pattern is day/month/year with a 12-hour clock and an AM/PM marker, read in the
            // default time zone and locale. Text that does not match makes parse throw
            // ParseException, which is not caught here.
            var formatter = SimpleDateFormat("dd/MM/yyyy hh:mm a")
           var date = formatter.parse(dateMain)
            Log.e("converttimetimestam","Today is " +date.time+"***************"+date+"#############"+dateMain);
            

            return date.time
        }

        public fun getHourOfDay(dateMain: Long): Int {
            var time = 0L
            // A value of 0 means now, so the current time is used instead.
            if (dateMain == 0L){
                time  = System.currentTimeMillis()
             }else{
                time = dateMain
            }

            //this has to be in ms
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(time)
            // Returns the 0-23 hour in the device's local time zone, for example 14 for a time of
            // 2:30 PM.
            var localDay = calendar.get(Calendar.HOUR_OF_DAY)

            return localDay
        }

        fun convertMillisToDate(d:Long): String{
            // Formats in the device's default time zone and locale, for example month, day, year,
            // then -02:30 PM.
            val format = SimpleDateFormat("MMM dd, yyyy -hh:mm a")
            return format.format(d)
        }

        fun convertMillisToDatewithoutYear(d:Long): String{
            val format = SimpleDateFormat("MMM dd - hh:mm a")
            return format.format(d)
        }

        fun convertMillisToDateAddHour(d:Long): String{
            val calendar = Calendar.getInstance()

            calendar.timeInMillis = d
            // Calendar.add moves the time one hour forward and rolls over day, month and year, so
            // 11:30 PM becomes 12:30 AM on the next day before formatting.
            calendar.add(Calendar.HOUR,1)
            val newDate = calendar.timeInMillis


            val format = SimpleDateFormat("MMM dd, yyyy - hh:mm a")

            return format.format(newDate)
        }

        fun convertMillisToDateAddHalfHour(d:Long): String{
            val calendar = Calendar.getInstance()

            calendar.timeInMillis = d
            // Adds 180 minutes, so 10:15 AM is shown as 01:15 PM; only the time is printed, not
            // the date.
            calendar.add(Calendar.MINUTE,180)
            val newDate = calendar.timeInMillis


            val format = SimpleDateFormat("hh:mm a")

            return format.format(newDate)
        }

        fun convertMillisToDateAddHalfHour1(d:Long): String{
            val calendar = Calendar.getInstance()

            calendar.timeInMillis = d
            // Adds 60 minutes, so 10:15 AM is shown as 11:15 AM.
            calendar.add(Calendar.MINUTE,60)
            val newDate = calendar.timeInMillis


            val format = SimpleDateFormat("hh:mm a")

            return format.format(newDate)
        }

        fun convertMillisToTimeAddHalfHour(d:Long): String{
            val calendar = Calendar.getInstance()

            calendar.timeInMillis = d
            // Works the same as convertMillisToDateAddHalfHour1: 60 minutes are added and only
            // hh:mm a is shown.
            calendar.add(Calendar.MINUTE,60)
            val newDate = calendar.timeInMillis


            val format = SimpleDateFormat("hh:mm a")

            return format.format(newDate)
        }

        /**
         * Declared as nullable, but it always returns the current epoch milliseconds.
         */
        fun getCuurentTimestamp()    :Long? =   Date().time


        fun getDatetimeFromMillis(d:Long): String{
            val format = SimpleDateFormat("dd-MM-yyyy hh:mm a")
            val d = Date(d)
            return format.format(d)
        }

        fun gettimeFromMillis(d:Long): String{
            // Formats a length of time rather than a clock time: GMT stops any time-zone offset
            // from being added, and only minutes and seconds are printed. For example 125000 ms
            // gives 02:05, and 3725000 ms also gives 02:05 because the hour is dropped.
            val format = SimpleDateFormat("mm:ss")
            format.timeZone = TimeZone.getTimeZone("GMT")
            val d = Date(d)
            return format.format(d)
        }

        fun inFromLeftAnimation(): Animation {
            // Slides in along x from one full parent width to the left to its place, over 200 ms,
            // starting slowly and speeding up.
            val inFromLeft = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
            inFromLeft.duration = 200
            inFromLeft.interpolator = AccelerateInterpolator()
            return inFromLeft
        }

        fun inTopToBottomAnimation(): Animation {
            // Same timing as inFromLeftAnimation, but moves along y from one parent height above
            // to its place.
            val inFromLeft = TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f)
            inFromLeft.duration = 200
            inFromLeft.interpolator = AccelerateInterpolator()
            return inFromLeft
        }
        fun isMyServiceRunning(serviceClass: Class<DownloadService>, context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Integer.MAX_VALUE puts no limit on the list, so every running service is compared by
            // fully qualified class name; the first match returns true.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name.equals(service.service.className)) {
                    return true
                }
            }
            return false
        }

         /**
          * Returns an empty string when the URL has no ".pdf"; otherwise for example
          * "mivivik_42.pdf" for id 42, or "mivivik_null.pdf" when the id is null.
          */
         fun getFileName(url: String, _id: String?): String {

             // The file name stays empty unless the URL contains .pdf anywhere in it.
             var fileName = ""

            if (url.contains(".pdf")) {
                fileName = "mivivik_$_id" + ".pdf"
            }

             return fileName
        }

        fun checkInternetConnection(context:Context): Boolean {
            var resultant = false;
            var cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager;

            // The loop does not stop early: the result is true if any network reports CONNECTED,
            // and false when none do or the list is empty.
            for (nw in cm.allNetworkInfo) {
                if (nw.state === NetworkInfo.State.CONNECTED) {
                    resultant = true
                }
            }
            return resultant
        }

        fun dpToPx(value: Int, context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            // Scales by the screen's horizontal dpi over the 160 baseline, so at xdpi 320 a value
            // of 10 dp gives 20 px; the result is rounded to the nearest whole pixel.
            return Math.round(value * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        }

        fun pxToDp(px: Int, context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            // The reverse of the Int dpToPx: at xdpi 320, 20 px gives 10 dp.
            return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        }

        fun dpToPx(context: Context, valueInDp: Float): Float {
            val metrics = context.resources.displayMetrics
            // This overload scales with the system's standard dip conversion and returns a Float
            // without rounding.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics)
        }

        // Applies a percentage discount; a zero discount leaves the price unchanged
        fun getOfferDiscountedPrice(currentPrice: Float, discountPer: Float): Float {
            // For example, a price of 200 with a 15 discount gives 200 - 0.15 × 200 = 170.
            return if (discountPer != 0f) currentPrice - discountPer / 100 * currentPrice else currentPrice
        }

        /**
         * Parses with the shared Gson instance into an object of classOfT.
         */
        fun <T> fromJson(json: String?, classOfT: Class<T>?): T = gson.fromJson(json, classOfT)

        fun textCapatalizeWords(name: String?): String {
            // A null name throws at the !!. The text is split on single spaces, so a double space
            // leaves an empty word and the original spacing is kept; each word gets an upper-case
            // first letter.
            val words = name!!.split(' ')
            return words.joinToString(separator = " ") { w -> w.capitalize() }
        }



        /**
         * This dialog cannot be closed by tapping outside it. When isMaintanince is false, OK
         * opens the app's store page in a viewer; when it is true, OK closes every activity in the
         * task, which needs the context to be an Activity. The dialog is dismissed in both cases.
         */
        fun showForceUpdateDialog(context: Context, text:String, desc:String, isMaintanince:Boolean) {
            val dialog = Dialog(context)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.ok_dialog_with_image)

            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val imageView = dialog.findViewById<View>(R.id.img_icon) as AppCompatImageView
            val txt_title = dialog.findViewById<View>(R.id.txt_title) as AppCompatTextView
            val txt_content = dialog.findViewById<View>(R.id.txt_content) as AppCompatTextView
            val txt_ok = dialog.findViewById<View>(R.id.btn_ok) as AppCompatButton

            txt_title.text = text
            txt_content.text = desc

            txt_ok.setOnClickListener {
                if (!isMaintanince){
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivivik")))
                }
                else{
                    (context as Activity).finishAffinity()

                }

                dialog.dismiss()


            }

            dialog.show()
        }

       /**
        * A shared list that any caller can replace or change; it starts empty.
        */
       var subCategoryModelList : ArrayList<SubCategoryModel> = ArrayList()



        /**
         * Renamed getter so it does not clash with the explicit getCategoryModelList function
         * below.
         */
        @get:JvmName("categoryModelList") var categoryModelList : ArrayList<CategoryModel> = ArrayList()
        @set:JvmName("globalCategoryId") var globalCategoryId = ""
        var globalSubCategoryId = ""
        /**
         * Both accessors are renamed so the explicit get and set functions below can keep the
         * usual Java names. The location and pincode defaults are strings such as 0 and 0.0, not
         * numbers.
         */
        @get:JvmName("globalStoreId") @set:JvmName("globalStoreId") var globalStoreId = ""
        @get:JvmName("globalPInCode") @set:JvmName("globalPInCode") var globalPInCode = "0"
        @get:JvmName("globalLat") @set:JvmName("globalLat") var globalLat = "0.0"
        @get:JvmName("globalLong") @set:JvmName("globalLong") var globalLong = "0.0"

        var storeID = ""

        /**
         * Starts as true; setIsvecart and the renamed setter both write it.
         */
        @set:JvmName("isvecart") var isvecart = true

        // Callers also reach the values above through Java-style accessors.
        fun getCategoryModelList() = categoryModelList
        fun getGlobalStoreId() = globalStoreId
        fun getGlobalPInCode() = globalPInCode
        fun getGlobalLat() = globalLat
        fun getGlobalLong() = globalLong
        fun setClickCategoryTab(value: Int) { clickCategoryTab = value }
        fun setGlobalCategoryId(value: String) { globalCategoryId = value }
        fun setGlobalStoreId(value: String) { globalStoreId = value }
        fun setGlobalPInCode(value: String) { globalPInCode = value }
        fun setGlobalLat(value: String) { globalLat = value }
        fun setGlobalLong(value: String) { globalLong = value }
        fun setIsvecart(value: Boolean) { isvecart = value }

        var productLayoutSelected = false
        var fromClickProduct =  false
        /**
         * Starts at -1 and is changed only by outside callers; productLayoutSelected and
         * fromClickProduct start as false.
         */
        var globalClickProduct =  -1
    }
}
