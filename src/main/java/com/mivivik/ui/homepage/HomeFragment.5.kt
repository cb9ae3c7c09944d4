package com.mivivik.ui.homepage

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.miritix.vegeasedrvr.base.HomePageResponse
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.homepage.HotDealAdapter
import com.mivivik.homepage.HotModel
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.imageslider.ImageSlider1
import com.mivivik.ui.imageslider.ScaleTypes
import com.mivivik.ui.imageslider.SlideModel
import com.mivivik.ui.splash.OfferAdapter
import com.mivivik.ui.splash.OfferModel
import com.mivivik.utils.AppUtils

class HomeFragment : BaseFragment(), MainCategoryClickInterface,
    CouponsAdapterCallback,
    ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
    ComboAdapterCallback, PaginationAdapterQuantityListener, MainListNotifyListener,
    onItemNotifyListener {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var homeFragment: HomeFragment? = null
        /**
         * Stores the message under AlarmClock.EXTRA_MESSAGE as the argument key; this does not set
         * the shared homeFragment field.
         */
        fun newInstance(message: String): HomeFragment {
            val frag = HomeFragment()
            val args = Bundle(1)
            args.putString(AlarmClock.EXTRA_MESSAGE, message)
            frag.arguments = args
            return frag
        }

        /**
         * Returns the cached instance when set, otherwise a fresh fragment that is not stored, so
         * each call then yields a new instance without arguments.
         */
        fun getInstance(): HomeFragment {
            return homeFragment ?: HomeFragment()
        }
    }

    private lateinit var txtOffer_reffer: AppCompatTextView
    private lateinit var cardViewOffer_referr: RelativeLayout
    private lateinit var recyclerView_referr: RecyclerView
    private lateinit var image_slider: ImageSlider1
    private var hotDealAdapter: HotDealAdapter? = null
    private lateinit var rlBuyLat: RelativeLayout
    private lateinit var tvdealsoftheday: AppCompatTextView
    private lateinit var rldealsoftheday: RelativeLayout
    private var offerModelList = ArrayList<OfferModel>()
    private var homeFragmentList = ArrayList<HotModel>()
    private var highLightModelList = ArrayList<HighLightModel>()
    private var dealsoftheDayList = ArrayList<ProductResDataItems>()
    private var lastBuyList = ArrayList<ProductResDataItems>()

    private lateinit var tvBuyLat: AppCompatTextView


    @SuppressLint("RestrictedApi")
    private fun BuyLastAPI() {
        try {
            // Without a connection no request is sent and the section keeps its current
            // visibility; only a toast is shown.
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitLastBuy(
                        AppUtils.getGlobalLat(),
                        AppUtils.getGlobalLong(),
                        AppUtils.getGlobalPInCode()
                    )
                    .enqueue(object : NetworkCallback<LastBuyListResponse>() {

                        override fun onSuccess(t: LastBuyListResponse?) {
                            // A null response throws here; statusCode is compared by equals(200),
                            // so a null code counts as failure and hides the section.
                            if (t!!.statusCode?.equals(200) == true) {
                                // valid is force-unwrapped, so a response with a null data or
                                // valid throws instead of hiding the section.
                                if (t.data!!.valid!!) {
                                    // Shown before the list is checked and hidden again below when
                                    // the list is empty, so the final visibility depends only on
                                    // the product count.
                                    rlBuyLat.visibility = View.VISIBLE
                                    lastBuyList.clear()
                                    // Replaces the list reference with the response's list rather
                                    // than filling the cleared one, so the clear above has no
                                    // effect on what is shown; the cast throws if products is null
                                    // or not an ArrayList, and the outer try does not catch
                                    // exceptions raised later inside this callback.
                                    lastBuyList = t.data?.products as ArrayList<ProductResDataItems>
                                    tvBuyLat.text = t.data?.title
                                    Log.d("inside_buylast", "" + lastBuyList.size)
                                    if (lastBuyList.isNotEmpty()) {
                                        rlBuyLat.visibility = View.VISIBLE
                                        setupProductBuyLastRecyclerview()
                                    } else {
                                        rlBuyLat.visibility = View.GONE
                                    }

                                } else {
                                    rlBuyLat.visibility = View.GONE
                                }

                            } else {
                                rlBuyLat.visibility = View.GONE
                            }


                        }

                        // Any failure or transport error hides the last-buy section so stale items
                        // are not left visible.
                        override fun onFailure(failureResponse: FailureResponse) {
                            rlBuyLat.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rlBuyLat.visibility = View.GONE
                        }

                    })
            } else {
                // getString needs the fragment attached to a context; when detached it throws and
                // the catch below swallows it.
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    private fun DealsOfTheDayAPI() {
        try {
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitDealsofTheDay(
                        AppUtils.getGlobalLat(),
                        AppUtils.getGlobalLong(),
                        AppUtils.getGlobalPInCode()
                    )
                    .enqueue(object : NetworkCallback<DealsofTheDayResponce>() {

                        override fun onSuccess(t: DealsofTheDayResponce?) {
                            Log.d("inside_deal", "data: " + t!!.data)
                            if (t.statusCode?.equals(200) == true) {
                                // data and valid must both be present; either being null throws
                                // out of the callback.
                                if (t.data!!.valid!!) {
                                    rldealsoftheday.visibility = View.VISIBLE
                                    dealsoftheDayList.clear()
                                    // Same reference swap as the last-buy list: the cast fails on
                                    // a null products field, and clear() only empties the previous
                                    // list object.
                                    dealsoftheDayList = t.data?.products as ArrayList<ProductResDataItems>
                                    tvdealsoftheday.text = t.data?.title
                                    if (dealsoftheDayList.isNotEmpty()) {
                                        rldealsoftheday.visibility = View.VISIBLE
                                        setupDealOfDayRecyclerview()
                                    } else {
                                        rldealsoftheday.visibility = View.GONE
                                    }
                                } else {
                                    rldealsoftheday.visibility = View.GONE
                                }

                            } else {
                                rldealsoftheday.visibility = View.GONE
                            }

                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rldealsoftheday.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rldealsoftheday.visibility = View.GONE
                        }

                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: java.lang.Exception) {
        }

    }


    var imageList: ArrayList<SlideModel> = arrayListOf()
    private fun HomeApiOld() {
        try {
            // Sent without checking connectivity; a transport error reaches onError, which hides
            // the slider.
            DataManager.getInstance().getHomePage(
                AppUtils.getGlobalLat(),
                AppUtils.getGlobalLong(),
                AppUtils.getGlobalPInCode()
            ).enqueue(object : NetworkCallback<HomePageResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(t: HomePageResponse?) {

                    try {
                        Log.i("RESPONSE", t.toString())
                        // All four lists are cleared first so a repeated home call rebuilds each
                        // section instead of appending to the previous results.
                        offerModelList.clear()
                        homeFragmentList.clear()
                        highLightModelList.clear()
                        imageList.clear()

                        // Forces a non-null response; with t null this throws before any section
                        // is updated, and the catch below only logs it.
                        Log.e("DATAATA-->", t!!.data.toString())
                        //Hot Deals
                        if (t?.data?.hotDeals != null) {
                            for (i in t.data.hotDeals) {
                                val model = HotModel(
                                    "https://cdn.shop.example/" + i?.image,
                                    i?.url.toString(),
                                    i?.productId.toString()
                                )
                                homeFragmentList.add(model)
                            }
                            // The adapter is created with the list but is not attached to a view
                            // here; it holds the same list instance that later calls clear.
                            hotDealAdapter = HotDealAdapter(homeFragmentList)
                            if (t.data != null && t.data.hotDeals != null)
                                t.data.hotDeals.size
                        }
                        //refer & offer
                        if (t?.data != null && t.data.offer != null) {
                            // Visibility is set on each pass of the loop, so an empty but non-null
                            // offer list leaves the offer views at their previous visibility.
                            for (i in t.data.offer) {
                                txtOffer_reffer.visibility = View.GONE
                                recyclerView_referr.visibility = View.VISIBLE
                                cardViewOffer_referr.visibility = View.VISIBLE
                                Log.i("offerResponse", i.toString())
                                val model1 = OfferModel(
                                    "https://cdn.shop.example/" + i?.image
                                )
                                offerModelList.add(model1)
                            }
                            val adapter1 =
                                OfferAdapter(offerModelList, requireActivity())
                            recyclerView_referr.adapter = adapter1
                            adapter1.notifyDataSetChanged()
                        }
                        // Only a null offer field hides the offer card; an empty list is handled
                        // by the loop above.
                        if (t?.data?.offer == null) {
                            txtOffer_reffer.visibility = View.GONE
                            recyclerView_referr.visibility = View.GONE
                            cardViewOffer_referr.visibility = View.GONE
                        }
                        // An empty banner list hides the slider; a null banner goes to the else
                        // branch.
                        if (t?.data?.banner != null && t.data.banner.isEmpty()) {
                            image_slider.visibility = View.GONE
                        } else {

                            // Reached when banner is null too, since only a non-null empty list
                            // takes the branch above; the !! then throws NPE, caught by the
                            // handler below, so offer and hot deal state set earlier stays
                            // applied.
                            for (i in t?.data?.banner!!) {
                                image_slider.visibility = View.VISIBLE
                                val model = SlideModel(
                                    "https://cdn.shop.example/" + i?.image,
                                    i?.title.toString(),
                                    i?.url.toString(),
                                    i?.productId,
                                    i?.storeId,
                                    i?.redirectTo,
                                    i?.categoryId,
                                    i?.subCategoryId,
                                    ScaleTypes.FIT
                                )
                                imageList.add(model)
                            }
                            // The slider is handed the full list after the loop, with clicks
                            // routed back to this fragment through SliderClickListener.
                            image_slider.setImageList(imageList)
                            image_slider.visibility = View.VISIBLE
                            image_slider.setItemClickListener(SliderClickListener(this@HomeFragment))
                        }
                        // A 400 status hides the slider even if banners were loaded above, since
                        // this check runs last.
                        if (t?.statusCode != null && t.statusCode == 400) image_slider.visibility =
                            View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Failure responses leave every section as it was; only onError hides the slider.
                override fun onFailure(failureResponse: FailureResponse) {
                }

                override fun onError(t: Throwable) {
                    image_slider.visibility = View.GONE
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
