/*
 * A base activity that subclasses extend. It inflates each child's layout into a shared container
 * and provides progress dialogs, toasts, fragment transactions, error hooks and logout. It also
 * watches the signed-in user's documents in the Firestore "requests" collection. onCreate runs its
 * steps in a fixed order: base layout, container lookup, child layout, the error, failure and
 * loading observers, then the pending/delivered listener. The accepted, auto-reject, completed and
 * cancel listeners start only when a subclass calls their public methods. Snapshot callbacks share
 * state through fields (order id, dialogs) and through flags and id lists kept in AppConstants and
 * DataManager. Every non-empty snapshot, except in the completed listener, ends with a local
 * "updateongoingcount" broadcast. Every registration is removed in onDestroy.
 */
package com.mivivik.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.mivivik.R
import com.mivivik.constants.AppConstants
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.OnboardActivity
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.completedrequestfirestore.CompleteMyOrderActivity
import com.mivivik.ui.payment.PaymentActivityV2
import com.mivivik.ui.splash.SplashActivity
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Abstract Activity class which sets the layout and container to be used by its child Activities.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * The three observer fields are lateinit and are assigned in initObservers during onCreate.
     * Reading them through the getters before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingStateObserverField: Observer<Boolean>
    private var pb_loader: ProgressBar? = null

    /**
     * Looked up in onCreate. setLayout and removeLayout dereference it with !!, so neither may run
     * before onCreate has set it.
     */
    private var baseContainer: FrameLayout? = null
    /**
     * Holds only the dialog from the latest showProgressDialog call. hideProgressDialog,
     * onFailure, onErrorOccurred and onPause all act on this reference.
     */
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var errorObserverField: Observer<Throwable>
    private lateinit var failureResponseObserverField: Observer<FailureResponse>

    //Child Activities return the layout resource id to inflate into the base container, or -1 for none.
    protected abstract fun getResourceId(): Int

    //Accepted Variables
    private var canceldialog: Dialog? = null
    /**
     * Each dialog builder replaces its field with a fresh Dialog. onStop dismisses these three,
     * and onPause also does so on API level 31 and above.
     */
    private var accepteddialog: Dialog? = null
    private var completeddialog: Dialog? = null

    /**
     * Shown by waitingForHawkerDialog. It is dismissed from the accepted, pending/delivered and
     * auto-reject listeners, so a matching Firestore change closes it without the user pressing
     * the button.
     */
    private var waitingdialog: Dialog? = null
    /**
     * Holds the last clock value computed in waitingForHawkerDialog: hours plus minutes divided by
     * 100.
     */
    private var z: Double? = null
    /**
     * Written by both the accepted and the cancel listener with the orderId of the change being
     * processed. After a snapshot it holds the last id seen.
     */
    var orderIdBase: String = ""
    /**
     * requestType of the last accepted change. Only schedule and requestNow lead on to the
     * accepted dialog.
     */
    var requestTypeValue: String = ""
    /**
     * The accepted listener clears this list on every non-empty snapshot. getProductList returns
     * this same list object, so anyone holding it sees it emptied.
     */
    var productTypeList: ArrayList<Any> = ArrayList()

    /**
     * These in-memory sets are merged with the ids DataManager has stored. Each new order id is
     * added and the whole set is saved back, and later snapshots are checked against that stored
     * list so that one order id leads to one dialog.
     */
    private var storeOrderId: HashSet<String> = HashSet()
    private var cancelstoreOrderId: HashSet<String> = HashSet()
    private var completedstoreOrderId: HashSet<String> = HashSet()
    /**
     * Per-instance gate for the auto-reject listener. It is false until that listener's first
     * snapshot arrives and true afterwards.
     */
    var autoRejecthawker = false

    /**
     * Starts true for every new instance and is set false at the end of onCreate.
     */
    private var isFirstOnCreate = true


    fun getProductList(): ArrayList<Any> {
        return productTypeList
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText. The event
     * is then always passed on, so normal touch handling still runs. EditText classes whose name
     * starts with android.webkit. are left alone.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var focusedView = currentFocus
        if (focusedView != null) {
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
                if (focusedView is EditText) {
                    val viewType = focusedView.javaClass.name
                    if (!viewType.startsWith("android.webkit.")) {
                        val scrcoords = IntArray(2)
                        focusedView.getLocationOnScreen(scrcoords)
                        // rawX is in screen coordinates. Subtracting the view's screen position
                        // and adding its left edge gives the touch in the parent's coordinates,
                        // which getLeft and getRight use. E.g. a view at screen x 100 with left
                        // 20, touched at rawX 90, gives x 10. That is less than 20, so the touch
                        // is outside.
                        val x: Float = ev.rawX + focusedView.getLeft() - scrcoords[0]
                        val y: Float = ev.rawY + focusedView.getTop() - scrcoords[1]

                        // A point outside the view's rectangle hides the keyboard through the
                        // window token. A touch inside keeps the keyboard open.
                        if (x < focusedView.getLeft() || x > focusedView.getRight() || y < focusedView.getTop() || y > focusedView.getBottom())
                            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                                .hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set first, because the container and loader lookups below come
        // from it.
        setContentView(R.layout.activity_base)

        // Saved state carries the process id written in onSaveInstanceState. A different id means
        // this is a new process, so the app restarts at SplashActivity in a cleared task instead
        // of rebuilding this screen.
        if (savedInstanceState != null) {
            if (Process.myPid().toString() != savedInstanceState.getString("PID")) {
                val intent = Intent(
                    getApplicationContext(),
                    SplashActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
        }

        // isFirstOnCreate is still true on this instance here. So any onCreate with saved state
        // also starts the launcher intent and finishes every activity of the task, and this branch
        // and the PID branch above can both fire.
        if (isFirstOnCreate && null != savedInstanceState) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(intent)
            finishAffinity()
        }
        isFirstOnCreate = false

        // Forces light mode on every onCreate, before the child layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        baseContainer = findViewById(R.id.rl_base_container)
        pb_loader = findViewById(R.id.pb_loader)
        // Order matters here. setLayout needs baseContainer, and initObservers must run before any
        // subclass reads the observer getters. The pending/delivered listener starts here for
        // every subclass, while the other listeners wait for explicit calls.
        setLayout()
        initObservers()
        rejectedObserveHawkerRequestsStatus()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * onCreate compares the PID saved here when the activity is recreated.
     */
    override fun onSaveInstanceState(bundle: Bundle){
        super.onSaveInstanceState(bundle)
        bundle.putString("PID", Process.myPid().toString());
    }

    /**
     * Called only when saved state exists, after onStart. It sends the user to HomeActivity in a
     * cleared task and finishes this screen, in addition to whatever onCreate already started.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle){
        super.onRestoreInstanceState(savedInstanceState)
        Log.i("MyTag", "onRestoreInstanceState")
        val intent = Intent(applicationContext, HomeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }


    /**
     * Dismisses the cancel, accepted and completed dialogs when the screen leaves view. The
     * waiting dialog and the progress dialog are not touched here.
     */
    override fun onStop() {
        super.onStop()
        Log.e("acceptedcomestop", " " + this)

        if (canceldialog != null) {
            canceldialog!!.dismiss()
        }

        if (accepteddialog != null) {
            accepteddialog!!.dismiss()
        }

        if (completeddialog != null) {
            completeddialog!!.dismiss()
        }
    }

    /**
     * From API level 31 these dialogs and the progress dialog are already dismissed on pause. On
     * lower levels they stay until onStop, and the progress dialog stays.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= 31) {
            if (canceldialog != null) {
                canceldialog!!.dismiss()
            }
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
            if (canceldialog != null) {
                canceldialog!!.dismiss()
            }
            if (accepteddialog != null) {
                accepteddialog!!.dismiss()
            }
            if (completeddialog != null) {
                completeddialog!!.dismiss()
            }

        }
    }

    /**
     * Every listener registration this activity started is removed here. Each registration is
     * kept in its own field.
     */
    override fun onDestroy() {
        // Registrations for listeners a subclass never started stay null and are skipped. Removing
        // the others stops callbacks that refer to this activity and its dialogs.
        super.onDestroy()
        if (rejectListenerRegistration != null) {
            rejectListenerRegistration!!.remove()
        }
        accepListenerRegistration?.remove()
        cancelListenerRegistration?.remove()
        completedListenerRegistration?.remove()
        autoRejectListenerRegistration?.remove()
    }


    /**
     * Each observer forwards to an open hook. Subclasses change the behaviour by overriding
     * onErrorOccurred, onFailure or onLoadingStateChanged, not by replacing the observers.
     */
    private fun initObservers() {
        errorObserverField = Observer<Throwable> { throwable: Throwable -> onErrorOccurred(throwable) }
        failureResponseObserverField =
            Observer<FailureResponse> { failureResponse: FailureResponse -> onFailure(failureResponse) }
        loadingStateObserverField = Observer<Boolean> { isLoading: Boolean -> onLoadingStateChanged(isLoading) }
    }

    /**
     * Calling a listener's start method again replaces the registration stored in its field.
     */
    private var cancelListenerRegistration: ListenerRegistration? = null
    private var accepListenerRegistration: ListenerRegistration? = null
    private var completedListenerRegistration: ListenerRegistration? = null
    private var rejectListenerRegistration: ListenerRegistration? = null
    private var autoRejectListenerRegistration: ListenerRegistration? = null

    /**
     * Provides instance of error observer object
     *
     * @return error observer instance
     */
    fun getErrorObserver(): Observer<Throwable> {
        return errorObserverField
    }

    /**
     * Provides instance of failure observer object
     *
     * @return failure observer instance
     */
    fun getFailureResponseObserver(): Observer<FailureResponse> {
        return failureResponseObserverField
    }

    // Subclasses also read the observers in property form.
    @get:JvmName("errorObserver") val errorObserver get() = getErrorObserver()
    /**
     * The JvmName annotations rename these property getters. Without them they would compile to
     * getErrorObserver and getFailureResponseObserver and clash with the functions above.
     */
    @get:JvmName("failureResponseObserver") val failureResponseObserver get() = getFailureResponseObserver()

    /**
     * Provides instance of loading state observer object
     *
     * @return loading state observer instance
     */
    open fun getLoadingStateObserver(): Observer<Boolean> {
        return loadingStateObserverField
    }

    /**
     * Method which will be called when API callback returns with failure response.
     *
     * @param failureResponse instance of [com.mivivik.model.FailureResponse] class
     */
    protected open fun onFailure(failureResponse: FailureResponse) {
        // Every failure first hides the progress dialog. Codes 411, 423 and 403, or exactly this
        // session message, end the session through logout. Other failures are only logged. A
        // subclass that overrides this without calling super loses both steps.
        hideProgressDialog()
        Log.e("onFailure:", failureResponse.errorMessage.toString() + "  " + failureResponse.errorCode)
        if (failureResponse.errorCode == 411 || failureResponse.errorCode == 423 || failureResponse.errorCode == 403
            ||  failureResponse.errorMessage == "Your login session has been expired.") {
            logout()
        }

    }


    /**
     * Method which will be called when API callback returns with Error.
     *
     * @param throwable instance of Throwable class
     */
    protected open fun onErrorOccurred(throwable: Throwable) {

        // Only hides the progress dialog and logs. Nothing is shown to the user unless a subclass
        // overrides this.
        hideProgressDialog()
        Log.e("onErrorOccurred: ", throwable.message + "")

    }


    /**
     * Method which gets the loading state of activity as a parameter
     *
     * @param loading boolean value of loading state
     */
    protected open fun onLoadingStateChanged(loading: Boolean) {

    }

    /**
     * Method which will set the layout width and height and add child layout to activity layout.
     */
    open fun setLayout() {
        // A value of -1 means the child supplies no layout, and the container is left as it is.
        // Otherwise old children are removed first, so repeated calls do not stack layouts.
        // Inflating with a null root drops the layout root's own params, and the MATCH_PARENT
        // params here are used instead.
        if (getResourceId() != -1) {
            removeLayout()
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            baseContainer!!.addView(layoutInflater.inflate(getResourceId(), null), params)
        }
    }


    /**
     * Method to add fragment to the Activity.
     *
     * @param containerViewId which is used to place fragment.
     * @param fragment which is used to represent container.
     * @param tag tag for the fragment transaction.
     */
    open fun addFragment(containerViewId: Int, fragment: BaseFragment?, tag: String?) {
        // If a fragment with the same tag already exists, this does nothing. Otherwise fragment
        // must be non-null or the !! throws. commit() is asynchronous, so a second call before it
        // executes does not yet find the first fragment by its tag.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(containerViewId, fragment!!, tag).commit()
        }
    }


    /**
     * Method to add fragment to the Activity.
     *
     * @param containerViewId which is used to place fragment.
     * @param fragment which is used to represent container.
     * @param tag tag for the fragment transaction.
     */
    open fun addFragmentWithBackstack(
        containerViewId: Int,
        fragment: BaseFragment,
        tag: String?,
        b: Bundle?,
        isLeftToRight: Boolean
    ) {
        // Arguments are set before the transaction. A null bundle keeps whatever arguments the
        // fragment already has.
        b?.let { fragment.setArguments(it) }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // The four resources are enter, exit, popEnter and popExit. True uses the horizontal
        // slides. False uses the bottom slides for adding and the top animations when the entry is
        // popped.
        if (isLeftToRight) {
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
        } else {
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_bottom, R.anim.exit_to_bottom,
                R.anim.enter_from_top, R.anim.exit_to_top
            )
        }
        // The tag also names the back stack entry. There is no check for an existing tag here, so
        // the same tag can be added more than once.
        fragmentTransaction.add(containerViewId, fragment, tag)
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }


    /**
     * Same as the five-argument version, without custom animations.
     */
    open fun addFragmentWithBackstack(containerViewId: Int, fragment: BaseFragment, tag: String?, b: Bundle?) {
        b?.let { fragment.setArguments(it) }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.add(containerViewId, fragment, tag)
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }


    /**
     * Method to replace fragment to the Activity.
     *
     * @param containerViewId which is used to place fragment.
     * @param fragment which is used to represent container.
     * @param tag tag for the fragment transaction.
     */
    open fun replaceFragment(containerViewId: Int, fragment: BaseFragment?, tag: String?) {
        // Skipped when a fragment with this tag is already attached. The replace is not put on the
        // back stack, so Back does not bring the previous fragment back.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(containerViewId, fragment!!, tag).commit()
        }
    }

    open fun replaceFragmentWithBundle(containerViewId: Int, fragment: BaseFragment?, tag: String?, b: Bundle?) {
        // Arguments are applied even when the tag check below then skips the transaction.
        if (b != null && fragment != null) {
            fragment.setArguments(b)
        }
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(containerViewId, fragment!!, tag).commit()
        }
    }

    open fun replaceFragmentWithBundleBackstack(
        containerViewId: Int,
        fragment: BaseFragment?,
        tag: String?,
        b: Bundle?
    ) {
        // Unlike the variants without a back stack, these have no tag check and do nothing for a
        // null fragment.
        if (b != null && fragment != null) {
            fragment.setArguments(b)
        }
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(containerViewId, fragment, tag).addToBackStack(tag).commit()
        }
    }

    open fun replaceFragmentWithBackstack(containerViewId: Int, fragment: BaseFragment?, tag: String?) {
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(containerViewId, fragment, tag).addToBackStack(tag).commit()
        }
    }

    open fun replaceFragmentWithBackstackWithStateLoss(containerViewId: Int, fragment: BaseFragment?, tag: String?) {
        if (fragment != null) {
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing.
            // The cost is that the transaction may be missing if the activity is later restored
            // from that saved state.
            supportFragmentManager.beginTransaction().replace(containerViewId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss()
        }
    }

    /**
     * Method which removes all children of base layout before inflating new child layout.
     */
    open fun removeLayout() {
        // The childCount check only skips an empty removeAllViews. The !! throws if onCreate has
        // not yet set baseContainer.
        if (baseContainer!!.childCount >= 1) {
            baseContainer!!.removeAllViews()
        }
    }

    /**
     * Method to show toast for duration of Toast.LENGTH_LONG.
     *
     * @param message message to be shown in toast.
     */
    open fun showToastLong(message: CharSequence?) {
        // A message equal to exactly this text is never shown. Any other text, including the same
        // words in a different case, is toasted.
        if (message != "Missing authentication") {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Method to show toast for duration of Toast.LENGTH_SHORT.
     *
     * @param message message to be shown in toast.
     */
    open fun showToastShort(message: CharSequence?) {
        if (message != "Missing authentication") {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gets the device id.
     *
     * @return device id of the device       */
    open val deviceId_2: String
        get() = AppUtils.getDeviceId(this)


    /**
     * Method to check for internet availability.
     *
     * @return true if internet is available else false.
     */
    // Callers also ask through the property form that BaseFragment has.
    @get:JvmName("internetAvailable")
    val isInternetAvailable get() = isInternetAvailable()

    /**
     * Reads the active network from the ConnectivityManager. A missing service, no active network
     * or a network that is not connected all give false. The isInternetAvailable property above
     * calls this, and its JvmName keeps its getter from clashing with this function.
     */
    open fun isInternetAvailable(): Boolean {
        var connected = false
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val nwInfo = connectivityManager?.activeNetworkInfo

        if (nwInfo != null && nwInfo.isConnected)
            return true
        return connected
    }

    /**
     * Method to show progress dialog
     *
     * @param cancelable boolean value which represents whether dialog will cancellable or not
     */
    open fun showProgressDialog(cancelable: Boolean) {
        // Each call builds a new dialog and overwrites mProgressDialog without dismissing an
        // earlier one. Show and hide calls therefore need to pair one to one.
        mProgressDialog = ProgressDialog(this, R.style.MyTheme)
        mProgressDialog!!.setIndeterminate(true)
        mProgressDialog!!.setCancelable(cancelable)
        mProgressDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
        mProgressDialog!!.show()
    }

    /**
     * Method to hide progress dialog
     */
    open fun hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden, so the error hooks can call
        // it unconditionally.
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }

    }

    /**
     * Closes any progress dialog first, then shows the no-internet text from ResourceUtils as a
     * long toast.
     */
    open fun showNoNetworkError() {
        hideProgressDialog()
        showToastLong(ResourceUtils.getInstance().getString(R.string.no_internet))
    }

    /**
     * Method to pop fragment from the Activity.
     *
     */
    open fun popFragment() {
        // popBackStackImmediate pops synchronously. It returns false and pops nothing when the
        // back stack is empty.
        if (supportFragmentManager != null) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Clears stored session data and the cart, then returns to onboarding.
     */
    open fun logout() {
        // Removes the offer and combo pricing keys from one preference file and the referral code
        // and type from another. After that, DataManager's own preferences are cleared.
        val sharedPref: SharedPreferences =
            getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
        val editor_1: SharedPreferences.Editor = sharedPref.edit()
        editor_1.remove("offerId").commit()
        editor_1.remove("comboPrice").commit()
        editor_1.remove("totalDiscount").commit()
        editor_1.commit()
        editor_1.apply()

        val sharedPref_1: SharedPreferences =
            getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPref_1.edit()
        editor.remove("refcode").commit()
        editor.remove("type").commit()
        editor.commit()
        editor.apply()

        DataManager.getInstance().clearPreferences()
        // The cart is emptied on a GlobalScope coroutine that is not awaited. It does not block
        // the UI thread and can finish after this activity and its task are gone.
        GlobalScope.launch {
            DataManager.getInstance().database.cartDao().emptyCartData()
        }
        DataManager.getInstance().clearPreferences()
        // CLEAR_TOP together with finishAffinity leaves OnboardActivity as the visible screen,
        // with the activities of this task finished.
        val intent = Intent(this, OnboardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finishAffinity()
    }

    fun AcceptedObserveHawkerRequestsStatus() {
        // Listens for this user's requests in the accept or paymentSuccess state. userId is read
        // once, when the query is built, so it must already be set when this is called.
        accepListenerRegistration =
            FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereIn("status", listOf("accept", "paymentSuccess"))
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { documentSnapshots, e ->
                    if (documentSnapshots != null && !documentSnapshots.isEmpty) {
                        // The product list is cleared on each non-empty snapshot and is not
                        // refilled in this listener.
                        productTypeList.clear()
                        // On the first snapshot documentChanges holds every matching document as
                        // ADDED, and afterwards only the differences. No change is processed while
                        // AppConstants.OBSERVEDATA is false.
                        for (documentChanges in documentSnapshots.documentChanges) {
                            if (AppConstants.OBSERVEDATA) {
                                Log.e(
                                    "TAG",
                                    "Modified hawker::::: " + documentChanges.document.data["orderId"] + documentChanges.document.data["status"]
                                )

                                // Each change's order id and request type overwrite the fields, so
                                // after the loop they hold the values of the last change.
                                orderIdBase =
                                    documentChanges.document.data["orderId"].toString()
                                requestTypeValue =
                                    documentChanges.document.data["requestType"].toString()
                                // FIRSTTYMOBSERVEDATA is an app-wide flag. While it is false, the
                                // first change met only sets it true and is skipped, and the rest
                                // are processed. E.g. a first snapshot with orders A and B while
                                // the flag is false skips A and can show a dialog for B.
                                if (AppConstants.FIRSTTYMOBSERVEDATA) {
                                    if (requestTypeValue == "schedule" || requestTypeValue == "requestNow") {
                                        // A null or empty stored list starts the set from this id
                                        // alone. Otherwise the stored ids are merged in, and only
                                        // an id not yet stored goes on. E.g. stored {A} and a
                                        // change for B saves {A, B} and shows the dialog for B,
                                        // while a later change for A shows nothing.
                                        if (DataManager.getInstance()
                                                .storeIdList.isNullOrEmpty()
                                        ) {
                                            storeOrderId.add(orderIdBase)
                                            DataManager.getInstance()
                                                .saveStoreIdList(storeOrderId)

                                            // Once the acceptance is recorded, the accepted dialog
                                            // takes the place of the waiting dialog, which is
                                            // closed.
                                            acceptedDialogFirestore(orderIdBase)
                                            if (waitingdialog != null) {
                                                waitingdialog!!.dismiss()
                                            }

                                        } else if (!DataManager.getInstance().storeIdList!!
                                                .contains(orderIdBase)
                                        ) {
                                            storeOrderId.addAll(DataManager.getInstance().storeIdList!!)
                                            storeOrderId.add(orderIdBase)
                                            DataManager.getInstance()
                                                .saveStoreIdList(storeOrderId)
                                            acceptedDialogFirestore(orderIdBase)
                                            if (waitingdialog != null) {
                                                waitingdialog!!.dismiss()
                                            }
                                        }
                                    }
                                } else {
                                    AppConstants.FIRSTTYMOBSERVEDATA = true
                                }
                            }
                        }
                        // Sent after every non-empty snapshot, even when no change was processed.
                        val intent = Intent("updateongoingcount")
                        // Broadcast it
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    } else {
                        // An empty or null snapshot means there are no accepted requests, so the
                        // ongoing count is reset to zero. An empty one also arms the listener.
                        DataManager.getInstance().orderOngoingCount = 0
                        if (documentSnapshots != null) AppConstants.FIRSTTYMOBSERVEDATA = true
                    }
                }
    }

    /**
     * Started from onCreate for every subclass. Any ADDED document in the pending or delivered
     * state closes the waiting dialog. On the first snapshot all existing matches count as ADDED,
     * so one that is already in these states closes it too.
     */
    private fun rejectedObserveHawkerRequestsStatus() {
        rejectListenerRegistration =
            FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereIn("status", listOf("pending", "delivered"))
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { documentSnapshots, e ->
                    if (documentSnapshots != null && !documentSnapshots.isEmpty) {
                        for (documentChanges in documentSnapshots.documentChanges) {
                            Log.e(
                                "Reject-->",
                                documentChanges.document["status"].toString() + "--" + documentChanges.type + "--" + documentChanges.document["orderId"]
                            )

                            if (documentChanges.type == DocumentChange.Type.ADDED) {
                                if (waitingdialog != null) {
                                    waitingdialog!!.dismiss()
                                }
                            }
                        }
                        val intent = Intent("updateongoingcount")
                        // Broadcast it
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                }
    }

    /**
     * Only HomeActivity shows the dialog; on other subclasses this only dismisses an open one. Any
     * exception while building or showing it is caught and dropped, so the caller sees no error.
     */
    private fun acceptedDialogFirestore(orderId: String) {
        try {
            if (accepteddialog != null) {
                if (accepteddialog!!.isShowing) {
                    accepteddialog!!.dismiss()
                }
            }
            if (this is HomeActivity) {
                Log.e("id","dialogshow")
                accepteddialog = Dialog(this)

                accepteddialog!!.setCanceledOnTouchOutside(true)
                accepteddialog!!.setContentView(R.layout.ok_dialog_with_image)
                if (accepteddialog!!.window != null) {
                    accepteddialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                val txt_title: AppCompatTextView = accepteddialog!!.findViewById(R.id.txt_title)
                val txt_content: AppCompatTextView =
                    accepteddialog!!.findViewById(R.id.txt_content)
                val img_icon: AppCompatImageView = accepteddialog!!.findViewById(R.id.img_icon)
                val btn_ok: AppCompatButton = accepteddialog!!.findViewById(R.id.btn_ok)

                txt_title.text = getString(R.string.txt_visit_request)
                val strArray = resources.getString(R.string.accept_popup_content)
                // The order id fills the format placeholder in the resource text.
                val finalStr = String.format(strArray, orderId)

                txt_content.text = finalStr
                img_icon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_notes,
                        null
                    )
                )

                btn_ok.setOnClickListener {
                    accepteddialog!!.dismiss()
                }
                accepteddialog!!.show()

            }
        } catch (e: Exception) {

        }

    }


    /**
     * Listens for this user's requests in the autoReject state. autoRejecthawker is an instance
     * field, so each activity that starts this listener skips what already exists at its own first
     * snapshot.
     */
    fun autoRejectObserveRequestsStatus() {
        Log.e("AUTOREJECT-->", "AUTOREJECT")
        autoRejectListenerRegistration =
            FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereEqualTo("status", "autoReject")
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { documentSnapshots, e ->
                    if (documentSnapshots != null && documentSnapshots.isEmpty && !autoRejecthawker) {
                        autoRejecthawker = true
                    }
                    if (documentSnapshots != null && !documentSnapshots.isEmpty) {
                        // The first snapshot, empty or not, only sets autoRejecthawker. Auto rejects
                        // that already exist when listening starts do not show the no hawker
                        // dialog.
                        if (autoRejecthawker) {
                            // Every change in the list posts one dialog, whatever its type. A
                            // REMOVED change, when a document leaves the autoReject state, also
                            // shows the no-hawker dialog, and two changes in one snapshot show
                            // two.
                            for (documentChanges in documentSnapshots.documentChanges) {
                                Log.e(
                                    "AUTOREJECT-->",
                                    documentChanges.document["status"].toString() + "--" + documentChanges.type + "--" + documentChanges.document["orderId"]
                                )
                                // The 500 ms delay runs on the Looper of the thread that builds
                                // the Handler, which for Firestore callbacks is the main thread by
                                // default. The waiting dialog is closed before the no-hawker
                                // dialog appears.
                                Handler().postDelayed(Runnable {
                                    waitingdialog?.let { it.dismiss() }
                                    AppUtils.showOkDialogNoHawker(
                                        getString(R.string.txt_no_hawker),
                                        getString(R.string.txt_sorry_all_hawkers_busy),
                                        this
                                    )},
                                    500)
                            }
                        } else {
                            autoRejecthawker = true
                        }

                        val intent = Intent("updateongoingcount")
                        // Broadcast it
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                }
    }

    /**
     * A hawker finished a visit and set the request completed: the user settles it. Requests that
     * are already completed when listening starts (the first snapshot) are left alone.
     */
    fun completedObserveRequestsStatus() {
        // A local value captured by the listener closure, so each call of this method gets its own
        // gate. It turns true after the first callback, even one that carries an error and no
        // snapshot.
        var armed = false
        completedListenerRegistration =
            FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereEqualTo("status", "completed")
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { documentSnapshots, e ->
                    if (armed && documentSnapshots != null) {
                        for (documentChanges in documentSnapshots.documentChanges) {
                            if (documentChanges.type == DocumentChange.Type.ADDED) {
                                // Only ADDED changes act, which are requests that newly reached
                                // completed. The Firestore document id is passed on to the next
                                // screen.
                                showDialogCompletedFirestore(documentChanges.document.data["orderId"].toString(), documentChanges.document.id)
                            }
                        }
                    }
                    armed = true
                }
    }

    /**
     * Dismisses any showing completed dialog. It then opens CompleteMyOrderActivity with the
     * document id, unless the user is already on that screen or on PaymentActivityV2. Two
     * completions in one snapshot start the screen twice.
     */
    private fun showDialogCompletedFirestore(orderId: String, document: String) {
        if (completeddialog != null) {
            if (completeddialog!!.isShowing) {
                completeddialog!!.dismiss()
            }
        }
        if (this !is CompleteMyOrderActivity && this !is PaymentActivityV2) {
            Log.e("checkactivity", "********" + this)
            startActivity(
                Intent(this, CompleteMyOrderActivity::class.java)
                    .putExtra(
                        "document",
                        document
                    )
            )
        }
    }

    fun CanceledByHawkerObserveRequestsStatus() {
        // Listens for this user's requests cancelled by the hawker. CANCELOBSERVEDATA lives in
        // AppConstants, not in this activity, so once any listener has set it, a listener started
        // later treats its first snapshot as new. For those, the stored cancel id list keeps known
        // cancellations from showing again.
        cancelListenerRegistration =
            FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereEqualTo("status", "cancelByHawker")
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { documentSnapshots, e ->

                    if (documentSnapshots != null && documentSnapshots.isEmpty && !AppConstants.CANCELOBSERVEDATA) {
                        AppConstants.CANCELOBSERVEDATA = true
                    }
                    if (documentSnapshots != null && !documentSnapshots.isEmpty) {
                        // The first snapshot, empty or not, only sets CANCELOBSERVEDATA, so
                        // cancellations that already exist are not handled.
                        if (AppConstants.CANCELOBSERVEDATA) {

                            for (documentChanges in documentSnapshots.documentChanges) {
                                // Each change overwrites orderIdBase, the same field the accepted
                                // listener writes.
                                orderIdBase =
                                    documentChanges.document.data["orderId"].toString()
                                Log.e("inside_baseactivity", "orderbase:- " + orderIdBase)
                                if (!documentSnapshots.isEmpty) {
                                    // New cancelled order ids are persisted so each one is
                                    // recorded once and shown once in the cancel dialog. An id that is already known only dismisses
                                    // any open cancel dialog.
                                    if (DataManager.getInstance()
                                            .cancelStoreIdList.isNullOrEmpty()
                                    ) {
                                        // E.g. an empty stored list and a change for X: the set
                                        // becomes {X}, it is saved and the dialog shows X. With
                                        // {X} stored, another change for X only dismisses an open
                                        // cancel dialog.
                                        cancelstoreOrderId.add(orderIdBase)
                                        DataManager.getInstance()
                                            .saveCancelStoreIdList(cancelstoreOrderId)
                                        cancelByHawkerDialogFirestore(orderIdBase)
                                    } else if (!DataManager.getInstance().cancelStoreIdList!!
                                            .contains(orderIdBase)
                                    ) {
                                        cancelstoreOrderId.addAll(DataManager.getInstance().cancelStoreIdList!!)
                                        cancelstoreOrderId.add(orderIdBase)
                                        DataManager.getInstance()
                                            .saveCancelStoreIdList(cancelstoreOrderId)
                                        cancelByHawkerDialogFirestore(orderIdBase)
                                    } else {
                                        if (canceldialog != null) {
                                            canceldialog!!.dismiss()
                                        }
                                    }
                                }
                            }

                        } else {
                            AppConstants.CANCELOBSERVEDATA = true
                        }
                        val intent = Intent("updateongoingcount")
                        // Broadcast it
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                }
    }

    /**
     * Follows the same pattern as the accepted dialog: a showing cancel dialog is dismissed first,
     * and only HomeActivity builds a new one. Unlike that method, exceptions here are not caught.
     */
    private fun cancelByHawkerDialogFirestore(orderId: String) {
        if (canceldialog != null) {
            if (canceldialog!!.isShowing) {
                canceldialog!!.dismiss()
            }
        }
        if (this is HomeActivity) {
            canceldialog = Dialog(this)

            canceldialog!!.setCanceledOnTouchOutside(true)
            canceldialog!!.setContentView(R.layout.ok_dialog_with_image)
            if (canceldialog!!.window != null) {
                canceldialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            val txt_title: AppCompatTextView = canceldialog!!.findViewById(R.id.txt_title)
            val txt_content: AppCompatTextView = canceldialog!!.findViewById(R.id.txt_content)
            val img_icon: AppCompatImageView = canceldialog!!.findViewById(R.id.img_icon)
            val btn_ok: AppCompatButton = canceldialog!!.findViewById(R.id.btn_ok)

            // The title is a fixed literal rather than a string resource, while the content comes
            // from a formatted resource.
            txt_title.text = " Booking Canceled "
            val strArray = this.resources.getString(R.string.orderid_canceled)
            val finalStr = String.format(strArray, orderId)

            txt_content.text = finalStr
            img_icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    this.resources,
                    R.drawable.ic_canceled_popup,
                    null
                )
            )

            btn_ok.setOnClickListener {
                canceldialog!!.dismiss()
            }
            canceldialog!!.show()

        }
    }

    /**
     * Shows a dialog while a request waits for a hawker. The listeners above or the button close
     * it, and touches outside do not. A reqId of exactly account does nothing. For requestNow or
     * schedule, the icon and text depend on the time of day. Any other type keeps the layout's
     * default content. Exceptions are caught and dropped.
     */
    fun waitingForHawkerDialog(reqId: String, reqType: String) {
        if ("account" != reqId) {
            try {
                if (waitingdialog != null) {
                    if (waitingdialog!!.isShowing) {
                        waitingdialog!!.dismiss()
                    }
                }
                if (this is HomeActivity) {
                    waitingdialog = Dialog(this)
                    waitingdialog!!.setCanceledOnTouchOutside(false)
                    waitingdialog!!.setContentView(R.layout.ok_dialog_with_image)
                    if (waitingdialog!!.window != null) {
                        waitingdialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }

                    val txt_title: AppCompatTextView = waitingdialog!!.findViewById(R.id.txt_title)
                    val txt_content: AppCompatTextView =
                        waitingdialog!!.findViewById(R.id.txt_content)
                    val img_icon: AppCompatImageView = waitingdialog!!.findViewById(R.id.img_icon)
                    val btn_ok: AppCompatButton = waitingdialog!!.findViewById(R.id.btn_ok)

                    txt_title.visibility = View.GONE
                    if (reqType == "requestNow") {
                        val currDate = SimpleDateFormat("kk:mm a", Locale.ENGLISH).format(Date())
                        Log.e("inside_baseactivity", "currDate:- " + currDate)
                        val result1 = currDate.dropLast(2)
                        Log.e("inside_baseactivity", "result1:- " + result1)
                        val result2 = currDate.drop(5)
                        var sresult2 = result1.split(":").toTypedArray()
                        Log.e(
                            "inside_baseactivity",
                            "sresult2:- " + sresult2[0] + ", " + sresult2[1]
                        )
                        val int_result1 = sresult2[0].toDouble()
                        // minutes become the fractional part, e.g. 14:30 -> 14.3
                        val int_result2 = sresult2[1].toDouble() / 100
                        val decimal = "0."
                        // Floor rounding with English symbols keeps at most two decimals, with a
                        // dot as separator. E.g. 14:30 gives 14 + 0.3 = 14.3.
                        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                        df.roundingMode = RoundingMode.FLOOR
                        val dresult2 = df.format(int_result2).toDouble()
                        Log.e("inside_baseactivity", "dresult2:- " + dresult2)
                        z = int_result1 + dresult2
                        Log.e("inside_baseactivity", "z:- " + z)
                        // The window runs from 7 to 19 inclusive. 19:00 gives 19.0 and counts as
                        // inside, 19:01 gives 19.01 and falls outside, and midnight reads as 24.
                        if (z!! >= 7 && z!! <= 19) {
                            img_icon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_orderplaced,
                                    null
                                )
                            )
                            txt_content.text = this.resources.getString(R.string.request_case)
                        } else {
                            img_icon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_canceled_popup,
                                    null
                                )
                            )
                            txt_content.text = this.resources.getString(R.string.request_case1)
                        }


                    }



                    // Computes the same clock value as the requestNow branch. Only the two texts
                    // differ for scheduled requests.
                    if (reqType == "schedule") {
                        val currDate = SimpleDateFormat("kk:mm a", Locale.ENGLISH).format(Date())
                        val result1 = currDate.dropLast(2)
                        val result2 = currDate.drop(5)
                        var sresult2 = result1.split(":").toTypedArray()
                        val int_result1 = sresult2[0].toDouble()
                        val int_result2 = sresult2[1].toDouble() / 100
                        val decimal = "0."
                        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                        df.roundingMode = RoundingMode.FLOOR
                        val dresult2 = df.format(int_result2).toDouble()
                        z = int_result1 + dresult2
                        if (z!! >= 7 && z!! <= 19) {
                            img_icon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_orderplaced,
                                    null
                                )
                            )
                            txt_content.text = this.resources.getString(R.string.schedule_case)
                        } else {
                            img_icon.setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    this.resources,
                                    R.drawable.ic_canceled_popup,
                                    null
                                )
                            )
                            txt_content.text = this.resources.getString(R.string.schedule_case1)
                        }
                    }


                    btn_ok.text = this.resources.getString(R.string.dismiss)
                    btn_ok.setOnClickListener {
                        waitingdialog!!.dismiss()
                    }

                    // The ongoing-count broadcast is sent before the dialog shows, whatever
                    // reqType was given.
                    val intent = Intent("updateongoingcount")
                    // Broadcast it
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    waitingdialog!!.show()
                }
            } catch (e: Exception) {
            }
        }
    }

}
