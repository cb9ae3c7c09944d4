/*
 * Handles taps on home image slides by opening a screen chosen from the tapped slide's fields. A
 * slide with a product id and redirectTo 3 opens product details. A slide with store, category and
 * subcategory ids and redirectTo 2 opens the product delivery screen. Every other slide falls
 * through to the category screen, and without internet only a short toast is shown.
 */
package com.mivivik.ui.homepage

import android.content.Intent
import com.mivivik.R
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.ui.dashboard.productDetail.ProductDetailActivity
import com.mivivik.ui.imageslider.ItemClickListener
import com.mivivik.utils.AppUtils
import java.io.Serializable

class HomeItemClickListener(private val fragment: HomeFragment) : ItemClickListener {
    override fun onItemSelected(position: Int) {
        if (fragment.isInternetAvailable()) {
            if(!fragment.imageList[position].productId.isNullOrEmpty()) {
                // A slide with a product id but redirectTo 2 passes this check and goes on to the
                // store test below.
                if(fragment.imageList[position].redirectTo == 3) {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            ProductDetailActivity::class.java
                        ).putExtra("storeId", fragment.imageList[position].storeId)
                            .putExtra("productId", fragment.imageList[position].productId)
                            .putExtra("productData", fragment.productData as Serializable)
                    )
                    return
                }
            }
            if(!fragment.imageList[position].storeId.isNullOrEmpty() && !fragment.imageList[position].subCategoryId.isNullOrEmpty() && !fragment.imageList[position].categoryId.isNullOrEmpty()) {
                // The !! calls below hold because all three ids were checked non-empty just above.
                if(fragment.imageList[position].redirectTo == 2) {
                    // Category tab index 0 is set before the fragment switch.
                    AppUtils.setClickCategoryTab(0)
                    (fragment.context as HomeActivity).setProductDeliveryFragment(
                        fragment.imageList[position].categoryId!!,
                        fragment.imageList[position].storeId!!,
                        fragment.imageList[position].subCategoryId!!
                    )
                    return
                }
            }
            // Any slide that does not redirect elsewhere opens the category screen
            (fragment.activity as HomeActivity).setCategoryFragment()
        } else
            fragment.showToastShort(fragment.getString(R.string.no_internet))
    }

}
