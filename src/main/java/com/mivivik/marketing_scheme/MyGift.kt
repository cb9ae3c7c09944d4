/*
 * Fetches the current user's gift list and shows it in a vertical RecyclerView, or shows a "no
 * gift" message when the list is empty. onCreate binds the views, sets the toolbar title, starts
 * the fetch and routes back-button taps to onClick. When online, the fetch asks DataManager for
 * the gifts of its stored userId. On success, each returned item is converted into a GiftModel
 * built from the item's first image, coin price, id, status, name and description. A new
 * GiftAdapter is then attached, or the empty-state text replaces the list. When offline, only a
 * toast is shown and no request is sent.
 */
package com.mivivik.marketing_scheme

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.model.FailureResponse
import java.util.ArrayList

class MyGift :BaseActivity(), View.OnClickListener {

    private lateinit var giftAdapter: GiftAdapter
    /**
     * Filled only by the success callback and never cleared; the fetch runs once from onCreate.
     */
    private val giftModel: ArrayList<GiftModel> = ArrayList()
    private lateinit var iv_back_btn: AppCompatImageView
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtNoGiftAvailbale: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView=findViewById(R.id.recyclerView)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)
        txtNoGiftAvailbale = findViewById(R.id.txtNoGiftAvailbale)
        recyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        setUpToolbar()
        hitMinimumCartValue()
        // The click goes to this activity's onClick, which matches on the view id.
        iv_back_btn.setOnClickListener(this)
    }

    override fun getResourceId() = R.layout.mygift

    private fun setUpToolbar() {
        toolbar_heading.text = getString(R.string.my_gift_list)
    }

    private fun hitMinimumCartValue() {
        if (isInternetAvailable()) {
            DataManager.getInstance()
                .hitGiftImage(DataManager.getInstance().userId)
                .enqueue(object : NetworkCallback<UserOrderGiftResponse>() {

                    override fun onSuccess(t: UserOrderGiftResponse?) {
                        hideProgressDialog()

                        val userGiftList: List<UserGiftListItem2?>? =
                            t?.data?.userGiftList

                        // String templates turn a null coinPrice, name or description into the
                        // text "null".
                        for (list in userGiftList!!) {
                            // Only the first image is kept: images [a, b] give a, and an empty
                            // list gives "".
                            if(list?.images!!.isNotEmpty()){
                                giftModel.add(
                                    GiftModel(
                                        "${list.images[0]}"
                                        ,
                                        "${list.coinPrice}",
                                        "${list.id}",
                                        list.status,
                                        "${list.name}",
                                        "${list.description}"
                                    )
                                )
                            }else{
                                giftModel.add(
                                    GiftModel(
                                        ""
                                        ,
                                        "${list.coinPrice}",
                                        list.id,
                                        list.status,
                                        "${list.name}",
                                        "${list.description}"
                                    )
                                )
                            }
                        }
                        // A non-empty list hides the message and attaches a fresh adapter; an
                        // empty one shows the message and hides the RecyclerView.
                        if (giftModel.size!=0){
                            txtNoGiftAvailbale.visibility=View.GONE
                            giftAdapter = com.mivivik.marketing_scheme.GiftAdapter(this@MyGift, giftModel)
                            recyclerView.adapter = giftAdapter
                        }else{
                            txtNoGiftAvailbale.visibility=View.VISIBLE
                            recyclerView.visibility=View.GONE
                        }

                    }

                    override fun onError(t: Throwable) {
                    }

                    override fun onFailure(failureResponse: FailureResponse) {
                    }
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    override fun onClick(v: View?) {
        // Only the back button is handled; clicks from any other view are ignored.
        when (v?.id) {
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }
}
