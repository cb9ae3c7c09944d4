package com.mivivik.ui.homepage

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.FailureResponse
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.cart.ComboOfferListItem
import com.mivivik.ui.dashboard.cart.ComboOfferResponce
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.utils.AppUtils
import java.util.ArrayList
import java.util.HashMap

class HomeFragment : BaseFragment(), MainCategoryClickInterface, CouponsAdapterCallback,
    ProductQtyDialogCommonCallback, ProductAdapterOnClick, PaginationAdapterClickListener,
    ComboAdapterCallback, PaginationAdapterQuantityListener,MainListNotifyListener ,onItemNotifyListener{

    companion object {

        /**
         * The message is stored under AlarmClock.EXTRA_MESSAGE in the fragment arguments, so it
         * survives the fragment being recreated.
         */
        fun newInstance(message: String): HomeFragment {
            val fragment = HomeFragment()
            // Capacity 1 matches the single argument put into the bundle.
            val bundle = Bundle(1)
            bundle.putString(AlarmClock.EXTRA_MESSAGE, message)
            fragment.arguments = bundle
            return fragment
        }

        fun getInstance():HomeFragment{
            // Returns homeFragment when it is set. Otherwise it returns a new instance that is not
            // stored, so repeated calls while homeFragment is null give different fragments.
            return homeFragment ?: HomeFragment()
        }

    }

    private lateinit var recyclerViewOfferProduct: ShimmerRecyclerView
    private lateinit var offerProductAdapter: OfferProductAdapter
    /**
     * mPosition is the index of the combo whose id matches the saved offerId, and defaults to 0.
     */
    private var mPosition: Int? = 0
    private var selectionId: String = ""
    private var comboprice: Float? = 0f
    private var offerID: String? = ""
    private lateinit var txtviewAllOfferProduct: AppCompatTextView
    private lateinit var rlofferProduct: RelativeLayout

    private lateinit var recyclerViewDealsofTheday: ShimmerRecyclerView
    private lateinit var dealsOfDayAdapter: DealsOfDayAdapter
    private var dealsoftheDayList: ArrayList<ProductResDataItems> = ArrayList()

    private lateinit var recyclerViewYouLikeMost: ShimmerRecyclerView
    private lateinit var likeMostAdapter: LikeMostAdapter
    private lateinit var rlYouLikeMost: RelativeLayout
    private lateinit var tvYouLike: AppCompatTextView
    private var lastBuyList: ArrayList<ProductResDataItems> = ArrayList()
    private var likeMostList: ArrayList<ProductResDataItems> = ArrayList()
    private var comboOfferList: ArrayList<ComboOfferListItem> = ArrayList()
    private lateinit var recyclerViewLastBuy: ShimmerRecyclerView
    private lateinit var productBuyLast: ProductBuyLastAdapter
    private lateinit var sharedPreferences: SharedPreferences

    private fun LikeMostAPI(userId: String) {
        // This try covers only request setup and enqueue. The callbacks run later and are outside
        // it, so exceptions thrown inside onSuccess are not caught here.
        try {
            if (isInternetAvailable()) {
                DataManager.getInstance()
                    .hitMostBuying(AppUtils.globalLat,AppUtils.globalLong,AppUtils.globalPInCode,userId).enqueue(object :
                        NetworkCallback<MostBuyingResponce>() {
                        override fun onSuccess(response: MostBuyingResponce?) {
                            // statusCode is converted to Int before comparing, so only a code
                            // reading exactly 200 counts as success. Any other code, a null code,
                            // or an invalid payload hides the section.
                            if (response!!.statusCode?.toInt() == 200) {
                                if (response.data!!.valid!!){
                                    rlYouLikeMost.visibility = View.VISIBLE
                                    likeMostList.clear()
                                    // clear() empties the previous list instance. The field then
                                    // points at the response's own product list, so later edits
                                    // change that list directly.
                                    likeMostList = response.data?.products as ArrayList<ProductResDataItems>
                                    tvYouLike.text = response.data?.title
                                    Log.d("inside_homefrag_data", "inside_likemost api:- "+likeMostList.size )
                                    if (likeMostList.isNotEmpty()){
                                      for (j in 0  until likeMostList.size){
                                          Log.d("topLikeMost", "top:- "+likeMostList.get(j).productName +", "+likeMostList.get(j).id )
                                      }
                                        // Nulls are filtered into a separate list first, then
                                        // copied back in place. This way likeMostList keeps the
                                        // same instance that setupLikeMostRecyclerview hands to
                                        // the adapter.
                                        val list: List<ProductResDataItems> = likeMostList.filterNotNull()
                                        likeMostList.clear()
                                        likeMostList.addAll(list)
                                        for (j in 0  until likeMostList.size){
                                            Log.d("topLikeMost", "bott:- "+likeMostList.get(j).productName +", "+likeMostList.get(j).id )
                                        }
                                        rlYouLikeMost.visibility = View.VISIBLE
                                            // Runs only for a non-empty list, so the section is
                                            // visible only when there is at least one non-null
                                            // product.
                                            setupLikeMostRecyclerview()

                                    }
                                    else{
                                        rlYouLikeMost.visibility = View.GONE
                                    }
                                }
                                else{
                                    rlYouLikeMost.visibility = View.GONE
                                }

                            }else{
                                rlYouLikeMost.visibility = View.GONE
                            }

                        }

                        // On a failed response or a transport error the section is hidden, so an
                        // empty header is never left on screen.
                        override fun onFailure(failureResponse: FailureResponse) {
                            rlYouLikeMost.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            rlYouLikeMost.visibility = View.GONE
                        }
                    })
            } else {
                // With no connection no request is made, and the section keeps its current
                // visibility and data.
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
        }
    }

    private fun setupLikeMostRecyclerview() {
try{
        // Horizontal layout manager. A fresh manager and adapter are attached each time data
        // arrives, replacing any earlier ones.
        recyclerViewYouLikeMost.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
        likeMostAdapter = LikeMostAdapter(requireActivity(),this,this)
        recyclerViewYouLikeMost.adapter = likeMostAdapter
        likeMostAdapter.setProductData(likeMostList)

}catch (e: Exception){}
    }
    private fun setupProductBuyLastRecyclerview() {
    try {
            // Same pattern as the like-most list: the adapter is rebuilt and given lastBuyList as
            // it stands at call time.
            recyclerViewLastBuy.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
            productBuyLast = ProductBuyLastAdapter(requireActivity(),this,this)
            recyclerViewLastBuy.adapter = productBuyLast
            productBuyLast.setProductData(lastBuyList)
        }catch (e: Exception){}
    }
    private fun setupOfferRecyclerview() {
        try {
                recyclerViewOfferProduct.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
                // A new adapter is built on every successful response. The selection is fixed at
                // construction, so a changed selection needs this method to run again.
                offerProductAdapter = OfferProductAdapter(requireActivity(), comboOfferList, mPosition,selectionId,this)
                recyclerViewOfferProduct.adapter = offerProductAdapter

        }catch (e: Exception){}
    }
    private fun setupDealOfDayRecyclerview() {
try{
        recyclerViewDealsofTheday.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false)
        val  productResDataItems: ProductResDataItems = ProductResDataItems()
        productResDataItems.setImageShowStatus(1)
        dealsOfDayAdapter = DealsOfDayAdapter(requireActivity(),this,this)
        recyclerViewDealsofTheday.adapter = dealsOfDayAdapter
        // The adapter is given dealsoftheDayList as it currently stands. Changes to that list need
        // a new setProductData call or an adapter notification.
        dealsOfDayAdapter.setProductData(dealsoftheDayList)

}catch (e: Exception){}
    }

    private fun OfferProductAPI() {
        try {

            // Both this read and the one inside onSuccess use the same preference file and key. A
            // missing key gives "", which no combo id is expected to equal.
            offerID = requireActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)
                .getString("offerId", "")

            if (isInternetAvailable()) {
                val map = HashMap<String, String>()
                map.put("latitude", AppUtils.globalLat)
                map.put("longitude", AppUtils.globalLong)
                map.put("pincode", AppUtils.globalPInCode)
                DataManager.getInstance().hitGetComboDashboard(map)
                    .enqueue(object : NetworkCallback<ComboOfferResponce>() {
                        override fun onSuccess(response: ComboOfferResponce?) {
                            Log.e("inside_cartacti", "combosize responce:- "+response!!.data )
                            if (response.statusCode?.toInt() == 200) {
                                comboOfferList.clear()
                                comboOfferList = response.data?.comboOfferList as ArrayList<ComboOfferListItem>

                                // An empty combo list hides the whole offer block. A non-empty one
                                // shows it.
                                if (comboOfferList.isNullOrEmpty()) {
                                    rlofferProduct.visibility = View.GONE
                                } else {
                                    rlofferProduct.visibility = View.VISIBLE
                                }
                                if (comboOfferList.size > 1) {
                                    txtviewAllOfferProduct.visibility = View.GONE
                                } else {
                                    txtviewAllOfferProduct.visibility = View.GONE
                                }
                                val sharedPreferences = requireActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE)

                                // offerId is read again here, when the response arrives, rather
                                // than reusing the value read before the request, so a change
                                // stored while the call was in flight is picked up.
                                offerID = sharedPreferences.getString("offerId", "")
                                // There is no break, so when several combos share offerId the last
                                // matching index wins. With no match, mPosition, selectionId and
                                // comboprice keep whatever values they already had (0, "" and 0f
                                // on first load).
                                for (k in 0 until comboOfferList.size) {
                                    if (comboOfferList[k].id.equals(offerID)) {
                                        Log.d("inside_remove", "offerid_true:- " + k + ", " + comboOfferList[k].offerTitle)
                                        mPosition = k
                                        selectionId = "sddd"
                                        comboprice = comboOfferList[k]?.price
                                    }
                                }

                                    // This must come after the matching loop, because
                                    // OfferProductAdapter receives mPosition and selectionId only
                                    // when it is constructed.
                                    setupOfferRecyclerview()
                            }
                        }

                        override fun onFailure(failureResponse: FailureResponse) {
                            rlofferProduct.visibility = View.GONE
                        }

                        override fun onError(t: Throwable) {
                            Log.e("inside_cartacti", "error:- "+t.message )
                            rlofferProduct.visibility = View.GONE
                        }
                    })
            } else {
                showToastShort(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
        }
}
}
