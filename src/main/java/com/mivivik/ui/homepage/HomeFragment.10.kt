package com.mivivik.ui.homepage

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mivivik.R
import com.mivivik.base.BaseFragment
import com.mivivik.listeners.ComboAdapterCallback
import com.mivivik.listeners.CouponsAdapterCallback
import com.mivivik.model.coupons.CouponResponseData
import com.mivivik.model.productList.ProductResDataItems
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.category.MainCategoryClickInterface
import com.mivivik.ui.dashboard.productslisting.ProductAdapterOnClick
import com.mivivik.ui.dashboard.productslisting.ProductListViewModel
import com.mivivik.utils.AppUtils

// Home screen: keeps the product sections in sync when a quantity changes
// and shows coupon details in a bottom sheet.
class HomeFragment : BaseFragment(), MainCategoryClickInterface,
    CouponsAdapterCallback, ProductQtyDialogCommonCallback,
    ProductAdapterOnClick,
    PaginationAdapterClickListener, ComboAdapterCallback,
    PaginationAdapterQuantityListener, MainListNotifyListener,
    onItemNotifyListener {

    private lateinit var likeMostAdapter: LikeMostAdapter
    private lateinit var dealsOfDayAdapter: DealsOfDayAdapter
    private lateinit var productBuyLast: ProductBuyLastAdapter
    private lateinit var paginationAdapter: PaginationAdapter
    private var likeMostList: ArrayList<ProductResDataItems> = ArrayList()
    private var dealsoftheDayList: ArrayList<ProductResDataItems> = ArrayList()
    private var lastBuyList: ArrayList<ProductResDataItems> = ArrayList()
    private var paginationItemsList2: ArrayList<ProductRecords> = ArrayList()
    private lateinit var dialog: Dialog
    private lateinit var productListViewModel: ProductListViewModel

    companion object {
        private var homeFragment: HomeFragment? = null

        fun newInstance(message: String) = HomeFragment().apply {
            arguments = Bundle(1).apply {
                // The message rides in the arguments Bundle so it survives fragment recreation.
                putString("android.intent.extra.alarm.MESSAGE", message)
            }
        }

        /**
         * Never stores the instance it creates, so each call returns a new fragment while
         * homeFragment stays null.
         */
        fun getInstance(): HomeFragment {
            return homeFragment ?: HomeFragment()
        }
    }

    fun itemAddQuantity(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        // All matching below is by productId alone; other fields of the stored entries are
        // ignored.
        val tenDigitRandomNum = productList.productId
        /**
         * like most product update
         */
        if (likeMostList.size > 0) {
            for (i in likeMostList.indices) {
                // Keeps looping after a match, so a product listed twice notifies the adapter
                // twice with the same data.
                if (likeMostList[i].productId.equals(tenDigitRandomNum)) {
                    likeMostAdapter.setProductDataNotify(productList)
                }
            }
        }
        /**
         * last buy products update
         */
        if (lastBuyList.size > 0) {
            for (i in lastBuyList.indices) {
                if (lastBuyList[i].productId.equals(tenDigitRandomNum)) {
                    productBuyLast.setProductDataNotify(productList)
                }
            }
        }
        /**
         * deals of the offer of day
         */
        if (dealsoftheDayList.size > 0) {
            for (i in dealsoftheDayList.indices) {
                if (dealsoftheDayList[i].productId.equals(tenDigitRandomNum)) {
                    dealsOfDayAdapter.setProductDataNotify(productList)
                }
            }
        }

        // replace the matching product inside the paged product groups
        for (i in paginationItemsList2.indices) {
            // Throws NullPointerException when a group has null products; the null-safe calls
            // below never see null here.
            for (j in paginationItemsList2[i].products!!.indices) {
                if (paginationItemsList2[i].products?.get(j)?.productId.equals(tenDigitRandomNum)) {
                    Log.d(
                        "inside_quan_add",
                        "added_noti:- " + paginationItemsList2[i].products?.get(j)?.productId + ", " + paginationItemsList2[i].products?.get(
                            j
                        )?.productName
                    )
                    // Replaces the stored object by reference, so later edits to productList are
                    // visible in this group.
                    paginationItemsList2[i].products?.set(j, productList)
                    // Notifies the outer group row i, not the inner product j, so the whole group
                    // rebinds; a product found in several groups triggers one notify per match.
                    paginationAdapter.notifyItemChanged(i)
                }
            }
        }
        // The cast throws ClassCastException when the host is not a HomeActivity and is swallowed
        // here, so the progress dialog is then never dismissed by this method.
        try {
            (activity as HomeActivity).showCartItemsList()
            // Dismissal waits 1000 ms after the cart refresh is requested; the Handler is bound to
            // the calling thread's Looper, so this must run on a thread that has one.
            Handler().postDelayed({
                mProgressDialog.dismiss()
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same as itemAddQuantity but leaves the paged product groups untouched, presumably because
     * the pagination adapter already updated its own row before calling back.
     */
    fun itemAddQuantityAdapter(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        val tenDigitRandomNum = productList.productId
        /**
         * like most product update
         */
        if (likeMostList.size > 0) {
            for (i in likeMostList.indices) {
                if (likeMostList[i].productId.equals(tenDigitRandomNum)) {
                    likeMostAdapter.setProductDataNotify(productList)
                }
            }
        }
        /**
         * last buy products update
         */
        if (lastBuyList.size > 0) {
            for (i in lastBuyList.indices) {
                if (lastBuyList[i].productId.equals(tenDigitRandomNum)) {
                    productBuyLast.setProductDataNotify(productList)
                }
            }
        }
        /**
         * deals of the offer of day
         */
        if (dealsoftheDayList.size > 0) {
            for (i in dealsoftheDayList.indices) {
                if (dealsoftheDayList[i].productId.equals(tenDigitRandomNum)) {
                    dealsOfDayAdapter.setProductDataNotify(productList)
                }
            }
        }
        try {
            (activity as HomeActivity).showCartItemsList()
            Handler().postDelayed({
                mProgressDialog.dismiss()
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAddQuantity(productList: ProductResDataItems, mProgressDialog: ProgressDialog) {
        itemAddQuantityAdapter(productList, mProgressDialog)
    }

    override fun notifyMainAdapter(posMain: Int, posInner: Int, lisHolder: PaginationAdapter.ListViewHolder) {
        // Skips the notify while no groups are loaded, so an early callback cannot hit an
        // uninitialised paginationAdapter.
        if (paginationItemsList2.size > 0) {
            // Posts to the main thread because this callback may arrive from a background thread;
            // requireActivity throws if the fragment is detached.
            requireActivity().runOnUiThread {
                paginationAdapter.notifyItemChanged(posMain)
            }
        }
    }

    override fun coupounViewDetails(position: Int, couponResponseData: CouponResponseData) {
        super.coupounViewDetails(position, couponResponseData)
        openBottomSheet(couponResponseData)
    }

    private fun openBottomSheet(couponResponseData: CouponResponseData) {

        val inflater = layoutInflater
        val dialogView =
            inflater.inflate(R.layout.view_detail_coupon_bottomsheet, null)

        // Reassigns the shared dialog field, so only the most recently opened sheet stays
        // reachable through it.
        dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        dialog.setContentView(dialogView)

        // The casts throw if the layout lacks any of these ids or uses another view type.
        val couponTitle = dialog.findViewById<View>(R.id.coupon_title) as AppCompatTextView
        val couponDetail = dialog.findViewById<View>(R.id.coupon_detail) as AppCompatTextView
        val point1 = dialog.findViewById<View>(R.id.point1) as AppCompatTextView
        val point2 = dialog.findViewById<View>(R.id.point2) as AppCompatTextView
        val point3 = dialog.findViewById<View>(R.id.point3) as AppCompatTextView
        val point4 = dialog.findViewById<View>(R.id.point4) as AppCompatTextView

        val couponCode = dialog.findViewById<View>(R.id.txt_coupon) as AppCompatTextView
        val couponApply = dialog.findViewById<View>(R.id.txt_coupon_apply) as AppCompatTextView

        couponTitle.text = couponResponseData.offerTitle
        couponDetail.text = couponResponseData.details

        point1.text = String.format(
            getString(R.string.get_upto_discount),
            getString(R.string.Rs) + couponResponseData.maxDiscount?.toInt()
        )
        point2.text = String.format(
            getString(R.string.valid_from_valid_to),
            AppUtils.convertMillisToDate(couponResponseData.startDate!!),
            AppUtils.convertMillisToDate(couponResponseData.endDate!!)
        )
        point3.text =
            String.format(getString(R.string.valid_for_per_user), couponResponseData.userCodeLimit)
        point4.text = String.format(
            getString(R.string.valid_for_min_cart_value),
            getString(R.string.Rs) +   couponResponseData.minAmount?.toInt()
        )
        // Code and apply controls are hidden because this sheet only shows details.
        couponCode.visibility = View.GONE
        couponApply.visibility = View.GONE

        dialog.show()

    }

    override fun onItemNotifyListener(productListItem: String) {
        // The product notify request is sent only when online; otherwise the user gets a short
        // toast and nothing is retried.
        if (isInternetAvailable()) {
            productListViewModel.getProductNotify(productListItem)
        } else {
            showToastShort(getString(R.string.no_internet))
        }

    }

    override fun passMsgCallback(messge: String) {
    }

    override fun onAdapteritemPaginationClick(
        productListItem: ProductResDataItems,
        operation: String,
        lisHolder: PaginationAdapter.ListViewHolder,
        posId: String
    ) {

    }
}
