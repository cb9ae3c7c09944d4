/*
 * Shows the gifts of the current scheme as a vertical list and lets the user go back or open the
 * redeem screen. onCreate binds the views, sets up the toolbar and buttons, then calls
 * hitSchemeImage. hitSchemeImage asks for the gifts of the scheme id held by DataManager. On
 * success, each gift becomes a GiftModel that is appended to movieList, and a new
 * KnowYourMagicCoinAdapter over that list is set on the RecyclerView. The layout comes from
 * getResourceId and is not set in this class.
 */
package com.mivivik.ui.scheme

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivivik.R
import com.mivivik.base.BaseActivity
import com.mivivik.base.NetworkCallback
import com.mivivik.data.DataManager
import com.mivivik.marketing_scheme.GiftListResponse
import com.mivivik.marketing_scheme.GiftModel
import com.mivivik.marketing_scheme.NewActivity
import com.mivivik.model.FailureResponse

class KnowYourMagicCoin: BaseActivity(),View.OnClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnRedeemNow: AppCompatButton
    /**
     * Created once in onCreate and only ever appended to, so a second successful call would add
     * rows after the existing ones.
     */
    private lateinit var movieList :ArrayList<GiftModel>
    private lateinit var knowYourMagicCoinAdapter: KnowYourMagicCoinAdapter
    private lateinit var toolbar_heading: AppCompatTextView
    private lateinit var iv_back_btn: AppCompatImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must exist before hitSchemeImage runs, since its success callback appends to this list.
        movieList = ArrayList()

        recyclerView = findViewById(R.id.recyclerView)
        btnRedeemNow = findViewById(R.id.btnRedeemNow)
        iv_back_btn = findViewById(R.id.iv_back_btn)
        toolbar_heading = findViewById(R.id.toolbar_heading)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        setupToolbar()

        // Opens NewActivity on top of this screen without finishing it, so back returns here.
        btnRedeemNow.setOnClickListener {
            val intent = Intent(this, NewActivity::class.java)
            startActivity(intent)
        }

        hitSchemeImage()

    }

    override fun getResourceId(): Int {
        return R.layout.know_your_magic_coin
    }

    private fun hitSchemeImage() {

        // When offline, no request is made: only a toast shows, and the list gets no adapter.
        if (isInternetAvailable()) {
            DataManager.getInstance().hitCheckGiftImage(
                DataManager.getInstance()
                    .getSchemeId()
            )
                .enqueue(object : NetworkCallback<GiftListResponse?>() {
                    override fun onSuccess(t: GiftListResponse?) {
                        hideProgressDialog()
                        if(t != null){

                            t.data?.giftList!!.forEach { giftList ->
                                giftList?.images!!.forEach { imageList ->

                                }

                                // Arguments in order are first image URL (or "" when there are no
                                // images), coin price, two empty strings, name, description.
                                // String templates turn null into the text "null", so a gift with
                                // no coinPrice yields "null".
                                val model = GiftModel(
                                    "${giftList?.images?.getOrNull(0) ?: ""}",
                                    "${giftList?.coinPrice}",
                                    "",
                                    "",
                                    "${giftList?.name}",
                                    "${giftList?.description}"
                                )
                                movieList.add(model)
                            }
                        }

                        // Runs even when t is null, which gives an adapter over an empty list.
                        knowYourMagicCoinAdapter = KnowYourMagicCoinAdapter(movieList)
                        recyclerView.adapter = knowYourMagicCoinAdapter
                    }

                    override fun onError(t: Throwable) {}
                    override fun onFailure(failureResponse: FailureResponse) {}
                })
        } else {
            showToastShort(getString(R.string.no_internet))
        }
    }

    private fun setupToolbar() {
        iv_back_btn.setOnClickListener(this)
        toolbar_heading.text = "Know Your Magic Coin"
    }

    /**
     * Only the back icon is handled; clicks with any other id do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back_btn -> {
                onBackPressed()
            }
        }
    }

}
