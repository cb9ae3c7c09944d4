/*
 * Shows a map of carts from the "hawkers" Firestore collection near the user's search point, with
 * one marker per online cart. It also drives the request-now and schedule buttons from the user's
 * order list. onViewCreated wires the view models, starts a delayed geo query, fetches orders and
 * starts a 15-second loop; each order-list result refills orderData, and ongoingCount then
 * updatedSelection choose ongoingOrder and set the button labels. updateTime reads ongoingOrder
 * and the marker stored under its hawkerId to request a route, and the predictionData observer
 * shows that route's duration as the arrival text. onResume checks serviceability by pincode and
 * may swap the map for a coming-soon image, which also stops order results from refreshing the
 * counts; the receivers, loop, geo query and Firestore registration started in onViewCreated are
 * released in onDestroyView.
 */
package com.mivivik.ui.dashboard.hawkers

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.AlarmClock
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.ktx.Firebase
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.constants.AppConstants
import com.mivivik.data.DataManager
import com.mivivik.firestore.FirebaseFireStoreManager
import com.mivivik.firestore.RequestsViewModel
import com.mivivik.googleplaces.GooglePathClient
import com.mivivik.listeners.LocationsCallback
import com.mivivik.model.CommonResponse
import com.mivivik.model.FailureResponse
import com.mivivik.model.PincodeResponse
import com.mivivik.model.TimestampModel
import com.mivivik.model.myorders.MyOrderListResponse
import com.mivivik.model.myorders.MyOrderListResponseData
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.address.AddressActivity
import com.mivivik.ui.dashboard.hawkerdetail.HawkerDetailActivity
import com.mivivik.ui.homepage.HomeFragment
import com.mivivik.utils.AppUtils
import com.mivivik.utils.DateAndTimeUtils
import com.zoho.livechat.android.ZohoLiveChat

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import org.imperiumlabs.geofirestore.GeoFirestore
import org.imperiumlabs.geofirestore.GeoQuery
import org.imperiumlabs.geofirestore.listeners.GeoQueryDataEventListener

/**
 * Implements click handling for its own views, LocationsCallback so location updates can re-centre
 * the map, and the marker-drag callbacks, whose end position is forwarded to the host.
 */
class HawkersFragment : BaseFragment(), View.OnClickListener, LocationsCallback, GoogleMap.OnMarkerDragListener {
    /**
     * Set in initViews to the local date in MM/dd/yyyy form.
     */
    lateinit var currentdate: String
    var fm: FragmentManager? = null
    var myMapFragment: SupportMapFragment? = null
    /**
     * Order whose cart is tracked for the arrival text: the last requestNow order in orderData or,
     * failing that, today's schedule order once its status is accept. updatedSelection resets it
     * to null on each run.
     */
    private var ongoingOrder: MyOrderListResponseData? = null
    /**
     * Last schedule order in orderData whose scheduleTime falls on today; it switches the schedule
     * button between Schedule and Scheduled.
     */
    private var todayScheduleOrder: MyOrderListResponseData? = null
    private lateinit var mHawkerViewModel: HawkerViewModel
    private lateinit var mRequestsViewModel: RequestsViewModel
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_logo: AppCompatImageView
    private lateinit var txt_order_ongoing: AppCompatTextView
    private lateinit var rl_order: RelativeLayout
    private lateinit var txt_view: AppCompatTextView
    private lateinit var rl_user_layout: RelativeLayout
    private lateinit var txt_name: AppCompatTextView
    private lateinit var list_for_schedule: Array<String>
    private lateinit var btn_schedule: AppCompatButton
    private lateinit var btn_requestnow: AppCompatButton
    /**
     * Host activity captured in onAttach; every call made through it is null-safe.
     */
    private var mIHawkersHost: IHawkersHost? = null
    private lateinit var tv_fruits_arriving: TextView
    private lateinit var img_openview: AppCompatImageView
    private lateinit var ll_fruits: LinearLayout
    private lateinit var ll_vegies: LinearLayout
    private lateinit var googlePathClient: GooglePathClient
    /**
     * Every order from the latest order-list response; each response clears and refills it rather
     * than merging.
     */
    private val orderData = ArrayList<MyOrderListResponseData>()
    private lateinit var iv_back_btn_hawker: AppCompatImageView
    private lateinit var todayCalender: Calendar
    private lateinit var dateCalender: Calendar
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var customDateFormat: SimpleDateFormat
    private lateinit var timeFormat: SimpleDateFormat
    /**
     * Reference instant for the schedule sheet: the local clock when initViews runs, replaced by
     * server time when the timestamp call succeeds. Date-picker bounds, slot trimming and the
     * spinner prompt are computed from it, not from the live clock.
     */
    private var currentTimeMillis: Long = 0
    private lateinit var timeCalender: Calendar
    /**
     * Index of the spinner row last selected in the schedule sheet, used to read list_for_schedule
     * on submit.
     */
    private var slotpos = 0

    /*UI*/
    private var myMap: GoogleMap? = null
    private lateinit var locationManager: LocationManager

    /*FrameLayout*/
    private lateinit var fm_map: FrameLayout

    /*Comming Soon*/
    private lateinit var iv_comingSoon: AppCompatImageView
    /**
     * Created with the fragment and used only for the 15-second updateRunnable loop, so
     * onDestroyView can cancel that loop through it.
     */
    private val mHandler = Handler()
    private val updateRunnable = Runnable { updateTime() }
    private var version = ""
    /**
     * Shared by the schedule, request-now and submit buttons, so a tap on any of them within 1000
     * ms of another guarded tap is ignored.
     */
    private var mLastClickTime: Long = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Prompt text for the time spinner; it holds "0" until setCurrentDateAndTime writes the
     * two-hours-later time.
     */
    private var scheduleTimeDailogText: String = "0"

    /**
     * Cart markers keyed by Firestore document id. updateTime looks the same map up with an
     * order's hawkerId, so the arrival estimate needs those two ids to match.
     */
    private val cartMarkerMap = HashMap<String, Marker?>()
    /**
     * Kept so the current query's listeners can be removed before a new query starts and when the
     * view is destroyed.
     */
    private var hawkerGeoQuery: GeoQuery? = null
    private var requestsRegistration: ListenerRegistration? = null


    companion object {
        private var hawkersFragment: HawkersFragment? = null
        // Returns a HomeFragment, with the message stored under AlarmClock.EXTRA_MESSAGE.
        fun newInstance(message: String): HomeFragment {
            val f = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, message)
            f.arguments = args
            return f
        }

        /**
         * Returns the stored companion instance when one is set, otherwise a fresh fragment.
         */
        fun getInstance(): HawkersFragment {
            return hawkersFragment ?: HawkersFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking the context here makes the host available before any view code runs; a host
        // without IHawkersHost fails at once with IllegalStateException.
        if (context is IHawkersHost) {
            mIHawkersHost = context
        } else {
            throw IllegalStateException("host must implement ILoginHost")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hawkers_fragment, container, false)
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        /*initialize fragment manager*/
        fm = childFragmentManager
        // The map lives in a child fragment of the inflated layout, so it is found through
        // childFragmentManager; the !! on the next line throws if the layout has no map_view.
        myMapFragment = fm!!.findFragmentById(R.id.map_view) as SupportMapFragment?
        myMapFragment!!.getMapAsync { googleMap ->
            myMap = googleMap
            // myMap stays null until this callback runs, so every later map call uses ?. and does
            // nothing before the map is ready.
            intializeMap()
        }
        firebaseAnalytics = Firebase.analytics
        toolbar_heading = view.findViewById<View>(R.id.toolbar_heading) as AppCompatTextView
        iv_logo = view.findViewById<View>(R.id.iv_logo) as AppCompatImageView
        txt_order_ongoing = view.findViewById<View>(R.id.txt_order_ongoing) as AppCompatTextView
        rl_order = view.findViewById<View>(R.id.rl_order) as RelativeLayout
        txt_view = view.findViewById<View>(R.id.txt_view) as AppCompatTextView
        btn_schedule = view.findViewById<View>(R.id.btn_schedule) as AppCompatButton
        btn_requestnow = view.findViewById<View>(R.id.btn_requestnow) as AppCompatButton
        tv_fruits_arriving = view.findViewById<View>(R.id.tv_fruits_arriving) as TextView
        rl_user_layout = view.findViewById<View>(R.id.rl_user_layout) as RelativeLayout
        ll_fruits = view.findViewById<View>(R.id.ll_fruits) as LinearLayout
        ll_vegies = view.findViewById<View>(R.id.ll_vegies) as LinearLayout
        iv_back_btn_hawker = view.findViewById<View>(R.id.iv_back_btn_hawker) as AppCompatImageView
        txt_name = view.findViewById<View>(R.id.txt_name) as AppCompatTextView
        img_openview = view.findViewById<View>(R.id.img_openview) as AppCompatImageView
        fm_map = view.findViewById<View>(R.id.fm_map) as FrameLayout
        iv_comingSoon = view.findViewById<View>(R.id.iv_comingSoon) as AppCompatImageView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View models are fetched with this fragment as owner, so they outlive configuration
        // changes and are scoped to this fragment.
        mHawkerViewModel = ViewModelProviders.of(this).get(HawkerViewModel::class.java)
        mHawkerViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        googlePathClient = ViewModelProviders.of(this).get(GooglePathClient::class.java)
        mRequestsViewModel = ViewModelProviders.of(this).get(RequestsViewModel::class.java)
        mRequestsViewModel.setGenericListeners(errorObserver, failureResponseObserver)
        // Cleared on every view creation, before any button can read it.
        DataManager.getInstance().selectedCategory = null
        setUpToolBar()
        observerRequests()
        startObservingHawker()
        initViews()
        listeners()
        Log.e("inside_hawkers", "visible:- $isVisible")
        // The observers in listeners() are attached before this fetch is started; updateTime then
        // starts the 15-second loop, which only reschedules itself while ongoingOrder is still
        // null.
        mHawkerViewModel.getMyOrderList()
        updateTime()
        // Registered here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateOngoingCount, IntentFilter("updateongoingcount"))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(cancelBroadcast, IntentFilter("cancelbroadcast"))
    }

    private fun setUpToolBar() {
        toolbar_heading!!.text = getString(R.string.hawkers)
        iv_logo!!.visibility = View.VISIBLE
    }

    /**
     * Every order in the list counts toward the number shown, whatever its type or status. With an
     * empty list the order bar still shows, with the tap prompt and no view link. updatedSelection
     * then recomputes the buttons, and any exception, such as reading resources after the fragment
     * has detached, is printed and swallowed.
     */
    private fun ongoingCount() {
        try {
            if (orderData!!.size > 0) {
                txt_order_ongoing.text = String.format(resources.getString(R.string.ongoing_order_count), orderData!!.size.toString())
                rl_order!!.visibility = View.VISIBLE
                txt_view!!.visibility = View.VISIBLE
            } else {
                txt_order_ongoing.text = getString(R.string.tap_cart_text)
                rl_order!!.visibility = View.VISIBLE
                txt_view!!.visibility = View.GONE
            }
            updatedSelection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans orderData once: the last requestNow order becomes ongoingOrder and the last schedule
     * order dated today becomes todayScheduleOrder; other request types are skipped. For example,
     * with [schedule today pending, requestNow accept] the schedule button reads Scheduled,
     * request-now reads View carts, and the arrival line shows. AppConstants.ISONGOINGORDER
     * records whether a requestNow order exists.
     */
    private fun updatedSelection() {
        ongoingOrder = null
        todayScheduleOrder = null
        tv_fruits_arriving!!.visibility = View.GONE
        tv_fruits_arriving!!.text = getString(R.string.arriving_soon)
        for (order in orderData) {
            if (order.requestType == "requestNow" || order.requestType == "schedule") {
                if (order.requestType == "requestNow") {
                    ongoingOrder = order
                } else {
                    // A schedule order with a null scheduleTime throws here, and ongoingCount's
                    // catch swallows the exception.
                    if (DateAndTimeUtils.checkifDateisToday(order.scheduleTime!!)) {
                        todayScheduleOrder = order
                    }
                }
            } else {
                continue
            }
        }
        if (todayScheduleOrder != null) {
            btn_schedule.text = getString(R.string.scheduled)
        } else {
            btn_schedule.text = getString(R.string.schedule)
        }
        if (ongoingOrder != null) {
            // A pending order shows the searching label and no arrival line. Any other status
            // shows View carts and the arrival line, which reads at-doorstep when atDoorStep is
            // set.
            if (ongoingOrder!!.status == "pending") {
                btn_requestnow!!.text = getString(R.string.searching_vecarts)
            } else {
                btn_requestnow!!.text = getString(R.string.view_carts)
                tv_fruits_arriving!!.visibility = View.VISIBLE
                if (ongoingOrder!!.atDoorStep) {
                    tv_fruits_arriving!!.text = getString(R.string.at_doorstep)
                }
            }
            AppConstants.ISONGOINGORDER = true
            // Gray tint while a requestNow order exists; onClick still receives taps and branches
            // on the label set here.
            btn_requestnow!!.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.text_gray)
        } else {
            btn_requestnow!!.text = getString(R.string.request_now)
            AppConstants.ISONGOINGORDER = false
            btn_requestnow!!.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.green)
            // With no requestNow order, an accepted schedule order for today takes the place of
            // ongoingOrder so the 15-second loop tracks its cart, while the request-now button
            // keeps its green request state.
            if (todayScheduleOrder != null) {
                if (todayScheduleOrder!!.status == "accept") {
                    ongoingOrder = todayScheduleOrder
                    tv_fruits_arriving!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Runs now and then every 15000 ms through updateRunnable. For a non-pending ongoingOrder it
     * requests a route from that cart's marker to the order's coordinates, and the answer arrives
     * later through predictionData. An at-doorstep label is kept; any other label goes back to
     * arriving soon until the route returns. If the cart has no marker yet, the !! throws and the
     * arrival line stays hidden until a later tick finds one.
     */
    private fun updateTime() {
        Log.e("UPDATED", "UUPDATED")
        if (ongoingOrder != null) {
            try {
                if (ongoingOrder!!.status != "pending") {
                    tv_fruits_arriving!!.visibility = View.VISIBLE

                    if (tv_fruits_arriving!!.text != getString(R.string.at_doorstep)) {
                        tv_fruits_arriving!!.text = getString(R.string.arriving_soon)
                    }
                    val cartMarkerLatitude = cartMarkerMap[ongoingOrder!!.hawkerId]!!.position.latitude.toString()
                    val cartMarkerLongitude = cartMarkerMap[ongoingOrder!!.hawkerId]!!.position.longitude.toString()
                    listenSelectedCategory(
                            cartMarkerLatitude,
                            cartMarkerLongitude,
                            ongoingOrder!!.latitude!!,
                            ongoingOrder!!.longitude!!)
                }
            } catch (e: Exception) {
                tv_fruits_arriving!!.visibility = View.GONE
            }
        }
        // Removing the callback first keeps a single pending post, so calls from onViewCreated and
        // from the runnable itself never stack into parallel loops.
        mHandler.removeCallbacks(updateRunnable)
        mHandler.postDelayed(updateRunnable, 15000)
    }

    private fun intializeMap() {
        /*Checking Permission*/
        try {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Waits 2000 ms, then starts the geo query and centres the camera only if AppUtils has a
     * current location. Without one nothing happens until the first setLocation call runs this
     * again.
     */
    private fun startObservingHawker() {
        Handler().postDelayed({
            if (AppUtils.getUserCurrentLocation() != null) {
                receiveGeoFireStore()
                currentLocationMarker(AppUtils.getUserCurrentLocation())
            }
        }, 2000)
    }

    /**
     * The chat button is hidden and serviceability is re-checked on every resume, so a changed
     * pincode or delivery address updates the coming-soon state.
     */
    override fun onResume() {
        super.onResume()
        ZohoLiveChat.Chat.setFloatingChatButtonVisibility(false)
        servicebilityCheck()
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    //method to get the vehicles around a centain radius
    private fun receiveGeoFireStore() {
        // Centres the query on DataManager's search coordinates, not on the device location. A
        // null coordinate throws at !!, and the whole call is then skipped without a log.
        try {
            val collectionReference = FirebaseFirestore.getInstance().collection("hawkers")
            val geoFirestore = GeoFirestore(collectionReference)
            val latitude = DataManager.getInstance().searchLatitude!!
            val longugitude = DataManager.getInstance().searchLongitude!!
            val geoPoint = GeoPoint(latitude, longugitude)

            // Dropping the old query's listeners before replacing it avoids duplicate marker
            // callbacks when this runs again, for example from setLocation after
            // startObservingHawker.
            hawkerGeoQuery?.removeAllListeners()
            val geoQuery = geoFirestore.queryAtLocation(geoPoint, 100.0)
            hawkerGeoQuery = geoQuery
            geoQuery.addGeoQueryDataEventListener(object : GeoQueryDataEventListener {
                // Entered and moved events both go to startMapFromGeiFireStore, which adds, moves
                // or removes the marker according to the document's online flag; the remaining
                // callbacks only log.
                override fun onDocumentEntered(documentSnapshot: DocumentSnapshot, location: GeoPoint) {
                    Log.e("TAG", "onDocumentEntered : The location for this document is $location")
                    startMapFromGeiFireStore(location, documentSnapshot)
                }

                override fun onDocumentExited(documentSnapshot: DocumentSnapshot) {}

                override fun onDocumentMoved(documentSnapshot: DocumentSnapshot, location: GeoPoint) {
                    Log.e("TAG", "onDocumentMoved : The location for this document is $location")
                    startMapFromGeiFireStore(location, documentSnapshot)
                }

                override fun onDocumentChanged(documentSnapshot: DocumentSnapshot, location: GeoPoint) {
                    Log.e("TAG", "onDocumentChanged : The location for this document is $location")
                }

                override fun onGeoQueryReady() {
                    Log.e("TAG", "onGeoQueryReady : The location for this document")
                }

                override fun onGeoQueryError(exception: Exception) {
                    Log.e("TAG", "onGeoQueryError : The location for this document is $exception")
                }
            })
        } catch (e: Exception) {
        }
    }

    private var isVisibleItem = true
    private fun resetCardBody(cardBody: View) {
        if (isToggled) {
            cardBody.layoutParams.height = 0
            cardBody.requestLayout()
            isToggled= false
        } else {
            isToggled = true
        }
    }

    /**
     * Starts true. showItemview shows the up arrow while it is true and the down arrow otherwise,
     * and toggleCardBody flips it when its animation ends.
     */
    private var isToggled = true
    /**
     * Makes this fragment the click listener, greets the user by capitalized name or as a guest,
     * and prepares the formatters and calendars the schedule sheet reads. All three calendars and
     * currentTimeMillis start at the local clock; hitCurrentTimeAPI later overwrites them with
     * server time.
     */
    private fun initViews() {
        rl_user_layout!!.setOnClickListener(this)
        btn_requestnow!!.setOnClickListener(this)
        btn_schedule!!.setOnClickListener(this)
        txt_view!!.setOnClickListener(this)
        ll_fruits!!.setOnClickListener(this)
        ll_vegies!!.setOnClickListener(this)
        iv_back_btn_hawker!!.setOnClickListener(this)
        currentdate = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())
        if (DataManager.getInstance().userName != null) {
            var name = DataManager.getInstance().userName.toString()
            name = name.capitalize()
            txt_name!!.text = "${getString(R.string.hello)} $name"
        } else
            txt_name!!.text = "${getString(R.string.hello)} ${getString(R.string.guest)}"
        showItemview()

        /*SchedulePicker*/
        customDateFormat = SimpleDateFormat("dd MMM, EEE", Locale.getDefault())
        // dateFormat gives the dd/MM/yyyy text stored in the date view's tag and parsed on submit,
        // while customDateFormat is only for display as day, short month and short weekday.
        dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        todayCalender = Calendar.getInstance()
        dateCalender = Calendar.getInstance()
        timeCalender = Calendar.getInstance()
        currentTimeMillis = System.currentTimeMillis()
        // Must run after timeFormat and currentTimeMillis are set, because it reads both.
        setCurrentDateAndTime()
    }

    private fun listeners() {
        // Replaces orderData and, unless the area is shown as not serviceable, refreshes the
        // counts and buttons; ongoingCount also runs after the serviceability check.
        mHawkerViewModel.myOrdersLiveData.observe(viewLifecycleOwner) { it ->
            it.let { response ->
                orderData.clear()
                // The cast expects the response data to be a MyOrderListResponse with non-null
                // orders; anything else throws inside the observer.
                orderData.addAll((response.data as MyOrderListResponse).orders!!)
                if (iv_comingSoon.visibility != View.VISIBLE) ongoingCount()
            }
        }
        // Any emission here, such as after a cancel sent through cancelBroadcast, triggers a fresh
        // order-list fetch.
        mRequestsViewModel.updateRequestDataLiveData().observe(viewLifecycleOwner) {
            Log.e("inside_hawkers", "visible livedata:- $isVisible")
            mHawkerViewModel.getMyOrderList()
        }

        // Shows the duration text of the first leg of the first route, or the at-doorstep label
        // for an order at the door. A null ongoingOrder or an empty route list throws, the
        // exception is swallowed, and the text stays as it was.
        googlePathClient.predictionData.observe(viewLifecycleOwner) { googlePathModel ->
            try {
                if (!ongoingOrder!!.atDoorStep) {
                    tv_fruits_arriving!!.text = String.format(getString(R.string.arriving_in), googlePathModel?.routes?.get(0)?.legs?.get(0)?.duration?.text.toString())
                } else {
                    tv_fruits_arriving!!.text = getString(R.string.at_doorstep)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Formats both ends as "lat,lng" strings, with the cart marker as origin and the order's
     * stored location as destination. The reply is delivered later to predictionData, not returned
     * here.
     */
    private fun listenSelectedCategory(latOne: String, lngOne: String, latTwo: String, lngTwo: String) {
        googlePathClient.apiGooglePath("$latOne,$lngOne", "$latTwo,$lngTwo", "YOUR_GOOGLE_MAPS_API_KEY")
    }

    override fun onClick(v: View?) {
        // Taps on rl_user_layout are registered in initViews but take no action.
        when (v?.id) {
            R.id.rl_user_layout -> {
            }
            R.id.btn_schedule -> {
                // Taps within 1000 ms of the last guarded tap are dropped; the timestamp is shared
                // with request-now and the sheet's submit button.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // Scheduling goes straight to the host's address screen with requestType schedule
                // and an empty scheduleTime.
                selectAddress()
            }
            R.id.txt_view -> {
                mIHawkersHost?.openOrderOngoingScreen()
            }
            // The cast requires the host activity to be a HomeActivity.
            R.id.iv_back_btn_hawker -> {
                (activity as HomeActivity).setHomeFragment()
            }
            R.id.btn_requestnow -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // A schedule inside the view model's one-hour window blocks every branch of this
                // button, including View carts.
                if (mHawkerViewModel.checkIfScheduleisWithin1hrRange(orderData)) {
                    showToastShort(String.format(resources.getString(R.string.already_scheduled), DataManager.getInstance().selectedCategory?.capitalize()))
                } else {
                    // The label set by updatedSelection chooses the branch: request now starts a
                    // request, View carts opens the cart, and the searching label only shows a
                    // toast.
                    if (btn_requestnow!!.text == getString(R.string.request_now)) {
                        Log.i("orderData", orderData.toString())
                        if (isInternetAvailable()) {
                            val token = DataManager.getInstance().accessToken
                            // Without an access token the user is sent to AddressActivity with
                            // isVisible true instead of the request flow.
                            if (token.isNullOrEmpty()) {
                                checkGuestUser()
                            } else {
                                val logger = AppEventsLogger.newLogger(requireActivity())
                                val bundle = Bundle()
                                bundle.putString("requestType", "requestNow")
                                bundle.putString("selectCategory", "vegetable")
                                bundle.putString("scheduleTime", "")
                                // The host opens the address screen with a request-now bundle; the
                                // category is always vegetable on this path.
                                mIHawkersHost?.showAddressScreen(bundle)
                                // The quoted T in the pattern lets the split below return the
                                // device date as dd-MM-yyyy and the time as HH:mm.
                                val currentTime = SimpleDateFormat("dd-MM-yyyy'T'HH:mm").format(Date())
                                val dateTime = currentTime.split("T".toRegex()).toTypedArray()
                                val dateOfy = dateTime[0]
                                val timeOfy = dateTime[1]
                                val bundleAsap = Bundle()
                                bundleAsap.putString("Customer_Name", DataManager.getInstance().userDetail?.name?.capitalize())
                                bundleAsap.putString("Customer_MobileNumber", DataManager.getInstance().userDetail?.mobileNo)
                                bundleAsap.putString("AsapRequest", "requestNow")
                                bundleAsap.putString("customer_try_asaprequest_time", timeOfy)
                                bundleAsap.putString("customer_try_asaprequest_date", dateOfy)
                                // The same event name and fields go to both the Facebook logger
                                // and Firebase Analytics.
                                logger.logEvent("ASAPCartRequest", bundleAsap)
                                firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
                                val params = ParametersBuilder()
                                params.param("Customer_Name", DataManager.getInstance().userDetail?.name.toString())
                                params.param("Customer_MobileNumber", DataManager.getInstance().userDetail?.mobileNo.toString())
                                // These overwrite the two keys set just above with the capitalized
                                // name and the raw number; a missing one is sent as an empty string.
                                params.param("Customer_Name", (DataManager.getInstance().userDetail?.name ?: "").capitalize())
                                params.param("Customer_MobileNumber", DataManager.getInstance().userDetail?.mobileNo ?: "")
                                params.param("AsapRequest", "requestNow")
                                params.param("customer_try_asaprequest_time", timeOfy)
                                params.param("customer_try_asaprequest_date", dateOfy)
                                firebaseAnalytics.logEvent("ASAPCartRequest", params.bundle)
                            }
                        } else {
                            showToastShort(getString(R.string.no_internet))
                        }
                    } else if (btn_requestnow!!.text == getString(R.string.view_carts)) {
                        val intent = Intent(requireActivity(), HawkerDetailActivity::class.java)
                        // ongoingOrder is non-null whenever the label reads View carts, because
                        // updatedSelection sets that label only inside its ongoingOrder branch.
                        intent.putExtra("hawkerId", ongoingOrder!!.hawkerId)
                        startActivity(intent)
                    } else {
                        showToastShort(String.format(resources.getString(R.string.you_cant_create_request)))
                    }
                }
            }
        }
    }

    private fun selectAddress() {
        val bundle = Bundle()
        bundle.putString("requestType", "schedule")
        bundle.putString("selectCategory", DataManager.getInstance().selectedCategory)
        bundle.putString("scheduleTime", "")
        mIHawkersHost?.showAddressScreen(bundle)
    }

    private fun checkGuestUser() {
        val intent = Intent(requireActivity(), AddressActivity::class.java)
        intent.putExtra("isVisible", true)
        startActivity(intent)
    }

    private fun showItemview() {
        if (!isToggled) {
            img_openview!!.setImageResource(R.drawable.ic_arrow_down)
            isVisibleItem = false
        } else {
            img_openview!!.setImageResource(R.drawable.ic_up_arrow)
            isVisibleItem = true
        }
    }

    /**
     * After the base handling, hides the progress dialog and toasts the failure's message.
     */
    override fun onFailure(failureResponse: FailureResponse) {
        super.onFailure(failureResponse)
        hideProgressDialog()
        showToastLong(failureResponse.errorMessage)

    }

    /**
     * Errors get a fixed "Error" toast rather than the throwable's message.
     */
    override fun onErrorOccurred(throwable: Throwable) {
        super.onErrorOccurred(throwable)
        hideProgressDialog()
        showToastLong("Error")

    }

    /**
     * Centres on the given point at zoom 10 and turns on the my-location layer. A null location
     * throws at lat!! and is logged, as is the SecurityException the map raises when location
     * permission is missing. Both map calls are skipped while myMap is still null.
     */
    private fun currentLocationMarker(location: Location?) {
        try {
            val lat = location?.latitude
            val lng = location?.longitude
            val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(lat!!, lng!!))
                    .zoom(10f)
                    .build()
            val builder = LatLngBounds.Builder()
            myMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            myMap?.isMyLocationEnabled = true
        } catch (e: Exception) {
            Log.e("TAG", "" + e.localizedMessage)
        }
    }

    private fun startMapFromGeiFireStore(geoLocation: GeoPoint, documentSnapshot: DocumentSnapshot) {
        try {

            val data: Map<String, Any>? = documentSnapshot.data
            // Only an online value of Boolean true counts; a missing field, false or any
            // non-Boolean value takes the removal branch.
            if (data != null && data.get("online") == true) {
                val latitude = geoLocation.latitude
                val longitude = geoLocation.longitude

                // A new id gets a green van marker tagged with the document id, while a known id
                // has its marker moved in place, so each cart keeps a single marker.
                if (!cartMarkerMap.containsKey(documentSnapshot.id)) {
                    val cartMarker = myMap?.addMarker(MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_van_green_top))
                            .title("")
                            .position(LatLng(latitude, longitude)))
                    cartMarker!!.tag = documentSnapshot.id
                    val builder = LatLngBounds.Builder()
                    builder.include(cartMarker.position)
                    cartMarkerMap[documentSnapshot.id] = cartMarker
                    // The map holds one click listener, so setting it for each new marker replaces
                    // it with the same handler. Returning true consumes the click, which stops the
                    // map's default camera move and info window.
                    myMap?.setOnMarkerClickListener { marker ->
                        onMarkerClick(marker)
                        true
                    }
                } else {
                    val cartMarker = cartMarkerMap[documentSnapshot.id]
                    cartMarker!!.position = LatLng(latitude, longitude)
                }
            } else {
                // Removing an id that has no marker throws at !!, and the catch only logs it.
                val marker = cartMarkerMap[documentSnapshot.id]
                marker!!.remove()
                cartMarkerMap.remove(documentSnapshot.id)
            }
        } catch (e: Exception) {
            Log.e("TAG", "" + e.localizedMessage)
        }
    }

    /**
     * The tag set when the marker was created is the cart's document id, and it is passed on as
     * hawkerId.
     */
    private fun onMarkerClick(marker: Marker) {
        val intent = Intent(activity, HawkerDetailActivity::class.java)
        intent.putExtra("hawkerId", marker.tag.toString())
        startActivity(intent)
    }

    /**
     * Measures the body at wrap-content height, adds its vertical padding and scales the sum by
     * the font scale. For example, 120 px measured plus 8 and 8 px padding at scale 1.15 gives 156
     * px. While isToggled it animates from that height to 0 over 200 ms, otherwise from 0 up. The
     * flag flips only when the animation ends, and an expanded body then sends a focus event to
     * accessibility.
     */
    private fun toggleCardBody(cardBody: View) {
        cardBody.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val scale1 = cardBody.context.resources.configuration.fontScale
        val bodyHeight = ((cardBody.measuredHeight + cardBody.paddingTop
                + cardBody.paddingBottom) * scale1).toInt()
        val start = if (isToggled) bodyHeight else 0
        val end = if (isToggled) 0 else bodyHeight
        val animator = ValueAnimator.ofInt(start, end)
                .setDuration(200)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Int
            cardBody.layoutParams.height = value
            cardBody.requestLayout()
        }
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator1: Animator) {}
            override fun onAnimationEnd(animator1: Animator) {
                if (!isToggled) {
                    cardBody.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                isToggled = !isToggled
            }

            override fun onAnimationCancel(animator1: Animator) {}
            override fun onAnimationRepeat(animator1: Animator) {}
        })
        showItemview()
        animator.start()
    }


    /**
     * Builds the schedule sheet from currentTimeMillis. After 19:00, as judged by the view model,
     * the date is fixed to tomorrow with every slot. Otherwise the dateCalender date is shown,
     * with slots trimmed by the view model when its day of month equals today's. The date view's
     * tag keeps the dd/MM/yyyy text that submit parses.
     */
    private fun openBottomSheet() {
        val view = layoutInflater.inflate(R.layout.schedule_hawker_visit, null)
        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
        dialog.setContentView(view)
        val tomorrow = Calendar.getInstance()
        tomorrow.timeInMillis = currentTimeMillis
        tomorrow.add(Calendar.DATE, 1)
        val txt_selectdate = dialog.findViewById<View>(R.id.txt_selectdate) as AppCompatTextView
        val txt_select_time = dialog.findViewById<View>(R.id.txt_select_time) as Spinner
        val btn_submit_schdule = dialog.findViewById<View>(R.id.btn_submit_schdule) as AppCompatButton
        if (mHawkerViewModel.getTimeCrossNine("19:00:00", currentTimeMillis)) {
            //past 19:00 no order can be placed for today
            txt_selectdate!!.text = customDateFormat.format(tomorrow.time)
            txt_selectdate!!.tag = dateFormat.format(tomorrow.time)
            // After 19:00 the spinner uses the schedule_time_slot row layout, while the other
            // branches use the platform's simple_spinner_item.
            list_for_schedule = resources.getStringArray(R.array.timeSlots)
            val timeSlotAdapter = ArrayAdapter(requireActivity(), R.layout.schedule_time_slot, list_for_schedule)
            timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            txt_select_time.adapter = timeSlotAdapter
        } else {
            txt_selectdate!!.text = customDateFormat.format(dateCalender.time)
            txt_selectdate!!.tag = dateFormat.format(dateCalender.time)
            // Comparing only the day of month is enough inside the picker's range of today to four
            // days ahead, where no two days share a day number.
            if (todayCalender.get(Calendar.DAY_OF_MONTH) == dateCalender.get(Calendar.DAY_OF_MONTH)) {
                list_for_schedule = mHawkerViewModel.getListforTimeCrossNine(requireContext(), currentTimeMillis)
            } else {
                list_for_schedule = resources.getStringArray(R.array.timeSlots)
            }
            val timeSlotAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, list_for_schedule)
            timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            txt_select_time.adapter = timeSlotAdapter
        }

        // The first prompt is the time two hours after currentTimeMillis; picking a date clears
        // it.
        txt_select_time!!.prompt = scheduleTimeDailogText

        // dateCalender is a field, so a date picked here carries over into later sheets.
        txt_selectdate!!.setOnClickListener {
            val datePickerDialog = DatePickerDialog(requireActivity(), R.style.date_picker_style, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                txt_select_time.prompt = ""
                dateCalender[Calendar.YEAR] = year
                dateCalender[Calendar.MONTH] = monthOfYear
                dateCalender[Calendar.DAY_OF_MONTH] = dayOfMonth

                txt_selectdate.text = customDateFormat.format(dateCalender.time)
                txt_selectdate.tag = dateFormat.format(dateCalender.time)

                if (todayCalender.get(Calendar.DAY_OF_MONTH) == dateCalender.get(Calendar.DAY_OF_MONTH)) {
                    list_for_schedule = mHawkerViewModel.getListforTimeCrossNine(requireContext(), currentTimeMillis)
                    val timeSlotAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, list_for_schedule)
                    timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    txt_select_time.adapter = timeSlotAdapter
                } else {
                    list_for_schedule = resources.getStringArray(R.array.timeSlots)
                    val timeSlotAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, list_for_schedule)
                    timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    txt_select_time.adapter = timeSlotAdapter
                }

            }, dateCalender[Calendar.YEAR], dateCalender[Calendar.MONTH],
                    dateCalender[Calendar.DAY_OF_MONTH])

            //check time here
            if (mHawkerViewModel.getTimeCrossNine("19:00:00", currentTimeMillis)) {
                // past 19:00 no order can be placed for today
                datePickerDialog.datePicker.minDate = currentTimeMillis + 24 * 60 * 60 * 1000
            } else {
                // After 19:00 the earliest date is one day ahead (86,400,000 ms); otherwise the
                // bound sits one second before currentTimeMillis so today stays selectable.
                datePickerDialog.datePicker.minDate = currentTimeMillis - 1 * 1000
            }

            // The latest selectable date is four days ahead: 4 × 86,400,000 = 345,600,000 ms,
            // which still fits in an Int.
            datePickerDialog.datePicker.maxDate = currentTimeMillis + 4 * 24 * 60 * 60 * 1000
            // The dialog's buttons exist only after show(), so recolouring them has to follow it.
            datePickerDialog.show()
            //change color here ok and cancle--start
            datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.green))
            datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.green))
            //change color here ok and cancle--end
        }
        txt_select_time!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                // Remembers the selected row for submit.
                slotpos = position

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        btn_submit_schdule!!.setOnClickListener {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            // Joins the tag date and the chosen slot text into the string AppUtils turns into a
            // timestamp, for both the duplicate check and the request bundle.
            val scheduleFull = "" + txt_selectdate.tag.toString().trim() + " " + list_for_schedule[slotpos]
            /*checking the schedule orders*/
            if (mHawkerViewModel.checkIfScheduleAlreadyExists(orderData, AppUtils.converDateTimeToTimestamp(scheduleFull))) {
                showToastShort(String.format(resources.getString(R.string.already_scheduled), DataManager.getInstance().selectedCategory?.capitalize()))
            } else {
                if (isInternetAvailable()) {
                    val token = DataManager.getInstance().accessToken
                    if (token.isNullOrEmpty()) {
                        dialog.dismiss()
                        checkGuestUser()
                    } else {
                        val token = DataManager.getInstance().accessToken
                        if (token.isNullOrEmpty()) {
                            dialog.dismiss()
                            checkGuestUser()
                        } else {
                            if (!txt_selectdate!!.text.isNullOrEmpty()) {
                                val logger = AppEventsLogger.newLogger(requireActivity())
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("requestType", "schedule")
                                bundle.putString("selectCategory", DataManager.getInstance().selectedCategory)
                                // scheduleTime carries the converted timestamp as a string; the
                                // sheet has already closed before the host opens the address
                                // screen.
                                bundle.putString("scheduleTime", AppUtils.converDateTimeToTimestamp(scheduleFull).toString())

                                val bundlecust = Bundle()
                                bundlecust.putString("Customer_Name", DataManager.getInstance().userDetail?.name?.capitalize())
                                bundlecust.putString("Customer_MobileNumber", DataManager.getInstance().userDetail?.mobileNo)
                                bundlecust.putString("RequestType", "schedule")
                                bundlecust.putString("customer_cart_schedulerequest_date", txt_selectdate!!.tag.toString().trim())
                                bundlecust.putString("customer_cart_schedulerequest_time", list_for_schedule[slotpos])
                                logger.logEvent("Schedule_Cart_Request", bundlecust)

                                firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
                                val params = ParametersBuilder()
                                params.param("Customer_Name", (DataManager.getInstance().userDetail?.name ?: "").capitalize())
                                params.param("Customer_MobileNumber", DataManager.getInstance().userDetail?.mobileNo ?: "")
                                params.param("RequestType", "schedule")
                                params.param("customer_cart_schedulerequest_date", txt_selectdate!!.tag.toString().trim())
                                params.param("customer_cart_schedulerequest_time", list_for_schedule[slotpos])
                                firebaseAnalytics.logEvent("Schedule_Cart_Request", params.bundle)

                                mIHawkersHost?.showAddressScreen(bundle)
                            } else {
                                showToastShort(getString(R.string.select_valid_date_time))
                            }
                        }
                    }
                } else {
                    // When offline, the sheet closes and a toast explains why.
                    dialog.dismiss()
                    showToastShort(getString(R.string.no_internet))
                }
            }
        }

        dialog.show()
    }

    /**
     * The contract the host activity must meet. This fragment calls openOrderOngoingScreen for the
     * view link, showAddressScreen with a request bundle, and updateAddrees after a marker drag.
     */
    interface IHawkersHost {
        fun openOrderOngoingScreen()
        fun showAddressScreen(bundle: Bundle?)
        fun showLoginFragmentScreen()
        fun updateAddrees(lat: Double, lng: Double)
    }

    /**
     * Stores the time two hours after currentTimeMillis, as hh:mm a, for the spinner prompt.
     */
    private fun setCurrentDateAndTime() {
        val endDate = Calendar.getInstance()
        val cal = getTwoHourLaterTime(endDate)
        val endDateformate = timeFormat.format(cal.time)
        scheduleTimeDailogText = endDateformate

    }

    /**
     * Starts from currentTimeMillis, then sets the hour to the given calendar's hour plus 2, along
     * with its minute and second. The lenient Calendar rolls any overflow into the next day. For
     * example, 14:30:10 gives 04:30 PM, and 23:15 gives 01:15 AM.
     */
    private fun getTwoHourLaterTime(calendar: Calendar): Calendar {
        val endDate = Calendar.getInstance()
        endDate.timeInMillis = currentTimeMillis
        endDate.add(Calendar.YEAR, calendar.get(Calendar.YEAR))
        endDate.add(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        endDate.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 2)
        endDate.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE))
        endDate.set(Calendar.SECOND, calendar.get(Calendar.SECOND))
        return endDate
    }

    /**
     * Undoes what onViewCreated started: both receivers, the 15-second loop, the geo query
     * listeners and the Firestore registration are released before super runs.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(updateOngoingCount)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(cancelBroadcast)
        mHandler.removeCallbacks(updateRunnable)
        hawkerGeoQuery?.removeAllListeners()
        hawkerGeoQuery = null
        requestsRegistration?.remove()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun servicebilityCheck() {
        try {

            var userSearchLatitude: Double? = 0.0
            var userSearchLongitude: Double? = 0.0
            var pincode = ""


            if (DataManager.getInstance().userId.isNullOrEmpty()) {
                val userCurrentLocation = Location("")
                userCurrentLocation.latitude = DataManager.getInstance().searchLatitude!!
                userCurrentLocation.longitude = DataManager.getInstance().searchLongitude!!
                pincode = DataManager.getInstance().pincode.toString()
                userSearchLatitude = userCurrentLocation.latitude
                userSearchLongitude = userCurrentLocation.longitude
            } else {
                if (DataManager.getInstance().userDeliveryAddress?.pincode == 0 && DataManager.getInstance().userDeliveryAddress?.address.isNullOrEmpty()) {
                    val userCurrentLocation = Location("")
                    userCurrentLocation.latitude = DataManager.getInstance().searchLatitude!!
                    userCurrentLocation.longitude = DataManager.getInstance().searchLongitude!!
                    pincode = DataManager.getInstance().pincode.toString()
                    userSearchLatitude = userCurrentLocation.latitude
                    userSearchLongitude = userCurrentLocation.longitude
                } else {
                    pincode = DataManager.getInstance().userDeliveryAddress?.pincode.toString()
                    // coordinates are read as [longitude, latitude]: index 1 is latitude and index
                    // 0 is longitude.
                    userSearchLatitude = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(1)!!
                    userSearchLongitude = DataManager.getInstance().userDeliveryAddress?.coordinates?.get(0)!!
                }

            }

            version = AppUtils.getApplicationVersionNumber(requireActivity())!!

            // The map sends pincode, latitude, longitude, app version and platform "1" in
            // insertion order.
            val queryMap = LinkedHashMap<String, String>()
            queryMap["pincode"] = pincode
            queryMap["latitude"] = userSearchLatitude.toString() // Use the selected location here
            queryMap["longitude"] = userSearchLongitude.toString()
            queryMap["version"] = version
            queryMap["platform"] = "1"

            DataManager.getInstance().updateUserPin(queryMap)
                    .enqueue(object : NetworkCallback<PincodeResponse>() {
                        override fun onSuccess(t: PincodeResponse?) {
                            val type = t!!.data

                            // Only status 200 changes the layout, so a non-200 success leaves it
                            // as it was. cart false hides the map, user bar and order bar behind
                            // the coming-soon image, which also stops order results from
                            // refreshing the counts; true restores them and refreshes the counts.
                            if (t.statusCode != null && t.statusCode == 200) {

                                val validpin = type!!.cart as Boolean
                                if (!validpin) {
                                    fm_map!!.visibility = View.GONE
                                    rl_user_layout!!.visibility = View.GONE
                                    iv_comingSoon!!.visibility = View.VISIBLE
                                    rl_order!!.visibility = View.GONE
                                } else {
                                    fm_map!!.visibility = View.VISIBLE
                                    rl_user_layout!!.visibility = View.VISIBLE
                                    iv_comingSoon!!.visibility = View.GONE
                                    rl_order!!.visibility = View.VISIBLE
                                    ongoingCount()

                                }
                            }
                        }

                        // A failed check shows the map and user bar rather than the coming-soon
                        // image, and leaves the order bar as it was.
                        override fun onFailure(failureResponse: FailureResponse) {
                            fm_map!!.visibility = View.VISIBLE
                            rl_user_layout!!.visibility = View.VISIBLE
                            iv_comingSoon!!.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            fm_map!!.visibility = View.VISIBLE
                            rl_user_layout!!.visibility = View.VISIBLE
                            iv_comingSoon!!.visibility = View.GONE
                        }
                    })
        } catch (e: Exception) {
        }
    }

    /**
     * Every location update re-centres the map, but only the first one also restarts the delayed
     * geo query.
     */
    override fun setLocation(location: Location) {
        currentLocationMarker(location)
        if (isFirstTime) {
            isFirstTime = false
            startObservingHawker()
        }

    }

    override fun setLastLocation(locationResult: LocationResult) {
    }

    private var isFirstTime = true


    private val cancelBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        // A cancel broadcast that carries requestId marks that request cancelByUser through the
        // view model; a broadcast without the extra is ignored. listeners() refetches orders
        // whenever updateRequestDataLiveData emits.
        override fun onReceive(context: Context?, intent: Intent) {
            val requestId = intent.getStringExtra("requestId")
            if (requestId != null) {
                mRequestsViewModel.updateRequestData("requests", "", requestId, "cancelByUser")
            }
        }
    }

    private val updateOngoingCount: BroadcastReceiver = object : BroadcastReceiver() {
        // Refetches the order list 1000 ms after the broadcast arrives.
        override fun onReceive(context: Context?, intent: Intent) {
            Handler().postDelayed({
                Log.e("inside_hawkers", "visible handler:- $isVisible")
                mHawkerViewModel.getMyOrderList()
            }, 1000)
        }
    }

    private fun observerRequests() {
        requestsRegistration = FirebaseFireStoreManager.getInstance().ref.collection("requests")
                .whereEqualTo("userId", DataManager.getInstance().userId)
                .addSnapshotListener { snapshots, e ->
                }
    }

    override fun onMarkerDragStart(p0: Marker) {

    }

    override fun onMarkerDrag(p0: Marker) {
        // Not in use
    }

    /**
     * Forwards the dropped marker's coordinates to the host only when both values are non-null.
     */
    override fun onMarkerDragEnd(p0: Marker) {
        val lng: Double? = p0.position?.longitude
        val lat: Double? = p0.position?.latitude
        if (lng != null && lat != null) {
            mIHawkersHost?.updateAddrees(lat, lng)
        }
    }

    /**
     * Fetches server time and sets all three calendars and currentTimeMillis to it before opening
     * the schedule sheet. On failure, on error, or when the data field is missing, the sheet still
     * opens with the times set earlier.
     */
    private fun hitCurrentTimeAPI() {
        DataManager.getInstance().hitTimestampAPI()
                .enqueue(object : NetworkCallback<CommonResponse<TimestampModel>>() {
                    override fun onSuccess(t: CommonResponse<TimestampModel>?) {
                        hideProgressDialog()
                        try {
                            todayCalender.timeInMillis = t!!.data!!.time
                            dateCalender.timeInMillis = t.data!!.time
                            timeCalender.timeInMillis = t.data!!.time
                            currentTimeMillis = t.data!!.time
                            setCurrentDateAndTime()
                        } catch (e: Exception) {
                        }
                        openBottomSheet()
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                        hideProgressDialog()
                        openBottomSheet()
                    }

                    override fun onError(t: Throwable) {
                        hideProgressDialog()
                        openBottomSheet()
                    }
                })
    }


}
