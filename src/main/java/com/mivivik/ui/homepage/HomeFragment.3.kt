package com.mivivik.ui.homepage

import android.location.Location
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils

class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
    ProductQtyDialogCommonCallback,
    ProductAdapterOnClick, PaginationAdapterClickListener, ComboAdapterCallback,
    PaginationAdapterQuantityListener, MainListNotifyListener,
    onItemNotifyListener {


    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var paginationAdapter: PaginationAdapter
    private var paginationItemsList2 = ArrayList<ProductRecords>()
    private var totalPagination = 1
    private var pageNo = 1

    private lateinit var progressPaginationFirst: ProgressBar
    private lateinit var progressPagination: ProgressBar
    private lateinit var rlPagination: RelativeLayout
    private lateinit var homeNestedScroll: NestedScrollView
    private lateinit var recyclerViewPagination: RecyclerView

    companion object {

        /**
         * The message travels in the arguments Bundle so it survives the fragment being recreated.
         */
        fun newInstance(message: String): HomeFragment {
            val f = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, message)
            f.arguments = args
            return f
        }

        private var homeFragment: HomeFragment? = null
        /**
         * When no instance is held this returns a new fragment on every read, and the getter never
         * stores it.
         */
        val instance: HomeFragment
            get() = homeFragment ?: HomeFragment()
    }

    private fun setupPaginationRecyclerView() {
        Log.d("inside_homefragment", "pagination recycler")
        recyclerViewPagination.setHasFixedSize(false)
        linearLayoutManager = LinearLayoutManager(activity)
        recyclerViewPagination.setLayoutManager(linearLayoutManager)
        paginationAdapter =
            PaginationAdapter(requireActivity(), this, this, this, this)

        // Nested scrolling is off so the outer NestedScrollView drives scrolling and its listener
        // sees the bottom of the whole page.
        recyclerViewPagination.setNestedScrollingEnabled(false)
        recyclerViewPagination.setAdapter(paginationAdapter)
        // Fires only when the scroll position equals the child height minus the viewport height,
        // that is, exactly at the bottom; a lighter overscroll is not caught.
        homeNestedScroll.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                Log.d(
                    "inside_scrol",
                    "page:- $pageNo, $totalPagination"
                )

                Log.d(
                    "inside_page",
                    "page:- $pageNo, $totalPagination"
                )
                // Paging runs while pageNo stays at or below the total from the last response;
                // with a total of 3, pages 1 to 3 load and page 4 is never asked for.
                if (pageNo <= totalPagination) {
                    // The first-page spinner only appears for page 1, when the list below is still
                    // empty.
                    if (pageNo == 1) {
                        progressPaginationFirst.visibility = View.VISIBLE
                    }
                    progressPagination.visibility = View.VISIBLE
                    // The request reads location and pincode from the AppUtils globals, so those
                    // must be set before the first page is asked for.
                    PaginationAPI(DataManager.instance?.userId)
                    // Blocks further page loads until the response sets the new total
                    totalPagination = 0
                } else {
                    progressPagination.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Picks the location and pincode for listing: the search values when there is no user id or
     * the delivery address has pincode 0 and no address text, otherwise the delivery address.
     */
    private fun PinLatLong() {
        try {
            var pincode = ""
            var myLat: Double? =0.0
            var myLong: Any? =0.0

            if (DataManager.instance?.userId.isNullOrEmpty()) {

                val targetLocation = Location("")//provider name is unecessary
                // The not-null assertion throws when no search latitude is set; the catch below
                // then skips all three global updates.
                targetLocation.latitude =
                    DataManager.instance?.searchLatitude!!
                targetLocation.longitude =
                    DataManager.instance?.searchLongitude!!


                myLat = targetLocation.latitude
                myLong = targetLocation.longitude
                pincode = DataManager.instance?.pincode.toString()


            } else {
                if (DataManager.instance?.userDeliveryAddress?.pincode == 0
                    && DataManager.instance?.userDeliveryAddress?.address.isNullOrEmpty()
                ) {
                    val targetLocation = Location("")//provider name is unecessary
                    targetLocation.latitude =
                        DataManager.instance?.searchLatitude!!
                    targetLocation.longitude =
                        DataManager.instance?.searchLongitude!!


                    myLat = targetLocation.latitude
                    myLong = targetLocation.longitude
                    pincode = DataManager.instance?.pincode.toString()

                } else {

                    // If the address or its pincode is null, toString gives the text "null" and
                    // that is stored as the global pincode.
                    pincode = DataManager.instance?.userDeliveryAddress?.pincode.toString()
                    // Coordinates are kept longitude first, so index 1 is latitude and index 0 is
                    // longitude.
                    myLat = DataManager.instance?.userDeliveryAddress?.coordinates?.get(1)
                    myLong = DataManager.instance?.userDeliveryAddress?.coordinates?.get(0)


                }
            }





            AppUtils.setGlobalPInCode(
                pincode.toString()
            )
            AppUtils.setGlobalLat(
                myLat.toString()
            )
            AppUtils.setGlobalLong(
                myLong.toString()
            )
        } catch (e: Exception) {

        }
    }

    private fun PaginationAPI(userId: String?) {
        try {
            if (isInternetAvailable()) {

                DataManager.instance!!.hitPaginationDash(AppUtils.getGlobalLat(),
                    AppUtils.getGlobalLong(),
                    AppUtils.getGlobalPInCode(),
                    userId,
                    pageNo
                )
                    .enqueue(object : NetworkCallback<PaginationListItems?>() {
                        override fun onSuccess(model: PaginationListItems?) {
                            if (model!!.statusCode == 200) {
                                if (model.data?.records!!.size > 0) {
                                    rlPagination.visibility = View.VISIBLE

                                    // Turning the records into a set drops entries that compare
                                    // equal within one response; entries repeated across pages are
                                    // still added.
                                    val fdata =
                                        model.data?.records!!.toSet()


                                    val data = ArrayList<ProductRecords>()
                                    fdata
                                        .forEach { item ->
                                            if (item.valid == true) {

                                                paginationItemsList2.add(item)
                                                data.addAll(listOf(item))
                                            }

                                        }

                                    Log.d(
                                        "inside_page",
                                        "size_fdata:- " + data.size.toString() + ", " + paginationItemsList2.size.toString()
                                    )
                                    paginationAdapter.addAll(data)

                                    // The page number moves on only after a page with records, so
                                    // a failed or empty response never skips a page.
                                    pageNo += 1
                                    // Setting the total only after a non-empty page reopens
                                    // paging; an empty page or a non-200 status leaves it at zero,
                                    // so the scroll check takes the else branch from then on.
                                    totalPagination = model.data?.total!!
                                    Log.d(
                                        "inside_scrol",
                                        "page_inside_below:- " + pageNo + ", " + totalPagination
                                    )
                                }
                                // Both spinners are hidden whatever the page held, so an empty
                                // page does not leave one spinning.
                                progressPagination.visibility = View.GONE
                                progressPaginationFirst.visibility = View.GONE

                            } else {
                                progressPagination.visibility = View.GONE
                                progressPaginationFirst.visibility = View.GONE
                            }
                        }

                        override fun onError(e: Throwable) {}
                        override fun onFailure(failureResponse: FailureResponse) {
                            progressPagination.visibility = View.GONE
                            progressPaginationFirst.visibility = View.GONE
                        }
                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
