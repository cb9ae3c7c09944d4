/*
 * Hosts a subclass layout inside a shared base frame and gives subclasses common helpers: keyboard
 * hiding on outside taps, fragment transactions, progress dialogs, toasts, connectivity checks and
 * logout. onCreate must run before anything else, because it sets the base layout, inflates the
 * subclass layout into the container and builds the LiveData observers that subclasses attach. Two
 * Firestore snapshot listeners watch this user's requests, one for auto-rejected and one for
 * hawker-cancelled status. Each treats an early snapshot as arming, reacts to later ones by
 * showing a busy dialog or recording cancelled order ids, and broadcasts "updateongoingcount"
 * locally. The registrations are removed in onDestroy and the open dialogs are dismissed in
 * onStop.
 */
package com.mivivik.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.firestore.ListenerRegistration
import com.mivivik.R
import com.mivivik.constants.AppConstants
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.model.FailureResponse
import com.mivivik.ui.OnboardActivity
import com.mivivik.utils.AppUtils
import com.mivivik.utils.ResourceUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseActivitySplash : AppCompatActivity() {
    private var mProgressDialog: ProgressDialog? = null
    private var baseContainer: FrameLayout? = null
    private var pb_loader: ProgressBar? = null
    /**
     * Assigned only in initObservers during onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException; the same holds for the other two observers.
     */
    lateinit var errorObserver: Observer<Throwable>
        private set
    lateinit var loadingStateObserver: Observer<Boolean>
        private set
    lateinit var failureResponseObserver: Observer<FailureResponse>
        private set
    private var z: Double? = null
    private var waitingdialog: Dialog? = null
    private var accepteddialog: Dialog? = null
    private var canceldialog: Dialog? = null
    private var completeddialog: Dialog? = null
    /**
     * Arming flag for the auto-reject listener; until it is true, a non-empty snapshot only sets
     * it instead of showing dialogs.
     */
    var autoRejecthawker = false
    /**
     * Holds the orderId of the last change the cancel listener processed.
     */
    var orderIdBase = ""
    /**
     * Despite its name, this field holds the auto-reject listener's registration.
     */
    private var completedListenerRegistration: ListenerRegistration? = null
    private var rejectListenerRegistration: ListenerRegistration? = null
    private var accepListenerRegistration: ListenerRegistration? = null
    private var cancelListenerRegistration: ListenerRegistration? = null
    var requestTypeValue = ""
    private var storeOrderId = HashSet<String>()
    /**
     * Accumulates cancelled order ids; before saving, it is merged with the list already stored in
     * DataManager.
     */
    private var cancelstoreOrderId = HashSet<String>()
    private val completedstoreOrderId = HashSet<String>()
    var productTypeList: ArrayList<Any> = ArrayList()
    /**
     * Returns the same list object as productTypeList, so changes through either name are visible
     * in both.
     */
    val productList: ArrayList<Any>
        get() = productTypeList

    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused EditText, while still
     * passing every event on to the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val view = currentFocus
        // Focused fields whose class name begins with android.webkit. are skipped, so the keyboard
        // stays up for them.
        if (view != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts the raw screen position into the view's parent coordinates so it can be
            // compared with left/right/top/bottom. For example, with left=100, the view on screen
            // at x=150 and rawX=400, x = 400+100-150 = 350, which is outside if right is 300.
            val x = event.rawX + view.left - scrcoords[0]
            val y = event.rawY + view.top - scrcoords[1]
            if (x < view.left || x > view.right || y < view.top || y > view.bottom) {
                val imm = (this.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                )) as InputMethodManager
                imm.hideSoftInputFromWindow(window.decorView.applicationWindowToken, 0)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Layout that setLayout inflates into the base container; returning -1 leaves the container
     * empty.
     */
    @LayoutRes
    protected abstract fun getResourceId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set before the findViewById calls, and setLayout depends on
        // baseContainer being found here.
        setContentView(R.layout.activity_base)
        // Forces light mode through AppCompatDelegate's process-wide default rather than just for
        // this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        baseContainer = findViewById<View>(R.id.rl_base_container) as FrameLayout
        pb_loader = findViewById<View>(R.id.pb_loader) as ProgressBar
        setLayout()
        initObservers()
    }

    private var isFirstOnCreate = true

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // waitingdialog is not dismissed here, only the cancel, accepted and completed dialogs.
        Log.e("acceptedcomestop", " " + this)
        canceldialog?.dismiss()
        accepteddialog?.dismiss()
        completeddialog?.dismiss()
    }

    /**
     * The reject, auto-reject and cancel registrations are removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        rejectListenerRegistration?.remove()
        completedListenerRegistration?.remove()
        cancelListenerRegistration?.remove()
    }

    /**
     * Registers a snapshot listener on this user's requests with status "autoReject". An empty
     * snapshot or the first non-empty one arms the flag, and each change in later non-empty
     * snapshots shows the no-hawker dialog.
     */
    fun autoRejectObserveRequestsStatus() {
        Log.e("AUTOREJECT-->", "AUTOREJECT")
        completedListenerRegistration = FirebaseFireStoreManager.getInstance()
            .getRef()
            .collection("requests")
            .whereEqualTo("status", "autoReject")
            .whereEqualTo("userId", DataManager.getInstance().getUserId())
            .addSnapshotListener { querySnapshot, e ->
                if (querySnapshot != null && querySnapshot.isEmpty && !autoRejecthawker) {
                    autoRejecthawker = true
                }
                if (querySnapshot != null && !querySnapshot.isEmpty) {
                    // The first snapshot only arms the listener; later ones report busy hawkers
                    if (autoRejecthawker) {
                        for (documentChange in querySnapshot.documentChanges) {
                            Log.e(
                                "AUTOREJECT-->",
                                "${documentChange.document.get("status")}--${documentChange.type}--${documentChange.document.get("orderId")}"
                            )
                            // Handler() binds to the calling thread's looper. Each document change
                            // posts its own dialog 500 ms later, so a snapshot with three changes
                            // shows three dialogs.
                            Handler().postDelayed({
                                if (waitingdialog != null) {
                                    waitingdialog!!.dismiss()
                                }
                                AppUtils.showOkDialogNoHawker(
                                    getString(R.string.txt_no_hawker),
                                    getString(R.string.txt_sorry_all_hawkers_busy),
                                    this@BaseActivitySplash
                                )
                            }, 500)
                        }
                    } else {
                        autoRejecthawker = true
                    }
                    // Sent for every non-empty snapshot, including the one that only arms the
                    // flag.
                    val intent = Intent("updateongoingcount")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
    }

    /**
     * Hides the progress dialog, then logs out for error codes 403, 411 and 423. Any other code
     * triggers a logout only when the message exactly matches the session-expired text.
     */
    protected open fun onFailure(failureResponse: FailureResponse) {
        hideProgressDialog()
        Log.e("onFailure:", failureResponse.errorMessage.toString() + "  " + failureResponse.errorCode)
        when (failureResponse.errorCode) {
            403, 411, 423 -> logout()
            else -> if (failureResponse.errorMessage == "Your login session has been expired.") {
                logout()
            }
        }
    }

    protected open fun onErrorOccurred(throwable: Throwable) {
        hideProgressDialog()
        Log.e("onErrorOccurred: ", "" + throwable.message)
    }

    /**
     * No-op hook; subclasses override it to react to loading-state changes.
     */
    protected open fun onLoadingStateChanged(aBoolean: Boolean) {}

    private fun initObservers() {
        errorObserver = Observer { throwable: Throwable ->
            onErrorOccurred(
                throwable
            )
        }
        // Expects non-null values, since a null emission is force-unwrapped before onFailure is
        // called.
        failureResponseObserver =
            Observer { failureResponse: FailureResponse? -> onFailure(failureResponse!!) }
        loadingStateObserver = Observer { aBoolean: Boolean -> onLoadingStateChanged(aBoolean) }
    }

    /**
     * Replaces any existing child views with the inflated layout, so calling it again swaps the
     * content rather than stacking a second copy.
     */
    open fun setLayout() {
        if (getResourceId() != -1) {
            removeLayout()
            val params =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            val inflater = this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            // Inflated without a root; the match-parent params are supplied in addView instead.
            val view = inflater.inflate(getResourceId(), null)
            baseContainer!!.addView(view, params)
        }
    }


    /**
     * Adds the fragment only when no fragment with this tag exists, so repeated calls don't create
     * duplicates; f must be non-null whenever the tag is new.
     */
    open fun addFragment(layoutId: Int, f: BaseFragment?, tag: String?) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().add(layoutId, f!!, tag).commit()
        }
    }

    /**
     * Unlike addFragment, this does no tag check, so each call adds another instance. The first
     * animation pair runs on add and the second on pop.
     */
    open fun addFragmentWithBackstack(
        layoutId: Int,
        f: BaseFragment,
        tag: String?,
        b: Bundle?,
        isLeftToRight: Boolean
    ) {

        if (b != null) {
            f.setArguments(b)
        }

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()


        if (isLeftToRight) {
            ft.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )

        } else {
            ft.setCustomAnimations(
                R.anim.enter_from_bottom,
                R.anim.exit_to_bottom,
                R.anim.enter_from_top,
                R.anim.exit_to_top
            )

        }
        // The tag also serves as the back-stack entry name.
        ft.add(layoutId, f, tag).addToBackStack(tag).commit()

    }

    /**
     * Same as the animated overload but with the default transitions.
     */
    open fun addFragmentWithBackstack(
        layoutId: Int,
        f: BaseFragment,
        tag: String?,
        b: Bundle?
    ) {

        if (b != null) {
            f.setArguments(b)
        }

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()




        ft.add(layoutId, f, tag).addToBackStack(tag).commit()


    }

    /**
     * Skips the replace when a fragment with this tag is already attached.
     */
    open fun replaceFragment(layoutId: Int, f: BaseFragment?, tag: String?) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().replace(layoutId, f!!, tag).commit()
        }
    }

    open fun replaceFragmentWithBundle(layoutId: Int, f: BaseFragment?, tag: String?, b: Bundle?) {
        // Arguments are set even when the replace below is then skipped because the tag already
        // exists.
        if (b != null && f != null) {
            f.arguments = b
        }
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().replace(layoutId, f!!, tag).commit()
        }
    }

    /**
     * Replaces without the tag check and records the transaction on the back stack; a null
     * fragment does nothing.
     */
    open fun replaceFragmentWithBundleBackstack(layoutId: Int, f: BaseFragment?, tag: String?, b: Bundle?) {
        if (b != null && f != null) {
            f.arguments = b
        }
        if (f != null) {
            supportFragmentManager.beginTransaction().replace(layoutId, f, tag).addToBackStack(tag)
                .commit()
        }
    }

    open fun replaceFragmentWithBackstack(layoutId: Int, f: BaseFragment?, tag: String?) {

        if (f != null) {
            supportFragmentManager.beginTransaction().replace(layoutId, f, tag).addToBackStack(tag)
                .commit()
        }
    }

    /**
     * commitAllowingStateLoss lets this run after onSaveInstanceState, but the transaction may be
     * lost if the activity is later restored.
     */
    open fun replaceFragmentWithBackstackWithStateLoss(layoutId: Int, f: BaseFragment?, tag: String?) {

        if (f != null) {
            supportFragmentManager.beginTransaction().replace(layoutId, f, tag).addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Requires onCreate to have found baseContainer.
     */
    open fun removeLayout() {
        if (baseContainer!!.childCount >= 1) {
            baseContainer!!.removeAllViews()
        }
    }

    /**
     * The message must be non-null. The exact text "Missing authentication" is never shown;
     * showToastShort applies the same filter.
     */
    open fun showToastLong(message: CharSequence?) {
        if (message!! != "Missing authentication") Toast.makeText(
            this,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

    open fun showToastShort(message: CharSequence?) {
        if (message!! != "Missing authentication") Toast.makeText(
            this,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    open val deviceId_2: String
        get() = AppUtils.getDeviceId(this)


    /**
     * Returns false when the connectivity service is unavailable or there is no active network;
     * otherwise it returns the active network's connected state.
     */
    open fun isInternetAvailable(): Boolean {
        val cm = this.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
        var isConnected = false
        val activeNetwork = cm?.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            isConnected = true
        }
        return isConnected
    }

    /**
     * Creates a new dialog each call, dismissing the previous one first.
     */
    open fun showProgressDialog(isCancellable: Boolean) {
        mProgressDialog?.dismiss()
        mProgressDialog = ProgressDialog(this@BaseActivitySplash, R.style.MyTheme)
        mProgressDialog!!.isIndeterminate = true
        mProgressDialog!!.setCancelable(isCancellable)
        mProgressDialog!!.setProgressStyle(android.R.style.Widget_ProgressBar_Small)
        mProgressDialog!!.show()
    }

    /**
     * Dismisses only a dialog that is currently showing; the reference is kept and replaced on the
     * next showProgressDialog.
     */
    open fun hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing()) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * Hides any progress dialog before showing the no-internet toast.
     */
    open fun showNoNetworkError() {
        hideProgressDialog()
        showToastLong(ResourceUtils.getInstance().getString(R.string.no_internet))
    }

    open fun popFragment() {
        // Pops synchronously, so the previous fragment is back in place when this returns.
        supportFragmentManager.popBackStackImmediate()
    }


    /**
     * Clears session data and restarts at OnboardActivity: it removes offer and referral keys from
     * two preference files, clears DataManager preferences, empties the cart and finishes every
     * activity in this task's affinity.
     */
    open fun logout() {
        val preferences =
            getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE)
        val e = preferences.edit()
        // Each commit writes synchronously, so the keys are gone before the activity change.
        e.remove("offerId").commit()
        e.remove("comboPrice").commit()
        e.remove("totalDiscount").commit()
        e.commit()
        e.apply()
        val preferences1 =
            getSharedPreferences("PREFERENCE_NAME", MODE_PRIVATE)
        val e1 = preferences1.edit()
        e1.remove("refcode").commit()
        e1.remove("type").commit()
        e1.commit()
        e1.apply()
        DataManager.getInstance().clearPreferences()
        // Runs on GlobalScope's default dispatcher, outside this activity's lifecycle, so emptying
        // the cart can finish after finishAffinity.
        GlobalScope.launch {
            DataManager.getInstance().getDatabase().cartDao().emptyCartData()
        }

        DataManager.getInstance().clearPreferences()


        val intent = Intent(this, OnboardActivity::class.java)
        // CLEAR_TOP together with finishAffinity leaves OnboardActivity as the screen the user
        // returns to.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Registers a snapshot listener on this user's requests with status "cancelByHawker" and
     * records each newly cancelled orderId in DataManager's stored set.
     */
    fun CanceledByHawkerObserveRequestsStatus() {
        cancelListenerRegistration = FirebaseFireStoreManager.getInstance()
            .getRef()
            .collection("requests")
            .whereEqualTo("status", "cancelByHawker")
            .whereEqualTo("userId", DataManager.getInstance().getUserId())
            .addSnapshotListener { querySnapshot, e ->
                if (querySnapshot != null && querySnapshot.isEmpty) {
                    // The arming flag lives in AppConstants rather than in this instance, so its
                    // value carries over between activities.
                    AppConstants.CANCELOBSERVEDATA = true
                }
                if (querySnapshot != null && !querySnapshot.isEmpty) {
                    // The first snapshot only arms the listener; later ones record cancelled orders
                    if (AppConstants.CANCELOBSERVEDATA) {
                        for (documentChange in querySnapshot.documentChanges) {
                            // A missing orderId field becomes the text "null" through toString.
                            orderIdBase = documentChange.document.data["orderId"].toString()
                            Log.e("inside_baseactivity", "orderbase:- " + orderIdBase)
                            val cancelStoreIdList = DataManager.getInstance().getCancelStoreIdList()
                            // The first id is saved on its own when nothing is stored yet.
                            if (cancelStoreIdList == null || cancelStoreIdList.isEmpty()) {
                                cancelstoreOrderId.add(orderIdBase)
                                DataManager.getInstance().saveCancelStoreIdList(cancelstoreOrderId)
                            } else if (!DataManager.getInstance().getCancelStoreIdList()?.contains(orderIdBase)!!) {
                                cancelstoreOrderId.addAll(cancelStoreIdList)
                                cancelstoreOrderId.add(orderIdBase)
                                DataManager.getInstance().saveCancelStoreIdList(cancelstoreOrderId)
                            } else {
                                if (canceldialog != null) {
                                    canceldialog!!.dismiss()
                                }
                            }
                        }
                    } else {
                        AppConstants.CANCELOBSERVEDATA = true
                    }

                    // Tells local receivers to refresh the ongoing count after any non-empty
                    // snapshot.
                    val intent = Intent("updateongoingcount")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
    }

}
