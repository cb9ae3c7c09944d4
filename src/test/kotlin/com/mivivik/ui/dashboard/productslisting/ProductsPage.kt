package com.mivivik.ui.dashboard.productslisting

import com.mivivik.AppRun.waitFor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mivivik.AppRun
import com.mivivik.R
import com.mivivik.data.DataManager
import com.mivivik.model.address.AddressListResponse
import com.mivivik.roomdatabase.CartTable
import com.mivivik.ui.dashboard.HomeActivity
import com.mivivik.utils.AppUtils
import org.robolectric.Robolectric

/** The product tests' user in Delhi (the seed's store-delhi) and the Delivery tab of HomeActivity. */
object ProductsPage {

    /** A guest (the device is at Connaught Place). */
    fun guest() {
        AppRun.server()
        // Cleared so the wait in openCategories sees this test's categories, not an earlier
        // test's.
        AppUtils.categoryModelList.clear() // a static of the app: left from an earlier test in this JVM
    }

    /** A logged-in user with a delivery address in Delhi. */
    fun user(id: String) {
        // A user starts from the guest state, so the same clearing applies.
        guest()
        AppRun.logIn(mutableMapOf("_id" to id, "name" to "Ravi", "mobileNo" to "9822222222", "countryCode" to "91", "isNewUser" to false))
        // The coordinates are longitude first, then latitude.
        DataManager.getInstance().saveUserDeliveryAddress(Gson().fromJson(
            """{"_id":"addr-$id","houseNo":"4","address":"Janpath","city":"New Delhi","pincode":110001,"coordinates":[77.2090,28.6139]}""",
            AddressListResponse::class.java))
    }

    /** HomeActivity, once its categories are in; "Delivery" on the home page opens the category grid. */
    fun openCategories(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Delivery is clicked only once the static category list is filled.
        waitFor("the categories") { AppUtils.categoryModelList.isNotEmpty() }
        home.findViewById<View>(R.id.llDelivery).performClick()
        val page = home.supportFragmentManager.fragments.filterIsInstance<ProductsFragment>().single().requireView()
        waitFor("the category grid") { page.list(R.id.category_recycler).texts(R.id.txtCatergoryName).isNotEmpty() }
        return home to page
    }

    /** Opens a category from the grid and waits for its first sub-category's products. */
    fun openCategory(page: View, name: String) {
        val grid = page.list(R.id.category_recycler)
        // A name missing from the grid gives index -1; getChildAt then returns null and the click
        // throws.
        grid.getChildAt(grid.texts(R.id.txtCatergoryName).indexOf(name)).performClick()
        // The list can exist while hidden or empty, so it must be both visible and non-empty.
        waitFor("the products of $name") { page.list(R.id.products_recycler).let { it.visibility == View.VISIBLE && it.childCount > 0 } }
    }


    fun View.list(id: Int): RecyclerView = findViewById(id)
    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Only laid-out children are read, not the whole adapter; rows without the id are skipped.
     */
    fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    /** The row (cell) of the list that shows this product name. */
    fun RecyclerView.row(name: String): View = (0 until childCount).map { getChildAt(it) }.single { it.text(R.id.txtproduct_name) == name }

    /**
     * Room refuses queries on the main thread by default, so the cart is read off it.
     */
    fun localCart(): List<CartTable> = AppRun.offMain { DataManager.getInstance().database.cartDao().getAllCartItems() }
}
